/*
 * Read-only honour record: name, level, time, issuing units and ranking as strings, plus a list of
 * ImagePic entries, each pairing a picture id with its picture string. Nothing here has a setter,
 * so values arrive by some route other than these methods.
 */
package com.calmenia.lubieducation.personal.bean;

import com.calmenia.lubieducation.base.bean.BaseBean;

import java.util.List;

// Reply of querygrantbyid: one honour with its pictures.
public class HarvestDetailsBean extends BaseBean {
    private static final long serialVersionUID = 1L;
    private String grantName;
    private String grantLevel;
    private String grantTime;
    private String grantUnits;
    private String ranking;
    /**
     * Null until filled; callers should check it before iterating.
     */
    private List<ImagePic> grantPicList;

    public String getGrantName() {
        return grantName;
    }

    public String getGrantLevel() {
        return grantLevel;
    }

    public String getGrantTime() {
        return grantTime;
    }

    public String getGrantUnits() {
        return grantUnits;
    }

    public String getRanking() {
        return ranking;
    }

    public List<ImagePic> getGrantPicList() {
        return grantPicList;
    }

    /**
     * Static nested, so an ImagePic can be created without a HarvestDetailsBean instance.
     */
    public static class ImagePic extends BaseBean {
        private static final long serialVersionUID = 1L;
        private String grantPicId;
        private String grantPic;

        public String getGrantPicId() {
            return grantPicId;
        }

        public String getGrantPic() {
            return grantPic;
        }
    }
}
