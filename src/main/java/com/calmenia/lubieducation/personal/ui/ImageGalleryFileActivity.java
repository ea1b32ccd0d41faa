/*
 * Shows the images of one folder as a grid, offers a camera cell at position 0 for most callers,
 * and lets the user pick images in single or multiple mode depending on the caller tag. On
 * "complete" the selection is wrapped into FilesBrowseBean records, checked against picNums, and
 * handed to ThinkCooApp.upLoadForBack with either courseId or desc. A photo taken through the
 * camera cell comes back in onActivityResult and is sent through the same call. initview must run
 * before intData, because intData sets the listener and adapter on mGridView.
 */
package com.calmenia.lubieducation.personal.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.calmenia.lubieducation.common.widget.CreateBmpFactory;
import com.calmenia.lubieducation.common.widget.gallery.GridChildImageBean;
import com.calmenia.lubieducation.common.widget.gallery.ImageGalleyAdapter;
import com.calmenia.lubieducation.softschedule.bean.FilesBrowseBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description : 相册详情
 */
public class ImageGalleryFileActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Holds the selection state; the complete button reads it through getSelectItemsAll.
     */
    private ImageGalleyAdapter adapter;
    private List<GridChildImageBean> list;
    private TextView tv_titleComplete;
    private ImageCallBack imageCallBack;
    private TextView tv_titleName;
    private ImageView img_back;
    private GridView mGridView;
    private String froming;
    private CreateBmpFactory mCreateBmpFactory;
    private String desc = "";
    private String courseId;
    int picNums;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_gallery_file);
        initview();
        intData();
    }

    private void intData() {
        Bundle bundle = this.getIntent().getExtras();
        list = (List<GridChildImageBean>) bundle.getSerializable("data");
        froming = bundle.getString("froming");
        picNums = bundle.getInt("picNums");
        desc = bundle.getString("desc");
        // Only this caller gets a courseId; for every other caller it stays null and desc is sent
        // instead.
        if ("ClassAddResourceActivity".equals(froming))
            courseId = getIntent().getExtras().getString("id");
        if (list != null)
            if (isShowCamare(froming)) {
                // The null entry is the camera cell, so image i of the folder now sits at grid
                // position i + 1.
                list.add(0, null);
            }

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Only position 0 is handled here, and only when the camera cell exists; for
                // callers without it a tap on the first image does nothing in this listener.
                if (0 == position) {
                    if (isShowCamare(froming)) {
                        // Request code 2 matches the case in location that opens the camera.
                        authorityPermissions(2);
                    }
                }

            }
        });
        //判断显示多选单选
        if ("CaptureActivity".equals(froming)) {
            mGridView
                    .setChoiceMode(GridView.CHOICE_MODE_SINGLE);
        } else if ("CoursewareInfo".equals(froming) || "TaskUpLoadActivity".equals(froming)) {
            mGridView
                    .setChoiceMode(GridView.CHOICE_MODE_MULTIPLE);

        } else if ("HarvestAdd".equals(froming) || "SellGoodsDetailsWrite".equals(froming) || "CreateActiviActivity".equals(froming)) {
            mGridView
                    .setChoiceMode(GridView.CHOICE_MODE_MULTIPLE);
        } else if ("ClassAddResourceActivity".equals(froming)) {
            mGridView
                    .setChoiceMode(GridView.CHOICE_MODE_MULTIPLE);
        }

        adapter = new ImageGalleyAdapter(this, list,picNums);
        // For these two tags isShowCamare is already false, so no placeholder was inserted, and
        // the adapter is told not to draw a camera cell either.
        if ("HarvestAdd".equals(froming) || "SellGoodsDetailsWrite".equals(froming)) {
            adapter.setShowCamare(false);
        }
        mGridView.setAdapter(adapter);

    }


    @Override
    protected void location(int requestCode) {
        // Code 1 is accepted but does nothing; only 2 starts the camera.
        switch (requestCode) {
            case 1:
                break;
            case 2:
                mCreateBmpFactory.OpenCamera(this);
                break;
        }
    }

    private void initview() {
        mCreateBmpFactory = new CreateBmpFactory(this);
        mGridView = (GridView) findViewById(R.id.ac_gallery_child_grid);
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        tv_titleComplete = (TextView) findViewById(R.id.tv_titleComplete);
        tv_titleComplete.setVisibility(View.VISIBLE);
        tv_titleComplete.setOnClickListener(this);
        tv_titleName = (TextView) findViewById(R.id.tv_titleName);
        tv_titleName.setText("选择照片");


    }


    /**
     * Each selected image becomes one record with dbId -1, file type "-1" and its own path as
     * thumbnail; a null or empty input gives an empty list, so two selections give two records.
     */
    private List<FilesBrowseBean> packFiles(List<GridChildImageBean> data) {
        List<FilesBrowseBean> listData = new ArrayList<FilesBrowseBean>();
        if (data != null && data.size() > 0) {
            for (GridChildImageBean bean : data) {
                FilesBrowseBean temp = new FilesBrowseBean();
                temp.setDbId(-1);
                temp.setFileName(bean.getImageName());
                temp.setFilePath(bean.getImagePath());
                temp.setFileSize(bean.getImageSize());
                temp.setThumbnailPath(bean.getImagePath());
                temp.setFileType("-1");
                listData.add(temp);
            }
        }
        return listData;
    }

    /**
     * Produces at most one record, and an empty list when the path is empty or the file does not
     * exist yet.
     */
    private List<FilesBrowseBean> packFile(String filePath) {
        List<FilesBrowseBean> listData = new ArrayList<FilesBrowseBean>();
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists()) {
                FilesBrowseBean temp = new FilesBrowseBean();
                temp.setDbId(-1);
                temp.setFileName(file.getName());
                temp.setFilePath(filePath);
                temp.setFileSize(file.length() + "");
                temp.setFileType("-1");
                listData.add(temp);
            }
        }
        return listData;
    }


    /**
     * A null or empty tag shows the camera; among named tags, only HarvestAdd,
     * SellGoodsDetailsWrite and Identity hide it.
     */
    private boolean isShowCamare(String fromActivity) {
        if (TextUtils.isEmpty(fromActivity)) {
            return true;
        } else {
            if ("HarvestAdd".equals(froming) || "SellGoodsDetailsWrite".equals(froming) || "Identity".equals(froming))
                return false;
            else
                return true;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                AppActivityManager.getAppActivityManager().finishActivity();
                break;
            case R.id.tv_titleComplete:
                List<FilesBrowseBean> data = packFiles(adapter.getSelectItemsAll());
                // With picNums 3, four selections give the toast and nothing is uploaded. A
                // missing extra makes picNums 0, so any non-empty selection is rejected.
                if(data.size()>picNums){
                Toast.makeText(mContext,"您最多只能选择"+picNums+"张",Toast.LENGTH_SHORT).show();
                }else if("ClassAddResourceActivity".equals(froming)){
                    ThinkCooApp.getInstance().upLoadForBack(this,froming,data,courseId,null);
                }
                else{
                    ThinkCooApp.getInstance().upLoadForBack(this,froming,data,desc,null);
                }
                break;
            default:
                break;
        }

    }


    @Override
    protected void onPause() {
        super.onPause();
        ThinkCooApp.getInstance().pauseAnalyze(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ThinkCooApp.getInstance().resumeAnalyze(this);
    }

    public interface ImageCallBack {
        void getPaths(List<GridChildImageBean> list);
    }

    public void getCallBack(ImageCallBack callBack) {
        this.imageCallBack = callBack;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with request code 10 is handled, so a cancelled capture or any
        // other request is ignored.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            String filePath = mCreateBmpFactory.getBitmapFilePath(requestCode, resultCode, data);
            List<FilesBrowseBean> listData = packFile(filePath);
            // A failed capture gives an empty list and nothing is uploaded; on success the single
            // photo goes out with desc, like the default branch in onClick.
            if (filePath != null && listData.size() > 0)
                ThinkCooApp.getInstance().upLoadForBack(this, froming, listData, desc, null);

        }
    }
}
