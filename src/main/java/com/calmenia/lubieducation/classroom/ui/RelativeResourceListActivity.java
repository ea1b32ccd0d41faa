/*
 * Lists the resource files passed in as JSON in the "list" extra and opens the one the user taps.
 * When the type is "3" or authority is granted, a URL ending in pdf goes to RemotePDFActivity; any
 * other file is downloaded with FileLoaderTools under action id 407, and localAsyCallback opens
 * the returned string in a system app. Otherwise the user only sees a pay message. A receiver for
 * "downloadrefresh" broadcasts also opens a path. Every tap on a file item without activity images
 * also sends a resource-number update.
 */
package com.calmenia.lubieducation.classroom.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.ResponseEntity;
import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.base.ui.BaseFragmentActivity;
import com.calmenia.lubieducation.classroom.adapter.ClassRoomDetailAdapter;
import com.calmenia.lubieducation.classroom.bean.ClassRoomlBean;
import com.calmenia.lubieducation.common.net.FileLoaderTools;
import com.calmenia.lubieducation.mall.core.EmptyViewController;
import com.calmenia.lubieducation.mall.core.MethodUtil;
import com.calmenia.lubieducation.new_soft_schedule.base.ThinkcooLog;
import com.calmenia.lubieducation.utils.FileUtils;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import com.calmenia.lubieducation.common.finals.Constant;

