// Stand-in for the EaseMob SDK's VoiceRecorder: a device with no usable microphone. Recording never starts; the handler gets the silent level (0) and stopRecoding answers -1011 (the SDK's "recording not permitted"), as the callers read it.
package com.easemob.util;

import android.content.Context;
import android.os.Handler;
import android.text.format.DateFormat;

import java.io.File;
import java.util.Date;

public class VoiceRecorder {
    /** The code stopRecoding gives when nothing could be recorded. */
    static final int NOT_RECORDED = -1011;

    private final Handler handler;
    private String voiceFileName;
    private String voiceFilePath;

    public VoiceRecorder(Handler handler) {
        this.handler = handler;
    }

    /** Tries to record; the microphone can't be opened, so the level stays 0 and no file is made. */
    public String startRecording(String appKey, String toChatUsername, Context context) {
        voiceFileName = getVoiceFileName(toChatUsername);
        voiceFilePath = new File(PathUtil.getInstance().getVoicePath(), voiceFileName).getAbsolutePath();
        handler.sendEmptyMessage(0);
        return null;
    }

    public boolean isRecording() {
        return false;
    }

    public int stopRecoding() {
        return NOT_RECORDED;
    }

    public void discardRecording() {
        if (voiceFilePath != null) {
            new File(voiceFilePath).delete();
        }
    }

    public String getVoiceFileName(String uid) {
        return uid + DateFormat.format("yyyyMMddHHmmss", new Date()) + ".amr";
    }

    public String getVoiceFilePath() {
        return voiceFilePath;
    }
}
