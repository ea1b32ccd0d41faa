/*
 * Collects device, app and runtime details on Android and offers static helpers about the package,
 * CPU, root access and screen. An instance fills its fields once, in the constructor, through
 * getDeviceInfo. That method in turn calls getLandscapeDevice (which also records the screen
 * size), getSystemUUID and getSystemMAC. The getters and getClientInfoToJSONString then read those
 * cached fields without refreshing them. The static methods need only a Context or nothing, and
 * share no state with the instance. Most failed lookups are caught and logged, leaving a default
 * or empty value.
 */
package com.calmenia.lubieducation.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.common.jlog.JLog;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Summary of Device Information
 */
public class DeviceInfoUtils {

    private static final String TAG = "DeviceInfo";
    /**
     * Defaults used until getDeviceInfo runs, which sets Android/2 or AndroidPad/12 depending on
     * getLandscapeDevice.
     */
    private String client_type = "ANDROID";
    private String device_type = "2";
    private String firmwareVersion = "";
    /**
     * Holds whatever getSystemUUID chose: an IMEI, an MD5 of the MAC, the ANDROID_ID or a
     * model-based fallback.
     */
    private String imei = "";
    private String phoneNumber = "";
    /**
     * Written as a side effect of getLandscapeDevice as width x height in pixels, e.g. 1080x1920.
     */
    private String screenResolution = "";
    private String model = "";
    private String phoneType = "";
    private static final String OS_PLATFORM = "Android OS";
    private int api_level;
    /**
     * These defaults, like those of language and timezone below, remain if getDeviceInfo throws
     * before reaching the line that replaces them.
     */
    public String packageName = "鲁比帮";
    public String appVersion = "1.0";
    private String language = "en";
    private String timezone = "GMT+08:00";
    private String macAddr = "";
    /**
     * Instance methods that read mContext need it to be non-null.
     */
    private Context mContext;

    /**
     * 获取设别信息
     */
    public DeviceInfoUtils(Context context) {
        mContext = context;
        // A null context leaves every field at its default.
        if (mContext == null) {
            return;
        }
        getDeviceInfo();
    }

