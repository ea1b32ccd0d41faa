/*
 * Read-only post record with id, title, module and a list of target strings; no setters exist, so
 * it is filled by some route other than these methods.
 */
package com.calmenia.lubieducation.personal.bean;

import com.calmenia.lubieducation.base.bean.BaseBean;
import java.util.List;

// One guide/direction post of the user.
public class DirectionData extends BaseBean {
    private static final long serialVersionUID = 1L;
    private String id;
    private String title;
    private String module;
    /**
     * Null until filled, so callers should check before iterating.
     */
    private List<String> targets;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getModule() {
        return module;
    }

    public List<String> getTargets() {
        return targets;
    }
}
