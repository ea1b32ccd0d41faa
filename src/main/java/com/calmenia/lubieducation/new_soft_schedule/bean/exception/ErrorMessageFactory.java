/*
 * Maps a Throwable to a user-facing error string, mostly taken from Android string resources. The
 * constructor keeps only the application context, so the factory does not hold on to the Context
 * it was given. createErrorMsg tests the throwable's type in a fixed order and takes the first
 * match. Server-response and empty exceptions supply their own message text, while anything
 * unmatched, including null, gets the default error string.
 */
package com.calmenia.lubieducation.new_soft_schedule.bean.exception;

import android.accounts.NetworkErrorException;
import android.content.Context;

import com.calmenia.lubieducation.R;

import java.net.UnknownHostException;

public class ErrorMessageFactory {

    private Context applicationContext;

    public ErrorMessageFactory(Context applicationContext) {
        this.applicationContext = applicationContext.getApplicationContext();
    }

    public Context getContext() {
        return applicationContext;
    }

    public String createErrorMsg(Throwable throwable) {
        String message = getString(R.string.default_error_msg);
        if (throwable instanceof NetworkErrorException) {
            // 网络异常
            message = getString(R.string.net_no);
        } else if (throwable instanceof PhoneNumberOrPasswordErrorException) {
            message = getString(R.string.errTips_phone_pws_error);
        } else if (throwable instanceof LicenseNotAgreeException) {
            message = getString(R.string.license_must_agree);
        } else if (throwable instanceof ServerResponseException) {
            message = throwable.getMessage();
        } else if (throwable instanceof EmptyException) {
            message = throwable.getMessage();
        } else if (throwable instanceof ClassListEmptyException) {
            message = "班组列表为空";
        } else if (throwable instanceof UnknownHostException) {
            message = getString(R.string.net_no);
        }

        return message;
    }

    private String getString(int id) {
        return applicationContext.getString(id);
    }
}
