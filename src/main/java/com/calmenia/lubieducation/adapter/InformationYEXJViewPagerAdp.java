/*
 * Drives a paged multiple-choice questionnaire in which each page shows one question with four
 * options and a progress line. Tapping an option records an answer and moves to the next page. The
 * caller passes in prebuilt page views, and each one is matched by index to the question data.
 * Answers build up in mAnswerList across pages; answering the last page makes getResultFromNet
 * post them with the user, child and type code, then pass the parsed result to the owning
 * fragment's openDrawer. One tap-throttle state serves every page, so a quick tap on any option
 * right after another is refused.
 */
package com.calmenia.lubieducation.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.bean.AnSwerInfo;
import com.calmenia.lubieducation.bean.Answer;
import com.calmenia.lubieducation.bean.InfomationYEXJInfo;
import com.calmenia.lubieducation.fragment.InformationYEXJ;
import com.calmenia.lubieducation.global.BaseApplication;
import com.calmenia.lubieducation.manager.ULogManager;
import com.calmenia.lubieducation.utils.SharePreferenceUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class InformationYEXJViewPagerAdp extends PagerAdapter {

	/**
	 * Prebuilt page views, one per position; getCount follows this list, not the question data.
	 */
	private List<View> mViewItems;
	private List<AnSwerInfo> mDataItems;
	/**
	 * Answers in tap order, one entry per accepted tap; an earlier entry for the same question is
	 * not replaced. It is serialized to JSON on submit and emptied after either server response.
	 */
	public ArrayList<Answer> mAnswerList= new ArrayList<Answer>();
	private Activity mContext;
	private InformationYEXJ mFragment;
	private Dialog mWaitDialog;
	private DisplayMetrics mMetric;

	/**
	 * Time of the last option tap, whether accepted or refused; every page's four listeners share
	 * it.
	 */
	private long mOldTime=0;
	private long mCurTime;

	/**
	 * Sent as the code parameter on submit; setType can replace it before the last answer is
	 * given.
	 */
	private String mType;
	
	public InformationYEXJViewPagerAdp(Activity context, List<View> views1,
			List<AnSwerInfo> dataItems, Dialog waitDialog,String clickType,InformationYEXJ fragment) {
		mContext = context;
		mViewItems = views1;
		mDataItems=dataItems;
		mFragment=fragment;
		mWaitDialog=waitDialog;
		mType=clickType;
	  
		// Screen metrics are read once here; the progress line width is derived from widthPixels.
		mMetric = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(mMetric);
    

	}
	public long getItemId(int position) {
		return position;

	}
	/**
	 * POSITION_NONE makes ViewPager treat every page as changed on notifyDataSetChanged, so
	 * instantiateItem runs again and rebinds texts and listeners.
	 */
	@Override 
	public int getItemPosition(Object object) {
	    return POSITION_NONE;
	}
	/**
	 * Views are never removed from the container, which is why instantiateItem checks the parent
	 * before adding.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object obj) {
	}

	@Override
	public Object instantiateItem(final ViewGroup container, final int position) {
		// The holder only gathers this call's view lookups; it is not stored on the view.
		ViewHolder holder = new ViewHolder();
		View view = mViewItems.get(position);
		holder.question = (TextView) view
				.findViewById(R.id.information_yejy_viewpager_item_question);
		holder.tvA = (TextView) view
				.findViewById(R.id.information_yejy_viewpager_item_a);
		holder.tvB = (TextView) view
				.findViewById(R.id.information_yejy_viewpager_item_b);
		holder.tvC = (TextView) view
				.findViewById(R.id.information_yejy_viewpager_item_c);
		holder.tvD = (TextView) view
				.findViewById(R.id.information_yejy_viewpager_item_d);
		holder.line=view.findViewById(R.id.imformation_yexj_viewpager_line);

		

		
		// Only positions with matching question data are bound; with 3 questions, positions 0 to 2
		// pass.
		if(mDataItems.size()>=position+1){
		holder.question.setText(mDataItems.get(position).questionName);
		holder.tvA.setText(mDataItems.get(position).optionA);
		holder.tvB.setText(mDataItems.get(position).optionB);
		holder.tvC.setText(mDataItems.get(position).optionC);
		holder.tvD.setText(mDataItems.get(position).optionD);

		
		// progress line grows with the question index
		LinearLayout.LayoutParams params=(LinearLayout.LayoutParams) holder.line.getLayoutParams();
		// Multiplying before dividing keeps integer precision: on a 1080-pixel screen with 5
		// questions, position 2 gives 3*1080/5 = 648 pixels.
		params.width=(position+1)*mMetric.widthPixels/mDataItems.size();
		holder.line.setLayoutParams(params);
		
		holder.tvA.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// taps closer than 400 ms to the previous one are rejected
				mCurTime = System.currentTimeMillis();
				// Example: taps at 1000 and 1300 ms differ by 300, so the second is refused and
				// becomes the new reference; a tap at 1600 is refused too, and one at 2100 is
				// accepted.
				if(mCurTime-mOldTime<400){
					mOldTime=mCurTime;
					Toast.makeText(mContext, R.string.information_yexj_t, Toast.LENGTH_SHORT).show();
				}else{
					mOldTime=mCurTime;
				Answer answer= new Answer();
				answer.id=mDataItems.get(position).questionId;
				answer.answer="A";
				mAnswerList.add(answer); 
				// Advances unless this is the last question: with 5 questions, positions 0 to 3
				// move on and position 4 submits. The user log line is written only when
				// advancing.
				if(mDataItems.size()>0&&mDataItems.size()-1>position){
					ULogManager.writeUserLog(mContext, "B050,,AS:A,"+ULogManager.getCurTime());
					mFragment.getViewPager().setCurrentItem(position+1);
				}else{
					getResultFromNet(); 
				}
				}
			}

		});
		// Same flow as option A, recording B.
		holder.tvB.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mCurTime = System.currentTimeMillis();
				if(mCurTime-mOldTime<400){
					mOldTime=mCurTime;
					Toast.makeText(mContext, R.string.information_yexj_t, Toast.LENGTH_SHORT).show();
				}else{
					mOldTime=mCurTime;
				Answer answer= new Answer();
				answer.id=mDataItems.get(position).questionId;
				answer.answer="B";
				mAnswerList.add(answer); 
				if(mDataItems.size()>0&&mDataItems.size()-1>position){
					ULogManager.writeUserLog(mContext, "B050,,AS:B,"+ULogManager.getCurTime());
					mFragment.getViewPager().setCurrentItem(position+1);
				}else{
					getResultFromNet();
				}	
				}
			}

		});
		// Same flow as option A, recording C.
		holder.tvC.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mCurTime = System.currentTimeMillis();
				if(mCurTime-mOldTime<400){
					mOldTime=mCurTime;
					Toast.makeText(mContext, R.string.information_yexj_t, Toast.LENGTH_SHORT).show();
				}else{
					mOldTime=mCurTime;
				Answer answer= new Answer();
				answer.id=mDataItems.get(position).questionId;
				answer.answer="C";
				mAnswerList.add(answer); 
				if(mDataItems.size()>0&&mDataItems.size()-1>position){
					ULogManager.writeUserLog(mContext, "B050,,AS:C,"+ULogManager.getCurTime());
					mFragment.getViewPager().setCurrentItem(position+1);
				}else{
					getResultFromNet();
				}	
				}
				
			}

		});
		// Same flow as option A, recording D.
		holder.tvD.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mCurTime = System.currentTimeMillis();
				if(mCurTime-mOldTime<400){
					mOldTime=mCurTime;
					Toast.makeText(mContext, R.string.information_yexj_t, Toast.LENGTH_SHORT).show();
				}else{
					mOldTime=mCurTime;
				Answer answer= new Answer();
				answer.id=mDataItems.get(position).questionId;
				answer.answer="D";
				mAnswerList.add(answer);
				if(mDataItems.size()>0&&mDataItems.size()-1>position){
					ULogManager.writeUserLog(mContext, "B050,,AS:D,"+ULogManager.getCurTime());
					mFragment.getViewPager().setCurrentItem(position+1);
				}else{
					getResultFromNet();
				}	
				}
			}

		});
		// A view kept in the container from an earlier call already has a parent, and adding it
		// again would throw.
		if(view.getParent()==null)
		container.addView(view);
		// Returning the view itself satisfies the identity check in isViewFromObject.
		return view;
		}
		return holder;
	}
	
	
	
	@Override
	public int getCount() {
		// A null view list yields no pages.
		return mViewItems == null ? 0 : mViewItems.size(); 
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {

		return arg0 == arg1;
	}

	public class ViewHolder {

		TextView question;
		TextView tvA;
		TextView tvB;
		TextView tvC;
		TextView tvD;
		View line;

	}
	/**
	 * Submits the collected answers and reports the scored result to the fragment; the wait dialog
	 * stays up from onStart until a response arrives.
	 */
	public void getResultFromNet(){
		final Gson gson= new Gson();
		RequestParams params= new RequestParams();
		params.addBodyParameter("userId", SharePreferenceUtils.getUserId(mContext));
		params.addBodyParameter("childId", SharePreferenceUtils.getNowBabyId(mContext));
		params.addBodyParameter("code", mType);
		// Gson turns the answer list into a JSON array of Answer objects.
		params.addBodyParameter("json", gson.toJson(mAnswerList).toString());
		HttpUtils http = new HttpUtils();
		 http.send(HttpRequest.HttpMethod.POST, "http://203.0.113.1:8080/lbjy-project/scoreExam.action", params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
				mWaitDialog.show();
				
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(BaseApplication.getContext(),R.string.system_network_error, Toast.LENGTH_SHORT).show();
				// The dialog is dismissed only while the fragment is attached; the toast uses the
				// application context, so it shows either way.
				if (mFragment.getActivity() != null) {
					mWaitDialog.dismiss();
				}
				// Emptying the list means a retry starts with no recorded answers.
				mAnswerList.clear();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The screen may have been left while the request ran.
				if (mFragment.getActivity() == null) {
					return;
				}
				// The response body is parsed as InfomationYEXJInfo and passed to the fragment's
				// openDrawer after the dialog closes.
				InfomationYEXJInfo info=gson.fromJson(responseInfo.result, InfomationYEXJInfo.class);
				mWaitDialog.dismiss();
				mFragment.openDrawer(info);
				mAnswerList.clear();
			}
			 
		});
		 
	}
	/**
	 * Changes the code sent by the next getResultFromNet call.
	 */
	public void setType(String type){
		mType=type;
	}

}
