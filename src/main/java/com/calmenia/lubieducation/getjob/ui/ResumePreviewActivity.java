/*
 * Shows a read-only preview of the signed-in user's resume. onCreate looks up every view and then
 * sends one request for the resume by user id. The reply arrives in callBackSwitch under key 355,
 * and on success it hands the ResumeCollection to bindView. bindView fills personal details, job
 * intention, education, work experience, skill and hobby tags and honors, one section at a time.
 * It skips any section whose data is null or empty, so those views keep whatever they already
 * held, and a failed load only shows a toast.
 */
package com.calmenia.lubieducation.getjob.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.common.widget.MeasureListView;
import com.calmenia.lubieducation.common.widget.flowlayout.FlowLayout;
import com.calmenia.lubieducation.common.widget.flowlayout.TagAdapter;
import com.calmenia.lubieducation.common.widget.flowlayout.TagFlowLayout;
import com.calmenia.lubieducation.getjob.adapter.EducationExperienceAdapter;
import com.calmenia.lubieducation.getjob.adapter.HarvesexperienceAdapter;
import com.calmenia.lubieducation.getjob.adapter.JobExperienceAdapter;
import com.calmenia.lubieducation.getjob.bean.EductionBackgroundTable;
import com.calmenia.lubieducation.getjob.bean.ExperienceTable;
import com.calmenia.lubieducation.getjob.bean.HrHonorPraise;
import com.calmenia.lubieducation.getjob.bean.JobTable;
import com.calmenia.lubieducation.getjob.bean.ResumeCollection;
import com.calmenia.lubieducation.getjob.bean.SpinfoTable;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * @type 简历预览
 *       
 */
public class ResumePreviewActivity extends BaseActivity implements View.OnClickListener {

	private ImageView img_back;
	private TextView tv_titleName;
	
	/* 个人资料Tv */
	private TextView 											getjob_jl_grxx_name;
	private TextView 											getjob_jl_grxx_csd_view;
	private TextView 											getjob_jl_grxx_jzd_view;
	private TextView 											getjob_jl_grxx_sfz_view;
	private TextView 											getjob_jl_grxx_sfz_tel_view;
	private TextView 											getjob_jl_grxx_mail_view;
	private TextView 											getjob_jl_qzyx_gzlx_view;
	private TextView 											getjob_jl_qzyx_zw_view;
	private TextView 											getjob_jl_qzyx_hyfx_view;
	private TextView 											getjob_jl_qzyx_xz_view;
	private TextView 											getjob_jl_qzyx_dzdd_view;
	/**
	 * Holds the certificate type label with a trailing colon, while getjob_jl_grxx_sfz_view holds
	 * the certificate number itself.
	 */
	private TextView 											getjob_jl_grxx_sfz;
	private TextView 											getjob_jl_grxx;
	
