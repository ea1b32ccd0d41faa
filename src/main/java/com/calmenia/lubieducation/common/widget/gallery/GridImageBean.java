/*
 * A Serializable holder for a gallery folder's name, image count and the path of the image shown
 * for it, with plain getters and setters.
 */
package com.calmenia.lubieducation.common.widget.gallery;

import java.io.Serializable;

/**
 * 相册文件夹：名称、图片数、封面图
 */
public class GridImageBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String folderName;
    /**
     * It is zero until setImageCounts is called.
     */
    private int imageCounts;
    private String topImagePath;

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public int getImageCounts() {
        return imageCounts;
    }

    public void setImageCounts(int imageCounts) {
        this.imageCounts = imageCounts;
    }

    public String getTopImagePath() {
        return topImagePath;
    }

    public void setTopImagePath(String topImagePath) {
        this.topImagePath = topImagePath;
    }
}
