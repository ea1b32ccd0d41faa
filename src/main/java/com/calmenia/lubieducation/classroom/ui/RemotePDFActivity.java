/*
 * Shows a remote document whose URL and title come from the "imageLinkUrl" and "title" extras,
 * which the static open method can fill. A URL ending in ".pdf", in any letter case, loads online
 * in PDFView; any other URL goes to a system app, with a toast if no app can open it.
 */
package com.calmenia.lubieducation.classroom.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.base.ui.BaseFragmentActivity;
import com.calmenia.lubieducation.common.widget.PDFView;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.WidgetTools;

public class RemotePDFActivity extends BaseFragmentActivity {

	private PDFView pdfView;
	private String linkUrl;
	private String title;
	private RelativeLayout titleLayout;
	ImageView imgBack;
	private TextView tvTitle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_remote_pdf);
		Bundle bd = getIntent().getExtras();
		// Without extras, linkUrl stays null and the extension lookup below throws.
		if (bd != null) {
			linkUrl = bd.getString("imageLinkUrl");
			title = bd.getString("title");
		}

		titleLayout = (RelativeLayout) findViewById(R.id.titleLayout);
		imgBack = (ImageView) findViewById(R.id.imgBack);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText(title);
		imgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppActivityManager.getAppActivityManager().finishActivity();
			}
		});
		pdfView = (PDFView) findViewById(R.id.pdfView);

		String fileType = linkUrl.substring(linkUrl.lastIndexOf("."));
		if (".pdf".equalsIgnoreCase(fileType)) {
			pdfView.loadOnlinePDF(linkUrl);
		} else {
			boolean result = Tools.T_Intent.openFileBySystemApp(this, linkUrl);
			if (!result) {
				WidgetTools.WT_Toast.showToast(mContext,
						getResources().getString(R.string.soft_noApplication), Toast.LENGTH_LONG);

			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Builds the intent with the same extra keys that onCreate reads, so callers need not repeat
	 * the key names.
	 */
	public static void open(Context context, String linkUrl, String title) {
		Intent intent = new Intent(context, RemotePDFActivity.class);
		intent.putExtra("imageLinkUrl", linkUrl);
		intent.putExtra("title", title);
		context.startActivity(intent);
	}

}
