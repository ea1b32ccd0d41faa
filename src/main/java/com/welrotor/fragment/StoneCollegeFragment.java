/*
 * Shows a one-tab pager whose live tab is backed by a lazily created ColleageLiveFragment, and
 * fills a banner carousel from an advertisement query. onCreate registers a receiver for
 * "stone_colleage", onCreateView builds the pager and sends the ad request under key 317, and
 * onResume sets this fragment as the app's callback target. The reply is handled the same way
 * whether it comes through callBackSwitch or the receiver: link URLs are collected, views is
 * cleared, and initialize builds a looping or single-image carousel, or a default image is added
 * when the list is empty. Search results from onActivityResult go to the live fragment.
 */
package com.welrotor.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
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
import com.calmenia.lubieducation.home.bean.HomeImageBean;
import com.calmenia.lubieducation.home.ui.ViewFactory;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 功能介绍：石头大学
 */
public class StoneCollegeFragment extends BaseFragment implements View.OnClickListener {
    private TabLayout tabLayout;        //导航栏
    private TextView textSearch;    //搜索
    private View view;
    private ViewPager viewPager;
    /**
     * Created on first getItem and then reused, so onActivityResult can forward to the same
     * instance the pager shows.
     */
    private ColleageLiveFragment liveFragment;                //直播
    private ColleageTabClassFragment LectureFragment;         //讲座模块
    private ColleageTabTurtorFragment turtorFragment; //老师模块
    /**
     * Matched in onActivityResult, together with ColleageLiveFragment.SEARCH_RESULT_CODE, to
     * recognise a return from the search page.
     */
    public static final int SEARCH_REQUEST_CODE = 3; //搜索
    /**
     * Image views handed to the carousel; shared by both response handlers and cleared before each
     * rebuild so a second reply does not append to the first.
     */
    private List<ImageView> views = new ArrayList<ImageView>();
    private List<HomeImageBean> listImage; //banner 图片
    /**
     * Index into titles used by onActivityResult; it starts at 0, which selects the single title.
     */
    private int tabPosition; // 当前tab位置
    /**
     * Drives the page count, the tab text and which fragment getItem returns; getItem matches by
     * this text, so an entry other than "直播" gets a null page.
     */
    private String[] titles = {"直播"};
    private ImageView imgMyTurtor; //我的老师
    private CycleViewPager cycleViewPager;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it receives broadcasts for the
     * whole fragment lifetime, not only while the view exists.
     */
    private MyReceive receiver;
    /**
     * 监听滚动栏
     */
    private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {

        @Override
        public void onImageClick(String s, int i, View view) {

        }
    };

