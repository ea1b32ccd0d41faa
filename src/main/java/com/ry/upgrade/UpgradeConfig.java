/*
 * Holds the settings for an update check: the check URL, whether delta updates are on, whether
 * debug logging is on, and an optional listener for results. Instances come only from the nested
 * Buidler because the constructor is private. The builder collects values through chained setters,
 * and build() copies them into a new config whose fields have no setters.
 */
package com.ry.upgrade;

import android.text.TextUtils;

import com.ry.upgrade.listener.UpgradeListener;

public class UpgradeConfig {
    private String checkUpdateUrl;
    private boolean isDeltaUpdate;
    private boolean debug;
    /**
     * Optional; when it is null, the result callbacks in UpgradeCore do nothing.
     */
    private UpgradeListener upgradeListener;
    private UpgradeConfig(String checkUpdateUrl, boolean isDeltaUpdate, boolean debug, UpgradeListener upgradeListener){
        this.checkUpdateUrl = checkUpdateUrl;
        this.isDeltaUpdate = isDeltaUpdate;
        this.debug = debug;
        this.upgradeListener = upgradeListener;
    }

    public String getCheckUpdateUrl() {
        return checkUpdateUrl;
    }

    public boolean isDeltaUpdate() {
        return isDeltaUpdate;
    }

    public boolean isDebug() {
        return debug;
    }

    public UpgradeListener getUpgradeListener() {
        return upgradeListener;
    }

    /**
     * Debug logging is on, delta updates are off, there is no listener, and the built-in URL is
     * used, so callers get no result callbacks.
     */
    public static UpgradeConfig getDefaultConfig() {
        return  new Buidler().setDebug(true)
                .setIsDeltaUpdate(false).build();
    }

    public static class Buidler {
        private String checkUpdateUrl;
        private boolean isDeltaUpdate;
        private boolean debug;
        private UpgradeListener upgradeListener;
        public Buidler setCheckUpdateUrl(String url) {
            this.checkUpdateUrl = url;
            return this;
        }

        public Buidler setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Buidler setIsDeltaUpdate(boolean isDeltaUpdate) {
            this.isDeltaUpdate = isDeltaUpdate;
            return this;
        }

        public Buidler setUpgradeListener(UpgradeListener upgradeListener) {
            this.upgradeListener = upgradeListener;
            return this;
        }

        public UpgradeConfig build(){
            // A null or empty URL is replaced with the built-in one, so a built config always has
            // a non-empty check URL.
            if(TextUtils.isEmpty(checkUpdateUrl)) checkUpdateUrl = defaultUpdateUrl();
            return new UpgradeConfig(checkUpdateUrl, isDeltaUpdate, debug, upgradeListener);
        }

        private String  defaultUpdateUrl() {
            return "http://203.0.113.10/service-entry-mobile/DChP8nUMojOUnH0rRY3T+dZpmRMCnzWY9prx5p9RjEb+t+ZTGCYxSWbX6iugNoKZ/6/MdfZSJrm7PgGn2+pME9uHsJ2Wm5+WIDCxKWSl/m9NbFBxxpZXvY7ZcSJg7RgDPiTeg2pbJaCSIWayWJzs13oxJkQkXAOOF7V8dYr7dUQ=";
        }
    }
}
