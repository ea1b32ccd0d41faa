/*
 * Shows a send-list screen with a title and a back icon that finishes the activity. The icon, name
 * and size views are looked up, but no data is bound to them here. The time view is filled with
 * the current time.
 */
package com.calmenia.lubieducation;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Date;

/**
 * 宝贝发送列表
 */
public class BabySendListActivity extends Activity implements View.OnClickListener {

	private TextView tvTitle;// 标题
	private ImageView mBack;// 返回

	private ImageView ivIcon;// 用户图标
	private TextView tvName;// 用户名
	private TextView tvSize;// 宝贝图片数量
	private TextView tvTime;// 时间
	private String filePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baby_send_list);

		initView();
		initData();
		initListner();
	}

	private void initView() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		mBack = (ImageView) findViewById(R.id.iv_back);
		ivIcon = (ImageView) findViewById(R.id.iv_send_list_icon);
		tvName = (TextView) findViewById(R.id.tv_send_list_name);
		tvSize = (TextView) findViewById(R.id.tv_send_list_size);
		tvTime = (TextView) findViewById(R.id.tv_send_list_time);
		// Shows the raw milliseconds since the epoch as a long number, not as a formatted date.
		tvTime.setText(new Date().getTime() + "");
	}

	private void initData() {
		tvTitle.setText(R.string.baby_space_send_list_text);
		tvTitle.setVisibility(View.VISIBLE);
		mBack.setVisibility(View.VISIBLE);

	}

	/**
	 * Only the back icon gets a listener, and onClick handles just that id.
	 */
	private void initListner() {
		mBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			BabySendListActivity.this.finish();
			break;

		default:
			break;
		}
	}

}
