package com.calmenia.lubieducation.qecharts.applib;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Chat settings that HXSDKHelper applies to the SDK options, kept in the app's preferences.
 */
public abstract class HXSDKModel {
    private static final String PREFS_NAME = "hx_sdk_model";
    private static final String KEY_ACCEPT_INVITATION_ALWAYS = "accept_invitation_always";

    protected Context context;

    public HXSDKModel(Context context) {
        this.context = context;
    }

    /**
     * Verification off (true) means friend invitations are accepted without asking.
     */
    public void setAcceptInvitationAlways(boolean value) {
        getPreferences().edit().putBoolean(KEY_ACCEPT_INVITATION_ALWAYS, value).commit();
    }

    public boolean getAcceptInvitationAlways() {
        return getPreferences().getBoolean(KEY_ACCEPT_INVITATION_ALWAYS, true);
    }

    private SharedPreferences getPreferences() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
