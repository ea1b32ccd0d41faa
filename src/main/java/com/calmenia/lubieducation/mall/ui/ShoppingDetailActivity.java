/*
 * Shows one mall product's detail page, fills it from a detail request keyed by the intent's
 * "productId", and offers buy-now, add-to-cart and chat-with-counselor actions. onCreate binds the
 * views first and then starts the detail request; the reply reaches callBackSwitch under key 394
 * (or localAsyCallback under action id 394), and refreshView copies the product into the views and
 * stores it in the product field. The click handlers check that field, so their actions wait for a
 * loaded, in-stock product. A scroll listener, hooked up only after the top image has been laid
 * out, fades the title bar in over that image's height.
 */
package com.calmenia.lubieducation.mall.ui;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pc.ioc.db.sqlite.Selector;
import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.ResponseEntity;
import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.ui.BaseFragmentActivity;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.common.net.NetConfig;
import com.calmenia.lubieducation.common.widget.flowlayout.TagFlowLayout;
import com.calmenia.lubieducation.common.widget.viewpagercycle.CycleViewPager;
import com.calmenia.lubieducation.home.bean.HomeImageBean;
import com.calmenia.lubieducation.home.ui.ViewFactory;
import com.calmenia.lubieducation.mall.core.MethodUtil;
import com.calmenia.lubieducation.mall.core.PayTypeInter;
import com.calmenia.lubieducation.mall.entity.CartInfo;
import com.calmenia.lubieducation.mall.entity.ProductBean;
import com.calmenia.lubieducation.mall.view.ObservableScrollView;
import com.calmenia.lubieducation.new_soft_schedule.base.ThinkcooLog;
import com.calmenia.lubieducation.personal.bean.PersonalUserInfo;
import com.calmenia.lubieducation.personal.ui.ConsultantListActivity;
import com.calmenia.lubieducation.qecharts.bean.EMchartMessageBodyBean;
import com.calmenia.lubieducation.qecharts.ui.ChatActivity;
import com.calmenia.lubieducation.utils.EasemobConstantsUtils;
import com.calmenia.lubieducation.utils.RoleNameCode;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Serves as its own click listener, PayTypeInter callback and scroll listener, so every button and
 * the scroll view report to the methods below.
 */
public class ShoppingDetailActivity extends BaseFragmentActivity implements View.OnClickListener, PayTypeInter, ObservableScrollView.ScrollViewListener {

    private ImageView back_btn;
    private TextView tvClass, tvTutor, tvInfo;
    private ImageView img;

    private LinearLayout title;
    private LinearLayout actionRe;

    private LinearLayout contentRe;

    private LinearLayout firsttitle;

    private ObservableScrollView scrollView;

    private TextView tv_className, tv_close, tv_open, tvStock, tvTypePrice, tvPrice, tvContentInfo;

    private RelativeLayout rl_click;

    private TagFlowLayout flow_layout;

    private Button tvPlay, tvAdd;

    private List<String> mImages;

    private CycleViewPager cycleViewPager;

    /**
     * Pages for the cycling banner that initialize builds; initialize only ever appends to this
     * list.
     */
    private List<ImageView> views = new ArrayList<>();

    /**
     * Banner entries from the key-317 reply; the banner click handler reads link URLs from it by
     * position.
     */
    private List<HomeImageBean> listImage;

    private ImageView cityImg;

    /**
     * Goods id from the launching intent; it is sent with the detail and cart requests and written
     * into the cart entry and the chat link.
     */
    private String productId;

    /**
     * Null until refreshView runs, and the click handlers check it before building orders or chat
     * cards.
     */
    private ProductBean product;

    private ImageView backbtn, imgCounselor;

    private String mCitycode = null;

