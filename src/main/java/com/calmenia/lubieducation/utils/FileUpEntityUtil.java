/*
 * Builds a file record from a local path and registers it through FileUpEntity to obtain a
 * database id. It also broadcasts an uploaded attachment id to whichever screen listens for it.
 * The two methods share no state.
 */
package com.calmenia.lubieducation.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.pc.ioc.internet.FileUpEntity;
import com.calmenia.lubieducation.softschedule.bean.FilesBrowseBean;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 存储附件到数据库
 */
public class FileUpEntityUtil {

    public static int insertIntoDbAndGetId(Context context,
                                           String path,
                                           String fid,
                                           String fromwhere,
                                           boolean isPubulishFile) {

        // One minute-precision timestamp serves as both the modified time and the upload time.
        String savetime = new SimpleDateFormat("yyyy/MM/dd HH:mm").format(
                new Date(System.currentTimeMillis()));
        FilesBrowseBean fileBean = new FilesBrowseBean();
        File file = new File(path);

        //添加数据库本地索引
        if (file.exists()) {
            // Details are filled only when the path exists, and the id is set to -1 so the
            // generation branch below runs.
            fileBean.setDbId(-1);
            fileBean.setFileName(file.getName());
            fileBean.setFilePath(file.getPath());
            fileBean.setFileModified(savetime);
            fileBean.setFileSize(String.valueOf(FileUtils.File_Public
                    .getFileSize2(file, false)));
            fileBean.setFileType(FileUtils.File_Public.getFileExtension(file));
        }
        fileBean.setUpLoadTime(savetime);

        // The empty-string test never holds after concatenation, so generation depends only on the
        // id being zero or negative.
        if (TextUtils.isEmpty("" + fileBean.getDbId())
                || fileBean.getDbId() <= 0) {
            int generateId = generateId = FileUpEntity.getDbId(context.getApplicationContext(),
                    fileBean, isPubulishFile, fileBean.getFilePath(),
                    fid, fromwhere);
            // A result of -1 keeps the current id, so the caller may receive -1 when no record was
            // created.
            if (generateId != -1) {
                fileBean.setDbId(generateId);
            }
        }
        return fileBean.getDbId();
    }

/**
 * 已上传文件向对应指定添加的界面添加记录，format如下：
 * intent.putExtra("id", ""); //向这个activity的数据库记录添加附件pic的id
 * intent.putExtra("activityname", ""); //区分当前界面
 */
    public static void addPicidToActivity(Context context,String id,String activityId){
        // Receivers must register for the "picid_activity" action and read the "id" and
        // "activityname" extras.
        Intent intent=new Intent("picid_activity");
        Bundle bundle=new Bundle();
        bundle.putString("id",id);
        bundle.putString("activityname",activityId);
        intent.putExtras(bundle);
        context.sendBroadcast(intent);
    }
}
