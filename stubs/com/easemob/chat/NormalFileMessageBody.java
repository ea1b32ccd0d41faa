// Stand-in for the EaseMob chat SDK 2.x plain file message body.
package com.easemob.chat;

import java.io.File;

public class NormalFileMessageBody extends FileMessageBody {
    long fileSize;

    public NormalFileMessageBody(File file) {
        super(file);
        fileSize = file.length();
    }
}