    /**
     * Pixel height of the top image or banner page, set by the global layout listeners; while it
     * is 0, any positive scroll falls into the fully opaque title branch of onScrollChanged.
     */
    private int viewPaperHeight = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_shopping_detail);
        initStatusBar(android.R.color.transparent);
        // The views must be bound before httpDetail starts, because its reply handler writes
        // straight into them.
        productId = getIntent().getStringExtra("productId");
        initView();
        httpDetail(productId);
    }

    private void initView() {
        // Both fields are looked up by R.id.title, so they refer to the same view, and the
        // visibility calls on either one act on that single bar.
        firsttitle = (LinearLayout) findViewById(R.id.title);
        title = (LinearLayout) findViewById(R.id.title);

        backbtn = (ImageView) findViewById(R.id.backbtn);
        tvClass = (TextView) findViewById(R.id.tvClass);
        tvTutor = (TextView) findViewById(R.id.tvTutor);
        tvInfo = (TextView) findViewById(R.id.tvInfo);

        tvClass.setOnClickListener(this);
        tvTutor.setOnClickListener(this);
        tvInfo.setOnClickListener(this);

        back_btn = (ImageView) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);
        backbtn.setOnClickListener(this);

        img = (ImageView) findViewById(R.id.img);

        // The title bar starts fully transparent, with transparent text, and onScrollChanged later
        // raises its alpha as the page scrolls.
        title.setBackgroundColor(Color.TRANSPARENT);
        tvClass.setTextColor(Color.TRANSPARENT);
        tvInfo.setTextColor(Color.TRANSPARENT);
        tvTutor.setTextColor(Color.TRANSPARENT);

        firsttitle.setVisibility(View.VISIBLE);
        title.setVisibility(View.GONE);

        scrollView = (ObservableScrollView) findViewById(R.id.scrollView);
        scrollView.smoothScrollTo(0, 0);

        tv_className = (TextView) findViewById(R.id.tv_className);
        tv_close = (TextView) findViewById(R.id.tv_close);
        tv_open = (TextView) findViewById(R.id.tv_open);
        rl_click = (RelativeLayout) findViewById(R.id.rl_click);
        MethodUtil<ProductBean> methodUtil = new MethodUtil<>();
        methodUtil.expandTextView(this, tv_className, tv_close, tv_open, rl_click, 2);

        flow_layout = (TagFlowLayout) findViewById(R.id.flow_layout);

        tvStock = (TextView) findViewById(R.id.tvStock);
        tvTypePrice = (TextView) findViewById(R.id.tvTypePrice);
        tvPrice = (TextView) findViewById(R.id.tvPrice);
        // Turns on strike-through for the old-price label, which refreshView shows only for profit
        // type "15".
        tvTypePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tvContentInfo = (TextView) findViewById(R.id.tvContentInfo);

        contentRe = (LinearLayout) findViewById(R.id.contentRe);
        // Empties the description container so that refreshView's dynamically added detail images
        // are the only children.
        contentRe.removeAllViews();

        tvPlay = (Button) findViewById(R.id.tvPlay);
        tvAdd = (Button) findViewById(R.id.tvAdd);
        imgCounselor = (ImageView) findViewById(R.id.imgCounselor);
        tvPlay.setOnClickListener(this);
        tvAdd.setOnClickListener(this);
        imgCounselor.setOnClickListener(this);

        tvClass.setText(getResources().getString(R.string.shop));
        tvTutor.setText(getResources().getString(R.string.evaluate));
        // The evaluate tab gets its text but stays hidden, so tvClass and tvInfo are the only
        // visible tabs.
        tvTutor.setVisibility(View.GONE);

        // Reads the first stored user record from local database 0 to decide whether the counselor
        // button is shown.
        PersonalUserInfo info = (PersonalUserInfo) DB.getDbUtils(0).findFirst(Selector.from(PersonalUserInfo.class));

        // Role codes are stored as strings; parseInt throws NumberFormatException if a code is not
        // a plain integer.
        int code = Integer.parseInt(info.getRoleNameCode());
        int mCode = Integer.parseInt(RoleNameCode.CITYCENTER.getValue());
        int pCode = Integer.parseInt(RoleNameCode.PLATFORM.getValue());
        int sCode = Integer.parseInt(RoleNameCode.STRATEGICPARTNERS.getValue());
        // Hides the counselor button for roles whose code is at least the city-center code and
        // below the strategic-partner code, and for the platform role; every other code shows it.
        if ((code >= mCode && code < sCode) || code == pCode) {
            imgCounselor.setVisibility(View.GONE);
        } else {
            imgCounselor.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Dispatches on view id; the purchase cases return early when the product is missing or out of
     * stock.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                AppActivityManager.getAppActivityManager().finishActivity();
                break;
            case R.id.backbtn:
                AppActivityManager.getAppActivityManager().finishActivity();
                break;
            case R.id.imgCounselor:
                PersonalUserInfo info = (PersonalUserInfo) DB.getDbUtils(0).findFirst(Selector.from(PersonalUserInfo.class));
                info.getRoleNameCode();
                // An empty counselor id means no counselor is assigned yet, so the user is sent to
                // pick one from the consultant list.
                if (info.getCounselorId().equals("")) {
                    Tools.T_Intent.startActivity(this, ConsultantListActivity.class, null);
                } else {
                    Bundle bundle = new Bundle();
                    // The stored counselor id is parsed as a long and mapped to a chat user name,
                    // so a non-numeric id throws here.
                    bundle.putString("username", String.valueOf(EasemobConstantsUtils.getEasemobUserName(Long.parseLong(info.getCounselorId()))));
                    bundle.putString("headPortrait", info.getCounselorFullName());
                    bundle.putString("infoConsultant", getResources().getString(R.string.thinkcoo_version_not_matched));
                    Gson gson = new Gson();
                    // The product card is attached only once the product detail has arrived.
                    if (product != null) {
                        bundle.putString("richMedia", gson.toJson(packagingRichMedia()));
                    }
                    Tools.T_Intent.startActivity(this, ChatActivity.class, bundle);
                }
                break;

            case R.id.tvAdd:
                // Does nothing when stock is unknown or the string "0", which matches the grey
                // button state that refreshView sets.
                if (product == null || product.getCommodityStore() == null || product.getCommodityStore().equals("0")) {
                    return;
                }
                String CityServiceName = product.getCityServiceName();
                // Builds a one-store, one-item order from the loaded product and opens order
                // confirmation directly, without calling the cart endpoint.
                List<CartInfo> cartInfoList = new ArrayList<>();
                CartInfo cartInfo = new CartInfo();
                cartInfo.setCityServiceName(CityServiceName);
                cartInfo.setCityServiceAddress(product.getCityServiceAddress());
                List<CartInfo.Commodity> cartInfoDatas = new ArrayList<>();
                CartInfo.Commodity cartInfoData = new CartInfo.Commodity();
                cartInfoData.setGoodsId(productId);
                cartInfoData.setCommodityName(product.getCommodityName());
                cartInfoData.setCommodityImgs(product.getCommodityImgs());
                cartInfoData.setIscheck(true);
                // Buy-now always orders a quantity of one, checked, at the product's current
                // price.
                cartInfoData.setNumber(1);
                cartInfoData.setUnitPrice(product.getCommodityPrice());
                cartInfoDatas.add(cartInfoData);
                cartInfo.setCommodityData(cartInfoDatas);
                cartInfoList.add(cartInfo);
                Bundle mBundle = new Bundle();
                // The ArrayList is passed as Serializable, so CartInfo and its Commodity entries
                // are serialized along with it.
                mBundle.putSerializable("cartInfoList", (Serializable) cartInfoList);
                Tools.T_Intent.startActivity(this, ConfirmOrderActivity.class, mBundle);
                break;
            case R.id.tvClass:
                // Scrolls back to the top and marks the goods tab as the current one.
                scrollView.smoothScrollTo(0, 0);
                tvClass.setTextColor(getResources().getColor(R.color.red));
                tvInfo.setTextColor(getResources().getColor(R.color.black));
                break;
            case R.id.tvInfo:
                // Scrolls so that the product name's top edge sits at the top of the scroll view,
                // and marks the info tab as the current one.
                scrollView.smoothScrollTo(0, tv_className.getTop());
                tvClass.setTextColor(getResources().getColor(R.color.black));
                tvInfo.setTextColor(getResources().getColor(R.color.red));
                break;
            case R.id.tvPlay:
                if (product == null || product.getCommodityStore() == null || product.getCommodityStore().equals("0")) {
                    return;
                }
                // Adds the product to the server cart; the reply comes back under key 395.
                httpCart(productId);
                break;
            default:
                break;
        }
    }

    /**
     * PayTypeInter callback, which here only logs the chosen type.
     */
    @Override
    public void onClick(String type) {
        ThinkcooLog.e(TAG, "type " + type);
    }

    /**
     * Handles every request this screen sends, dispatching on the key given when the request was
     * built: 317 for banner images, 394 for product detail and 395 for the cart addition.
     */
    @Override
    public void callBackSwitch(BaseResponse<?> bResponse) {
        int key = bResponse.getKey();
        int status = bResponse.getStatus();
        switch (key) {
            // Status 1 means success; statuses 0, -1 and -2 show the server message as a toast.
            case 317:
                if (status == 0) {
                    WidgetTools.WT_Toast.showToast(ShoppingDetailActivity.this, bResponse.getMsg(), 0);
                } else if (1 == status) {
                    // 成功
                    if (bResponse.getData() != null) {
                        listImage = (List<HomeImageBean>) bResponse.getData();
                        if (listImage != null && listImage.size() > 0) {
                            List<String> imageUrl = new ArrayList<String>();
                            for (int i = 0; i < listImage.size(); i++) {
                                imageUrl.add(listImage.get(i).getPicPath());
                            }
                            // Two or more images build a looping banner (type "1"), and a single
                            // image builds a static page (type "2").
                            if (listImage.size() > 1) {
                                initialize(imageUrl, "1");
                            } else if (listImage.size() == 1) {
                                initialize(imageUrl, "2");
                            } else {
                                RelativeLayout ac_home_layy = (RelativeLayout) findViewById(R.id.ac_home_layy);
                                ImageView imageView = new ImageView(ShoppingDetailActivity.this);
                                imageView.setImageResource(R.drawable.bar01);
                                ac_home_layy.addView(imageView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 164));
                            }
                        }
                    }
                } else if (-1 == status) {
                    WidgetTools.WT_Toast.showToast(ShoppingDetailActivity.this, bResponse.getMsg(), 0);
                } else if (-2 == status) {
                    WidgetTools.WT_Toast.showToast(ShoppingDetailActivity.this, bResponse.getMsg(), 0);
                }
                break;
            // Only status 1 with a non-null product fills the page; any other outcome shows the
            // server message.
            case 394:
                if (bResponse.getStatus() == 1) {
                    ProductBean product = (ProductBean) bResponse.getData();
                    if (product != null) {
                        refreshView(product);
                    } else {
                        WidgetTools.WT_Toast.showToast(this, bResponse.getMsg(), 0);
                    }
                } else {
                    WidgetTools.WT_Toast.showToast(this, bResponse.getMsg(), 0);
                }
                break;
            // Only success gives feedback here; a failed cart addition shows nothing.
            case 395:
                if (bResponse.getStatus() == 1) {
                    WidgetTools.WT_Toast.showToast(this, "添加成功", 0);
                }
                break;
        }
    }

    /**
     * 获取广告图片
     */
    private void httpAdImage() {
        // Requests banner images with no parameters; the reply is parsed as a list of
        // HomeImageBean and handled under key 317.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        String url = Constant.URL.SERVER_LOGINURL + "queryadvertisement.json";
        TypeToken<BaseResponse<List<HomeImageBean>>> type = new TypeToken<BaseResponse<List<HomeImageBean>>>() {
        };
        RequestNetBean<?> requestNetBean = new RequestNetBean<>(ShoppingDetailActivity.this, url, params, 317, false, 1, type, ShoppingDetailActivity.class);
        ThinkCooApp.getInstance().get(requestNetBean);
    }

    /**
     * Requests one product's details by goodsId; the reply is parsed as BaseResponse<ProductBean>
     * and handled under key 394.
     */
    private void httpDetail(String goodsId) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("goodsId", goodsId);
        String url = Constant.URL.LOGINPREFIX + "yingzi-mobile2/shopp/mallDetails.json";
        TypeToken<BaseResponse<ProductBean>> type = new TypeToken<BaseResponse<ProductBean>>() {
        };
        RequestNetBean<BaseResponse<ProductBean>> requestNetBean = new RequestNetBean<>(this, url, params, 394, true, 2, type, ShoppingDetailActivity.class);
        ThinkCooApp.getInstance().get(requestNetBean);
    }

    /**
     * Sends the logged-in user's id and the goods id to the cart endpoint; this reads
     * ThinkCooApp.mUserBean, which must be set before the call.
     */
    private void httpCart(String goodsId) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("userId", ThinkCooApp.mUserBean.getUserId());
        params.put("goodsId", goodsId);
        String url = Constant.URL.LOGINPREFIX + "yingzi-mobile2/shopp/addCart.json";
        TypeToken<BaseResponse<BaseResponse>> type = new TypeToken<BaseResponse<BaseResponse>>() {
        };
        RequestNetBean<BaseResponse<BaseResponse>> requestNetBean = new RequestNetBean<>(this, url, params, 395, false, 1, type, ShoppingDetailActivity.class);
        ThinkCooApp.getInstance().get(requestNetBean);
    }

    /**
     * Stores the product for the click handlers and copies its fields into the views bound in
     * initView.
     */
    @SuppressLint("NewApi")
    private void refreshView(ProductBean product) {
        this.product = product;
        // Writes the intent's id into the bean, so the product always carries the id this screen
        // was opened with.
        product.setGoodsId(productId);
        mImages = new ArrayList<>();
        mImages.add(product.getCommodityImgs());
        NetConfig.getInstance().displayImage(product.getCommodityImgs(), img);
        // The scroll listener is attached only once the image has a measured height, so the fade
        // never divides by an unknown height; this listener stays registered and refreshes the
        // height on every layout pass.
        img.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                scrollView.setScrollViewListener(ShoppingDetailActivity.this);
                viewPaperHeight = img.getMeasuredHeight();
            }
        });
        // Profit type "15" shows the old price, struck through by initView, next to the current
        // price.
        if ("15".equals(product.getProfitType())) {
            tvTypePrice.setVisibility(View.VISIBLE);
            tvTypePrice.setText("价格：" + product.getCommodityOldPrice());
        } else {
            tvTypePrice.setVisibility(View.GONE);
        }

        tv_className.setText(product.getCommodityName());
        tvPrice.setText("\u00a5" + product.getCommodityPrice());
        tvStock.setText("库存：" + product.getCommodityStore());
        tvContentInfo.setText(product.getCommodityBrief());
        String isOver = product.getCommodityStore();
        // A null or "0" stock turns both purchase buttons grey, and onClick ignores them in that
        // state.
        if (isOver == null || isOver.equals("0")) {
            tvPlay.setBackground(getResources().getDrawable(R.drawable.ac_shape_but_gray_bagf));
            tvAdd.setBackground(getResources().getDrawable(R.drawable.ac_shape_but_gray_bagf));
        } else {
            tvPlay.setBackground(getResources().getDrawable(R.drawable.ac_shape_but_loworg));
            tvAdd.setBackground(getResources().getDrawable(R.drawable.ac_shape_but_highorg));
        }

        List<String> labels = new ArrayList<>();
        // Label names are copied in order into a flow-layout adapter; when the product has no
        // label list, no adapter is set.
        if (product.getDataLabel() != null) {
            for (int i = 0; i < product.getDataLabel().size(); i++) {
                labels.add(product.getDataLabel().get(i).getLabelName());
            }
            MethodUtil<String> methodUtil = new MethodUtil<>();
            flow_layout.setAdapter(methodUtil.getFlowAdapter(this, labels, flow_layout));
        }

        /*网络获取动态高度描述*/
        if (product.getDataImgs() != null) {
            for (int i = 0; i < product.getDataImgs().size(); i++) {
                ImageView mImgaNew = new ImageView(this);
                // The vertical margin above and below each image is the activity_vertical_margin
                // dimension, in pixels.
                int mdipS = mContext.getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin);
                LinearLayout.LayoutParams imaLayoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                imaLayoutParams.setMargins(0, mdipS, 0, mdipS);
                imaLayoutParams.gravity = Gravity.CENTER;
                mImgaNew.setLayoutParams(imaLayoutParams);
                NetConfig.getInstance().displayImage(product.getDataImgs().get(i).getImgsUrl(), mImgaNew);
                contentRe.addView(mImgaNew);
            }
        }
    }


    /**
     * 实例化
     */
    private void initialize(List<String> imageUrl, String type) {
        // Looks up the banner fragment from the layout; the views list and cycle flag it receives
        // depend on type.
        cycleViewPager = (CycleViewPager) getFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager);
        // In looping mode the list is padded at both ends: for URLs A, B, C the pages are C, A, B,
        // C, A, five views for three images, while the URL list passed to setData stays A, B, C.
        if (type.equals("1")) {
            // 将最后一个ImageView添加进来
            views.add(ViewFactory.getImageView(this, imageUrl.get(imageUrl.size() - 1)));
            for (int i = 0; i < imageUrl.size(); i++) {
                views.add(ViewFactory.getImageView(this, imageUrl.get(i)));
            }
            // 将第一个ImageView添加进来
            views.add(ViewFactory.getImageView(this, imageUrl.get(0)));
            cycleViewPager.setCycle(true);
        } else if (type.equals("2")) {
            views.add(ViewFactory.getImageView(this, imageUrl.get(0)));
            cycleViewPager.setCycle(false);
        }
        // 将所有的图片URL都添加进图片链接集合中,加了头和尾，所以这里不需要添加
        // 配置
        cycleViewPager.setData(views, imageUrl, mAdCycleViewListener);
        cycleViewPager.setWheel(true);
        // 设置轮播时间
        cycleViewPager.setTime(3000);
        // 设置圆点指示图标组居中显示
        cycleViewPager.setIndicatorCenter();

        // As in refreshView, the scroll listener is hooked up once the first banner page is laid
        // out, and viewPaperHeight then follows that page's height.
        views.get(0).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                scrollView.setScrollViewListener(ShoppingDetailActivity.this);
                viewPaperHeight = views.get(0).getMeasuredHeight();
            }
        });
    }

    /**
     * Opens a banner's link URL only in looping mode; a link that is empty after trimming is
     * ignored.
     */
    private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {

        @Override
        public void onImageClick(String imageURL, int position, View imageView) {
            if (cycleViewPager.isCycle()) {
                // The position is shifted down by one to index listImage, in line with the extra
                // copy of the last image that initialize places ahead of the first in looping
                // mode.
                String url = listImage.get(position - 1).getLinkUrl().toString();
                if (!url.trim().equals("")) {
                    Tools.T_Intent.goProtocolAnalysis(ShoppingDetailActivity.this, url);
                }
            }
        }

    };

    /**
     * Drives the title bar through three states by vertical offset y: transparent at the top,
     * fading over the image height, and opaque beyond it.
     */
    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        // At or above the top, the bar and tab text go back to fully transparent.
        if (y <= 0) {
            firsttitle.setVisibility(View.VISIBLE);
            title.setBackgroundColor(Color.TRANSPARENT);
            tvClass.setTextColor(Color.TRANSPARENT);
            tvInfo.setTextColor(Color.TRANSPARENT);
            tvTutor.setTextColor(Color.TRANSPARENT);
        } else if (y > 0 && y <= viewPaperHeight) {
            firsttitle.setVisibility(View.GONE);
            title.setVisibility(View.VISIBLE);
            // Division is safe here because this branch needs y > 0 and y <= viewPaperHeight, so
            // the height is positive.
            float scale = (float) y / viewPaperHeight;
            float alpha = (255 * scale);
            title.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
            tvClass.setTextColor(Color.argb((int) alpha, 1, 24, 28));
            tvInfo.setTextColor(Color.argb((int) alpha, 1, 24, 28));
            tvTutor.setTextColor(Color.argb((int) alpha, 1, 24, 28));
            if (oldy < y) {
                back_btn.setImageResource(R.drawable.icon_back);
            } else if (oldy > y) {
                back_btn.setImageResource(R.drawable.icon_back);
            }
        } else {
            // Past the image height the bar is opaque, and the tab highlight follows whether the
            // scroll has passed the product name's top.
            firsttitle.setVisibility(View.GONE);
            title.setVisibility(View.VISIBLE);
            title.setBackgroundColor(Color.WHITE);
            tvClass.setTextColor(Color.BLACK);
            tvInfo.setTextColor(Color.BLACK);
            tvTutor.setTextColor(Color.BLACK);
            // Scrolled past the product name highlights the info tab; otherwise the goods tab is
            // highlighted.
            if (y > tv_className.getTop()) {
                tvClass.setTextColor(getResources().getColor(R.color.titleblack));
                tvInfo.setTextColor(getResources().getColor(R.color.orangeprice));
            } else {
                tvClass.setTextColor(getResources().getColor(R.color.orangeprice));
                tvInfo.setTextColor(getResources().getColor(R.color.titleblack));
            }
        }
    }

    /**
     * Builds the one-card list sent to chat as rich media; it reads product directly, so callers
     * must check that it is non-null, as the counselor click does.
     */
    private List<EMchartMessageBodyBean> packagingRichMedia() {
        List<EMchartMessageBodyBean> mListRichMedia = new ArrayList<>();
        EMchartMessageBodyBean mBodyBean = new EMchartMessageBodyBean();
        mBodyBean.setTitle(product.getCommodityName());
        // The description is the price wrapped between two string resources.
        mBodyBean.setDescription(getResources().getString(R.string.thinkcoo_tech_ys2) + product.getCommodityPrice() + getResources().getString(R.string.getjob_yuan_money));
        mBodyBean.setImgUrl(product.getCommodityImgs());
        mBodyBean.setMsgType("txt");
        mBodyBean.setUrl("app://com.calmenia.lubieducation.mall.ui.ShoppingDetailActivity#YZ_ShoppingDetailActivityController?productId" + "=" + productId);
        mListRichMedia.add(mBodyBean);
        return mListRichMedia;

    }

    /**
     * A second response path for raw AjaxCallBack replies; it only handles action id 394 and
     * parses the product itself.
     */
    protected AjaxCallBack localAsyCallback = new AjaxCallBack() {

        @Override
        public void progress(ResponseEntity re, int countSize) {
        }

        @Override
        public void callBack(ResponseEntity re) {
            // A null reply, an empty body or status -1 is treated as a network error and ends the
            // call.
            if (re == null || TextUtils.isEmpty(re.getContentAsString())
                    || re.getStatus() == -1) {
                WidgetTools.WT_Toast.showToast(ShoppingDetailActivity.this, getResources().getString(R.string.net_error), 0);
                return;
            }
            // The action id set on the request's config picks the branch, as the key does in
            // callBackSwitch.
            int aid = re.getConfig().getActionId();
            Gson gson = new Gson();
            int status = re.getStatus();
            switch (aid) {
                case 394:
                    // Unlike callBackSwitch, this path treats status 0 as success and any other
                    // status as no data.
                    if (status == 0) {
                        String json = re.getContentAsString();
                        JsonParser parser = new JsonParser();
                        JsonObject obj = parser.parse(json).getAsJsonObject();
                        JsonObject obj2 = obj.getAsJsonObject("data");
                        // Deserializes only the "data" object of the JSON body into a ProductBean;
                        // a missing data object yields no refresh.
                        ProductBean product = gson.fromJson(obj2, new TypeToken<ProductBean>() {
                        }.getType());
                        if (product != null) {
                            refreshView(product);
                        }
                    } else {
                        WidgetTools.WT_Toast.showToast(ShoppingDetailActivity.this, getResources().getString(R.string.net_no_data), 0);
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public boolean stop() {
            // Always returns false from stop.
            return false;
        }

    };
}
