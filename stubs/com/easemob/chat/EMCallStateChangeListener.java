// Stand-in for the EaseMob chat SDK 2.x voice/video call state listener.
package com.easemob.chat;

public interface EMCallStateChangeListener {
    enum CallState {
        CONNECTING, CONNECTED, ACCEPTED, DISCONNNECTED
    }

    enum CallError {
        ERROR_NONE, REJECTED, ERROR_TRANSPORT, ERROR_INAVAILABLE, ERROR_NORESPONSE, ERROR_BUSY
    }

    void onCallStateChanged(CallState callState, CallError error);
}
