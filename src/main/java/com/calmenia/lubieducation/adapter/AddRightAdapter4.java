/*
 * Binds course lessons to list rows and handles three row actions: toggling a selection marker,
 * playing the lesson and sharing. Each row shows the lesson name and icon, a "new" badge, and one
 * of two markers chosen by custSel. The badge depends on the lesson's createTime measured against
 * the date captured when the adapter is built. Selection state is kept per position in mSelectMap
 * and mirrored as lesson ids in courseIds. Each selection tap writes the comma-joined ids to
 * shared preferences under "courseId4". The play button fills one shared MediaModel and hands it
 * to ViewUtil to open the video screen.
 */
package com.calmenia.lubieducation.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.bean.AddCourseInfo;
import com.calmenia.lubieducation.global.BaseApplication;
import com.calmenia.lubieducation.mediaplayer.entity.MediaModel;
import com.calmenia.lubieducation.utils.SharePreferenceUtils;
import com.calmenia.lubieducation.utils.ShareUtils;
import com.calmenia.lubieducation.utils.ViewUtil;
import com.calmenia.lubieducation.view.SelectableRoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class AddRightAdapter4 extends BaseAdapter
{
    private ArrayList<AddCourseInfo.Lesson> lessonDtoList;
    private Context mContext;
    // 获取当前的年、月、日
    private Calendar calendar = Calendar.getInstance();
    /**
     * These values are read once per adapter instance, so every row is judged against the day the
     * adapter was created, not the day it is drawn. The month is shifted to 1-12 to match the
     * month parsed from createTime.
     */
    private int nowYear = calendar.get(Calendar.YEAR);
    private int nowMonth = calendar.get(Calendar.MONTH) + 1;
    private int nowDay = calendar.get(Calendar.DAY_OF_MONTH);

    /**
     * One MediaModel is reused for every play tap, and each tap overwrites its id, url and title
     * before launching.
     */
    private MediaModel mediainfoVideo;

    // 存储每个条目的选中标记view
    private HashMap<Integer, ImageView> mHashMap;
    // 选中状态集合的容器
    private HashMap<Integer, Boolean> mSelectMap;

    // 存放课程id
    private ArrayList<String> courseIds;

    public AddRightAdapter4(Context context, ArrayList<AddCourseInfo.Lesson> lessonDtoList)
    {
        this.mContext = context;
        this.lessonDtoList = lessonDtoList;
        mediainfoVideo = new MediaModel();
        // 创建容器
        mHashMap = new HashMap<Integer, ImageView>();
        mSelectMap = new HashMap<Integer, Boolean>();
        courseIds = new ArrayList<String>();
        // 初始化集合
        for (int i = 0; i < getCount(); i++)
        {
            // 判断mSelectMap中是否含有即将存储的key
            if (mSelectMap.get(i) == null)
            {
                // Entries exist only for positions present at construction. getView and the click
                // handler unbox these values, so every position they bind needs one.
                mSelectMap.put(i, false);
            }
        }
    }

    @Override
    public int getCount()
    {
        return lessonDtoList.size();
    }

    @Override
    public Object getItem(int position)
    {
        return lessonDtoList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The position doubles as the id, so ids follow list order rather than the lesson.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        // Final copies of position and, further down, of the holder let the anonymous click
        // listeners capture them.
        final int pos = position;
        ViewHolder holder;
        final ViewHolder holder1;
        if (convertView == null)
        {
            convertView = View.inflate(mContext, R.layout.activity_add_right_listview_item, null);
            holder = new ViewHolder();
            holder.img = (SelectableRoundedImageView) convertView.findViewById(R.id.iv_course);
            holder.courseDes = (TextView) convertView.findViewById(R.id.tv_course_des);
            holder.playCourse = (ImageView) convertView.findViewById(R.id.iv_play_course);
            holder.courseShare = (ImageView) convertView.findViewById(R.id.iv_course_share);
            holder.selCourse = (ImageView) convertView.findViewById(R.id.iv_sel_course);
            holder.selededCourse = (ImageView) convertView.findViewById(R.id.iv_seleded_course);
            holder.seledCourse = (ImageView) convertView.findViewById(R.id.iv_seled_course);
            holder.flSelCcourse = (FrameLayout) convertView.findViewById(R.id.fl_sel_course);
            holder.newCourse = (ImageView) convertView.findViewById(R.id.iv_new_course);
            // The holder rides on the row's tag, so a recycled row skips the findViewById lookups
            // on later binds.
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        // 解析课程的创建时间
        String createTime = lessonDtoList.get(position).createTime;
        // createTime must have at least 10 characters laid out as year in characters 0-3, month in
        // 5-6 and day in 8-9. A shorter or non-numeric value throws here.
        int year = Integer.parseInt((String) createTime.subSequence(0, 4));
        int month = Integer.parseInt((String) createTime.subSequence(5, 7));
        int day = Integer.parseInt((String) createTime.subSequence(8, 10));

        // 判断今天离后台返回的时间是否超过设置天数
        int days = 12;
        // A lesson stays new for 12 days inclusive. In the same month, today the 20th and created
        // the 8th gives 12, which is not above 12, so the badge shows; created the 7th gives 13
        // and hides it.
        if (year == nowYear)
        {
            if (month == nowMonth)
            {
                // A createTime later in the current month gives a negative gap, which is not above
                // 12, so the badge shows.
                if (nowDay - day > days)
                {
                    holder.newCourse.setVisibility(View.GONE);
                }
                else
                {
                    holder.newCourse.setVisibility(View.VISIBLE);
                }
            }
            else if (nowMonth - month == 1)
            {
                // 上个月按30天计算
                int lastMonthDays = 30;
                // The previous month always counts as 30 days. Today the 5th and created the 28th
                // gives 5 + 30 - 28 = 7, so the badge shows.
                int lastDays = nowDay + lastMonthDays - day;
                if (lastDays > days)
                {
                    holder.newCourse.setVisibility(View.GONE);
                }
                else
                {
                    holder.newCourse.setVisibility(View.VISIBLE);
                }
            }
            else
            {
                // Two or more months back, or a later month of the same year, hides the badge.
                holder.newCourse.setVisibility(View.GONE);
            }
        }
        else if (nowYear - year == 1 && month == 12 && nowMonth == 1)
        {
            // December of last year, viewed in January. December has 31 days.
            int lastDays = nowDay + 31 - day;
            if (lastDays > days)
            {
                holder.newCourse.setVisibility(View.GONE);
            }
            else
            {
                holder.newCourse.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            // Any other year always hides the badge.
            holder.newCourse.setVisibility(View.GONE);
        }

        // 获取是否订制
        String custSel = lessonDtoList.get(position).custSel;
        // Only the exact string "1" shows seledCourse. A null or any other value shows selCourse
        // instead.
        if ("1".equals(custSel))
        {
            holder.selCourse.setVisibility(View.GONE);
            holder.seledCourse.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.selCourse.setVisibility(View.VISIBLE);
            holder.seledCourse.setVisibility(View.GONE);
        }

        // 缓存view位置和选中状态
        mHashMap.put(position, holder.selededCourse);
        // The map now points this position at the marker of the row being bound. A recycled row
        // therefore reflects mSelectMap for its new position, not the state of the item it showed
        // before.
        if (mSelectMap.get(position))
        {
            mHashMap.get(pos).setVisibility(View.VISIBLE);
        }
        else
        {
            mHashMap.get(pos).setVisibility(View.GONE);
        }

        holder1 = holder;
        holder.flSelCcourse.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // 将显示的view缓存,并不让两个同时显示
                if (mSelectMap.get(pos))
                {
                    mHashMap.remove(0);
                    mHashMap.put(0, holder1.selededCourse);
                    mHashMap.get(pos).setVisibility(View.GONE);
                    // 改变选中状态的集合
                    mSelectMap.put(pos, false);
                    // 注意删除时的操作
                    if (courseIds.contains(lessonDtoList.get(pos).id))
                    {
                        // ArrayList.remove(Object) drops only the first equal id; the add branch
                        // keeps at most one copy.
                        courseIds.remove(lessonDtoList.get(pos).id);
                    }
                }
                else
                {
                    mHashMap.remove(0);
                    mHashMap.put(0, holder1.selededCourse);
                    mHashMap.get(pos).setVisibility(View.VISIBLE);
                    // 改变选中状态的集合
                    mSelectMap.put(pos, true);
                    courseIds.add(lessonDtoList.get(pos).id);
                    // 去掉集合中的重复数据,并保持原有的顺序
                    for (int i = 0; i < courseIds.size() - 1; i++)
                    {
                        // For each index i, later copies of the same id are removed from the end
                        // backwards, so the first occurrence wins and order is kept: [a, b, a]
                        // becomes [a, b].
                        for (int j = courseIds.size() - 1; j > i; j--)
                        {
                            if (courseIds.get(j).equals(courseIds.get(i)))
                            {
                                courseIds.remove(j);
                            }
                        }
                    }
                }

                // 存取选中的课程id
                StringBuilder sb = new StringBuilder();
                for (String s : courseIds)
                {
                    sb.append(s + ",");
                }
                // Each id is followed by a comma, so ids a and b are stored as "a,b," and an empty
                // selection as an empty string. Readers of this key must allow for the trailing
                // comma.
                SharePreferenceUtils.putString(BaseApplication.getContext(), "courseId4", sb.toString());
            }
        });

        holder.courseDes.setText(lessonDtoList.get(position).name);
        holder.img.setCornerRadiiDP(10, 10, 0, 0);
        // The icon loads asynchronously into the possibly recycled image view.
        ImageLoader.getInstance().displayImage(lessonDtoList.get(position).icon, holder.img);
        holder.playCourse.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // 播放课程
                String courseUrl = lessonDtoList.get(position).content;
                String id = lessonDtoList.get(position).id;
                // The listener is replaced on every bind, so a tap plays the lesson at the
                // position this row was last bound to.
                mediainfoVideo.setId(id);
                mediainfoVideo.setUrl(courseUrl);
                mediainfoVideo.setTitle(lessonDtoList.get(position).name);
                startPlayVideo(mediainfoVideo);
            }
        });

        // 分享课程
        holder.courseShare.setOnClickListener(new View.OnClickListener()
        {

            // No lesson data is passed to ShareUtils.share().
            @Override
            public void onClick(View v)
            {
                // 分享课程
                ShareUtils.share();
            }
        });
        return convertView;
    }

    /**
     * Holds the row's child views. selCourse and seledCourse swap according to custSel,
     * selededCourse is the marker toggled by a tap, and newCourse is the 12-day badge.
     */
    class ViewHolder
    {
        private SelectableRoundedImageView img;
        private TextView courseDes;
        private ImageView playCourse;
        private ImageView courseShare;
        private ImageView selCourse;
        private ImageView selededCourse;
        private ImageView seledCourse;
        private FrameLayout flSelCcourse;
        private ImageView newCourse;
    }

    /**
     * 开始播放视频
     */
    private void startPlayVideo(MediaModel mediaInfo)
    {
        ViewUtil.startVideoActivity(mContext, mediaInfo);
    }
}
