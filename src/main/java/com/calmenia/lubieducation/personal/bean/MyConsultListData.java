/*
 * Wraps a single list of MyConsultData entries, held as given and null until setList is called.
 */
package com.calmenia.lubieducation.personal.bean;

import com.calmenia.lubieducation.base.bean.BaseBean;

import java.util.List;

public class MyConsultListData extends BaseBean
{
    private static final long serialVersionUID = 1L;
    private List<MyConsultData> list;
    public List<MyConsultData> getList()
    {
        return list;
    }
    public void setList(List<MyConsultData> list)
    {
        this.list = list;
    }    
    
    
}
