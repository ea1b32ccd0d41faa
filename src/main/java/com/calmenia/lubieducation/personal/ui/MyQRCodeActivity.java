/*
 * Shows the user's QR code with their avatar in the middle and offers a menu to save it as an
 * image. onCreate reads the first PersonalUserInfo row from the local database and builds the
 * views and menu. It then starts a thread that downloads the avatar and posts message 100 to the
 * handler, which calls creatCode on the thread that built the activity. creatCode scales the
 * avatar, or the app logo as a fallback, to 120 px a side, and picks the QR content. cretaeBitmap
 * then draws the code into bmp, with the avatar copied into its center square.
 */
package com.calmenia.lubieducation.personal.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.db.sqlite.DbUtils;
import com.android.pc.ioc.db.sqlite.Selector;
import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.personal.adapter.AboutShardAdapter;
import com.calmenia.lubieducation.personal.bean.AboutShardBean;
import com.calmenia.lubieducation.personal.bean.PersonalUserInfo;
import com.calmenia.lubieducation.trade.view.TradeMenuPopupWindow;
import com.calmenia.lubieducation.utils.FileUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;

public class MyQRCodeActivity extends BaseActivity implements View.OnClickListener {

	private ImageView img_back, image_zx_creat_code, iv_headPortrait,
			iv_titleComplete;
	private TextView tv_titleName, tv_name, ac_about_cacel_butt;
	private TradeMenuPopupWindow mMenuPopupWindow;

	private Dialog dialog;
	/** 菜单datas */
	private ArrayList<AboutShardBean> mlist;
	private String[] names;
	/** 头像背景dialog */
	private GridView ac_about_gridview_shard;
	/** 平台adapter */
	private AboutShardAdapter madapter;

	/** 人物信息 */
	private PersonalUserInfo personalUserInfo;

	private DbUtils mDbUtils;

	/** 二维码缩略图中间头像的宽 */
	private static final int IMAGE_HALFWIDTH = 60;

	/** 头像 */
	private Bitmap mBitmap;
	/**
	 * The rendered QR code; it stays null until creatCode succeeds, and the save menu checks it
	 * before saving.
	 */
	private Bitmap bmp = null;
	/** 保存后图片的本地路径 */
	private String saveLocatCodePathString = "";

