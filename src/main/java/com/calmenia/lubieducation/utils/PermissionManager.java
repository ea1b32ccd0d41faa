/*
 * Maps a numeric business type to a fixed set of runtime permissions and returns only those the
 * context has not yet been granted, ready for a permission request. Types 1 through 5 are
 * recognised, and any other type yields null.
 */
package com.calmenia.lubieducation.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 *      *权限管理
 *       *不同业务指定不同的权限
 *        */

public class PermissionManager {

    /**
     * 按业务类型返回尚未授予的权限，全部已授予或类型未知时返回null
     *         */

    public static String[] authorityPermissions(Context context, int type) {
        String[] check;
        // Type 1 covers location, phone state and storage; 2 covers camera, storage and phone
        // state; 3 covers audio recording; 4 covers camera plus audio; 5 covers calling.
        switch (type) {

            case 1:
                check = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                return getPermissions(context, check);
            case 2:
                check = new String[]{Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_PHONE_STATE};
                return getPermissions(context, check);

            case 3:
                check = new String[]{Manifest.permission.RECORD_AUDIO};
                return getPermissions(context, check);

            case 4:
                check = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
                return getPermissions(context, check);
            case 5:
                check = new String[]{Manifest.permission.CALL_PHONE};
                return getPermissions(context, check);


        }
        // An unknown type returns null, the same value as when every permission is already
        // granted, so callers cannot tell the two apart.
        return null;
    }


    @Nullable
    private static String[] getPermissions(Context context, String[] check) {
        List<String> permissionList = new ArrayList<>();
        for (String str : check) {

            // Each permission is checked separately, and the result keeps the order of the check
            // array.
            if (ContextCompat.checkSelfPermission(context, str)!=PackageManager.PERMISSION_GRANTED){
                permissionList.add(str);
            }
        }
        //判断是否为空
        if (!permissionList.isEmpty()) {
            //将List转为数组
            return permissionList.toArray(new String[permissionList.size()]);
        }
         // Null rather than an empty array signals that nothing needs to be requested.
         return null;
    }

}
