/*
 * Builds the app's dialogs from layouts and caller-supplied listeners. showDialog creates and
 * shows a CustomDialog at once. The other factories only build a Dialog in ActivityDialogStyle,
 * wire its listeners and return it for the caller to show. The Activity-based factories call
 * BaseApplication.dismissDialogs first and register the new dialog with addDialog last. The lock
 * dialog keeps static state: ShowLockDialog sets mLockDialog, setLockDialogTvQuestion fills in a
 * random question and stores its answer in mLockKey, and dismissLockDialog clears that state.
 * Every factory returns null for a null Context or Activity.
 */
package com.calmenia.lubieducation.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.global.BaseApplication;
import com.calmenia.lubieducation.view.CustomDialog;

import java.util.Random;

public class DialogUtil {

    public static Dialog showDialog(Context context, int title, int message, String okName,
	    String cancelName, DialogInterface.OnClickListener listener, DialogInterface.OnClickListener cancellistener) {
	if (context != null) {
	    // Ids below 0x1000000 are treated as absent and become null, because an Android resource
	    // id always has a nonzero package byte at the top; callers can pass 0 or -1 for no title
	    // or message.
	    return showDialog(context, (title < 0x1000000 ? null : context.getResources()
		    .getString(title)), (message < 0x1000000 ? null : context.getResources()
		    .getString(message)), okName, cancelName, listener, cancellistener);

	}
	return null;

    }
    public static Dialog showDialog(Context context, String title, String message, String okName,
	    String cancelName, DialogInterface.OnClickListener listener, DialogInterface.OnClickListener cancellistener) {
	if (context != null) {
	    // Fills the builder with both texts and both listeners, then creates and shows the dialog
	    // before returning it.
	    CustomDialog.Builder builder = new CustomDialog.Builder(context);
	    builder.setMessage(message);
	    builder.setTitle(title);
	    builder.setPositiveButton(okName, listener);
	    builder.setNegativeButton(cancelName, cancellistener);
	    CustomDialog dialog = builder.create();
	    dialog.show();
	    return dialog;

	}
	return null;
    }
    public static Dialog ShowProgressDialog(final Context context) {
	if (context != null) {
	    // Returned without being shown; the caller must call show() and later dismiss it.
	    Dialog progressDialog = new Dialog(context,R.style.ActivityDialogStyle);
	    progressDialog.setContentView(R.layout.loading);

	    return progressDialog;
	}
	return null;
    }


	public static Dialog ShowBuyLoading(final Context context) {
		if (context != null) {
			Dialog progressDialog = new Dialog(context,R.style.ActivityDialogStyle);
			progressDialog.setContentView(R.layout.buy_loading);
			return progressDialog;
		}
		return null;
	}

    public static Dialog ShowFxAnimDialog(final Context context, View.OnClickListener qqclick, View.OnClickListener qqzclick,View.OnClickListener wxclick,View.OnClickListener wxqclick,View.OnClickListener wbclick, View.OnClickListener cancleClick) {
        if (context != null) {
            Dialog progressDialog = new Dialog(context,R.style.ActivityDialogStyle);
            progressDialog.setContentView(R.layout.dialog_anim_layout);
            progressDialog.getWindow().setWindowAnimations(R.style.dialog_animstyle);
            progressDialog.setCanceledOnTouchOutside(true);
            progressDialog.setCancelable(true);
            // Full width, height fitted to content, anchored to the bottom; setAttributes applies
            // these changes to the window.
            WindowManager.LayoutParams params = progressDialog.getWindow().getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.BOTTOM;
            progressDialog.getWindow().setAttributes(params);
            // The looked-up views are used without null checks, so the layout must contain all six
            // ids or a NullPointerException follows.
            ImageView qq = (ImageView) progressDialog.findViewById(R.id.dialog_qq);
            ImageView qqz = (ImageView) progressDialog.findViewById(R.id.dialog_qqz);
            ImageView wx = (ImageView) progressDialog.findViewById(R.id.dialog_wx);
            ImageView wxq = (ImageView) progressDialog.findViewById(R.id.dialog_wxq);
            ImageView wb = (ImageView) progressDialog.findViewById(R.id.dialog_wb);
            TextView cancle = (TextView) progressDialog.findViewById(R.id.dialog_cancle);
            qq.setOnClickListener(qqclick);
            qqz.setOnClickListener(qqzclick);
            wx.setOnClickListener(wxclick);
            wxq.setOnClickListener(wxqclick);
            wb.setOnClickListener(wbclick);
            cancle.setOnClickListener(cancleClick);
            return progressDialog;

        }
        return null;
    }

    public static Dialog ShowBabyShowSendDialog(final Context context, View.OnClickListener pictureclick, View.OnClickListener vedioclick) {
        if (context != null) {
            Dialog progressDialog = new Dialog(context,R.style.ActivityDialogStyle);
            progressDialog.setContentView(R.layout.dialog_baby_space_send);
            progressDialog.getWindow().setWindowAnimations(R.style.dialog_animstyle);
            progressDialog.setCanceledOnTouchOutside(true);
            progressDialog.setCancelable(true);
            WindowManager.LayoutParams params = progressDialog.getWindow().getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // Same sizing as the ShowFxAnimDialog sheet, but centered on screen.
            params.gravity = Gravity.CENTER;
            progressDialog.getWindow().setAttributes(params);
            ImageView picture = (ImageView) progressDialog.findViewById(R.id.iv_send_picture);
            ImageView vedio = (ImageView) progressDialog.findViewById(R.id.iv_send_vedio);
            picture.setOnClickListener(pictureclick);
            vedio.setOnClickListener(vedioclick);
            return progressDialog;
        }
        return null;
    }

