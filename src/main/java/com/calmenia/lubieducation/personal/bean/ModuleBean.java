/*
 * Tree node with id and name whose children are ModuleBean objects of the same type, so nesting
 * can go to any depth.
 */
package com.calmenia.lubieducation.personal.bean;

import com.calmenia.lubieducation.base.bean.BaseBean;
import java.util.List;

// A course module; subsetData holds its keys (same shape). select is the picker state.
public class ModuleBean extends BaseBean {
    private static final long serialVersionUID = 1L;
    private String id;
    private String name;
    /**
     * Has no setter, and is null when no children were supplied, so walk it with a null check.
     */
    private List<ModuleBean> subsetData;
    /**
     * Defaults to false for each new node; setting it on a parent does not touch its children.
     */
    private boolean select;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ModuleBean> getSubsetData() {
        return subsetData;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
