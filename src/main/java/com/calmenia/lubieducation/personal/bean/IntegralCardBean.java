/*
 * Read-only point entry: type, amount, explanation and creation time, all strings with getters
 * only.
 */
package com.calmenia.lubieducation.personal.bean;

import com.calmenia.lubieducation.base.bean.BaseBean;

public class IntegralCardBean extends BaseBean {
    private static final long serialVersionUID = 1L;
    private String type;
    /**
     * Kept as a string, so sums or comparisons need parsing by the caller.
     */
    private String integral;
    private String explain;
    private String createTime;

    public String getType() {
        return type;
    }

    public String getIntegral() {
        return integral;
    }

    public String getExplain() {
        return explain;
    }

    public String getCreateTime() {
        return createTime;
    }
}
