// Stand-in for the EaseMob chat SDK 2.x video message body.
package com.easemob.chat;

import java.io.File;

public class VideoMessageBody extends FileMessageBody {
    String localThumb;
    int length;
    long fileLength;

    public VideoMessageBody(File videoFile, String thumbPath, int length, long fileLength) {
        super(videoFile);
        this.localThumb = thumbPath;
        this.length = length;
        this.fileLength = fileLength;
    }

    public String getLocalThumb() {
        return localThumb;
    }

    public int getLength() {
        return length;
    }

    public long getVideoFileLength() {
        return fileLength;
    }
}