    /**
     * 是否是数字
     *
     * @param str
     * @return
     */
    public static boolean isNumeric(String str) {
        // Accepts only digits, and the empty string also matches because of the * quantifier.
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    /**
     * 获取事件的格式
     *
     * @param startime
     * @param endTime
     * @return
     */
    public static String getShowTime(String startime, String endTime) {
        // If either end is missing, the result is an empty string rather than half a range;
        // otherwise it has the form "start - end".
        if (TextUtils.isEmpty(startime) || TextUtils.isEmpty(endTime)) {
            return "";
        }
        return "" + startime + " - " + endTime;
    }

    /**
     * 获得当前是否是平板
     *
     * @return
     */
    public boolean getLandscapeDevice() {
        int configOrientation = mContext.getResources().getConfiguration().orientation;

        // "window" is the same service name as Context.WINDOW_SERVICE.
        int rotation = ((WindowManager) mContext.getSystemService("window")).getDefaultDisplay().getRotation();

        // Records the screen size into screenResolution, which is why getScreen is only filled
        // after getDeviceInfo has called this method.
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        // 获得屏幕
        screenResolution = (metrics.widthPixels + "x" + metrics.heightPixels);


        // ROTATION_90 and ROTATION_270 are the odd rotation values. A portrait config while turned
        // 90 or 270 degrees, or a landscape config at 0 or 180, means the display's natural
        // orientation is landscape, which is taken as a tablet. Example: a phone held upright
        // reports portrait at rotation 0, so 0 % 2 == 0 and the result is false.
        boolean usingLandscapeResolution = (configOrientation == Configuration.ORIENTATION_PORTRAIT && (rotation % 2) != 0)
                || (configOrientation == Configuration.ORIENTATION_LANDSCAPE && (rotation % 2) == 0);

        return usingLandscapeResolution;
    }

    /**
     * 获得标题栏的高度
     *
     * @param win
     * @return
     */
    public int titleBarHeight(Window win) {
        Rect rect = new Rect();
        win.getDecorView().getWindowVisibleDisplayFrame(rect);
        int statusBarHeight = rect.top;
        int contentViewTop = win.findViewById(Window.ID_ANDROID_CONTENT)
                .getTop();
        // The visible frame's top is the status bar height. The content view's top lies below the
        // status bar and any title bar, so the difference is the title bar height.
        return contentViewTop - statusBarHeight;
    }

    /**
     * 得到状态栏的高度
     *
     * @param win
     * @return
     */
    public int statusBarHeight(Window win) {
        Rect rect = new Rect();
        win.getDecorView().getWindowVisibleDisplayFrame(rect);
        // The top of the visible display frame is taken as the status bar height.
        return rect.top;
    }

    /**
     * 获得内容栏的内容
     *
     * @param win
     * @return
     */
    public View contentView(Window win) {
        Rect rect = new Rect();
        win.getDecorView().getWindowVisibleDisplayFrame(rect);
        // Returns the view with id android.R.id.content, the container that setContentView fills.
        return win.findViewById(Window.ID_ANDROID_CONTENT);
    }

    /**
     * 获取设备信息
     */
    public void getDeviceInfo() {
        // All steps run in one try block in a fixed order, so an exception stops the remaining
        // assignments and later fields keep their previous values. For instance, a
        // SecurityException from getSystemUUID leaves timezone set but macAddr at its default.
        try {
            TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            // Any one of the three permissions is accepted before reading the line number; without
            // all of them, phoneNumber stays "".
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_NUMBERS) == PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {

                phoneNumber = tm.getLine1Number();
            }

            // This call also fills screenResolution.
            boolean isPadDevice = getLandscapeDevice();
            if (isPadDevice) {
                client_type = "AndroidPad";
                device_type = "12";
            } else {
                client_type = "Android";
                device_type = "2";
            }

            model = android.os.Build.MODEL;
            // Manufacturer and device code joined by a comma; getUtype returns it.
            phoneType = android.os.Build.MANUFACTURER + "," + android.os.Build.DEVICE;
            firmwareVersion = Build.VERSION.RELEASE;

            PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            packageName = packageInfo.packageName;
            // appVersion takes the app's version name from the package info.
            appVersion = packageInfo.versionName;
            api_level = Build.VERSION.SDK_INT;

            // Builds a language-country tag such as zh-CN. zh-CN becomes zh-Hans and zh-TW becomes
            // zh-Hant. zh-HK, ko-KR, en-US and en-GB become en, and any other tag is kept as
            // built.
            language = Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry();

            if (language.equals("zh-CN")) {
                language = "zh-Hans";
            }
            if (language.equals("zh-TW")) {
                language = "zh-Hant";
            }
            if (language.equals("zh-HK")) {
                language = "en";
            }
            if (language.equals("ko-KR")) {
                language = "en";
            }
            if (language.equals("en-US")) {
                language = "en";
            }
            if (language.equals("en-GB")) {
                language = "en";
            }

            // The zone id, e.g. Asia/Shanghai, replaces the GMT+08:00 default.
            timezone = TimeZone.getDefault().getID();
            // getSystemUUID may already have read the MAC, so it can be fetched twice here.
            imei = getSystemUUID();
            macAddr = getSystemMAC();
            // After this line runs, getMac_addr returns an all-zero address rather than null or
            // empty.
            if (macAddr == null || macAddr.equals("")) {
                macAddr = "00:00:00:00:00:00";
            }
        } catch (Exception e) {
            e.printStackTrace();
            JLog.e(TAG, "getDeviceInfo is Error! ErrorCode = " + e.getMessage());
        }
    }