	/**
	 * These list and tag views stay null until initView runs, and each gets an adapter in bindView
	 * only when its data is non-empty.
	 */
	private MeasureListView 									ac_getjob_education_list														= null;		
	private MeasureListView 									ac_getjob_gzjl_list																= null;		
	private TagFlowLayout                                       ac_gridview_getjob_skill                                                          = null;		
	private TagFlowLayout                                       ac_gridview_getjob_hobby														    = null;		
	private MeasureListView 									ac_getjob_sh_manager_status_list												= null;		




	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.resumepreview);

		// initView must run before the request is sent, since bindView writes into the fields it
		// assigns; a reply handled earlier would meet null views.
		initView();
		initData();
	}

	private void initData() {
		// 查询简历
		httpcheckresume();
	}

	private void initView() {
		
		img_back = (ImageView) findViewById(R.id.img_back);
		tv_titleName = (TextView) findViewById(R.id.tv_titleName);
		tv_titleName.setVisibility(View.VISIBLE);
		tv_titleName.setText(R.string.getjob_woresume_yl);
		// The back arrow is routed to onClick, which closes the screen.
		img_back.setOnClickListener(this);
		
		/* 公共部分 */
		getjob_jl_grxx                                  = (TextView)  findViewById(R.id.getjob_jl_grxx);
		getjob_jl_grxx_name 							= (TextView) findViewById(R.id.getjob_jl_grxx_name);				// 如：财务总监/未婚/28岁
		getjob_jl_grxx_csd_view         				= (TextView) findViewById(R.id.getjob_jl_grxx_csd_view);
		getjob_jl_grxx_jzd_view 						= (TextView) findViewById(R.id.getjob_jl_grxx_jzd_view);
		getjob_jl_grxx_sfz 								= (TextView) findViewById(R.id.getjob_jl_grxx_sfz);
		getjob_jl_grxx_sfz_view                         = (TextView) findViewById(R.id.getjob_jl_grxx_sfz_view);
		getjob_jl_grxx_sfz_tel_view                     = (TextView) findViewById(R.id.getjob_jl_grxx_sfz_tel_view);
		getjob_jl_grxx_mail_view 						= (TextView) findViewById(R.id.getjob_jl_grxx_mail_view);
		getjob_jl_qzyx_gzlx_view 						= (TextView) findViewById(R.id.getjob_jl_qzyx_gzlx_view);
		getjob_jl_qzyx_zw_view 							= (TextView) findViewById(R.id.getjob_jl_qzyx_zw_view);
		getjob_jl_qzyx_hyfx_view 						= (TextView) findViewById(R.id.getjob_jl_qzyx_hyfx_view);
		getjob_jl_qzyx_xz_view 							= (TextView) findViewById(R.id.getjob_jl_qzyx_xz_view);
		getjob_jl_qzyx_dzdd_view 						= (TextView) findViewById(R.id.getjob_jl_qzyx_dzdd_view);
		
		// 教育背景ListView
		ac_getjob_education_list  						= (MeasureListView) findViewById(R.id.ac_getjob_education_list);
		// 工作经历ListView
		ac_getjob_gzjl_list 							= (MeasureListView) findViewById(R.id.ac_getjob_gzjl_list);
		// 工作技能标签
		ac_gridview_getjob_skill                        = (TagFlowLayout) 	findViewById(R.id.ac_gridview_getjob_skill);
		
		// 爱好特长标签
		ac_gridview_getjob_hobby 						= (TagFlowLayout) findViewById(R.id.ac_gridview_getjob_hobby);
		ac_getjob_sh_manager_status_list                = (MeasureListView) findViewById(R.id.ac_getjob_sh_manager_status_list);

		
		
	}

	/**
	 * 查询简历
	 */
	private void httpcheckresume() {
		// Only userId is sent, read from the app-wide user bean, so ThinkCooApp.mUserBean must be
		// set before this screen opens.
		LinkedHashMap<String, String> params = new LinkedHashMap<>();
		params.put("userId", ThinkCooApp.mUserBean.getUserId());
		// The endpoint is the GETJOB_PREFIX node from the app's web node map with
		// queryownresume.json appended.
		String requestUrl = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.GETJOB_PREFIX) + "queryownresume.json";
		// The anonymous TypeToken subclass keeps the generic type BaseResponse<ResumeCollection>
		// at runtime, so the response data can be parsed into a ResumeCollection.
		TypeToken<BaseResponse<ResumeCollection>> t = new TypeToken<BaseResponse<ResumeCollection>>() {
		};
		// 355 is the request key; callBackSwitch matches on the same number to route this reply
		// back to bindView.
		RequestNetBean mRequestNetBean = new RequestNetBean<ResumePreviewActivity>(this, requestUrl, params, 355,
				true, 1, t, ResumePreviewActivity.class);
		ThinkCooApp.getInstance().get(mRequestNetBean);
	}

	@Override
	public void callBackSwitch(BaseResponse<?> response) {
		// The base class handling runs first for every response, before the key is checked.
		super.callBackSwitch(response);
		int key = response.getKey();
		int state = response.getStatus();

		switch (key) {
		case 355:
			// Only status 1 with non-null data counts as success; any other status or a null
			// payload shows the load-failed toast and leaves the screen unchanged.
			if (state == 1 && response.getData() != null) {
				ResumeCollection mResumeBean = (ResumeCollection) response.getData();
				bindView(mResumeBean);
			} else {
				Toast.makeText(mContext, getString(R.string.getjob_resumepreview_jlsb), Toast.LENGTH_SHORT).show();
			}
			break;

		}
	}

	/**
	 * bindView
	 * 
	 * @param mResumeBean
	 */
	private void bindView(ResumeCollection mResumeBean) {
		
		/* 个人信息 */
		SpinfoTable mSpinfoTable = mResumeBean.getSpinfoBean();
		// A null personal-info block skips this whole section, including the name, address,
		// certificate and contact fields.
		if(mSpinfoTable != null){
			if(!TextUtils.isEmpty(mSpinfoTable.getName())){
				getjob_jl_grxx.setText(mSpinfoTable.getName());
			}
			
			// Six fields are joined with ';' so they can be filtered in one pass; string
			// concatenation turns a null getter result into the text "null", which the loop below
			// drops.
			String SpInfoStr = mSpinfoTable.getSex() + ";" + mSpinfoTable.getMaritalStatusName() + ";" + mSpinfoTable.getBirthDate() + ";" +mSpinfoTable.getEducation() + ";" +mSpinfoTable.getNationName() + ";"+ mSpinfoTable.getPoliticalName();
			// split drops trailing empty pieces, and a value that itself contains ';' is cut into
			// two pieces here.
			String sp[] = SpInfoStr.split(";");
			StringBuffer spstr = new StringBuffer();
			for (int i = 0; i < sp.length; i++) {
				// Each kept piece is wrapped as |x|, so neighbours meet as ||. Example: sex "M",
				// marital null, birth "1990-01" and the rest empty give "M;null;1990-01;;;", which
				// keeps M and 1990-01 and builds "|M||1990-01|".
				if(!TextUtils.isEmpty(sp[i]) && !"null".equals(sp[i])){   
					spstr.append("|");
					spstr.append(sp[i]);
					spstr.append("|");
				}
			}	
			// With nothing kept the buffer is empty and the summary view keeps its previous text.
			if(spstr.length() > 0 ){
				// Dropping the first and last character removes the outer pipes, then any run of
				// two or more pipes collapses to one, so "|M||1990-01|" becomes "M|1990-01"; the
				// escaped pipe in the replacement yields a literal '|'.
				String personalStr=spstr.substring(1, spstr.length()-1).replaceAll("\\|{2,}", "\\|").trim();
				getjob_jl_grxx_name.setText(personalStr);
			}
			
			if(!TextUtils.isEmpty(mSpinfoTable.getBirthPlace())){
				 String birthPlace;
				// The substring 市辖区 is removed wherever it appears, e.g. "A市辖区B" becomes "AB";
				// replace removes every occurrence, so the contains check only avoids a needless
				// copy.
				if(mSpinfoTable.getBirthPlace().contains("市辖区")){
					  birthPlace =mSpinfoTable.getBirthPlace().replace("市辖区", "");
				}else{
					 birthPlace=mSpinfoTable.getBirthPlace();
				}
				getjob_jl_grxx_csd_view.setText(birthPlace);
			}
			if(!TextUtils.isEmpty(mSpinfoTable.getCurrentAddress())){
				String currentAddress;
				// Same removal as for the birthplace, applied to the current address.
				if(mSpinfoTable.getCurrentAddress().contains("市辖区")){
					currentAddress=mSpinfoTable.getCurrentAddress().replace("市辖区", "");
					
				}else
				{
					currentAddress=mSpinfoTable.getCurrentAddress();
				}
				getjob_jl_grxx_jzd_view.setText(currentAddress);
			}
			if(!TextUtils.isEmpty(mSpinfoTable.getCertificateTypeName())){
				// The certificate type becomes the label with a colon appended, e.g. a type name T
				// is shown as "T:".
				getjob_jl_grxx_sfz.setText(mSpinfoTable.getCertificateTypeName()+":");
			}
			if(!TextUtils.isEmpty(mSpinfoTable.getCertificateNumber())){
				getjob_jl_grxx_sfz_view.setText(mSpinfoTable.getCertificateNumber());
			}
			if(!TextUtils.isEmpty(mSpinfoTable.getPhone())){
				getjob_jl_grxx_sfz_tel_view.setText(mSpinfoTable.getPhone());
			}
			if(!TextUtils.isEmpty(mSpinfoTable.getEmail())){
				getjob_jl_grxx_mail_view=(TextView) findViewById(R.id.getjob_jl_grxx_mail_view);
			}
			// This runs outside the emptiness check, so an empty email still overwrites the view's
			// text.
			getjob_jl_grxx_mail_view.setText(mSpinfoTable.getEmail());
		}
		
		/* 求职意向 */
		JobTable mJobTable = mResumeBean.getJobBean();
		if(mJobTable != null ){
			
			// Job fields are shown only when they are non-empty and not the literal text "null";
			// otherwise the view keeps its previous text.
			if(!TextUtils.isEmpty(mJobTable.getJobType()) && !"null".equals(mJobTable.getJobType())){
				getjob_jl_qzyx_gzlx_view.setText(mJobTable.getJobType());
			}
			if(!TextUtils.isEmpty(mJobTable.getJob()) && !"null".equals(mJobTable.getJob())){
			getjob_jl_qzyx_zw_view.setText(mJobTable.getJob());
			}
			if(!TextUtils.isEmpty(mJobTable.getIndustryName()) && !"null".equals(mJobTable.getIndustryName())){
			getjob_jl_qzyx_hyfx_view.setText(mJobTable.getIndustryName());
			}
			if(!TextUtils.isEmpty(mJobTable.getMoney()) && !"null".equals(mJobTable.getMoney())){
			// Salary gets a per-month suffix, e.g. "8000" shows as "8000/月"; unlike the other job
			// fields, a missing salary clears the view.
			getjob_jl_qzyx_xz_view.setText(mJobTable.getMoney()+"/月");
			}else{
				getjob_jl_qzyx_xz_view.setText("");
			}
			if(!TextUtils.isEmpty(mJobTable.getPlace()) && !"null".equals(mJobTable.getPlace())){
			getjob_jl_qzyx_dzdd_view.setText(mJobTable.getPlace());
			
			}
		}
		
		
		/* 教育背景 */
		List<EductionBackgroundTable> educationBackgroundList = mResumeBean.getEducationList();
		// An empty or null list leaves the list view without an adapter, so nothing from an
		// earlier bind is replaced.
		if(educationBackgroundList != null && educationBackgroundList.size() > 0){
			EducationExperienceAdapter mEducationExperienceAdapter = new EducationExperienceAdapter(ResumePreviewActivity.this, educationBackgroundList);
			ac_getjob_education_list.setAdapter(mEducationExperienceAdapter);
		}
		
		/* 工作经历 */
		List<ExperienceTable> jobExperienceList = mResumeBean.getWorkExperienceList();
		if(jobExperienceList != null && jobExperienceList.size() > 0){
			JobExperienceAdapter mJobExperienceAdapter = new JobExperienceAdapter(mContext, jobExperienceList);
			ac_getjob_gzjl_list.setAdapter(mJobExperienceAdapter);
		}	
		
		/* 工作技能 */
		String skillStrs = mResumeBean.getSkillStrs();
		if(!TextUtils.isEmpty(skillStrs)){
			List<String> list = new ArrayList<String>();
			// Tags come from one comma-separated string: "A,B" gives two tags, "A," gives one
			// because split drops trailing empty pieces, and "A,,B" keeps an empty middle tag.
			String[] temp = skillStrs.split(",");
			for(int i = 0; i < temp.length; i++){
				list.add(temp[i]);
			} 
			ac_gridview_getjob_skill.setAdapter(new TagAdapter<String>(list) {
				// One inflater is created with each adapter and reused for every tag it builds.
				LayoutInflater mInflater = LayoutInflater.from(ResumePreviewActivity.this);

				@Override
				public View getView(FlowLayout parent, int position, String t) {
					// Each tag is a new TextView inflated from item_label_tv with attachToRoot
					// false, so the view is returned unattached.
					TextView tv = (TextView) mInflater.inflate(R.layout.item_label_tv, ac_gridview_getjob_skill, false);
					WidgetTools.WT_TextView.setBackgroundRounded(ResumePreviewActivity.this, 100, 70, tv, getResources().getColor(R.color.color_title), 8);
					tv.setTextColor(getResources().getColor(R.color.ffffff));
					// setPadding takes raw pixels, not dp, so the tag spacing does not scale with
					// screen density.
					tv.setPadding(15,3,15,3);
					tv.setText(t);
					return tv;
				}
			});
		}
		
		/* 爱好特长 */
		String favoriteStrs = mResumeBean.getFavoriteStrs();
		if(!TextUtils.isEmpty(favoriteStrs)){
			List<String> list1 = new ArrayList<String>();
			// Hobby tags use the same comma splitting and the same tag styling as the skills
			// above.
			String[] temp1 = favoriteStrs.split(",");
			for(int i = 0; i < temp1.length; i++){
				list1.add(temp1[i]);
			} 
			ac_gridview_getjob_hobby.setAdapter(new TagAdapter<String>(list1) {
				LayoutInflater mInflater = LayoutInflater.from(ResumePreviewActivity.this);

				@Override
				public View getView(FlowLayout parent, int position, String t) {
					TextView tv = (TextView) mInflater.inflate(R.layout.item_label_tv, ac_gridview_getjob_skill, false);
					WidgetTools.WT_TextView.setBackgroundRounded(ResumePreviewActivity.this, 100, 70, tv, getResources().getColor(R.color.color_title), 8);
					tv.setTextColor(getResources().getColor(R.color.ffffff));
					tv.setPadding(15,3,15,3);
					tv.setText(t);
					return tv;
				}
			});
		}
		
		
		/* 荣誉与褒奖 */
		List<HrHonorPraise> honorList = mResumeBean.getHonorPraiseList();
		// Honors are bound only when the list is non-empty, like the education and work lists.
		if(honorList != null && honorList.size() > 0){
			HarvesexperienceAdapter mHarvesexperienceAdapter = new HarvesexperienceAdapter(mContext, honorList);
			ac_getjob_sh_manager_status_list.setAdapter(mHarvesexperienceAdapter);
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			// Back closes this screen through AppActivityManager rather than calling finish
			// directly.
			AppActivityManager.getAppActivityManager().finishActivity();
			break;
		}

	}

}
