/*
 * Shows a filter screen for a course search and hands the chosen filters back to the calling
 * activity as result extras. The "type" intent extra picks the mode. Type 0 shows module, object
 * and keyword tag groups. Any other type shows modules plus single-choice time, location and price
 * groups. The module tree is read from a JSON copy cached in one TagBean database row, or else
 * fetched and parsed by localAsyCallback, which then writes that cache. bindData attaches adapters
 * whose click listeners change the items' click flags, counters and position fields, and the
 * search button's onClick reads that state to build the result bundle.
 */
package com.calmenia.lubieducation.classroom.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.db.sqlite.DbUtils;
import com.android.pc.ioc.db.sqlite.Selector;
import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.ResponseEntity;
import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.ui.BaseFragmentActivity;
import com.calmenia.lubieducation.classroom.bean.SystemModule;
import com.calmenia.lubieducation.classroom.bean.TagBean;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.common.jlog.util.TimeUtils;
import com.calmenia.lubieducation.common.net.HttpTools;
import com.calmenia.lubieducation.common.widget.flowlayout.FlowLayout;
import com.calmenia.lubieducation.common.widget.flowlayout.TagAdapter;
import com.calmenia.lubieducation.common.widget.flowlayout.TagFlowLayout;
import com.calmenia.lubieducation.mall.core.MethodUtil;
import com.calmenia.lubieducation.new_soft_schedule.base.ThinkcooLog;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Selection state lives in three places: the click flags on the list items, the objectNum and
 * keyNum counters, and the position fields. The adapters write this state and onClick reads it.
 */
