/*
 * Shows one company's details in a fragment. onCreateView inflates the layout, binds the text
 * views and reads companyId from the arguments. Each time the fragment resumes or is shown again
 * after being hidden, it sends a companydetails.json request with key 360. The response comes back
 * through callBackSwitch, which fills the views through onBindView or shows a failure toast. Views
 * are bound and companyId is read in onCreateView, which the fragment lifecycle runs before
 * onResume, so the request and callback always find both in place.
 */
package com.calmenia.lubieducation.technologicalcooperation.fragment;

import android.os.Bundle;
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
import com.calmenia.lubieducation.technologicalcooperation.bean.CompanyInforBean;
import com.calmenia.lubieducation.technologicalcooperation.ui.CollectInforActivity;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;

public class CompanyInforFragment extends BaseFragment {
    @Bind(R.id.ac_text_company_name)
    TextView ac_text_company_name;
    @Bind(R.id.ac_text_hangye_name)
    TextView ac_text_hangye_name;
    @Bind(R.id.ac_text_xingzhi)
    TextView ac_text_xingzhi;
    @Bind(R.id.ac_text_guimo)
    TextView ac_text_guimo;
    @Bind(R.id.ac_text_wangzhan)
    TextView ac_text_wangzhan;
    @Bind(R.id.ac_text_dizhi)
    TextView ac_text_dizhi;
    @Bind(R.id.ac_text_jianjie)
    TextView ac_text_jianjie;
    @Bind(R.id.ac_company_text)
    TextView ac_company_text;
    /**
     * Holds the only request parameter; it is null when the arguments Bundle has no "companyId"
     * entry.
     */
    private String companyId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.ac_company_info, null);
        // Binding has to happen here, before any callback writes to the views, because the
        // annotated fields stay null until bind runs.
        ButterKnife.bind(this, view);
        initData();
        return view;
    }

    private void initData() {
        // The fragment must be created with an arguments Bundle, since getArguments() returns null
        // otherwise and this line throws.
        companyId = getArguments().getString("companyId");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on every resume, so the details are fetched again each time the user comes
        // back to the screen.
        onResumeDo();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // A fragment switched with show/hide gets no new onResume, so becoming visible again
            // triggers the same refresh.
            onResumeDo();
        }
    }

    private void onResumeDo() {
        httpOffApply(companyId);
    }

    /**
     * Describe:Request company details
     */
    private void httpOffApply(String companyId) {
        // Insertion order is kept, so the parameters go out in the order they are put.
        LinkedHashMap paramMap = new LinkedHashMap();
        paramMap.put("companyId", companyId);

        // The base address comes from the app's node map under GETJOB_PREFIX; the page name is
        // appended directly, so the stored base must end with a separator.
        String baseUrl = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.GETJOB_PREFIX);
        String url = baseUrl + "companydetails.json";
        // The anonymous TypeToken keeps the generic type, so the parsed response's getData() is a
        // CompanyInforBean and the cast in callBackSwitch holds.
        TypeToken tt = new TypeToken<BaseResponse<CompanyInforBean>>() {};
        // 360 is the key that callBackSwitch matches through getKey() to route this response.
        RequestNetBean requestNetBean = new RequestNetBean<>(getActivity(), url, paramMap, 360, true, 1, tt, CollectInforActivity.class);
        ThinkCooApp.getInstance().get(requestNetBean);

    }

    @Override
    public void callBackSwitch(BaseResponse<?> baseResponse) {
        super.callBackSwitch(baseResponse);
        int status = baseResponse.getStatus();
        // Only key 360 is handled; responses with any other key reach no case and change nothing
        // here.
        switch (baseResponse.getKey()) {
            case 360:// Get company information
                // A status other than 1 and a status of 1 without data both end in the same
                // failure toast, leaving the views unchanged.
                if (status == 1) {
                    if (baseResponse.getData() != null) {
                        CompanyInforBean offBean = (CompanyInforBean) baseResponse.getData();
                        onBindView(offBean);
                    } else {
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.getjob_company_information_acquisition_fail), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.getjob_company_information_acquisition_fail), Toast.LENGTH_SHORT).show();
                }
                break;

        }
    }

    /**
     * Describe:Binding data
     */
    private void onBindView(CompanyInforBean offBean) {
        ac_company_text.setText(getActivity().getResources().getString(R.string.getjob_company_jj));
        //Company name
        if (!TextUtils.isEmpty(offBean.getCompanyName())) {
            ac_text_company_name.setText(offBean.getCompanyName());
        } else {
            ac_text_company_name.setText("");
        }
        // Each of the following fields shows a label string followed by the value, so label L and
        // value V give "LV"; an empty or null value shows only L.
        if (!TextUtils.isEmpty(offBean.getIndustry())) {
            ac_text_hangye_name.setText(getActivity().getResources().getString(R.string.getjob_industry) + offBean.getIndustry());
        } else {
            ac_text_hangye_name.setText(getActivity().getResources().getString(R.string.getjob_industry));
        }
        if (!TextUtils.isEmpty(offBean.getCompanyType())) {
            ac_text_xingzhi.setText(getActivity().getResources().getString(R.string.getjob_company_xingzhi) + offBean.getCompanyType());
        } else {
            ac_text_xingzhi.setText(getActivity().getResources().getString(R.string.getjob_company_xingzhi));
        }
        if (!TextUtils.isEmpty(offBean.getCompanySize())) {
            ac_text_guimo.setText(getActivity().getResources().getString(R.string.getjob_company_size) + offBean.getCompanySize());
        } else {
            ac_text_guimo.setText(getActivity().getResources().getString(R.string.getjob_company_size));
        }
        if (!TextUtils.isEmpty(offBean.getWebsite())) {
            ac_text_wangzhan.setText(getActivity().getResources().getString(R.string.getjob_company_web_site) + offBean.getWebsite());
        } else {
            ac_text_wangzhan.setText(getActivity().getResources().getString(R.string.getjob_company_web_site));
        }
        if (!TextUtils.isEmpty(offBean.getCompanyStreets())) {
            ac_text_dizhi.setText(getActivity().getResources().getString(R.string.getjob_company_address) + offBean.getCompanyStreets());
        } else {
            ac_text_dizhi.setText(getActivity().getResources().getString(R.string.getjob_company_address));
        }
        // The profile is indented by three spaces; when it is empty the view is left as it was, so
        // text from an earlier response stays.
        if (!TextUtils.isEmpty(offBean.getCompanyProfile())) {
            ac_text_jianjie.setText("   " + offBean.getCompanyProfile());
        }
    }

}
