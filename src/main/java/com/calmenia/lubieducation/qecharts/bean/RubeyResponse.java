/*
 * Serializable wrapper around a list of Rubey items; the list is null until setList is called.
 */
package com.calmenia.lubieducation.qecharts.bean;

import java.io.Serializable;
import java.util.List;

public class RubeyResponse  implements Serializable {
    List<Rubey> list;
    public List<Rubey> getList() {
        return list;
    }

    public void setList(List<Rubey> list) {
        this.list = list;
    }
}