public class ClassSearchActivity extends BaseFragmentActivity implements View.OnClickListener {
    private static final String TAG = ClassSearchActivity.class.getSimpleName();
    /**
     * 课程分类一个，  课程对象两个
     */
    private int modulePosition = 0;
    /**
     * Counts the keyList entries that are currently selected. The key listener refuses to drop it
     * below one. It starts at keyList.size() because every key loads selected.
     */
    private int keyNum;
    /**
     * Counts the objectList entries that are currently selected, under the same rule as keyNum.
     * The object listener keeps at least one object selected.
     */
    private int objectNum;
    LayoutInflater mInflater;
    /**
     * Database handle set in initView. The module cache is kept in it as a single TagBean row
     * whose name holds the JSON.
     */
    private DbUtils mDbUtils;
    private TextView tvCancel, tvSearch;
    private TagFlowLayout flow_layout, object_layout, key_layout;
    /**
     * 帮找模块
     */
    private LinearLayout moduleRe, objectRe, keyRe, timeRe, locationRe, priceRe;
    /**
     * 搜索框
     */
    private EditText editSearch;
    private SystemModule module;
    private List<SystemModule> moduleList = new ArrayList<>();
    /**
     * Holds the objects of every module in one flat list, in module order. The object group shows
     * all of them, not only those of the selected module.
     */
    private List<SystemModule.objectBean> objectList = new ArrayList<>();
    /**
     * Holds the tags of every object in one flat list, in the order they were loaded.
     */
    private List<TagBean> keyList = new ArrayList<>();
    /***
     * 自习
     */
    private TagFlowLayout time_layout, location_layout, price_layout;
    /**
     * Index of the selected entry in each single-choice list. initView gives every TagBean an id
     * equal to its index, so the listeners use getId() as the new position.
     */
    private int timePosition = 0, locationPosition = 0, pricePosition = 0;
    private List<TagBean> timeList = new ArrayList<>(), locationList = new ArrayList<>(), priceList = new ArrayList<>();
    private int type = 0; // 0帮找 1 帮学 ，2 自习
    /**
     * onClick switches on the index into this array, so the order of the labels must match its
     * cases 0 to 5.
     */
    private String[] times = {"全部", "今天", "明天", "本周", "本周末", "本月"};
    /**
     * onClick sends the label itself, not its index, as the "position" extra.
     */
    private String[] locations = {"全城", "1Km", "5KM"};
    /**
     * Index 0 gives an empty status, index 1 gives "0" and index 2 gives "1", as computed in
     * onClick.
     */
    private String[] prices = {"全部", "免费", "付费"};
    public static final int SEARCH_RESULT_CODE = 4;// 搜索结果返回码
    /**
     * Screen size in pixels, read in initView. bindData derives each tag's width from mWidth.
     */
    private int mHeight, mWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_classsearch);
        // initView must run first because it sets mDbUtils, which is used next, and reads type,
        // which bindData depends on.
        initView();
        TagBean bean;

        // Only the first row is read. The callback deletes all rows before it saves, so the table
        // holds at most the latest copy.
        if (mDbUtils.tableIsExist(TagBean.class)) {
            bean = mDbUtils.findFirst(Selector.from(TagBean.class));
        } else {
            bean = null;
        }
        String cachedModulesJson = "";
        if (bean != null) {
            cachedModulesJson = bean.getName();
        }

        // An empty string means no usable cache, so the modules are fetched instead. The lists
        // stay empty until the callback fills them and refreshes the layouts.
        if ("".equals(cachedModulesJson)) {
            httpSearch();
        } else {
            Gson gson = new Gson();
            // moduleList is replaced here before bindData passes it to the module adapter. Each
            // module's click flag comes from the JSON, which was written after the first module
            // had been marked selected.
            moduleList = gson.fromJson(cachedModulesJson, new TypeToken<List<SystemModule>>() {
            }.getType());
            // The cached modules hold their objects, and each object its tags. As on a network
            // load, every object and tag starts selected.
            for (SystemModule cachedModule : moduleList) {
                for (SystemModule.objectBean objectBean : cachedModule.getSubsetData()) {
                    objectBean.setClick(true);
                    objectList.add(objectBean);
                    // A copy stored before the objects kept their tags holds none.
                    if (objectBean.getSubsetData() == null) {
                        continue;
                    }
                    for (TagBean tagBean : objectBean.getSubsetData()) {
                        tagBean.setClick(true);
                        keyList.add(tagBean);
                    }
                }
            }
            // Every item was just marked selected, so both counters equal the list sizes.
            objectNum = objectList.size();
            keyNum = keyList.size();
        }
        // bindData runs on both paths. On the network path it binds lists that are still empty.
        bindData();
    }

    private void initView() {
        mDbUtils = DB.getDbUtils(0);
        // A missing "type" extra gives 0, the module/object/keyword layout.
        type = getIntent().getIntExtra("type", 0);
        mInflater = LayoutInflater.from(this);
        // The display metrics give the screen width used for the tag widths in bindData.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mWidth = dm.widthPixels;
        mHeight = dm.heightPixels;

        editSearch = (EditText) findViewById(R.id.editSearch);
        moduleRe = (LinearLayout) findViewById(R.id.moduleRe);
        objectRe = (LinearLayout) findViewById(R.id.objectRe);
        keyRe = (LinearLayout) findViewById(R.id.keyRe);
        timeRe = (LinearLayout) findViewById(R.id.timeRe);
        locationRe = (LinearLayout) findViewById(R.id.locationRe);
        priceRe = (LinearLayout) findViewById(R.id.priceRe);

        flow_layout = (TagFlowLayout) findViewById(R.id.flow_layout);
        object_layout = (TagFlowLayout) findViewById(R.id.object_layout);
        key_layout = (TagFlowLayout) findViewById(R.id.key_layout);
        time_layout = (TagFlowLayout) findViewById(R.id.time_layout);
        location_layout = (TagFlowLayout) findViewById(R.id.location_layout);
        price_layout = (TagFlowLayout) findViewById(R.id.price_layout);

        // Type 0 hides the time, location and price rows. Any other type hides the object and key
        // rows and builds the three single-choice lists.
        if (type == 0) {
            timeRe.setVisibility(View.GONE);
            locationRe.setVisibility(View.GONE);
            priceRe.setVisibility(View.GONE);

        } else {

            objectRe.setVisibility(View.GONE);
            keyRe.setVisibility(View.GONE);
            timeList.clear();
            locationList.clear();
            priceList.clear();
            // Each entry gets an id equal to its index, and only entry 0 starts selected, which
            // matches timePosition, locationPosition and pricePosition starting at 0.
            for (int i = 0; i < times.length; i++) {
                TagBean bean = new TagBean();
                bean.setId(i);
                bean.setName(times[i]);
                if (i == 0) {
                    bean.setClick(true);
                } else {
                    bean.setClick(false);
                }
                timeList.add(bean);
            }

            for (int i = 0; i < locations.length; i++) {
                TagBean bean = new TagBean();
                bean.setId(i);
                bean.setName(locations[i]);
                if (i == 0) {
                    bean.setClick(true);
                } else {
                    bean.setClick(false);
                }
                locationList.add(bean);
            }
            for (int i = 0; i < prices.length; i++) {
                TagBean bean = new TagBean();
                bean.setId(i);
                bean.setName(prices[i]);
                if (i == 0) {
                    bean.setClick(true);
                } else {
                    bean.setClick(false);
                }
                priceList.add(bean);
            }
        }

        tvCancel = (TextView) findViewById(R.id.tvCancel);
        tvSearch = (TextView) findViewById(R.id.tvSearch);
        tvCancel.setOnClickListener(this);
        tvSearch.setOnClickListener(this);

    }

    private void bindData() {
        // These three values go unchanged to WidgetTools.WT_TextView.setBackgroundRounded for
        // every tag in the module, object and key groups.
        final int mlResId = R.dimen.px_4;
        final int mbResId = 100;
        final int mTxSize = 8;
        // The module adapter builds one rounded TextView per module and installs a single-choice
        // click listener on it.
        flow_layout.setAdapter(new TagAdapter<SystemModule>(moduleList) {
            @Override
            public View getView(FlowLayout parent, final int position, final SystemModule systemModule) {
                int margin = (int) getResources().getDimension(R.dimen.activity_horizontal_margin);
                // The view is inflated against flow_layout without being attached, so it gets
                // layout params from that parent. The MarginLayoutParams check below depends on
                // that.
                final TextView tv = (TextView) mInflater.inflate(R.layout.item_label_btn,
                        flow_layout, false);
                // The width is half of the screen width minus the horizontal margin. For example,
                // with 1080 px and a 32 px margin it is (1080 - 32) / 2 = 524. Objects use a third
                // (349) and keys the full 1048.
                int wVal = (mWidth - margin) / 2;
                WidgetTools.WT_TextView.setBackgroundRounded(ClassSearchActivity.this, wVal, mbResId, tv, getResources().getColor(R.color.color_title), mTxSize);

                tv.setPadding(10, 3, 10, 3);
                int ml = (int) getResources().getDimension(mlResId);
                if (tv.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) tv.getLayoutParams();
                    // The horizontal margins are ml and the vertical margins are three times ml.
                    // If ml is 4 px, the margins are 4, 12, 4, 12.
                    p.setMargins(ml, ml * 3, ml, ml * 3);
                    tv.setLayoutParams(p);
                }
                // Unselected tags are drawn in white and selected tags in blue. The same rule
                // holds in all groups.
                if (!systemModule.isClick()) {
                    tv.setTextColor(getResources().getColor(R.color.ffffff));
                } else {
                    tv.setTextColor(getResources().getColor(R.color.blue));
                }
                tv.setText(systemModule.getName());
                tv.setTag(systemModule);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the selected module does nothing, so exactly one module stays
                        // selected. Otherwise the flag at the old modulePosition is cleared, the
                        // tapped module is flagged, and modulePosition moves to it before the
                        // refresh. onClick later reads modulePosition to find the module.
                        if (!systemModule.isClick()) {
                            tv.setTextColor(getResources().getColor(R.color.blue));
                            moduleList.get(modulePosition).setClick(false);
                            modulePosition = position;
                            moduleList.get(position).setClick(true);
                            flow_layout.onChanged();
                            module = systemModule;
                            // In type 0 the object and key groups are redrawn as well. Their lists
                            // are not changed by a module tap.
                            if (type==0) {
                                object_layout.onChanged();
                                key_layout.onChanged();
                            }
                        }
                    }
                });
                return tv;
            }
        });
        if (type == 0) {

            object_layout.setAdapter(new TagAdapter<SystemModule.objectBean>(objectList) {
                @Override
                public View getView(FlowLayout parent, final int position, final SystemModule.objectBean objectBean) {
                    int margin = (int) getResources().getDimension(R.dimen.activity_horizontal_margin);
                    final TextView tv = (TextView) mInflater.inflate(R.layout.item_label_btn,
                            flow_layout, false);
                    int wVal = (mWidth - margin) / 3;
                    WidgetTools.WT_TextView.setBackgroundRounded(ClassSearchActivity.this, wVal, mbResId, tv, getResources().getColor(R.color.color_title), mTxSize);

                    tv.setPadding(10, 3, 10, 3);
                    int ml = (int) getResources().getDimension(mlResId);
                    if (tv.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) tv.getLayoutParams();
                        p.setMargins(ml, ml * 3, ml, ml * 3);
                        tv.setLayoutParams(p);
                    }
                    if (!objectBean.isClick()) {
                        tv.setTextColor(getResources().getColor(R.color.ffffff));
                    } else {
                        tv.setTextColor(getResources().getColor(R.color.blue));
                    }
                    tv.setText(objectBean.getName());
                    tv.setTag(objectBean);
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // An unselected object becomes selected and raises objectNum. A
                            // selected object is cleared only when at least two are selected. For
                            // example, with objectNum at 1, tapping the last selected object shows
                            // the toast and leaves it selected.
                            if (!objectBean.isClick()) {
                                tv.setTextColor(getResources().getColor(R.color.blue));
                                objectList.get(position).setClick(true);
                                objectNum++;
                            } else {
                                if (objectNum >= 2) {
                                    tv.setTextColor(getResources().getColor(R.color.ffffff));
                                    objectList.get(position).setClick(false);
                                    objectNum--;
                                } else {
                                    WidgetTools.WT_Toast.showToast(ClassSearchActivity.this, getResources().getString(R.string.search_onlyOne), Toast.LENGTH_SHORT);
                                }
                            }
                            // The key group is redrawn after every object tap, including a refused
                            // one.
                            ClassSearchActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    key_layout.onChanged();
                                }
                            });
                        }
                    });
                    return tv;
                }
            });

            key_layout.setAdapter(new TagAdapter<TagBean>(keyList) {
                @Override
                public View getView(FlowLayout parent, final int position, final TagBean tagBean) {
                    int margin = (int) getResources().getDimension(R.dimen.activity_horizontal_margin);
                    final TextView tv = (TextView) mInflater.inflate(R.layout.item_label_btn,
                            flow_layout, false);
                    int wVal = (mWidth - margin) / 1;
                    WidgetTools.WT_TextView.setBackgroundRounded(ClassSearchActivity.this, wVal, mbResId, tv, getResources().getColor(R.color.color_title), mTxSize);

                    tv.setPadding(10, 3, 10, 3);
                    int ml = (int) getResources().getDimension(mlResId);
                    if (tv.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) tv.getLayoutParams();
                        p.setMargins(ml, ml * 3, ml, ml * 3);
                        tv.setLayoutParams(p);
                    }
                    if (!tagBean.isClick()) {
                        tv.setTextColor(getResources().getColor(R.color.ffffff));
                    } else {
                        tv.setTextColor(getResources().getColor(R.color.blue));
                    }
                    tv.setText(tagBean.getName());
                    tv.setTag(tagBean);
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Keys follow the same toggle rule as objects, counted by keyNum. A
                            // key tap redraws no other group.
                            if (!tagBean.isClick()) {
                                tv.setTextColor(getResources().getColor(R.color.blue));
                                keyList.get(position).setClick(true);
                                keyNum++;
                            } else {
                                if (keyNum >= 2) {
                                    tv.setTextColor(getResources().getColor(R.color.ffffff));
                                    keyList.get(position).setClick(false);
                                    keyNum--;
                                } else {
                                    WidgetTools.WT_Toast.showToast(ClassSearchActivity.this, getResources().getString(R.string.search_onlyOne), Toast.LENGTH_SHORT);
                                }
                            }
                        }
                    });
                    return tv;
                }
            });
        } else {

            // The time, location and price adapters come from MethodUtil.getBtnFlowAdapter with a
            // column value of 3. Each listener casts the tapped view's tag back to its TagBean.
            time_layout.setAdapter(new MethodUtil<TagBean>().getBtnFlowAdapter(ClassSearchActivity.this,
                    timeList, flow_layout, mWidth, 3, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            TextView tv = (TextView) view;
                            TagBean bean = (TagBean) tv.getTag();
                            // The groups are single-choice, so tapping the selected entry is
                            // ignored. Otherwise the old entry is cleared and the tapped one is
                            // set, using its id as the index. For example, tapping 本周 (id 3) sets
                            // timePosition to 3.
                            if (!bean.isClick()) {
                                tv.setTextColor(getResources().getColor(R.color.blue));
                                int tappedPosition = bean.getId();
                                timeList.get(timePosition).setClick(false);
                                timePosition = tappedPosition;
                                timeList.get(tappedPosition).setClick(true);
                                time_layout.onChanged();
                            }
                        }
                    }));
            location_layout.setAdapter(new MethodUtil<TagBean>().getBtnFlowAdapter(ClassSearchActivity.this,
                    locationList, flow_layout, mWidth, 3, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            TextView tv = (TextView) view;
                            TagBean bean = (TagBean) tv.getTag();
                            // Location follows the same single-choice rule, tracked in
                            // locationPosition.
                            if (!bean.isClick()) {
                                tv.setTextColor(getResources().getColor(R.color.blue));
                                int tappedPosition = bean.getId();
                                locationList.get(locationPosition).setClick(false);
                                locationPosition = tappedPosition;
                                locationList.get(tappedPosition).setClick(true);
                                location_layout.onChanged();
                            }
                        }
                    }));
            price_layout.setAdapter(new MethodUtil<TagBean>().getBtnFlowAdapter(ClassSearchActivity.this,
                    priceList, flow_layout, mWidth, 3, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            TextView tv = (TextView) view;
                            TagBean bean = (TagBean) tv.getTag();
                            // Price follows the same single-choice rule, tracked in pricePosition,
                            // which onClick maps to the status extra.
                            if (!bean.isClick()) {
                                tv.setTextColor(getResources().getColor(R.color.blue));
                                int tappedPosition = bean.getId();
                                priceList.get(pricePosition).setClick(false);
                                pricePosition = tappedPosition;
                                priceList.get(tappedPosition).setClick(true);
                                price_layout.onChanged();
                            }
                        }
                    }));
        }

    }

    /**
     * Handles the module-list response. It builds moduleList and the object and key lists, and
     * replaces the cached JSON copy.
     */
    protected AjaxCallBack localAsyCallback = new AjaxCallBack() {

        @Override
        public void progress(ResponseEntity entiry, int requestCode) {
        }

        @Override
        public void callBack(ResponseEntity entiry) {
            ThinkcooLog.e(TAG, "callBack  entiry==" + entiry);
            // The answer is used only if its body is non-empty and its status is not -1. Any other
            // answer shows the network-error toast.
            if (entiry != null && !TextUtils.isEmpty(entiry.getContentAsString())
                    && entiry.getStatus() != -1) {

                Gson gson = new Gson();
                String temp = entiry.getContentAsString();
                // The body must parse as a JSON object. Its "data" member holds the array of
                // modules.
                JsonObject jb = new JsonParser().parse(temp).getAsJsonObject();
                // An answer without a data array, such as a "no data" answer, ends the callback
                // with no modules.
                if (!(jb.get("data") instanceof JsonArray)) {
                    return;
                }
                JsonArray arrayTemp = jb.getAsJsonArray("data");
                TagBean bean;
                List<TagBean> tagListTab;
                // isFrist marks only the first module as selected, which matches modulePosition
                // starting at 0.
                boolean isFrist = true;
                for (JsonElement temElement : arrayTemp) {
                    final SystemModule systemModule = gson.fromJson(temElement, new TypeToken<SystemModule>() {
                    }.getType());

                    // Each module keeps its objects in "subsetData", and each object keeps its
                    // tags in its own "subsetData".
                    JsonElement subsetTemp = temElement.getAsJsonObject().get("subsetData");
                    // A missing or JSON-null object array ends the whole callback. Modules parsed so
                    // far stay in moduleList but are not cached.
                    if (subsetTemp == null || subsetTemp.isJsonNull()) {
                        ThinkcooLog.e(TAG, " startTime==" + gson.toJson(systemModule));
                        return;
                    } else {
                        JsonArray userarrayTemp = subsetTemp.getAsJsonArray();
                        List<SystemModule.objectBean> udataTemp = new ArrayList<>();
                        for (JsonElement userElement : userarrayTemp) {
                            SystemModule.objectBean tempModule = gson.fromJson(userElement, new TypeToken<SystemModule.objectBean>() {
                            }.getType());
                            // Every object and tag starts selected, so a search first includes all
                            // of them.
                            tempModule.setClick(true);
                            JsonArray tagarrayTab = userElement.getAsJsonObject().getAsJsonArray("subsetData");
                            tagListTab = new ArrayList<>();
                            for (JsonElement tagElement : tagarrayTab) {
                                final TagBean tagBean = gson.fromJson(tagElement, new TypeToken<TagBean>() {
                                }.getType());
                                tagBean.setClick(true);
                                tagListTab.add(tagBean);
                            }
                            // Each object's tags are appended to the flat keyList, and the
                            // module's objects to objectList, in JSON order.
                            keyList.addAll(tagListTab);
                            udataTemp.add(tempModule);
                        }
                        objectList.addAll(udataTemp);
                        if (isFrist) {
                            systemModule.setClick(true);
                            isFrist = false;
                        } else {
                            systemModule.setClick(false);
                        }
                        moduleList.add(systemModule);
                    }
                }
                // The whole moduleList is serialized into the name of one TagBean. The old rows
                // are deleted first, so onCreate's findFirst reads this copy.
                bean = new TagBean();
                bean.setName(gson.toJson(moduleList));
                if (mDbUtils.tableIsExist(TagBean.class)) {
                    mDbUtils.deleteAll(TagBean.class);
                }
                mDbUtils.save(bean);
                // Every item loaded selected, so the counters are reset to the list sizes.
                objectNum = objectList.size();
                keyNum = keyList.size();
                // The three tag groups are redrawn to show the lists just filled.
                flow_layout.onChanged();
                object_layout.onChanged();
                key_layout.onChanged();
            } else {
                WidgetTools.WT_Toast.showToast(mContext, mContext.getResources().getString(R.string.net_error), Toast.LENGTH_SHORT);
            }
        }

        @Override
        public boolean stop() {
            return false;
        }

    };

    /**
     * 获取网络请求.json
     */
    private void httpSearch() {
        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        // The module list is requested asynchronously through getAsy with empty parameters, and
        // the answer goes to localAsyCallback.
        String url = Constant.URL.LOGINPREFIX + "yingzi-mobile2/courseOffline/sysmodule.json";
        TypeToken<?> type = new TypeToken<BaseResponse<List<SystemModule>>>() {
        };
        new RequestNetBean<>(this, url, param, 384, false, 1, type, ClassSearchActivity.class);
        HttpTools.getInstance().getAsy(url, param,
                384, null,
                localAsyCallback,
                1,
                ClassSearchActivity.class);
    }

    @Override
    public void onClick(View view) {
        Bundle bundle;
        Intent intent;
        switch (view.getId()) {
            case R.id.tvCancel:
                // Cancel finishes the screen through AppActivityManager without calling setResult.
                AppActivityManager.getAppActivityManager().finishActivity();
                break;
            case R.id.tvSearch:
                String string = "";
                int tempInt;
                // An empty moduleList means neither the cache nor the network supplied modules, so
                // the search is refused with the network-error toast.
                if (moduleList.isEmpty()) {
                    WidgetTools.WT_Toast.showToast(mContext, mContext.getResources().getString(R.string.net_error), Toast.LENGTH_SHORT);
                    return;
                }
                // modulePosition indexes the selected module, the pre-selected first one at first.
                tempInt = moduleList.get(modulePosition).getId();
                // The "module" extra is the selected module's id as a string. For example, id 12
                // gives "12".
                string += tempInt;

                if (type == 0) {
                    // Type 0 needs both the object list and the key list to be non-empty.
                    if (objectList.isEmpty() || keyList.isEmpty()) {
                        WidgetTools.WT_Toast.showToast(mContext, "条件不能为空", Toast.LENGTH_SHORT);
                        return;
                    }
                    List<SystemModule.objectBean> loList = new ArrayList<>();
                    List<TagBean> teList = new ArrayList<>();
                    // The selected objects and keys are collected in list order.
                    for (int i = 0; i < objectList.size(); i++) {
                        if (objectList.get(i).isClick()) {
                            loList.add(objectList.get(i));
                        }
                    }
                    for (int i = 0; i < keyList.size(); i++) {
                        if (keyList.get(i).isClick()) {
                            teList.add(keyList.get(i));
                        }
                    }
                    StringBuilder obList = new StringBuilder();
                    // The ids are joined with commas, with no comma after the last. For example,
                    // objects 3, 7 and 9 give "3,7,9". The toggle rule keeps at least one
                    // selected, so the string is not empty.
                    for (int i = 0; i < loList.size(); i++) {
                        obList.append("" + loList.get(i).getId());
                        if (i != loList.size() - 1) {
                            obList.append(",");
                        }
                    }
                    StringBuilder teLis = new StringBuilder();
                    for (int i = 0; i < teList.size(); i++) {
                        teLis.append("" + teList.get(i).getId());
                        if (i != teList.size() - 1) {
                            teLis.append(",");
                        }
                    }

                    bundle = new Bundle();
                    intent = new Intent();
                    // The search text is sent trimmed, and may be empty.
                    bundle.putString("field", editSearch.getText().toString().trim());
                    bundle.putString("module", string);
                    bundle.putString("target", obList.toString());
                    bundle.putString("keyContent", teLis.toString());
                    bundle.putInt("type", type);
                    intent.putExtras(bundle);
                    // The result is set with code 4 before the screen finishes, so the caller
                    // receives these extras.
                    ClassSearchActivity.this.setResult(SEARCH_RESULT_CODE, intent);
                    AppActivityManager.getAppActivityManager().finishActivity();

                } else {
                    // status: "" 所有   "0" 免费的    "1" 付费的
                    String status = "";

                    // The price index maps to status. For example, pricePosition 1 (免费) gives "0",
                    // pricePosition 2 (付费) gives "1", and 0 leaves it empty.
                    if (pricePosition > 0) {
                        status = "" + (pricePosition - 1);
                    }

                    // The location label is sent as it is. For example, locationPosition 1 sends
                    // "1Km".
                    String postion = locations[locationPosition];

                    String start = "";
                    String stop = "";
                    // Each time index maps to a start and stop taken from TimeUtils. Index 0
                    // leaves both empty, and indexes 1, 2 and 4 set only start.
                    switch (timePosition) {
                        case 0://全部
                            start = "";
                            break;
                        case 1://今天
                            start = TimeUtils.getCurDate();
                            break;
                        case 2://明天
                            start = TimeUtils.dateToString(TimeUtils.getBeginDayOfTomorrow());
                            break;
                        case 3://本周
                            start = TimeUtils.getCurDate();
                            stop = TimeUtils.getFristAndLashOfWeekDay(TimeUtils.getDayBegin());
                            break;
                        case 4://本周末
                            start = TimeUtils.getFristAndLashOfWeekDay(TimeUtils.getDayBegin());
                            break;
                        case 5://本月
                            start = TimeUtils.getCurDate();
                            stop = TimeUtils.getFristAndLashOfMonthDay(TimeUtils.getDayBegin());
                            break;
                    }

                    ThinkcooLog.e(TAG, " startTime==" + start + "stopTime" + stop);
                    // This mode's bundle carries field, module, startTime, stopTime, position,
                    // status and type instead of the object and key ids.
                    bundle = new Bundle();
                    intent = new Intent();

                    bundle.putString("field", editSearch.getText().toString().trim());
                    bundle.putString("module", string);

                    bundle.putString("startTime", start);
                    bundle.putString("stopTime", stop);

                    bundle.putString("position", postion);
                    bundle.putString("status", status);
                    bundle.putInt("type", type);
                    intent.putExtras(bundle);
                    ClassSearchActivity.this.setResult(SEARCH_RESULT_CODE, intent);
                    AppActivityManager.getAppActivityManager().finishActivity();
                }

                break;
        }
    }

    /**
     * applyDimension scales dp by the display density, and the cast drops the fraction. At density
     * 2.0, 10 dp gives 20 px. At density 1.5, 5 dp gives 7.5, truncated to 7.
     */
    private int dp2px(int dp, Context context) {
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, context.getResources().getDisplayMetrics());
        return px;
    }
}
