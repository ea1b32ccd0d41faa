/*
 * Groups a recommendNum string with thisMonthData, a list of RecommendUserListBean entries, each
 * of which nests its own list of RecommendUserBean, giving a two-level structure.
 */
package com.calmenia.lubieducation.personal.bean;

import com.calmenia.lubieducation.base.bean.BaseBean;

import java.util.List;

public class RecommendUserData extends BaseBean
{
    private static final long serialVersionUID = 1L;
    /**
     * Kept as text and set separately; nothing here keeps it equal to the number of entries in the
     * lists.
     */
    private String recommendNum;
    private List<RecommendUserListBean> thisMonthData;

    public List<RecommendUserListBean> getThisMonthData()
    {
        return thisMonthData;
    }

    public void setThisMonthData(List<RecommendUserListBean> thisMonthData)
    {
        this.thisMonthData = thisMonthData;
    }

    public String getRecommendNum()
    {
        return recommendNum;
    }

    public void setRecommendNum(String recommendNum)
    {
        this.recommendNum = recommendNum;
    }

    
}
