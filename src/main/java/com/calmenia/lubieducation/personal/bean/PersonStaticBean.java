/*
 * Read-only timeline row: id, name, time, category, log text, display setting and delete flag, all
 * strings.
 */
package com.calmenia.lubieducation.personal.bean;

import com.calmenia.lubieducation.base.bean.BaseBean;

// One row of the status timeline (querystatuslist).
public class PersonStaticBean extends BaseBean {
    private static final long serialVersionUID = 1L;
    private String sId;
    private String name;
    private String statuTime;
    private String statusCategory;
    private String logContent;
    private String displayConfig;
    private String deleteFlag;

    /**
     * The getter for sId keeps the lowercase s after get, so code looking up a getSId method will
     * not find it.
     */
    public String getsId() {
        return sId;
    }

    public String getName() {
        return name;
    }

    public String getStatuTime() {
        return statuTime;
    }

    public String getStatusCategory() {
        return statusCategory;
    }

    public String getLogContent() {
        return logContent;
    }

    public String getDisplayConfig() {
        return displayConfig;
    }

    /**
     * The only setter, so displayConfig is the one field callers can change after the row is
     * filled.
     */
    public void setDisplayConfig(String displayConfig) {
        this.displayConfig = displayConfig;
    }

    public String getDeleteFlag() {
        return deleteFlag;
    }
}
