/*
 * Shows a grid of activity photo URLs taken from the launching intent and opens a full-screen
 * pager on the tapped photo. onCreate reads the screen width and copies the URLs into mList before
 * initView builds PhotoAdapter over that list. A tap wraps every URL in a NavigationBean, so the
 * pager receives the whole album together with the tapped index.
 */
package com.calmenia.lubieducation.classroom.ui;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.base.ui.BaseFragmentActivity;
import com.calmenia.lubieducation.classroom.adapter.PhotoAdapter;
import com.calmenia.lubieducation.classroom.bean.ClassRoomlBean;
import com.calmenia.lubieducation.common.widget.jazzypager.NavigationBean;
import com.calmenia.lubieducation.mall.core.EmptyViewController;
import com.calmenia.lubieducation.trade.ui.BigImagePhotoViewPage;
import com.calmenia.lubieducation.utils.Tools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PhotoAlbumActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener,View.OnClickListener{private GridView resourceGridView;
    private ImageView imgBack;
    private PhotoAdapter madapter;
    private List<String> mList=new ArrayList<String>();
    private EmptyViewController emptyViewController;
    /**
     * Screen width in pixels, read once in onCreate and passed to PhotoAdapter for sizing the
     * cells.
     */
    private int Width;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_photoalbum);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        Width = dm.widthPixels;
        // The intent must carry a ClassRoomlBean.FileBean under "list". Its activityImg URLs are
        // copied in order, so grid positions match their indexes.
        ClassRoomlBean.FileBean files=(ClassRoomlBean.FileBean) getIntent().getSerializableExtra("list");
        for(int i=0;i<files.getActivityImg().size();i++){
            mList.add(files.getActivityImg().get(i));
        }
        // initView runs after mList is filled, so the adapter starts with every photo.
        initView();
    }

    private void initView(){
        imgBack = (ImageView) findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);
        resourceGridView = (GridView) findViewById(R.id.resourceGridView);
        resourceGridView.setOnItemClickListener(this);
        madapter = new PhotoAdapter(this,mList,Width);
        resourceGridView.setAdapter(madapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        List<NavigationBean> cList=new ArrayList<NavigationBean>();

        // Builds one NavigationBean per URL in grid order with a null step flag, so the tapped
        // position also points at the same photo in the pager.
        for(int i=0;i<mList.size();i++){
            NavigationBean bean = new NavigationBean();
            bean.setImgUrl(mList.get(i));
            bean.setStepFlag(null);
            cList.add(bean);

        }

        Bundle bundle1=new Bundle();
        // The pager receives "forming" set to "1", the full image list under "imageList", and the
        // tapped index under "position".
        bundle1.putString("forming","1");
        bundle1.putSerializable("imageList",(Serializable)cList);
        bundle1.putInt("position",position);
        Tools.T_Intent.startActivity(this,BigImagePhotoViewPage.class,bundle1);
        // The fade animation is applied right after the start call so it covers the switch to the
        // pager.
        overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                // Back closes the activity through AppActivityManager.
                AppActivityManager.getAppActivityManager().finishActivity();
                break;

            default:
                break;
        }
    }

}
