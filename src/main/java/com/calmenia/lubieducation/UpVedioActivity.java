/*
 * Lets the user pick a video from a content picker, tag it with one of four categories and a
 * title, and upload it as a multipart POST. onActivityResult turns the returned uri into a file
 * path, stores it in filPath and shows a thumbnail. The send button reads filPath and BabyFlag and
 * calls publishFiles. A successful upload, or confirming the back dialog, empties the static Bimp
 * lists, deletes the cache directory through FileUtils and finishes the activity; only the upload
 * path also sets the published flag through SharePreferenceUtils.
 */
package com.calmenia.lubieducation;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.calmenia.lubieducation.global.BaseApplication;
import com.calmenia.lubieducation.manager.ULogManager;
import com.calmenia.lubieducation.manager.UnicodeUtil;
import com.calmenia.lubieducation.utils.Bimp;
import com.calmenia.lubieducation.utils.CLLog;
import com.calmenia.lubieducation.utils.DialogUtil;
import com.calmenia.lubieducation.utils.FileUtils;
import com.calmenia.lubieducation.utils.SharePreferenceUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class UpVedioActivity extends Activity implements View.OnClickListener,TextWatcher {
    private ImageView mBack;
    private EditText mEt;
    private TextView mtv,mSend;
    private TextView mSendNo;
    private RadioButton mCuteBaby,mArtBaby,mCleverBaby,mLittleBaby;
    /**
     * Progress dialog; the upload's onStart shows it, and success or failure dismisses it.
     */
    private Dialog mDialog;
    private Dialog mAddPhotoDialog;
    private ImageView imageAdd,imagePlayerBtn;

    private final String mPageName = "UpVedioActivity";
        /**
         * Path appended to Bimp.drr when a TAKE_PICTURE result arrives.
         */
        private String path = "";

        //用户点击不同宝宝标示，默认100
        private int BabyFlag = 100;
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_up_vedio);
            // Both dialogs are created once here and reused later.
            mDialog= DialogUtil.ShowProgressDialog(this);
            mAddPhotoDialog = DialogUtil.ShowAddPhotoAnimDialog(this, UpVedioActivity.this,this,this);
            CLLog.in("执行了此处");
            initView();
            // User log entry P013 with 0; the back dialog writes the matching P013 entry with 1
            // when the user confirms leaving.
            ULogManager.writeUserLog(this, "P013," + "0" + "," + ULogManager.getCurTime());
        }

        @Override
        protected void onResume() {
            //友盟页面统计
            MobclickAgent.onPageStart(mPageName);
            MobclickAgent.onResume(this);
            // On every resume, 500 ms later the active send button replaces the inactive one.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mSend.setVisibility(View.VISIBLE);
                    mSendNo.setVisibility(View.GONE);
                }
            }, 500);
            super.onResume();
        }

        private void initView() {
            mEt = (EditText) findViewById(R.id.show_image_edittext);
            mtv = (TextView) findViewById(R.id.riji_title_bar_tv);
            mSend = (TextView) findViewById(R.id.riji_title_bar_send);
            mSendNo = (TextView) findViewById(R.id.riji_title_bar_sendNo);
            mBack = (ImageView) findViewById(R.id.riji_title_bar_back);
            mSend.setOnClickListener(this);
            mBack.setOnClickListener(this);
            mEt.addTextChangedListener(this);
            mCuteBaby = (RadioButton) findViewById(R.id.rb_cute);
            mArtBaby = (RadioButton) findViewById(R.id.rb_art);
            mCleverBaby = (RadioButton) findViewById(R.id.rb_clever);
            mLittleBaby = (RadioButton) findViewById(R.id.rb_little);
            mCuteBaby.setOnClickListener(this);
            mArtBaby.setOnClickListener(this);
            mCleverBaby.setOnClickListener(this);
            mLittleBaby.setOnClickListener(this);

            imageAdd=(ImageView)findViewById(R.id.image_add);
            imageAdd.setOnClickListener(this);
            imagePlayerBtn=(ImageView)findViewById(R.id.image_player_btn);
            imagePlayerBtn.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.riji_title_bar_back:
                    showBackDialog();
                    break;
                case R.id.riji_title_bar_send:
                    // Sends only after a video was picked; filPath stays null until
                    // onActivityResult finds a path.
                    if(filPath!=null&&!filPath.equals("")){
                        publishFiles(filPath);
                        // The list screen opens at once with the path while the upload carries on;
                        // when it succeeds, complateSuccess finishes this activity.
                        Intent intent=new Intent(UpVedioActivity.this,BabySendListActivity.class);
                        intent.putExtra("filPath",filPath);
                        startActivity(intent);
                    }else {
                        Toast.makeText(UpVedioActivity.this, "请选择一个视频", Toast.LENGTH_SHORT).show();
                    }
                    break;

                // Each radio case checks its own button, colors it red and the other three black,
                // and sets BabyFlag, which publishFiles sends as typeId: cute 100, art 101, clever
                // 102, little 103.
                case R.id.rb_cute:
                    mCuteBaby.setChecked(true);
                    mCuteBaby.setTextColor(Color.RED);

                    mArtBaby.setTextColor(Color.BLACK);
                    mCleverBaby.setTextColor(Color.BLACK);
                    mLittleBaby.setTextColor(Color.BLACK);
                    BabyFlag = 100;
                    break;

                case R.id.rb_art:
                    mArtBaby.setChecked(true);
                    mCuteBaby.setTextColor(Color.BLACK);

                    mArtBaby.setTextColor(Color.RED);
                    mCleverBaby.setTextColor(Color.BLACK);
                    mLittleBaby.setTextColor(Color.BLACK);
                    BabyFlag = 101;

                    break;
                case R.id.rb_clever:
                    mCleverBaby.setChecked(true);
                    mCuteBaby.setTextColor(Color.BLACK);
                    mArtBaby.setTextColor(Color.BLACK);
                    mCleverBaby.setTextColor(Color.RED);
                    mLittleBaby.setTextColor(Color.BLACK);
                    BabyFlag = 102;
                    break;

                case R.id.rb_little:
                    mLittleBaby.setChecked(true);
                    mCuteBaby.setTextColor(Color.BLACK);
                    mArtBaby.setTextColor(Color.BLACK);
                    mCleverBaby.setTextColor(Color.BLACK);
                    mLittleBaby.setTextColor(Color.RED);
                    BabyFlag = 103;
                    break;
                case R.id.image_add:
                case R.id.image_player_btn:
                    // The add image and the play overlay open the same picker; request code 5
                    // sends the result to the video branch of onActivityResult.
                    Intent intent = new Intent();
                    intent.setType("video/*"); //选择视频
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0.5);
                    startActivityForResult(intent, 5);
            }
        }
    /**
     * Builds a multipart form with fileType 20, the current baby id as childId, BabyFlag as
     * typeId, the edit text passed through UnicodeUtil.string2Unicode as title, and the file as
     * attachment[0]; a null path sends nothing.
     */
    public void publishFiles(String imageUrllist) {
        if (imageUrllist != null) {
            RequestParams params = new RequestParams();
            params.addBodyParameter("fileType", "20");
            params.addBodyParameter("childId", SharePreferenceUtils.getNowBabyId(getApplicationContext()));
            params.addBodyParameter("typeId", String.valueOf(BabyFlag));
            params.addBodyParameter("title", UnicodeUtil.string2Unicode(mEt.getText().toString()));
            File file = new File(imageUrllist);
            params.addBodyParameter("attachment[0]", file, "multipart/form-data");
            HttpUtils http = new HttpUtils();
            http.send(HttpRequest.HttpMethod.POST,
                    "http://203.0.113.10:8080/lbjy-project/uploadShows.action",
                    params,
                    new RequestCallBack<String>() {
                        @Override
                        public void onStart() {
                            super.onStart();
                            // The progress dialog covers the whole request.
                            mDialog.show();
                        }
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            // Dismissed before complateSuccess finishes the activity.
                            mDialog.dismiss();
                            complateSuccess();
                            Toast.makeText(UpVedioActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
                        }
                        @Override
                        public void onFailure(HttpException error, String msg) {
                            Toast.makeText(BaseApplication.getContext(), R.string.system_network_error, Toast.LENGTH_SHORT).show();
                            // On failure the activity stays open with the picked video, so the
                            // user can send again.
                            mDialog.dismiss();
                        }
                    }
            );
        }
    }


    /**
     * Maps message codes to toasts: 0 for upload done, 1 for no network, 2 for server address not
     * found; case 2 falls through to a default that does nothing.
     */
    Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        Toast.makeText(UpVedioActivity.this, "视频上传成功", Toast.LENGTH_SHORT).show();
                        break;
                    case 1:
                        Toast.makeText(UpVedioActivity.this, "无可用网络", Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        Toast.makeText(UpVedioActivity.this, "找不到服务器地址", Toast.LENGTH_SHORT).show();
                    default:
                        break;
                }
            }
        };


    /**
         * 上传成功以后执行
         */
        private void complateSuccess() {
            // Bimp holds static lists reached through the class, so they outlive this activity and
            // are emptied here; max is reset only when drr had entries.
            if (Bimp.bmp.size() > 0) {
                Bimp.bmp.clear();
            }
            if (Bimp.drr.size() > 0) {
                Bimp.drr.clear();
                Bimp.max = 0;
            }
            //删除sd卡上缓存的路径文件
            FileUtils.deleteDir();
            //设置SharePreference字段，日记发表成功.
            SharePreferenceUtils.putIsDiaryPublished(getApplicationContext(), true);
            finish();
        }

    /**
         * 弹出询问用户是否返回的对话框
         */
    private void showBackDialog() {

        DialogUtil.showDialog(UpVedioActivity.this,
                getResources().getString(R.string.prompt),
                getResources().getString(
                        R.string.dialog_out_it),
                getResources().getString(R.string.ok),
                getResources().getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        // Logs P013 with 1 for leaving through the dialog, then finishes and
                        // clears the same Bimp lists and cache directory as complateSuccess, but
                        // does not set the published flag.
                        ULogManager
                                .writeUserLog(
                                        UpVedioActivity.this,
                                        new StringBuffer()
                                                .append("P013,")
                                                .append("1")
                                                .append(",")
                                                .append(ULogManager
                                                        .getCurTime())
                                                .toString()
                        );
                        dialog.dismiss();
                        finish();
                        if (Bimp.bmp.size() > 0) {
                            Bimp.bmp.clear();
                        }
                        if (Bimp.drr.size() > 0) {
                            Bimp.drr.clear();
                            Bimp.max = 0;
                        }
                        FileUtils.deleteDir();
                    }
                }, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        // Cancel only closes the dialog and keeps the screen.
                        dialog.dismiss();
                    }
                });
    }


        public String getString(String temp) {
            String content = null;
            if (temp == null) {
                content = "";
            } else {
                for (int i = temp.length() - 1; i > 0; i--) {
                    temp.charAt(i);
                }
            }
            return content;

        }

        @Override
        protected void onRestart() {
            super.onRestart();

        }

        /**
         * 用户点击返回按钮时响应
         */
        @Override
        public void onBackPressed() {
            // Back goes through the confirmation dialog instead of closing at once.
            showBackDialog();
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {

            switch (requestCode) {
                case TAKE_PICTURE:
                    // Adds the path only while Bimp.drr has fewer than 9 entries and the capture
                    // succeeded; this case has no break, so the case 5 code below runs next.
                    if (Bimp.drr.size() < 9 && resultCode == RESULT_OK) {
                        Bimp.drr.add(path);
                    }
                case 5:  //从相册选择视频
                    if (resultCode == RESULT_OK){
                        if(data!=null){
                            Uri uri = data.getData();
                            if (uri != null){
                                Toast.makeText(this, "Video saved to:\n" + data.getData(), Toast.LENGTH_LONG).show();
                                //获得视频地址
                                String[] pojo = { MediaStore.Images.Media.DATA };
                                // Queries the picked uri for the DATA column and reads the first
                                // row's value as the file path.
                                Cursor c = getContentResolver().query(uri, pojo, null, null, null);
                                // A null cursor or an empty result leaves filPath unchanged.
                                if(c != null){
                                    if (c.moveToFirst()){
                                        filPath = c.getString(0);
                                        Log.e("test", filPath);
                                        if (null != filPath){
                                            imagePlayerBtn.setVisibility(View.VISIBLE);
                                            // A MINI_KIND thumbnail of the chosen video replaces
                                            // the add icon, and the play overlay becomes visible.
                                            imageAdd.setImageBitmap(ThumbnailUtils.createVideoThumbnail(filPath, MediaStore.Video.Thumbnails.MINI_KIND));
                                        }else {
                                            // Without a path, the add icon comes back and the
                                            // overlay is hidden.
                                            imagePlayerBtn.setVisibility(View.GONE);
                                            imageAdd.setImageDrawable(getResources().getDrawable(R.drawable.icon_addpic_unfocused));
                                        }
                                    }
                                    // Closed only when the query returned a cursor.
                                    c.close();
                                }
                            }
                        }
                    }else if(resultCode == RESULT_CANCELED){
                        // Cancel and any other result code each get their own toast.
                        Toast.makeText(this, "你取消视频上传", Toast.LENGTH_LONG).show();
                    }else{
                        Toast.makeText(this, "视频上传失败请重新上传", Toast.LENGTH_LONG).show();
                    }
            }

        }
    /**
     * Set from the picker result and read by the send button.
     */
    private String filPath;
        /**
         * Request code whose result appends path to Bimp.drr; request code 5 is the video picker.
         */
        private final static int TAKE_PICTURE = 0;
    /**
     * Handler on the thread that creates the activity, used in onResume for the delayed swap of
     * the send buttons.
     */
    private Handler mHandler = new Handler();
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        int number=74-s.length();

    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
