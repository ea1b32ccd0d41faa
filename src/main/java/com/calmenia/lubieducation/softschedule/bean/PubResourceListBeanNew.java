/*
 * Wraps a list of resource entries, each with an id, a file name and a separate resource id; both
 * the page and its entries are Serializable.
 */
package com.calmenia.lubieducation.softschedule.bean;

import java.io.Serializable;
import java.util.List;

/** A page of public resources. */
public class PubResourceListBeanNew implements Serializable {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

  /**
   * Static, so entries exist without a page instance, and Serializable, so serializing the page's
   * list does not fail.
   */
  public static class ListBean implements Serializable {
        private String id;
        private String fileName;

        public String getId() {
            return id;
        }

        public String getFileName() {
            return fileName;
        }

        private String resourceId;

        public String getResourceId() {
            return resourceId;
        }
    }

}
