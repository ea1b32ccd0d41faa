/*
 * Shows a two-tab screen, one tab for courses and one for organizations, by swapping fragments
 * into a single frame layout. On creation it copies the launching intent's course id, company id,
 * overdue flag and source extras into the "setting" shared preferences, binds the header views and
 * shows a course fragment. Each tab click restyles both tab labels and replaces the frame's
 * content. The course fragment is kept across switches, and destroyVedioView is called on it
 * before it is shown again. The back image calls destroyVedioView on the course fragment, clears
 * both fragment fields and finishes through AppActivityManager.
 */
package com.calmenia.lubieducation.train.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.base.ui.BaseFragmentActivity;
import com.calmenia.lubieducation.train.fragment.CourseFragment;
import com.calmenia.lubieducation.train.fragment.OrganizationFragment;

/**
 * 课程或机构列表
 */
public class CourseOrganization extends BaseFragmentActivity implements View.OnClickListener{

    /**
     * Both fragments are created lazily and kept in these fields, so switching back to a tab
     * reuses the same instance.
     */
    private CourseFragment courseFragment=null;
    private OrganizationFragment organizationFragment=null;
    /**
     * A FragmentTransaction can be committed only once, so onCreate and each onClick begin a fresh
     * one and store it here.
     */
    private FragmentTransaction ft;
    private FragmentManager fragmentmanager;
    //点击课程还是机构
    private int operationType = 1;//1点击课程 2:点击机构

    private ImageView img_back;
    private TextView  ac_textview_course;
    private TextView  ac_textview_organization;
    // 在线课程 机构 课程title
    private RelativeLayout ac_title_lay;

    private String courseId;//课程id
    private String organizationid;//课程所属机构ID
    private String isOverdue;//是否过期
    private String fromea;//判断从哪里跳转过来

    private String tid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_organization);
        // initview has to run before the course fragment is built, because the fragment is given
        // ac_title_lay, which initview looks up; any later call would pass null.
        initview();
        fragmentmanager = getSupportFragmentManager();
        ft = fragmentmanager.beginTransaction();
        courseFragment = new CourseFragment(ac_title_lay);
        // replace rather than add, so the frame only ever holds the fragment of the selected tab.
        ft.replace(R.id.course_organization_framelayout, courseFragment);
        ft.commit();
    }


    private void initview(){

        // A missing extra makes getStringExtra return null, and putString with a null value
        // removes that key from the preferences instead of storing it.
        SharedPreferences preferences = getSharedPreferences("setting", MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();

        courseId = CourseOrganization.this.getIntent().getStringExtra("courseId");
        organizationid = CourseOrganization.this.getIntent().getStringExtra("companyId");
        isOverdue = CourseOrganization.this.getIntent().getStringExtra("isOverdue");
        fromea = CourseOrganization.this.getIntent().getStringExtra("fromea");

        edit.putString("courseId", courseId);
        edit.putString("organizationid", organizationid);
        edit.putString("isOverdue", isOverdue);
        edit.putString("fromea", fromea);
        // commit writes synchronously, so the four values are saved before the fragments are
        // created in onCreate.
        edit.commit();

        ac_title_lay=(RelativeLayout)findViewById(R.id.ac_course_organization_title);
        ac_textview_course=(TextView)findViewById(R.id.ac_textview_course);
        ac_textview_organization=(TextView)findViewById(R.id.ac_textview_organization);
        img_back=(ImageView)findViewById(R.id.img_back_findjob);
        // All three clickable views share this activity's onClick, which tells them apart by view
        // id.
        img_back.setOnClickListener(this);
        ac_textview_organization.setOnClickListener(this);
        ac_textview_course.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        fragmentmanager = getSupportFragmentManager();
        ft = fragmentmanager.beginTransaction();
        switch (v.getId()){
            case R.id.ac_textview_course:
                // The selected tab gets a white border with draw_but text and the other tab gets a
                // blue border with white text; the organization tab uses the "2" drawable
                // variants.
                ac_textview_course.setBackgroundResource(R.drawable.textviewborder_white);
                ac_textview_organization.setBackgroundResource(R.drawable.textviewborder_blue);
                ac_textview_organization.setTextColor(getResources().getColor(R.color.white));
                ac_textview_course.setTextColor(getResources().getColor(R.color.draw_but));
                operationType = 1;
                if (courseFragment == null) {
                    courseFragment = new CourseFragment(ac_title_lay);
                } else {
                    // An existing course fragment has destroyVedioView called before it is put
                    // back into the frame.
                    courseFragment.destroyVedioView();
                }
                ft.replace(R.id.course_organization_framelayout, courseFragment);
                ft.commit();
                break;
            case R.id.ac_textview_organization:
                ac_textview_course.setBackgroundResource(R.drawable.textviewborder_white2);
                ac_textview_organization.setBackgroundResource(R.drawable.textviewborder_blue2);
                ac_textview_course.setTextColor(getResources().getColor(R.color.white));
                ac_textview_organization.setTextColor(getResources().getColor(R.color.draw_but));
                operationType = 2;
                if (organizationFragment == null) {
                    // Unlike the course fragment, the organization fragment is built without the
                    // title layout.
                    organizationFragment = new OrganizationFragment();
                }
                ft.replace(R.id.course_organization_framelayout, organizationFragment);
                ft.commit();
                break;
            case R.id.img_back_findjob:
                // The fragments are released before the activity is finished, and finishing goes
                // through AppActivityManager rather than a direct finish().
                if (courseFragment !=null){
                    courseFragment.destroyVedioView();
                    courseFragment = null;
                }
                organizationFragment = null;
                AppActivityManager.getAppActivityManager().finishActivity();
                break;

        }
    }


}
