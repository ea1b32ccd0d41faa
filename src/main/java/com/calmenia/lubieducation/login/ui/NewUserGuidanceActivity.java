/*
 * Shows a four-page swipeable guide with a row of dot indicators. Each time the screen resumes, it
 * shows a non-cancelable agreement dialog until the "agreeProtocal" value in the "personCenter"
 * preferences is no longer "0". onCreate measures the screen before initView, because the pages
 * and dots are sized from that measurement. Pages are inflated once into pageview, and
 * FunctionPagerAdapter attaches and detaches those same views. GuidePageChangeListener recolors
 * the dots to match the selected page. Accepting the agreement stores "1". Declining only leaves
 * to the launcher, so the dialog comes back on the next resume.
 */
package com.calmenia.lubieducation.login.ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.common.widget.NoLineCllikcSpan;
import com.calmenia.lubieducation.utils.Tools;

import java.util.ArrayList;

/**
 * 新用户引导页面
 *
 */
public class NewUserGuidanceActivity extends BaseActivity
{

    private ViewPager viewPager; // 定义一个ViewPager
    /**
     * Holds all four pages, built once in initView; the adapter reuses these View objects instead
     * of inflating new ones per position.
     */
    private ArrayList<View> pageview; // 定义一个ArrayList来存放View
    private ImageView imageView; // 滑动的图标
    /**
     * One dot per page, and each dot's index matches its page's index in pageview.
     */
    private ImageView[] imageViews; // 装ImageView数组
    private ViewGroup group; // 小圆点
    private int mWidth;// 屏幕的宽
    private int mHeight;// 屏幕的高
    private LayoutInflater inflater;// 引导页要展示的页面
    /**
     * Last agreement dialog created; onResume checks it so a second copy is not stacked while one
     * is still visible.
     */
    private Dialog agreeDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_new_user_weclom);
        initStatusBar(R.color.transparent);
        // Must run before initView, which sizes pages and dots from mWidth and mHeight; before
        // this call both are 0.
        getScreenSize();// 获取屏幕的宽、高
        initView();
    }

    /**
     * 初始化
     */
    private void initView()
    {
        viewPager = (ViewPager) findViewById(R.id.ac_viewpager);
        group = (ViewGroup) findViewById(R.id.ac_viewgroup);
        inflater = getLayoutInflater();
        pageview = new ArrayList<View>();

        // The call order sets the list index, which becomes both the ViewPager position and the
        // dot index; only the values 0 to 3 produce a page.
        guidanceContentView(pageview, 0);
        guidanceContentView(pageview, 1);
        guidanceContentView(pageview, 2);
        guidanceContentView(pageview, 3);

        // 设置适配器
        FunctionPagerAdapter adapter = new FunctionPagerAdapter();
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new GuidePageChangeListener());

        // 创建imageviews数组,大小是要显示的图片的数量
        imageViews = new ImageView[pageview.size()];
        // 循环加入底部的小圆点
        for (int i = 0; i < pageview.size(); i++)
        {
            // 循环建立小圆点
            imageView = new ImageView(this);
            // Each dot is a square 2% of the screen height. For example, a 1920 px tall screen
            // gives (int) 38.4 = 38 px.
            imageView.setLayoutParams(new ViewGroup.LayoutParams((int) (mHeight * (0.02)), (int) (mHeight * (0.02))));
            imageView.setPadding(20, 0, 20, 0);
            imageViews[i] = imageView;

            // 默认选中第一张图片
            if (i == 0)
                // 选中状态
                imageViews[i].setBackgroundResource(R.drawable.page_indicator_focused);
            else
                // 非选中状态
                imageViews[i].setBackgroundResource(R.drawable.page_indicator_unfocused);

            // 将小圆点放入到底部布局
            group.addView(imageViews[i]);
        }
    }

    /**
     * 方法说明：初始化要显示的页面
     * 
     * @param picList 存放页面的列表
     * @param whichPic 页面序号
     */
    private void guidanceContentView(ArrayList<View> picList, int whichPic)
    {
        View contentView = null;
        switch (whichPic)
        {
        case 0:
            contentView = inflater.inflate(R.layout.item_guidance_one, null);
            break;
        case 1:
        {
            // Pages 1 and 2 share one layout and differ only in the background drawable set on its
            // content layout.
            contentView = inflater.inflate(R.layout.item_guidance_public, null);
            LinearLayout contentLay = (LinearLayout) contentView.findViewById(R.id.ac_guidance_content_lay);
            contentLay.setBackgroundResource(R.drawable.welcom_two);
        }
            break;
        case 2:
        {
            contentView = inflater.inflate(R.layout.item_guidance_public, null);
            LinearLayout contentLay = (LinearLayout) contentView.findViewById(R.id.ac_guidance_content_lay);
            contentLay.setBackgroundResource(R.drawable.welcom_three);
        }
            break;
        case 3:
        {
            contentView = inflater.inflate(R.layout.item_guidance_five, null);
        }
            break;
        default:
            break;
        }

        // Every page is given the full measured screen width and height.
        contentView.setLayoutParams(new ViewGroup.LayoutParams(mWidth, mHeight));

        picList.add(contentView);
    }

    /*************** 获取当前设备屏幕的分辨率 ***************/
    public void getScreenSize()
    {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mWidth = dm.widthPixels;
        mHeight = dm.heightPixels;
    }

    /*************** pageview适配器 ***************/
    class FunctionPagerAdapter extends PagerAdapter
    {
        /**
         * Only detaches the page from the pager; the View stays in pageview so instantiateItem can
         * attach it again later.
         */
        @Override
        public void destroyItem(View container, int position, Object object)
        {
            ((ViewPager) container).removeView(pageview.get(position));
        }

        @Override
        public int getCount()
        {
            return pageview.size();
        }

        /**
         * Adds the prebuilt page at child index 0 and returns the View itself as the page key,
         * which is why isViewFromObject compares by identity.
         */
        @Override
        public Object instantiateItem(View container, int position)
        {
            ((ViewPager) container).addView(pageview.get(position), 0);
            return pageview.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            return view == object;
        }

        @Override
        public void startUpdate(View container)
        {
        }

        @Override
        public void finishUpdate(View container)
        {
        }

        @Override
        public Parcelable saveState()
        {
            // Returning null means the adapter keeps no state of its own across recreation;
            // onCreate builds the pages again.
            return null;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader)
        {
        }
    }

    /*************** 引导页翻动监听 ***************/
    class GuidePageChangeListener implements ViewPager.OnPageChangeListener
    {
        @Override
        public void onPageScrollStateChanged(int state)
        {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
        {
        }

        @Override
        public void onPageSelected(int position)
        {
            // The selected dot is set focused on every pass, and the check keeps it from being
            // cleared. For position 2 of 4, dot 2 ends focused and dots 0, 1 and 3 end unfocused.
            for (int i = 0; i < imageViews.length; i++)
            {
                imageViews[position].setBackgroundResource(R.drawable.page_indicator_focused);
                if (position != i)
                    imageViews[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
            }
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Drops references to views, the page list and sizes so they are not held after
        // destruction.
        mWidth = 0;
        mHeight = 0;
        group = null;
        inflater = null;
        imageView = null;
        imageViews = null;
        pageview = null;
        viewPager = null;
    }

    public void onGotoHome(View v)
    {
        Bundle bundle = new Bundle();
        bundle.putString("fromingactivity", "NewUserWelcome");
        // Opens HomeLoginActivity with no extras, then calls finishActivity on AppActivityManager.
        Tools.T_Intent.startActivity(NewUserGuidanceActivity.this, HomeLoginActivity.class, null);
        AppActivityManager.getAppActivityManager().finishActivity();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The agreement dialog appears on resume while the stored flag is still "0" and it is not
        // already showing; a missing key also reads as "0".
        if (isAgree() && (agreeDialog == null || !agreeDialog.isShowing()))
        {
            showDialog();
        }
    }

    private void showDialog()
    {
        final Dialog dialog = new Dialog(this, R.style.AlertDialogStyle);
        // Stored before showing so onResume can tell whether a dialog is already on screen.
        agreeDialog = dialog;
        View view = LayoutInflater.from(this).inflate(R.layout.v_wecome_dialog, null);
        // 获取自定义Dialog布局中的控件
        dialog.setContentView(view);
        dialog.show();
        // Not cancelable, so back presses and outside taps leave it open; the two buttons below
        // dismiss it.
        dialog.setCancelable(false);

        TextView tv_center_dialog = (TextView) view.findViewById(R.id.text_user_deal_left);
        Button yes = (Button) view.findViewById(R.id.btn_dialog_yes);
        TextView no = (TextView) view.findViewById(R.id.text_dialog_no);
        // The text is gree_msg followed by the personrule name and the zhucexieyi name, each
        // inside 《》 brackets.
        String greetext = getString(R.string.gree_msg) + "《" + getString(R.string.personrule) + "》和《" + getString(R.string.zhucexieyi)
                + "》,请您在使用前仔细阅读并同意。";

        SpannableStringBuilder ssb = new SpannableStringBuilder(greetext);

        NoLineCllikcSpan protocolClick = new NoLineCllikcSpan()
        {
            @Override
            public void onClick(View widget)
            {
                Bundle bundle = new Bundle();
                bundle.putString("type", "2");
                Tools.T_Intent.startActivity(mContext, UserDealActivity.class, bundle);
            }
        };
        NoLineCllikcSpan ruleClick = new NoLineCllikcSpan()
        {
            @Override
            public void onClick(View widget)
            {
                Bundle bundle = new Bundle();
                bundle.putString("type", "1");
                Tools.T_Intent.startActivity(mContext, UserDealActivity.class, bundle);
            }
        };

        // Offsets are fixed character positions in greetext, so they fit the two names only while
        // gree_msg and the names keep their lengths. If the text is shorter than 59 characters,
        // setSpan throws IndexOutOfBoundsException. The first range opens type "2", which
        // UserDealActivity titles personrule. The second opens type "1", titled zhucexieyi,
        // matching the order of the names.
        ssb.setSpan(protocolClick, 46, 52, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(ruleClick, 53, 59, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Colors the same two ranges orange so the clickable names stand out.
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#FE6E00")), 46, 52, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#FE6E00")), 53, 59, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv_center_dialog.setText(ssb);

        yes.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // commit() writes synchronously, so the stored value is "1" before any later
                // onResume reads it, and the dialog stops reappearing.
                dialog.dismiss();
                SharedPreferences sp = getSharedPreferences("personCenter", MODE_PRIVATE);
                SharedPreferences.Editor edit = sp.edit();
                edit.putString("agreeProtocal", "1");
                edit.commit();
            }
        });

        no.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // 不同意就返回 桌面
                dialog.dismiss();
                // Declining stores nothing, so the value stays "0" and the dialog is shown again
                // when this activity next resumes.
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addCategory(Intent.CATEGORY_HOME);
                startActivity(intent);
            }
        });
        // Without LinkMovementMethod the TextView does not deliver taps to the clickable spans.
        tv_center_dialog.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private boolean isAgree()
    {
        String agree = findAgreeSp();
        // Any stored value other than "0", such as the "1" written by the yes button, makes this
        // false.
        return "0".equals(agree);
    }

    private String findAgreeSp()
    {
        SharedPreferences sp = getSharedPreferences("personCenter", MODE_PRIVATE);
        // Reads the same preferences file and key that the yes button writes.
        return sp.getString("agreeProtocal", "0");
    }

}
