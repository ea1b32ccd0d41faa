/*
 * Shows a course's homework list inside a schedule detail screen. newInstance packs the course ID,
 * lesson type and Event into arguments, and onCreate reads them back. onCreateView binds the list
 * view and builds the adapter over mHomeWorkList, then onActivityCreated asks the host activity's
 * presenter to load the homework for the event's schedule. Responses reach callBackSwitch by
 * request code: 123 refills the list and then requests the top image, and 142 reports a deletion.
 * Swipe-menu actions reach itemOperation, which remembers the touched item, and
 * deleteHomeWorkSuccess later removes that item through a Handler.
 */
package com.calmenia.lubieducation.new_soft_schedule.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.ui.BaseFragment;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.common.widget.swipe.BaseSwipeListViewListener;
import com.calmenia.lubieducation.common.widget.swipe.MeasureSwipeListView;
import com.calmenia.lubieducation.new_soft_schedule.base.BaseScheduleDetailActivity;
import com.calmenia.lubieducation.new_soft_schedule.mydayview.Event;
import com.calmenia.lubieducation.new_soft_schedule.ui.CourseDetailActivity;
import com.calmenia.lubieducation.softschedule.adapter.FragmentTaskListAdapter;
import com.calmenia.lubieducation.softschedule.bean.CoursewareListBean;
import com.calmenia.lubieducation.softschedule.bean.ThreeFriendInfo;
import com.calmenia.lubieducation.softschedule.ui.LessionInfo;
import com.calmenia.lubieducation.softschedule.ui.TaskInfoActivity;
import com.calmenia.lubieducation.utils.Tools;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ScheduleHomeWorkFragment extends BaseFragment {

    /**
     * Stays -1 until initArguments reads the argument. It is handed to the adapter, so it must be
     * set before init runs.
     */
    private int lessonType = -1;
    private String mCourseId;
    private Event mEvent;
    /**
     * A single list instance that the adapter wraps. Every update changes its contents in place,
     * so the adapter keeps seeing the same list.
     */
    private ArrayList<CoursewareListBean.CoursewreBean> mHomeWorkList;
    private FragmentTaskListAdapter mAdapter;
    @Bind(R.id.ac_task_listView)
    MeasureSwipeListView mCourseListView;
    /**
     * Holds the item last passed to itemOperation. Both the delete and detail actions use it, and
     * deleteHomeWorkSuccess removes it from the list.
     */
    private CoursewareListBean.CoursewreBean currentOperateObject;

    /**
     * These keys are shared by newInstance and initArguments; the arguments only round-trip if the
     * two sides match.
     */
    private static String KEY_COURSE_ID = "key_course_id";
    private static String KEY_LESSON_TYPE = "key_lesson_type";
    private static String KEY_EVENT = "key_event";

    /**
     * Creating the fragment through this method stores the Event as a Parcelable argument, so it
     * is restored with the other arguments when the fragment is recreated. Without it, mEvent
     * stays null and init fails at mEvent.isCreateAuthor().
     */
    public static ScheduleHomeWorkFragment newInstance(String courseId, int lessonType, Event event)
    {
        ScheduleHomeWorkFragment fragment = new ScheduleHomeWorkFragment();
        Bundle args = new Bundle();
        args.putString(KEY_COURSE_ID, courseId);
        args.putInt(KEY_LESSON_TYPE, lessonType);
        args.putParcelable(KEY_EVENT, event);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // With no arguments, the fields keep their defaults: lessonType is -1, and the course ID
        // and event are null.
        if (getArguments() != null)
        {
            initArguments();
        }
    }

    public void initArguments()
    {
        Bundle bundle = getArguments();
        mCourseId = bundle.getString(KEY_COURSE_ID);
        lessonType = bundle.getInt(KEY_LESSON_TYPE);
        mEvent = bundle.getParcelable(KEY_EVENT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.ac_task_lv,container, false);
        // Binding must come before init, which uses mCourseListView for the swipe listener and the
        // adapter.
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    private void init()
    {
        addSwipListener();
        mHomeWorkList = new ArrayList<>();
        // The adapter keeps a reference to mHomeWorkList, so later in-place edits appear after
        // notifyDataSetChanged. lessonType and the event's isCreateAuthor flag are passed through
        // to it.
        mAdapter = new FragmentTaskListAdapter(getContext(), mHomeWorkList, lessonType, mEvent.isCreateAuthor());
        mCourseListView.setAdapter(mAdapter);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        // The host activity must be a BaseScheduleDetailActivity or the cast throws. The presenter
        // is asked for page 1 with a page size of 2000, which asks for the whole list in one page.
        super.onActivityCreated(savedInstanceState);
        ((BaseScheduleDetailActivity) getContext()).getScheduleDetailPresenter()
                .loadHomeWorkList(mEvent.getScheduleId(), "1", "2000");
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void callBackSwitch(BaseResponse<?> baseBean)
    {
        // Dispatches on the request code carried by the response. Codes other than 123 and 142
        // fall through and change nothing.
        switch (baseBean.getKey())
        {
            // 作业列表
            case 123:
                // Status 1 means success. Any other status leaves the list as it is and requests
                // no top image.
                int status  = baseBean.getStatus();
                if (1 == status)
                {
                    if (baseBean.getData() != null)
                    {
                        CoursewareListBean bean = (CoursewareListBean) baseBean.getData();
                        if (bean.getList() != null)
                        {
                            // The new items are copied into the existing list rather than
                            // replacing the reference, which keeps the adapter attached to it.
                            // Clearing first makes a reload replace the old rows instead of
                            // appending to them; for example, 5 shown items followed by a reload
                            // of 4 leave 4 rows.
                            ArrayList<CoursewareListBean.CoursewreBean> data = (ArrayList) bean.getList();
                            if(!mHomeWorkList.isEmpty()){
                                mHomeWorkList.clear();
                            }
                            mHomeWorkList.addAll(data);

                            onBindCourseListView();
                        }
                    }
                    // This runs for every successful status, even when the data or its inner list
                    // is null.
                    httpTopImage();
                }
                break;
            // 删除作业
            case 142:
                // On success the adapter refreshes and any swiped-open row is closed. Any other
                // status shows the server's message in a long toast.
                int result = baseBean.getStatus();
                if (1 == result)
                {
                    if (mAdapter != null)
                    {
                        mAdapter.refresh();
                        mCourseListView.closeOpenedItems();
                    }
                }
                else
                {
                    Toast.makeText(getContext(), baseBean.getMsg(), Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * A Handler built without a Looper binds to the thread that constructs the fragment, so the
     * list edit below runs on that thread even when deleteHomeWorkSuccess is called from another
     * one.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg)
        {
            if (1 == msg.what)
            {
                // The item is removed by equals. If currentOperateObject is no longer in the list,
                // remove returns false and only the redraw and the row closing happen.
                mHomeWorkList.remove(currentOperateObject);
                mAdapter.notifyDataSetChanged();
                mCourseListView.closeOpenedItems();

            }
        }
    };
    public void deleteHomeWorkSuccess(){
        // Message code 1 is the only one handleMessage acts on.
        mHandler.sendEmptyMessage(1);
    }

    @Override
    public void itemOperation(int type, View view, int position, Object params)
    {
        // Only a CoursewreBean argument replaces currentOperateObject. For any other argument, the
        // switch below works on the previously stored item.
        if (params != null && params instanceof CoursewareListBean.CoursewreBean)
        {
            currentOperateObject = (CoursewareListBean.CoursewreBean) params;
        }
        // Type 3 asks the presenter to delete the item by its title ID, which requires the host to
        // be a CourseDetailActivity. Type 4 opens the item's detail screen, and other types do
        // nothing beyond the bookkeeping above.
        switch (type)
        {
            // 删除
            case 3:
                ((CourseDetailActivity) getContext()).getScheduleDetailPresenter().deleteHomeWork(currentOperateObject.getTitleId());
                break;
            // 详情
            case 4:
                openHomeWorkDetailInfo(currentOperateObject);
                break;
        }
    }

    public void onBindCourseListView()
    {
        // init normally creates the adapter already, so the usual path is only a redraw of the
        // shared list.
        if (mAdapter == null)
        {
            mAdapter = new FragmentTaskListAdapter(getContext(), mHomeWorkList, lessonType, mEvent.isCreateAuthor());
            mCourseListView.setAdapter(mAdapter);
        }
        else
        {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取作业列表
     */
    public void loadHomeWorkList()
    {
        // LinkedHashMap keeps the query parameters in insertion order. The request uses code 123,
        // the code that callBackSwitch handles as the homework list, and asks for page 1 with a
        // size of 2000.
        LinkedHashMap<String, Object> hMap = new LinkedHashMap<String, Object>();
        hMap.put("userId", ThinkCooApp.mUserBean.getUserId());
        hMap.put("courseId", mCourseId);
        hMap.put("fileType", "2");
        hMap.put("pageNow", "1");
        hMap.put("pageSize", "2000");
        // The endpoint URL is the course prefix entry from the app's web node map with the file
        // name appended.
        String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.COURSE_PREFIX) + "homeworklist.json";
        TypeToken<BaseResponse<CoursewareListBean>> homeWorkType =
                new TypeToken<BaseResponse<CoursewareListBean>>()
                {
                };
        RequestNetBean requestBean = new RequestNetBean<CoursewareListBean>(getActivity(),
                url,
                hMap,
                123,
                false,
                1,
                homeWorkType,
                LessionInfo.class);
        ThinkCooApp.getInstance().get(requestBean);
    }


    /**
     * 请求顶部图片
     */
    public void httpTopImage(){
        // Sends the user and course IDs under request code 358 and expects a BaseResponse holding
        // a list of ThreeFriendInfo.
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();

        map.put("userId", ThinkCooApp.mUserBean.getUserId());
        map.put("courseId",  mCourseId);

        String url = ThinkCooApp.getInstance().getWebNodes()
                .get(Constant.URL.COURSE_PREFIX) + "querytopimg.json";
        TypeToken<BaseResponse<List<ThreeFriendInfo>>> lessionNum = new TypeToken<BaseResponse<List<ThreeFriendInfo>>>(){};
        RequestNetBean requestBean = new RequestNetBean<List<ThreeFriendInfo>>(getActivity(),
                url,
                map,
                358,
                false,
                1,
                lessionNum,
                LessionInfo.class);
        ThinkCooApp.getInstance().get(requestBean);
    }

    private void deleteHomeWork(String homeWorkId)
    {
        // Builds the deletion request under code 142, the code whose branch in callBackSwitch
        // refreshes the list or shows the error. Unlike the list requests, it passes true as the
        // fifth constructor argument.
        LinkedHashMap<String, Object> hMap = new LinkedHashMap<String, Object>();
        hMap.put("userId", ThinkCooApp.mUserBean.getUserId());
        hMap.put("titleId", homeWorkId);
        String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.COURSE_PREFIX) + "delhomeandtitle.json";
        TypeToken<BaseResponse<String>> courClassroomType =
                new TypeToken<BaseResponse<String>>()
                {
                };
        RequestNetBean requestBean = new RequestNetBean<String>(getActivity(),
                url,
                hMap,
                142,
                true,
                1,
                courClassroomType,
                LessionInfo.class);
        ThinkCooApp.getInstance().get(requestBean);
    }

    private void openHomeWorkDetailInfo(CoursewareListBean.CoursewreBean courseBean)
    {
        // The detail screen receives the host activity's course info along with the chosen item,
        // so the host must be a BaseScheduleDetailActivity for the cast to succeed.
        Bundle bundle = new Bundle();
        bundle.putSerializable("courseInfo", ((BaseScheduleDetailActivity) getContext()).getCourseInfo());
        bundle.putSerializable("courseBean", courseBean);
        bundle.putSerializable("courseBean", courseBean);
        Tools.T_Intent.startActivity(getContext(), TaskInfoActivity.class, bundle);
    }

    /**
     * 刷新
     *
     * @param data
     */
    public void refreshData(List<CoursewareListBean.CoursewreBean> data)
    {
        // This replaces the contents in place, like the 123 branch. mAdapter must already exist,
        // so the call is only valid after onCreateView has run.
        mHomeWorkList.clear();
        mHomeWorkList.addAll(data);
        mAdapter.notifyDataSetChanged();
    }

    private void addSwipListener()
    {
        // Of all the callbacks, only onListChanged does anything. It closes any swiped-open row
        // when the list data changes, so an open menu is not left showing over a different item.
        mCourseListView.setSwipeListViewListener(new BaseSwipeListViewListener()
        {
            @Override
            public void onClickFrontView(int position)
            {
            }

            @Override
            public void onClickBackView(int position)
            {
            }

            @Override
            public void onOpened(int position, boolean toRight)
            {
            }

            @Override
            public void onClosed(int position, boolean fromRight)
            {
            }

            @Override
            public void onListChanged()
            {
                mCourseListView.closeOpenedItems();
            }

            @Override
            public void onMove(int position, float x)
            {
            }

            @Override
            public void onStartOpen(int position, int action, boolean right)
            {
            }

            @Override
            public void onStartClose(int position, boolean right)
            {
            }

            @Override
            public void onChoiceChanged(int position, boolean selected)
            {
            }

            @Override
            public void onChoiceStarted()
            {
            }

            @Override
            public void onChoiceEnded()
            {
            }

            @Override
            public void onFirstListItem()
            {
            }

            @Override
            public void onLastListItem()
            {
            }

            @Override
            public void onDismiss(int[] reverseSortedPositions)
            {

            }
        });
    }
}
