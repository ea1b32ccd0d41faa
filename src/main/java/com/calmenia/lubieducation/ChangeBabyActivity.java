/*
 * Shows the signed-in user's children in a swipe list and lets the user edit, delete, add, or pick
 * the current child. onCreate either parses cached JSON or calls getDataFromNet, and both paths
 * end in resolvingData, which fills childList and attaches a new BabyAdapter. The adapter, the
 * swipe menu handlers and the dialogs all index into that shared childList. The code treats index
 * 0 as the current child. Picking another child calls the server, moves that child to the front,
 * stores its id and a home URL in preferences, and then restarts the app through SplashActivity.
 */
package com.calmenia.lubieducation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calmenia.lubieducation.bean.BabyInfoBean;
import com.calmenia.lubieducation.global.BaseApplication;
import com.calmenia.lubieducation.manager.ULogManager;
import com.calmenia.lubieducation.manager.UnicodeUtil;
import com.calmenia.lubieducation.utils.BitmapHelper;
import com.calmenia.lubieducation.utils.CacheUtils;
import com.calmenia.lubieducation.utils.DialogUtil;
import com.calmenia.lubieducation.utils.NetworkUtils;
import com.calmenia.lubieducation.utils.SharePreferenceUtils;
import com.calmenia.lubieducation.view.swipmenulistview.SwipeMenu;
import com.calmenia.lubieducation.view.swipmenulistview.SwipeMenuCreator;
import com.calmenia.lubieducation.view.swipmenulistview.SwipeMenuItem;
import com.calmenia.lubieducation.view.swipmenulistview.SwipeMenuListView;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ChangeBabyActivity extends Activity {
    /**
     * Passed to both MobclickAgent.onPageStart and onPageEnd so that the two calls pair under the
     * same page name.
     */
    private final String mPageName = "ChangeBabyActivity";

    private LinearLayout addBaby;
    private ImageView back, mHandleDesc;
    private SwipeMenuListView mBabyList;
    private String userId;
    /**
     * Base address of the child-list request; getDataFromNet appends the userId query to this
     * field.
     */
    private String url = "http://203.0.113.10:8080/lbjy-project/searchChild.action";
    private String changeBabyUrl;
    /**
     * requestNetDelectBaby builds the request address from this base plus userId and childId.
     */
    private String deleteUrl = "http://203.0.113.10:8080/lbjy-project/deleteChild.action";
    private BitmapUtils bitmapUtils;
    /**
     * Rows shown by BabyAdapter. resolvingData replaces the whole list, a successful selection
     * moves a row to index 0, and a successful delete removes a row.
     */
    private ArrayList<BabyInfoBean.Child> childList;
    private BabyAdapter babyAdapter;
    /**
     * Row index of the last swipe-menu tap, and -1 before any tap; requestNetDelectBaby reads it
     * to find the child to delete.
     */
    private int pos = -1;
    /**
     * Key under which the raw JSON of the last successful list request is cached.
     */
    private String mChangeBabyCache = "CHGANGE_BABY_CACHE";
    private Dialog mShowProgressDialog;
    /**
     * Read from the intent extra in onCreate; initView uses it to decide whether to show the hint
     * overlay.
     */
    private boolean isShowBabyRamindInfo = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changebaby);

        // Read once here for the list and select requests; requestNetDelectBaby reads the
        // preference again on its own.
        userId = SharePreferenceUtils.getUserId(BaseApplication.getContext());
        // 是否需要显示提示蒙层
        isShowBabyRamindInfo = getIntent().getBooleanExtra("isShowBabyRamindInfo", false);
        // The flag above must be read before initView, and initView must run before the two swipe
        // setup calls because they use the mBabyList that initView finds.
        initView();

        // 滑动创建器
        initSwipeMenuCreator();
        // 设置删除点击
        onMenuItemClick();
        // Created before any request, because getDataFromNet shows it at once.
        mShowProgressDialog = DialogUtil.ShowProgressDialog(ChangeBabyActivity.this);

        // 第一次运行没有缓存
        if (CacheUtils.getStringCache(mChangeBabyCache) == null) {
            // 启动联网请求数据
            getDataFromNet();
        } else { // 有缓存
            // With a cache but no network, the cached list is shown and no request is made;
            // otherwise a request is made, and its failure path falls back to the cache.
            if (!NetworkUtils.isNetworkAvailable(BaseApplication.getContext())) {
                resolvingData(CacheUtils.getStringCache(mChangeBabyCache));
            } else {
                getDataFromNet();
            }
        }
        // P017 切换孩子 打开页面
        ULogManager.writeUserLog(ChangeBabyActivity.this, "P017,0," + ULogManager.getCurTime());
    }

    @Override
    protected void onResume() {
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
        super.onPause();
    }

    /**
     * 设置滑动列表item中按钮点击事件
     */
    private void onMenuItemClick() {
        mBabyList.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Stored so the delete confirmation can later call requestNetDelectBaby, which
                // reads the row from pos rather than taking a parameter.
                pos = position;
                // Menu index follows the order in which initSwipeMenuCreator adds the items: 0 is
                // edit, 1 is delete.
                switch (index) {
                    case 0:     // 点修改
                        SharePreferenceUtils.putIsSave(BaseApplication.getContext(), false);

                        // B033 切换孩子 切换孩子列表 点修改
                        ULogManager.writeUserLog(ChangeBabyActivity.this, "B033," + ULogManager.getCurTime());

                        String name;
                        // Names longer than six characters go through UnicodeUtil.unicode2String,
                        // the same rule getView uses for display.
                        if (childList.get(position).name.length() > 6) {
                            name = UnicodeUtil.unicode2String(childList.get(position).name);
                        } else {
                            name = childList.get(position).name;
                        }
                        String birthday = childList.get(position).birthday;
                        String gender = childList.get(position).gender;
                        String id = childList.get(position).id;
                        String headIcon = childList.get(position).headIcon;

                        Intent intent = new Intent();
                        intent.putExtra("name", name);
                        intent.putExtra("birthday", birthday);
                        intent.putExtra("gender", gender);
                        intent.putExtra("headIcon", headIcon);
                        // 不要显示孩子生日的引导
                        SharePreferenceUtils.putIsShowBirthday(BaseApplication.getContext(), false);

                        // The child id goes through the "babyID" preference rather than an intent
                        // extra; the add path stores an empty string under the same key.
                        SharePreferenceUtils.putString(BaseApplication.getContext(), "babyID", id);
                        intent.setClass(ChangeBabyActivity.this, BabySettingActivity.class);
                        startActivity(intent);
                        // Finishing removes this list from the back stack, so the settings screen
                        // does not return here.
                        finish();
                        break;
                    case 1:     // 点删除
                        showDeletebabyDialog(position);
                        break;
                }
            }
        });
    }

    /**
     * 请求网络删除孩子
     */
    private void requestNetDelectBaby() {
        HttpUtils httpUtils = new HttpUtils();
        // The row is looked up at send time and captured as final, so onSuccess removes that same
        // object.
        final BabyInfoBean.Child child = childList.get(pos);
        String babyId = child.id;
        String userId = SharePreferenceUtils.getUserId(BaseApplication.getContext());
        String requestUrl = deleteUrl + "?userId=" + userId + "&childId=" + babyId;
        // Without a stored user id no request is sent and no message is shown.
        if (!TextUtils.isEmpty(userId)) {
            httpUtils.send(HttpRequest.HttpMethod.GET, requestUrl, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    // The row is removed locally only after the server reports success, and the
                    // adapter is set again so the list redraws.
                    childList.remove(child);
                    mBabyList.setAdapter(babyAdapter);
                    deleteUrl = "http://203.0.113.10:8080/lbjy-project/deleteChild.action";
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    // On failure the list stays unchanged and only a toast is shown.
                    Toast.makeText(BaseApplication.getContext(), R.string.system_network_error, Toast.LENGTH_SHORT).show();
                }
            });
        }

    }

    /**
     * 滑动列表item中按钮创建
     */
    private void initSwipeMenuCreator() {
        // Builds two items per row in a fixed order, and onMenuItemClick depends on that order.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {

                // 创建修改menu
                SwipeMenuItem firstItem = new SwipeMenuItem(ChangeBabyActivity.this);
                // 设置宽度
                firstItem.setWidth(dp2px(66));
                // 设置背景图片
                firstItem.setIcon(R.drawable.icon_baby_update);
                // 添加menu
                menu.addMenuItem(firstItem);

                // 创建删除menu
                SwipeMenuItem secondItem = new SwipeMenuItem(
                        getApplicationContext());
                secondItem.setWidth(dp2px(66));
                secondItem.setIcon(R.drawable.icon_baby_delect);
                menu.addMenuItem(secondItem);
            }
        };
        mBabyList.setMenuCreator(creator);
    }

    private int dp2px(int dp) {
        // Example: 66 dp at a display density of 2.0 gives 132 px; the int cast drops any
        // fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }

    /**
     * 初始化控件
     */
    private void initView() {

        mHandleDesc = (ImageView) findViewById(R.id.iv_handle_desc);
        // When requested, the hint is shown for 3500 ms and then hidden by a Handler created on
        // the UI thread.
        if (isShowBabyRamindInfo) {
            // 一进入就要显示操作提示
            mHandleDesc.setVisibility(View.VISIBLE);
            // 3.5秒之后消失
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mHandleDesc.setVisibility(View.GONE);
                }
            }, 3500);
        } else {
            mHandleDesc.setVisibility(View.GONE);
        }


        back = (ImageView) findViewById(R.id.iv_back_person);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // P017 切换孩子 返回按钮
                ULogManager.writeUserLog(ChangeBabyActivity.this, "P017,1,"+ ULogManager.getCurTime());
                Intent intent = new Intent();
                // The same broadcast is sent from onKeyDown for the hardware back key.
                intent.setAction("refresh_pic_receiver");
                sendBroadcast(intent);
                finish();
            }
        });

        mBabyList = (SwipeMenuListView) findViewById(R.id.lv_baby);
        mBabyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 is treated as the current child, so tapping it does nothing.
                if (position == 0){
                    return;
                }
                showSetNowbabyDialog(position);
            }
        });

        addBaby = (LinearLayout) findViewById(R.id.ll_add_baby);
        addBaby.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // B035 切换孩子 切换孩子列表 点“添加一个孩子”
                ULogManager.writeUserLog(ChangeBabyActivity.this, "B035," + ULogManager.getCurTime());
                // Unlike the edit path, babyID is cleared to an empty string and the birthday hint
                // flag is set true.
                SharePreferenceUtils.putString(BaseApplication.getContext(), "babyID", "");
                SharePreferenceUtils.putIsSave(BaseApplication.getContext(), false);
                // 在BabySettingActivity页面要显示孩子生日选择提示
                SharePreferenceUtils.putIsShowBirthday(BaseApplication.getContext(), true);
                startActivity(new Intent(ChangeBabyActivity.this, BabySettingActivity.class));
                finish();
            }
        });
    }

    /**
     * 点击返回按钮的处理事件
     */
    @Override
    public void onBackPressed() {
        // P017 切换孩子 返回按钮
        ULogManager.writeUserLog(ChangeBabyActivity.this, "P017,1,"+ ULogManager.getCurTime());
        // Only logs here; for the hardware back key, onKeyDown sends the refresh broadcast before
        // calling this.
        super.onBackPressed();
    }

    /**
     * 持久化数据选择当前的孩子
     */
    private void requestNetUpdateNowBaby(final String id, final String babyYear) {
        HttpUtils httpUtils = new HttpUtils();
        // A zero cache expiry makes this request go to the server instead of reusing a cached
        // response.
        httpUtils.configCurrentHttpCacheExpiry(0);
        changeBabyUrl = "http://203.0.113.10:8080/lbjy-project/getChild.action";
        changeBabyUrl = changeBabyUrl + "?userId=" + userId + "&childId=" + id;
        httpUtils.send(HttpRequest.HttpMethod.GET, changeBabyUrl, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The response body is not inspected; any success counts as the server accepting
                // the selection.
                changeBabyUrl = "http://203.0.113.10:8080/lbjy-project/getChild.action";
                for (int i = 0; i < childList.size(); i++) {
                    if (childList.get(i).id.equals(id)) {
                        // remove(i) returns the row and add(0, …) puts it first. For example, [A,
                        // B, C] with C chosen becomes [C, A, B], which makes C the checked row.
                        childList.add(0, childList.remove(i));
                        break;
                    }
                }
                mBabyList.setAdapter(babyAdapter);

                //修改被选择宝宝id在sharePreference中缓存
                SharePreferenceUtils.putNowBabyId(BaseApplication.getContext(), id);
                //home页面的缓存url刷新

                String homeUrl = "http://203.0.113.10:8080/lbjy-project/customerLessonContent.action?childId=" + id + "&startAge=0&endAge=" + babyYear;
                // The home URL asks for lessons from age 0 up to babyYear for the chosen child.
                SharePreferenceUtils.putString(BaseApplication.getContext(), "homeUrl", homeUrl);
                // Restart is the last step, after both preferences are written.
                killProcessAndRestart();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Toast.makeText(BaseApplication.getContext(), R.string.system_network_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 联网请求数据
     */
    public void getDataFromNet() {
        // Shown before the request and dismissed in both callbacks.
        mShowProgressDialog.show();

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCurrentHttpCacheExpiry(0);
        // Creates the bitmapUtils that BabyAdapter.getView uses to load head icons.
        bitmapUtils = BitmapHelper.getBitmapUtils(BaseApplication.getContext());
        if (!TextUtils.isEmpty(userId)) {
            url += "?userId=" + userId;
        }
        httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                mShowProgressDialog.dismiss();
                // Any old cache entry is cleared before the new response is stored.
                if (CacheUtils.getStringCache(mChangeBabyCache) != null) {
                    CacheUtils.clesrStringCache(mChangeBabyCache);
                }
                CacheUtils.putStringCache(mChangeBabyCache, responseInfo.result);
                mShowProgressDialog.dismiss();
                resolvingData(responseInfo.result);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                mShowProgressDialog.dismiss();
                // Falls back to the cached JSON; with no cache, null is passed and resolvingData
                // returns early.
                resolvingData(CacheUtils.getStringCache(mChangeBabyCache));
                mShowProgressDialog.dismiss();
                Toast.makeText(BaseApplication.getContext(), R.string.system_network_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 解析数据
     */
    private void resolvingData(String result) {
        Gson gson = new Gson();
        // Gson returns null for null input, which the check below handles.
        BabyInfoBean babyInfo = gson.fromJson(result, BabyInfoBean.class);
        // 没有缓存且请求失败时无数据可显示
        if (babyInfo == null) {
            return;
        }

        // The list is replaced in full, and a new adapter is attached each time.
        childList = babyInfo.ChildList;

        babyAdapter = new BabyAdapter();
        mBabyList.setAdapter(babyAdapter);
    }

    class BabyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Safe to call only after childList is assigned; the adapter is created right after
            // that assignment.
            return childList.size();
        }

        @Override
        public Object getItem(int position) {
            return childList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycled views are reused, so every branch below sets its field again; otherwise a
            // row would keep an old check mark or background.
            if (convertView == null) {
                convertView = View.inflate(ChangeBabyActivity.this, R.layout.activity_changebaby_list_item, null);
            }

            LinearLayout item = (LinearLayout) convertView.findViewById(R.id.ll_baby_item);
            ImageView selectedBaby = (ImageView) convertView.findViewById(R.id.iv_baby_selected);
            // Index 0 gets the check mark and a fixed background color; every other row is
            // cleared.
            if (position == 0) { // 默认勾选第一个孩子
                selectedBaby.setVisibility(View.VISIBLE);
                item.setBackgroundColor(Color.parseColor("#e5e4e3"));
            } else {
                selectedBaby.setVisibility(View.INVISIBLE);
                item.setBackgroundColor(Color.TRANSPARENT);
            }

            TextView babyName = (TextView) convertView.findViewById(R.id.tv_baby_name);
            if (!TextUtils.isEmpty(childList.get(position).name)) {
                if (childList.get(position).name.length() > 6) {
                    babyName.setText(UnicodeUtil.unicode2String(childList.get(position).name));
                } else {
                    babyName.setText(childList.get(position).name);
                }
            } else {
                // An empty or null name shows a fixed default text.
                babyName.setText("鲁比");
            }

            TextView babyBirthday = (TextView) convertView.findViewById(R.id.tv_baby_birthday);
            // Keeps the text before the first space; a "yyyy-MM-dd HH:mm:ss" value shows only its
            // "yyyy-MM-dd" part.
            babyBirthday.setText((childList.get(position).birthday).split(" ")[0]);

            ImageView babyGender = (ImageView) convertView.findViewById(R.id.iv_baby_gender);
            String gender = childList.get(position).gender;

            // "1" shows the male icon; any other value, including null, shows the female icon.
            if ("1".equals(gender)) {
                babyGender.setImageResource(R.drawable.icon_male);
            } else {
                babyGender.setImageResource(R.drawable.icon_female);
            }

            ImageView babyPic = (ImageView) convertView.findViewById(R.id.user_back_pic);
            // A failed load falls back to the app icon, and an empty headIcon shows that icon
            // directly.
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.app_icon);
            if (!TextUtils.isEmpty(childList.get(position).headIcon)) {
                bitmapUtils.display(babyPic, childList.get(position).headIcon);
            } else {
                babyPic.setImageResource(R.drawable.app_icon);
            }
            return convertView;
        }

    }

    /**
     * 重写Back键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Checking for a repeat count of zero means a held back key acts only once; returning true
        // consumes the event.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Intent intent = new Intent();
            intent.setAction("refresh_pic_receiver");
            sendBroadcast(intent);
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 重新启动当前应用 & 关闭已打开的MainActivity & 个人中心页面
     */
    private void killProcessAndRestart() {

        BaseApplication application = (BaseApplication) getApplication();
        // The main activity is finished only when a personal activity is registered.
        Activity activity = application.getPersonalActivity();
        if (activity != null) {
            application.getPersonalActivity().finish();
            application.getMainActivity().finish();
        }
        Intent intent = new Intent(BaseApplication.getContext(), SplashActivity.class);
        intent.putExtra("IsChangeBaby", true);
        startActivity(intent);
        // The process is killed after the splash start is requested; the IsChangeBaby extra marks
        // this restart.
        android.os.Process.killProcess(android.os.Process.myPid());
    }


    /**
     * 显示设置当前宝宝对话框
     */
    private void showSetNowbabyDialog(final int position) {

        // Reuses the version-update dialog layout and overwrites its text.
        final Dialog dialog = new Dialog(ChangeBabyActivity.this, R.style.ActivityDialogStyle);
        dialog.setContentView(R.layout.version_update_dialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(params);
        dialog.show();

        TextView Describe = (TextView) dialog.findViewById(R.id.tv_content_desc);
        Describe.setText("是否设置为当前宝宝？");

        // The button with the "yes" id shows the cancel text and only dismisses; the "no" button
        // confirms.
        Button updateYes = (Button) dialog.findViewById(R.id.btn_update_yes);
        updateYes.setText("取消");
        updateYes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Button updateNo = (Button) dialog.findViewById(R.id.btn_update_no);
        updateNo.setText("确定");
        updateNo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 根据生日判断宝宝的第几岁
                BabyInfoBean.Child child = childList.get(position);
                String babyYear = "0";

                // Age uses only the year difference: the first four characters of the birthday
                // against the current year. A birth year three below the current year gives "3";
                // the same year or a later one leaves "0". Months are ignored.
                String year = (String) child.birthday.subSequence(0, 4);
                Date now;
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");        //时间格式
                now = new Date();                                                        //当前时间

                String curYear = (String) df.format(now).subSequence(0, 4);            //当前年份
                int yearsOld = Integer.parseInt(curYear) - Integer.parseInt(year);    //年份差值

                if (yearsOld > 0) {
                    babyYear = yearsOld + "";
                }

                // Sends the selection request and then dismisses; a success restarts the app.
                requestNetUpdateNowBaby(child.id, babyYear);
                dialog.dismiss();
            }
        });

    }


    /**
     * 显示删除宝宝对话框
     */
    private void showDeletebabyDialog(final int position) {
        final Dialog dialog = new Dialog(ChangeBabyActivity.this, R.style.ActivityDialogStyle);
        dialog.setContentView(R.layout.version_update_dialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(params);
        dialog.show();

        TextView Describe = (TextView) dialog.findViewById(R.id.tv_content_desc);
        Describe.setText("确定要删除该宝宝吗？");

        Button updateYes = (Button) dialog.findViewById(R.id.btn_update_yes);
        updateYes.setText("取消");
        updateYes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Button updateNo = (Button) dialog.findViewById(R.id.btn_update_no);
        updateNo.setText("确定");
        updateNo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String id = childList.get(position).id;
                String now_id = SharePreferenceUtils.getNowBabyId(BaseApplication.getContext());
                // A single remaining child or the stored current child is refused with a toast;
                // any other row is logged and deleted.
                if (childList.size() == 1) {
                    Toast.makeText(ChangeBabyActivity.this, "只有一个宝宝，不能删除！", Toast.LENGTH_SHORT).show();
                } else if (id.equals(now_id)) {
                    Toast.makeText(ChangeBabyActivity.this, "当前宝宝，不能删除！", Toast.LENGTH_SHORT).show();
                } else {
                    ULogManager.writeUserLog(ChangeBabyActivity.this, "B034," + ULogManager.getCurTime());
                    // Deletes the row at pos, which the menu click set to this same position.
                    requestNetDelectBaby();
                }
                dialog.dismiss();
            }
        });
    }
}
