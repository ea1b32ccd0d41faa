/*
 * A Serializable holder for one gallery image's path, name, size text and selection flag, with
 * plain getters and setters.
 */
package com.calmenia.lubieducation.common.widget.gallery;

import java.io.Serializable;

/**
 * 相册中的一张图片及是否选中
 */
public class GridChildImageBean implements Serializable {

    /**
     * A fixed version id keeps serialized instances readable while the fields stay the same.
     */
    private static final long serialVersionUID = 1L;

    private String imagePath;
    private String imageName;
    private String imageSize;
    /**
     * It is false until setSelected changes it.
     */
    private boolean selected;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getImageSize() {
        return imageSize;
    }

    public void setImageSize(String imageSize) {
        this.imageSize = imageSize;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
