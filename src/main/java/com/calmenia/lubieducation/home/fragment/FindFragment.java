/*
 * Shows five tiles that each start another activity, with an advert carousel above them fed from
 * the server. onCreateView inflates ac_find, wires the tiles through initView and sends the advert
 * request. The reply reaches callBackSwitch under key 317, which turns the adverts into picture
 * URLs and calls initialize to build the CycleViewPager pages, or adds a default picture when the
 * list is empty. Taps on a page go to mAdCycleViewListener, which reads the matching listImage
 * entry, so listImage must be set before initialize runs.
 */
package com.calmenia.lubieducation.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.ui.BaseFragment;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.common.widget.viewpagercycle.CycleViewPager;
import com.calmenia.lubieducation.getjob.ui.GetjobIndexActivity;
import com.calmenia.lubieducation.home.bean.HomeImageBean;
import com.calmenia.lubieducation.home.ui.HomeActivity;
import com.calmenia.lubieducation.home.ui.ViewFactory;
import com.calmenia.lubieducation.technologicalcooperation.ui.SearchResultActivity;
import com.calmenia.lubieducation.trade.ui.TradeIndexActivity;
import com.calmenia.lubieducation.train.ui.TrainIndexActivity;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.google.gson.reflect.TypeToken;
import com.welrotor.StoneCollegeActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class FindFragment extends BaseFragment implements View.OnClickListener {

    private ImageView ac_find_image01, ac_find_image02, ac_find_image03, ac_find_image04, ac_find_image05;
    private TextView ac_find_text01, ac_find_text02, ac_find_text03, ac_find_text04, ac_find_text05;



    // 轮播控件
    private CycleViewPager cycleViewPager;
    /**
     * Last advert list from the server; the carousel click listener indexes into it, so it must
     * stay in step with the pages built from it.
     */
    private List<HomeImageBean> listImage;
    /**
     * Pages handed to the carousel; cleared and refilled on each initialize.
     */
    private List<ImageView> views = new ArrayList<ImageView>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.ac_find, container, false);
        initView(inflate);
        // The request is sent once per view creation, so recreating the view fetches the adverts
        // again.
        httpAdImage();
        return inflate;
    }
    /**
     * Each tile's image gets this fragment as its click listener, and onClick tells the tiles
     * apart by view id; the captions are set in code.
     */
    private void initView(View inflate) {
        ac_find_image01= (ImageView)inflate. findViewById(R.id.ac_find_image01);
        ac_find_text01= (TextView)inflate.findViewById(R.id.ac_find_text01);
        ac_find_text01.setText("自贸区");
        ac_find_image01.setOnClickListener(this);
        ac_find_image02=(ImageView)inflate.findViewById(R.id.ac_find_image02);
        ac_find_text02=(TextView)inflate.findViewById(R.id.ac_find_text02);
        ac_find_text02.setText("找工作");
        ac_find_image02.setOnClickListener(this);
        ac_find_image03=(ImageView)inflate.findViewById(R.id.ac_find_image03);
        ac_find_text03= (TextView)inflate.findViewById(R.id.ac_find_text03);
        ac_find_image03.setOnClickListener(this);
        ac_find_text03.setText("找培训");
        ac_find_image04=(ImageView)inflate.findViewById(R.id.ac_find_image04);
        ac_find_text04=(TextView)inflate.findViewById(R.id.ac_find_text04);
        ac_find_image04.setOnClickListener(this);
        ac_find_text04.setText("找合作");
        ac_find_image04.setOnClickListener(this);
        ac_find_image05=(ImageView)inflate.findViewById(R.id.ac_find_image05);
        ac_find_text05=(TextView)inflate.findViewById(R.id.ac_find_text05);
        ac_find_image05.setOnClickListener(this);
        ac_find_text05.setText("石头学院");
        ac_find_image05.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each tile opens its activity with no extras; ids not listed here are ignored.
        switch (v.getId()){
            case R.id.ac_find_image01:
                //自贸区
                Tools.T_Intent.startActivity(getActivity(), TradeIndexActivity.class,null);
                break;
            case R.id.ac_find_image02:
                //找工作
                Tools.T_Intent.startActivity(getActivity(), GetjobIndexActivity.class,null);
                break;
            case R.id.ac_find_image03:
                //找培训
                Tools.T_Intent.startActivity(getActivity(), TrainIndexActivity .class,null);
                break;
            case R.id.ac_find_image04:
                //找合作
                Tools.T_Intent.startActivity(getActivity(), SearchResultActivity.class,null);
                break;
            case R.id.ac_find_image05:
                //石头学院
                Tools.T_Intent.startActivity(getActivity(), StoneCollegeActivity.class,null);

                break;
        default:
            break;
        }

    }

    /**
     * 获取轮播图
     */
    private void httpAdImage(){
        LinkedHashMap<String, String> maps = new LinkedHashMap<>();
        // The advert endpoint is appended to the login server base URL.
        String url= Constant.URL.SERVER_LOGINURL + "queryadvertisement.json";
        TypeToken<BaseResponse<List<HomeImageBean>>> typebean = new TypeToken<BaseResponse<List<HomeImageBean>>>(){};
        // 317 is the request key that callBackSwitch matches to recognise this reply; the
        // TypeToken makes the parser read the data as a list of HomeImageBean.
        RequestNetBean net = new RequestNetBean(getActivity(), url, maps,317, false,1,typebean, HomeActivity.class);
        ThinkCooApp.getInstance().get(net);
    }

    @Override
    public void callBackSwitch(BaseResponse<?> response) {
        int key = response.getKey();
        int status = response.getStatus();
        // Replies for other keys are ignored; status 1 carries the data, while 0, -1 and -2 each
        // show the server message as a toast.
        if(key==317){
            if(0 == status){
                WidgetTools.WT_Toast.showToast(getActivity(), response.getMsg(), Toast.LENGTH_SHORT);
            }else if(1 == status){
                if (response.getData() != null ) {
                    listImage = (List<HomeImageBean>)response.getData();
                    // An empty advert list shows the default picture.
                    if(null!=listImage){
                        List<String> imagesUrl = new ArrayList<String>();
                        for (int i = 0; i < listImage.size(); i++) {
                            imagesUrl.add(listImage.get(i).getPicPath());
                        }
					  /*** 图片轮播 **/
                        if(listImage.size()>1){
                            initialize(imagesUrl, "1");
                        }else if(listImage.size()==1){
                            initialize(imagesUrl, "2");
                        }else{
                            // The container is looked up on the activity rather than this
                            // fragment's view, and the picture is added 164 pixels high.
                            RelativeLayout layout = (RelativeLayout) getActivity().findViewById(R.id.ac_home_layy);
                            ImageView imageView = new ImageView(getActivity());//创建一个ImageView
                            imageView.setImageResource(R.drawable.bar01);//加载默认图片
                            layout.addView(imageView, new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.MATCH_PARENT, 164));
                        }

                    }
                }
            }else if(-1==status){
                WidgetTools.WT_Toast.showToast(getActivity(), response.getMsg(), Toast.LENGTH_SHORT);
            }else if(-2==status){
                WidgetTools.WT_Toast.showToast(getActivity(), response.getMsg(), Toast.LENGTH_SHORT);
            }
        }
    }
    /**
     * 广告轮播
     */
    private void initialize(List<String> imagesUrl, String flag) {
        // The carousel is a fragment in the activity's layout, found through the activity's
        // fragment manager.
        cycleViewPager = (CycleViewPager)getActivity().getFragmentManager()
                .findFragmentById(R.id.fragment_cycle_viewpager_contentt);
        // Clearing first keeps pages from an earlier reply from piling up.
        views.clear();
        /** 循环轮播 **/
        if (flag.equals("1")) {
            // For URLs A, B, C the pages become C, A, B, C, A, with an extra copy at each end
            // beside the real first and last pages.
            views.add(ViewFactory.getImageView(getActivity(), imagesUrl.get(imagesUrl.size() - 1)));
            for (int i = 0; i < imagesUrl.size(); i++) {
                views.add(ViewFactory.getImageView(getActivity(), imagesUrl.get(i)));

            }
            views.add(ViewFactory.getImageView(getActivity(), imagesUrl.get(0)));
            // 即 首尾添加一个view
            cycleViewPager.setCycle(true);
        }
        /** 静止不动 **/
        else if (flag.equals("2")) {
            // A single advert gets one page, and cycling is switched off.
            views.add(ViewFactory.getImageView(getActivity(), imagesUrl.get(0)));
            cycleViewPager.setCycle(false);
        }
        cycleViewPager.setData(views, imagesUrl, mAdCycleViewListener);
        cycleViewPager.setWheel(true);
        cycleViewPager.setTime(3000);
        cycleViewPager.setIndicatorCenter();
    }

    /** 图片轮播view的监听 **/
    private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {
        @Override
        public void onImageClick(String imageURL, int postion, View imageView) {
            // Only cycle mode follows links, so taps on a single-advert carousel do nothing.
            // Subtracting one matches the extra copy of the last advert placed before the first
            // real page; with adverts A, B, C, a tap at position 1 reads A's link.
            if (cycleViewPager.isCycle()) {
                String linkUrl = listImage.get(postion-1).getLinkUrl();
                // Null, empty or whitespace-only links are skipped.
                if(linkUrl != null && !linkUrl.trim().equals("")){
                    Tools.T_Intent.goProtocolAnalysis(getActivity(), linkUrl);
                }
            }
        }
    };

}
