/*
 * Shows one tab of a classroom course list, and the "refreshType" argument picks where its rows
 * come from. Type "1" pages online courses from the server, "2" pages offline courses, "3" loads
 * the user's collected courses, and "4" reloads the locally stored courses from the database on
 * every resume. Server requests go out through ThinkCooApp with numeric keys 386, 387 and 390.
 * Results for key 387 are handled in callBackSwitch, while those for 386 and 390, plus failures,
 * are handled by the MyReceive broadcast receiver. Every handler writes into the shared mList and
 * then refreshes or replaces madapter. The pull-to-refresh listener sets flagPull and pageNow
 * before each request, and the response handlers read flagPull to decide which spinner to close.
 */
package com.calmenia.lubieducation.classroom.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.db.sqlite.DbUtils;
import com.android.pc.ioc.db.sqlite.Selector;
import com.android.pc.ioc.db.table.Table;
import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.LocationBean;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.ui.BaseFragment;
import com.calmenia.lubieducation.classroom.adapter.TabAdapter;
import com.calmenia.lubieducation.classroom.bean.ClassRoomlBean;
import com.calmenia.lubieducation.classroom.bean.QueryCourseOfflineAllResponse;
import com.calmenia.lubieducation.classroom.bean.QueryCourseOnlineAllResponse;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.common.widget.pull.PullToRefreshLayout;
import com.calmenia.lubieducation.new_soft_schedule.base.ThinkcooLog;
import com.calmenia.lubieducation.softschedule.bean.SchoolInfo;
import com.calmenia.lubieducation.trade.ui.TradeIndexActivity;
import com.calmenia.lubieducation.train.bean.AreaInfo;
import com.calmenia.lubieducation.utils.PermissionManager;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 课堂列表fragment
 */

public class TabFragment extends BaseFragment implements AdapterView.OnItemClickListener {


    private RelativeLayout ac_Textview_trade_index_select;
    private RelativeLayout ac_layout_trade_location;
    private TextView ac_trade_location;
    private ListView ac_listview_trade_sell;
    private View gv_item;
    private String sortcode = "0";
    private List<SchoolInfo> dataList = null;
    private RelativeLayout actionRe;
    private LinearLayout classRe;
    private TabAdapter madapter;
    private String areacode;
    private String cityNameCut;
    private DbUtils dbUtils;
    private DbUtils mOutDbUtils;
    /**
     * Total page count reported by the last successful paged response; load-more compares it with
     * pageNow to decide whether another page exists.
     */
    private int pageCount = 1;
    /**
     * Number of the page most recently loaded, taken from the server's page info, not from the
     * number that was requested.
     */
    private int pageNow = 1;
    /**
     * "1" marks a pull-to-refresh and "2" a load-more; response handlers use it to choose
     * refreshFinish or loadmoreFinish.
     */
    private String flagPull = "1";
    private PullToRefreshLayout ptrl;
    /**
     * Stays null until the first pull gesture, so the responses to the initial load in
     * onCreateView close no spinner.
     */
    private PullToRefreshLayout pullToRefreshLayout;
    private MyReceive receiver;
    private View view;
    private List<ClassRoomlBean> mList;
    /**
     * Static, so the last located city, code and coordinates are shared by every instance of this
     * fragment.
     */
    public static LocationBean mLocationBean = new LocationBean();
    private static final int REQUEST_CODE_ACCESS_COARSE_LOCATION = 1;
    private EditText ac_search_school_et;
    private String fromCityCode;
    private String mCitycode = null;
    /**
     * Tab kind from the arguments: "1" online, "2" offline, "3" collection, "4" local courses;
     * every handler checks it so only the matching tab reacts.
     */
    private String mType = "";

    private String provinceStr = "";
    private String cityName = "";

