/*
 * Loads a province list from a bundled JSON asset with Gson and shows it in a ListView through
 * ProvinceAdapter. The location text passed in by the caller is displayed above the list. Tapping
 * a row returns that PrefectureBean as result data with result code 1 and closes the screen.
 * initdate must run before initview, because the adapter is built from prefects.
 */
package com.calmenia.lubieducation.login.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.login.adapter.ProvinceAdapter;
import com.calmenia.lubieducation.login.bean.PrefectureBean;
import com.calmenia.lubieducation.utils.FileUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 省份列表
 *
 */
public class ProviceListActivity extends BaseActivity implements AdapterView.OnItemClickListener
{
    private TextView title;
    private ListView list;
    /**
     * Parsed once from the asset; also the list the adapter shows, so a row position indexes
     * straight into it.
     */
    private List<PrefectureBean> prefects;
    private ProvinceAdapter madapter;
    private String location;
    private ImageView view_img_more;
    private TextView view_position;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_select_province);
        initStatusBar(R.color.transparent);
        // The caller must start this screen with extras holding "location"; getExtras() returns
        // null when no extras were supplied.
        location = getIntent().getExtras().getString("location");
        initdate();
        initview();
    }

    /**
     * 初始化数据
     */
    private void initdate()
    {
        String json = FileUtils.File_Assets.getJson(this, "json/prefectures.json");
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic List<PrefectureBean> type so Gson
        // builds bean objects rather than maps.
        prefects = gson.fromJson(json, new TypeToken<List<PrefectureBean>>()
        {
        }.getType());
    }

    /**
     * 初始化显示
     */
    private void initview()
    {
        title = (TextView) findViewById(R.id.view_title);
        title.setText("地区");
        list = (ListView) findViewById(R.id.view_provincelistview);
        view_img_more = (ImageView) findViewById(R.id.view_img_more);
        view_img_more.setVisibility(View.GONE);
        findViewById(R.id.view_img_left).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                AppActivityManager.getAppActivityManager().finishActivity();
            }
        });

        list.setOnItemClickListener(this);

        madapter = new ProvinceAdapter(this, prefects);
        list.setAdapter(madapter);

        view_position = (TextView) findViewById(R.id.view_position);
        view_position.setText(location);

    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        view.setBackgroundColor(getResources().getColor(R.color.blue));
        // No header views are added to this list, so the tapped position is the index into
        // prefects.
        PrefectureBean prefect = prefects.get(position);
        Bundle bundle = new Bundle();
        bundle.putSerializable("prefecture", prefect);
        bundle.putString("fromming", "ProviceListActivity");
        // The intent only carries the result bundle back through setResult; it is not used to
        // start NewUserSetPwd.
        Intent intent = new Intent(this, NewUserSetPwd.class);
        intent.putExtras(bundle);
        // Result code 1 is not RESULT_OK (-1), so the caller's onActivityResult must test for 1 to
        // read the "prefecture" extra.
        setResult(1, intent);
        AppActivityManager.getAppActivityManager().finishActivity();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Paired with resumeAnalyze in onResume so each visible period of this screen is reported
        // to the app instance.
        ThinkCooApp.getInstance().pauseAnalyze(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        ThinkCooApp.getInstance().resumeAnalyze(this);
    }
}