	int[] pixels = new int[14400];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_my_qrcode);
		mDbUtils = DB.getDbUtils(0);
		// The first stored row, or null. With null, no avatar is downloaded and no QR content
		// exists, so the image stays empty.
		personalUserInfo = mDbUtils.findFirst(Selector
				.from(PersonalUserInfo.class));
		initview();
		initHeadBitmap();
	}

	// 子线程加载头像，完成后通知handler生成二维码
	private void initHeadBitmap() {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {

				if (personalUserInfo != null) {
					// Written on the worker thread and read by creatCode only after the message
					// below, which orders the two accesses.
					mBitmap = returnBitMap(personalUserInfo.getHeadPortrait());
				}
				// Sent even when the download failed or was skipped, so the code is still
				// generated, using the logo.
				handler.sendEmptyMessage(100);
			}
		});
		thread.start();
	}

	private void initview() {
		tv_titleName = (TextView) findViewById(R.id.tv_titleName);
		img_back = (ImageView) findViewById(R.id.img_back);
		iv_titleComplete = (ImageView) findViewById(R.id.iv_titleComplete);
		iv_titleComplete.setVisibility(View.VISIBLE);
		image_zx_creat_code = (ImageView) findViewById(R.id.image_zx_creat_code);
		tv_titleName.setText(getString(R.string.my_qrcode));
		iv_headPortrait = (ImageView) findViewById(R.id.iv_headPortrait);
		tv_name = (TextView) findViewById(R.id.tv_name);
		img_back.setOnClickListener(this);
		image_zx_creat_code.setOnClickListener(this);
		iv_titleComplete.setOnClickListener(this);
		setPopupWindow();
	}

	/** 设置popupwindow */
	private void setPopupWindow() {
		mMenuPopupWindow = new TradeMenuPopupWindow(this);
		mMenuPopupWindow.setImageVisible(View.GONE);
		mMenuPopupWindow.setSellText(getString(R.string.personal_about_fx));
		mMenuPopupWindow.setBuyText(getString(R.string.trade_save_image));
		mMenuPopupWindow.setCollectText(getString(R.string.my_recommend_users));
		mMenuPopupWindow.getSellLayout().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mMenuPopupWindow.dismiss();
						saveBmp();
						aboutshard();
					}
				});
		mMenuPopupWindow.getBuyteLayout().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mMenuPopupWindow.dismiss();
						// The toast appears only when a code exists and saveBmp returned a path
						// rather than null.
						if (bmp != null && saveBmp() != null) {
							Toast.makeText(MyQRCodeActivity.this, "二维码保存成功",
									Toast.LENGTH_SHORT).show();
						}
					}
				});
		// Only the save entry stays visible; the share and collect entries are hidden, along with
		// the menu image.
		mMenuPopupWindow.getSellLayout().setVisibility(View.GONE);
		mMenuPopupWindow.getCollectLayout().setVisibility(View.GONE);
		mMenuPopupWindow.getCollectLayout().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mMenuPopupWindow.dismiss();
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			AppActivityManager.getAppActivityManager().finishActivity();
			break;
		case R.id.iv_titleComplete:
			mMenuPopupWindow.showAsDropDown(iv_titleComplete);
			break;

		default:
			break;
		}
	}

	/**
	 * Returns the saved path. If saving throws, null is returned.
	 */
	private String saveBmp() {
		try {
			// The same timestamp names the file ("thinkcoo_QrCode_" plus millis) and is passed to
			// refreshMediaStore along with the saved path.
			long time = System.currentTimeMillis();
			StringBuffer filePath = new StringBuffer("thinkcoo");
			filePath.append("_QrCode_");
			filePath.append(time);
			Intent intent = new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			Uri uri = Uri.fromFile(new File(filePath.toString()));
			intent.setData(uri);
			sendBroadcast(intent);

			saveLocatCodePathString = FileUtils.File_Bitmap.saveBitmap(MyQRCodeActivity.this,
					1, ".png", bmp, filePath.toString());
			// 广播通知图片发生改变让系统自动扫描新建图片;
			FileUtils.File_Bitmap.refreshMediaStore(MyQRCodeActivity.this, String.valueOf(time),
					saveLocatCodePathString);
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception while saving becomes null, which the save menu treats as failure and
			// shows no toast.
			return null;
		}

		return saveLocatCodePathString;
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 头像加载完成后生成二维码
			if (msg.what == 100) {
				creatCode();
			}
		}
	};

	public void creatCode() {
		if (mBitmap == null) {
			mBitmap = ((BitmapDrawable) MyQRCodeActivity.this.getResources().getDrawable(
					R.drawable.logo)).getBitmap();
		}
		Matrix m = new Matrix();
		// Scales each side to 2 × IMAGE_HALFWIDTH = 120 px whatever the source shape. For example,
		// a 300×200 avatar gets sx 0.4 and sy 0.6, giving about 120×120.
		float sx = (float) 2 * IMAGE_HALFWIDTH / mBitmap.getWidth();
		float sy = (float) 2 * IMAGE_HALFWIDTH / mBitmap.getHeight();
		m.setScale(sx, sy);// 设置缩放比例
		mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(),
				mBitmap.getHeight(), m, false);
		// The stored QR string is preferred. If it is empty and user info exists, the content
		// falls back to "lubi#", the user id, "#" and the full name.
		String QrCode = personalUserInfo == null ? null : personalUserInfo.getMyQrCode();
		if (personalUserInfo != null && TextUtils.isEmpty(QrCode)) {
			QrCode = "lubi#" + ThinkCooApp.mUserBean.getUserId() + "#"
					+ personalUserInfo.getFullName();
		}
		try {
			// 二维码内容不为空时生成二维码图片
			if (QrCode != null && !"".equals(QrCode)) {
				bmp = cretaeBitmap(QrCode);
			}
		} catch (WriterException e) {
			e.printStackTrace();
		}
		if (bmp != null)
			image_zx_creat_code.setImageBitmap(bmp);
	}

	/**
	 * 
	 * 从网络地址加载图片
	 * 
	 * @param url
	 * @return bitmap
	 */

	public static Bitmap returnBitMap(String url) {

		URL myFileUrl = null;

		Bitmap bitmap = null;

		try {

			myFileUrl = new URL(url);

		} catch (MalformedURLException e) {

			return null;
		}

		HttpURLConnection conn = null;
		InputStream is = null;
		try {

			conn = (HttpURLConnection) myFileUrl
					.openConnection();

			conn.setDoInput(true);
			conn.connect();

			is = conn.getInputStream();

			bitmap = BitmapFactory.decodeStream(is);
		} catch (IOException e) {
			return null;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
		return bitmap;
	}

	/**
	 * Encodes UTF-8 text at 680×680 with a one-module margin and level H, ZXing's highest error
	 * correction, which leaves the most room for the covered center to still decode. Pixels
	 * strictly inside ±60 of the center come from mBitmap, and all others are black or white from
	 * the matrix. With width 680, halfW is 340 and x runs 281 to 399, reading avatar columns 1 to
	 * 119. mBitmap must be the scaled 120 px image from creatCode.
	 */
	public Bitmap cretaeBitmap(String contents) throws WriterException {
		Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
		hints.put(EncodeHintType.MARGIN, 1);
		QRCodeWriter writer = new QRCodeWriter();
		BitMatrix matrix = writer.encode(contents, BarcodeFormat.QR_CODE, 680, 680, hints);// 位图数据矩阵
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int halfW = width / 2;
		int halfH = height / 2;
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				if (x > halfW - IMAGE_HALFWIDTH && x < halfW + IMAGE_HALFWIDTH
						&& y > halfH - IMAGE_HALFWIDTH
						&& y < halfH + IMAGE_HALFWIDTH) {
					// 需要显示图片的区域
					pixels[y * width + x] = mBitmap.getPixel(x - halfW + IMAGE_HALFWIDTH, y
							- halfH + IMAGE_HALFWIDTH);
				} else {
					if (matrix.get(x, y)) {
						pixels[y * width + x] = 0xff000000; // 默认是黑色
					} else {
						pixels[y * width + x] = 0xffffffff; // 默认是白色
					}
				}
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;

	}

	/** 填充底部dialog */
	private void aboutshard() {
		// Opens a full-width dialog listing share platforms, pairing each name from
		// share_platform_names with one of five icons. The name array must not have more than five
		// entries, or ints[i] fails.
		dialog = new Dialog(mContext, R.style.AlertDialogStyle);
		LayoutInflater inflater = LayoutInflater.from(mContext);
		View v = inflater.inflate(R.layout.v_dialog_about_share, null);
		dialog.setContentView(v);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		p.width = WindowManager.LayoutParams.MATCH_PARENT;
		dialogWindow.setAttributes(p);

		dialog.show();
		ac_about_cacel_butt = (TextView) v.findViewById(R.id.ac_about_cacel_butt);
		ac_about_gridview_shard = (GridView) v
				.findViewById(R.id.ac_about_gridview_shard);
		mlist = new ArrayList<AboutShardBean>();
		int[] ints = { R.drawable.weixin, R.drawable.pengyouquan,
				R.drawable.qq, R.drawable.qqkongjina, R.drawable.xinlang };
		names = getResources().getStringArray(R.array.share_platform_names);
		for (int i = 0; i < names.length; i++) {
			AboutShardBean aboutShardBean = new AboutShardBean(ints[i], names[i]);
			mlist.add(aboutShardBean);
		}
		madapter = new AboutShardAdapter(MyQRCodeActivity.this, mlist);
		ac_about_gridview_shard.setAdapter(madapter);
		// 将GridView中的控件去除点击效果
		ac_about_gridview_shard.setSelector(new ColorDrawable(Color.TRANSPARENT));
		ac_about_cacel_butt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		ac_about_gridview_shard.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String imageName = mlist.get(position).getImageName();
			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		AppActivityManager.getAppActivityManager().finishActivity();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with resumeAnalyze in onResume, so each visible period of this screen is reported
		// to the app's analysis hooks.
		ThinkCooApp.getInstance().pauseAnalyze(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		ThinkCooApp.getInstance().resumeAnalyze(this);
	}
}
