/*
 * Wraps an AlertDialog listing five string resources and reports the tapped index as a string.
 * builder() must run before setCancelable() or show(), because both use mBuilder, which stays null
 * until then. The callback is read only when an item is tapped, so it can be registered at any
 * time before that.
 */
package com.calmenia.lubieducation.softschedule.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.calmenia.lubieducation.R;

/** Picks a project cycle; the choice is reported as its code "0" (any) to "4". */
public class ChooseprojecttimeDialog {

    private final Context mContext;
    private AlertDialog.Builder mBuilder;
    private ImageCallBacks mCallBacks;

    public ChooseprojecttimeDialog(Context context) {
        mContext = context;
    }

    public ChooseprojecttimeDialog builder() {
        String[] items = {mContext.getString(R.string.thinkcoo_tech_xmzq), mContext.getString(R.string.thinkcoo_tech_lgy),
                mContext.getString(R.string.thinkcoo_tech_liugy), mContext.getString(R.string.thinkcoo_tech_yn),
                mContext.getString(R.string.thinkcoo_tech_ynys)};
        mBuilder = new AlertDialog.Builder(mContext).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mCallBacks != null) {
                    // which is the zero-based row, so the first item gives "0" and the fifth gives
                    // "4"; with no callback registered, a tap only closes the dialog.
                    mCallBacks.setDrawables(String.valueOf(which));
                }
            }
        });
        return this;
    }

    public ChooseprojecttimeDialog setCancelable(boolean cancel) {
        mBuilder.setCancelable(cancel);
        return this;
    }

    public void show() {
        mBuilder.show();
    }

    public void getCallBacks(ImageCallBacks callBacks) {
        mCallBacks = callBacks;
    }

    public interface ImageCallBacks {
        void setDrawables(String commentType);
    }
}