    /**
     * Pages are built from titles; one title gives one page.
     */
    class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            if ("直播".equals(titles[position])) {
                if (liveFragment == null) {
                    liveFragment = new ColleageLiveFragment();
                }
                // A new Bundle with the tab title is set on every getItem call, including when the
                // cached fragment is returned.
                Bundle bundleClass = new Bundle();
                bundleClass.putString("title", titles[position]);
                liveFragment.setArguments(bundleClass);
                return liveFragment;
            } else {
                return null;
            }
        }

        @Override
        public int getCount() {
            return titles.length;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        receiver = new MyReceive();
        IntentFilter intentFilter = new IntentFilter("stone_colleage");
        // The filter action must match the action checked in MyReceive.onReceive.
        getActivity().registerReceiver(receiver, intentFilter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_college, container, false);
        view.setFitsSystemWindows(true);
        initView(view);
        // Fires the ad request every time the view is created; the reply arrives later with key
        // 317.
        httpAdImage();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Makes the app instance call back into this fragment, which is how callBackSwitch
        // receives the key 317 response.
        ThinkCooApp.getInstance().setCallBackInter(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; a receiver left registered would outlive the
        // fragment.
        getActivity().unregisterReceiver(receiver);
    }

    private void initView(View view) {
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        // The child fragment manager is used because the pages are nested inside this fragment.
        MyPagerAdapter adapter = new MyPagerAdapter(getChildFragmentManager());
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // Keeps up to three pages on each side alive; with a single title only one page exists.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(adapter);
    }

    /**
     * Applies selected (true) or unselected (false) text size and colour to the tab's custom view,
     * which must contain a tv_tab TextView.
     */
    private void updateTabView(TabLayout.Tab tab, boolean flag) {
        TextView tv_tab = (TextView) tab.getCustomView().findViewById(R.id.tv_tab);
        if (flag) {
            tv_tab.setSelected(true);
            tv_tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimensionPixelSize(R.dimen.text_middle_m));
            tv_tab.setTextColor(getActivity().getResources().getColor(R.color.textcolor_tabselect));
        } else {
            tv_tab.setSelected(false);
            tv_tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimensionPixelSize(R.dimen.body1_14sp));
            tv_tab.setTextColor(getActivity().getResources().getColor(R.color.textcolor_tabunselect));
        }
    }

    /**
     * 功能介绍：回调结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        //搜索页面返回
        if (requestCode == SEARCH_REQUEST_CODE && resultCode == ColleageLiveFragment.SEARCH_RESULT_CODE) {

            // The search result goes to the live fragment only when the current tab is the live
            // tab.
            if (("直播").equals(titles[tabPosition])) {
                liveFragment.onActivityResult(requestCode, resultCode, intent);
            }

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }

    /**
     * 广告图片
     */
    private void httpAdImage() {
        LinkedHashMap< String, String > params = new LinkedHashMap< String, String >();
        // The only query parameter, type "1", is sent with the advertisement request.
        params.put("type","1");
        String url = Constant.URL.SERVER_LOGINURL + "queryadvertisement.json";
        TypeToken<BaseResponse<List<HomeImageBean>>> typeToken = new TypeToken<BaseResponse<List<HomeImageBean>>>(){};
        // Key 317 tags the request so both handlers can recognise the reply; the TypeToken tells
        // Gson to parse the body as BaseResponse<List<HomeImageBean>>.
        RequestNetBean< LinkedHashMap< String, String > > requestNetBean = new RequestNetBean< LinkedHashMap< String,
                                                                                                  String > >(
                getActivity(), url,params,317, false,1, typeToken, StoneCollegeFragment
                .class);
        ThinkCooApp.getInstance().get(requestNetBean);

    }

    @Override
    public void callBackSwitch(BaseResponse< ? > response) {
        // Status 1 is success; 0 (failure), -1 (system error) and -2 (session expired) only toast
        // the server message, and other statuses are ignored.
        final int KEY = response.getKey();
        int status = response.getStatus();
        switch (KEY) {
            case 317://首页广告返回
                if (0 == status) {//操作失败
                    WidgetTools.WT_Toast.showToast(getActivity(), response.getMsg(), Toast.LENGTH_SHORT);

                } else if (1 == status) {// 成功
                    if (response.getData() != null) {
                        // Unchecked cast that relies on the TypeToken given in httpAdImage having
                        // produced a List<HomeImageBean>.
                        listImage = (List<HomeImageBean>) response.getData();
                        if (listImage != null) {
                            // Each banner's link URL serves as the image source in initialize and
                            // is also passed to the carousel as its data list.
                            List<String> list = new ArrayList<String>();
                            for (int i = 0; i < listImage.size(); i++) {
                                //链接
                                list.add(listImage.get(i).getLinkUrl());
                            }
//都是连接
                            views.clear();
                            // The count picks the layout: 3 images give "1" (looping), 1 image
                            // gives "2" (static), and 0 images add the default drawable instead.
                            if (listImage.size() > 1) {//有多张图片
                                initialize(list, "1");
                            } else if (listImage.size() == 1) {//一张图片
                                initialize(list, "2");
                            } else {
                                //设置默认显示图片
                                RelativeLayout relativeLayout = (RelativeLayout) getActivity().findViewById(R.id.rl_cycle_viewpager);
                                ImageView imgDefault = new ImageView(getActivity());
                                imgDefault.setImageResource(R.drawable.bar01);//默认显示图片
                                // The int passed as height is in pixels, so the default banner is
                                // 164 px tall and full width.
                                relativeLayout.addView(imgDefault, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 164));
                            }
                        }

                    }
                } else if (-1 == status) {// 系统异常
                    WidgetTools.WT_Toast.showToast(getActivity(), response.getMsg(), Toast.LENGTH_SHORT);

                } else if ((-2) == status) {//session失效
                    WidgetTools.WT_Toast.showToast(getActivity(), response.getMsg(), Toast.LENGTH_SHORT);
                }
                break;
        }
    }

    /**
     * 初始化广告信息
     *
     * @param list 图片链接
     * @param flag "1" 多张图片，"2" 一张图片
     */
    private void initialize(List<String> list, String flag) {
        // The carousel is a fragment found in the activity's framework fragment manager, not in
        // this fragment's children, and is looked up again on each call.
        cycleViewPager = (CycleViewPager) getActivity().getFragmentManager()
                .findFragmentById(R.id.fragment_college_cycle_viewpager);
        if(flag.equals("1")){//一张图片以上
            // Pads the list with a copy of the last image in front and the first image behind, so
            // [A,B,C] becomes [C,A,B,C,A]: five views for three URLs, which lets the looping
            // carousel wrap from an end to its copy.
            views.add(ViewFactory.getImageView(getActivity(), list.get(list.size() - 1)));
            for (int i = 0; i < list.size(); i++) {
                views.add(ViewFactory.getImageView(getActivity(), list.get(i)));
            }
            views.add(ViewFactory.getImageView(getActivity(), list.get(0)));
            cycleViewPager.setCycle(true);
        }else if(flag.equals("2")){//只有一张图片

            // A single image gets no padding copies, and cycling is turned off.
            views.add(ViewFactory.getImageView(getActivity(), list.get(0)));
            cycleViewPager.setCycle(false);
        }
        // Views and URLs differ in length in the looping case (n+2 views, n URLs). After this call
        // the carousel is set to auto-advance every 3000 ms with centred indicator dots.
        cycleViewPager.setData(views, list, mAdCycleViewListener);
        //设置轮播
        cycleViewPager.setWheel(true);
        // 设置轮播时间
        cycleViewPager.setTime(3000);
        //设置圆点指示图标组居中显示
        cycleViewPager.setIndicatorCenter();

    }

    /**
     * Handles the key 317 reply delivered by broadcast in the same way as callBackSwitch, updating
     * the same listImage, views and carousel.
     */
    public class MyReceive extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("stone_colleage".equals(action)) {
                Bundle bundle = intent.getExtras();
                // Expects the extras to carry a serialized BaseResponse under "response".
                BaseResponse< ? > response = (BaseResponse< ? >) bundle.getSerializable("response");
                final int KEY = response.getKey();
                int status = response.getStatus();
                switch (KEY) {
                    case 317:
                        if (0 == status) {//操作失败
                            WidgetTools.WT_Toast.showToast(getActivity(), response.getMsg(), Toast.LENGTH_SHORT);

                        } else if (1 == status) {// 成功
                            if (response.getData() != null) {
                                listImage = (List<HomeImageBean>) response.getData();
                                if (listImage != null) {
                                    List<String> list = new ArrayList<String>();
                                    for (int i = 0; i < listImage.size(); i++) {

                                        list.add(listImage.get(i).getLinkUrl());
                                    }
//都是连接
                                    views.clear();
                                    // The same choice as in callBackSwitch: more than one image
                                    // loops, exactly one stays static, and none shows the default
                                    // drawable.
                                    if (listImage.size() > 1) {//有多张图片
                                        initialize(list, "1");
                                    } else if (listImage.size() == 1) {//一张图片
                                        initialize(list, "2");
                                    } else {
                                        //设置默认显示图片
                                        RelativeLayout relativeLayout = (RelativeLayout) getActivity().findViewById(R.id.rl_cycle_viewpager);
                                        ImageView imgDefault = new ImageView(getActivity());
                                        imgDefault.setImageResource(R.drawable.bar01);//默认显示图片
                                        relativeLayout.addView(imgDefault, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 164));
                                    }
                                }

                            }
                        } else if (-1 == status) {// 系统异常
                            WidgetTools.WT_Toast.showToast(getActivity(), response.getMsg(), Toast.LENGTH_SHORT);

                        } else if ((-2) == status) {//session失效
                            WidgetTools.WT_Toast.showToast(getActivity(), response.getMsg(), Toast.LENGTH_SHORT);
                        }
                        break;

                }
            }
        }
    }
}
