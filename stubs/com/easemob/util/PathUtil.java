// Stand-in for the EaseMob SDK's PathUtil: chat media folders under the app's (external, else internal) files dir.
package com.easemob.util;

import android.content.Context;

import com.easemob.chat.EMChat;

import java.io.File;

public class PathUtil {
    private static final PathUtil INSTANCE = new PathUtil();

    public static PathUtil getInstance() {
        return INSTANCE;
    }

    public File getImagePath() {
        return dir("image");
    }

    File getVoicePath() {
        return dir("voice");
    }

    private File dir(String name) {
        Context context = EMChat.getInstance().getAppContext();
        File base = context.getExternalFilesDir(null);
        File dir = new File(base != null ? base : context.getFilesDir(), "easemob/" + name);
        dir.mkdirs();
        return dir;
    }
}
