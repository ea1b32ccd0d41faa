package com.calmenia.lubieducation.qecharts.applib;

import android.content.Context;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.EMError;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.easemob.chat.OnMessageNotifyListener;
import com.easemob.chat.OnNotificationClickListener;

/**
 * Base of the app's chat helper: sets up the chat SDK once, applies the model's settings and
 * hands connection events to the subclass. The subclass built last is the one getInstance returns.
 */
public abstract class HXSDKHelper {
    private static HXSDKHelper me;

    protected Context appContext;

    protected HXSDKModel hxModel;

    private boolean sdkInited;

    public HXSDKHelper() {
        me = this;
    }

    /**
     * Typed so that callers can take the instance as the subclass they know it is.
     */
    @SuppressWarnings("unchecked")
    public static <T extends HXSDKHelper> T getInstance() {
        return (T) me;
    }

    /**
     * Runs once; later calls return false and change nothing.
     */
    public synchronized boolean onInit(Context context) {
        if (sdkInited) {
            return false;
        }
        appContext = context.getApplicationContext();
        EMChat.getInstance().init(appContext);
        hxModel = createModel();
        initHXOptions();
        initListener();
        sdkInited = true;
        return true;
    }

    public HXSDKModel getModel() {
        return hxModel;
    }

    /**
     * The chat user name of the signed-in account, null before login.
     */
    public String getHXId() {
        return EMChatManager.getInstance().getCurrentUser();
    }

    public void logout(final EMCallBack callback) {
        EMChatManager.getInstance().logout(callback);
    }

    protected void initHXOptions() {
        EMChatOptions options = EMChatManager.getInstance().getChatOptions();
        options.setAcceptInvitationAlways(hxModel.getAcceptInvitationAlways());
        options.setNotifyText(getMessageNotifyListener());
        options.setOnNotificationClickListener(getNotificationClickListener());
        EMChatManager.getInstance().setChatOptions(options);
    }

    protected abstract OnMessageNotifyListener getMessageNotifyListener();

    protected abstract OnNotificationClickListener getNotificationClickListener();

    protected void initListener() {
        EMChatManager.getInstance().addConnectionListener(new EMConnectionListener() {
            @Override
            public void onConnected() {
                // nothing to restore: the SDK reloads conversations at login
            }

            @Override
            public void onDisconnected(int error) {
                if (error == EMError.USER_REMOVED) {
                    onCurrentAccountRemoved();
                } else if (error == EMError.CONNECTION_CONFLICT) {
                    onConnectionConflict();
                }
            }
        });
    }

    /**
     * The account signed in on another device.
     */
    protected abstract void onConnectionConflict();

    /**
     * The account was removed on the server.
     */
    protected abstract void onCurrentAccountRemoved();

    protected abstract HXSDKModel createModel();
}