    /**
     * 加载布局
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //初始化数据库
        dbUtils = DB.getDbUtils(0);
        // Handle 1 is the database that holds the school, area and local course tables read
        // elsewhere in this fragment; handle 0 holds the saved LocationBean.
        mOutDbUtils = DB.getDbUtils(1);
        //注册课程查询结果广播
        receiver = new MyReceive();
        // Both actions go to the same receiver: "query_class" carries a response, and
        // "class_failure" carries the key of the request that failed.
        IntentFilter filter = new IntentFilter("query_class");
        filter.addAction("class_failure");

        // From API 33 the receiver is registered as not exported; older versions instead require
        // senders to hold Constant.RECEIVER_PERMISSION.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(receiver, filter, Constant.RECEIVER_PERMISSION, null);
        }

        //接收标题与类型
        Bundle bundle = this.getArguments();
        // The arguments bundle must be set before the view is created, or this line throws a
        // NullPointerException.
        String title = bundle.getString("title");
        mType = bundle.getString("refreshType");
        TextView textView = new TextView(getContext());
        textView.setBackgroundColor(Color.rgb((int) (Math.random() * 255), (int) (Math.random() * 255), (int) (Math.random() * 255)));
        textView.setText(title);
        view = inflater.inflate(R.layout.ac_classroom_fragment, container, false);
        // Must run before any request is sent, because it creates mList and, for types "1" and
        // "2", the adapter that the response handlers refresh.
        initview();
        // Type "4" loads nothing here because onResume fills it, and type "3" has no adapter until
        // the key 390 response creates one.
        if("2".equals(mType)) {
            //请求参数
            httpOffline(pageNow, "", "", "", "", "", "");

        }else if("1".equals(mType)){
            httpGetsell(pageNow, "", "", "", "");

        }
        else if("3".equals(mType)){
            httpGetCollect();
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        //本地课程表刷新
        if("4".equals(mType)){

            // Local courses store their name, targets and key contents packed into courseName,
            // joined with "@".
            List<ClassRoomlBean> courseDllListBeen = DB.getDbUtils(1).findAll(Selector.from(ClassRoomlBean.class));
            // The list is cleared before the empty check, so an empty table leaves mList empty and
            // returns before any adapter is built.
            mList.clear();
            if(courseDllListBeen==null||courseDllListBeen.isEmpty()){

                return;
            }
            for (int i=0;i<courseDllListBeen.size();i++){

                ClassRoomlBean classRoomlBean = courseDllListBeen.get(i);

                //课程名按"@"拆分为名称、对象与内容
                String courseName = classRoomlBean.getCourseName();
                // Example: "Math@Grade1,Grade2@Algebra" gives the name "Math", targets [Grade1,
                // Grade2] and key contents [Algebra].
                String[] split = courseName.split("@");
                //split取出再存,数据库存储多个时需要处理
                if(split.length==3){

                    classRoomlBean.setCourseName(split[0]);

                    String targets = split[1];
                    String keyContents = split[2];

                    //定义list,判断targets,keyContents 是否包含

                    List <String>targetss = new ArrayList<>();
                    List <String>keyContentss = new ArrayList<>();

                    // An empty middle part, as in "Math@@Algebra", leaves the targets unset and
                    // not an empty list.
                    if(targets!=null && !targets.isEmpty()){

                        String[] split1 = targets.split(",");
                        for (int j=0;j<split1.length;j++){

                            targetss.add(split1[j]);
                        }
                        classRoomlBean.setTargets(targetss);
                    }

                    if(keyContents!=null && !keyContents.isEmpty()){

                        String[] split1 = keyContents.split(",");
                        for (int j=0;j<split1.length;j++){

                            keyContentss.add(split1[j]);
                        }
                        classRoomlBean.setKeyContents(keyContentss);
                    }

                }
                // Every bean is added, whether or not its name was unpacked.
                mList.add(classRoomlBean);
            }

            // A new adapter is built on each resume so the list shows the rows just read from the
            // database.
            madapter = new TabAdapter(getActivity(),mList,mType);
            ac_listview_trade_sell.setAdapter(madapter);

        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        getUserVisibleHint();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    @Override
    public void onDestroyView() {
        if (receiver != null) {
            // Matches the registration in onCreateView; clearing the field stops a second
            // onDestroyView from unregistering it twice.
            getActivity().unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDestroyView();
    }

    private void authorityLocPermissions(){

        // A non-null array is taken as permissions still to request, and null as leave to start
        // locating straight away.
        String[] permissions = PermissionManager.authorityPermissions(getActivity(), 1);
        if(permissions != null){
            ActivityCompat.requestPermissions(getActivity(),permissions, REQUEST_CODE_ACCESS_COARSE_LOCATION);
        }else{
            location();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ACCESS_COARSE_LOCATION:
                // An empty result array, for example from a cancelled dialog, only shows the deny
                // toast and leaves the activity open.
                if (grantResults.length > 0) {

                    for (int results: grantResults) {
                        // A single denied permission is enough to show the toast, finish the
                        // current activity and stop before locating.
                        if(results != PackageManager.PERMISSION_GRANTED){

                            Toast.makeText(getActivity(),
                                    getResources().getString(R.string.agrees_all_permission),
                                    Toast.LENGTH_LONG).show();
                            AppActivityManager.getAppActivityManager().finishActivity();
                            return;
                        }
                    }

                    location();
                }else{
                    Toast.makeText(getActivity(),
                            getResources().getString(R.string.deny_permission),
                            Toast.LENGTH_LONG).show();
                }

                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;

        }
    }

    private void location() {
        // The locator reports back through mHandler, with message what -1 on failure and 1 with a
        // LocationBean on success.
        Tools.T_Location.startLocation(getActivity(),mHandler);
    }

    private void initview() {
        mList = new ArrayList<>();
        dataList = new ArrayList<>();
        //获取本地的学校库与城市sCode
        mOutDbUtils = DB.getDbUtils(1);

        //获取学校信息是根据城市选择的areacode

        if (TradeIndexActivity.mLocationBean.getCity() != null && !TextUtils.isEmpty(areacode)) {
            // Prefix match on areaCode: an areacode of "3301" selects schools coded "330102" or
            // "330103".
            dataList = mOutDbUtils.findAll(Selector.from(SchoolInfo.class).where("areaCode", "like", areacode + "%"));
        }

        ptrl = (PullToRefreshLayout) view.findViewById(R.id.refresh_view_trade);
        ac_listview_trade_sell = (ListView) view.findViewById(R.id.ac_listview_trade_sell);

        //注册监听
        ac_listview_trade_sell.setOnItemClickListener(this);

        //listview加载初始化
        if("2".equals(mType)){
            madapter = new TabAdapter(getActivity(),mList,"2");
            ac_listview_trade_sell.setAdapter(madapter);

        }else if("1".equals(mType)){
            madapter = new TabAdapter(getActivity(),mList,"1");
            ac_listview_trade_sell.setAdapter(madapter);

        }

        ptrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // A refresh always asks for page 1 again; the response handler then clears mList
                // because the returned page number is 1.
                flagPull = "1";
                //服务器返回第一页
                pageNow = 1;

                // Keeps the layout so the asynchronous handler can close this spinner once the
                // response arrives.
                getRefresh(pullToRefreshLayout);
                if("2".equals(mType)) {

                    //请求参数
                    httpOffline(pageNow, "", "", "", "", "", "");

                }else if("1".equals(mType)){

                    httpGetsell(pageNow, "", "", "", "");

                }else {

                    // Types with no paged request close the spinner at once, so it never waits on
                    // a response.
                    pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                }
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                //若未全部加载完,继续联网获取数据
                flagPull = "2";
                getLoad(pullToRefreshLayout);
                // Example: with pageCount 3 and pageNow 2, page 3 is requested; with pageNow 3
                // nothing is sent and the spinner is closed.
                if (pageCount >= (pageNow + 1)) {

                    if("2".equals(mType)) {

                        //请求参数
                        httpOffline(pageNow + 1, "", "", "", "", "", "");

                    }else if("1".equals(mType)){

                        httpGetsell(pageNow + 1, "", "", "", "");
                    }else {

                        pullToRefreshLayout.loadmoreFinish(10);
                    }

                } else {
                    //数据已全部加载到listview
                    pullToRefreshLayout.loadmoreFinish(10);

                }
            }
        });

    }

    /**
     * 线上课程联网获取数据
     */
    private void httpGetsell(int page, String field, String string, String gradeId, String identity) {

        // LinkedHashMap keeps the parameters in insertion order. The page size is fixed at 10, and
        // empty strings mean no filter.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("pageIndex", page + "");
        map.put("pageSize", "10");
        map.put("field", field);
        map.put("module", string);
        map.put("target", gradeId);
        map.put("keyContent", identity);
        String url = Constant.URL.LOGINPREFIX + "yingzi-mobile2/courseOnline/queryCourseOnlineAll.json";

        TypeToken<BaseResponse<QueryCourseOnlineAllResponse>> type = new TypeToken<BaseResponse<QueryCourseOnlineAllResponse>>() {
        };
        // Key 386 is the value MyReceive matches to recognise this response, and the TypeToken
        // gives the shape the data is parsed into.
        RequestNetBean netBean = new RequestNetBean(getActivity(), url, map, 386, false, 1, type, TabFragment.class);
        ThinkCooApp.getInstance().get(netBean);

    }

