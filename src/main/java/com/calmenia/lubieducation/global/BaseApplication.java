/*
 * Keeps process-wide state for the app: a static application context, references to the login,
 * personal and main screens, a list of dialogs to dismiss together, download and lesson lists, and
 * the current DLNA helper, whose callbacks arrive here. On startup it configures image loading,
 * installs a default uncaught-exception handler and starts a daemon timer. Each timer tick posts a
 * message to a main-looper handler, which uploads the user log. Device-list changes from the DLNA
 * helper are passed on to whichever OnRefreshDlna listener was set last.
 */
package com.calmenia.lubieducation.global;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.calmenia.lubieducation.LoginActivity;
import com.calmenia.lubieducation.MainActivity;
import com.calmenia.lubieducation.PersonalActivity;
import com.calmenia.lubieducation.adapter.BuyGridviewAdapter;
import com.calmenia.lubieducation.adapter.InformationJYZUAdapter;
import com.calmenia.lubieducation.bean.HomeInfo;
import com.calmenia.lubieducation.downloadmanager.DownloadTask;
import com.calmenia.lubieducation.exception.UEHandler;
import com.calmenia.lubieducation.manager.ULogManager;
import com.calmenia.lubieducation.tv.DlnaHelper;
import com.calmenia.lubieducation.utils.SharePreferenceUtils;
import com.calmenia.lubieducation.utils.ViewFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.cybergarage.upnp.Device;

public class BaseApplication extends Application implements DlnaHelper.MyDlnaListener {
    /**
     * Static so getContext works without an instance; it stays null until onCreate has run.
     */
    private static Context mContext;
    private List<DownloadTask> mDownloadedlist;
    /**
     * Accessed only through the three synchronized dialog methods, so all of them lock on the
     * application object; entries stay until a dismiss method clears the list.
     */
    private ArrayList<Dialog> mDialogs = new ArrayList<Dialog>();
    private LoginActivity mLoginActivity;
    private PersonalActivity mPersonalActivity;
    private MainActivity mMainActivity;
    private InformationJYZUAdapter.RefreshColHandler mRefreshColhandler;
    private SendHandler mSendHandler;
    private static final int Handler_SEND = 1;
    private DlnaHelper mDlnaHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        ViewFactory.configImageLoader(mContext);
        // Becomes the handler for any thread that has no uncaught-exception handler of its own.
        UEHandler handler = new UEHandler(this);
        Thread.setDefaultUncaughtExceptionHandler(handler);

