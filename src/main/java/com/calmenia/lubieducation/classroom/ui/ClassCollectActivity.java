/*
 * Shows a two-page tabbed screen whose pages are TabFragment instances built by the inner
 * MyPagerAdapter, one per entry in titles. init sets up the title bar and then links TabLayout and
 * ViewPager both ways: swiping a page updates the selected tab through
 * TabLayoutOnPageChangeListener, and tapping a tab moves the pager without animation. The adapter
 * appends every fragment it builds to the fragments list, which onRestoreInstanceState walks with
 * one transaction per entry. Tapping the back image closes the screen through AppActivityManager.
 */
package com.calmenia.lubieducation.classroom.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.base.ui.BaseFragmentActivity;
import com.calmenia.lubieducation.new_soft_schedule.base.ThinkcooLog;

import java.util.ArrayList;

public class ClassCollectActivity extends BaseFragmentActivity implements View.OnClickListener {
    private RelativeLayout titleRe;
    private RelativeLayout actionRe;
    private ImageView img_back;
    private TextView tv_titleName;
    private ImageView iv_titleComplete;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;
    /**
     * Filled only by MyPagerAdapter.getItem and never cleared, so a page built twice appears
     * twice.
     */
    private ArrayList<TabFragment> fragments = new ArrayList<>();
    /**
     * Its length sets getCount, and each index supplies both the tab label and the "title"
     * argument of that page's fragment.
     */
    private String[] titles = {"我的收藏","播放历史"};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_classroomtwo);
        init();
    }

    private void init() {
        titleRe = (RelativeLayout) findViewById(R.id.titleRe);
        actionRe = (RelativeLayout) findViewById(R.id.actionRe);
        titleRe.setVisibility(View.VISIBLE);
        actionRe.setVisibility(View.GONE);
        img_back = (ImageView) findViewById(R.id.img_back);
        tv_titleName = (TextView) findViewById(R.id.tv_titleName);
        tv_titleName.setText(R.string.classcollect);
        img_back.setOnClickListener(this);

        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The cast relies on the tab strip being the TabLayout's first child; SHOW_DIVIDER_MIDDLE
        // draws the line drawable only between tabs, not at the ends.
        LinearLayout linearLayout = (LinearLayout) tabLayout.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(this, R.drawable.line_vertical));
        //设置适配器
        MyPagerAdapter myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        // Builds one tab per adapter page, labelled by getPageTitle, before the pager itself
        // receives the adapter.
        tabLayout.setTabsFromPagerAdapter(myPagerAdapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Passing false makes the pager jump straight to the page, so no scroll animation
                // plays between tabs.
                viewPager.setCurrentItem(tab.getPosition(), false);// 去掉切换动画
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Tab 0 always has position 0, so this asks for the first page; it runs before setAdapter.
        viewPager.setCurrentItem(tabLayout.getTabAt(0).getPosition());
        // With only two pages, a limit of 1 keeps both pages alive whichever one is shown.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(myPagerAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                // Closes the screen through the app-wide activity manager instead of calling
                // finish directly.
                AppActivityManager.getAppActivityManager().finishActivity();
                break;
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Each recorded fragment gets its own transaction, and the hide is added only when the
        // fragment is non-null and the TabLayout view is not in the selected state.
        for (int i = 0; i < fragments.size(); i++) {
            //恢复fragment页面
            FragmentManager fragmentManager = getSupportFragmentManager();
            Fragment fragment = fragments.get(i);
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            if (fragment != null && !tabLayout.isSelected()) {
                fragmentTransaction.hide(fragment);
            }
            fragmentTransaction.commit();
        }
    }


    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
    }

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
            // Page 0 gets refresh type "3" and every other position gets "4"; with two titles,
            // page 1 is the only other page.
            String refreshtype = position == 0 ? "3" : "4";
            TabFragment fragment = new TabFragment();
            Bundle bundle = new Bundle();
            bundle.putString("title", titles[position]);
            bundle.putString("refreshType", refreshtype);
            fragment.setArguments(bundle);
            // Records the page so onRestoreInstanceState can reach it later.
            fragments.add(fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        //不调用父类，页面不被销毁，只打印日志
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // FragmentPagerAdapter's own destroyItem would detach the fragment, so skipping it
            // keeps every visited page attached to the FragmentManager; TAG comes from the
            // enclosing activity's class hierarchy.
            ThinkcooLog.e(TAG, "=destroyItem======position===" + position);
        }

    }
}
