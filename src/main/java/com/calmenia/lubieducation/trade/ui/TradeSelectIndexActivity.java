/*
 * Shows a search screen for trade listings that keeps a search history per operation type in a
 * local SQLite table and sends the user on to a result list. onCreate reads operationType from the
 * intent and calls initview, which reads the caller's extras, pre-fills the search box and wires
 * the click handlers. onResume then calls initdate, which reloads that type's history rows and
 * shows them as tappable tags. Submitting a query of two or more characters replaces any matching
 * history row with a new one, then opens the sell list for type 1 or the buy list for type 2 and
 * finishes this screen. The clear action deletes every history row of the current type and empties
 * the tag list.
 */
package com.calmenia.lubieducation.trade.ui;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.pc.ioc.db.sqlite.DbUtils;
import com.android.pc.ioc.db.sqlite.Selector;
import com.android.pc.ioc.db.table.Table;
import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.common.widget.flowlayout.FlowLayout;
import com.calmenia.lubieducation.common.widget.flowlayout.TagAdapter;
import com.calmenia.lubieducation.common.widget.flowlayout.TagFlowLayout;
import com.calmenia.lubieducation.trade.bean.TreadeSearchHistoryBean;
import com.calmenia.lubieducation.utils.Tools;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

public class TradeSelectIndexActivity extends BaseActivity implements View.OnClickListener {
    private TextView ac_textview_trade_comper, ac_clear_history_search;
    private EditText ac_edittext_search_title;
    private TagFlowLayout mFlowLayout;
    private Set<Integer> mSelectPosSet = null;
    //标签
    private List<String> mVals = null;

