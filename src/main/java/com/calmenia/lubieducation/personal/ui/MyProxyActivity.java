/*
 * Shows the user's remaining VIP count and lets them edit a discount between 0 and 1, then sends
 * it to the server. onResume fetches the proxy info under request key 431. callBackSwitch then
 * fills the count and the discount field, or locks the field at "1" through noDataView. Each edit
 * restarts an 800 ms timer on the shared handler, and delayRun then validates the text, trimming
 * one character and showing the hint popup on failure. The OK button repeats the same check and,
 * when the count isn't "0", submits under key 432.
 */
package com.calmenia.lubieducation.personal.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.ui.BaseFragmentActivity;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.new_soft_schedule.base.ThinkcooLog;
import com.calmenia.lubieducation.personal.bean.MyProxyBean;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;
import java.util.regex.Pattern;

/**
 * 我的代理
 */
public class MyProxyActivity extends BaseFragmentActivity implements View.OnClickListener {
	private EditText ac_input_edit_id;
	private TextView tvNum, tv_titleName, tv_titleComplete;
	private ImageView hintImg;
	private MyProxyBean mMyProxyBean = null;
	private Button okBtn;
	/**
	 * Screen width in pixels, read once in initview; the popup is 40% of it, so a 1080 px screen
	 * gives a 432 px popup.
	 */
	private int Width;
	/**
	 * Built lazily by showPop and reused afterwards; beforeTextChanged dismisses it on every edit,
	 * so a new keystroke clears the error hint.
	 */
	private PopupWindow pop;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_myproxy);
		initStatusBar(android.R.color.transparent);
		initview();
	}

	private void initview() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		Width = dm.widthPixels;
		tv_titleName = (TextView) findViewById(R.id.tv_titleName);
		tv_titleName.setText(R.string.myproxy);
		tv_titleComplete = (TextView) findViewById(R.id.tv_titleComplete);
		tv_titleComplete.setVisibility(View.VISIBLE);
		tv_titleComplete.setTextColor(getResources().getColor(R.color.orangeprice));
		tv_titleComplete.setText(R.string.applyproxy);
		findViewById(R.id.img_back).setOnClickListener(this);
		tv_titleComplete.setOnClickListener(this);

		tvNum = (TextView) findViewById(R.id.tvNum);
		ac_input_edit_id = (EditText) findViewById(R.id.ac_input_edit_id);
		okBtn = (Button) findViewById(R.id.okBtn);
		hintImg = (ImageView) findViewById(R.id.hintImg);
		okBtn.setOnClickListener(this);
		hintImg.setOnClickListener(this);
		ac_input_edit_id.addTextChangedListener(new TextWatcher() {
			int previousLength = 0;
			int selectionStart = 0;

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// 隐藏错误框
				if (pop != null && pop.isShowing()) {
					pop.dismiss();
				}
				// 得到字符长度
				previousLength = s.length();
				// 记录输入前光标的位置
				selectionStart = ac_input_edit_id.getSelectionStart();
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Skip the check while the text ends with a dot, so typing "0." is not cut back to
				// "0" before the next digit arrives. "0." alone does not pass the pattern in
				// delayRun.
				// 删除之前延迟执行的定时
				if (null != delayRun) {
					// Cancelling the pending check on every change restarts the 800 ms wait, so
					// only a pause after the last keystroke runs the validation.
					handler.removeCallbacks(delayRun);
				}
				if (s.toString().endsWith(".")) {
					return;
				}
				// 延迟800ms，如果不再输入字符，则执行该定时任务
				handler.postDelayed(delayRun, 800);
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.hintImg:
			showPop();
			break;
		case R.id.img_back:
			AppActivityManager.getAppActivityManager().finishActivity();
			break;
		case R.id.okBtn:
			// Trimmed text is validated with the same pattern as delayRun. On failure, one
			// trailing character is dropped and the cursor moves to the new end, so "1.5" becomes
			// "1.", and "2" becomes "". Empty input only shows the hint.
			String input = ac_input_edit_id.getText().toString().trim();
			if (TextUtils.isEmpty(input) || !checkVerify(input)) {
				if (!TextUtils.isEmpty(input)) {
					ac_input_edit_id.setText(input.substring(0, (input.length() - 1)));
					ac_input_edit_id.setSelection(input.length() - 1);
				}
				showPop();
				return;
			}
			// Submission also needs the info from request 431 to have loaded, with a non-"0"
			// remaining count; otherwise a valid click sends nothing.
			if (null != mMyProxyBean && !mMyProxyBean.getVipSurplusNum().equals("0"))
				updateDiscountPrice(input);
			break;
		case R.id.tv_titleComplete:
			Tools.T_Intent.startActivity(MyProxyActivity.this, ApplyProxyActivity.class, null);
			break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		ThinkcooLog.e(TAG, "onResume");
		// Refetching on each resume refreshes the count and discount after returning from
		// ApplyProxyActivity or another screen.
		getByIdMyProxy();

	}

	@Override
	protected void onDestroy() {
		// Drops a queued check so delayRun cannot touch the views or show the popup after the
		// activity is gone.
		handler.removeCallbacks(delayRun);
		super.onDestroy();
	}

	/** 获得我的代理信息 */
	private void getByIdMyProxy() {
		LinkedHashMap<String, String> serviceMap = new LinkedHashMap<String, String>();
		serviceMap.put("userId", ThinkCooApp.mUserBean.getUserId());
		String url = Constant.URL.LOGINPREFIX + "yingzi-mobile2/proxy/getByIdMyProxy.json";
		TypeToken<BaseResponse<MyProxyBean>> type = new TypeToken<BaseResponse<MyProxyBean>>() {
		};
		// Key 431 is echoed back in the response and selects the branch in callBackSwitch.
		RequestNetBean requestNetBean = new RequestNetBean(this, url, serviceMap, 431, true, 1, type,
				MyProxyActivity.class);
		ThinkCooApp.getInstance().get(requestNetBean);
	}

	/** 修改我的代理优惠价 */
	private void updateDiscountPrice(String discountPrice) {
		LinkedHashMap<String, String> serviceMap = new LinkedHashMap<String, String>();
		serviceMap.put("userId", ThinkCooApp.mUserBean.getUserId());
		serviceMap.put("discountPrice", discountPrice);
		String url = Constant.URL.LOGINPREFIX + "yingzi-mobile2/proxy/updateDiscountPrice.json";
		TypeToken<BaseResponse<BaseResponse>> type = new TypeToken<BaseResponse<BaseResponse>>() {
		};
		RequestNetBean requestNetBean = new RequestNetBean(MyProxyActivity.this, url, serviceMap, 432, true, 1, type,
				MyProxyActivity.class);
		ThinkCooApp.getInstance().get(requestNetBean);
	}

	@Override
	public void callBackSwitch(BaseResponse<?> response) {
		super.callBackSwitch(response);

		// The key tells the two requests apart: 431 is the info fetch and 432 the discount update.
		int key = response.getKey();
		int status = response.getStatus();
		switch (key) {
		case 431:
			if (1 == status) {
				if (response.getData() != null) {
					mMyProxyBean = (MyProxyBean) response.getData();
					tvNum.setText(mMyProxyBean.getVipSurplusNum());
					String discount = mMyProxyBean.getVipDiscount();
					// Setting the text fires the watcher, so the server value is itself checked by
					// delayRun 800 ms later.
					ac_input_edit_id.setText(discount);
					if ("0".equals(mMyProxyBean.getVipSurplusNum())) {
						noDataView();
					} else {
						ac_input_edit_id.setEnabled(true);
						ac_input_edit_id.setSelection(discount.length());
						okBtn.setBackground(getResources().getDrawable(R.drawable.ac_shape_but_new));
					}
				} else {
					noDataView();
				}
			} else {
				noDataView();
				WidgetTools.WT_Toast.showToast(MyProxyActivity.this, response.getMsg(), Toast.LENGTH_LONG);
			}
			break;
		case 432:

			// The update result only shows the server message, whatever the status; the screen is
			// not refetched.
			WidgetTools.WT_Toast.showToast(MyProxyActivity.this, response.getMsg(), Toast.LENGTH_LONG);
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 6 with result code 8 is handled. A "resultStr" containing '#' is
		// split, and with more than two parts the field becomes "1" plus the second part. For
		// example, "a#23#b" gives "123", while fewer parts give an empty field. Either way the
		// field is then disabled, but text without '#' stays editable.
		if (requestCode == 6 && resultCode == 8) {
			if (data != null) {
				String extras = data.getStringExtra("resultStr");
				ac_input_edit_id.setText(extras);
				if (!TextUtils.isEmpty(extras) && extras.contains("#")) {
					String[] arry = extras.split("#");
					extras = "";
					if (arry.length > 2) {
						extras = 1 + arry[1];
					}
					ac_input_edit_id.setText(extras);
					ac_input_edit_id.setEnabled(false);

				}

			}

		}
	}

	// 无数据展示
	private void noDataView() {
		// "1" matches the validation pattern, so the delayed check triggered by this setText
		// leaves it unchanged.
		ac_input_edit_id.setText("1");
		ac_input_edit_id.setEnabled(false);
		okBtn.setBackground(getResources().getDrawable(R.drawable.ac_shape_but_gray_bagf));
	}

	// 延时线程，看是否还有下一个字符输入
	private Handler handler = new Handler();
	/**
	 * Accepts only "0", "1", or "0." followed by one or more digits, and empty text. So "0.85"
	 * passes, while "1.0" and "05" fail. Each run removes just one character, and that setText
	 * re-arms the timer unless the result ends with '.'. As a result, "25" shrinks to "2" and then
	 * to "" over two rounds.
	 */
	private Runnable delayRun = new Runnable() {

		@Override
		public void run() {
			// 校验输入是否为0到1之间的数，不符合则删去最后一个字符
			Pattern pattern1 = Pattern.compile("^(0\\.\\d+|0|1)$");
			String inputText = ac_input_edit_id.getText().toString().trim();
			if (!pattern1.matcher(inputText).find() && !"".equals(inputText.toString())) {
				ThinkcooLog.e(TAG, "False!");
				ac_input_edit_id.setText(inputText.substring(0, (inputText.length() - 1)));
				ac_input_edit_id.setSelection(inputText.length() - 1);
				showPop();
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
			} else {
				ThinkcooLog.e(TAG, "OK!");
			}

		}

	};

	/** 校验折扣格式 */
	private boolean checkVerify(String phone) {
		// Same pattern as delayRun, and the empty string also counts as valid here, although
		// onClick tests emptiness before calling it.
		Pattern pattern = Pattern.compile("^(0\\.\\d+|0|1)$");
		return pattern.matcher(phone.toString()).find() || "".equals(phone.toString());
	}

	private void showPop() {
		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.v_proxy_dialog, null);
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);

		if (pop == null)
			pop = new PopupWindow(view, (int) (Width * 0.4), ViewGroup.LayoutParams.WRAP_CONTENT);

		pop.setFocusable(true);
		int xoff = (int) (getResources().getDisplayMetrics().density * 16);
		int[] location = new int[2];
		hintImg.getLocationOnScreen(location);
		// Places the popup to the left of hintImg, with its right edge at the image's left edge,
		// raised 16 dp. At density 3 that means 48 px above the image's top.
		pop.showAtLocation(hintImg, Gravity.NO_GRAVITY, location[0] - pop.getWidth(), location[1] - xoff);
	}
}
