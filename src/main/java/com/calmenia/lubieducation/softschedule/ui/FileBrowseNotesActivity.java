/*
 * Lists the browsing records of one course-ware file or one task file in a grid, fetched from the
 * server. onCreate builds the views, then uses the "flagbrowse" extra to choose the file type,
 * file id and request key, and sends one request. callBackSwitch receives the list, shows either
 * the record count or a no-history hint, and binds the list to the grid through FileBrowseAdapter.
 */
package com.calmenia.lubieducation.softschedule.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.softschedule.adapter.FileBrowseAdapter;
import com.calmenia.lubieducation.softschedule.bean.FilesBrowseBean;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

//浏览记录
public class FileBrowseNotesActivity extends BaseActivity implements View.OnClickListener {
    private ImageView img_back;
    private TextView tv_titleName;//标题名
    private TextView text_hint_noseave, text_file_hint;
    private GridView ac_gridview_select;
    private String flagbrowse;
    /**
     * Starts empty and is replaced by the server list when a successful reply arrives.
     */
    private List<FilesBrowseBean> mlist;
    private FileBrowseAdapter maddapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_filebrowse_noter);
        // Views are looked up before the request is sent so the callback can fill them.
        initview();
        flagbrowse = getIntent().getExtras().getString("flagbrowse");
        // "coursewa" sends fileType 1 with the coursewaid extra under key 144, and "tasksewa"
        // sends fileType 2 with taskid under key 143. Any other value sends nothing and the page
        // stays blank.
        if ("coursewa".equals(flagbrowse)) {
            httpFileBrowse("1", getIntent().getExtras().getString("coursewaid"), 144);
        } else if ("tasksewa".equals(flagbrowse)) {
            httpFileBrowse("2", getIntent().getExtras().getString("taskid"), 143);
        }
    }

    // 文件浏览记录http
    private void httpFileBrowse(String fileType, String fileId, int key) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("fileType", fileType);//课件区1，任务区2
        params.put("fileId", fileId);//列表项课件编号
        String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.COURSE_PREFIX) + "filebrowse.json";
        TypeToken<BaseResponse<List<FilesBrowseBean>>> typeToken = new TypeToken<BaseResponse<List<FilesBrowseBean>>>() {
        };
        RequestNetBean<List<FilesBrowseBean>> requestNetBean = new RequestNetBean<List<FilesBrowseBean>>(FileBrowseNotesActivity.this, url, params, key, true, 1,
                typeToken, FileBrowseNotesActivity.class);
        ThinkCooApp.getInstance().get(requestNetBean);

    }

    private void initview() {
        img_back = (ImageView) findViewById(R.id.img_back);
        tv_titleName = (TextView) findViewById(R.id.tv_titleName);
        tv_titleName.setText(getResources().getString(R.string.soft_filesBrowe_browsingHistroy));
        text_hint_noseave = (TextView) findViewById(R.id.text_hint_noseave);
        text_file_hint = (TextView) findViewById(R.id.text_file_hint);
        mlist = new ArrayList<FilesBrowseBean>();
        img_back.setOnClickListener(this);
        ac_gridview_select = (GridView) findViewById(R.id.ac_gridview_select);
    }


    @Override
    public void callBackSwitch(BaseResponse<?> backInfo) {
        int key = backInfo.getKey();
        int status = backInfo.getStatus();
        // Keys 143 and 144 are handled alike. Any other key reaches default and leaves the page
        // unchanged.
        switch (key) {
            case 143://任务区--文件浏览
            case 144://课件区--文件浏览
                if (status == 1) {
                    // A successful reply without data changes nothing, not even the hint texts.
                    if (backInfo.getData() != null) {
                        mlist = (List<FilesBrowseBean>) backInfo.getData();
                        // For example, three records show the count label followed by "：3". An
                        // empty list shows the no-history hint instead.
                        if (mlist != null && mlist.size() > 0) {
                            text_file_hint.setVisibility(View.VISIBLE);
                            text_file_hint.setText(getResources().getString(R.string.soft_filesBrowe_browsingCount) + "：" + mlist.size());
                        } else {
                            text_hint_noseave.setVisibility(View.VISIBLE);
                            text_hint_noseave.setText(getResources().getString(R.string.soft_noHistroy_browse));//没有浏览记录
                        }
                        // The adapter is set even for an empty list, so the grid shows no items in
                        // that case.
                        maddapter = new FileBrowseAdapter(mlist, FileBrowseNotesActivity.this);
                        ac_gridview_select.setAdapter(maddapter);
                    }
                }
                break;


            default:
                break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                // Back sets no result before closing.
                AppActivityManager.getAppActivityManager().finishActivity();
                break;

            default:
                break;
        }

    }

}
