/*
 * Helpers shared by course and mall screens. httpUpdateResourcesNumber passes a request to the app
 * singleton's get method to raise a resource's view or play count for the current user. JumpToPlay
 * reads the role from the first stored PersonalUserInfo row. For three role codes it shows a
 * dialog leading to the membership screen instead of playing; other roles go to JumpToPlayNoRole,
 * which starts the player with the file's data. The remaining methods build tag adapters for flow
 * layouts, size a ListView to its rows and wire expand/collapse of long text.
 */
package com.calmenia.lubieducation.mall.core;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pc.ioc.db.sqlite.Selector;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.classroom.bean.ClassRoomlBean;
import com.calmenia.lubieducation.classroom.bean.TagBean;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.common.widget.flowlayout.FlowLayout;
import com.calmenia.lubieducation.common.widget.flowlayout.TagAdapter;
import com.calmenia.lubieducation.common.widget.flowlayout.TagFlowLayout;
import com.calmenia.lubieducation.personal.bean.PersonalUserInfo;
import com.calmenia.lubieducation.personal.ui.BecomeMemberActivity;
import com.calmenia.lubieducation.softschedule.ui.VideoPlayingActivity;
import com.calmenia.lubieducation.utils.AlertDialog;
import com.calmenia.lubieducation.utils.RoleNameCode;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.ViewUtil;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * 课程/商城页面共用的方法: 资源浏览计数, 播放视频, 列表高度, 标签适配器, 折叠文字
 */
public class MethodUtil<T> {

    /** 资源浏览计数请求的 key */
    public static final int KEY_UPDATE_RESOURCES_NUMBER = 10099;