    /**
     * 线下课程联网获取数据
     * 参数sType: String false
     */
    private void httpOffline(int page, String field, String string, String gradeId, String identity, String areacode, String sType) {

        // The parameter names do not match the query keys: field is sent as title, string as
        // module, gradeId as startTime, identity as stopTime, areacode as position and sType as
        // status.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("pageIndex", page + "");
        map.put("pageSize", "10");
        map.put("title", field);
        map.put("module", string);
        map.put("startTime", gradeId);
        map.put("stopTime", identity);
        map.put("position", areacode);
        map.put("status", sType);
        String url = Constant.URL.LOGINPREFIX + "yingzi-mobile2/courseOffline/queryCourseOfflineAll.json";

        TypeToken<BaseResponse<QueryCourseOfflineAllResponse>> type = new TypeToken<BaseResponse<QueryCourseOfflineAllResponse>>() {
        };
        // Key 387 is the value callBackSwitch matches for offline results.
        RequestNetBean netBean = new RequestNetBean(getActivity(), url, map, 387, false, 1, type, ClassRoomActivity.class);
        ThinkCooApp.getInstance().get(netBean);
    }

    /**
     * /yingzi-mobile2/courseOnline/personalCollection
     * userId
     */
    public void httpGetCollect(){

        LinkedHashMap<String, String> map = new LinkedHashMap<>();

        // Needs a logged-in user, because mUserBean is dereferenced without a check.
        map.put("userId", ThinkCooApp.mUserBean.getUserId());
        String url = Constant.URL.LOGINPREFIX + "yingzi-mobile2/courseOnline/personalCollection.json";

        TypeToken<BaseResponse<List<ClassRoomlBean>>> type = new TypeToken<BaseResponse<List<ClassRoomlBean>>>() {};
        // Key 390 is matched in MyReceive, where the whole list is replaced since this request is
        // not paged.
        RequestNetBean netBean = new RequestNetBean(getActivity(), url, map, 390, false, 1, type, TabFragment.class);
        ThinkCooApp.getInstance().get(netBean);

    }

