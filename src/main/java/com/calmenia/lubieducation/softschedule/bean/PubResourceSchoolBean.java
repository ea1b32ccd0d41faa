/*
 * Holds a sub-category code and name; only the name has a getter, so this class never reads the
 * code back.
 */
package com.calmenia.lubieducation.softschedule.bean;

import java.io.Serializable;

/** A public-resource sub-category. */
public class PubResourceSchoolBean implements Serializable {

    private String categoryCode;
    private String categoryName;

    public String getCategoryName() {
        return categoryName;
    }

}
