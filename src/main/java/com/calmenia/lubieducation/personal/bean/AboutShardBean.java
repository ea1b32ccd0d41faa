package com.calmenia.lubieducation.personal.bean;

// One share target of the share dialog: its icon and its name.
public class AboutShardBean {
    private int imageId;
    private String imageName;

    public AboutShardBean(int imageId, String imageName) {
        this.imageId = imageId;
        this.imageName = imageName;
    }

    public int getImageId() {
        return imageId;
    }

    public String getImageName() {
        return imageName;
    }
}
