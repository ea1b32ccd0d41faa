/*
 * Wraps one list of ChildrenBean entries in myChildrenData; it is null until set, and the getter
 * returns the stored list itself, not a copy.
 */
package com.calmenia.lubieducation.personal.bean;

import com.calmenia.lubieducation.base.bean.BaseBean;

import java.util.List;

public class MyChildrenInfo extends BaseBean
{

    private static final long serialVersionUID = 1L;
    private List<ChildrenBean> myChildrenData;

    public List<ChildrenBean> getMyChildrenData()
    {
        return myChildrenData;
    }

    public void setMyChildrenData(List<ChildrenBean> myChildrenData)
    {
        this.myChildrenData = myChildrenData;
    }
    
}
