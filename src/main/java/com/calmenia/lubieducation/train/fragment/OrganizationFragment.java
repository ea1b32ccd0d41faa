/*
 * Shows a training organization's company profile. When its view is created, the fragment binds
 * its TextViews and reads the organization id from the "setting" preferences. Every resume, and
 * every time it is shown again after being hidden, it sends a request for that id under key 303.
 * callBackSwitch takes the parsed response, fills the views on success or shows the server message
 * as a toast otherwise. initData has to run before any request, because the request sends the id
 * it stores.
 */
package com.calmenia.lubieducation.train.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.ui.BaseFragment;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.getjob.bean.GetjobFunctionBean;
import com.calmenia.lubieducation.train.ui.CourseOrganization;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OrganizationFragment extends BaseFragment {

    @Bind(R.id.organization_company_name)
    TextView company_name;
    @Bind(R.id.organization_company_industry)
    TextView company_industry;
    @Bind(R.id.organization_company_type)
    TextView company_type;
    @Bind(R.id.organization_company_size)
    TextView company_size;
    @Bind(R.id.organization_company_phone)
    TextView company_phone;
    @Bind(R.id.organization_company_address)
    TextView company_address;
    @Bind(R.id.organization_company_website)
    TextView company_website;
    @Bind(R.id.organization_company_introduction_hint)
    TextView company_introduction_hint;
    @Bind(R.id.organization_company_introduction)
    TextView company_introduction;
    @Bind(R.id.organization_company_real_address)
    TextView company_real_address;
    /**
     * Read once per view creation; if the preference is missing it is "", and that empty value is
     * still sent as companyId.
     */
    private String organizationid;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.organization_title, container, false);
        // Binding comes before initData, so the views exist by the time a response can arrive.
        ButterKnife.bind(this, view);
        initData();
        return view;
    }

    private void initData() {
        organizationid = getActivity().getSharedPreferences("setting", Activity.MODE_PRIVATE).getString(
                "organizationid", "");
    }

    public void onResume() {
        super.onResume();
        onResumeDo();
    }

    /**
     * show and hide on a fragment do not call onResume, so the data is reloaded here when the
     * fragment becomes visible again.
     */
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            onResumeDo();
        }
    }

    private void onResumeDo() {
        httpCompanyData(organizationid);
    }

    private void httpCompanyData(String id) {
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("companyId", id);
        // The URL is the stored node for the getjob prefix followed by "companydetails.json".
        final String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.GETJOB_PREFIX) + "companydetails.json";
        // The anonymous subclass keeps the generic type at runtime so the response data can be
        // parsed as a GetjobFunctionBean.
        final TypeToken<BaseResponse<GetjobFunctionBean>> type = new TypeToken<BaseResponse<GetjobFunctionBean>>() {
        };
        final RequestNetBean netBean = new RequestNetBean(getActivity(), url,
                params, 303, true,
                1, type, CourseOrganization.class);
        ThinkCooApp.getInstance().get(netBean);
    }

    /**
     * Handles only key 303: status 1 with data fills the views, status 1 without data shows a
     * no-data toast, statuses 0, -1 and -2 show the server message, and any other status does
     * nothing.
     */
    @Override
    public void callBackSwitch(BaseResponse<?> baseResponse) {
        int key = baseResponse.getKey();
        int status = baseResponse.getStatus();
        if (key == 303) {
            if (status == 1) {
                if (baseResponse.getData() != null) {
                    // The cast follows from the TypeToken used when the request was built.
                    GetjobFunctionBean data = (GetjobFunctionBean) baseResponse.getData();
                    if (data != null) {
                        //公司名称
                        company_name.setText(data.getCompanyName());
                        //所属行业
                        if (!TextUtils.isEmpty(data.getIndustry())) {
                            // Each labelled field puts a string resource in front of its value; an
                            // empty industry or type clears the text instead.
                            company_industry.setText(getActivity().getResources().getString(R.string.train_coursefragment_hyxf) + data.getIndustry());
                        } else {
                            company_industry.setText("");
                        }
                        //公司类型
                        if (!TextUtils.isEmpty(data.getCompanyType())) {
                            company_type.setText(getActivity().getResources().getString(R.string.train_coursefragment_hyxz) + data.getCompanyType());
                        } else {
                            company_type.setText("");
                        }
                        //公司规模
                        if (!TextUtils.isEmpty(data.getCompanySize())) {
                            // Size, website and introduction have no else branch, so a reload with
                            // an empty value keeps the text already shown.
                            company_size.setText(getActivity().getResources().getString(R.string.getjob_company_size) + data.getCompanySize());
                        }
                        //公司电话
                        if (!TextUtils.isEmpty(data.getCompanyTel())) {
                            company_phone.setText(data.getCompanyTel());
                        } else {
                            // With no company telephone, the phone label is shown followed by
                            // getPhone().
                            company_phone.setText(getActivity().getResources().getString(R.string.personal_personalabout_tsjy_dh) + data.getPhone());

                        }
                        //具体街道
                        if (!TextUtils.isEmpty(data.getCompanyStreets())) {
                            company_real_address.setText(data.getCompanyStreets());
                        } else {
                            company_real_address.setText("");
                        }
                        //网站
                        if (!TextUtils.isEmpty(data.getWebsite())) {
                            // The website row is made visible only when there is a value;
                            // otherwise it keeps the visibility it already has.
                            company_website.setVisibility(View.VISIBLE);
                            company_website.setText("网站：" + data.getWebsite());
                        }
                        //公司简介
                        if (!TextUtils.isEmpty(data.getCompanyProfile())) {
                            company_introduction_hint.setVisibility(View.VISIBLE);
                            // For example, "A<br/>B" becomes "A", a newline and then "B".
                            String companyProfile = replaceBlank(data.getCompanyProfile());
                            company_introduction.setText(companyProfile);
                        }
                    }

                } else {
                    Toast.makeText(getActivity(), getActivity().getString(R.string.getjob_no_data), Toast.LENGTH_SHORT).show();
                }

            } else if (status == 0) {
                WidgetTools.WT_Toast.showToast(
                        getActivity(),
                        baseResponse.getMsg(),
                        Toast.LENGTH_SHORT);
            } else if (-1 == status) {
                WidgetTools.WT_Toast.showToast(getActivity(), baseResponse.getMsg(),
                        Toast.LENGTH_SHORT);
            } else if (-2 == status) {
                WidgetTools.WT_Toast.showToast(getActivity(), baseResponse.getMsg(),
                        Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Returns "" for null and replaces only the exact lowercase "<br/>", so "<br>" or "<BR/>" stay
     * as they are.
     */
    public String replaceBlank(String str) {
        String dest = "";
        if (str != null) {
            Pattern p = Pattern.compile("<br/>");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("\n");
        }
        return dest;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the ten view fields after the view is destroyed, which is why callbacks
        // must only touch them while the view exists.
        ButterKnife.unbind(this);
    }
}
