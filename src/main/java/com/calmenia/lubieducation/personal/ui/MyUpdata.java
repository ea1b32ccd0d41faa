/*
 * Runs a one-field edit screen that the caller sets up through intent extras: "code" picks the
 * field, "context" gives its current value, and "from", "zj_lx" and other extras decide where and
 * how the result goes. onCreate calls init, which binds the views and installs a text watcher,
 * then codeData, which sets the title, action label, input limits and prefill for that code.
 * Tapping the action runs onClick, which checks the text and usually hands it back through
 * setResult with "flagEdit" and a "stringFlag" naming the field; the domicile and birthplace cases
 * open MyBasicInformation directly instead. The fields code, certificateParts and editContent are
 * shared by setup, save and the network callback, which for key 165 updates the cached user info
 * and the local table.
 */
package com.calmenia.lubieducation.personal.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.db.sqlite.DbUtils;
import com.android.pc.ioc.db.table.Table;
import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.personal.bean.PersonalUserInfo;
import com.calmenia.lubieducation.utils.EmojiFilter;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.google.gson.reflect.TypeToken;

import java.text.DecimalFormat;
import java.util.LinkedHashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements OnClickListener so that one onClick handles the clear icon, the back arrow and the
 * title-bar action, telling them apart by view id.
 */
public class MyUpdata extends BaseActivity implements View.OnClickListener {
    private TextView tv_titleComplete, tv_titleName;
    private EditText edit_content;
    private ImageView img_back;
    private ImageView image_del_edit;
    /**
     * Set in onCreate and read only by the key 165 branch of callBackSwitch, which runs an update
     * statement through it.
     */
    private DbUtils dbUtils;
    /**
     * Helper text view that every setup method in codeData hides, so it is never visible once a
     * known code has been handled.
     */
    private TextView text;
    /**
     * Name of the calling screen, taken from the "from" extra and left null when that extra is
     * absent. Only the name and certificate save branches read it, to pick the Intent class and,
     * for the name, the result code.
     */
    private String mrFrom;

    /**
     * Parts of the "context" extra split on ",--" by setCodeData. Index 0 is shown in the name
     * field, and index 1 is read as the certificate type by the certificate request and by its
     * callback. It is assigned nowhere else, so it stays null unless the name setup ran with a
     * non-null context.
     */
    private String[] certificateParts;

    /**
     * Certificate type label from the "zj_lx" extra. It picks which Tools.T_String format check
     * the certificate save applies; any other value, null included, skips the check.
     */
    private String zj_lx;

    /**
     * Field selector from the "code" extra, or -1 when the extra is absent. A value outside 1 to
     * 36 falls to the default branches, so no title or prefill is set and tapping the action does
     * nothing.
     */
    private int code; 

    /**
     * Trimmed text captured when the action is tapped. The name, certificate and address branches
     * test it, and the 165 callback writes it to the database.
     */
    private String editContent;

    /**
     * Values the caller passes in "code". Each one selects a title and prefill path in codeData
     * and a save branch in onClick. Codes 6 to 36 are also sent back as text in "stringFlag".
     */
    public static final int UPDATA_NAME = 1;
    public static final int UPDATA_CERTIFICATE_NUMBER = 2;
    public static final int UPDATA_DOMICILE = 3;
    public static final int UPDATA_BIRTH_ADDRESS = 4;
    public static final int BEGIN_TIME = 5;

    public static final int SCHOOL_NAME = 6;
    public static final int YUAN_NAME = 7;
    public static final int ZHUAN_NAME = 8;
    public static final int CLASS_NAME = 9;
    public static final int CLASS_NUM = 10;
    public static final int POSITION_NAME = 11;
    public static final int LEVEL_NAME = 12;
    public static final int ADDRESS_NEME = 13;
    public static final int NO_BEGIN_TIME = 14;
    public static final int NO_ASCHOOL_NAME = 15;
    public static final int NO_YUAN_NEME = 16;
    public static final int NO_ZHUAN_NAME = 17;
    public static final int NO_GROUP_NEME = 18;
    public static final int NO_WORK_NUM = 19;
    public static final int NO_DESTION_NEME = 20;
    public static final int NO_POSITION_NEME = 21;
    public static final int NO_JOB_NEME = 22;
    public static final int NO_JOB_LEVEL = 23;
    public static final int NO_ADDRESS = 24;
    public static final int NO_ADDRESS_NEME = 25;
    public static final int HARVEST_ONE = 26;
    public static final int HARVEST_TWO = 27;
    public static final int HARVEST_THREE = 28;
    public static final int HARVEST_FOUE = 29;
    public static final int HARVEST_FIVE = 30;

    /**
     * Trade listing fields. TRADE_SELL_PRICE is the only one that changes the keyboard and gets
     * live number formatting. TRADE_SELL_TITLE is the only one with the 15-character limit and the
     * near-limit toast.
     */
    public static final int TRADE_SELL_TITLE = 31;
    public static final int TRADE_SELL_PRICE = 32;
    public static final int TRADE_SELL_SORT = 33;
    public static final int TRADE_SELL_OLD= 34;
    public static final int TRADE_SELL_SCHOOL = 35;
    public static final int TRADE_SELL_ADDRESS = 36;

