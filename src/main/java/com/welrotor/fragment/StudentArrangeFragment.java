/*
 * Shows the list of scheduled live courses. onCreate registers a receiver for "livecourse",
 * onCreateView binds a ListView to an adapter that shares mList, and then it requests the course
 * list under key 419. When the reply is broadcast, the receiver replaces the contents of mList,
 * shows or hides the empty view and refreshes the adapter.
 */
package com.welrotor.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Build;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.ui.BaseFragment;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.mall.core.EmptyViewController;
import com.calmenia.lubieducation.new_soft_schedule.base.ThinkcooLog;
import com.google.gson.reflect.TypeToken;
import com.welrotor.adapter.StudentArrangeAdapter;
import com.welrotor.bean.LiveCourseBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 功能介绍： 直播课程安排
 */
public class StudentArrangeFragment extends BaseFragment {

    private ListView listview;
    /**
     * The same list instance is given to the adapter, so the receiver changes it in place and then
     * tells the adapter to refresh.
     */
    private List<LiveCourseBean> mList;
    private EmptyViewController emptyViewController;
    private StudentArrangeAdapter adapter;
    private MyReceive receiver;
    private View view;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        receiver = new MyReceive();
        IntentFilter intentFilter = new IntentFilter("livecourse");
        // From API 33 a runtime receiver must declare its export state; RECEIVER_NOT_EXPORTED
        // accepts only broadcasts from this app. Earlier versions instead require senders to hold
        // Constant.RECEIVER_PERMISSION.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(receiver, intentFilter, Constant.RECEIVER_PERMISSION, null);
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy so the receiver is removed while the activity is
        // still reachable.
        getActivity().unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_techerarrange_tab, container, false);
        getArguments();
        initview(view);
        queryCourseList();
        return view;
    }

    private void initview(View view) {
        mList = new ArrayList<>();
        listview = (ListView) view.findViewById(R.id.listview);
        adapter = new StudentArrangeAdapter(getActivity(), mList);
        listview.setAdapter(adapter);
        // Wraps the ListView so the receiver can switch between the list and an empty-state view.
        emptyViewController = EmptyController(getActivity(), listview);
    }

    public class MyReceive extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if ("livecourse".equals(action)) {
                Bundle bundle = intent.getExtras();
                // Expects a serialized BaseResponse under "response" in the broadcast extras.
                BaseResponse< ? > response = (BaseResponse< ? >) bundle.getSerializable("response");
                final int KEY = response.getKey();
                int status = response.getStatus();
                switch (KEY) {
                    case 419:
                        // On success a null data field is treated as an empty list, so the empty
                        // path below still runs.
                        if (1 == status) {
                            List< LiveCourseBean > list = (List<LiveCourseBean>) response.getData();
                            if (list == null) {
                                list = new ArrayList<>();
                            }
                            ThinkcooLog.e(TAG,"=onReceive  =list=========" + list.size());
                            // Clears, then copies: the new reply replaces the old rows instead of
                            // being appended to them.
                            mList.clear();
                            if (list == null || list.size() == 0) {
                                // An empty result toasts "no data" and then, because mList is
                                // empty, shows the empty view.
                                Toast.makeText(getActivity(), getString(R.string.no_data), Toast.LENGTH_SHORT).show();
                            } else {
                                for (int i = 0; i < list.size(); i++) {
                                    mList.add(list.get(i));
                                }
                            }
                            if (mList.size() == 0) {
                                emptyViewController.showEmpty();
                            } else {
                                emptyViewController.dismissEmptyView();
                            }
                            adapter.refresh(mList);
                        } else {
                            // On any non-success status the list is emptied, the empty view is
                            // shown and the server message is toasted.
                            mList.clear();
                            emptyViewController.showEmpty();
                            adapter.notifyDataSetChanged();
                            Toast.makeText(getContext(), response.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }
        }
    }

    private void queryCourseList() {
        LinkedHashMap< String, String > params = new LinkedHashMap<>();
        params.put("id", "");
        String url = Constant.URL.LOGINPREFIX + "yingzi-mobile2/liveClass/queryCourseList.json";
        TypeToken< BaseResponse< List< LiveCourseBean > > > typeToken = new TypeToken< BaseResponse< List<LiveCourseBean> > >() {
        };
        // Key 419 must match the case in MyReceive for the reply to be handled, and the TypeToken
        // makes the data a List<LiveCourseBean>.
        RequestNetBean< LinkedHashMap< String, String > > requestNetBean = new RequestNetBean< LinkedHashMap< String,
                                                                                                     String > >
                (getActivity(), url, params, 419, true, 1, typeToken,
                        StudentArrangeFragment.class);
        ThinkCooApp.getInstance().get(requestNetBean);
    }

}
