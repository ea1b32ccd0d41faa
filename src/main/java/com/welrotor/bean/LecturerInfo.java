/*
 * Wraps one list of LecturerInfoBean entries; getList returns whatever setList last stored, or
 * null if it was never called.
 */
package com.welrotor.bean;

import com.calmenia.lubieducation.base.bean.BaseBean;

import java.util.List;

public class LecturerInfo extends BaseBean {

    private static final long serialVersionUID = 1L;
    private List<LecturerInfoBean> list;

    public List<LecturerInfoBean> getList() {
        return list;
    }

    public void setList(List<LecturerInfoBean> list) {
        this.list = list;
    }

}