    /**
     * 资源浏览/播放次数加一
     *
     * @param type "1" 查看文件, "2" 播放视频
     */
    public void httpUpdateResourcesNumber(Context context, Class<?> cls, String id, String type) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("id", id);
        params.put("type", type);
        // A logged-in user is required: ThinkCooApp.mUserBean must be set before this call, or
        // this line throws.
        params.put("userId", ThinkCooApp.mUserBean.getUserId());
        // The endpoint is the shared login prefix plus a fixed course-online path.
        String url = Constant.URL.LOGINPREFIX + "yingzi-mobile2/courseOnline/updateResourcesNumber.json";
        TypeToken<BaseResponse<Object>> typeToken = new TypeToken<BaseResponse<Object>>() {
        };
        // The request carries KEY_UPDATE_RESOURCES_NUMBER so the handler class cls can match the
        // reply. The reply is parsed as BaseResponse<Object>, so no typed payload is read.
        RequestNetBean bean = new RequestNetBean(context, url, params, KEY_UPDATE_RESOURCES_NUMBER, false, 2,
                typeToken, cls);
        ThinkCooApp.getInstance().get(bean);
    }

    /**
     * 播放课程视频; 普通用户, 会员与供应商先提示成为会员 (同课程文件的权限)
     */
    public void JumpToPlay(final Activity activity, String url, final String courseId, ClassRoomlBean.FileBean fileBean) {
        // The role comes from the first PersonalUserInfo row in local database 0, not from the
        // login user bean.
        PersonalUserInfo users = DB.getDbUtils(0).findFirst(Selector.from(PersonalUserInfo.class));
        String code = users.getRoleNameCode();
        // USER, VIP and SUPPLIERS are sent to the dialog. Any other code, including null, fails
        // all three equals checks and falls through to playback.
        if (RoleNameCode.USER.getValue().equals(code) || RoleNameCode.VIP.getValue().equals(code)
                || RoleNameCode.SUPPLIERS.getValue().equals(code)) {
            new AlertDialog(activity).builder()
                    .setTitle(activity.getString(R.string.app_tip))
                    .setMsg(activity.getString(R.string.relativeresource_msg))
                    .setPositiveButton(activity.getString(R.string.queding), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The course ID is stored in a static field on ThinkCooApp before the
                            // membership screen opens, and the extras mark the origin as "course".
                            ThinkCooApp.courseId = courseId;
                            Bundle bundle = new Bundle();
                            bundle.putString("from", "course");
                            Tools.T_Intent.startActivity(activity, BecomeMemberActivity.class, bundle);
                        }
                    })
                    .setNegativeButton(activity.getString(R.string.cancel), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).show();
            // Playback never starts on this path, whichever button is pressed; the negative
            // handler does nothing.
            return;
        }
        JumpToPlayNoRole(activity, url, courseId, fileBean);
    }

    /**
     * 直接播放课程视频
     */
    public void JumpToPlayNoRole(Activity activity, String url, String courseId, ClassRoomlBean.FileBean fileBean) {
        // fileBean must be non-null. Its ID, file name and full name go in as separate extras, and
        // the whole bean is also passed as the serializable "Course".
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("fileId", fileBean.getId());
        bundle.putString("resourceName", fileBean.getFileName());
        bundle.putString("turtorName", fileBean.getFullName());
        bundle.putSerializable("Course", fileBean);
        Tools.T_Intent.startActivity(activity, VideoPlayingActivity.class, bundle);
    }

    /**
     * 按全部行的高度设置ListView的高度 (ListView放在ScrollView中时)
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        ViewUtil.setListViewHeightBasedOnChildren(listView);
    }

    /**
     * 只显示文字的标签
     */
    public TagAdapter<T> getFlowAdapter(final Context context, List<T> list, final TagFlowLayout flowLayout) {
        return new TagAdapter<T>(list) {
            @Override
            public View getView(FlowLayout parent, int position, T t) {
                // Each tag is inflated against flowLayout rather than the parent argument. The
                // label is String.valueOf(item), so T's toString is shown and a null item shows
                // "null".
                TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.item_label_tv, flowLayout, false);
                tv.setText(String.valueOf(t));
                return tv;
            }
        };
    }

    /**
     * 按钮式的可选标签, 每行 columns 个; 选中的标签为蓝色, 标签对象放在 view 的 tag 中
     */
    public TagAdapter<TagBean> getBtnFlowAdapter(final Context context, List<TagBean> list, final TagFlowLayout flowLayout,
                                                 final int width, final int columns, final View.OnClickListener listener) {
        return new TagAdapter<TagBean>(list) {
            @Override
            public View getView(FlowLayout parent, int position, TagBean tagBean) {
                TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.item_label_btn, flowLayout, false);
                // This is integer division: width 1000 with 3 columns gives 333 px per tag, and
                // the remainder is dropped.
                tv.setWidth(width / columns);
                tv.setPadding(10, 3, 10, 3);
                // The color reflects isClick when the view is built. The shared listener can read
                // the TagBean back from the view tag, but the color only changes when the adapter
                // rebuilds its views.
                tv.setTextColor(context.getResources().getColor(tagBean.isClick() ? R.color.blue : R.color.color_smoke));
                tv.setText(tagBean.getName());
                tv.setTag(tagBean);
                tv.setOnClickListener(listener);
                return tv;
            }
        };
    }

    /**
     * 文字超过 maxLines 行时折叠, 点击 clickLayout 展开/收起
     */
    public void expandTextView(Context context, final TextView textView, final TextView tvClose, final TextView tvOpen,
                               RelativeLayout clickLayout, final int maxLines) {
        // Starts collapsed, with the text limited to maxLines, the open hint shown and the close
        // hint hidden.
        textView.setMaxLines(maxLines);
        tvOpen.setVisibility(View.VISIBLE);
        tvClose.setVisibility(View.GONE);
        clickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // tvOpen's visibility serves as the state: visible means collapsed. One tap sets
                // Integer.MAX_VALUE lines and swaps the hints; the next tap restores maxLines.
                boolean collapsed = tvOpen.getVisibility() == View.VISIBLE;
                textView.setMaxLines(collapsed ? Integer.MAX_VALUE : maxLines);
                tvOpen.setVisibility(collapsed ? View.GONE : View.VISIBLE);
                tvClose.setVisibility(collapsed ? View.VISIBLE : View.GONE);
            }
        });
    }
}