        // The task field is already set by this point, because field initialisers run when the
        // object is constructed, before onCreate.
        setUserLogTimer();
    }

    public void setDownloadedlist(List<DownloadTask> downloadedlist) {
        mDownloadedlist = downloadedlist;
    }

    public List<DownloadTask> getDownloadedlist() {
        return mDownloadedlist;
    }

    public void setLoginActivity(LoginActivity loginActivity) {
        mLoginActivity = loginActivity;
    }

    public LoginActivity getLoginActivity() {
        return mLoginActivity;
    }

    public void setPersonalActivity(PersonalActivity personalActivity) {
        mPersonalActivity = personalActivity;
    }

    public PersonalActivity getPersonalActivity() {
        return mPersonalActivity;
    }

    public void setMainActivity(MainActivity mainActivity) {
        mMainActivity = mainActivity;
    }

    public MainActivity getMainActivity() {
        return mMainActivity;
    }

    public void resetDLNA() {
        if (mDlnaHelper != null) {
            // The old helper is cleaned before being replaced; the new helper gets this object as
            // both context and listener, so its callbacks come back to the methods below.
            mDlnaHelper.clean(true);
        }
        mDlnaHelper = new DlnaHelper(this, this);
        mDlnaHelper.init();
    }

    public synchronized void dismissDialogs() {
        for (Dialog dialog : mDialogs) {
            if (dialog != null && dialog.isShowing()) {
                // dismiss can throw IllegalArgumentException when the dialog's window is already
                // gone; swallowing it lets the loop reach the remaining dialogs, and the list is
                // still cleared afterwards.
                try {
                    dialog.dismiss();
                } catch (IllegalArgumentException ex) {
                }
            }
        }
        mDialogs.clear();
    }

    public synchronized void dismissProcess() {
        for (Dialog dialog : mDialogs) {
            if (dialog.isShowing()) {
                try {
                    dialog.dismiss();
                } catch (IllegalArgumentException ex) {
                }
            }
        }
        mDialogs.clear();
    }

    public synchronized void addDialog(Dialog dialog) {
        mDialogs.add(dialog);
    }

    public static Context getContext() {
        return mContext;
    }

    public InformationJYZUAdapter.RefreshColHandler getRefreshColhandler() {
        return mRefreshColhandler;
    }

    public void setRefreshColhandler(InformationJYZUAdapter.RefreshColHandler refreshColhandler) {
        mRefreshColhandler = refreshColhandler;
    }

    public void setUserLogTimer() {
        if(mSendHandler == null){
            mSendHandler = new BaseApplication.SendHandler();
        }
        // true makes the timer thread a daemon, so it does not keep the process alive.
        Timer timer = new Timer(true);
        // The stored value counts minutes: 5 gives 60*1000*5 = 300000 ms, used both as the first
        // delay and as the period.
        int tiem = SharePreferenceUtils.getUploadTime(this);
        timer.schedule(task,60*1000*tiem,60*1000*tiem);
    }

    /**
     * Runs on the timer's own thread, so it only posts a message; the upload itself happens
     * wherever SendHandler runs.
     */
    TimerTask task = new TimerTask(){
        public void run() {
            Message message = new Message();
            message.what = Handler_SEND;
            mSendHandler.sendMessage(message);
        }
    };


    public class SendHandler extends Handler {
            public SendHandler() {
                // Bound to the main looper, so handleMessage and the log upload run on the main
                // thread, whichever thread sent the message.
                super(Looper.getMainLooper());
            }

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case Handler_SEND:
                        ULogManager.sendUserLog(getApplicationContext());
                        break;
                }
            }
        }

    public DlnaHelper getDlnaHelper() {
        return mDlnaHelper;
    }

    /**
     * Swaps the reference directly; unlike resetDLNA, it does not clean the helper held before.
     */
    public void setNadlHelper(DlnaHelper mNadlHelper) {
        this.mDlnaHelper = mNadlHelper;
    }

    /**
     * This callback and the next five playback callbacks have empty bodies, so only onDeviceChange
     * acts on events from the helper.
     */
    @Override
    public void onLostControl() {

    }

    @Override
    public void onStopPlay() {

    }

    @Override
    public void onPreparing() {

    }

    @Override
    public void onResumePlay() {

    }

    @Override
    public void onPausePlay() {

    }

    @Override
    public void onError() {

    }

    @Override
    public void onVolumeChange(int i) {

    }

    @Override
    public void onDeviceChange(List<Device> list) {
        // An empty list stores 100 as the DLNA position; a null list skips this write but is still
        // forwarded below.
        if(list!=null&&list.size()==0){
            SharePreferenceUtils.putDlnaPostion(getApplicationContext(),100);
        }
        // Only the most recently set listener is told, and it also receives the current helper.
        if (mOnRefreshDlna != null) {
            mOnRefreshDlna.OnRefreshDlnaTvView(list,mDlnaHelper);
        }
    }

    private OnRefreshDlna mOnRefreshDlna;

    public void setOnRefreshDlna(OnRefreshDlna onRefreshDlna) {
        mOnRefreshDlna = onRefreshDlna;
    }

    public interface OnRefreshDlna {
        void OnRefreshDlnaTvView(List<Device> list,DlnaHelper mDlnaHelper);
    }

    /**
     * These getters return the very object last passed to the matching setter, or null if none was
     * set.
     */
    public BuyGridviewAdapter.RefreshBuyHandler getRefreshBuyHandler() {
        return mRefreshBuyHandler;
    }

    public void setRefreshBuyHandler(BuyGridviewAdapter.RefreshBuyHandler refreshBuyHandler) {
        this.mRefreshBuyHandler = refreshBuyHandler;
    }

    private BuyGridviewAdapter.RefreshBuyHandler mRefreshBuyHandler;

    public ArrayList<HomeInfo.Lesson> getLessonList() {
        return mLessonList;
    }

    public void setLessonList(ArrayList<HomeInfo.Lesson> lessonList) {
        this.mLessonList = lessonList;
    }

    private ArrayList<HomeInfo.Lesson> mLessonList;
}
