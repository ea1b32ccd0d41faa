/*
 * Shows the class time slots of a course being created, one row for each CourseTimeList after the
 * first: adapter position p binds list index p + 1. Each row formats the start-end time, the
 * section range via CommonOperator.getPitchData, the weekday set via CommonOperator.getWeekConver
 * and an editable classroom. Taps and classroom edits are not handled here but reported to the
 * app-wide AdapterViewItemCallBack with an operation code and the adapter position. The isShow
 * value "0" shows the edit markers and the save button; other values hide them.
 */
package com.calmenia.lubieducation.softschedule.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.ui.CommonOperator;
import com.calmenia.lubieducation.common.listener.AdapterViewItemCallBack;
import com.calmenia.lubieducation.softschedule.bean.CourseInfo;
import com.calmenia.lubieducation.softschedule.bean.CourseInfo.CourseTimeList;

import java.util.List;

public class CreateLessonTimeAdapter extends BaseAdapter {

    private Context context;
    private List<CourseTimeList> mCourseTimeList;
    /**
     * Read once from ThinkCooApp in the constructor; each listener checks it for null and does
     * nothing when it is absent.
     */
    private AdapterViewItemCallBack callBack;

    /**
     * Only "0" shows the edit markers and the save button; null or any other value hides them
     * while keeping their space.
     */
    private String isShow;

    /**
     * 构造方法
     */
    public CreateLessonTimeAdapter(Context context, List<CourseTimeList> mCourseTimeList, String isShow) {
        super();
        this.callBack = ThinkCooApp.getInstance().getAdapterViewItemcallBack();
        this.context = context;
        this.mCourseTimeList = mCourseTimeList;
        this.isShow = isShow;
    }

    /**
     * Replaces the list without notifying; the caller must call notifyDataSetChanged for the rows
     * to redraw.
     */
    public void setmCourseTimeList(List<CourseTimeList> mCourseTimeList) {
        this.mCourseTimeList = mCourseTimeList;
    }

    /**
     * 列表长度
     */
    @Override
    public int getCount() {
        // The first element is skipped, so a list of 3 gives 2 rows.
        return (mCourseTimeList != null ? mCourseTimeList.size() - 1 : 0);
    }

    /**
     * 根据对应的索引获取集合对应的数据
     */
    @Override
    public Object getItem(int position) {
        // Shifted by one to match getCount, so position 0 returns list element 1.
        return mCourseTimeList.get(position + 1);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        CreatLessTimeView mCreatLessTimeView = null;
        if (convertView == null) {
            mCreatLessTimeView = new CreatLessTimeView();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.ac_create_lessontime_item, null);
            mCreatLessTimeView.relativeLayout_name = (TextView) convertView
                    .findViewById(R.id.relativeLayout_name);
            mCreatLessTimeView.relativeLayout_name_flag = (ImageView) convertView
                    .findViewById(R.id.relativeLayout_name_flag);
            mCreatLessTimeView.more_save = (TextView) convertView
                    .findViewById(R.id.more_save);

            mCreatLessTimeView.ac_create_time_item = (RelativeLayout) convertView
                    .findViewById(R.id.ac_create_addtime_time_item);
            mCreatLessTimeView.ac_create_time = (TextView) convertView
                    .findViewById(R.id.ac_create_addtime_time);
            mCreatLessTimeView.ac_create_pitch_item = (RelativeLayout) convertView
                    .findViewById(R.id.ac_create_addtime_pitch_item);
            mCreatLessTimeView.ac_create_pitch = (TextView) convertView
                    .findViewById(R.id.ac_create_addtime_pitch);
            mCreatLessTimeView.ac_create_week_item = (RelativeLayout) convertView
                    .findViewById(R.id.ac_create_addtime_week_item);
            mCreatLessTimeView.ac_create_week = (TextView) convertView
                    .findViewById(R.id.ac_create_addtime_week);
            mCreatLessTimeView.ac_create_classroom = (EditText) convertView
                    .findViewById(R.id.ac_create_addtime_classroom);

            mCreatLessTimeView.ac_time_flag = (ImageView) convertView
                    .findViewById(R.id.ac_time_flag);
            mCreatLessTimeView.ac_create_addtime_pitch_flag = (ImageView) convertView
                    .findViewById(R.id.ac_create_addtime_pitch_flag);
            mCreatLessTimeView.ac_create_addtime_week_flag = (ImageView) convertView
                    .findViewById(R.id.ac_create_addtime_week_flag);

            // These tags are set only when the row is inflated and carry the list index of that
            // first binding, position + 1; the week tag is rewritten below, the others stay as set
            // here.
            mCreatLessTimeView.ac_create_time.setTag(position + 1);
            mCreatLessTimeView.ac_create_pitch.setTag(position + 1);
            mCreatLessTimeView.ac_create_week.setTag(position + 1);
            mCreatLessTimeView.ac_create_classroom.setTag(position + 1);
            convertView.setTag(mCreatLessTimeView);
        } else {
            mCreatLessTimeView = (CreatLessTimeView) convertView.getTag();
        }
        // The title is 1-based from the adapter position, so the row for list index 1 reads 时段1.
        mCreatLessTimeView.relativeLayout_name.setText("时段" + (position + 1));