public class RelativeResourceListActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    private ListView listView;
    private List<ClassRoomlBean.FileBean> mList = new ArrayList<>();
    private ClassRoomDetailAdapter madapter;
    private EmptyViewController emptyViewController;
    private ImageView imgBack;
    private MyReceive receiver = null;
    private String mType;
    private boolean isAuthority = false;
    private String payType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_relative_resourcelist);

        // The "list" extra must hold a JSON array of FileBean, because initView calls mList.size()
        // on whatever Gson returns.
        String data = getIntent().getStringExtra("list");
        // The "type" extra must be set, because onItemClick calls mType.equals without a null
        // check.
        mType = getIntent().getStringExtra("type");
        isAuthority = getIntent().getBooleanExtra("authority", false);
        payType = getIntent().getStringExtra("payType");

        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds FileBean
        // objects instead of plain maps.
        Type type = new TypeToken<List<ClassRoomlBean.FileBean>>() {
        }.getType();
        mList = new Gson().fromJson(data, type);
        initView();

        receiver = new MyReceive();
        IntentFilter intentfilter = new IntentFilter("downloadrefresh");
        // After registration, each "downloadrefresh" broadcast from this app opens the file named
        // by its "path" extra in a system app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, intentfilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // Below API 33 the receiver only accepts broadcasts from senders holding
            // Constant.RECEIVER_PERMISSION. With a null handler, onReceive runs on the main
            // thread.
            registerReceiver(receiver, intentfilter, Constant.RECEIVER_PERMISSION, null);
        }

    }

    private void initView() {

        imgBack = (ImageView) findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        madapter = new ClassRoomDetailAdapter(this, mList);
        listView.setAdapter(madapter);
        emptyViewController = EmptyController(this, listView);
        // An empty list shows the empty view instead of the ListView rows.
        if (mList.size() == 0) {
            emptyViewController.showEmpty();
        } else {
            emptyViewController.dismissEmptyView();
        }
    }

    public class MyReceive extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            ThinkcooLog.e(TAG, "onReceive===" + intent.getAction());
            if ("downloadrefresh".equals(intent.getAction())) {
                String path = intent.getStringExtra("path");
                // If no installed app can open the file at the broadcast's path, the user gets the
                // soft_noApplication toast.
                if (!Tools.T_Intent.openFileBySystemApp(RelativeResourceListActivity.this, path)) {
                    WidgetTools.WT_Toast.showToast(mContext, getResources().getString(R.string.soft_noApplication), Toast.LENGTH_LONG);
                }
            }
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        ClassRoomlBean.FileBean fileBean = mList.get(position);
        // Items with a non-null activity image list never open a file. A non-empty list opens
        // PhotoAlbumActivity, and the early return also skips the resource-number update.
        if (fileBean.getActivityImg() != null) {
            if (fileBean.getActivityImg().size() > 0) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("list", fileBean);
                Tools.T_Intent.startActivity(this, PhotoAlbumActivity.class, bundle);
            }
            return;
        }
        String url = "";
        String fileType = "";
        if (mType.equals("3")) {
            url = fileBean.getFileUrl();
            // The file type is taken from the last three characters of the URL. For example,
            // ".../notes.pdf" gives "pdf", while ".../slides.pptx" gives "ptx" and is downloaded.
            fileType = url.substring(url.toString().length() - 3);
            // The local path is SDPATH plus the URL's last segment, so ".../files/notes.docx" is
            // saved as SDPATH + "notes.docx".
            String path = FileUtils.File_SD.SDPATH + url.substring(url.lastIndexOf('/') + 1);
            if ("pdf".equalsIgnoreCase(fileType)) {
                Bundle bd = new Bundle();
                bd.putString("imageLinkUrl", url);
                bd.putString("title", fileBean.getFileName());
                Tools.T_Intent.startActivity(this, RemotePDFActivity.class, bd);
            } else {
                // Action id 407 is the id that localAsyCallback switches on to handle the finished
                // download.
                FileLoaderTools.getInstance().download(fileBean.getFileUrl(), path, 1, 407, "", 1, localAsyCallback, 1, RelativeResourceListActivity.class);
            }
        } else {
            if (!isAuthority) {
                // Without authority, and with a type other than "3", the user only gets the pay
                // toast.
                application();
            } else {

                url = fileBean.getFileUrl();
                fileType = url.substring(url.toString().length() - 3);
                String path = FileUtils.File_SD.SDPATH + url.substring(url.lastIndexOf('/') + 1);

                if ("pdf".equalsIgnoreCase(fileType)) {
                    Bundle bd = new Bundle();
                    bd.putString("imageLinkUrl", url);
                    bd.putString("title", fileBean.getFileName());
                    Tools.T_Intent.startActivity(this, RemotePDFActivity.class, bd);
                } else {
                    FileLoaderTools.getInstance().download(fileBean.getFileUrl(), path, 1, 407, "", 1, localAsyCallback, 1, RelativeResourceListActivity.class);
                }
            }
        }
        // The resource count update is sent on every file click, including when only the pay
        // message was shown.
        new MethodUtil<RelativeResourceListActivity>().httpUpdateResourcesNumber(this, RelativeResourceListActivity.class, fileBean.getId(), "1");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                AppActivityManager.getAppActivityManager().finishActivity();
                break;

            default:
                break;
        }
    }

    /**
     * Shows the detail_pay_msg text as a long toast instead of opening the file.
     */
    private void application() {
        WidgetTools.WT_Toast.showToast(this,
                getString(R.string.detail_pay_msg),
                Toast.LENGTH_LONG);
    }

    protected AjaxCallBack localAsyCallback = new AjaxCallBack() {

        @Override
        public void progress(ResponseEntity entiry, int currentProgress) {

        }

        @Override
        public void callBack(ResponseEntity entiry) {
            ThinkcooLog.e(TAG, "callBack  entiry==" + entiry);
            // A null entity, empty content or a status of -1 skips the parsing and shows the
            // net_error toast.
            if (entiry != null && !TextUtils.isEmpty(entiry.getContentAsString()) && entiry.getStatus() != -1) {
                switch (entiry.getConfig().getActionId()) {
                    case 407:
                        // The response JSON's own "status" decides how "data" is read. For 0, it
                        // is read as a string, and an empty value counts as null; for any other
                        // status, Gson converts it. A non-empty string is opened in a system app,
                        // otherwise the downFail toast is shown.
                        if (entiry.getStatus() == 0) {
                            String string = entiry.getContentAsString();
                            Gson gson = new Gson();
                            String asString = null;
                            JsonObject parse = new JsonParser().parse(string).getAsJsonObject();

                            if (parse.get("status").getAsInt() == 0) {
                                asString = parse.get("data").getAsString();
                                if (asString.equals("")) {
                                    asString = null;
                                }
                            } else {
                                asString = gson.fromJson(parse.get("data"),
                                        new TypeToken<String>() {
                                        }.getType());
                            }
                            if (asString != null && !asString.equals("")) {
                                boolean result = Tools.T_Intent.openFileBySystemApp(RelativeResourceListActivity.this, asString);
                                if (!result) {
                                    WidgetTools.WT_Toast.showToast(mContext, getResources().getString(R.string.soft_noApplication), Toast.LENGTH_LONG);

                                }
                            } else {
                                WidgetTools.WT_Toast.showToast(RelativeResourceListActivity.this, getResources().getString(R.string.downFail), Toast.LENGTH_SHORT);

                            }
                        } else {
                            // A non-zero entity status means the download failed, so the user gets
                            // the downFail toast.
                            WidgetTools.WT_Toast.showToast(RelativeResourceListActivity.this, getResources().getString(R.string.downFail), Toast.LENGTH_SHORT);

                        }
                        break;
                }
            } else {
                WidgetTools.WT_Toast.showToast(mContext, mContext.getResources().getString(R.string.net_error), Toast.LENGTH_SHORT);
            }
        }

        @Override
        public boolean stop() {
            return false;
        }

    };
}