    /**
     * 得到包信息
     *
     * @param context
     * @param mask
     * @return
     */
    public static PackageInfo getPackageInfo(Context context, int mask) {
        PackageInfo info = null;
        try {
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), mask);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace(System.err);
        }
        // The result is never null: a failed lookup yields an empty PackageInfo whose fields keep
        // their defaults.
        if (info == null) {
            info = new PackageInfo();
        }
        return info;
    }

    /**
     * 得到应用程序信息
     *
     * @param context
     * @param mask
     * @return
     */
    public static ApplicationInfo getApplicationInfo(Context context, int mask) {
        ApplicationInfo info = null;

        try {
            // GET_META_DATA makes metaData filled in. As above, a failed lookup gives an empty
            // ApplicationInfo instead of null.
            info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (info == null) {
            info = new ApplicationInfo();
        }

        return info;
    }

    public static String getAppName(Context context) {
        PackageInfo packageInfo = null;

        packageInfo = getPackageInfo(context, 0);
        // The app label is read through its string resource id from the package's ApplicationInfo.
        int labelRes = packageInfo.applicationInfo.labelRes;
        return context.getResources().getString(labelRes);
    }

    public static boolean isEmulator() {
        // Compares only Build.MODEL against these two values.
        if (Build.MODEL.equals("sdk") || Build.MODEL.equals("google_sdk")) {
            return true;
        }
        return false;
    }

    /**
     * 获系统获得UUID
     */
    public String getSystemUUID() {
        String uuid = "";
        uuid = getSystemIMEI();
        // Fallback chain: the IMEI if it has at least 2 characters, else the MD5 hex of the MAC,
        // else ANDROID_ID, else the model name followed by a fixed suffix. A null or one-character
        // value at each step moves on to the next.
        if (null == uuid || uuid.length() < 2) {
            uuid = getSystemMAC();
            if (null != uuid && uuid.length() >= 2) {
                // Hashing turns the MAC into 32 lowercase hex characters.
                uuid = getMD5String(uuid);
            } else {
                uuid = getSystemANDROID_ID();
                if (null == uuid || uuid.length() < 2) {
                    uuid = model + "andtv0000000000000001";
                }
            }
        }

        return uuid;
    }

    /**
     * 获取系统IMEI
     *
     * @return
     */
    public String getSystemIMEI() {
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        // getDeviceId requires READ_PHONE_STATE. A SecurityException here propagates through
        // getSystemUUID to the catch in getDeviceInfo.
        return tm.getDeviceId();
    }

    /**
     * 获取系统MAC
     *
     * @return
     */
    public String getSystemMAC() {
        String mac = "";
        WifiManager wifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        // May be null; getDeviceInfo and getSystemUUID both check for that.
        mac = info.getMacAddress();
        return mac;
    }

    /**
     * 获取系统ANDROID_ID
     *
     * @return
     */
    public String getSystemANDROID_ID() {
        // The literal "android_id" is the key also named Settings.Secure.ANDROID_ID.
        return Settings.Secure.getString(mContext.getContentResolver(), "android_id");
    }

    /**
     * 获取系统IP
     */
    public String getSystemIP() {
        String ipaddress = null;
        try {
            Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces();
            // 遍历所用的网络接口
            while (en.hasMoreElements()) {
                // 得到每一个网络接口绑定的所有ip
                Enumeration<InetAddress> nii = en.nextElement()
                        .getInetAddresses();
                // 遍历每一个接口绑定的所有ip
                while (nii.hasMoreElements()) {
                    InetAddress ip = nii.nextElement();
                    // The first non-loopback address found, IPv4 or IPv6, is returned at once, so
                    // the result depends on interface and address order. null means none was found
                    // or enumeration failed.
                    if (!ip.isLoopbackAddress()) {
                        ipaddress = ip.getHostAddress().toString();
                        return ipaddress;
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return ipaddress;
    }

    /**
     * 32位MD5摘要（十六进制）
     */
    public static String getMD5String(String sourceStr) {
        String resultStr = "";
        try {
            // Null or empty input returns "" without hashing.
            if (sourceStr != null && !sourceStr.equals("")) {
                MessageDigest md = MessageDigest.getInstance("MD5");

                char[] sourceChars = sourceStr.toCharArray();
                byte[] sourceBytes = new byte[sourceChars.length];
                for (int i = 0; i < sourceChars.length; i++) {
                    // Each char is cut to its low 8 bits; for ASCII input these are the plain
                    // character bytes.
                    sourceBytes[i] = (byte) sourceChars[i];
                }
                byte[] bInput = md.digest(sourceBytes); // 计算digest
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < bInput.length; i++) {
                    int buf = bInput[i] & 0xFF;
                    // Pads single-digit bytes so each byte becomes two hex characters: 0x0A gives
                    // "0a", not "a". The 16-byte digest therefore yields 32 characters.
                    if (buf < 0x10)
                        sb.append("0");
                    sb.append(Integer.toHexString(buf));
                }
                resultStr = sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultStr;

    }

    public String getDeviceID() {
        // Returns the value chosen by getSystemUUID, not necessarily an IMEI.
        return imei;
    }

    public String getDeviceType() {
        return device_type;
    }

    public String getClientType() {
        return client_type;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getDos() {
        return OS_PLATFORM;
    }

    public String getScreen() {
        return screenResolution;
    }

    public String getModel() {
        return model;
    }

    public String getUtype() {
        return phoneType;
    }

    public String getDosv() {
        return firmwareVersion;
    }

    public String getBoundleid() {
        return packageName;
    }

    public String getVersion() {
        return appVersion;
    }

    public String getLanguage() {
        return language;
    }

    public String getTimezone() {
        return timezone;
    }

    public String getMac_addr() {
        return macAddr;
    }

    public int getApi_level() {
        return api_level;
    }

    public void setApi_level(int api_level) {
        // Overrides the SDK level that getDeviceInfo stored.
        this.api_level = api_level;
    }

    public JSONObject getClientInfoToJSONString() throws JSONException {
        // Only nine cached fields go into the object, under short keys such as dos, dosv and
        // tmzone. imei, MAC, phone number, client type and device type are not included.
        JSONObject clientInfo = new JSONObject();
        clientInfo.put("utype", getUtype());
        clientInfo.put("dos", getDos());
        clientInfo.put("dosv", getDosv());
        clientInfo.put("model", getModel());
        clientInfo.put("boundleid", getBoundleid());
        clientInfo.put("version", getVersion());
        clientInfo.put("language", getLanguage());
        clientInfo.put("tmzone", getTimezone());
        clientInfo.put("screen", getScreen());

        return clientInfo;
    }


    // 判断机器Android是否已经root，即是否获取root权限
    public static boolean is_root() {
        boolean root = false;
        try {
            // Reports root when an su binary exists at either system path. Only the file's
            // presence is checked; rootCommand is what actually runs su.
            if ((!new File("/system/bin/su").exists()) && (!new File("/system/xbin/su").exists())) {
                JLog.d("APP", "Root N ");
                root = false;
            } else {
                JLog.d("APP", "Root Y ");
                root = true;
            }
        } catch (Exception e) {
        }
        return root;

    }

    /**
     * 以root权限执行命令
     *
     * @param command
     * @return
     */
    public static boolean rootCommand(String command) {
        Process process = null;
        DataOutputStream os = null;
        try {
            // Starts su, writes the command and then exit to its stdin, and blocks until the shell
            // ends. The result is true only when the shell exits with 0; any failure to start su
            // returns false.
            process = Runtime.getRuntime().exec("su");
            os = new DataOutputStream(process.getOutputStream());
            os.writeBytes(command + "\n");
            os.writeBytes("exit\n");
            os.flush();
            int exitValue = process.waitFor();
            if (exitValue == 0) {
                JLog.d("APP", "Root SUC ");
            } else {
                JLog.d("APP", "Root ERO ");
                return false;
            }
        } catch (Exception e) {
            JLog.d("APP", "ROOT REE" + e.getMessage());
            return false;
        } finally {
            // The stream is closed and the process destroyed on every path; errors during this
            // cleanup are ignored.
            try {
                if (os != null) {
                    os.close();
                }
                process.destroy();
            } catch (Exception e) {
                // nothing
            }
        }
        return true;

    }

    /**
     *  CPU型号
     *  CPU位数
     *  CPU特性[neon]
     */
    public static Object[] getCpuArchitecture() {
        // Slot 0 holds the vendor (ARM or INTEL), slot 1 the architecture number or CPU family,
        // and slot 2 neon or atom. A slot stays null when its line is absent.
        Object[] cpu_abi = new Object[3];
        try {
            FileInputStream fis = new FileInputStream("/proc/cpuinfo");
            InputStreamReader isr = new InputStreamReader(fis);
            BufferedReader br = new BufferedReader(isr);
            String line = null;
            try {
                while ((line = br.readLine()) != null) {
                    String[] data = line.split(":");
                    // Only lines with exactly one colon are parsed; key and value are trimmed.
                    if (data.length != 2)
                        continue;
                    String key = data[0].trim();
                    String val = data[1].trim();
                    if (key.compareTo("Processor") == 0) {
                        String abi = "";
                        // Reads the digits right after ARMv: "ARMv7 Processor rev 10 (v7l)" gives
                        // abi "7" and slot 1 = 7. If no digit follows, parseInt("") throws and the
                        // outer catch returns the array as filled so far.
                        int ipos = val.indexOf("ARMv") + 4;
                        while (ipos < val.length()) {
                            String cpu_bit = "" + val.charAt(ipos);
                            if (cpu_bit.matches("\\d"))
                                abi += cpu_bit;
                            else
                                break;
                            ipos++;
                        }
                        cpu_abi[0] = "ARM";
                        cpu_abi[1] = Integer.parseInt(abi);
                    } else if (key.compareToIgnoreCase("Features") == 0) {
                        if (val.toLowerCase().contains("neon"))
                            cpu_abi[2] = "neon";
                    } else if (key.compareToIgnoreCase("model name") == 0) {
                        // An Intel model name overrides slot 0 and sets slot 2 to atom, replacing
                        // any earlier neon.
                        if (val.toLowerCase().contains("intel")) {
                            cpu_abi[0] = "INTEL";
                            cpu_abi[2] = "atom";
                        }
                    } else if (key.compareToIgnoreCase("cpu family") == 0) {
                        // On x86, cpu family is a plain number such as 6, and it overwrites any
                        // ARM value.
                        cpu_abi[1] = Integer.parseInt(val);
                    }
                }
            } finally {
                // The readers are closed even when a parse error escapes the loop.
                br.close();
                isr.close();
                fis.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cpu_abi;
    }

    public static int getCPUCores() {
        int cores = 1;
        try {
            class CpuFilter implements FileFilter {
                @Override
                public boolean accept(File pathname) {
                    // Matches cpu followed by exactly one digit, so cpufreq and cpuidle are
                    // skipped and the count lies between 1 and 10.
                    if (Pattern.matches("cpu[0-9]", pathname.getName())) {
                        return true;
                    }
                    return false;
                }
            }
            File dir = new File("/sys/devices/system/cpu/");
            File[] files = dir.listFiles(new CpuFilter());
            // A missing, unreadable or empty directory gives 1.
            cores = (files != null && files.length > 0) ? files.length : 1;
        } catch (Exception e) {
            e.printStackTrace();
            cores = 1;
        }
        return cores;
    }


    public static boolean isTabletDevice(Context context) {
        // A tablet here means a screen layout of at least large size and a phone type of NONE.
        return isTabletDeviceOne(context) && !isTabletDeviceTwo(context);
    }

    public static boolean isTabletDeviceOne(Context activity) {
        // Masks out the size bits and compares them numerically, so LARGE and XLARGE both pass.
        return (activity.getResources()
                .getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * 判断是否是手机
     * @param context
     * @return
     */
    public static boolean isTabletDeviceTwo(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // True when the device reports any phone radio type other than NONE.
        return tm.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
    }

    /**
     * 得到VersionName
     *
     * @param context 上下文
     * @return
     */
    public static String getAppVersionName(Context context) {
        String sVersionName = "";
        try {
            PackageInfo pinfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            sVersionName = pinfo.versionName;
            // A null or empty version name becomes "". A failed lookup also ends with "", since
            // sVersionName is still unset.
            if(sVersionName != null && sVersionName.length() > 0){
                return sVersionName;
            }else{
                return "";
            }
        } catch (Exception ex) {
            JLog.e("VersionInfo", ex.getMessage());
        }
        return sVersionName;
    }

    /**
     * 得到VersionCode
     *
     * @param context 上下文
     * @return
     */
    public static int getAppVersionCode(Context context) {
        int VersionCode = 1;
        try {
            PackageInfo pinfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            VersionCode = pinfo.versionCode;
            // Clamped so callers get at least 1; 1 is also the result when the lookup fails.
            if(VersionCode < 1){
                VersionCode = 1;
            }
        } catch (Exception ex) {
            JLog.e("VersionInfo", ex.getMessage());
        }
        return VersionCode;
    }

    /**
     * 获取包名
     * 和context.getPackageName();相同
     *
     * @param context 上下文
     * @return
     */
    public static String getAppPackageName(Context context) {
        return context.getApplicationContext().getPackageName();
    }

    /**
     * 获取包名类
     *
     * @param context 上下文
     * @return
     */
    public static String getPackageNameClass(Context context) {
        return context.getPackageName();
    }

    /**
     * 判断包名是否存在，即设备上装有该包
     */
    public static boolean isPackageExists(Context context,String packageName){
        if(TextUtils.isEmpty(packageName)){
            return false;
        }
        try {
            // GET_UNINSTALLED_PACKAGES also finds packages that were removed but kept their data,
            // so those count as existing too.
            context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    public static boolean isClassExists(String classPath){
        if (classPath == null || "".equals(classPath)){
            return false;
        }
        try {
            // Class.forName also runs static initializers; an error raised there is not a
            // ClassNotFoundException and propagates.
            Class.forName(classPath);
        } catch (ClassNotFoundException classNotFound) {
            return false;
        }
        return true;
    }

    public static String showUninstallAPKSignatures(String archiveFilePath) {
        String SHA1 = null;
        Class<?> PackageParser = null;
        Object pkgParser = null;
        try {
            // Uses the hidden PackageParser class through reflection. It builds a parser for the
            // archive path, parses the package, collects its certificates and reads the
            // mSignatures field. If any member is missing on the running Android release, or any
            // step throws, the catch leaves SHA1 null.
            PackageParser = Class.forName("android.content.pm.PackageParser");

            Constructor<?> pkgParserCt = PackageParser.getConstructor(String.class);
            pkgParser = pkgParserCt.newInstance(archiveFilePath);

            DisplayMetrics displayMetrics = new DisplayMetrics();
            displayMetrics.setToDefaults();
            final File sourceFile = new File(archiveFilePath);
            Object pkg = null;

            Method pkgParser_parsePackageMtd = PackageParser.getDeclaredMethod(
                    "parsePackage", File.class, String.class, DisplayMetrics.class, int.class);
            pkg = pkgParser_parsePackageMtd.invoke(pkgParser, sourceFile, archiveFilePath,
                    displayMetrics, PackageManager.GET_SIGNATURES);
            Method pkgParser_collectCertificatesMtd = PackageParser.getDeclaredMethod(
                    "collectCertificates", pkg.getClass(), int.class);
            pkgParser_collectCertificatesMtd.invoke(pkgParser, pkg, PackageManager.GET_SIGNATURES);
            Field packageField = pkg.getClass().getDeclaredField("mSignatures");
            Signature[] aps = (Signature[]) packageField.get(pkg);
            // Only the first signer is reported.
            SHA1 = aps[0].toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return SHA1;
    }

    /**
     * 获取已安装apk的签名信息
     * @param context
     * @return
     */
    public static String getSign(Context context) {
        // Looks for the entry whose package name equals that of the ThinkCooApp instance, not of
        // the passed context. The result is null when no entry matches.
        List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(PackageManager.GET_SIGNATURES);
        for ( PackageInfo pak : packageInfos) {
            if(pak.packageName.equals(ThinkCooApp.getInstance().getPackageName())){
                return pak.signatures[0].toString();
            }
        }
        return null;
    }

    /**
     * 获取Manifest配置信息
     *
     * @param context 上下文
     * @param key  读取的key
     * @param defValue 默认值
     * @return
     */
    public static String getAppMetaData(Context context, String key, String defValue) {
        String value = defValue;
        try {
            // defValue comes back when context is null, key is empty, there is no PackageManager,
            // the key is absent from meta-data, or a lookup throws.
            if (context == null || TextUtils.isEmpty(key)) {
                return value;
            }
            PackageManager packageManager = context.getPackageManager();
            if (packageManager == null) {
                return value;
            }
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo != null) {
                if (applicationInfo.metaData != null && applicationInfo.metaData.containsKey(key)) {
                    // Bundle.getString gives null when the meta-data value under key is not a
                    // string, such as a number.
                    value = applicationInfo.metaData.getString(key);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }



}
