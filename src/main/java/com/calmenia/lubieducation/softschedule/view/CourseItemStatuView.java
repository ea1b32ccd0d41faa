/*
 * A course row that inflates a layout holding a checkbox, a name label and an arrow image into
 * this LinearLayout. Its check state exists only in that inner checkbox, and the Checkable methods
 * forward to it. setData fills the row, and isStatuEnable shows or hides the box.
 */
package com.calmenia.lubieducation.softschedule.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmenia.lubieducation.R;

public class CourseItemStatuView extends LinearLayout implements Checkable {
    private  CheckBox checkBox;
    private  TextView courseName;
    private  ImageView arrow;
    private  Context mContext;
    private  boolean isEnable=false;
    private  LayoutInflater inflater;
    public CourseItemStatuView(Context context) {
        this(context,null);
    }

    public CourseItemStatuView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }
    /**
     * The one- and two-argument constructors chain here, so every instance inflates its children
     * exactly once.
     */
    public CourseItemStatuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext=context;
        inflater=LayoutInflater.from(mContext);
        addView();

    }
    /**
     * 添加view
     */
    private void addView(){
        // With attachToRoot true, the layout's children are added to this view, and the returned
        // view is this view, so the lookups below search those children.
        View  view=inflater.inflate(R.layout.item_pubcourse_source,this,true);
        checkBox=(CheckBox) view.findViewById(R.id.ac_check_statu);
        courseName =(TextView)  view.findViewById(R.id.ac_coursename);
        arrow=(ImageView)  view.findViewById(R.id.ac_course_detail);
    }

    public void setData(String name,boolean isChecked){
             setChecked(isChecked);
             courseName.setText(name);

    }
    /**
     * GONE hides the box and frees its space, but isChecked still reports whatever state the
     * hidden box holds.
     */
    public  void isStatuEnable(boolean isEnable){
         this.isEnable=isEnable;
        if(this.isEnable) {
            checkBox.setVisibility(VISIBLE);
        }else{
            checkBox.setVisibility(GONE);
        }
    }

    /**
     * No separate flag is stored, so the checkbox's own state is the only record of whether the
     * row is checked.
     */
    @Override
    public void setChecked(boolean checked) {
        checkBox.setChecked(checked);
    }

    @Override
    public boolean isChecked() {
        return checkBox.isChecked();
    }

    @Override
    public void toggle() {
        checkBox.toggle();
    }


}
