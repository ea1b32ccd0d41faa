/*
 * Looks up resources by name at runtime through Resources.getIdentifier, searching the package
 * passed to the constructor and using the application context.
 */
package com.ry.upgrade.core;

import android.content.Context;

public class ResouceManager {
    private Context appContext = null ;
    private String packageName = null;

    public ResouceManager(Context context, String packageName){
        appContext = context.getApplicationContext();
        this.packageName = packageName;
    }
    /**
     * 根据R中的资源名，获取内容文字
     * @param stringName R中的资源名
     * @return 文字内容
     */
    public String getString(String stringName) {
        // getIdentifier returns 0 when no string of that name exists, and getString(0) then throws
        // Resources.NotFoundException.
        int stringId = appContext.getResources().getIdentifier(stringName,"string", packageName);
        return appContext.getString(stringId);
    }

    /**
     * 查询到资源id
     */
    public int findViewId(String idString){
        // Returns 0 when no id of that name exists in the package.
        return appContext.getResources().getIdentifier(idString, "id", packageName);
    }

    /**
     * 查询到layout
     */
    public int findLayoutId(String layoutString){
        return appContext.getResources().getIdentifier(layoutString, "layout", packageName);
    }
}
