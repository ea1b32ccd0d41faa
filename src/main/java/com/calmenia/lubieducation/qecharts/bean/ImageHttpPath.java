package com.calmenia.lubieducation.qecharts.bean;

import com.calmenia.lubieducation.base.bean.BaseBean;

// Remote path of a chat image, per message and peer, kept as a DbUtils row.
public class ImageHttpPath extends BaseBean {
    private static final long serialVersionUID = 1L;
    private int id;
    private String messageId;
    private String toUserId;
    private String httpPath;
}
