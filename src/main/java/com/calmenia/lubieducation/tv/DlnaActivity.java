/*
 * Lets the user choose where media plays: the local entry or one of the DLNA devices known to the
 * application's DlnaHelper whose friendly name contains the app name. The filtered devices sit in
 * the devices field and are shown by an anonymous BaseAdapter. mCurPos marks the chosen row, with
 * 100 standing for the local entry, and is saved to shared preferences so the mark returns on the
 * next visit. The activity registers for BaseApplication refresh callbacks in onCreate and
 * unregisters in onDestroy; each refresh is moved to the UI thread before it touches the list or
 * views. Choosing an entry passes it to DlnaHelper.selectDevice and closes the screen.
 */
package com.calmenia.lubieducation.tv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.global.BaseApplication;
import com.calmenia.lubieducation.utils.SharePreferenceUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.cybergarage.upnp.Device;

public class DlnaActivity extends Activity implements
		AdapterView.OnItemClickListener, BaseApplication.OnRefreshDlna, View.OnClickListener {

	private ListView list;
	private List<org.cybergarage.upnp.Device> devices = new ArrayList<org.cybergarage.upnp.Device>();
	private DlnaHelper mDlnaHelper;
	/**
	 * Index of the checked row in devices, or 100 when the local entry is chosen.
	 */
	private int mCurPos;
	private ImageView mLocalIv;
	private RelativeLayout mRlLocal;
	private TextView mScan;
	private ImageView mExplain;
	private String mAppName;

	private final String mPageName = "DlnaActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nadl_main);

		list = (ListView) this.findViewById(R.id.nadl_list);
		mRlLocal = (RelativeLayout) this.findViewById(R.id.nadl_tv_local);
		mLocalIv = (ImageView) this.findViewById(R.id.nadl_item_iv);
		mScan = (TextView) this.findViewById(R.id.dlna_scan);
		mExplain = (ImageView) this.findViewById(R.id.dlna_explain);

		mAppName = getResources().getString(R.string.app_name);

		list.setAdapter(adapter);
		mExplain.setOnClickListener(this);
		list.setOnItemClickListener(this);
		mRlLocal.setOnClickListener(this);
		mScan.setOnClickListener(this);
		BaseApplication app = (BaseApplication) getApplication();
		// When no helper exists yet, resetDLNA is called once and mDlnaHelper stays null here; it
		// is filled later by OnRefreshDlnaTvView or the scan button.
		mDlnaHelper = ((BaseApplication) getApplication()).getDlnaHelper();

		// 如果没有检测出来就直接重置dlna一次，这里只重置一次
		if (mDlnaHelper == null) {
			app.resetDLNA();
		}

		app.setOnRefreshDlna(this);
		mCurPos = SharePreferenceUtils.getDlnaPostion(getApplicationContext());
		// A saved 100 means the local entry was chosen last time, so its check is shown.
		if (mCurPos == 100)
			mLocalIv.setVisibility(View.VISIBLE);
		if (mDlnaHelper != null && mDlnaHelper.getAllDevices() != null) {
			// A filtered copy is kept, so the adapter works on its own list.
			devices = getAppNameDlna(mDlnaHelper.getAllDevices());
		}
	}

	@Override
	protected void onResume() {
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);

		super.onResume();
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);

		super.onPause();
	}

	@Override
	protected void onDestroy() {
		((BaseApplication) getApplication()).setOnRefreshDlna(null);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nadl_tv_local:
			// Setting 100 before notifying makes getView hide every row's check.
			mCurPos = 100;
			adapter.notifyDataSetChanged();
			mLocalIv.setVisibility(View.VISIBLE);
			if (mDlnaHelper != null) {
				// A null device is what this activity passes to select local playback.
				mDlnaHelper.selectDevice(null);
			}
			SharePreferenceUtils.putDlnaPostion(getApplicationContext(), 100);
			Toast.makeText(getApplicationContext(), R.string.dlna_moble,
					Toast.LENGTH_SHORT).show();
			finish();
			break;
		case R.id.dlna_scan:
			mCurTime = System.currentTimeMillis();
			// Scans are throttled: with mOldTime starting at 0 the first click passes, then a
			// click 2000 ms after an accepted one is ignored and one 3500 ms after passes.
			if (mCurTime - mOldTime > 3000) {
				BaseApplication app = (BaseApplication) getApplication();
				app.resetDLNA();
				mDlnaHelper = app.getDlnaHelper();
				mOldTime = mCurTime;
				Toast.makeText(getApplicationContext(), R.string.dlna_start,
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.dlna_explain:
			startActivity(new Intent(BaseApplication.getContext(),
					DlnaExplain.class));
			break;
		}

	}

	private long mOldTime = 0;
	private long mCurTime;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Clicks do nothing while no helper is available.
		if (mDlnaHelper != null) {
			Toast.makeText(getApplicationContext(), R.string.dlna_tv,
					Toast.LENGTH_SHORT).show();
			org.cybergarage.upnp.Device mSelectedDevice = (org.cybergarage.upnp.Device) parent
					.getItemAtPosition(position);
			mDlnaHelper.selectDevice(mSelectedDevice);
			mCurPos = position;
			adapter.notifyDataSetChanged();
			mLocalIv.setVisibility(View.INVISIBLE);
			// The list index is stored, not the device; on the next onCreate the row at that same
			// index gets the check, whatever device is there then.
			SharePreferenceUtils.putDlnaPostion(getApplicationContext(),
					position);
			finish();
		}
	}

	private List<org.cybergarage.upnp.Device> getAppNameDlna(
			List<org.cybergarage.upnp.Device> devices) {
		List<org.cybergarage.upnp.Device> mDevices = new ArrayList<org.cybergarage.upnp.Device>();
		// The helper's own list is passed in, and its discovery threads change it under this lock.
		synchronized (devices) {
			for (Device device : devices) {
				// The match is case-sensitive String.contains, so a device is kept only if
				// mAppName appears exactly in its friendly name.
				if (device.getFriendlyName().contains(mAppName)) {
					mDevices.add(device);
				}
			}
		}
		return mDevices;
	}

	private static final int Handler_REFRESH = 1;
	private BaseAdapter adapter = new BaseAdapter() {

		@Override
		public View getView(int pos, View view, ViewGroup arg2) {
			ViewHolder viewHolder;
			// Rows are recycled; the ViewHolder in the tag saves looking the child views up again.
			if (view == null) {
				LayoutInflater myinflater = (LayoutInflater) DlnaActivity.this
						.getApplicationContext().getSystemService(
								Context.LAYOUT_INFLATER_SERVICE);
				view = myinflater.inflate(R.layout.nadl_item_layout, null);
				viewHolder = new ViewHolder();
				viewHolder.itemName = (TextView) view
						.findViewById(R.id.nadl_tv_list_item);
				viewHolder.iv = (ImageView) view
						.findViewById(R.id.nadl_list_item_iv);
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}
			Device device = (Device) getItem(pos);
			viewHolder.itemName.setText(device.getFriendlyName());
			// With 100 no device row shows a check; otherwise only the row at mCurPos does.
			if (mCurPos == 100) {
				viewHolder.iv.setVisibility(View.GONE);
			} else {
				if (pos == mCurPos) {
					viewHolder.iv.setVisibility(View.VISIBLE);
				} else {
					viewHolder.iv.setVisibility(View.GONE);
				}
			}
			return view;
		}

		@Override
		public long getItemId(int position) {
			// Every id is 0; item clicks use the position instead.
			return 0;
		}

		@Override
		public Object getItem(int pos) {
			return devices.get(pos);
		}

		@Override
		public int getCount() {
			return devices.size();
		}

		class ViewHolder {
			private ImageView iv;
			private TextView itemName;
		}
	};

	@Override
	public void OnRefreshDlnaTvView(final List<Device> devices,
			final DlnaHelper dlnaHelper) {
		// The list and views change only on the UI thread, so the adapter never sees the list
		// change between its calls.
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (DlnaActivity.this.devices != null) {
					// getAppNameDlna always returns a new list, so clearing here empties only the
					// activity's own copy.
					DlnaActivity.this.devices.clear();
				}
				DlnaActivity.this.devices = getAppNameDlna(devices);
				// After a refresh the check moves to the local entry.
				mCurPos = 100;
				mDlnaHelper = dlnaHelper;
				mLocalIv.setVisibility(View.VISIBLE);
				adapter.notifyDataSetChanged();
			}
		});

	}

}
