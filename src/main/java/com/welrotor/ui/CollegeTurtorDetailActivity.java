/*
 * Shows one tutor's detail page and a paged list of that tutor's group courses. On every resume it
 * requests the tutor detail (action 401) with the intent's "id". The detail callback then fills
 * the header views and starts a page-1 query for the group list (action 10001), whose response
 * arrives in callBackSwitch. Pull-to-refresh and load-more reuse that query and share flagPull,
 * pageNow, pageCount and the last PullToRefreshLayout to decide whether rows are replaced or
 * appended and which finish call ends the gesture. Tapping a row opens the class detail, and the
 * manage button opens class management for this tutor.
 */
package com.welrotor.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.db.sqlite.DbUtils;
import com.android.pc.ioc.db.sqlite.Selector;
import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.ResponseEntity;
import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.classroom.bean.TutorDetailBean;
import com.calmenia.lubieducation.classroom.core.MyListView;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.common.net.HttpTools;
import com.calmenia.lubieducation.common.net.NetConfig;
import com.calmenia.lubieducation.common.widget.pull.PullToRefreshLayout;
import com.calmenia.lubieducation.mall.core.EmptyViewController;
import com.calmenia.lubieducation.new_soft_schedule.base.ThinkcooLog;
import com.calmenia.lubieducation.personal.bean.PersonalUserInfo;
import com.calmenia.lubieducation.utils.RoleNameCode;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.welrotor.adapter.ClassTabAdapter;
import com.welrotor.bean.GuildInfo;
import com.welrotor.bean.GuildInfoBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 学院-导师详情
 */
