/*
 * Tracks which phase of the upgrade flow is running and gates new checks on it. The setters switch
 * state without looking at the previous one. allowCheckUpdate admits a check only from the ready
 * state and otherwise reports a busy result through the core.
 */
package com.ry.upgrade.core;

public class CheckStatuManager {
    private UpgradeCore core = null;
    public CheckStatuManager(UpgradeCore core){
        this.core = core;
    }
    public static final int STATE_READY = 1;
    public static final int STATE_CHECK_UPDATE = 2;
    public static final int STATE_DOWN_LOADING = 3;
    public static final int STATE_INSTALLING = 4;
    /**
     * Public and starts at STATE_READY; any value outside the four constants makes
     * allowCheckUpdate return false with no busy callback.
     */
    public int state= STATE_READY;
    public void setToReady() {
        printLog("状态更新为准备状态") ;
        state = STATE_READY;
    }
    public void setToCheckUpdate(){
        printLog("状态更新为检查更新状态");
        state = STATE_CHECK_UPDATE;
    }
    public void setToDownLoading() {
        printLog("状态更新为下载状态");
        state = STATE_DOWN_LOADING;
    }
    public void setToInstalling() {
        printLog("状态更新为安装状态");
        state = STATE_INSTALLING;
    }

    public boolean allowCheckUpdate(){
        if(state == STATE_READY) {
            return true;
        } else if(state == STATE_CHECK_UPDATE) {
            core.callBackBusy();
            printLog("正在检查更新,请稍后");
        } else if(state == STATE_DOWN_LOADING) {
            core.callBackBusy();
            printLog("正在下载中,请稍后");
        } else if(state == STATE_INSTALLING) {
            core.callBackBusy();
            printLog("正在安装中,请稍后");
        }
        return false;
    }
    private void printLog(String msg) {
        // Logging is skipped when no core was given, and UpgradeCore.printd logs only when its
        // config has debug on.
        if (core != null){
            core.printd(msg);
        }
    }
}
