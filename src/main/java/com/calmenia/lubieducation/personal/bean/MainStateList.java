package com.calmenia.lubieducation.personal.bean;

import com.calmenia.lubieducation.base.bean.BaseBean;

// Old (pre-v5) status list; StateList is one entry, handed to StudyState/WorkState as "flagSerializable".
public class MainStateList extends BaseBean {
    private static final long serialVersionUID = 1L;

    public static class StateList extends BaseBean {
        private static final long serialVersionUID = 1L;
        private String vitaeId;

        public String getVitaeId() {
            return vitaeId;
        }
    }
}
