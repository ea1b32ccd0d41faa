/*
 * Holds one list of IntegralCardBean entries and implements Serializable itself instead of
 * extending BaseBean; the list is null until set.
 */
package com.calmenia.lubieducation.personal.bean;

import java.io.Serializable;
import java.util.List;

public class QueryIntegralAllResponse implements Serializable {
    private List<IntegralCardBean> list;

    public void setList(List<IntegralCardBean> list) {
        this.list = list;
    }

    public List<IntegralCardBean> getList() {
        return list;
    }
}
