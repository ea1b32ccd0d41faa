/*
 * Holds one device contact: display name, phone number, sort key, photo id, lookup key and an int
 * id. Only the name and number can be read back here. The sort key, photo id and lookup key have
 * setters alone.
 */
package com.calmenia.lubieducation.qecharts.bean;

import com.calmenia.lubieducation.base.bean.BaseBean;

// A phone-book contact, kept as a DbUtils row.
public class ContactBean extends BaseBean {
    private static final long serialVersionUID = 1L;
    /**
     * id has no getter or setter in this class, so nothing here reads or sets it.
     */
    private int id;
    private String desplayName;
    private String phoneNum;
    private String sortKey;
    private Long photoId;
    private String lookUpKey;

    public String getDesplayName() {
        return desplayName;
    }

    public void setDesplayName(String desplayName) {
        this.desplayName = desplayName;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    public void setPhotoId(Long photoId) {
        this.photoId = photoId;
    }

    public void setLookUpKey(String lookUpKey) {
        this.lookUpKey = lookUpKey;
    }
}