    @Override
    public void callBackSwitch(BaseResponse<?> baseResponse) {
        super.callBackSwitch(baseResponse);

        // The key is the number given to RequestNetBean when the request was sent, so it tells
        // which request this response answers.
        int key = baseResponse.getKey();
        int status = baseResponse.getStatus();

        Gson gson = new Gson();

        ThinkcooLog.e(TAG, "=callBackSwitch  =status=========" + status + "   key===" + key+ "   mType   ==" +mType );
        switch (key) {
            case 386:

                break;

            case 387:

                // Only the offline tab reacts, so other tabs that receive the same callback leave
                // their lists alone.
                if(mType.equals("2")) {

                    if (1 == status) {

                        // A successful response with no page info or no data closes the spinner
                        // and keeps the current rows.
                        if (baseResponse.getPage() == null || baseResponse.getData() == null) {
                            if (null != pullToRefreshLayout) {
                                if ("1".equals(flagPull)) {
                                    pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                                } else if ("2".equals(flagPull)) {
                                    pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                                }
                            }
                            return;

                        }
                        //数据填写
                        pageCount = baseResponse.getPage().getPageCount();
                        pageNow = baseResponse.getPage().getPageNo();
                        if (pageNow == 1)
                            mList.clear();
                        // The cast matches the TypeToken given in httpOffline.
                        QueryCourseOfflineAllResponse response1 = (QueryCourseOfflineAllResponse) baseResponse.getData();

                        List<ClassRoomlBean> list = response1.getList();
                        // An empty offline page adds nothing but still refreshes the adapter
                        // and closes the spinner.
                        if (!list.isEmpty()) {
                            for (int i = 0; i < list.size(); i++) {

                                mList.add(list.get(i));
                            }
                        }
                        madapter.refresh(mList, "2");

                        if (null != pullToRefreshLayout) {
                            if ("1".equals(flagPull)) {
                                pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                            } else if ("2".equals(flagPull)) {
                                pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                            }
                        }

                    } else if (mType.equals("2") && 1 != status) {

                        if ("1".equals(flagPull)) {

                            if (pullToRefreshLayout != null) {

                                pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);

                            }
                        } else if ("2".equals(flagPull)) {

                            if (pullToRefreshLayout != null) {
                                pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);

                            }
                        }
                        Toast.makeText(getContext(), baseResponse.getMsg(), Toast.LENGTH_SHORT).show();

                    }
                }
                break;

