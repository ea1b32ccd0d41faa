/*
 * Carries one category as a code plus a display name, exposed through getters only; being
 * Serializable, it can be passed whole through Java serialization.
 */
package com.calmenia.lubieducation.softschedule.bean;

import java.io.Serializable;

/** A public-resource category. */
public class PubResourceListBean implements Serializable {

    private String categoryCode;
    private String categoryName;

    public String getCategoryCode() {
        return categoryCode;
    }

    public String getCategoryName() {
        return categoryName;
    }

}