    /**
     * init must run before codeData. codeData writes into the views that init looks up, and the
     * watcher added in init has to be in place so that prefilled text makes the clear icon appear.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_send_verify);

        dbUtils = DB.getDbUtils(0);
        init();
        codeData();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Reads code and zj_lx, looks up the views, gives three of them this activity as click
     * listener and installs the text watcher. The clear icon starts hidden, and only the watcher
     * shows it once the field has text.
     */
    private void init() {
        zj_lx = getIntent().getStringExtra("zj_lx");
        code = getIntent().getIntExtra("code", -1);
        image_del_edit = (ImageView) findViewById(R.id.image_del_edit);
        img_back = (ImageView) findViewById(R.id.img_back);
        tv_titleName = (TextView) findViewById(R.id.tv_titleName);
        tv_titleComplete = (TextView) findViewById(R.id.tv_titleComplete);
        edit_content = (EditText) findViewById(R.id.edit_content);
        img_back.setOnClickListener(this);
        tv_titleComplete.setOnClickListener(this);
        image_del_edit.setOnClickListener(this);
        text = (TextView) findViewById(R.id.text);
        image_del_edit.setVisibility(View.GONE);
        // Opens the soft keyboard for edit_content 500 ms after setup. The task runs on the
        // Timer's own background thread, not the UI thread.
        Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager)edit_content.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(edit_content, 0);
			}
		}, 500);
		// Keeps the clear icon in step with the field, and for the price field removes a second
		// decimal point and regroups the digits. Its own setText calls fire the watcher again,
		// which is why afterTextChanged guards itself with isChanged.
		edit_content.addTextChangedListener(new TextWatcher() {

    		// True while afterTextChanged is rewriting the field, so the nested watcher call made
    		// by its setText returns at once instead of formatting a second time.
    		private boolean isChanged = false;
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Drops a newly typed second point. For "1.5." the text before the last character
				// already holds a point, so the field becomes "1.5". A single trailing point, as
				// in "12.", is kept so the decimals can follow.
				if(code==TRADE_SELL_PRICE){
					String str1  = s.toString();
					if(s.toString().endsWith(".")&&
					   s.toString().substring(0, s.length()-1).contains(".")){
						edit_content.setText(s.toString().substring(0, s.length()-1));
					}
				}
				// Runs for every field type. After the clear icon empties the field, this branch
				// hides the icon again.
				if(s.length()>0)
					image_del_edit.setVisibility(View.VISIBLE);
				else
					image_del_edit.setVisibility(View.GONE);
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// For the title field this warns once the text already holds 14 or more characters
				// before an edit, that is as the 15th or a later one is typed. It only shows a
				// toast; the hard limit is checked in onClick.
				if(s.length() >= 14 && getIntent().getIntExtra("code", -1)==TRADE_SELL_TITLE)
					 Toast.makeText(MyUpdata.this, R.string.trade_maxlength_15, Toast.LENGTH_SHORT).show();
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Formatting runs only for the price field and only while the text is at most 20
				// characters long. Longer text is left exactly as typed.
				if(code==TRADE_SELL_PRICE&& s.toString().length() <= 20){
					if (isChanged) {
		                return;
		            }
					// Commas are the grouping marks added by an earlier pass, so they are removed
					// before parsing. Typing 5 after "1,234" gives "1,2345", which becomes "12345"
					// here and is regrouped to "12,345" below.
					String orStr = edit_content.getText().toString();
					if(orStr.contains(",")){
						orStr = orStr.replace(",", "");
					}
					
		            // Set before any setText so the re-entrant watcher call returns early. It is
		            // reset at the end of this pass.
		            isChanged = true;
		          
					// A trailing point is written back as it is, because formatting "12." as a
					// number would drop the point. Any commas already in the text stay, and the
					// cursor is moved back to the end.
					if(s.toString().endsWith(".")){
						edit_content.setText(s.toString());
						if(s.toString().length() <= 20)
						edit_content.setSelection(edit_content.getText().toString().length());
					}else {
					if(orStr.length()>0){
					    // Groups thousands and keeps at most two decimals, as many as were typed,
					    // zeros included. Examples: 1234567 shows as "1,234,567", 1234.567 shows
					    // as "1,234.57", and 1.0 stays "1.0" so that 1.05 can be typed. The cursor
					    // is then moved to the end of the new text.
					    DecimalFormat dec = new DecimalFormat("###,###.##"); 
					    if(orStr.contains("."))
					    	dec.setMinimumFractionDigits(Math.min(2, orStr.length() - orStr.indexOf(".") - 1));
						 // The key listener allows only digits and points, and onTextChanged
						 // removes a second point, so the text reaching parseDouble is a plain
						 // decimal such as "1234.5".
						 double nuber = Double.parseDouble(orStr);
                       String str = dec.format(nuber);
                       edit_content.setText(str);
                       edit_content.setSelection(str.length());
					}
					}
					isChanged = false;
				
				}
			}
		});
    }

    // 根据 code 设置标题与内容
    private void codeData() {
        // Reads code again, as init did, so both methods see the same value. "context" carries the
        // field's current value for the prefill.
        code = getIntent().getIntExtra("code", -1);
        String context = getIntent().getStringExtra("context");
        // mrFrom is only assigned when the extra exists and otherwise keeps its default of null.
        if (getIntent().hasExtra("from"))
            mrFrom = getIntent().getStringExtra("from");
        // Each case sets the title, action label and prefill. Only the name, certificate and price
        // cases also change the length limit or the keyboard.
        switch (code) {
            case UPDATA_NAME:
                setCodeData("姓名", context);
                break;
            case UPDATA_CERTIFICATE_NUMBER:
                setCertificatCode("证件号码", context, getIntent().getStringExtra("CertificateNumber"));
                break;
            case UPDATA_DOMICILE:
                liveAddress("居住地", context, UPDATA_BIRTH_ADDRESS);
                break;
            case UPDATA_BIRTH_ADDRESS:
                liveAddress("出生地", context, BEGIN_TIME);
                break;
            // liveAddress runs after setData, so the title and button label shown are the ones
            // liveAddress sets. Both calls write the same context into the field.
            case BEGIN_TIME:
            	setData("开始时间", context);
            	liveAddress("出生地", context, BEGIN_TIME);
            	break;
            case SCHOOL_NAME:
                setData("学校名称", context);
                break;
            case YUAN_NAME:
                setData("院系名称", context);
                break;
            case ZHUAN_NAME:
                setData("专业名称", context);
                break;
            case CLASS_NAME:
                setData("班级名称", context);
                break;
            case CLASS_NUM:
                setData("学号", context);
                break;
            case POSITION_NAME:
                setData("职位名称", context);
                break;
            case LEVEL_NAME:
                setData("学历学位", context);
                break;
            case ADDRESS_NEME:
                setData("所在地区", context);
                break;
            case NO_BEGIN_TIME:
            	setData("开始时间", context);
                break;
            case NO_ASCHOOL_NAME:
            	setData("单位名称", context);
                break;
            case NO_YUAN_NEME:
            	setData("部门名称", context);
            	break;
            case NO_ZHUAN_NAME:
            	setData("科室名称", context);
            	break;
            case NO_GROUP_NEME:
            	setData("小组名称", context);
            	break;
            case NO_WORK_NUM:
            	setData("工号", context);
            	break;
            case NO_DESTION_NEME:
            	setData("行业方向", context);
            	break;
            case NO_POSITION_NEME:
            	setData("岗位名称", context);
            	break;
            case NO_JOB_NEME:
            	setData("职务", context);
            	break;
            case NO_JOB_LEVEL:
            	setData("职称级别", context);
            	break;
            case NO_ADDRESS:
            	setData("所在地区", context);
             	break;
            case NO_ADDRESS_NEME:
            	setData("详细地址", context);
            	break;
            case HARVEST_ONE:
            	setData("授予单位", context);
            	break;
            case HARVEST_TWO:
            	setData("授予时间", context);
            	break;
            case HARVEST_THREE:
            	setData("名称", context);
            	break;
            case HARVEST_FOUE:
             	setData("级别", context);
            	break;
            case HARVEST_FIVE:
              	setData("排名", context);
             	break;
            case TRADE_SELL_TITLE:
              	setData("标题", context);
             	break;
            case TRADE_SELL_PRICE:
            	// The phone keyboard offers digits and a point. The DigitsKeyListener then limits
            	// accepted characters to 0 to 9 and '.', which keeps the text parseable by the
            	// watcher.
            	edit_content.setInputType(InputType.TYPE_CLASS_PHONE);
            	edit_content.setKeyListener(DigitsKeyListener
						.getInstance("0123456789."));
              	setData("商品价格", context);
             	break;
            case TRADE_SELL_SORT:
              	setData("商品类别", context);
             	break;
            case TRADE_SELL_OLD:
              	setData("成色", context);
             	break;
            case TRADE_SELL_SCHOOL:
              	setData("学校", context);
             	break;
            case TRADE_SELL_ADDRESS:
              	setData("地址", context);
             	break;
            default:
                break;
        }
        // Puts the cursor after any prefilled text so that typing appends to it. Empty text needs
        // no move and is skipped.
        if (!TextUtils.isEmpty(edit_content.getText().toString()))
            edit_content.setSelection(edit_content.getText().toString().length());
    }

    /* 修改姓名导航标题内容操作 */
    private void setCodeData(String titleName, String flagContext) {
        edit_content.setFilters(new InputFilter[] { new InputFilter.LengthFilter(15) });
        tv_titleName.setText(titleName);
        tv_titleComplete.setVisibility(View.VISIBLE);
        tv_titleComplete.setText("保存");
        text.setVisibility(View.GONE);
        try {
            certificateParts = flagContext.split(",--");
        } catch (Exception e) {
        }

        if (certificateParts != null && !certificateParts[0].equals("null"))
            edit_content.setText(certificateParts[0]);
    }

    /* 证件号码 */
    private void setCertificatCode(String titleName, String flagContext, String certificateNumber) {
        edit_content.setFilters(new InputFilter[] { new InputFilter.LengthFilter(18) });
        tv_titleName.setText(titleName);
        tv_titleComplete.setVisibility(View.VISIBLE);
        tv_titleComplete.setText("保存");
        text.setVisibility(View.GONE);
        if (certificateNumber != null)
            edit_content.setText(certificateNumber);
    }

    /* 居住地出生地公共部分 */
    private void liveAddress(String titleName, String flagContext, int from) {
        tv_titleName.setText(titleName);
        tv_titleComplete.setVisibility(View.VISIBLE);
        tv_titleComplete.setText("保存");
        text.setVisibility(View.GONE);
        switch (from) {
        case UPDATA_BIRTH_ADDRESS:
            edit_content.setText(flagContext);
            break;
        case BEGIN_TIME:
            edit_content.setText(flagContext);
            break;

        }
    }

    /* 其他字段公共部分 */
    private void setData(String titleName, String flagContext) {
        tv_titleName.setText(titleName);
        tv_titleComplete.setVisibility(View.VISIBLE);
        tv_titleComplete.setText("完成");
        text.setVisibility(View.GONE);
        edit_content.setText(flagContext);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.image_del_edit:
            // The watcher sees the empty text and hides this icon again.
            edit_content.setText("");
            break;
        case R.id.img_back:
            // No result is set on this path, so the caller receives no edited value.
            AppActivityManager.getAppActivityManager().finishActivity();;
            break;
        case R.id.tv_titleComplete:
            // Trimmed copy used by the name, certificate and address checks. The values sent back
            // in "flagEdit" are still read from the untrimmed field.
            editContent = edit_content.getText().toString().trim();
            switch (code) {
            case UPDATA_NAME:
                // 修改姓名
                if (!TextUtils.isEmpty(editContent)) {
                    if (EmojiFilter.containsEmoji(editContent)) {
                        if ("IdentityAuthenticationActivity".equals(mrFrom)) {
                            Intent intent = new Intent(this, IdentityAuthenticationActivity.class);
                            intent.putExtra("flagEdit", edit_content.getText().toString());
                            setResult(1, intent);
                            AppActivityManager.getAppActivityManager().finishActivity();;
                        } else if ("MyBasicInformation".equals(mrFrom)) {
                            Intent intent = new Intent(this, MyBasicInformation.class);
                            intent.putExtra("flagEdit", edit_content.getText().toString());
                            setResult(3, intent);
                            AppActivityManager.getAppActivityManager().finishActivity();;
                        } else if ("MyInfo".equals(mrFrom)) {
                            Intent intent = new Intent(this, MyInfo.class);
                            intent.putExtra("flagEdit", edit_content.getText().toString());
                            setResult(3, intent);
                            AppActivityManager.getAppActivityManager().finishActivity();;
                        } else {
                            httpUpdataName(EmojiFilter.filterEmoji(editContent));
                        }

                    } else {
                        Toast.makeText(this, getString(R.string.personal_personalhobby_ahts),
                                Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(this, R.string.personal_neirong_no_kong, Toast.LENGTH_SHORT).show();
                }
                break;
            case UPDATA_CERTIFICATE_NUMBER:
                // 证件号码
                if (!TextUtils.isEmpty(editContent)) {
            	    // The reply is built once, before the type check. Its class only names a
            	    // component inside the returned data, because setResult hands the Intent back
            	    // to whichever activity started this one for a result. It carries stringFlag
            	    // "5" and the untrimmed text, and goes back with result code 2.
            	    Intent intent;
                	if ("IdentityAuthenticationActivity".equals(mrFrom)) {
                        intent = new Intent(this, IdentityAuthenticationActivity.class);
                    } else if ("MyBasicInformation".equals(mrFrom)) {
                        intent = new Intent(this, MyBasicInformation.class);
                    } else {
                        intent = new Intent(this, MyInfo.class);
                    }

                    intent.putExtra("stringFlag", "5");
                    intent.putExtra("flagEdit", edit_content.getText().toString());

	                // Known types get their own Tools.T_String check: 身份证 uses isIdCard, 护照 uses
	                // ishzCard and 港澳身份证 uses gaIdCard. A failed check shows a toast and keeps the
	                // screen open. Any other type returns the text unchecked.
	                if ("身份证".equals(zj_lx)) {
	                	if(Tools.T_String.isIdCard(editContent)){
	                		setResult(2, intent);
		                    AppActivityManager.getAppActivityManager().finishActivity();;
	                	} else {
	                		Toast.makeText(mContext, "证件格式不正确", Toast.LENGTH_SHORT).show();
	                	}
	                } else if ("护照".equals(zj_lx)) {
	                	if(Tools.T_String.ishzCard(editContent)){
	                		setResult(2, intent);
		                    AppActivityManager.getAppActivityManager().finishActivity();;
	                	} else {
	                		Toast.makeText(mContext, "证件格式不正确", Toast.LENGTH_SHORT).show();
	                	}
	                } else if ("港澳身份证".equals(zj_lx)) {
	                	if(Tools.T_String.gaIdCard(editContent)){
	                		setResult(2, intent);
		                    AppActivityManager.getAppActivityManager().finishActivity();;
	                	} else {
	                		Toast.makeText(mContext, "证件格式不正确", Toast.LENGTH_SHORT).show();
	                	}
	                } 
	                else {
	                	setResult(2, intent);
	                    AppActivityManager.getAppActivityManager().finishActivity();;
	                }
                } else {
                    Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show();
                }
                break;
            // Instead of returning a result, this starts MyBasicInformation with a bundle holding
            // fromflag "live", the trimmed text and the other profile extras copied from the
            // launching intent. getIntent().getExtras() is used directly, so the caller must have
            // passed extras.
            case UPDATA_DOMICILE:
                if (!TextUtils.isEmpty(editContent)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("fromflag", "live");
                    bundle.putString("editContent", editContent);
                    bundle.putString("isStudent", getIntent().getExtras().getString("isStudent"));
                    bundle.putString("sex", getIntent().getExtras().getString("sex"));
                    bundle.putString("brithday", getIntent().getExtras().getString("brithday"));
                    bundle.putString("politicalStatus", getIntent().getExtras().getString("politicalStatus"));
                    bundle.putString("ismarry", getIntent().getExtras().getString("ismarry"));
                    bundle.putString("nation", getIntent().getExtras().getString("nation"));
                    bundle.putString("highestEducation", getIntent().getExtras().getString("highestEducation"));
                    Tools.T_Intent.startActivity(mContext, MyBasicInformation.class, bundle);
                    AppActivityManager.getAppActivityManager().finishActivity();;
                } else {
                    Toast.makeText(this, R.string.personal_neirong_no_kong, Toast.LENGTH_SHORT).show();
                }
                break;
            // Same as the domicile case, with fromflag "brith" and one more copied extra,
            // liveAreaCode.
            case UPDATA_BIRTH_ADDRESS:
                if (!TextUtils.isEmpty(editContent)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("fromflag", "brith");
                    bundle.putString("editContent", editContent);
                    bundle.putString("isStudent", getIntent().getExtras().getString("isStudent"));
                    bundle.putString("sex", getIntent().getExtras().getString("sex"));
                    bundle.putString("brithday", getIntent().getExtras().getString("brithday"));
                    bundle.putString("politicalStatus", getIntent().getExtras().getString("politicalStatus"));
                    bundle.putString("ismarry", getIntent().getExtras().getString("ismarry"));
                    bundle.putString("nation", getIntent().getExtras().getString("nation"));
                    bundle.putString("highestEducation", getIntent().getExtras().getString("highestEducation"));
                    bundle.putString("liveAreaCode", getIntent().getExtras().getString("liveAreaCode"));
                    Tools.T_Intent.startActivity(mContext, MyBasicInformation.class, bundle);
                    AppActivityManager.getAppActivityManager().finishActivity();;
                } else {
                    Toast.makeText(this, R.string.personal_neirong_no_kong, Toast.LENGTH_SHORT).show();
                }
                break;
            // Replies with result code 1, stringFlag "5" and the untrimmed text, without the empty
            // and length checks that the following cases apply.
            case BEGIN_TIME:
            	//入学时间
            	   Intent intent = new Intent(this, StudyState.class);
                   intent.putExtra("stringFlag", "5");
                   intent.putExtra("flagEdit", edit_content.getText().toString());
                   setResult(1, intent);
                   break;
            case SCHOOL_NAME:
            	   // The empty and too-long checks return early and keep the screen open with the
            	   // text. The same pattern repeats in every text case below. The length limit is
            	   // 30 characters, except the trade title, which is limited to 15.
            	   if(TextUtils.isEmpty(edit_content.getText().toString())){
            		   Toast.makeText(this, "请输入学校名称", Toast.LENGTH_SHORT).show();
            		   return;
            	   }
            	   if(edit_content.getText().toString().length()>30){
            		   Toast.makeText(this, "您输入的学校名称过长", Toast.LENGTH_SHORT).show();
            		   return;
            	   }else{
               //学校名称          
                   Intent i4 = new Intent(this, StudyState.class);
                   i4.putExtra("stringFlag", "6");
                   // flagEdit is the untrimmed field text, so leading or trailing spaces reach the
                   // caller, and a field holding only spaces passes the empty check above.
                   i4.putExtra("flagEdit", edit_content.getText().toString());
                   setResult(1, i4);
            	   }
                   // Reached only after setResult, because both failing checks return before this
                   // point.
                   AppActivityManager.getAppActivityManager().finishActivity();;
                   break;
            case YUAN_NAME:
            	   if(TextUtils.isEmpty(edit_content.getText().toString())){
            		   Toast.makeText(this, "请输入院系名称", Toast.LENGTH_SHORT).show();
            		   return;
            	   }
            	   if(edit_content.getText().toString().length()>30){
            		   Toast.makeText(this, "您输入的院系名称过长", Toast.LENGTH_SHORT).show();
            		   return;
            	   }else{
               //院系名称          
                   Intent i5 = new Intent(this, StudyState.class);
                   i5.putExtra("stringFlag", "7");
                   i5.putExtra("flagEdit", edit_content.getText().toString());
                   setResult(1, i5);
            	   }
                   AppActivityManager.getAppActivityManager().finishActivity();;
                break;
            case ZHUAN_NAME:
            	   if(TextUtils.isEmpty(edit_content.getText().toString())){
            		   Toast.makeText(this, "请输入专业名称", Toast.LENGTH_SHORT).show();
            		   return;
            	   }
            	   if(edit_content.getText().toString().length()>30){
            		   Toast.makeText(this, "您输入的专业名称过长", Toast.LENGTH_SHORT).show();
            		   return;
            	   }else{
               //专业名称          
                   Intent i6 = new Intent(this, StudyState.class);
                   i6.putExtra("stringFlag", "8");
                   i6.putExtra("flagEdit", edit_content.getText().toString());
                   setResult(1, i6);
            	   }
                   AppActivityManager.getAppActivityManager().finishActivity();;
                break;
            case CLASS_NAME:
            	   if(TextUtils.isEmpty(edit_content.getText().toString())){
            		   Toast.makeText(this, "请输入班级名称", Toast.LENGTH_SHORT).show();
            		   return;
            	   }
            	   if(edit_content.getText().toString().length()>30){
            		   Toast.makeText(this, "您输入的班级名称过长", Toast.LENGTH_SHORT).show();
            		   return;
            	   }else{
                   //班级名称          
                   Intent i7 = new Intent(this, StudyState.class);
                   i7.putExtra("stringFlag", "9");
                   i7.putExtra("flagEdit", edit_content.getText().toString());
                   setResult(1, i7);
            	   }
                   AppActivityManager.getAppActivityManager().finishActivity();;
                break;
            case CLASS_NUM:
                if(TextUtils.isEmpty(edit_content.getText().toString())){
             		   Toast.makeText(this, "请输入班号", Toast.LENGTH_SHORT).show();
             		   return;
             	   }
                if(edit_content.getText().toString().length()>30){
                	 Toast.makeText(this, "您输入的班号过长", Toast.LENGTH_SHORT).show();
                	 return;
             	   }else{
                //班号          
                   Intent i8 = new Intent(this, StudyState.class);
                   // "10" is the code of CLASS_NUM, keeping the rule that the flag matches the
                   // case's code.
                   i8.putExtra("stringFlag", "10");
                   i8.putExtra("flagEdit", edit_content.getText().toString());
                   setResult(1, i8);
                   }
                   AppActivityManager.getAppActivityManager().finishActivity();;
                break;
            case POSITION_NAME:
                if(TextUtils.isEmpty(edit_content.getText().toString())){
          		   Toast.makeText(this, "请输入职位名称", Toast.LENGTH_SHORT).show();
          		   return;
          	   }
                if(edit_content.getText().toString().length()>30){
                 Toast.makeText(this, "您输入的职位名称过长", Toast.LENGTH_SHORT).show();
                 return;
          	   }else{
                //职位名称          
                Intent i9 = new Intent(this, StudyState.class);
                i9.putExtra("stringFlag", "11");
                i9.putExtra("flagEdit", edit_content.getText().toString());
                setResult(1, i9);
                }
                AppActivityManager.getAppActivityManager().finishActivity();;
                break;
            case LEVEL_NAME:
                if(TextUtils.isEmpty(edit_content.getText().toString())){
            		   Toast.makeText(this, "请输入学历学位", Toast.LENGTH_SHORT).show();
            		   return;
            	   }
                if(edit_content.getText().toString().length()>30){
                	 Toast.makeText(this, "您输入的学历学位过长", Toast.LENGTH_SHORT).show();
                	 return;
            	   }else{
                //学历
                Intent i10 = new Intent(this, StudyState.class);
                i10.putExtra("stringFlag", "12");
                i10.putExtra("flagEdit", edit_content.getText().toString());
                setResult(1, i10);
                }
                AppActivityManager.getAppActivityManager().finishActivity();;
                break;
            case ADDRESS_NEME:
                if(TextUtils.isEmpty(edit_content.getText().toString())){
	           		  Toast.makeText(this, "请输入所在地区", Toast.LENGTH_SHORT).show();
	           		   return;
	           	   }
                if(edit_content.getText().toString().length()>30){
                	Toast.makeText(this, "您输入的所在地区过长", Toast.LENGTH_SHORT).show();
                	return;
	           	   }else{
                //所在地区
                Intent i11 = new Intent(this, StudyState.class);
                i11.putExtra("stringFlag", "13");
                i11.putExtra("flagEdit", edit_content.getText().toString());
                setResult(1, i11);
                }
                AppActivityManager.getAppActivityManager().finishActivity();;
                break;
            // The work-experience fields, codes 14 to 25, follow the same pattern and also reply
            // in an Intent naming StudyState.
            case NO_BEGIN_TIME:
                if(TextUtils.isEmpty(edit_content.getText().toString())){
              		  Toast.makeText(this, "请输入开始时间", Toast.LENGTH_SHORT).show();
              		   return;
              	   }
                if(edit_content.getText().toString().length()>30){
                	Toast.makeText(this, "您输入的开始时间过长", Toast.LENGTH_SHORT).show();
                	return;
              	   }else{
                //开始时间
                Intent i12 = new Intent(this, StudyState.class);
                i12.putExtra("stringFlag", "14");
                i12.putExtra("flagEdit", edit_content.getText().toString());
                setResult(1, i12);
                }
                AppActivityManager.getAppActivityManager().finishActivity();;
                break;
            case NO_ASCHOOL_NAME:
            	   if(TextUtils.isEmpty(edit_content.getText().toString())){
               		  Toast.makeText(this, "请输入单位名称", Toast.LENGTH_SHORT).show();
               		   return;
               	   }
            	   if(edit_content.getText().toString().length()>30){
            		   Toast.makeText(this, "您输入的单位名称过长", Toast.LENGTH_SHORT).show();
            		   return;
            	   }else{
                //单位
                Intent i13 = new Intent(this, StudyState.class);
                i13.putExtra("stringFlag", "15");
                i13.putExtra("flagEdit", edit_content.getText().toString());
                setResult(1, i13);
                }
                AppActivityManager.getAppActivityManager().finishActivity();;
                break;
            case NO_YUAN_NEME:
                if(TextUtils.isEmpty(edit_content.getText().toString())){
	           		  Toast.makeText(this, "请输入部门名称", Toast.LENGTH_SHORT).show();
	           		   return;
	           	   }
                if(edit_content.getText().toString().length()>30){
                	Toast.makeText(this, "您输入的部门名称过长", Toast.LENGTH_SHORT).show();
                	return;
	           	   }else{
                //部门名称
                Intent i14 = new Intent(this, StudyState.class);
                i14.putExtra("stringFlag", "16");
                i14.putExtra("flagEdit", edit_content.getText().toString());
                setResult(1, i14);
                }
                AppActivityManager.getAppActivityManager().finishActivity();;
                break;
            case NO_ZHUAN_NAME:
                if(TextUtils.isEmpty(edit_content.getText().toString())){
            		  Toast.makeText(this, "请输入科室名称", Toast.LENGTH_SHORT).show();
            		   return;
            	   }
            	   if(edit_content.getText().toString().length()>30){
            		   Toast.makeText(this, "您输入的科室名称过长", Toast.LENGTH_SHORT).show();
            		   return;
            	   }else{
                //科室
                Intent i15 = new Intent(this, StudyState.class);
                i15.putExtra("stringFlag", "17");
                i15.putExtra("flagEdit", edit_content.getText().toString());
                setResult(1, i15);
            	   }
                AppActivityManager.getAppActivityManager().finishActivity();;
                break;
            case NO_GROUP_NEME:
                 if(TextUtils.isEmpty(edit_content.getText().toString())){
            		  Toast.makeText(this, "请输入小组名称", Toast.LENGTH_SHORT).show();
            		   return;
            	   }
            	   if(edit_content.getText().toString().length()>30){
            		   Toast.makeText(this, "您输入的小组名称过长", Toast.LENGTH_SHORT).show();
            		   return;
            	   }else{
                //小组
                Intent i16 = new Intent(this, StudyState.class);
                i16.putExtra("stringFlag", "18");
                i16.putExtra("flagEdit", edit_content.getText().toString());
                setResult(1, i16);
            	   }
                AppActivityManager.getAppActivityManager().finishActivity();;
                break;
            case NO_WORK_NUM:
                if(TextUtils.isEmpty(edit_content.getText().toString())){
            		  Toast.makeText(this, "请输入工号", Toast.LENGTH_SHORT).show();
            		   return;
            	   }
            	   if(edit_content.getText().toString().length()>30){
            		   Toast.makeText(this, "您输入的工号过长", Toast.LENGTH_SHORT).show();
            		   return;
            	   }else{
                //工号
                Intent i17 = new Intent(this, StudyState.class);
                i17.putExtra("stringFlag", "19");
                i17.putExtra("flagEdit", edit_content.getText().toString());
                setResult(1, i17);
            	   }
                AppActivityManager.getAppActivityManager().finishActivity();;
                 break;
            case NO_DESTION_NEME:
                if(TextUtils.isEmpty(edit_content.getText().toString())){
          		  Toast.makeText(this, "请输入行业方向", Toast.LENGTH_SHORT).show();
          		   return;
          	   }
          	   if(edit_content.getText().toString().length()>30){
          		   Toast.makeText(this, "您输入的行业方向过长", Toast.LENGTH_SHORT).show();
          		   return;
          	   }else{
                //行业方向
                Intent i18 = new Intent(this, StudyState.class);
                i18.putExtra("stringFlag", "20");
                i18.putExtra("flagEdit", edit_content.getText().toString());
                setResult(1, i18);
          	   }
                AppActivityManager.getAppActivityManager().finishActivity();;
                 break;
            case NO_POSITION_NEME:
                if(TextUtils.isEmpty(edit_content.getText().toString())){
          		  // From this case on the toasts use string resources instead of inline text. The
          		  // checks and the reply are unchanged.
          		  Toast.makeText(this, R.string.personal_quarters, Toast.LENGTH_SHORT).show();
          		   return;
          	   }
          	   if(edit_content.getText().toString().length()>30){
          		   Toast.makeText(this, R.string.personal_quarters_toolong, Toast.LENGTH_SHORT).show();
          		   return;
          	   }else{
                //岗位
                Intent i19 = new Intent(this, StudyState.class);
                i19.putExtra("stringFlag", "21");
                i19.putExtra("flagEdit", edit_content.getText().toString());
                setResult(1, i19);
          	   }
                AppActivityManager.getAppActivityManager().finishActivity();;
                break;
            case NO_JOB_NEME:
                if(TextUtils.isEmpty(edit_content.getText().toString())){
            		  Toast.makeText(this, R.string.personal_position, Toast.LENGTH_SHORT).show();
            		   return;
            	   }
            	   if(edit_content.getText().toString().length()>30){
            		   Toast.makeText(this, R.string.personal_position_toolong, Toast.LENGTH_SHORT).show();
            		   return;
            	   }else{
                //职务
                Intent i20 = new Intent(this, StudyState.class);
                i20.putExtra("stringFlag", "22");
                i20.putExtra("flagEdit", edit_content.getText().toString());
                setResult(1, i20);
            	   }
                AppActivityManager.getAppActivityManager().finishActivity();;
                 break;
            case NO_JOB_LEVEL:
                if(TextUtils.isEmpty(edit_content.getText().toString())){
          		  Toast.makeText(this, R.string.personal_jobtitle, Toast.LENGTH_SHORT).show();
          		   return;
          	   }
          	   if(edit_content.getText().toString().length()>30){
          		   Toast.makeText(this, R.string.personal_jobtitle_toolong, Toast.LENGTH_SHORT).show();
          		   return;
          	   }else{
                //职称
                Intent i21 = new Intent(this, StudyState.class);
                i21.putExtra("stringFlag", "23");
                i21.putExtra("flagEdit", edit_content.getText().toString());
                setResult(1, i21);
          	   }
                AppActivityManager.getAppActivityManager().finishActivity();;
                 break;
            case NO_ADDRESS:
                if(TextUtils.isEmpty(edit_content.getText().toString())){
             		  Toast.makeText(this, R.string.personal_area, Toast.LENGTH_SHORT).show();
             		   return;
             	   }
             	   if(edit_content.getText().toString().length()>30){
             		   Toast.makeText(this, R.string.personal_area_toolong, Toast.LENGTH_SHORT).show();
             		   return;
             	   }else{
                //地址
                Intent i22 = new Intent(this, StudyState.class);
                i22.putExtra("stringFlag", "24");
                i22.putExtra("flagEdit", edit_content.getText().toString());
                setResult(1, i22);
             	   }
                AppActivityManager.getAppActivityManager().finishActivity();;
                 break;
            case NO_ADDRESS_NEME:
                if(TextUtils.isEmpty(edit_content.getText().toString())){
             		  Toast.makeText(this, R.string.personal_xx_address, Toast.LENGTH_SHORT).show();
             		   return;
             	   }
             	   if(edit_content.getText().toString().length()>30){
             		   Toast.makeText(this, R.string.personal_xx_address_toolong, Toast.LENGTH_SHORT).show();
             		   return;
             	   }else{
                //详细地址
                Intent i23 = new Intent(this, StudyState.class);
                i23.putExtra("stringFlag", "25");
                i23.putExtra("flagEdit", edit_content.getText().toString());
                setResult(1, i23);
            	}
                 AppActivityManager.getAppActivityManager().finishActivity();;
                 break;
            // Award fields, codes 26 to 30, reply in an Intent naming HarvestAdd, still with
            // result code 1 and the code as stringFlag.
            case HARVEST_ONE:
//            	授予单位
            	if(TextUtils.isEmpty(edit_content.getText().toString())){
             		  Toast.makeText(this, R.string.personal_shouyu_danwen, Toast.LENGTH_SHORT).show();
             		   return;
             	   }
             	   if(edit_content.getText().toString().length()>30){
             		   Toast.makeText(this, R.string.personal_shouyu_danwen_toolong, Toast.LENGTH_SHORT).show();
             		   return;
             	   }else{
                Intent i24 = new Intent(this, HarvestAdd.class);
                i24.putExtra("stringFlag", "26");
                i24.putExtra("flagEdit", edit_content.getText().toString());
                setResult(1, i24);
             	   }
                AppActivityManager.getAppActivityManager().finishActivity();;
                 break;
            case HARVEST_TWO:
//            	授予时间
            	if(TextUtils.isEmpty(edit_content.getText().toString())){
             		  Toast.makeText(this, R.string.personal_shouyu_time, Toast.LENGTH_SHORT).show();
             		   return;
             	   }
             	   if(edit_content.getText().toString().length()>30){
             		   Toast.makeText(this, R.string.personal_shouyu_time_toolong, Toast.LENGTH_SHORT).show();
             		   return;
             	   }else{
                Intent i25 = new Intent(this, HarvestAdd.class);
                i25.putExtra("stringFlag", "27");
                i25.putExtra("flagEdit", edit_content.getText().toString());
                setResult(1, i25);
             	   }
                AppActivityManager.getAppActivityManager().finishActivity();;
                 break;
            case HARVEST_THREE:
//            	名称
            	if(TextUtils.isEmpty(edit_content.getText().toString())){
             		  Toast.makeText(this, R.string.personal_mingcheng, Toast.LENGTH_SHORT).show();
             		   return;
             	   }
             	   if(edit_content.getText().toString().length()>30){
             		   Toast.makeText(this, R.string.personal_mingcheng_toolong, Toast.LENGTH_SHORT).show();
             		   return;
             	   }else{
                Intent i26 = new Intent(this, HarvestAdd.class);
                i26.putExtra("stringFlag", "28");
                i26.putExtra("flagEdit", edit_content.getText().toString());
                setResult(1, i26);
             	   }
                AppActivityManager.getAppActivityManager().finishActivity();;
                break;
            case HARVEST_FOUE:
//            	级别
            	if(TextUtils.isEmpty(edit_content.getText().toString())){
             		  Toast.makeText(this, R.string.personal_jibie, Toast.LENGTH_SHORT).show();
             		   return;
             	   }
             	   if(edit_content.getText().toString().length()>30){
             		   Toast.makeText(this, R.string.personal_jibie_toolong, Toast.LENGTH_SHORT).show();
             		   return;
             	   }else{
                Intent i27 = new Intent(this, HarvestAdd.class);
                i27.putExtra("stringFlag", "29");
                i27.putExtra("flagEdit", edit_content.getText().toString());
                setResult(1, i27);
             	   }
                AppActivityManager.getAppActivityManager().finishActivity();;
                 break;
            case HARVEST_FIVE:
//            	排名
            	if(TextUtils.isEmpty(edit_content.getText().toString())){
             		  Toast.makeText(this, R.string.personal_paiming, Toast.LENGTH_SHORT).show();
             		   return;
             	   }
             	   if(edit_content.getText().toString().length()>30){
             		   Toast.makeText(this, R.string.personal_paiming_toolong, Toast.LENGTH_SHORT).show();
             		   return;
             	   }else{
                Intent i28 = new Intent(this, HarvestAdd.class);
                i28.putExtra("stringFlag", "30");
                i28.putExtra("flagEdit", edit_content.getText().toString());
                setResult(1, i28);
             	   }
                AppActivityManager.getAppActivityManager().finishActivity();;
                 break;
            case TRADE_SELL_TITLE:
            	if(TextUtils.isEmpty(edit_content.getText().toString())){
             		  Toast.makeText(this, R.string.personal_biaoti, Toast.LENGTH_SHORT).show();
             		   return;
             	   }
             	   // This is the one 15-character limit, matching the near-limit toast in
             	   // beforeTextChanged. Text of 16 or more characters is rejected here and stays
             	   // in the field.
             	   if(edit_content.getText().toString().length()>15){
             		   Toast.makeText(this, R.string.personal_biaoti_toolong, Toast.LENGTH_SHORT).show();
             		   return;
             	   }else{
                Intent i29 = new Intent(this, HarvestAdd.class);
                i29.putExtra("stringFlag", "31");
                i29.putExtra("flagEdit", edit_content.getText().toString());
                setResult(1, i29);
             	   }
                AppActivityManager.getAppActivityManager().finishActivity();;
                 break;
            case TRADE_SELL_PRICE:
            	if(TextUtils.isEmpty(edit_content.getText().toString())){
             		  Toast.makeText(this, R.string.personal_shangpin, Toast.LENGTH_SHORT).show();
             		   return;
             	   }
             	   // The price may be up to 30 characters here, although the watcher stops
             	   // formatting past 20. flagEdit carries the formatted text with its commas, for
             	   // example "1,234.5".
             	   if(edit_content.getText().toString().length()>30){
             		   Toast.makeText(this, R.string.personal_shangpin_toolong, Toast.LENGTH_SHORT).show();
             		   return;
             	   }else{
                Intent i30 = new Intent(this, HarvestAdd.class);
                i30.putExtra("stringFlag", "32");
                i30.putExtra("flagEdit", edit_content.getText().toString());
                setResult(1, i30);
             	   }
                AppActivityManager.getAppActivityManager().finishActivity();;
                 break;
            case TRADE_SELL_SORT:
            	if(TextUtils.isEmpty(edit_content.getText().toString())){
             		  Toast.makeText(this, R.string.personal_leibei, Toast.LENGTH_SHORT).show();
             		   return;
             	   }
             	   if(edit_content.getText().toString().length()>30){
             		   Toast.makeText(this, R.string.personal_leibei_toolong, Toast.LENGTH_SHORT).show();
             		   return;
             	   }else{
                Intent i31 = new Intent(this, HarvestAdd.class);
                i31.putExtra("stringFlag", "33");
                i31.putExtra("flagEdit", edit_content.getText().toString());
                setResult(1, i31);
             	   }
                AppActivityManager.getAppActivityManager().finishActivity();;
                 break;
            case TRADE_SELL_OLD:
            	if(TextUtils.isEmpty(edit_content.getText().toString())){
             		  Toast.makeText(this, R.string.personal_chengse, Toast.LENGTH_SHORT).show();
             		   return;
             	   }
             	   if(edit_content.getText().toString().length()>30){
             		   Toast.makeText(this, R.string.personal_chengse_toolong, Toast.LENGTH_SHORT).show();
             		   return;
             	   }else{
                Intent i32 = new Intent(this, HarvestAdd.class);
                i32.putExtra("stringFlag", "34");
                i32.putExtra("flagEdit", edit_content.getText().toString());
                setResult(1, i32);
             	   }
                AppActivityManager.getAppActivityManager().finishActivity();;
                 break;
            case TRADE_SELL_SCHOOL:
            	if(TextUtils.isEmpty(edit_content.getText().toString())){
             		  Toast.makeText(this, R.string.personal_school, Toast.LENGTH_SHORT).show();
             		   return;
             	   }
             	   if(edit_content.getText().toString().length()>30){
             		   Toast.makeText(this, R.string.personal_school_toolong, Toast.LENGTH_SHORT).show();
             		   return;
             	   }else{
                Intent i33 = new Intent(this, HarvestAdd.class);
                i33.putExtra("stringFlag", "35");
                i33.putExtra("flagEdit", edit_content.getText().toString());
                setResult(1, i33);
             	   }
                AppActivityManager.getAppActivityManager().finishActivity();;
                 break;
            case TRADE_SELL_ADDRESS:
            	if(TextUtils.isEmpty(edit_content.getText().toString())){
             		  Toast.makeText(this, R.string.personal_address, Toast.LENGTH_SHORT).show();
             		   return;
             	   }
             	   if(edit_content.getText().toString().length()>30){
             		   Toast.makeText(this, R.string.personal_address_toolong, Toast.LENGTH_SHORT).show();
             		   return;
             	   }else{
                Intent i34 = new Intent(this, HarvestAdd.class);
                i34.putExtra("stringFlag", "36");
                i34.putExtra("flagEdit", edit_content.getText().toString());
                setResult(1, i34);
             	   }
                AppActivityManager.getAppActivityManager().finishActivity();;
                 break;
            default:
                break;
            }
            // Ends the outer switch on the action view.
            break;
        default:
            break;
        }
    }

    /**
     * Sends a certificate change. LinkedHashMap keeps the parameters in insertion order. fullName
     * and certificateType come from certificateParts, so setCodeData must already have split a
     * context with at least two parts, or the indexing throws. The key 165 passed to
     * RequestNetBean is the one handled in callBackSwitch.
     */
    private void httpUpdatacertificateNumber(String certificateNumber) {
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        // The user id comes from the app-wide user bean in ThinkCooApp.
        params.put("userId", ThinkCooApp.mUserBean.getUserId());
        params.put("fullName", certificateParts[0]);
        params.put("certificateType", certificateParts[1]);
        params.put("certificateNumber", certificateNumber);
        // The base address is the web node stored under Constant.URL.PERSONAL_PREFIX, followed by
        // the endpoint name.
        String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.PERSONAL_PREFIX) + "updatecertificate.json";
        // The anonymous subclass keeps the generic type BaseResponse<String> available at runtime,
        // which Gson's TypeToken needs in order to parse the reply.
        TypeToken<BaseResponse<String>> type = new TypeToken<BaseResponse<String>>() {
        };
        RequestNetBean httpParams = new RequestNetBean(this, url, params, 165,
                true, 1, type, MyUpdata.class);
        ThinkCooApp.getInstance().get(httpParams);
    }

    private void httpUpdataName(String editContent) {
       
    }

    /* 转义为 SQL 字符串字面量 */
    private static String sqlString(String value) {
        // Doubles each single quote and wraps the result in quotes, so it's becomes 'it''s'. A
        // null value gives the bare keyword NULL, not a quoted string.
        return value == null ? "NULL" : "'" + value.replace("'", "''") + "'";
    }

    /**
     * Routes responses by key. For both keys, statuses 0, -1 and -2 show the server message,
     * status 1 means success, and any other status does nothing.
     */
    @Override
    public void callBackSwitch(BaseResponse<?> responseInfo) {
        int key = responseInfo.getKey();
        switch (key) {

        // Status 1 has no handling for this key; only the message statuses act.
        case 147:
            if (responseInfo.getStatus() == 0) {
                WidgetTools.WT_Toast.showToast(mContext, responseInfo.getMsg(), Toast.LENGTH_SHORT);
            } else if (1 == responseInfo.getStatus()) {

            } else if (-1 == responseInfo.getStatus()) {
                WidgetTools.WT_Toast.showToast(mContext, responseInfo.getMsg(), Toast.LENGTH_SHORT);
            } else if (-2 == responseInfo.getStatus()) {
                WidgetTools.WT_Toast.showToast(mContext, responseInfo.getMsg(), Toast.LENGTH_SHORT);
            }
            break;
        case 165:
            if (responseInfo.getStatus() == 0) {
                WidgetTools.WT_Toast.showToast(mContext, responseInfo.getMsg(), Toast.LENGTH_SHORT);
            } else if (1 == responseInfo.getStatus()) {
                // Success updates the cached PersonalUserInfo, then the stored row, and then
                // closes the screen. The second setCertificateType call overwrites the first, so
                // the cached type ends up as certificateParts[1].
                PersonalUserInfo personalUserInfo = ThinkCooApp.getInstance().getPersonalUserInfo();
                personalUserInfo.setCertificateType(getIntent().getStringExtra("certificateType"));
                personalUserInfo.setCertificateNumber(edit_content.getText().toString().trim());
                personalUserInfo.setCertificateType(certificateParts[1]);
                ThinkCooApp.getInstance().setPersonalUserInfo(personalUserInfo);
                Table table = Table.get(PersonalUserInfo.class);
                // The update is skipped when the table does not exist. Values go through
                // sqlString, and the number stored is editContent, the trimmed text from the last
                // action tap.
                if (dbUtils.tableIsExist(PersonalUserInfo.class))
                    dbUtils.execNonQuery("update " + table.getTableName() + " set " + "certificateNumber = "
                            + sqlString(editContent) + " ,certificateType = " + sqlString(certificateParts[1])
                            + " where userId = " + ThinkCooApp.mUserBean.getUserId());
                AppActivityManager.getAppActivityManager().finishActivity();;
            } else if (-1 == responseInfo.getStatus()) {
                WidgetTools.WT_Toast.showToast(mContext, responseInfo.getMsg(), Toast.LENGTH_SHORT);
            } else if (-2 == responseInfo.getStatus()) {
                WidgetTools.WT_Toast.showToast(mContext, responseInfo.getMsg(), Toast.LENGTH_SHORT);
            }
            break;
        default:
            break;
        }
    }

}