        final CourseTimeList mCourseTimeLists = mCourseTimeList.get(position + 1);

        if (mCourseTimeLists != null) {
            // 设置上课时间
            String timeStart = mCourseTimeLists.getTimeStart();
            String timeEnd = mCourseTimeLists.getTimeEnd();

            String time = "";
            // The time shows only when both ends are set, for example 08:00 and 08:45 give
            // 08:00-08:45; if either is empty the field is cleared so a recycled row shows no
            // stale time.
            if (!TextUtils.isEmpty(timeStart) && !TextUtils.isEmpty(timeEnd)) {
                time = timeStart + "-" + timeEnd;
            }
            mCreatLessTimeView.ac_create_time.setText(time);

            // 设置节数
            String weeks = mCourseTimeLists.getWeeks();
            String courseNoFirst = mCourseTimeLists.getCourseNoFirst();
            String courseNoLast = mCourseTimeLists.getCourseNoLast();
            // If weeks or either section number is empty the field is cleared.
            if (TextUtils.isEmpty(weeks) || TextUtils.isEmpty(courseNoFirst) || TextUtils.isEmpty(courseNoLast)) {
                mCreatLessTimeView.ac_create_pitch.setText("");
            } else {
                // The three values are joined with "-" and split again into a fresh CourseTimeList
                // that holds only weeks, first and last section; 1, 3 and 4 give 1-3-4 and back to
                // 1, 3, 4, and getPitchData formats that object.
                String pitch = weeks + "-" + courseNoFirst + "-" + courseNoLast;
                if (!TextUtils.isEmpty(pitch) && pitch.contains("-")) {
                    String[] ps = pitch.split("-");
                    CourseTimeList ct = new CourseInfo().new CourseTimeList();
                    ct.setWeeks(ps[0]);
                    ct.setCourseNoFirst(ps[1]);
                    ct.setCourseNoLast(ps[2]);
                    String getpitch = CommonOperator.getPitchData(ct);
                    mCreatLessTimeView.ac_create_pitch.setText(getpitch);
                }
            }

            // 设置周期
            String weekNo = mCourseTimeLists.getWeekNo();
            // getweek stays empty when weekNo is empty, which clears the text on a recycled row;
            // the tag is then left as it was.
            String getweek = "";
            if (!TextUtils.isEmpty(weekNo)) {
                getweek = CommonOperator.getWeekConver(weekNo);
                int pos = 0;
                // The week tag starts as the Integer list index and is replaced by index;weekNo
                // text, so on later bindings the index is read from the part before the semicolon;
                // index 2 with weekNo w gives the tag 2;w.
                if(mCreatLessTimeView.ac_create_week.getTag() instanceof Integer){
                    //如原始带来的是int型的数组记录
                    pos = (Integer) mCreatLessTimeView.ac_create_week.getTag();
                }else if(mCreatLessTimeView.ac_create_week.getTag() instanceof String){
                    //用户设置过一次了
                    String tagStr = (String)mCreatLessTimeView.ac_create_week.getTag();
                    // A string tag without a semicolon leaves pos at 0.
                    if(!TextUtils.isEmpty(tagStr) && tagStr.contains(";")){
                        String posStr = tagStr.split(";")[0];
                        pos = Integer.parseInt(posStr);
                    }
                }
                mCreatLessTimeView.ac_create_week.setTag(pos+";"+weekNo);
            }

            mCreatLessTimeView.ac_create_week.setText(getweek);

            // 设置教室
            String classRoom = mCourseTimeLists.getClassRoom();
            if (TextUtils.isEmpty(classRoom)) {
                classRoom = "";
            }
            // The previous watcher is detached before setText; otherwise filling in this row's
            // classroom would fire the watcher bound to the row's earlier position and report
            // operation 4 for it.
            if (mCreatLessTimeView.classroomWatcher != null) {
                mCreatLessTimeView.ac_create_classroom.removeTextChangedListener(mCreatLessTimeView.classroomWatcher);
            }
            mCreatLessTimeView.ac_create_classroom.setText(classRoom);

            // Listeners capture this holder and the current position; they are replaced on every
            // binding so a recycled row reports its new position.
            final CreatLessTimeView finalHolder = mCreatLessTimeView;
            mCreatLessTimeView.ac_create_time_item
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (callBack != null) {
                                // Operation codes are 1 for time, 3 for sections and 5 for
                                // weekdays; each passes the TextView to fill and the adapter
                                // position, which is one less than the list index.
                                callBack.itemOperation(1,
                                        finalHolder.ac_create_time, position,
                                        "");
                            }
                        }
                    });
            mCreatLessTimeView.ac_create_pitch_item
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (callBack != null) {
                                callBack.itemOperation(3,
                                        finalHolder.ac_create_pitch, position,
                                        "");
                            }
                        }
                    });
            mCreatLessTimeView.ac_create_week_item
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (callBack != null) {
                                callBack.itemOperation(5,
                                        finalHolder.ac_create_week, position,
                                        "");
                            }
                        }
                    });
            // A new watcher is made on each binding and stored on the holder so the next binding
            // can remove it.
            mCreatLessTimeView.classroomWatcher = new TextWatcher() {

                        @Override
                        public void onTextChanged(CharSequence s, int start,
                                                  int before, int count) {
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start,
                                                      int count, int after) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            if (callBack != null) {
                                String roomText = finalHolder.ac_create_classroom.getText().toString();
                                if (!TextUtils.isEmpty(roomText)) {
                                    // Classroom edits are reported with the row position, and
                                    // empty text is not reported.
                                    callBack.itemOperation(4, null, position,
                                            roomText);
                                }
                            }
                        }
                    };
            // Attached only after setText, so the programmatic fill above is not reported as a
            // user edit.
            mCreatLessTimeView.ac_create_classroom.addTextChangedListener(mCreatLessTimeView.classroomWatcher);
            mCreatLessTimeView.relativeLayout_name_flag
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (callBack != null) {
                                // Operation 6 comes from the icon beside the title and carries no
                                // view or text.
                                callBack.itemOperation(6, null, position,
                                        "");
                            }
                        }
                    });
            mCreatLessTimeView.more_save
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Checks run in the order time, sections, weekdays, classroom; the
                            // first empty field shows its toast and stops, and only when all four
                            // hold text is operation 7 sent with the classroom text.
                            if (callBack != null) {
                                String timeText = finalHolder.ac_create_time.getText().toString();
                                if (TextUtils.isEmpty(timeText)) {
                                    Toast.makeText(
                                            context,
                                            context
                                                    .getResources()
                                                    .getString(R.string.co_shangkeshijianbuweikong),
                                            Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                String textJie = finalHolder.ac_create_pitch.getText().toString();
                                if (TextUtils.isEmpty(textJie)) {
                                    Toast.makeText(
                                            context,
                                            context
                                                    .getResources()
                                                    .getString(R.string.co_jieshubuweikong),
                                            Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                String typeStr = finalHolder.ac_create_week.getText().toString();
                                if (TextUtils.isEmpty(typeStr)) {
                                    Toast.makeText(
                                            context,
                                            context
                                                    .getResources()
                                                    .getString(R.string.co_zhoushubuweikong),
                                            Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                String classRoomText = finalHolder.ac_create_classroom.getText().toString();
                                if (TextUtils.isEmpty(classRoomText)) {
                                    Toast.makeText(
                                            context,
                                            context
                                                    .getResources()
                                                    .getString(R.string.co_jiaoshibuweikong),
                                            Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                callBack.itemOperation(7, null, position,
                                        classRoomText);
                            }
                        }
                    });
        }

        // Visibility is set outside the null check, so a row whose CourseTimeList is null still
        // gets it; INVISIBLE keeps the hidden views' space so the layout does not shift between
        // modes.
        if ("0".equals(isShow)) {
            mCreatLessTimeView.relativeLayout_name_flag.setVisibility(View.VISIBLE);
            mCreatLessTimeView.more_save.setVisibility(View.VISIBLE);
            mCreatLessTimeView.ac_time_flag.setVisibility(View.VISIBLE);
            mCreatLessTimeView.ac_create_addtime_pitch_flag.setVisibility(View.VISIBLE);
            mCreatLessTimeView.ac_create_addtime_week_flag.setVisibility(View.VISIBLE);

        } else {

            mCreatLessTimeView.relativeLayout_name_flag.setVisibility(View.INVISIBLE);
            mCreatLessTimeView.more_save.setVisibility(View.INVISIBLE);
            mCreatLessTimeView.ac_time_flag.setVisibility(View.INVISIBLE);
            mCreatLessTimeView.ac_create_addtime_pitch_flag.setVisibility(View.INVISIBLE);
            mCreatLessTimeView.ac_create_addtime_week_flag.setVisibility(View.INVISIBLE);

        }
        return convertView;
    }

    /**
     * Stored as the row view's tag; classroomWatcher is the watcher currently attached to the
     * classroom field.
     */
    public static class CreatLessTimeView {
        private TextView relativeLayout_name;
        private ImageView relativeLayout_name_flag;
        private TextView more_save;
        private RelativeLayout ac_create_time_item;
        private TextView ac_create_time;
        private RelativeLayout ac_create_pitch_item;
        private TextView ac_create_pitch;
        private RelativeLayout ac_create_week_item;
        private TextView ac_create_week;
        private EditText ac_create_classroom;
        private TextWatcher classroomWatcher;

        private ImageView ac_time_flag;
        private ImageView ac_create_addtime_pitch_flag;
        private ImageView ac_create_addtime_week_flag;

    }

    @Override
    public long getItemId(int position) {
        // Ids are list indexes, position + 1, matching what getItem returns.
        return position + 1;
    }
}
