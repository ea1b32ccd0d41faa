/*
 * Read-only serializable user entry with an id, a name and an image, all strings; it has no
 * setters, so its values come from outside this class.
 */
package com.calmenia.lubieducation.base.response;

import java.io.Serializable;

/**
 * 可邀请入群的用户
 */
public class SearchFriends implements Serializable {

    private static final long serialVersionUID = 1L;

    private String userId;
    private String name;
    private String imager;

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getImager() {
        return imager;
    }
}
