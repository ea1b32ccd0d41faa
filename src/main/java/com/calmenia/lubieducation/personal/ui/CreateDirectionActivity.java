/*
 * Form screen for creating a course: the user types a name and description, picks a module and
 * then one of that module's keys, and saves. onCreate fetches the module list under request key
 * 10017, and each module's subset data supplies the key choices. Both choices go through
 * action-sheet dialogs that write the selected id into moudleId or keyId. Saving validates the
 * fields and posts the key id, name and description under request key 35; callBackSwitch closes
 * the screen on success or shows the server's message. Choosing a different module clears the
 * previously chosen key.
 */
package com.calmenia.lubieducation.personal.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.db.sqlite.DbUtils;
import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.new_soft_schedule.widget.ActionSheetDialog;
import com.calmenia.lubieducation.personal.bean.ModuleBean;
import com.calmenia.lubieducation.qecharts.bean.CreateCircli;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

public class CreateDirectionActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Text view on the right of the title bar, used as the save button.
	 */
	private TextView view_img_right;
	/**
	 * Module chosen in the first dialog; its subset data is the list offered as keys.
	 */
	private ModuleBean moduleBean;
	private EditText editName;
	private EditText editDesc;
	private TextView textMoudle;
	private TextView textKey;
	private TextView txtTitle;

	/**
	 * Module list from the 10017 reply; null until that reply succeeds.
	 */
	private List<ModuleBean> moduleBeans;
	private List<ModuleBean> keyList;
	private ModuleBean keyBean;
	private String keyId;
	private String moudleId;

	// /////////////数据库//////////

	private DbUtils mDbUtils;
	/* 请求码 */
	private final static int REQUESTCODE_OBJ = 1;
	private final static int REQUESTCODE_KEY = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_create_direct);
		mDbUtils = DB.getDbUtils(0);
		initview();
		httpGetSysmodule();
	}

	private void initview() {
		txtTitle = (TextView) findViewById(R.id.view_title);
		txtTitle.setText(R.string.add_class);
		view_img_right = (TextView) findViewById(R.id.view_img_right);
		view_img_right.setVisibility(View.VISIBLE);
		view_img_right.setText(R.string.class_save);
		view_img_right.setTextColor(getResources().getColor(R.color.black));
		view_img_right.setOnClickListener(this);
		findViewById(R.id.view_img_left).setOnClickListener(this);

		editName = (EditText) findViewById(R.id.editName);
		textMoudle = (TextView) findViewById(R.id.textMoudle);
		textKey = (TextView) findViewById(R.id.textKey);
		editDesc = (EditText) findViewById(R.id.editDesc);

		textMoudle.setOnClickListener(this);
		textKey.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.view_img_left:
			AppActivityManager.getAppActivityManager().finishActivity();
			break;
		case R.id.view_img_right:
			String desc = editDesc.getText().toString().trim();
			String name = editName.getText().toString().trim();
			// Emptiness is checked on trimmed text, and only the first missing item is reported,
			// in the order module, key, description, name.
			if (TextUtils.isEmpty(moudleId) || TextUtils.isEmpty(keyId)
					|| TextUtils.isEmpty(desc) || TextUtils.isEmpty(name)) {
				if (TextUtils.isEmpty(moudleId)) {
					Toast.makeText(CreateDirectionActivity.this,
							getString(R.string.choice_module),
							Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(keyId)) {
					Toast.makeText(CreateDirectionActivity.this,
							getString(R.string.choice_key), Toast.LENGTH_SHORT)
							.show();

				} else if (TextUtils.isEmpty(desc)) {
					Toast.makeText(CreateDirectionActivity.this,
							getString(R.string.soft_task_input_description),
							Toast.LENGTH_SHORT).show();

				} else if (TextUtils.isEmpty(name)) {
					Toast.makeText(CreateDirectionActivity.this,
							getString(R.string.soft_input_groupName),
							Toast.LENGTH_SHORT).show();

				}
			} else {

				// Length limits apply to the untrimmed text, so leading or trailing spaces count
				// toward the 40-character name and 200-character description limits; createGroup
				// also sends the untrimmed text.
				if (editName.getText().toString().length() > 40) {
					Toast.makeText(CreateDirectionActivity.this,
							getString(R.string.limit_group_name),
							Toast.LENGTH_SHORT).show();
				} else if (editDesc.getText().toString().length() > 200) {
					Toast.makeText(CreateDirectionActivity.this,
							getString(R.string.limit_group_desc),
							Toast.LENGTH_SHORT).show();
				} else {
					createGroup();
				}

			}

			break;
		/**
		 * 方向
		 */

		case R.id.textMoudle:
			// If the modules have not arrived yet, a tap re-requests them instead of opening a
			// dialog; the user must tap again after the reply has stored moduleBeans.
			if (moduleBeans != null && moduleBeans.size() > 0)
				showSelectMoudleDialog(0, moduleBeans);
			else {
				httpGetSysmodule();
			}
			break;
		case R.id.textKey:
			// Keys come from the chosen module, so a module must be picked first; a module with no
			// subset data opens nothing.
			if (!TextUtils.isEmpty(moudleId)) {
				keyList = moduleBean.getSubsetData();
				if (keyList != null && keyList.size() > 0) {
					showSelectMoudleDialog(1, keyList);
				}
			} else {
				WidgetTools.WT_Toast.showToast(mContext, getString(R.string.choice_module),
						Toast.LENGTH_SHORT);
			}

			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Joins names with commas and then drops the trailing comma, e.g. A and B build "A,B," and
	 * return "A,B". The list must be non-empty, since deleteCharAt(-1) on an empty builder throws.
	 */
	private String getObjShowString(List<ModuleBean> names) {
		StringBuilder builder = new StringBuilder();
		for (ModuleBean m : names) {
			builder.append(m.getName()).append(",");
		}
		return builder.deleteCharAt(builder.length() - 1).toString();
	}

	/**
	 * Same joining as getObjShowString, but over ids.
	 */
	private String getObjIdString(List<ModuleBean> names) {
		StringBuilder builder = new StringBuilder();
		for (ModuleBean m : names) {
			builder.append(m.getId()).append(",");
		}
		return builder.deleteCharAt(builder.length() - 1).toString();
	}

	/**
	 * 科目方向模块信息
	 */
	private void httpGetSysmodule() {
		// Sends no parameters. The base URL comes from the app's web node map under
		// YINGZI_ALL_MOBILE2, and the reply is parsed as a list of ModuleBean and delivered to
		// callBackSwitch under key 10017.
		LinkedHashMap<String, String> parames = new LinkedHashMap<String, String>();
		String url = ThinkCooApp.getInstance().getWebNodes()
				.get(Constant.URL.YINGZI_ALL_MOBILE2)
				+ "courseOffline/sysmoduleTools.json";
		TypeToken<BaseResponse<List<ModuleBean>>> typeToken = new TypeToken<BaseResponse<List<ModuleBean>>>() {
		};
		RequestNetBean newSoftTask = new RequestNetBean(
				CreateDirectionActivity.this, url, parames, 10017, false, 2,
				typeToken, CreateDirectionActivity.class);
		ThinkCooApp.getInstance().get(newSoftTask);
	}

	/**
	 * Only the key id is sent, as sysId; the module id serves just to narrow the key choices. The
	 * reply arrives in callBackSwitch under key 35.
	 */
	private void createGroup() {
		LinkedHashMap<String, String> parames = new LinkedHashMap<String, String>();
		parames.put("userId", ThinkCooApp.mUserBean.getUserId());
		parames.put("sysId", keyId);
		parames.put("content", editDesc.getText().toString());
		parames.put("courseName", editName.getText().toString());

		String url = ThinkCooApp.getInstance().getWebNodes()
				.get(Constant.URL.YINGZI_ALL_MOBILE2)
				+ "courseOnline/insertCourse.json";
		TypeToken<BaseResponse<CreateCircli>> typeToken = new TypeToken<BaseResponse<CreateCircli>>() {
		};
		RequestNetBean backResponse = new RequestNetBean(
				CreateDirectionActivity.this, url, parames, 35, true, 1,
				typeToken, CreateDirectionActivity.class);
		ThinkCooApp.getInstance().get(backResponse);
	}

	// 显示选择方式Dialog
	private void showSelectMoudleDialog(final int type, List<ModuleBean> tempData) {

		// type 0 means the module list and 1 the key list; it is captured by the click listener so
		// showSelectTypeByType knows which selection to update. The sheet can be cancelled but
		// ignores touches outside it.
		new ActionSheetDialog(CreateDirectionActivity.this).builder()
				.setCancelable(true).setCanceledOnTouchOutside(false)
				.setSheetItems(getSheetItemEntities(tempData), false)
				.addSheetItemClickListener(new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(ActionSheetDialog.SheetItemEntity item) {
						showSelectTypeByType(item, type);
					}
				}).show();
	}

	private void showSelectTypeByType(ActionSheetDialog.SheetItemEntity item, int type) {
		String itemName = item.getItemName();
		if (type == 0) {
			textMoudle.setText(itemName);
			// Compares against the previous module before moudleId is overwritten. A different
			// module invalidates the chosen key, so its id, bean and label are cleared, while
			// re-picking the same module keeps the key.
			if (!TextUtils.equals(moudleId, item.getCode())) {
				keyId = null;
				keyBean = null;
				textKey.setText("");
			}
			moudleId = item.getCode();
			// Looks up the full bean so the key dialog can read its subset data.
			moduleBean = getModuleBean(moduleBeans, moudleId);
		} else {
			textKey.setText(itemName);
			keyId = item.getCode();
			keyBean = getModuleBean(keyList, keyId);
		}
	}

	/**
	 * Linear search returning the first bean whose id equals objId, or null when none matches;
	 * objId must be non-null because equals is called on it.
	 */
	private ModuleBean getModuleBean(List<ModuleBean> moduleBeans, String objId) {
		for (ModuleBean mb : moduleBeans) {
			if (objId.equals(mb.getId())) {
				return mb;
			}
		}
		return null;
	}

	/**
	 * Each bean becomes a sheet item with its name as label and its id as code, which the click
	 * handler reads back through getCode; a null list yields an empty sheet.
	 */
	private LinkedList<ActionSheetDialog.SheetItemEntity> getSheetItemEntities(List<ModuleBean> tempData) {
		LinkedList<ActionSheetDialog.SheetItemEntity> list = new LinkedList<ActionSheetDialog.SheetItemEntity>();
		if (tempData == null)
			return list;
		for (ModuleBean m : tempData) {
			list.add(new ActionSheetDialog.SheetItemEntity(m.getName(), m.getId(), null));
		}
		return list;
	}

	@Override
	public void callBackSwitch(BaseResponse<?> response) {
		// The response is not passed to BaseActivity.callBackSwitch first.
		int key = response.getKey();
		int status = response.getStatus();

		switch (key) {

		case 35:
			// Statuses 0, -1 and -2 each show the server message and keep the form open; only
			// status 1 shows the fixed success toast and closes the screen, and any other status
			// is ignored.
			if (status == 0) {
				WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
			} else if (1 == status) {
				WidgetTools.WT_Toast.showToast(mContext, "课程上传成功，正在审核中!", Toast.LENGTH_LONG);
				AppActivityManager.getAppActivityManager().finishActivity();
			} else if (-1 == status) {
				WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
			} else if (-2 == status) {
				WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
			}
			break;
		case 10017:
			if (1 == status) {
				// The unchecked cast relies on the TypeToken built in httpGetSysmodule; a failed
				// or empty reply leaves any earlier list in place.
				if (response.getData() != null)
					moduleBeans = (List<ModuleBean>) response.getData();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with resumeAnalyze in onResume, bracketing the time the screen is in the
		// foreground.
		ThinkCooApp.getInstance().pauseAnalyze(CreateDirectionActivity.this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		ThinkCooApp.getInstance().resumeAnalyze(CreateDirectionActivity.this);
	}

}