public class CollegeTurtorDetailActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Tutor id read from the launching intent; it is sent as "id" for the detail request and as
     * "tutorId" for the group query and the class management screen.
     */
    private String mId;
    private TextView tvManage;
    private TutorDetailBean tutorDetailBean;
    private EmptyViewController emptyViewController;
    /**
     * Backing rows shared with madapter. They are cleared whenever the server reports page 1 and
     * appended to for later pages, and onItemClick indexes into them by list position.
     */
    private List<GuildInfoBean> mList = new ArrayList<GuildInfoBean>();//导师 群课Bean
    private ClassTabAdapter madapter;
    /**
     * Total pages from the last successful 10001 response; load-more asks for a further page only
     * while it is at least pageNow + 1.
     */
    private int pageCount = 1;
    /**
     * Page number taken from the server's reply rather than from the request; a pull-to-refresh
     * resets it to 1 before asking again.
     */
    private int pageNow = 1;
    private PullToRefreshLayout ptrl;
    /**
     * Layout handed to the most recent refresh or load-more callback, separate from ptrl. It stays
     * null until the user first pulls, so the first automatic page-1 load skips the finish calls.
     */
    private PullToRefreshLayout pullToRefreshLayout;
    /**
     * 刷新：1/加载：2标志
     */
    private String flagPull = "1";
    private MyListView ac_listview_turtor;
    private ImageView imgBack;
    private ImageView image_module;
    private ImageView imgPosterPictures;
    private RelativeLayout tutorRe;
    private TextView tv_tutorName;
    private TextView tvEducation;
    private LinearLayout llTeachResult;

    private TextView tv_teachStage;
    private TextView tv_teachResult;
    private DbUtils mDbUtils;
    private ImageView ac_image_teacher;
    private TextView tv_teachFeature;
    private TextView tv_titleName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_college_turtor_detail);
        initStatusBar(R.color.white);
        // Database handle that onItemClick later uses to read the stored PersonalUserInfo.
        mDbUtils = DB.getDbUtils(0);
        initView();
    }

    private void initView() {
        mId = getIntent().getStringExtra("id");
        imgBack = (ImageView) findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);
        image_module = (ImageView) findViewById(R.id.image_module);
        imgPosterPictures = (ImageView) findViewById(R.id.imgPosterPictures);
        tutorRe = (RelativeLayout) findViewById(R.id.tutorRe);
        ac_image_teacher = (ImageView) findViewById(R.id.ac_image_teacher);
        tv_tutorName = (TextView) findViewById(R.id.tv_tutorName);
        tvEducation = (TextView) findViewById(R.id.tvEducation);
        llTeachResult = (LinearLayout) findViewById(R.id.llTeachResult);
        tv_teachStage = (TextView) findViewById(R.id.tv_teachStage);
        tv_teachResult = (TextView) findViewById(R.id.tv_teachResult);
        tv_teachFeature = (TextView) findViewById(R.id.tv_teachFeature);

        tvManage = (TextView) findViewById(R.id.tvManage);
        tvManage.setOnClickListener(this);

        ptrl = (PullToRefreshLayout) findViewById(R.id.refresh_view_turtor);
        ac_listview_turtor = (MyListView) findViewById(R.id.ac_listview_turtor);
        ac_listview_turtor.setOnItemClickListener(this);
        ptrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // The flag is set before the request so the 10001 response knows to call
                // refreshFinish rather than loadmoreFinish.
                flagPull = "1";
                pageNow = 1;
                getRefresh(pullToRefreshLayout);
                queryMyTutorInfo(pageNow);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                flagPull = "2";
                getLoad(pullToRefreshLayout);
                // For example, pageNow 2 with pageCount 3 requests page 3. With pageCount 2 no
                // request is sent and the gesture is closed at once.
                if (pageCount >= pageNow + 1) {
                    queryMyTutorInfo(pageNow + 1);
                } else {
                    pullToRefreshLayout.loadmoreFinish(10);
                }
            }
        });
        // The adapter shares mList itself, so every mutation in callBackSwitch must be followed by
        // madapter.refresh to show up.
        madapter = new ClassTabAdapter(this, mList);
        madapter.setType(1);
        ac_listview_turtor.setAdapter(madapter);
        emptyViewController = EmptyController(this, ac_listview_turtor);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The detail request, and through its callback the page-1 group query, runs on every
        // return to the foreground, so edits made in class management appear when the user comes
        // back.
        initData();
    }

    private void initData() {
        httpClassData(mId);
    }

    /**
     * 导师详情数据加载
     *
     * @param id
     */
    private void httpClassData(String id) {
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("id", id);
        String url = Constant.URL.LOGINPREFIX + "yingzi-mobile2/tutorInfo/queryTutorInfoById.json";
        TypeToken type = new TypeToken<BaseResponse<TutorDetailBean>>() {

        };
        new RequestNetBean<TutorDetailBean>(this, url, params, 401, false,
                1, type, CollegeTurtorDetailActivity.class);
        // This request is tagged 401 and routed to localAsyCallback, which parses the body itself
        // and chains the group query.
        HttpTools.getInstance().getAsy(url, params,
                401, null, localAsyCallback,
                1, CollegeTurtorDetailActivity.class);
    }

    /**
     * 查询导师群
     *
     * @param pageIndex
     */
    private void queryMyTutorInfo(int pageIndex) {
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        // Requires ThinkCooApp.mUserBean to be populated, because the user id is read from it
        // directly.
        params.put("userId", ThinkCooApp.mUserBean.getUserId());
        params.put("tutorId", mId);
        // The page index is sent as a string, with a fixed page size of 10 rows.
        params.put("pageIndex", pageIndex + "");
        params.put("pageSize", "10");
        String url = Constant.URL.LOGINPREFIX + "yingzi-mobile2/courseOnline/selectByIdOnlineCircle.json";
        TypeToken type = new TypeToken<BaseResponse<GuildInfo>>() {
        };
        // Action id 10001 is the key that callBackSwitch matches to process this response.
        RequestNetBean<GuildInfo> bean = new RequestNetBean<>(this, url, params, 10001, true, 1, type,
                CollegeTurtorDetailActivity.class);
        ThinkCooApp.getInstance().get(bean);
    }

    /**
     * 刷新
     *
     * @param pullToRefreshLayout
     */
    public void getRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Both getRefresh and getLoad only remember the layout; the direction of the gesture is
        // carried by flagPull instead.
        this.pullToRefreshLayout = pullToRefreshLayout;
    }

    /**
     * 加载
     *
     * @param pullToRefreshLayout
     */
    public void getLoad(PullToRefreshLayout pullToRefreshLayout) {
        this.pullToRefreshLayout = pullToRefreshLayout;
    }

    @Override
    public void callBackSwitch(BaseResponse<?> response) {
        // The base class handles the response first, then each key is dispatched here.
        super.callBackSwitch(response);
        int key = response.getKey();
        int status = response.getStatus();
        ThinkcooLog.e(TAG, "=callBackSwitch  =status=========" + status + "   key===" + key);
        switch (key) {
            case 401:
                // A detail response without data returns early and leaves the header views
                // unchanged.
                if (response.getData() == null) {
                    return;
                }
                refreshView((TutorDetailBean) response.getData());
                break;
            case 10001:
                // Status 1 is the only status treated as success; any other value goes to the
                // failure branch.
                if (1 == status) {
                    // Without data or paging info, the gesture ends as failed and the list is left
                    // exactly as it was.
                    if (response.getData() == null || response.getPage() == null) {
                        if (pullToRefreshLayout != null) {
                            if ("1".equals(flagPull)) {
                                pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
                            } else if ("2".equals(flagPull)) {
                                pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
                            }
                        }
                        return;
                    }
                    pageCount = response.getPage().getPageCount();
                    pageNow = response.getPage().getPageNo();
                    List<GuildInfoBean> list = ((GuildInfo) response.getData()).getList();
                    // For example, a refresh answered with pageNo 1 replaces all rows. A load-more
                    // answered with pageNo 2 keeps the earlier rows and adds the new ones.
                    if (pageNow == 1) {
                        mList.clear();
                    }
                    if (list != null && list.size() > 0) {
                        mList.addAll(list);
                    } else {
                        // An empty page only shows a toast; rows already on screen stay.
                        Toast.makeText(this, getString(R.string.no_data), Toast.LENGTH_SHORT).show();
                    }
                    if (mList.size() > 0) {
                        // The list container is shown once any row exists; this method never hides
                        // it again.
                        ptrl.setVisibility(View.VISIBLE);
                    }
                    if (mList.size() == 0) {
                        emptyViewController.showEmpty();
                    } else {
                        emptyViewController.dismissEmptyView();
                    }
                    madapter.refresh(mList);
                    // The finish call matches the gesture that started the request, and it is
                    // skipped when no gesture has happened yet.
                    if ("1".equals(flagPull)) {
                        if (pullToRefreshLayout != null) {
                            pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                        }
                    } else if ("2".equals(flagPull)) {
                        if (pullToRefreshLayout != null) {
                            pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                        }
                    }
                } else {
                    // On a failed status the gesture ends as failed. Only a page-1 failure clears
                    // the rows and shows the empty view, so a failed load-more keeps what is
                    // already listed.
                    if ("1".equals(flagPull)) {
                        if (pullToRefreshLayout != null) {
                            pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
                        }
                    } else if ("2".equals(flagPull)) {
                        if (pullToRefreshLayout != null) {
                            pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
                        }
                    }
                    if (pageNow == 1) {
                        mList.clear();
                        emptyViewController.showEmpty();
                    }
                    madapter.refresh(mList);
                }

                break;
            default:
                break;
        }
    }

    /**
     * Fills the header from the detail bean and keeps it in tutorDetailBean. Images load
     * asynchronously through NetConfig.
     */
    private void refreshView(TutorDetailBean tutorDetailBean) {
        this.tutorDetailBean = tutorDetailBean;
        NetConfig.getInstance().displayImage(tutorDetailBean.getLetterOfAppointment(), image_module);
        NetConfig.getInstance().displayImage(tutorDetailBean.getPosterPictures(), imgPosterPictures);
        NetConfig.getInstance().displayImage(tutorDetailBean.getHeadPortrait(), ac_image_teacher);
        tv_tutorName.setText(tutorDetailBean.getTutorName());
        tvEducation.setText(tutorDetailBean.getGraduationSchool());
        StringBuilder sb;//导师研究方向
        // Research directions are joined with commas, for example ["A","B"] becomes "A,B". When
        // the list is null or empty, tv_teachStage keeps its previous text.
        if (tutorDetailBean.getDireData() != null && tutorDetailBean.getDireData().size() > 0) {
            sb = new StringBuilder();
            for (String dirs : tutorDetailBean.getDireData()) {
                sb.append(dirs);
                sb.append(",");
            }
            if (sb.length() > 0) {
                // Drops the trailing comma left by the loop; at least one element was appended, so
                // the builder is never empty here.
                sb.deleteCharAt(sb.length() - 1);
            }
            tv_teachStage.setText(sb.toString());
        }
        // An empty introduction hides the whole result block instead of showing a blank label.
        if (TextUtils.isEmpty(tutorDetailBean.getBigintroduce())) {
            llTeachResult.setVisibility(View.GONE);
        } else {
            tv_teachResult.setText(tutorDetailBean.getBigintroduce());
        }
        // The manage entry appears only when the tutor's userId equals the signed-in user's id.
        // Both values must be present for this comparison.
        if (tutorDetailBean.getUserId().equals(ThinkCooApp.mUserBean.getUserId())) {
            tvManage.setVisibility(View.VISIBLE);
        } else {
            tvManage.setVisibility(View.GONE);
        }
    }


    /**
     * 执行请求的回调
     */
    protected AjaxCallBack localAsyCallback = new AjaxCallBack() {

        @Override
        public void progress(ResponseEntity data, int progress) {
        }


        @Override
        public boolean stop() {
            return false;
        }


        @Override
        public void callBack(ResponseEntity entity) {
            ThinkcooLog.e(TAG, "callBack  entiry==" + entity);
            // The single-pass do-while lets the failure branch break out and skip parsing.
            do {
                // A null entity, an empty body or status -1 counts as a network failure and only
                // shows a toast.
                if (entity == null || TextUtils.isEmpty(entity.getContentAsString())
                        || -1 == entity.getStatus()) {
                    WidgetTools.WT_Toast.showToast(
                            CollegeTurtorDetailActivity.this.mContext,
                            mContext.getResources().getString(R.string.net_error), Toast.LENGTH_SHORT);
                    break;
                }
                // The action id set when the request was sent selects the handler; only 401 is
                // handled here.
                int key = entity.getConfig().getActionId();
                Gson gson = new Gson();
                switch (key) {
                    case 401://导师详情
                        // The group-list request is chained to the detail response and is sent
                        // before the body is parsed. It always asks for page 1, so the list is
                        // replaced rather than appended.
                        queryMyTutorInfo(1);
                        String dataJosn = entity.getContentAsString();
                        JsonParser parser = new JsonParser();
                        // The body must be a JSON object: Gson's getAsJsonObject throws if it is
                        // not, and parse throws on malformed text.
                        JsonObject data = parser.parse(dataJosn).getAsJsonObject();
                        JsonElement result = data.get("data");
                        // Only the "data" member is deserialized. If it is missing, Gson yields
                        // null and the header is not touched.
                        TutorDetailBean tutorDetailBean = gson.fromJson(result, new TypeToken<TutorDetailBean>() {
                        }.getType());
                        if (tutorDetailBean != null) {
                            refreshView(tutorDetailBean);
                        }
                        break;

                    default:
                        break;
                }
            } while (false);

        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                // Back closes the page through the app's activity manager rather than calling
                // finish directly.
                AppActivityManager.getAppActivityManager().finishActivity();
                break;
            case R.id.tvManage://班级管理
                Bundle bundle = new Bundle();
                // Class management receives the same tutor id under the key "tutorId".
                bundle.putString("tutorId", mId);
                Tools.T_Intent.startActivity(CollegeTurtorDetailActivity.this,
                        TurtorClsManageActivity.class, bundle);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PersonalUserInfo userInfo = (PersonalUserInfo) mDbUtils.findFirst(Selector
                .from(PersonalUserInfo.class));
        int identity = Integer.parseInt(userInfo
                .getRoleNameCode());
        //顾问
        int CONSULTANT = Integer.parseInt(RoleNameCode.CONSULTANT
                .getValue());
        //讲师
        int LECTURER = Integer.parseInt(RoleNameCode.LECTURER.getValue());
        //导师
        int TUTOR = Integer.parseInt(RoleNameCode.TUTOR.getValue());

        // The tapped row's id and type are passed to the class detail screen as the extras "id"
        // and "type".
        GuildInfoBean infoBean = mList.get(position);
        Bundle bundle = new Bundle();
        bundle.putString("id", infoBean.getId());
        bundle.putString("type", infoBean.getType());
        Tools.T_Intent.startActivity(CollegeTurtorDetailActivity.this, CollegeClassDetailActivity.class, bundle);

    }
}
