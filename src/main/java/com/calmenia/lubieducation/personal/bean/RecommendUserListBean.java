/*
 * Labels one group of RecommendUserBean entries with a month string; RecommendUserData holds a
 * list of these, so each entry pairs a month label with its own list.
 */
package com.calmenia.lubieducation.personal.bean;

import com.calmenia.lubieducation.base.bean.BaseBean;

import java.util.List;

public class RecommendUserListBean extends BaseBean
{
    private static final long serialVersionUID = 1L;
    private String month;
    private List<RecommendUserBean> thisMonthData;
    
    public List<RecommendUserBean> getThisMonthData()
    {
        return thisMonthData;
    }
    public void setThisMonthData(List<RecommendUserBean> thisMonthData)
    {
        this.thisMonthData = thisMonthData;
    }
    public String getMonth()
    {
        return month;
    }
    /**
     * The month is stored as given; no date format is checked.
     */
    public void setMonth(String month)
    {
        this.month = month;
    }
    
}
