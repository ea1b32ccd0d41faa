/*
 * Shows the user's orders on two swipeable tabs, one per entry in titles, each page an order
 * fragment. initView creates tabs from the pager adapter and links the two in both directions:
 * swipes select the matching tab through TabLayoutOnPageChangeListener, and selecting a tab moves
 * the pager. Each tab carries a custom text view that updateTabView switches between a selected
 * and an unselected size and colour.
 */
package com.calmenia.lubieducation.mall.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.base.ui.BaseFragmentActivity;
import com.calmenia.lubieducation.mall.fragment.OrderFetchedFragment;
import com.calmenia.lubieducation.mall.fragment.OrderUnFetchFragment;

public class MyOrderActivity extends BaseFragmentActivity implements View.OnClickListener {
    private String TAG=getClass().getSimpleName();
    @Bind(R.id.img_back)
    ImageView img_back;
    @Bind(R.id.tv_titleName)
    TextView tv_titleName;
    @Bind(R.id.tablayout)
    TabLayout tabLayout;
    @Bind(R.id.viewpager)
    ViewPager viewPager;
    /**
     * Order matters: tab and page positions follow this array, and getItem chooses the fragment by
     * matching these exact strings.
     */
    private String[] titles={"未取件","已取件"};
    private int tabPosition;
    private TextView tv_tab_statis;
    private TextView tv_tab;
    private OrderUnFetchFragment unFetchFragment;
    private OrderFetchedFragment fetchedFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cart_myorder_layout);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        tv_titleName.setText(R.string.myorder);
        img_back.setOnClickListener(this);
        MyPagerAdapter pagerAdapter=new MyPagerAdapter(getSupportFragmentManager());
        tabLayout.setTabsFromPagerAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
            // Only two pages exist, so a limit of 3 keeps both fragments alive once created
            // instead of destroying the one off screen.
            viewPager.setOffscreenPageLimit(3);
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    tabPosition=tab.getPosition();
                    updateTabView(tab, true);
                    viewPager.setCurrentItem(tab.getPosition(),true);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    updateTabView(tab, false);
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        viewPager.setAdapter(pagerAdapter);
        // setTabsFromPagerAdapter made one tab per page, so getTabAt(i) finds a tab for each i
        // below getCount(), here 0 and 1.
        for (int i=0;i<pagerAdapter.getCount();i++){
            TabLayout.Tab tab=tabLayout.getTabAt(i);
            tab.setCustomView(R.layout.tab_text);
            // Tab 0 gets the selected style and is shown first; tab 1 starts unselected, so both
            // look right before the user touches anything.
            if (i==0){
                updateTabView(tab,true);
                tab.select();
                viewPager.setCurrentItem(i);
            }else if (i==1){
                updateTabView(tab,false);
            }
                TextView tvTab=(TextView) tab.getCustomView().findViewById(R.id.tv_tab);
                tvTab.setText(titles[i]);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_back:
                AppActivityManager.getAppActivityManager().finishActivity();
                break;
            default:
                break;
        }
    }

    /**
     * FragmentPagerAdapter calls getItem only to create a page; the new instance is also kept in
     * fetchedFragment or unFetchFragment.
     */
    class MyPagerAdapter extends FragmentPagerAdapter{

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // The page is chosen by title text, not by position: position 0 holds "未取件" and gets
            // OrderUnFetchFragment, position 1 holds "已取件" and gets OrderFetchedFragment; a title
            // matching neither returns null.
            if ("已取件".equals(titles[position])){
                fetchedFragment=new OrderFetchedFragment();
                Bundle bundle=new Bundle();
                bundle.putString("title",titles[position]);
                fetchedFragment.setArguments(bundle);
                return fetchedFragment;
            }else if ("未取件".equals(titles[position])){
                unFetchFragment=new OrderUnFetchFragment();
                    Bundle bundle=new Bundle();
                    bundle.putString("title",titles[position]);//传递的参数
                unFetchFragment.setArguments(bundle);
                    return unFetchFragment;
            }
            return null;
        }

        @Override
        public int getCount() {
            return titles.length;
        }
    }

    /**
     * Callers must pass a tab whose custom view is R.layout.tab_text with an R.id.tv_tab text
     * view, otherwise the lookup fails; it toggles that view's selected state, text size and
     * colour.
     */
    private void updateTabView(TabLayout.Tab tab, boolean select) {

    TextView tv_tab = (TextView) tab.getCustomView().findViewById(R.id.tv_tab);
        if (select) {
        tv_tab.setSelected(true);
        // getDimensionPixelSize already converts the dimension to pixels, so the size is applied
        // in PX units; passing it as sp would scale it a second time.
        tv_tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_middle_m));//选中的字体大小
        tv_tab.setTextColor(getResources().getColor(R.color.textcolor_tabselect));
    } else {
        tv_tab.setSelected(false);
        tv_tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.body1_14sp));//没选中的字体大小
        tv_tab.setTextColor(getResources().getColor(R.color.textcolor_tabunselect));
    }
}

}
