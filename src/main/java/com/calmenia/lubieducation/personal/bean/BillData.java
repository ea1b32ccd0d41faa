/*
 * Wraps one list of BillListBean entries, which stays null until setList and is handed back as the
 * same object, not a copy.
 */
package com.calmenia.lubieducation.personal.bean;

import com.calmenia.lubieducation.base.bean.BaseBean;

import java.util.List;

public class BillData extends BaseBean
{
    private static final long serialVersionUID = 1L;
   private List<BillListBean> list;

    public List<BillListBean> getList()
    {
        return list;
    }

    public void setList(List<BillListBean> list)
    {
        this.list = list;
    }
    
}
