/*
 * Shows the user's bill screen as two pager tabs, statistics and bill, whose custom tab labels are
 * restyled by hand whenever the selection changes. It also checks once per visit whether the user
 * has a bank card on file. onCreate opens the local database, registers a receiver for
 * "bill_querycard" broadcasts, loads the cached personal info and builds the tabs. Unless a
 * per-user "isRemind" flag is set in the "data" preferences, it then sends a bank-card query
 * tagged with key 411. A 411 reply is handled the same way in callBackSwitch and in MyReceive: an
 * empty card number opens a dialog, and that dialog's checkbox can set the flag so later visits
 * skip the query.
 */
package com.calmenia.lubieducation.personal.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Build;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.db.sqlite.DbUtils;
import com.android.pc.ioc.db.sqlite.Selector;
import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.ui.BaseFragmentActivity;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.new_soft_schedule.base.ThinkcooLog;
import com.calmenia.lubieducation.personal.bean.MyBillData;
import com.calmenia.lubieducation.personal.bean.PersonalUserInfo;
import com.calmenia.lubieducation.personal.fragment.BillFragment;
import com.calmenia.lubieducation.personal.fragment.StatisticsFragment;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;

public class MyBillActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Order sets tab and page order: index 0 is statistics and index 1 is bill. getItem matches
     * these exact strings to choose a fragment, so changing the text here changes which fragment
     * gets built.
     */
    private String[] titles = {"统计", "账单"};
    private TextView titleTextView;
    private ImageView imgBack;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Written only by onTabSelected; holds the index of the tab picked last.
     */
    private int tabPosition;//当前选中的
    /**
     * tv_tab is the label view of tab 0 (statistics) and tv_tab_statis is the label view of tab 1
     * (bill). Both are captured in initView and restyled together in updateTabView.
     */
    private TextView tv_tab, tv_tab_statis;//统计，账单
    /**
     * Holds the instance that MyPagerAdapter.getItem created most recently for its page.
     */
    private StatisticsFragment statisticsFragment;
    private BillFragment billFragment;

    /**
     * Kept in a field so onDestroy can unregister the same instance.
     */
    private MyReceive receiver;

    private DbUtils dbUtils;
    private PersonalUserInfo personalUserInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_mybill);
        // initData reads from this handle, so it must be set before initData runs.
        dbUtils = DB.getDbUtils(0);
        receiver = new MyReceive();
        IntentFilter filter = new IntentFilter("bill_querycard");
        // On Android 13 and later the receiver is registered as not exported, so only this app's
        // broadcasts reach it. Older versions instead require the sender to hold
        // Constant.RECEIVER_PERMISSION.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter, Constant.RECEIVER_PERMISSION, null);
        }
        initData();
        initView();
        // The key is per user: a user id of 42 gives "isRemind42". The default of false means the
        // query runs on every visit until saveLocal stores true for that user.
        if (!getSharedPreferences("data", Context.MODE_PRIVATE).getBoolean("isRemind" + ThinkCooApp.getUserBean().getUserId(), false)) {
            queryBankCard();
        }
    }

    @SuppressLint("NewApi")
    public void initView() {

        titleTextView = (TextView) findViewById(R.id.tv_titleName);
        titleTextView.setText(R.string.my_bill);
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgBack.setOnClickListener(this);

        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager());

        // Creates one tab per adapter page, titled by getPageTitle. The custom views are swapped
        // in further down.
        tabLayout.setTabsFromPagerAdapter(adapter);

        // Passes pager swipes to the tab strip, so swiping also selects the matching tab and fires
        // onTabSelected.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tabPosition = tab.getPosition();
                // Tab taps move the pager. Together with the page listener above, this keeps tabs
                // and pages in step in both directions.
                viewPager.setCurrentItem(tab.getPosition(), true);
                updateTabView(tab, tabPosition);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        viewPager.setAdapter(adapter);

        TabLayout.Tab tab;
        // Gives each tab the tab_text_bg layout. Tab 0 is styled as selected (orange text on the
        // white shape) and the rest as unselected (gray), matching the pager, which starts on page
        // 0. The loop also captures the two label views that updateTabView needs.
        for (int i = 0; i < adapter.getCount(); i++) {
            tab = tabLayout.getTabAt(i);

            tab.setCustomView(R.layout.tab_text_bg);
            if (i == 0) {
                tv_tab = (TextView) tab.getCustomView().findViewById(R.id.tv_tab);

                tab.getCustomView().findViewById(R.id.tv_tab).setSelected(true);
                ((TextView) tab.getCustomView().findViewById(R.id.tv_tab)).setTextColor(getResources().getColor(R.color.orangeprice));
                ((TextView) tab.getCustomView().findViewById(R.id.tv_tab)).setBackground(getResources().getDrawable(R.drawable.ac_shape_but_white_new));
            } else {
                tv_tab_statis = (TextView) tab.getCustomView().findViewById(R.id.tv_tab);

                tab.getCustomView().findViewById(R.id.tv_tab).setSelected(false);
                ((TextView) tab.getCustomView().findViewById(R.id.tv_tab)).setTextColor(getResources().getColor(R.color.text_3));
                ((TextView) tab.getCustomView().findViewById(R.id.tv_tab)).setBackground(getResources().getDrawable(R.drawable.ac_shape_but_gray_new));
            }
            ((TextView) tab.getCustomView().findViewById(R.id.tv_tab)).setText(titles[i]);
        }
    }

    /**
     * The selected label gets orange text on the white shape and the other label gets gray text on
     * the gray shape. Any position other than 0 is treated as the bill tab, which covers every
     * case while there are two titles.
     */
    @SuppressLint("NewApi")
    private void updateTabView(TabLayout.Tab tab, int tabPosition) {
        if (tabPosition == 0) {//统计
            tv_tab.setSelected(true);
            tv_tab.setTextColor(getResources().getColor(R.color.orangeprice));
            tv_tab.setBackground(getResources().getDrawable(R.drawable.ac_shape_but_white_new));

            tv_tab_statis.setSelected(false);
            tv_tab_statis.setTextColor(getResources().getColor(R.color.text_3));
            tv_tab_statis.setBackground(getResources().getDrawable(R.drawable.ac_shape_but_gray_new));
        } else {//账单
            tv_tab_statis.setSelected(true);
            tv_tab_statis.setTextColor(getResources().getColor(R.color.orangeprice));
            tv_tab_statis.setBackground(getResources().getDrawable(R.drawable.ac_shape_but_white_new));

            tv_tab.setSelected(false);
            tv_tab.setTextColor(getResources().getColor(R.color.text_3));
            tv_tab.setBackground(getResources().getDrawable(R.drawable.ac_shape_but_gray_new));
        }
    }

    /**
     * Sends a GET for the user's bills to the web node mapped to YINGZI_ALL_MOBILE2 plus
     * "bill/queryMyBill.json". The reply is tagged with key 10014 and parsed into MyBillData.
     */
    public void queryMyBill() {
        LinkedHashMap<String, Object> paramsMap = new LinkedHashMap<>();
        paramsMap.put("userId", ThinkCooApp.mUserBean.getUserId());
        String path = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.YINGZI_ALL_MOBILE2) + "bill/queryMyBill.json";
        TypeToken<BaseResponse<MyBillData>> token = new TypeToken<BaseResponse<MyBillData>>() {
        };
        RequestNetBean mRequestNetBean = new RequestNetBean(this, path, paramsMap, 10014, false, 1, token, MyBillActivity.class);
        ThinkCooApp.getInstance().get(mRequestNetBean);
    }

    /**
     * Reads the first PersonalUserInfo row only when nothing is cached yet, so later calls keep
     * the instance already loaded.
     */
    private void initData() {
        if (personalUserInfo == null) {
            personalUserInfo = dbUtils.findFirst(Selector.from(PersonalUserInfo.class));
        }
    }

    /**
     * The key 411 in the request is what callBackSwitch and MyReceive switch on. The TypeToken
     * makes the reply parse as an IdentityDataBean.
     */
    public void queryBankCard() {
        LinkedHashMap<String, Object> paramMap = new LinkedHashMap<String, Object>();
        paramMap.put("userId", ThinkCooApp.mUserBean.getUserId());
        String path = Constant.URL.LOGINPREFIX + "yingzi-mobile2/my/queryBankCardInfo.json";
        TypeToken<BaseResponse<IdentityDataBean>> token = new TypeToken<BaseResponse<IdentityDataBean>>() {
        };
        RequestNetBean mRequestNetBean = new RequestNetBean(this, path, paramMap, 411, false, 1, token, MyBillActivity.class);
        ThinkCooApp.getInstance().get(mRequestNetBean);
    }

    /**
     * Only key 411 is handled. With status 1 and data present, the dialog opens only when the card
     * number is null or empty. Status 1 without data, and any other status, show the server
     * message instead.
     */
    @Override
    public void callBackSwitch(BaseResponse<?> response) {
        int key = response.getKey();
        int status = response.getStatus();
        switch (key) {
            case 411:

                if (1 == status) {
                    if (response.getData() == null) {
                        WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
                        return;
                    }
                    IdentityDataBean myProfessionMsg = (IdentityDataBean) response.getData();
                    if (TextUtils.isEmpty(myProfessionMsg.getBankCardNumber())) {
                        showDialog();
                    }
                } else {
                    WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
                }
                break;
        }
    }

    /**
     * Builds a new fragment for each position from the titles array and passes the title as the
     * "title" argument. FragmentPagerAdapter calls getItem only when the fragment manager does not
     * already hold the fragment for that position.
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
            String title = titles[position];
            if ("账单".equals(title)) {
                billFragment = new BillFragment();
                Bundle bundle = new Bundle();
                bundle.putString("title", title);
                billFragment.setArguments(bundle);
                return billFragment;
            } else if ("统计".equals(title)) {
                statisticsFragment = new StatisticsFragment();
                Bundle bundle = new Bundle();
                bundle.putString("title", title);
                statisticsFragment.setArguments(bundle);
                return statisticsFragment;
            }
            return null;
        }

        @Override
        public int getCount() {
            return titles.length;
        }
    }

    /**
     * Built from bankcard_style_dialog. Both buttons store the flag when the checkbox is ticked,
     * then dismiss. The positive button also opens AddBankCardActivity. The dialog is shown before
     * the listeners are attached, which still works because clicks arrive later on the main
     * thread.
     */
    private void showDialog() {
        final Dialog dialog = new Dialog(this, R.style.AlertDialogStyle);
        //将布局设置给Dialog
        View view = LayoutInflater.from(this).inflate(R.layout.bankcard_style_dialog, null);
        dialog.setContentView(view);
        dialog.show();
        Button btn_pos = (Button) view.findViewById(R.id.btn_pos);
        Button btn_neg = (Button) view.findViewById(R.id.btn_neg);
        final CheckBox check_box = (CheckBox) view.findViewById(R.id.check_box);

        check_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        btn_neg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (check_box.isChecked()) {
                    saveLocal();
                }
                dialog.dismiss();

            }

        });
        btn_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (check_box.isChecked()) {
                    saveLocal();
                }
                dialog.dismiss();
                Tools.T_Intent.startActivity(MyBillActivity.this, AddBankCardActivity.class, null);
            }

        });

    }

    /**
     * commit writes synchronously, so the onCreate check on a later visit sees the stored true for
     * this user.
     */
    private void saveLocal() {
        SharedPreferences sp = getSharedPreferences("data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("isRemind" + ThinkCooApp.getUserBean().getUserId(), true);
        editor.commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                AppActivityManager.getAppActivityManager().finishActivity();
                break;
        }
    }

    /**
     * Applies the same 411 handling as callBackSwitch to replies that arrive as "bill_querycard"
     * broadcasts. Each broadcast carries a serialized BaseResponse under the "response" extra.
     */
    public class MyReceive extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("bill_querycard".equals(action)) {
                Bundle bundle = intent.getExtras();
                // The cast is unchecked; the key check below decides whether the payload is
                // treated as bank-card info.
                BaseResponse<IdentityDataBean> response = (BaseResponse<IdentityDataBean>) bundle.getSerializable("response");
                int key = response.getKey();
                int status = response.getStatus();
                ThinkcooLog.e(TAG, "=onReceive  =status=========" + status + "   key===" + key);
                switch (key) {
                    case 411:

                        if (1 == status) {
                            if (response.getData() == null) {
                                WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
                                return;
                            }
                            IdentityDataBean myProfessionMsg = response.getData();
                            if (TextUtils.isEmpty(myProfessionMsg.getBankCardNumber())) {
                                showDialog();
                            }
                        } else {
                            WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
                        }
                        break;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // receiver is assigned in onCreate before registration, so this check covers the case
        // where onCreate did not get that far.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }
}
