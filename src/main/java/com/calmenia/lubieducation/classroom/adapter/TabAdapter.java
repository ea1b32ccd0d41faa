/*
 * Lists ClassRoomlBean courses in item_list_class_tab rows, and mType chooses which sections each
 * row shows. "2" shows actionRe and the price and hides classRe; any other value shows classRe and
 * hides both, and "1" also shows tv_add. Each row shows the course name, start and stop joined by
 * "至", the site, the price, the module followed by "|"-joined targets, and "|"-joined key
 * contents. Tapping tv_add passes the course id to the context when it implements
 * AdapterViewClick, and refresh replaces both the list and the type together.
 */
package com.calmenia.lubieducation.classroom.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.classroom.bean.ClassRoomlBean;
import com.calmenia.lubieducation.classroom.core.AdapterViewClick;
import com.calmenia.lubieducation.common.widget.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class TabAdapter extends BaseAdapter {
    private Context context;
    private List<ClassRoomlBean> mlist;
    /**
     * Must be non-null, because getView calls equals on it.
     */
    private String mType;
    // 圆角大小
    private int mCornerSize = 6;

    public TabAdapter(Context context, List<ClassRoomlBean> mlist, String type) {
        this.context = context;
        this.mlist = mlist;
        this.mType = type;
    }

    @Override
    public int getCount() {
        return mlist != null ? mlist.size() : 0;
    }

    @Override
    public Object getItem(int arg0) {
        return mlist != null ? mlist.get(arg0) : 0;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(final int arg0, View convertView, ViewGroup arg2) {
        HoldyView holderview = null;
        if (convertView == null) {
            holderview = new HoldyView();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_list_class_tab, null);
            convertView.setTag(holderview);
        } else {
            holderview = (HoldyView) convertView.getTag();
        }
        holderview.tv_className = (TextView) convertView.findViewById(R.id.tv_className);
        holderview.tv_play = (TextView) convertView.findViewById(R.id.tv_play);
        holderview.tv_add = (TextView) convertView.findViewById(R.id.tv_add);
        holderview.tvMoudleTargets = (TextView) convertView.findViewById(R.id.tvMoudleTargets);
        holderview.tvTargets = (TextView) convertView.findViewById(R.id.tvTargets);
        holderview.classRe= (RelativeLayout) convertView.findViewById(R.id.classRe);
        holderview.actionRe= (LinearLayout) convertView.findViewById(R.id.actionRe);
        holderview.checkRe= (LinearLayout) convertView.findViewById(R.id.checkRe);
        holderview.contributionRe= (RelativeLayout) convertView.findViewById(R.id.contributionRe);
        holderview.tvAddress= (TextView) convertView.findViewById(R.id.tvAddress);
        holderview.tvPrice= (TextView) convertView.findViewById(R.id.tvPrice);
        holderview.tvTime= (TextView) convertView.findViewById(R.id.tvTime);
        holderview.tvTutorName= (TextView) convertView.findViewById(R.id.tvTutorName);
        holderview.tvCollectNum= (TextView) convertView.findViewById(R.id.tvCollectNum);
        holderview.tvPlayNum= (TextView) convertView.findViewById(R.id.tvPlayNum);
        holderview.tvTutorName= (TextView) convertView.findViewById(R.id.tvTutorName);
        holderview.tvEvaluate= (TextView) convertView.findViewById(R.id.tvEvaluate);
        // Visibility is set on every bind so a recycled row never keeps the layout of another
        // type; checkRe ends hidden in both branches.
        if(mType.equals("2")){
            holderview.classRe.setVisibility(View.GONE);
            holderview.actionRe.setVisibility(View.VISIBLE);
            holderview.tvPrice.setVisibility(View.VISIBLE);
            holderview.checkRe.setVisibility(View.GONE);
        }else {
            holderview.classRe.setVisibility(View.VISIBLE);
            holderview.actionRe.setVisibility(View.GONE);
            holderview.tvPrice.setVisibility(View.GONE);
            holderview.checkRe.setVisibility(View.GONE);
            if(mType.equals("1")){
                holderview.tv_add.setVisibility(View.VISIBLE);
            }else {
                holderview.tv_add.setVisibility(View.GONE);
            }
        }
        if (mlist != null) {
            final ClassRoomlBean bean = mlist.get(arg0);
            holderview.tv_className.setText(bean.getCourseName());
            // Start "A" and stop "B" give "A至B"; a null value is concatenated as the text "null".
            holderview.tvTime.setText(bean.getStartTime()+"至"+bean.getStopTime());
            holderview.tvAddress.setText(bean.getSite());
            holderview.tvPrice.setText("价格："+bean.getPrimaryPrice());
            // Appends a "|" after each entry and then drops the last one, so ["a","b"] gives
            // "a|b|" and then "a|b", while an empty list stays "". getTargets must not return
            // null, or the loop throws.
            StringBuilder targetsText = new StringBuilder();
            for (String s:  bean.getTargets()){
                targetsText.append(s).append("|");
            }
            if (targetsText.length() > 0) {
                targetsText.deleteCharAt(targetsText.length()-1);
            }
            StringBuilder keyContentsText = new StringBuilder();
            for (String s:  bean.getKeyContents()){
                keyContentsText.append(s).append("|");
            }
            if (keyContentsText.length() > 0) {
                keyContentsText.deleteCharAt(keyContentsText.length()-1);
            }
            // The module is always followed by "|", so module "M" with no targets shows "M|".
            holderview.tvMoudleTargets.setText(bean.getModule()+"|"+targetsText.toString());
            holderview.tvTargets.setText(keyContentsText.toString());
            bean.getPlayAddress();
            // Captured as final so each row's listener reports its own course id.
            final String id = bean.getId();
            holderview.tv_play.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                }
            });
            holderview.tv_add.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Only a context implementing AdapterViewClick, such as a hosting Activity,
                    // receives the click; any other context ignores it.
                    if (context instanceof AdapterViewClick) {
                        ((AdapterViewClick) context).addClick(id);
                    }
                }
            });
        }

        return convertView;
    }

    public void refresh(List<ClassRoomlBean> list, String type) {
        // The type is replaced before notifyDataSetChanged, so the redraw already uses the new
        // layout choice.
        mlist = new ArrayList<ClassRoomlBean>(list);
        this.mType = type;
        this.notifyDataSetChanged();
    }

    public class HoldyView {
        private TagFlowLayout flow_layout;
        private TagFlowLayout flow_layout1;
        private TextView tv_play;
        private TextView tv_add;
        private TextView tv_className;
        private TextView tv_lecturer;
        private TextView tvMoudleTargets;
        private TextView tvTargets;
        private RelativeLayout classRe;
        private LinearLayout actionRe;
        private LinearLayout checkRe;
        private RelativeLayout contributionRe;
        private TextView tvAddress;
        private TextView tvPrice;
        private TextView tvTime;
        private TextView tvTutorName;
        private TextView tvCollectNum;
        private TextView tvPlayNum;
        private TextView tvTutor;
        private TextView tvEvaluate;
        private TextView tv_tutor;
        private LinearLayout contentRe;
    }

    //转换dp为像素值
    public int dp2px(int dp) {
        // The result is truncated, e.g. 3 dp at density 2.75 gives 8.25 and then 8.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale);
    }
    //设置背景为圆角
    public void setBackgroundRounded(int w, int h, View view, int color){
        int screenheight = context.getResources().getDisplayMetrics().heightPixels;
        int numb = screenheight/100;
        float stroke = mCornerSize;
        // Paints a filled rounded rectangle of w by h pixels with radius mCornerSize onto a new
        // ARGB_8888 bitmap and sets it as the view's background; w and h must be positive, or
        // createBitmap throws IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setAntiAlias(true);
        paint.setColor(color);
        RectF rectF = new RectF(0, 0, w, h);
        canvas.drawRoundRect(rectF, stroke, stroke, paint);
        view.setBackgroundDrawable(new BitmapDrawable(context.getResources(), bitmap));
    }
}
