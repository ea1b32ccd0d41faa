/*
 * Scans the device's image store for JPEG and PNG files on a worker thread, groups them by the
 * name of the folder holding each file, and shows one grid cell per folder. The worker fills
 * mGruopMap and then posts SCAN_OK to mHandler, which runs on the main thread, closes the progress
 * dialog and turns the map into folder summaries for GridGroupAdapter. Tapping a folder sends that
 * folder's images, together with the caller tag, picNums, desc and id, on to
 * ImageGalleryFileActivity. onCreate reads its extras bundle without a null check, so the
 * launching intent must carry extras.
 */
package com.calmenia.lubieducation.personal.ui;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.common.widget.gallery.GridChildImageBean;
import com.calmenia.lubieducation.common.widget.gallery.GridGroupAdapter;
import com.calmenia.lubieducation.common.widget.gallery.GridImageBean;
import com.calmenia.lubieducation.utils.Tools;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * @Description : 相册
 */
public class ImageGalleryActivity extends BaseActivity implements View.OnClickListener {
    private ImageView img_back;
    private TextView tv_titleName;
    //呈现分组的GridView
    private GridView mGroupGridView;
    //按文件夹名分组存储图片
    private HashMap<String, List<GridChildImageBean>> mGruopMap = new HashMap<String, List<GridChildImageBean>>();
    /**
     * Its index matches the grid position used in the click listener, and the handler replaces it
     * once the scan ends.
     */
    private List<GridImageBean> list = new ArrayList<GridImageBean>();
    private GridGroupAdapter adapter;
    private ProgressDialog mProgressDialog;
    private static final int SCAN_OK = 1;
    /**
     * Holds the selection limit, which is only passed on from here; getInt gives 0 when the extra
     * is absent.
     */
    private int picNums = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_gallery);
        forming = this.getIntent().getExtras().getString("froming");
        picNums = this.getIntent().getExtras().getInt("picNums");
        desc = this.getIntent().getExtras().getString("desc");
        // Other callers leave courseId null, and that null is still put into the bundle under
        // "id".
        if ("ClassAddResourceActivity".equals(forming))
            courseId = this.getIntent().getExtras().getString("id");
        initview();
        getImages();

    }

    private void initview() {
        mGroupGridView = (GridView) findViewById(R.id.ac_gallery_grid);
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        tv_titleName = (TextView) findViewById(R.id.tv_titleName);
        tv_titleName.setText("选择相册");
        mGroupGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                List<GridChildImageBean> childList = mGruopMap.get(list.get(position).getFolderName());
                Bundle bundle = new Bundle();
                // The cast holds because every list in the map is an ArrayList created in the
                // scan, which makes it usable with putSerializable.
                bundle.putSerializable("data", (ArrayList) childList);
                bundle.putString("froming", forming);
                bundle.putInt("picNums", picNums);
                bundle.putString("desc", desc);
                bundle.putString("id", courseId);
                Tools.T_Intent.startActivity(ImageGalleryActivity.this, ImageGalleryFileActivity.class, bundle);
            }
        });
    }


    /**
     * Built as a field on the main thread with the no-argument constructor, so it uses the main
     * looper and can touch views that the worker thread must not.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SCAN_OK:
                    //关闭进度条
                    mProgressDialog.dismiss();
                    // The map is complete here because the worker sends SCAN_OK only after the
                    // cursor loop has ended.
                    list = subGroupOfImage(mGruopMap);
                    adapter = new GridGroupAdapter(ImageGalleryActivity.this, list, mGroupGridView);
                    mGroupGridView.setAdapter(adapter);
                    break;
            }
        }

        ;
    };
    private String forming;
    private String desc = "";
    private String courseId;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                AppActivityManager.getAppActivityManager().finishActivity();
                break;
            default:
                break;
        }

    }

    /**
     * 利用ContentProvider扫描手机中的图片，此方法在运行在子线程中
     */
    private void getImages() {
        // Without mounted storage no dialog is shown and mProgressDialog stays null, which is why
        // onDestroy checks it.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
            return;
        }

        //显示进度条
        mProgressDialog = ProgressDialog.show(this, null, "正在加载...");

        new Thread(new Runnable() {

            @Override
            public void run() {

                Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                ContentResolver mContentResolver = ImageGalleryActivity.this.getContentResolver();

                //只查询jpeg和png的图片
                Cursor mCursor = mContentResolver.query(mImageUri, null,
                        MediaStore.Images.Media.MIME_TYPE + "=? or "
                                + MediaStore.Images.Media.MIME_TYPE + "=?",
                        new String[]{"image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_MODIFIED);

                while (mCursor.moveToNext()) {
                    //获取图片的路径
                    String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    //根据图片路径获取图片对象
                    File file = new File(path);
                    //组装孩子对象
                    GridChildImageBean bean = new GridChildImageBean();
                    bean.setImagePath(path);
                    bean.setImageName(file.getName());
                    // The size is stored as the byte count in text; File.length() gives 0 for a
                    // file it cannot read.
                    bean.setImageSize(file.length() + "");
                    //获取所属文件夹名字
                    String parentName = file.getParentFile().getName();
                    //根据文件夹名字获取文件夹里面的所有孩子图片数据
                    List<GridChildImageBean> childList = mGruopMap.get(parentName);
                    //第一次孩子为空
                    if (childList == null) {
                        // The first image found in a folder creates that folder's list; later
                        // images in it are appended below.
                        childList = new ArrayList<GridChildImageBean>();
                        childList.add(bean);
                        mGruopMap.put(parentName, childList);
                    } else {
                        childList.add(bean);
                    }
                }
                // The cursor is closed before the handler is told, so the query is released even
                // though the map lives on.
                mCursor.close();
                //通知Handler扫描图片完成
                mHandler.sendEmptyMessage(SCAN_OK);

            }
        }).start();
    }

    /**
     * 组装分组界面GridView的数据源，因为我们扫描手机的时候将图片信息放在HashMap中
     * 所以需要遍历HashMap将数据组装成List
     */
    private List<GridImageBean> subGroupOfImage(HashMap<String, List<GridChildImageBean>> mGruopMap) {
        // With no images the result is null rather than an empty list, and the handler still
        // passes it to the adapter.
        if (mGruopMap.size() == 0) {
            return null;
        }
        List<GridImageBean> list = new ArrayList<GridImageBean>();
        // HashMap order is unspecified, so folder order in the grid does not follow scan order.
        Iterator<Map.Entry<String, List<GridChildImageBean>>> it = mGruopMap.entrySet().iterator();
        while (it.hasNext()) {
            GridImageBean mImageBean = new GridImageBean();
            Map.Entry<String, List<GridChildImageBean>> entry = it.next();
            String key = entry.getKey();
            List<GridChildImageBean> value = entry.getValue();
            mImageBean.setFolderName(key);
            mImageBean.setImageCounts(value.size());
            // Lists are never empty because each one is created with a first image, and that image
            // is the oldest-modified one in the folder.
            mImageBean.setTopImagePath(value.get(0).getImagePath());//获取该组的第一张图片

            list.add(mImageBean);
        }
        return list;

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with resumeAnalyze in onResume, and matches the same hooks in the folder detail
        // screen.
        ThinkCooApp.getInstance().pauseAnalyze(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ThinkCooApp.getInstance().resumeAnalyze(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The scan may end after this screen is gone (the phone turned): its dialog goes with the
        // screen, so the dismiss on SCAN_OK finds it closed instead of a window no longer there.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }
}
