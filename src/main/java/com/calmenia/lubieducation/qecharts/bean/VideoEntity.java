/*
 * Public-field holder for a video's title, duration, size, file path and numeric ID, with no
 * accessors; unset ints read as 0.
 */
package com.calmenia.lubieducation.qecharts.bean;

import com.calmenia.lubieducation.base.bean.BaseBean;

public class VideoEntity extends BaseBean {
    private static final long serialVersionUID = 1L;
    public String title;
    public int duration;
    public int size;
    public String filePath;
    public int ID;
}
