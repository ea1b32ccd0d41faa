/*
 * Wraps a list of honour summaries; each HarvestList entry carries an id, name, issuing units and
 * one picture string, fewer fields than HarvestDetailsBean holds.
 */
package com.calmenia.lubieducation.personal.bean;

import com.calmenia.lubieducation.base.bean.BaseBean;

import java.util.List;

// Reply of querygrant: the user's honours.
public class HarvestListBean extends BaseBean {
    private static final long serialVersionUID = 1L;
    /**
     * Null until filled; the wrapper adds nothing else, so callers read getList() directly.
     */
    private List<HarvestList> list;

    public List<HarvestList> getList() {
        return list;
    }

    /**
     * Static nested, so entries need no enclosing HarvestListBean instance.
     */
    public static class HarvestList extends BaseBean {
        private static final long serialVersionUID = 1L;
        private String grantId;
        private String grantName;
        private String grantUnits;
        private String grantPic;

        public String getGrantId() {
            return grantId;
        }

        public String getGrantName() {
            return grantName;
        }

        public String getGrantUnits() {
            return grantUnits;
        }

        public String getGrantPic() {
            return grantPic;
        }
    }
}
