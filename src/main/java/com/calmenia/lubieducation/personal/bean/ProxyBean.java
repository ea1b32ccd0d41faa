/*
 * Mutable package option with id, title, price, grade and count strings plus a boolean for the
 * picker, each with a getter and setter.
 */
package com.calmenia.lubieducation.personal.bean;

import com.calmenia.lubieducation.base.bean.BaseBean;

// One agent package; seleted is the picker state.
public class ProxyBean extends BaseBean {
    private static final long serialVersionUID = 1L;
    private String id;
    private String title;
    /**
     * price and vipNum are strings, so parse them before arithmetic or sorting; compared as
     * strings, "100" would sort before "20".
     */
    private String price;
    private String grade;
    private String vipNum;
    /**
     * Starts false; setting it on one option does not clear the others, so a single-choice list
     * must reset them itself.
     */
    private boolean seleted;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getVipNum() {
        return vipNum;
    }

    public void setVipNum(String vipNum) {
        this.vipNum = vipNum;
    }

    public boolean isSeleted() {
        return seleted;
    }

    public void setSeleted(boolean seleted) {
        this.seleted = seleted;
    }
}