    /**
     * operationType selects both the history rows shown and the screen opened: 1 opens the sell
     * search and 2 the buy search. Any other value still saves history but opens nothing before
     * finishing.
     */
    private int operationType;
    private ImageView img_back_trade_search;
    /**
     * searchNmae is the query a result list passed back to pre-fill the box; fromCitycode is
     * forwarded as areacode to whichever result screen is opened.
     */
    private String searchNmae, fromCitycode;
    /**
     * mlist holds the history rows loaded by the last initdate call and stays null while no
     * history table exists. The duplicate check in onClick works on this snapshot.
     */
    private List<TreadeSearchHistoryBean> mlist;
    /**
     * dbUtils is the handle that DB.getDbUtils(0) returns; table supplies the history table's name
     * for the raw delete statements.
     */
    private DbUtils dbUtils;
    private DB db;
    private Table table;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_trade_select_index);
        dbUtils = DB.getDbUtils(0);
        table = Table.get(TreadeSearchHistoryBean.class);
        //获取传递过来的操作类型
        operationType = this.getIntent().getExtras().getInt("operationType");
        // initview has to run here, before onResume calls initdate, because it creates mVals,
        // which initdate clears.
        initview();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ThinkCooApp.getInstance().resumeAnalyze(this);
        // History is reloaded on every resume, so rows saved on this screen or elsewhere appear
        // when the user comes back.
        initdate();
    }

    /*
    * 初始化数据
    * */
    private void initdate() {
        //查询历史记录表是否存在
        if (dbUtils.tableIsExist(TreadeSearchHistoryBean.class)) {
            // When the table does not exist yet, mlist keeps its previous value, which is null on
            // the first load.
            mlist = dbUtils.findAll(Selector.from(TreadeSearchHistoryBean.class).where("type", "=", operationType)
                    .orderBy("id", true));
        }

        // The tag list is rebuilt from scratch on each call so that it matches mlist. The same
        // mVals instance is handed to the adapter and is read later by the tag click handler.
        mVals.clear();
        for (int i = 0; mlist != null && i < mlist.size(); i++) {
            mVals.add(mlist.get(i).getSearchName());
        }

        // Setting a new adapter on each call redraws the tags from the current mVals.
        mFlowLayout.setAdapter(new TagAdapter<String>(mVals) {
            private final LayoutInflater mInflater;

            {
                mInflater = LayoutInflater.from(TradeSelectIndexActivity.this);
            }

            @Override
            @SuppressLint("NewApi")
            public View getView(FlowLayout parent, final int position, String string) {
                // The flow layout is passed as parent with attachToRoot false, so the layout
                // params come from the parent while the flow layout adds the view itself.
                TextView tv = (TextView) mInflater.inflate(R.layout.trade_item_label_tv, mFlowLayout,
                        false);
                // The two spaces on each side widen the label. The padding values that follow are
                // in pixels and the text size is in sp.
                tv.setText("  " + string + "  ");
                tv.setTextColor(Color.parseColor("#666666"));
                tv.setPadding(100, 20, 100, 20);
                tv.setTextSize(15);
                tv.setBackgroundResource(R.drawable.gray_stroke_trans_bg_shape);
                // Tapping a tag reruns that history search without saving it again. The query is
                // taken from mVals at this tag's position, which matches because the adapter was
                // built from that list.
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //求卖广告的搜索
                        if (operationType == 1) {
                            Bundle bundle = new Bundle();
                            bundle.putString("froming", "TradeSelectIndexActivity");
                            bundle.putString("searchname", mVals.get(position));
                            bundle.putString("areacode", fromCitycode);
                            Tools.T_Intent.startActivity(mContext, TradeSearchSellListActivity.class, bundle);
                            //求购的搜索
                        } else if (operationType == 2) {
                            Bundle bundle = new Bundle();
                            bundle.putString("froming", "TradeSelectIndexActivity");
                            bundle.putString("searchname", mVals.get(position));
                            bundle.putString("areacode", fromCitycode);
                            Tools.T_Intent.startActivity(mContext, TradeSearchBuyListActivity.class, bundle);
                        }
                        //搜索完成后关闭页面
                        AppActivityManager.getAppActivityManager().finishActivity();
                    }
                });
                return tv;
            }
        });
    }

    /**
     * Which extra holds the query to pre-fill depends on the caller named in froming. A caller
     * named TradeIndexActivity, or any unknown caller, leaves searchNmae null, so the box starts
     * empty.
     */
    private void initview() {
        //查询是从哪儿来的
        String form = this.getIntent().getExtras().getString("froming");
        //获取传递过来的citycode
        fromCitycode = this.getIntent().getExtras().getString("fromcitycode");
        mVals = new ArrayList<String>();
        //求卖的广场查询
        if (("TradeSearchSellListActivity").equals(form)) {
            searchNmae = this.getIntent().getExtras().getString("searchsellName");
        } else if (("TradeIndexActivity").equals(form)) {

        } else if (("TradeSearchBuyListActivity").equals(form)) {
            searchNmae = this.getIntent().getExtras().getString("searchbuyName");
        }
        img_back_trade_search = (ImageView) findViewById(R.id.img_back_trade_search);
        ac_textview_trade_comper = (TextView) findViewById(R.id.ac_textview_trade_comper);
        ac_edittext_search_title = (EditText) findViewById(R.id.ac_edittext_search_title);
        //清空历史记录
        ac_clear_history_search = (TextView) findViewById(R.id.ac_clear_history_search);
        mFlowLayout = (TagFlowLayout) findViewById(R.id.ac_add_labellay);

        ac_textview_trade_comper.setOnClickListener(this);
        img_back_trade_search.setOnClickListener(this);
        ac_clear_history_search.setOnClickListener(this);
        // setText accepts null and then shows an empty box. The cursor is moved past the last
        // character only when there is text, for example to index 5 for a five-character query.
        ac_edittext_search_title.setText(searchNmae);
        if (searchNmae != null) {
            ac_edittext_search_title.setSelection(searchNmae.length());

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back_trade_search:
                //返回页面
                AppActivityManager.getAppActivityManager().finishActivity();
                break;
            case R.id.ac_textview_trade_comper:
                //查询操作
                String name = ac_edittext_search_title.getText().toString().trim();
                // Only a trimmed query of at least two characters is stored in history. A shorter
                // one, such as " a " trimmed to "a", is not saved but still opens the result
                // screen with that text.
                if (!TextUtils.isEmpty(name) && name.length() >= 2) {
                    //判断历史记录中的数据
                    if (mlist != null && mlist.size() > 0) {
                        // Every earlier row of this type with the same text is deleted before
                        // saving, so a repeated query is not listed twice and its new row gets a
                        // fresh id. Inside the SQL literal, O'Neil becomes O''Neil.
                        for (int i = 0; i < mlist.size(); i++) {
                            //遍历记录
                            if (name.equals(mlist.get(i).getSearchName())) {
                                //如果该数据已存在则删除（单引号转义）
                                String sql = "delete from " + table.getTableName() + " where searchName ='"
                                        + name.replace("'", "''") + "' AND type='" + operationType + "'";
                                dbUtils.execNonQuery(sql);
                            }
                        }
                    }

                    //添加到历史记录之中
                    TreadeSearchHistoryBean history = new TreadeSearchHistoryBean();
                    history.setSearchName(name);
                    // The type is stored as text, for example "1" for operationType 1.
                    history.setType(operationType + "");
                    // savetime holds the text form of the current date rather than a number; the
                    // history query orders by id instead.
                    history.setSavetime(new Date().toString());
                    dbUtils.save(history);
                }
                //跳转
                //求卖广告的搜索
                if (operationType == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putString("froming", "TradeSelectIndexActivity");
                    bundle.putString("searchname", name);
                    bundle.putString("areacode", fromCitycode);
                    Tools.T_Intent.startActivity(mContext, TradeSearchSellListActivity.class, bundle);
                    //求购的搜索
                } else if (operationType == 2) {
                    Bundle bundle = new Bundle();
                    bundle.putString("froming", "TradeSelectIndexActivity");
                    bundle.putString("searchname", name);
                    // Only the buy-search branch forwards the caller's location extra.
                    bundle.putString("location", this.getIntent().getExtras().getString("location"));
                    bundle.putString("areacode", fromCitycode);
                    Tools.T_Intent.startActivity(mContext, TradeSearchBuyListActivity.class, bundle);
                }
                //搜索完成后关闭页面
                AppActivityManager.getAppActivityManager().finishActivity();
                break;
            case R.id.ac_clear_history_search:
                //清空历史记录表
                if (mVals != null && mlist != null) {
                    // Only the rows of the current type are deleted; history saved for the other
                    // search type stays.
                    String sql = "delete from " + table.getTableName() + " where type = "
                            + operationType;
                    dbUtils.execNonQuery(sql);
                    //清除点内容
                    mlist.clear();
                    mVals.clear();
                    //重置模板
                    mFlowLayout.setAdapter(new TagAdapter<String>(mVals) {
                        private final LayoutInflater mInflater;

                        {
                            mInflater = LayoutInflater.from(TradeSelectIndexActivity.this);
                        }

                        @Override
                        @SuppressLint("NewApi")
                        public View getView(FlowLayout parent, final int position, String string) {
                            final TextView tv = (TextView) mInflater.inflate(R.layout.item_label_tv, mFlowLayout,
                                    false);
                            tv.setText(string);
                            tv.setPadding(50, 8, 50, 8);
                            tv.setTextColor(Color.parseColor("#666666"));
                            tv.setBackgroundResource(R.drawable.gray_stroke_trans_bg_shape);
                            tv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //求卖广告的搜索
                                    if (operationType == 1) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("froming", "TradeSelectIndexActivity");
                                        bundle.putString("searchname", mVals.get(position));
                                        bundle.putString("areacode", fromCitycode);
                                        Tools.T_Intent.startActivity(mContext, TradeSearchSellListActivity.class, bundle);
                                        //求购的搜索
                                    } else if (operationType == 2) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("froming", "TradeSelectIndexActivity");
                                        bundle.putString("searchname", mVals.get(position));
                                        bundle.putString("areacode", fromCitycode);
                                        Tools.T_Intent.startActivity(mContext, TradeSearchBuyListActivity.class, bundle);
                                    }
                                    //搜索完成后关闭页面
                                    AppActivityManager.getAppActivityManager().finishActivity();

                                }
                            });
                            return tv;
                        }
                    });
                }
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This pairs with the resumeAnalyze call in onResume.
        ThinkCooApp.getInstance().pauseAnalyze(this);
    }
}
