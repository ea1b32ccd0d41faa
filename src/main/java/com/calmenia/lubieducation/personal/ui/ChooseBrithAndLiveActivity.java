/*
 * Lets the user enter an address and pick the province, city and district they live in. initview
 * binds the inputs and title bar and routes the back, city-row and complete clicks to onClick.
 * Tapping the city row configures the app's WheelConfig for three linked columns read from
 * json/area.json, with ac_text_choose_city as its view, and then opens the selection popup.
 */
package com.calmenia.lubieducation.personal.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.common.widget.wheelview.WheelConfig;
import com.calmenia.lubieducation.utils.WidgetTools;

/**
 * 修改，新加用户省份城市县区
 */
public class ChooseBrithAndLiveActivity extends BaseActivity implements
		View.OnClickListener {

	private EditText ac_edittext_input_address;
	private EditText ac_edittext_input_street;
	private RelativeLayout ac_layout_choose_city;
	private TextView ac_text_choose_city;
	private ImageView img_back;
	private TextView tv_titleComplete, tv_titleName;// 标题栏字
	/**
	 * Fetched from the app instance in onCreate; onClick fetches the config again instead of using
	 * this field.
	 */
	private WheelConfig mWheelConfig = null;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_update_live);
		mWheelConfig = ThinkCooApp.getInstance().getWheelConfig();
		initview();

	}

	/**
	 * 初始化view
	 */
	private void initview() {
		ac_edittext_input_address = (EditText) findViewById(R.id.ac_edittext_input_address);
		ac_edittext_input_street = (EditText) findViewById(R.id.ac_edittext_input_street);
		ac_layout_choose_city = (RelativeLayout) findViewById(R.id.ac_layout_choose_city);
		ac_text_choose_city = (TextView) findViewById(R.id.ac_text_choose_city);
		img_back = (ImageView) findViewById(R.id.img_back);
		tv_titleComplete = (TextView) findViewById(R.id.tv_titleComplete);
		tv_titleName = (TextView) findViewById(R.id.tv_titleName);
		tv_titleName.setText(R.string.personal_choosebrithandlive_xgjd);
		// The complete button is shown on this screen and registered with the same click listener.
		tv_titleComplete.setVisibility(View.VISIBLE);
		img_back.setOnClickListener(this);
		ac_layout_choose_city.setOnClickListener(this);
		tv_titleComplete.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			AppActivityManager.getAppActivityManager().finishActivity();
			break;
		case R.id.ac_layout_choose_city:// 修改居住地址
			WheelConfig wheelConfig = ThinkCooApp.getInstance()
					.getWheelConfig();
			// Three columns, one each for province, city and district.
			wheelConfig.setRowNum(3);
			// area.json nests cities under provinces, so the columns are linked, as in SelectCityActivity.
			wheelConfig.setLink(true);
			wheelConfig.setJsonPath("json/area.json");
			// ac_text_choose_city is handed to the config as its target view.
			wheelConfig.setView(ac_text_choose_city);
			wheelConfig.setTitle(getString(R.string.personal_choosebrithandlive_xzxq));
			wheelConfig.setShow(true);
			// Every setter runs before showPwSelect, because the popup is opened only after the
			// app-level config has been filled in.
			WidgetTools.WT_PopupWindow.showPwSelect(this);
			break;
		default:
			break;
		}
	}


}
