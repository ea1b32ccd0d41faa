/*
 * Builds a role-specific personal centre screen and renders the user's QR code with their avatar
 * drawn in its middle. onCreate runs the steps in a fixed order: initData reads the intent extras
 * and the first stored PersonalUserInfo, then initView parses the role code and sets the title,
 * icon and visible menu rows. initHeadBitmap then downloads the avatar on a worker thread and
 * posts message 100 to the main-thread handler, which calls creatCode to draw the QR bitmap. In
 * parallel, isCanApplyProxy sends request key 435, and callBackSwitch finally decides whether the
 * QR menu row is shown.
 */
package com.calmenia.lubieducation.personal.ui;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pc.ioc.db.sqlite.DbUtils;
import com.android.pc.ioc.db.sqlite.Selector;
import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.classroom.ui.MyClassRoomActivity;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.new_soft_schedule.base.ThinkcooLog;
import com.calmenia.lubieducation.personal.bean.PersonalUserInfo;
import com.calmenia.lubieducation.utils.RoleNameCode;
import com.calmenia.lubieducation.utils.Tools;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.welrotor.ui.MyTurtorActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Menu clicks come through onClick. Asynchronous network results arrive through callBackSwitch,
 * which BaseActivity routes back to this instance.
 */
public class RoleOperateActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout cardRe, classroomRe;
    private ImageView image_zx_creat_code, roleIcon;
    /**
     * Holds the finished QR image, written only by creatCode. It stays null if encoding fails.
     */
    private Bitmap bmp = null;
    /**
     * Holds the downloaded avatar, or the logo as a fallback. creatCode replaces it with a 120x120
     * scaled copy, which cretaeBitmap then samples for the centre of the code.
     */
    private Bitmap mBitmap;
    private TextView tv_titleName, textMsg, tvName, tvCard;
    private DbUtils dbUtils;
    private PersonalUserInfo personalUserInfo;
    /**
     * Half-size of the square centre window where the avatar replaces QR modules. Because both
     * bounds are strict, x runs from halfW-59 to halfW+59, which is 119 pixels, and samples avatar
     * columns 1 to 119 of the 120-pixel scaled image.
     */
    private static final int IMAGE_HALFWIDTH = 60;
    private String roleNameCode = "";// 根据角色码确定进入的个人中心
    private String idType = "";
    private RelativeLayout llMyTurtorManage;// 辅导员管理
    private RelativeLayout llMyDirectionManage, llcourseArrangement;// 方向管理，课程安排
    private RelativeLayout llMyTutor, llMyConsultant;// 我的辅导员，指导师
    private RelativeLayout llMyQrcode, llMyRecommendUsers;// 我的二维码,我的推荐人
    private RelativeLayout llBankCard;
    private String certificateNumber = "";// 身份证号码
    private String fullName = "";// 真实姓名

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_role_operate);
        initData();
        initView();
        initHeadBitmap();
        isCanApplyProxy();// 查询是否该用户可以申请代理
    }

    private void initData() {
        // initData must run before initView, because initView parses roleNameCode and shows
        // fullName.
        dbUtils = DB.getDbUtils(0);
        // The roleNameCode extra must be a decimal integer string, because initView passes it
        // straight to Integer.parseInt.
        roleNameCode = getIntent().getStringExtra("roleNameCode");
        idType = getIntent().getStringExtra("idType");
        certificateNumber = getIntent().getStringExtra("certificateNumber");
        fullName = getIntent().getStringExtra("fullName");
        // Takes the first locally stored profile row. This may be null, and both the avatar thread
        // and creatCode check for that.
        personalUserInfo = dbUtils.findFirst(Selector.from(PersonalUserInfo.class));
    }

    /**
     * This handler is created in a field initializer on the UI thread, so handleMessage runs on
     * the main looper. That lets creatCode touch views safely. Message 100 is the only one
     * handled.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 100) {
                creatCode();
            }
        }

        ;
    };

    @SuppressLint("NewApi")
    public void initView() {
        tv_titleName = (TextView) findViewById(R.id.tv_titleName);
        tv_titleName.setText(R.string.mytutor);
        textMsg = (TextView) findViewById(R.id.textMsg);
        tvCard = (TextView) findViewById(R.id.tvCard);
        tvName = (TextView) findViewById(R.id.tvName);
        roleIcon = (ImageView) findViewById(R.id.roleIcon);
        cardRe = (RelativeLayout) findViewById(R.id.cardRe);
        cardRe.setVisibility(View.GONE);
        image_zx_creat_code = (ImageView) findViewById(R.id.image_zx_creat_code);
        classroomRe = (RelativeLayout) findViewById(R.id.classroomRe);
        llMyConsultant = (RelativeLayout) findViewById(R.id.llMyConsultant);
        llcourseArrangement = (RelativeLayout) findViewById(R.id.llcourseArrangement);
        llMyDirectionManage = (RelativeLayout) findViewById(R.id.llMyDirectionManage);
        llMyTurtorManage = (RelativeLayout) findViewById(R.id.llMyTurtorManage);
        llMyQrcode = (RelativeLayout) findViewById(R.id.llMyQrcode);
        llMyRecommendUsers = (RelativeLayout) findViewById(R.id.llMyRecommendUsers);
        llBankCard = (RelativeLayout) findViewById(R.id.llBankCard);
        llMyTutor = (RelativeLayout) findViewById(R.id.llMyTutor);
        llMyDirectionManage.setOnClickListener(this);
        llMyTurtorManage.setOnClickListener(this);
        llMyQrcode.setOnClickListener(this);
        llMyRecommendUsers.setOnClickListener(this);
        llBankCard.setOnClickListener(this);
        llMyConsultant.setOnClickListener(this);
        llMyTutor.setOnClickListener(this);
        llcourseArrangement.setOnClickListener(this);
        classroomRe.setOnClickListener(this);
        llMyTutor.setVisibility(View.GONE);
        classroomRe.setVisibility(View.GONE);
        findViewById(R.id.img_back).setOnClickListener(this);
        // Role codes are parsed to ints so that the two range checks below can compare them
        // numerically. The chain further down compares the raw strings instead.
        int city_center_code = Integer.parseInt(RoleNameCode.CITYCENTER.getValue());//合署
        int strategic_partners_code = Integer.parseInt(RoleNameCode.STRATEGICPARTNERS.getValue());//战略合作
        int headquarters_code = Integer.parseInt(RoleNameCode.HEADQUARTERS.getValue());//总部
        int city_code = Integer.parseInt(RoleNameCode.CITY.getValue());//市分公司
        int head_entrepreneur_code = Integer.parseInt(RoleNameCode.HEADENTREPRENEUR.getValue());
        int entrepreneur_code = Integer.parseInt(RoleNameCode.ENTREPRENEUR.getValue());
        int headquartersAll_code = Integer.parseInt(RoleNameCode.HEADQUARTERS_ALL.getValue());
        int roleNameCodeInt = Integer.parseInt(roleNameCode);
        int suppliersCode = Integer.parseInt(RoleNameCode.SUPPLIERS.getValue());//供应商

        tvName.setText("姓名：" + fullName);
        // The displayed ID is the literal digit 1 followed by the user id, so user id 2345 shows
        // as 12345.
        tvCard.setText("鲁比ID:1" + ThinkCooApp.getUserBean().getUserId());
        //总部
        if (roleNameCodeInt == headquarters_code) {
            tv_titleName.setText(getString(R.string.headquarters));
            roleIcon.setBackground(getDrawable(R.drawable.parter));
            cardRe.setVisibility(View.VISIBLE);
        }
        //市分公司
        if (roleNameCodeInt == city_code) {
            tv_titleName.setText(getString(R.string.city_manage));
            roleIcon.setBackground(getDrawable(R.drawable.parter));
            cardRe.setVisibility(View.VISIBLE);
        }
        //总部创业合伙人
        if (roleNameCodeInt == head_entrepreneur_code) {
            tv_titleName.setText(getString(R.string.headentrepreneur));
            roleIcon.setBackground(getDrawable(R.drawable.parter));
            cardRe.setVisibility(View.VISIBLE);
        }
        //创业合伙人
        if (roleNameCodeInt == entrepreneur_code) {
            tv_titleName.setText(getString(R.string.entrepreneur));
            roleIcon.setBackground(getDrawable(R.drawable.parter));
            cardRe.setVisibility(View.VISIBLE);
        }
        // This is a half-open range: CITYCENTER inclusive up to HEADQUARTERS_ALL exclusive.
        if (roleNameCodeInt >= city_center_code && roleNameCodeInt < headquartersAll_code) {
            tv_titleName.setText(getString(R.string.city_center));
        }
        if (roleNameCodeInt == suppliersCode) {
            tv_titleName.setText(getString(R.string.supplier));
        }
        if (roleNameCodeInt >= strategic_partners_code) {
            tv_titleName.setText(getString(R.string.strategic_partners));
            roleIcon.setBackground(getDrawable(R.drawable.strategicpartners_triangle));
            cardRe.setVisibility(View.VISIBLE);
            classroomRe.setVisibility(View.VISIBLE);
        }
        // This chain runs after the numeric checks, so its title, icon and visibility changes win
        // over them. At most one branch applies, and the final else hides the four management rows
        // for every other role.
        if (RoleNameCode.CONSULTANT.getValue().equals(roleNameCode)) {
            tv_titleName.setText(R.string.my_consulttant);
            textMsg.setText(R.string.my_consulttant_msg);
            llcourseArrangement.setVisibility(View.GONE);
            llMyDirectionManage.setVisibility(View.GONE);
            roleIcon.setBackground(getDrawable(R.drawable.consultant_triangle));
            cardRe.setVisibility(View.VISIBLE);
            llMyTutor.setVisibility(View.GONE);
        } else if (RoleNameCode.LECTURER.getValue().equals(roleNameCode)) {
            tv_titleName.setText(R.string.tutor);
            textMsg.setText(R.string.tutor_msg);
            llMyDirectionManage.setVisibility(View.GONE);
            llMyConsultant.setVisibility(View.GONE);
            roleIcon.setBackground(getDrawable(R.drawable.lecturer_triangle));
            cardRe.setVisibility(View.VISIBLE);
            llMyTutor.setVisibility(View.GONE);
            classroomRe.setVisibility(View.VISIBLE);
        } else if (RoleNameCode.TUTOR.getValue().equals(roleNameCode)) {
            llMyConsultant.setVisibility(View.GONE);
            tv_titleName.setText(R.string.mytutor);
            roleIcon.setBackground(getDrawable(R.drawable.tutor_triangle));
            cardRe.setVisibility(View.VISIBLE);
            classroomRe.setVisibility(View.VISIBLE);
        } else if (RoleNameCode.PLATFORM.getValue().equals(roleNameCode)) {
            // The QR row hidden here can still be shown later, because callBackSwitch resets its
            // visibility once the key 435 response arrives.
            llMyQrcode.setVisibility(View.GONE);
            //平台运营  控制字段
            llcourseArrangement.setVisibility(View.GONE);//课程安排
            llMyDirectionManage.setVisibility(View.GONE);//方向管理
            llMyTurtorManage.setVisibility(View.GONE);//辅导员管理
            llMyConsultant.setVisibility(View.GONE);//指导师管理
        } else if (RoleNameCode.SUPPLIERS.getValue().equals(roleNameCode) || RoleNameCode.CITYCENTER.getValue().equals(roleNameCode)) {//供货商和合署
            llMyQrcode.setVisibility(View.GONE);//我的二维码
            //控制字段
            llcourseArrangement.setVisibility(View.GONE);//课程安排
            llMyDirectionManage.setVisibility(View.GONE);//方向管理
            llMyTurtorManage.setVisibility(View.GONE);//辅导员管理
            llMyConsultant.setVisibility(View.GONE);//指导师管理
            llMyRecommendUsers.setVisibility(View.GONE);//我推荐的用户
        } else {
            llcourseArrangement.setVisibility(View.GONE);
            llMyDirectionManage.setVisibility(View.GONE);
            llMyTurtorManage.setVisibility(View.GONE);
            llMyConsultant.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        // Course arrangement and tutor management both forward roleNameCode in a bundle so the
        // next screen can adapt to the role. The other targets start without extras.
        switch (v.getId()) {
            case R.id.img_back:
                // Back finishes the screen through AppActivityManager rather than calling finish
                // directly.
                AppActivityManager.getAppActivityManager().finishActivity();
                break;
            case R.id.classroomRe:
                Tools.T_Intent.startActivity(this, MyClassRoomActivity.class, null);
                break;
            case R.id.llcourseArrangement:
                // 课程安排
                Bundle bundles = new Bundle();
                bundles.putString("roleNameCode", roleNameCode);
                Tools.T_Intent.startActivity(this, CourseArrangActivity.class, bundles);
                break;
            case R.id.llMyDirectionManage:
                // 方向管理
                Tools.T_Intent.startActivity(this, CreateDirectionActivity.class, null);
                break;
            case R.id.llMyQrcode:
                //我的二维码
                Tools.T_Intent.startActivity(this, MyProxyActivity.class, null);
                break;
            case R.id.llMyRecommendUsers:
                //我的推荐人
                Tools.T_Intent.startActivity(this, MyRecommedUsersActivity.class, null);
                break;
            case R.id.llBankCard:
                Tools.T_Intent.startActivity(this, AddBankCardActivity.class, null);
                break;
            case R.id.llMyTutor:
                //我的辅导员
                Tools.T_Intent.startActivity(this, MyTurtorActivity.class, null);
                break;
            case R.id.llMyTurtorManage:
                // 辅导员管理
                Bundle bundle = new Bundle();
                bundle.putString("roleNameCode", roleNameCode);
                Tools.T_Intent.startActivity(this, TurtorManageActivity.class, bundle);
                break;
            case R.id.llMyConsultant:
                // 我的指导师
                ThinkCooApp.isRefreshPersonal = true;
                // Reads the database again instead of using the cached personalUserInfo, so a
                // counselor assigned after this screen opened is still detected. A non-empty
                // counselor id opens the assigned consultant screen; otherwise the selection list
                // opens.
                PersonalUserInfo perInfo = dbUtils.findFirst(Selector.from(PersonalUserInfo.class));
                if (perInfo != null && !TextUtils.isEmpty(perInfo.getCounselorId())) {
                    Tools.T_Intent.startActivity(this, MyConsultantsActivity.class, null);
                } else {
                    Tools.T_Intent.startActivity(this, ConsultantListActivity.class, null);
                }
                break;
        }
    }

    /**
     * 描述： 加载用户头像
     */
    private void initHeadBitmap() {
        // The HTTP download must not run on the main thread. The result is handed back by writing
        // mBitmap and then sending message 100, so creatCode always runs after the write.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (personalUserInfo != null) {
                    mBitmap = returnBitMap(personalUserInfo.getHeadPortrait());
                }
                // Sent even when there is no profile or the download failed, so the QR code is
                // still drawn, using the logo in that case.
                handler.sendEmptyMessage(100);
            }
        }).start();


    }

    /**
     * 描述：生成二维码
     */
    public void creatCode() {
        if (mBitmap == null) {
            // Falls back to the app logo when no avatar was obtained, so cretaeBitmap always has a
            // bitmap to sample.
            BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.logo);
            mBitmap = drawable.getBitmap();
        }
        Matrix m = new Matrix();
        // Scales to exactly 120x120 whatever the aspect ratio, to match the 2*IMAGE_HALFWIDTH
        // window. For example, a 240x180 avatar gets sx=0.5 and sy≈0.667.
        float sx = 120.0F / mBitmap.getWidth();
        float sy = 120.0F / mBitmap.getHeight();
        m.setScale(sx, sy);//设置缩放比例
        mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), m,
                false);
        // Prefers the QR payload stored in the profile. When that is empty, the payload is built
        // as lubi#userId#name, taking the name from the profile or, without one, from the intent
        // extra.
        String qrString = personalUserInfo != null ? personalUserInfo.getMyQrCode() : null;
        if (TextUtils.isEmpty(qrString)) {
            qrString = "lubi" + "#" + ThinkCooApp.mUserBean.getUserId() + "#"
                    + (personalUserInfo != null ? personalUserInfo.getFullName() : fullName);
        }
        try {
            if (qrString != null && !"".equals(qrString)) {
                bmp = cretaeBitmap(qrString);
            }
        } catch (WriterException e) {
            e.printStackTrace();
        }
        if (bmp != null) {
            image_zx_creat_code.setImageBitmap(bmp);
        }
    }

    /**
     * <p/>
     * 功能:根据url地址题下头像
     */
    public static Bitmap returnBitMap(String url) {
        // Returns null on any IOException. BitmapFactory.decodeStream also returns null when the
        // bytes are not a decodable image. The finally block closes the stream and disconnects on
        // every path, including after a successful return.
        HttpURLConnection conn = null;
        InputStream is = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setDoInput(true);
            conn.connect();
            is = conn.getInputStream();
            return BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * 生成二维码要转换的地址
     */
    public Bitmap cretaeBitmap(String url) throws WriterException {
        Bitmap bitmap = null;
        Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
        // UTF-8 is set explicitly so that non-ASCII payload content, such as a Chinese name, is
        // encoded correctly.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);//优化精度
        // A margin of 1 keeps a thin quiet zone instead of the writer's wider default border.
        hints.put(EncodeHintType.MARGIN, 1);
        QRCodeWriter writer = new QRCodeWriter();
        BitMatrix matrix = writer.encode(url, BarcodeFormat.QR_CODE, 680, 680, hints);// 参数顺次为（"要转换的地址或字符串",编码类型，
        // 生成图像宽度，生成图像高度，设置参数）
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int halfW = width / 2;
        int halfH = height / 2;
        // Pixels are stored row-major, so (x, y) maps to index y*width+x, matching the stride
        // passed to setPixels below.
        int[] pixels = new int[width * height];// 用于存储二维码图像的像素数组
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Inside the centre window, the pixel comes from mBitmap, shifted so that the
                // window's left and top edges map near avatar coordinate 0.
                if (x > halfW - IMAGE_HALFWIDTH && x < halfW + IMAGE_HALFWIDTH
                        && y > halfH - IMAGE_HALFWIDTH && y < halfH + IMAGE_HALFWIDTH) {// 该位置用于存放图片信息
                    // 记录图片每个像素信息
                    pixels[y * width + x] = mBitmap.getPixel(x - halfW
                            + IMAGE_HALFWIDTH, y - halfH + IMAGE_HALFWIDTH);
                } else {
                    if (matrix.get(x, y)) {// 如果有黑块点，记录信息
                        // Both colours are fully opaque: black for set modules, white elsewhere.
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        // 记录白块信息
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }
        }
        // ARGB_8888 keeps the avatar's colours and the exact black and white values.
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * 请求接口判断用户是否可以申请代理
     */
    private void isCanApplyProxy() {
        // The only request parameter is the logged-in user's id.
        LinkedHashMap<String, String> m = new LinkedHashMap<String, String>();
        m.put("userId", ThinkCooApp.mUserBean.getUserId());
        String urlpath = Constant.URL.LOGINPREFIX + "yingzi-mobile2/my/isCanApplyProxy.json";
        TypeToken<BaseResponse<List<String>>> tk = new TypeToken<BaseResponse<List<String>>>() {
        };
        // Key 435 tags this request; callBackSwitch uses it to recognise the matching response
        // among all responses it receives.
        RequestNetBean<String> r = new RequestNetBean<String>(this, urlpath, m, 435, false, 1,
                tk, RoleOperateActivity.class);

        ThinkCooApp.getInstance().get(r);
    }

    @Override
    public void callBackSwitch(BaseResponse<?> bean) {
        // The base class handles the response first. After that, only key 435 is acted on here.
        super.callBackSwitch(bean);
        int key = bean.getKey();
        int status = bean.getStatus();
        ThinkcooLog.e(TAG, "=callBackSwitch  =status=========" + status + "   key===" + key);
        //是否可以申请代理回调
        if (key == 435) {
            // Status 3 shows the QR menu row, and any other status hides it. This overrides the
            // visibility initView chose for every role, including the platform and supplier
            // branches that had hidden it.
            if (status == 3) {
                llMyQrcode.setVisibility(View.VISIBLE);
            } else {
                llMyQrcode.setVisibility(View.GONE);
            }
        }
    }
}