            // Key 391 only shows the server's message.
            case 391:

                WidgetTools.WT_Toast.showToast(getActivity(), baseResponse.getMsg(), Toast.LENGTH_SHORT);
                break;

        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The detail screen gets the tab type and the clicked course id; the position indexes
        // mList, so the adapter rows must follow mList order.
        Bundle bundle = new Bundle();
        bundle.putString("type", mType);
        bundle.putString("id", mList.get(position).getId());

        //线下跳转到详情
        if("2".equals(mType)){

            Tools.T_Intent.startActivity(getActivity(), ActionDetailActivity.class, bundle);

        }else {

            Tools.T_Intent.startActivity(getActivity(), ClassDetailActivity.class, bundle);
        }
    }


    /**
     * 定位接受回调
     */
    Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(android.os.Message msg)
        {
            super.handleMessage(msg);
            // what -1 is a location failure and 1 is a success carrying a LocationBean in msg.obj.
            switch (msg.what)
            {
                //定位失败
                case -1:

                    Toast.makeText(getActivity(), getString(R.string.location_failure_check_network), Toast.LENGTH_SHORT).show();
                    break;
                //定位成功
                case 1:

                    if (null != ac_trade_location && null != msg.obj)
                    {
                        LocationBean bean = (LocationBean) msg.obj;
                        if(null != bean )
                        {
                            if(!TextUtils.isEmpty(bean.getProvince()))
                            {
                                provinceStr = bean.getProvince();
                            }
                            if(!TextUtils.isEmpty(bean.getCity()))
                            {
                                cityName = bean.getCity();
                            }

                            cityName = bean.getProvince();

                            // Shortened for display only; the full name is the one saved in
                            // mLocationBean.
                            cityNameCut = removeCharacter(cityName);
                            ac_trade_location.setText(cityNameCut);

                            mLocationBean.setCity(cityName);
                            mLocationBean.setCityCode(bean.getCityCode());
                            mLocationBean.setLongitude(bean.getLongitude());
                            mLocationBean.setLatitude(bean.getLatitude());

                            //先删除
                            if(dbUtils.tableIsExist(LocationBean.class))
                            {
                                dbUtils.deleteAll(LocationBean.class);

                            }
                            //保存当前城市
                            dbUtils.save(mLocationBean);

                            // Finds the area code whose area name starts with the located name, or
                            // null if none matches.
                            String cityCode = queryCityCode(mLocationBean.getCity());
                            fromCityCode = cityCode;
                        } else {
                            //定位失败
                            Toast.makeText(getActivity(), getString(R.string.location_failure_check_network), Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
            }
        };
    };


    /**
     * Pull-to-refresh and load-more both just remember the layout that the response handlers will
     * later close.
     */
    public void getRefresh(PullToRefreshLayout pullToRefreshLayout) {
        this.pullToRefreshLayout = pullToRefreshLayout;

    }

    public void getLoad(PullToRefreshLayout pullToRefreshLayout) {
        this.pullToRefreshLayout = pullToRefreshLayout;
    }

    //接受广播
    public class MyReceive extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The two actions are registered in onCreateView, and any other action is ignored.
            String action = intent.getAction();
            if ("query_class".equals(action)) {

                Bundle extras = intent.getExtras();
                // The response travels as a Serializable extra under "response", and its key
                // matches the number given when the request was sent.
                BaseResponse response = (BaseResponse) extras.getSerializable("response");


                int key = response.getKey();
                int status = response.getStatus();

                ThinkcooLog.e(TAG, "=onReceive  =status=========" + status + "   key===" + key+ "   mType   ==" +mType );
                switch (key) {
                    //线上回调

                    case 386:
                        // Only the online tab handles key 386; the steps mirror the offline
                        // handling in callBackSwitch.
                        if(mType.equals("1")) {

                            if (1 == status) {


                                if (response.getPage() == null || response.getData() == null) {
                                    if (null != pullToRefreshLayout) {
                                        if ("1".equals(flagPull)) {
                                            pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                                        } else if ("2".equals(flagPull)) {
                                            pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                                        }
                                    }
                                    return;

                                }
                                //数据填写
                                pageCount = response.getPage().getPageCount();
                                pageNow = response.getPage().getPageNo();
                                if (pageNow == 1)
                                    mList.clear();
                                QueryCourseOnlineAllResponse response1 = (QueryCourseOnlineAllResponse) response.getData();
                                List<ClassRoomlBean> list = response1.getList();
                                // The online list is null-checked, so a missing list still
                                // refreshes the adapter and closes the spinner.
                                if (null != list && 0 != list.size()) {

                                    for (int i = 0; i < list.size(); i++) {

                                        mList.add(list.get(i));

                                    }
                                }
                                madapter.refresh(mList,"1");
                                if (null != pullToRefreshLayout) {
                                    if ("1".equals(flagPull)) {
                                        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                                    } else if ("2".equals(flagPull)) {
                                        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                                    }
                                }

                            } else if (mType.equals("1") && 1 != status) {

                                if ("1".equals(flagPull)) {

                                    if (null != pullToRefreshLayout) {

                                        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);

                                    }
                                } else if ("2".equals(flagPull)) {

                                    if (null != pullToRefreshLayout) {
                                        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);

                                    }
                                }
                                Toast.makeText(getContext(), response.getMsg(), Toast.LENGTH_SHORT).show();

                            }
                        }
                        break;

                    case 387:
                        break;

                    case 390:

                        // Collection results replace mList wholesale and build a new adapter,
                        // since type "3" has none until this point.
                        if(mType.equals("3")) {

                            if (1 == status) {

                                List<ClassRoomlBean> data = (List<ClassRoomlBean>) response.getData();
                                mList.clear();
                                // The data list must be non-null here when the status is 1.
                                for(int i=0;i<data.size();i++){

                                    ClassRoomlBean classRoomlBean = data.get(i);
                                    mList.add(classRoomlBean);
                                }

                                madapter = new TabAdapter(getActivity(),mList,mType);
                                ac_listview_trade_sell.setAdapter(madapter);

                            } else  {

                                Toast.makeText(getContext(), response.getMsg(), Toast.LENGTH_SHORT).show();

                            }
                        }
                        break;

                    default:

                        break;
                }

            } else if ("class_failure".equals(action)) {

                Bundle extras = intent.getExtras();
                // actionId holds the request key that failed, and only the tab that sent that key
                // empties its list.
                int actionId = extras.getInt("actionId");

                if(mType.equals("1")){


                    if(actionId == 386){

                        mList.clear();
                        madapter.refresh(mList,"1");
                    }
                }

                if(mType.equals("2")){


                    if(actionId == 387){

                        mList.clear();
                        madapter.refresh(mList,"2");
                    }
                }
            }
        }
    }


    /**
     * 进行动画切换
     *
     * @return
     */
    private AnimationSet setAnimationSet() {
        // Both rotations pivot on the view's centre, last 200 ms and have no start offset, so they
        // run at the same time; fillAfter keeps the final angle once they end.
        AnimationSet set = new AnimationSet(false);

        Animation rotate = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(200);
        rotate.setFillAfter(true);
        set.addAnimation(rotate);
        Animation rotate2 = new RotateAnimation(180, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate2.setDuration(200);
        rotate2.setFillAfter(true);
        set.addAnimation(rotate2);
        return set;
    }

    private String queryCityCode(String cityName) {
        // The table name comes from the AreaInfo mapping rather than being hard-coded.
        String tableName = Table.get(AreaInfo.class).getTableName();

        // 根据cityName查询数据，单引号转义
        String safeName = cityName == null ? null : cityName.replace("'", "''");
        String sql = "SELECT areaCode FROM " + tableName + " WHERE areaName like'" + safeName + "%' limit 1";
        Cursor cursor = mOutDbUtils.execQuery(sql);
        if (null != cursor) {
            // Only the first row is read, and the cursor is closed before returning its areaCode;
            // with no rows it is closed and null is returned.
            while (cursor.moveToNext()) {
                int columnIndex = cursor.getColumnIndex("areaCode");
                String s = cursor.getString(columnIndex);
                cursor.close();
                return s;

            }
            cursor.close();
        }
        return null;
    }

    /**
     * 去除省市
     *
     * @param param
     * @return
     */
    public String removeCharacter(String param) {

        // At most one trailing "省" or "市" is removed, and param must be non-null.
        if (param.endsWith("省")) {
            param = param.substring(0, param.lastIndexOf("省"));
        } else if (param.endsWith("市")) {
            param = param.substring(0, param.lastIndexOf("市"));
        }

        // Example: "黑龙江省" becomes "黑龙江" with no ellipsis, while "内蒙古自治区" becomes "内蒙古...".
        if (param.length() > 3) {

            param = param.substring(0, 3).concat("...");
        }
        return param;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result with request code 3 and result code 4 is handled, and data must then be
        // non-null.
        if (requestCode == 3 && resultCode == 4) {

            Bundle extras = data.getExtras();
            int type = extras.getInt("type");

            ThinkcooLog.e(TAG, "onActivityResult  type  "+type);

            // Type 0 reruns the online search from page 1 with the returned filters, and any other
            // type reruns the offline search.
            if(type == 0){

                httpGetsell(1,extras.getString("field"),extras.getString("module"),extras.getString("target"),extras.getString("keyContent"));

            }else {

                httpOffline(1,extras.getString("field"),extras.getString("module"),extras.getString("startTime"),extras.getString("stopTime"),extras.getString("position"),extras.getString("status"));
            }
        }
    }

}
