/*
 * Models a homework list answer. Each row has a title id, title, description, upload time and a
 * count, all strings with getters only. getList returns the field unchanged, so it is null until
 * the list is filled.
 */
package com.calmenia.lubieducation.new_soft_schedule.bean.serverresponse;

import java.util.List;

/** Answer of an event's homework list. */
public class HomeworkListResponse {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

  public static class ListBean {
        private String titleId;
        private String title;
        private String description;
        private String uploadTime;
        private String cnt;

        public String getTitleId() {
            return titleId;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getUploadTime() {
            return uploadTime;
        }

        public String getCnt() {
            return cnt;
        }

    }

}
