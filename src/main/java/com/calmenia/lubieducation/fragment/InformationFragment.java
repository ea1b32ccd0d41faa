/*
 * Hosts a three-page information screen: a pager whose pages are chosen by three radio buttons,
 * with an underline that slides under the active button, plus a help button that opens a help
 * video and a feedback link. getInstance stores the parent pager and home fragment in static
 * fields that onCreateView hands to the page adapter, so getInstance must run before the view is
 * created. A preference flag read in onCreateView picks the start page. When that flag is set, the
 * first tab, the third tab and feedback open the home fragment's login dialog instead. Each tab
 * switch writes a leave entry for the old tab and then an enter entry for the new one to the user
 * log.
 */
package com.calmenia.lubieducation.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.calmenia.lubieducation.FeedBackActivity;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.global.BaseApplication;
import com.calmenia.lubieducation.manager.ULogManager;
import com.calmenia.lubieducation.mediaplayer.VideoActivity;
import com.calmenia.lubieducation.utils.SharePreferenceUtils;
import com.calmenia.lubieducation.view.NoScrollViewPager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 功能描述：首页最新资讯界面
 */
public class InformationFragment extends Fragment implements View.OnClickListener,
        ViewPager.OnPageChangeListener {
    /**
     * Built anew in every onCreateView; its fragment list decides what each pager position shows.
     */
    private IFMViewPagerAdapter mAdapter;
    private NoScrollViewPager mViewPager;
    private View mViewPagerLine;
    private View mInfoView;
    private RadioButton mRbFm;
    private RadioButton mRbJy;
    private RadioButton mRbYe;
    private final String mPageName = "InformationFragment";
    /**
     * Static, so every instance shares the values from the latest getInstance call; onCreateView
     * reads both when it builds the adapter.
     */
    private static NoScrollViewPager mParViewPager;
    private static HomeFragment mHomeFragment;

    /**
     * Pager positions, in the same order as the adapter's page list.
     */
    public static final int TAB_FMZS = 0;
    public static final int TAB_JYZX = 1;
    public static final int TAB_YEXJ = 2;
    /**
     * Set to this view's new-message icon in onCreateView and returned by getNewMsgView;
     * onDestroyView clears it only while it still points at this fragment's icon.
     */
    public static ImageView mIvNewMsg;
    private TextView mTitle;
    private FrameLayout mFlUserPicOrBack;
    private Button mHelp;
    /**
     * Read once per onCreateView; when true the pager starts on page 1 and the first tab, third
     * tab and feedback open the login dialog.
     */
    private boolean isSkip;
    /**
     * Queues the delayed help-video launch so that onDestroyView can drop it if it is still
     * pending.
     */
    private Handler mHandler = new Handler();

    public InformationFragment() {
    }

    public static InformationFragment getInstance(NoScrollViewPager parViewPager,
                                                  HomeFragment homeFragment) {
        InformationFragment informationFragment = new InformationFragment();
        // Written before returning, so these statics hold this call's arguments when onCreateView
        // later builds the adapter.
        mParViewPager = parViewPager;
        mHomeFragment = homeFragment;
        return informationFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInfoView = inflater.inflate(R.layout.fragment_information, container, false);

        mTitle = (TextView) mInfoView.findViewById(R.id.tv_title);
        mTitle.setVisibility(View.VISIBLE);
        mTitle.setText(R.string.information_title);
        mFlUserPicOrBack = (FrameLayout) mInfoView.findViewById(R.id.fl_user_pic_or_back);
        mFlUserPicOrBack.setVisibility(View.VISIBLE);
        mHelp = (Button) mInfoView.findViewById(R.id.iv_back_skip);
        mHelp.setText(R.string.information_help);
        mHelp.setVisibility(View.VISIBLE);
        // Resource 0 removes the background so the button shows as plain text, indented 20 px from
        // the left.
        mHelp.setBackgroundResource(0);
        mHelp.setPadding(20, 0, 0, 0);
        mHelp.setOnClickListener(this);

        TextView mFeedBack = (TextView) mInfoView.findViewById(R.id.tv_feedback);
        mFeedBack.setVisibility(View.VISIBLE);
        mFeedBack.setText(R.string.personal_center_setting_yjfk_text);
        mFeedBack.setOnClickListener(this);

        mViewPager = (NoScrollViewPager) mInfoView.findViewById(R.id.information_viewPager);
        mRbFm = (RadioButton) mInfoView.findViewById(R.id.information_fmzs);
        mRbJy = (RadioButton) mInfoView.findViewById(R.id.information_jyzx);
        mRbYe = (RadioButton) mInfoView.findViewById(R.id.information_yexj);
        mIvNewMsg = (ImageView) mInfoView.findViewById(R.id.iv_new_msg);
        mViewPagerLine = mInfoView.findViewById(R.id.imformation_viewpager_line);
        // ViewPager treats limits below 1 as 1, so one neighbour page on each side is still kept.
        mViewPager.setOffscreenPageLimit(0);

        mRbFm.setOnClickListener(this);
        mRbJy.setOnClickListener(this);
        mRbYe.setOnClickListener(this);

        // Turns off the analytics library's automatic activity timing, so this screen is timed
        // only through the onPageStart/onPageEnd pair in onResume and onPause.
        MobclickAgent.openActivityDurationTrack(false);

        // 设置适配器
        mAdapter = new IFMViewPagerAdapter(getChildFragmentManager(), mParViewPager, mHomeFragment, null);
        // The adapter is given a null refresh view, so it installs no refresh listener here.
        mViewPager.setAdapter(mAdapter);
        // 设置滑动监听
        mViewPager.setOnPageChangeListener(this);

        mViewPager.setNoScroll(true);

        isSkip = SharePreferenceUtils.getIsSkip(getActivity());

        DisplayMetrics metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mViewPagerLine.getLayoutParams();
        // The underline is one third of the screen width; on a 1080 px wide screen with isSkip set
        // it is 360 px wide and starts 360 px from the left, under the second tab.
        int width = metric.widthPixels / 3;
        if (isSkip) {
            mViewPager.setCurrentItem(1);
            params.setMargins(width, 0, 0, 0);
            params.width = width;
        } else {
            mViewPager.setCurrentItem(0);
            params.setMargins(0, 0, 0, 0);
            params.width = width;
        }
        mViewPagerLine.setLayoutParams(params);

        return mInfoView;
    }

    @Override
    public void onResume() {
        //MobclickAgent页面统计,此处的参数要与下面onPause的参数一致
        MobclickAgent.onPageStart(mPageName);

        super.onResume();
    }

    @Override
    public void onPause() {
        //MobclickAgent页面统计,此处的参数要与上面onResume的参数一致
        MobclickAgent.onPageEnd(mPageName);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Cancels a help-video launch still inside its 200 ms delay, whose runnable calls
        // getActivity and would otherwise run after the view is gone.
        mHandler.removeCallbacksAndMessages(null);
        // The identity check keeps a newer instance's icon, held in the same static field, from
        // being cleared.
        if (mInfoView != null && mIvNewMsg == mInfoView.findViewById(R.id.iv_new_msg)) {
            mIvNewMsg = null;
        }
        super.onDestroyView();
    }

    /**
     * Returns the laid-out width of the tab button at position, which is 0 before layout;
     * positions outside 0..2 fall back to the underline's own width.
     */
    private int getIndicatorWidth(int position) {
        int width = 0;
        switch (position) {
            case 0:
                width = mRbFm.getWidth();
                break;
            case 1:
                width = mRbJy.getWidth();
                break;
            case 2:
                width = mRbYe.getWidth();
                break;
            default:
                width = mViewPagerLine.getWidth();
                break;
        }
        return width;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.information_fmzs:
                // With isSkip set this tab cannot be opened; the login dialog is shown instead.
                if (isSkip) {
                    mHomeFragment.showLoginDialog();
                } else {
                    // Logs leaving the current tab before the switch, so the log reads leave-old
                    // then enter-new.
                    getLastItem();
                    mViewPager.setCurrentItem(0);
                    // The first page is fetched only while its mAge is empty; getFmzs returns the
                    // fragment the fragment manager attached, not necessarily the one first
                    // created.
                    if (mAdapter != null && mAdapter.getFmzs() != null &&
                            TextUtils.isEmpty(mAdapter.getFmzs().mAge)) {
                        mAdapter.getFmzs().getDataFromNet("http://203.0.113.10:8080/lbjy-project/getHelper.action?childId="
                                + SharePreferenceUtils.getNowBabyId(getActivity()), true);
                    }
                    ULogManager.writeUserLog(getActivity(), "P004," + "0," +
                            ULogManager.getCurTime());
                }
                break;
            case R.id.information_jyzx:
                // No isSkip check here, so this tab stays reachable in skip mode.
                getLastItem();
                mViewPager.setCurrentItem(1);
                ULogManager.writeUserLog(getActivity(), "P008," + "0," +
                        ULogManager.getCurTime());
                break;
            case R.id.information_yexj:
                if (isSkip) {
                    mHomeFragment.showLoginDialog();
                } else {
                    getLastItem();
                    mViewPager.setCurrentItem(2);
                    ULogManager.writeUserLog(getActivity(), "P005," + "0," +
                            ULogManager.getCurTime());
                }
                break;
            // The video starts 200 ms after the tap through mHandler; the intent carries an id,
            // the help title and a video URL as extras.
            case R.id.iv_back_skip:
                // 延时操作
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ULogManager.writeUserLog(getActivity(), "B095," + ULogManager.getCurTime());
                        // 跳转播放视频页面，传入指定的视频url
                        Intent videointent = new Intent();
                        videointent.putExtra("param_metadata_id", "9999");
                        videointent.putExtra("param_metadata_title", getActivity().getResources().getString(R.string.information_help));
                        videointent.putExtra("param_metadata__url", "http://203.0.113.20/help/help.mp4");
                        videointent.setClass(BaseApplication.getContext(), VideoActivity.class);
                        // Starting from the application context rather than an activity requires
                        // FLAG_ACTIVITY_NEW_TASK; SINGLE_TOP avoids a second copy when the video
                        // screen is already on top.
                        videointent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        BaseApplication.getContext().startActivity(videointent);
                    }
                }, 200L);
                break;
            case R.id.tv_feedback:
                // Logged before the isSkip check, so the tap is recorded even when the login
                // dialog opens.
                ULogManager.writeUserLog(getActivity(), "B094," + ULogManager.getCurTime());
                if (isSkip) {
                    mHomeFragment.showLoginDialog();
                } else {
                    startActivity(new Intent(BaseApplication.getContext(), FeedBackActivity.class));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Writes a leave entry with "1," for the page currently shown; an index outside 0..2 writes
     * nothing. Callers run it before setCurrentItem so it still sees the old page.
     */
    private void getLastItem() {
        int item = mViewPager.getCurrentItem();
        String lastItem = null;
        switch (item) {
            case 0:
                lastItem = "P004,";
                break;
            case 1:
                lastItem = "P008,";
                break;
            case 2:
                lastItem = "P005,";
                break;
            default:
                break;
        }
        if (lastItem != null) {
            ULogManager.writeUserLog(getActivity(), lastItem + "1," + ULogManager.getCurTime());
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int position, float percent, int width) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mViewPagerLine.getLayoutParams();
        // The offset uses the middle button's width for every step, so the tabs are taken to be
        // equally wide: with 360 px buttons, position 0 at percent 0.5 gives a 180 px margin. The
        // width jumps to the button at position instead of blending between two.
        params.setMargins((int) (mRbJy.getWidth() * (position + percent)), 0, 0, 0);
        params.width = getIndicatorWidth(position);
        mViewPagerLine.setLayoutParams(params);
    }

    @Override
    public void onPageSelected(int arg0) {

    }

    /**
     * Fragment的ViewPager的Adapter
     */
    class IFMViewPagerAdapter extends FragmentPagerAdapter {

        /**
         * List order sets page order: page 0 is fmzs, 1 is jyzx, 2 is yexj. instantiateItem puts
         * the instance the fragment manager attached at each position into the list.
         */
        ArrayList<Fragment> list = new ArrayList<Fragment>();
        /**
         * Kept as a field so the refresh listener can reach it; list entry 0 may later be replaced
         * by the instance the fragment manager returns.
         */
        final InformationFMZS mFmzs = new InformationFMZS();

        /**
         * Each page gets its list index as the "index" argument before the pager first asks for
         * it.
         */
        public IFMViewPagerAdapter(FragmentManager fm, NoScrollViewPager mParViewPager,
                                   HomeFragment homeFragment, ImageView refresh) {
            super(fm);
            final InformationJYZX jyzx = InformationJYZX.getInstance(homeFragment);
            final InformationYEXJ yexj = InformationYEXJ.getInstance(mParViewPager, homeFragment);
            list.add(mFmzs);
            list.add(jyzx);
            list.add(yexj);
            for (int i = 0; i < list.size(); i++) {
                Fragment fragment = list.get(i);
                Bundle bundle = new Bundle();
                bundle.putInt("index", i);
                fragment.setArguments(bundle);
            }
            // Only a non-null refresh view gets a listener that reloads the page currently shown;
            // that listener calls the fragments created here, not any later replacements stored in
            // the list.
            if (refresh != null) {
                refresh.setVisibility(View.VISIBLE);
                refresh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (mViewPager.getCurrentItem()) {
                            case 0:
                                mFmzs.getDataFromNet("http://203.0.113.10:8080/lbjy-project/getHelper.action?childId="
                                        + SharePreferenceUtils
                                        .getNowBabyId(getActivity()), true);
                                break;
                            case 1:
                                jyzx.getTypeDataFromNet();
                                break;
                            case 2:
                                yexj.getTypeDataFromNet();
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // FragmentPagerAdapter can return a fragment the manager already holds for this
            // position without calling getItem; storing it keeps getItem and getFmzs pointing at
            // the attached page.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            list.set(position, fragment);
            return fragment;
        }

        public InformationFMZS getFmzs() {
            // Casts entry 0, which the constructor filled with an InformationFMZS and
            // instantiateItem refills with the attached page.
            return (InformationFMZS) list.get(0);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        /**
         * Left empty without calling super, so pages are never detached and stay alive once
         * created.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }

    /**
     * Returns the view from the most recent onCreateView; it is null before the first one and
     * after that view is destroyed.
     */
    public static ImageView getNewMsgView() {
        return mIvNewMsg;
    }

}