    public static Dialog ShowAddPhotoAnimDialog(Activity activity, View.OnClickListener btn1click, View.OnClickListener btn2click,View.OnClickListener btn3click) {
        if (activity != null) {
            BaseApplication app= (BaseApplication) activity.getApplication();
            // Tracked dialogs are dismissed before this one is built, and this one is added
            // afterwards so the next dismissDialogs call can reach it.
            app.dismissDialogs();
            Dialog progressDialog = new Dialog(activity,R.style.ActivityDialogStyle);
            progressDialog.setContentView(R.layout.dialog_addphoto_layout);
            progressDialog.getWindow().setWindowAnimations(R.style.dialog_animstyle);
            progressDialog.setCanceledOnTouchOutside(true);
            progressDialog.setCancelable(true);
            WindowManager.LayoutParams params = progressDialog.getWindow().getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.BOTTOM;
            progressDialog.getWindow().setAttributes(params);
            Button bt1 = (Button) progressDialog.findViewById(R.id.dialog_addphoto_camera);
            Button bt2 = (Button) progressDialog.findViewById(R.id.dialog_addphoto_Photo);
            Button bt3 = (Button) progressDialog.findViewById(R.id.dialog_addphoto_cancel);
            bt1.setOnClickListener(btn1click);
            bt2.setOnClickListener(btn2click);
            bt3.setOnClickListener(btn3click);
            app.addDialog(progressDialog);
            return progressDialog;

        }
        return null;
    }
    /**
     * Holds the most recent lock dialog; the lock helpers below all read it, so ShowLockDialog
     * must run before any of them.
     */
    private static Dialog mLockDialog;
    private static Random mRandom ;
    private static String[] mLockQue;
    /**
     * Answer to the question now shown, for callers to compare with the user's input; it is an
     * empty string after dismissLockDialog.
     */
    public static String mLockKey;
    public static Dialog ShowLockDialog(Activity activity, View.OnClickListener tvclick) {
        // Cleared first so that a null activity leaves no earlier dialog behind, and
        // setLockDialogTvQuestion then does nothing.
        mLockDialog=null;
        if (activity != null) {
            BaseApplication app= (BaseApplication) activity.getApplication();
            app.dismissDialogs();
            mLockDialog = new Dialog(activity,R.style.ActivityDialogStyle);
            mLockDialog.setContentView(R.layout.dialog_lock_layout);
            mLockDialog.getWindow().setWindowAnimations(R.style.dialog_animstyleTop);
            mLockDialog.setCanceledOnTouchOutside(true);
            mLockDialog.setCancelable(true);
            TextView tv = (TextView) mLockDialog.findViewById(R.id.dialog_lock_tv);
            tv.setOnClickListener(tvclick);
            app.addDialog(mLockDialog);
            return mLockDialog;

        }
        return null;
    }
    public static void setLockDialogTvQuestion(Context context) {
        if (mLockDialog!=null) {
            mRandom = new Random();
            // nextInt(72) yields 0 to 71, so the question array must hold at least 72 entries.
            int naxtInt = mRandom.nextInt(72);
            mLockQue = context.getResources().getStringArray(R.array.dialog_clock_question);
            // each entry is "question,answer"
            String[] que = mLockQue[naxtInt].split(",");
            // For an entry "q,a" the question is q and the key is a; any text after a second comma
            // is ignored.
            mLockKey = que[1];
            EditText mLockDialogEt = (EditText) mLockDialog.findViewById(R.id.dialog_clock_et);
            TextView mLockDialogTvQue = (TextView) mLockDialog.findViewById(R.id.dialog_lock_question);
            // Opens the keyboard on the answer field and clears any earlier input before the new
            // question appears.
            KeyboardUtils.openKeybord(mLockDialogEt, context);
            mLockDialogEt.setText("");
            mLockDialogTvQue.setText(que[0]);
        }
    }
    public static EditText getLockDialogEt() {
        // Requires a dialog from ShowLockDialog; with mLockDialog null this throws
        // NullPointerException.
        return  (EditText) mLockDialog.findViewById(R.id.dialog_clock_et);
    }
    public static void dismissLockDialog() {
        // Clears the random source, question array and key (to "", not null), then dismisses.
        // mLockDialog keeps its reference, and it must be non-null here.
        mRandom =null;
        mLockQue = null;
        mLockKey ="";
        mLockDialog.dismiss();
    }

    /**
     * Dialog that slides in from the top, with cancel and confirm texts wired to the given
     * listeners and tracked through BaseApplication like the other Activity-based dialogs.
     */
    public static Dialog ShowFMZSDialog(Activity activity, View.OnClickListener cancleClick,View.OnClickListener okClick) {
        if (activity != null) {
            BaseApplication app= (BaseApplication) activity.getApplication();
            app.dismissDialogs();
            Dialog progressDialog = new Dialog(activity,R.style.ActivityDialogStyle);
            progressDialog.setContentView(R.layout.dialog_fmzs_heightweight_layout);
            progressDialog.getWindow().setWindowAnimations(R.style.dialog_animstyleTop);
            progressDialog.setCanceledOnTouchOutside(true);
            progressDialog.setCancelable(true);
            TextView cancle = (TextView)progressDialog.findViewById(R.id.information_fmzs_tv_cancle);
            TextView ok = (TextView)progressDialog.findViewById(R.id.information_fmzs_tv_ok);
            cancle.setOnClickListener(cancleClick);
            ok.setOnClickListener(okClick);
            app.addDialog(progressDialog);
            return progressDialog;

        }
        return null;
    }
}
