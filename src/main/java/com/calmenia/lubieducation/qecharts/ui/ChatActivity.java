/*
 * Runs the chat screen for one Easemob conversation, which is either a single chat or a group chat
 * depending on the "chatType" extra. onCreate calls initView, bindView and initData in that order,
 * and initData then opens the conversation, loads up to one page of history, attaches
 * MessageAdapter and registers NewMessageBroadcastReceiver. Every send path builds an EMMessage,
 * stamps a semicolon-joined "attribute" string describing the sender, adds the message to the
 * conversation and refreshes the adapter. Incoming broadcasts pass through several filters:
 * unknown groups, blacklisted friends, strangers and drawing control texts. Messages that get
 * through update local DbUtils tables, may vibrate and play a sound, and refresh the list. Most
 * methods share curChatName, chatType, conversation, adapter, mDbUtils and personalUserInfo.
 */
package com.calmenia.lubieducation.qecharts.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.db.sqlite.DbUtils;
import com.android.pc.ioc.db.sqlite.Selector;
import com.android.pc.ioc.db.sqlite.WhereBuilder;
import com.android.pc.ioc.db.table.Table;
import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.response.GropuInfoResponse;
import com.calmenia.lubieducation.base.response.ResponseGroupMemberList;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.new_soft_schedule.base.ThinkcooLog;
import com.calmenia.lubieducation.personal.bean.PersonalUserInfo;
import com.calmenia.lubieducation.qecharts.adapter.ExpressionAdapter;
import com.calmenia.lubieducation.qecharts.adapter.ExpressionPagerAdapter;
import com.calmenia.lubieducation.qecharts.adapter.MessageAdapter;
import com.calmenia.lubieducation.qecharts.bean.CustomMessage;
import com.calmenia.lubieducation.qecharts.bean.EMchartMessageBodyBean;
import com.calmenia.lubieducation.qecharts.bean.FriendList;
import com.calmenia.lubieducation.qecharts.bean.GroupMemberRemarkBean;
import com.calmenia.lubieducation.qecharts.bean.GroupTempBean;
import com.calmenia.lubieducation.qecharts.bean.HistoryImageNick;
import com.calmenia.lubieducation.qecharts.bean.ImageHttpPath;
import com.calmenia.lubieducation.qecharts.bean.MayAcquaintalBean;
import com.calmenia.lubieducation.qecharts.bean.SystemSetingFlage;
import com.calmenia.lubieducation.qecharts.db.UserDao;
import com.calmenia.lubieducation.qecharts.net.CommonUtils;
import com.calmenia.lubieducation.qecharts.util.ImageUtils;
import com.calmenia.lubieducation.qecharts.util.SmileUtils;
import com.calmenia.lubieducation.qecharts.util.VoicePlayClickListener;
import com.calmenia.lubieducation.qecharts.weight.ExpandGridView;
import com.calmenia.lubieducation.qecharts.weight.PasteEditText;
import com.calmenia.lubieducation.technologicalcooperation.ui.CollectFileListActivity;
import com.calmenia.lubieducation.utils.EasemobConstantsUtils;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.ChatType;
import com.easemob.chat.EMMessage.Type;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.LocationMessageBody;
import com.easemob.chat.NormalFileMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VideoMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.PathUtil;
import com.easemob.util.VoiceRecorder;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 聊天页面
 * 
 */
public class ChatActivity extends BaseActivity implements OnClickListener {
    public static final String TAG = "ChatActivity";
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult.
     * REQUEST_CODE_USER_CARD_BACK is the exception: it is compared against the result code, not
     * the request code.
     */
    private static final int REQUEST_CODE_EMPTY_HISTORY = 2;
    public static final int REQUEST_CODE_CONTEXT_MENU = 3;
    private static final int REQUEST_CODE_MAP = 4;
    public static final int REQUEST_CODE_TEXT = 5;
    public static final int REQUEST_CODE_VOICE = 6;
    public static final int REQUEST_CODE_PICTURE = 7;
    public static final int REQUEST_CODE_LOCATION = 8;
    public static final int REQUEST_CODE_NET_DISK = 9;
    public static final int REQUEST_CODE_FILE = 10;
    public static final int REQUEST_CODE_COPY_AND_PASTE = 11;
    public static final int REQUEST_CODE_PICK_VIDEO = 12;
    public static final int REQUEST_CODE_DOWNLOAD_VIDEO = 13;
    public static final int REQUEST_CODE_VIDEO = 14;
    public static final int REQUEST_CODE_DOWNLOAD_VOICE = 15;
    public static final int REQUEST_CODE_SELECT_USER_CARD = 16;
    public static final int REQUEST_CODE_SEND_USER_CARD = 17;
    public static final int REQUEST_CODE_CAMERA = 18;
    public static final int REQUEST_CODE_LOCAL = 19;
    public static final int REQUEST_CODE_CLICK_DESTORY_IMG = 20;
    public static final int REQUEST_CODE_GROUP_DETAIL = 21;
    public static final int REQUEST_CODE_SELECT_VIDEO = 23;
    public static final int REQUEST_CODE_SELECT_FILE = 24;
    public static final int REQUEST_CODE_ADD_TO_BLACKLIST = 25;
    public static final int REQUEST_CODE_USER_CARD = 26;
    public static final int REQUEST_CODE_USER_CARD_BACK = 27;
    public static final int REQUEST_CODE_FILE_RESULT = 28;

    /**
     * Result codes that onActivityResult reads after REQUEST_CODE_CONTEXT_MENU (copy, delete).
     * RESULT_CODE_EXIT_GROUP is acted on whatever the request code was, and it finishes this
     * screen.
     */
    public static final int RESULT_CODE_COPY = 1;
    public static final int RESULT_CODE_DELETE = 2;
    public static final int RESULT_CODE_FORWARD = 3;
    public static final int RESULT_CODE_OPEN = 4;
    public static final int RESULT_CODE_DWONLOAD = 5;
    public static final int RESULT_CODE_TO_CLOUD = 6;
    public static final int RESULT_CODE_EXIT_GROUP = 7;

    /**
     * Prefix that marks clipboard text as an image path. On REQUEST_CODE_COPY_AND_PASTE, text
     * starting with it has the prefix stripped and the rest is sent as a picture.
     */
    public static final String COPY_IMAGE = "EASEMOBIMG";
    private View recordingContainer;
    private ImageView micImage;
    private TextView recordingHint;
    private ListView listView;
    public String playMsgId;
    /**
     * Registered in initData and unregistered in onDestroy; it must live as long as the screen so
     * incoming messages reach this list.
     */
    private NewMessageBroadcastReceiver receiver;
    /**
     * Easemob user name or group id for this screen. It keys the conversation, every message
     * receipt, and most DB lookups; for single chats it must parse as a long, because several
     * paths call Long.parseLong on it.
     */
    public String curChatName;
    private EMConversation conversation;
    /**
     * SCREEN_DIM wake lock, held only while the press-to-speak button is down; it is released on
     * release, on the 60th timer tick, on failure and in onPause.
     */
    private PowerManager.WakeLock wakeLock;
    private ClipboardManager clipboard;
    private InputMethodManager manager;
    /**
     * Fourteen recording-level frames. micImageHandler indexes them by the message's what value,
     * so a value outside 0..13 is caught and ignored.
     */
    private Drawable[] micImages;
    private String friendName;
    private String groupname;
    private PasteEditText mEditTextContent;
    private View buttonSetModeKeyboard;
    private RelativeLayout edittext_layout;
    private View buttonSetModeVoice;
    private View buttonSend;
    private View buttonPressToSpeak;
    private ViewPager expressionViewpager;
    private FrameLayout emojiIconContainer;
    private RelativeLayout btnContainer;
    private ImageView iv_emoticons_normal;
    private ImageView iv_emoticons_checked;
    private String imageHeader;
    private Button btnMore;
    private MessageAdapter adapter;
    /**
     * Target file of the last camera request, kept in a field so onActivityResult can find the
     * photo after the camera app returns.
     */
    private File cameraFile;
    /**
     * Set once in onCreate. initData treats any value other than CHATTYPE_SINGLE as a group, while
     * the send methods mark a message as GroupChat only when it equals CHATTYPE_GROUP.
     */
    private int chatType;
    public static final int CHATTYPE_SINGLE = 1;
    public static final int CHATTYPE_GROUP = 2;
    private ImageView container_to_group;

    private PersonalUserInfo personalUserInfo;
    private ImageView img_back;
    private View more;
    private Gson gson;
    private VoiceRecorder voiceRecorder;
    private SwipeRefreshLayout swipeRefreshLayout;
    private Handler micImageHandler;
    private ImageView imageView;
    /**
     * Page size for history: initData loads one page when fewer than 20 messages are in memory,
     * and each pull-to-refresh asks for 20 more.
     */
    private final int pagesize = 20;
    /**
     * Cleared as soon as a history page comes back with fewer than pagesize messages, after which
     * pull-to-refresh only stops the spinner.
     */
    private boolean haveMoreData = true;
    private boolean isloading;
    /**
     * Main-thread handler that noDisturbing posts its alert work onto.
     */
    private Handler handler = new Handler();

    /**
     * Index of the emoji pager dot currently drawn as focused; onPageSelected resets it to normal
     * before focusing the new one.
     */
    private int oldPosition = 0;
    private ArrayList<View> pageview;
    private View ac_chat_viewpage_one;
    private ViewPager ac_chart_viewpage;
    private ViewGroup ac_chart_viewGroup;
    /**
     * Static handle to the live screen, set in initData and cleared in onDestroy.
     */
    public static ChatActivity activityInstance;
    public ChatActivity chatactivity;
    private ArrayList<View> expressionDots;
    /**
     * Created on ACTION_DOWN of the speak button and torn down on ACTION_UP or on the 60th tick in
     * handlers; both fields are nulled together so the null checks stay consistent.
     */
    private Timer timer;
    private TimerTask timerTask;

    /**
     * Single-stream SoundPool holding the new-message sound under key "newqqmsg". onDestroy
     * releases it and sets it to null, so noDisturbing checks for null before playing.
     */
    private SoundPool pool;
    private Map<String, Integer> poolMap;

    private DbUtils mDbUtils;
    /**
     * Tag for the automatic first message: 1 when the "softPublicResource" extra was sent, 2 for
     * "infoConsultant", and -1 otherwise. sendText reads it to decide whether to attach richMedia,
     * then resets it to -1.
     */
    private int mCurSendMsgTyle = -1;
    private ImageView[] imageViews;
    private ImageView container_remove;
    private View ac_chat_viewpage_two;

    /**
     * Receives the one-per-second ticks from the recording TimerTask, whose counter starts at 0,
     * so what equals the elapsed whole seconds.
     */
    Handler handlers = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only ticks numbered 60 or more act. With the schedule starting at 0 and repeating
            // every 1000 ms, tick 60 arrives about 60 s after the press, so recording is
            // force-stopped and sent at that point.
            if (msg.what > 59) {
                // Stops further ticks. Both references are nulled so that the ACTION_UP branch
                // later finds nothing left to cancel.
                if (timer != null && timerTask != null) {
                    timer.cancel();
                    timerTask.cancel();
                    timerTask = null;
                    timer = null;
                }
                // Shows the limit toast only on exactly tick 60, so a later tick already queued
                // does not toast a second time.
                if (msg.what == 60) {
                    Toast.makeText(ChatActivity.this, getResources().getString(R.string.qechart_chart_lzts),
                            Toast.LENGTH_SHORT).show();
                }

                // Resets the button and hides the recording overlay because the user's finger is
                // presumably still down while the recording has been ended for them.
                buttonPressToSpeak.setPressed(false);
                recordingContainer.setVisibility(View.INVISIBLE);

                if (wakeLock.isHeld()) wakeLock.release();

                // stopRecoding()方法会返回录音时间，为0时录音时间太短或录音设备不可用或录音被禁用
                String Recording_without_permission = getResources().getString(R.string.Recording_without_permission);
                String send_failure_please = getResources().getString(R.string.send_failure_please);
                try {
                    // stopRecoding returns the recorded length. A positive length is sent as a
                    // voice message, and -1011 shows the recording-permission toast. Any other
                    // value is dropped silently here, unlike ACTION_UP, which shows a too-short
                    // toast.
                    int length = voiceRecorder.stopRecoding();
                    if (length > 0) {
                        sendVoice(voiceRecorder.getVoiceFilePath(), voiceRecorder.getVoiceFileName(curChatName), Integer
                                .toString(length), false);
                    } else if (length == -1011) {
                        Toast.makeText(getApplicationContext(), Recording_without_permission, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure while stopping or sending is reported with the send-failure
                    // toast, not rethrown.
                    Toast.makeText(ChatActivity.this, send_failure_please, Toast.LENGTH_SHORT).show();
                }

            }
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        chatactivity = this;
        // Local DbUtils store used for every profile, group, friend and settings lookup in this
        // screen.
        mDbUtils = DB.getDbUtils(0);

        // One stream on the music channel is enough: only the new-message sound is ever loaded,
        // and it is played by noDisturbing.
        pool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        poolMap = new HashMap<String, Integer>();
        poolMap.put("newqqmsg", pool.load(this, R.raw.messagemusic, 1));

        // Read before the view setup because initData and the send methods branch on it.
        chatType = getIntent().getIntExtra("chatType", CHATTYPE_SINGLE);

        // Order matters: bindView and initData use the views found here, and initData hides
        // buttons inside ac_chat_viewpage_one, which bindView inflates through messageMenusInit.
        initView();
        bindView();
        initData();

    }

    /**
     * Looks up every view this screen touches and sets the input bar to its idle state: normal
     * emoji icon shown, checked icon hidden, normal background.
     */
    protected void initView() {
        recordingContainer = findViewById(R.id.recording_container);
        micImage = (ImageView) findViewById(R.id.mic_image);
        recordingHint = (TextView) findViewById(R.id.recording_hint);
        listView = (ListView) findViewById(R.id.list);
        mEditTextContent = (PasteEditText) findViewById(R.id.et_sendmessage);
        buttonSetModeKeyboard = findViewById(R.id.btn_set_mode_keyboard);
        edittext_layout = (RelativeLayout) findViewById(R.id.edittext_layout);
        buttonSetModeVoice = findViewById(R.id.btn_set_mode_voice);
        buttonSend = findViewById(R.id.btn_send);
        buttonPressToSpeak = findViewById(R.id.btn_press_to_speak);
        expressionViewpager = (ViewPager) findViewById(R.id.ac_chat_expression_vpager);
        emojiIconContainer = (FrameLayout) findViewById(R.id.ll_face_container);
        btnContainer = (RelativeLayout) findViewById(R.id.ll_btn_container);
        iv_emoticons_normal = (ImageView) findViewById(R.id.iv_emoticons_normal);
        iv_emoticons_checked = (ImageView) findViewById(R.id.iv_emoticons_checked);
        btnMore = (Button) findViewById(R.id.btn_more);
        img_back = (ImageView) findViewById(R.id.img_back);
        more = findViewById(R.id.more);

        ac_chart_viewpage = (ViewPager) findViewById(R.id.ac_chart_viewpage);
        ac_chart_viewGroup = (ViewGroup) findViewById(R.id.ac_chart_viewgroup);
        iv_emoticons_normal.setVisibility(View.VISIBLE);
        iv_emoticons_checked.setVisibility(View.INVISIBLE);
        edittext_layout.setBackgroundResource(R.drawable.input_bar_bg_normal);
        // Gives focus to the bar container rather than the text field, which together with
        // SOFT_INPUT_STATE_ALWAYS_HIDDEN keeps the keyboard closed on entry.
        edittext_layout.requestFocus();

    }

    /**
     * Wires listeners and helpers that need the views: emoji pager, mic animation, voice recorder,
     * text watcher, pull-to-refresh, back button and the function pager.
     */
    private void bindView() {
        // Writes "getjob_tag" = "1" into the "setting" preferences each time the screen is built;
        // commit writes synchronously.
        SharedPreferences sharedPreferences = getSharedPreferences("setting", MODE_PRIVATE);
        Editor edit = sharedPreferences.edit();
        edit.putString("getjob_tag", "1");
        edit.commit();

        micImages = new Drawable[] { getResources().getDrawable(R.drawable.record_animate_01),
                getResources().getDrawable(R.drawable.record_animate_02),
                getResources().getDrawable(R.drawable.record_animate_03),
                getResources().getDrawable(R.drawable.record_animate_04),
                getResources().getDrawable(R.drawable.record_animate_05),
                getResources().getDrawable(R.drawable.record_animate_06),
                getResources().getDrawable(R.drawable.record_animate_07),
                getResources().getDrawable(R.drawable.record_animate_08),
                getResources().getDrawable(R.drawable.record_animate_09),
                getResources().getDrawable(R.drawable.record_animate_10),
                getResources().getDrawable(R.drawable.record_animate_11),
                getResources().getDrawable(R.drawable.record_animate_12),
                getResources().getDrawable(R.drawable.record_animate_13),
                getResources().getDrawable(R.drawable.record_animate_14), };
        expressionInit();

        // VoiceRecorder posts the current sound level as msg.what; it is mapped straight to a
        // frame in micImages. A bad index only prints a stack trace.
        micImageHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                try {
                    micImage.setImageDrawable(micImages[msg.what]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // The recorder is bound to micImageHandler, so level updates arrive on the main thread
        // while recording.
        voiceRecorder = new VoiceRecorder(micImageHandler);
        buttonPressToSpeak.setOnTouchListener(new PressToSpeakListener());
        editTextListener();

        swipeRefreshInit();

        // 返回
        img_back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closing goes through AppActivityManager rather than finish(), so the manager's
                // activity stack stays in step.
                AppActivityManager.getAppActivityManager().finishActivity();
            }
        });

        messageMenusInit();
    }

    /**
     * Builds the function pager with a single page, ac_chat_viewpage_one. initData later hides the
     * call and file buttons inside this page for group chats.
     */
    private void messageMenusInit() {
        pageview = new ArrayList<View>();
        ac_chat_viewpage_one = getLayoutInflater().inflate(R.layout.ac_chat_viewpage_one, null);
        pageview.add(ac_chat_viewpage_one);

        FunctionPagerAdapter viewAdapter = new FunctionPagerAdapter();
        ac_chart_viewpage.setAdapter(viewAdapter);
    }

    /**
     * Sets up pull-to-refresh so that pulling down at the top of the list loads one older page of
     * history from the local database.
     */
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.chat_swipe_layout);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Waits one second before loading so the refresh spinner is visible; the spinner
                // is stopped at the end of the Runnable on every path.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // Loads only when the list is scrolled to the very top and more history is
                        // expected; otherwise it just stops the spinner.
                        if ((listView.getFirstVisiblePosition() == 0) && !isloading && haveMoreData) {
                            List<EMMessage> messages;
                            try {
                                if (chatType == CHATTYPE_SINGLE) {
                                    // Pages backwards from the oldest message in the adapter.
                                    // Single and group chats use different SDK loaders, and any
                                    // exception, such as an empty adapter, only stops the spinner.
                                    messages = conversation.loadMoreMsgFromDB(adapter.getItem(0).getMsgId(), pagesize);
                                } else {
                                    messages = conversation.loadMoreGroupMsgFromDB(adapter.getItem(0).getMsgId(),
                                            pagesize);
                                }
                            } catch (Exception e1) {
                                swipeRefreshLayout.setRefreshing(false);
                                return;
                            }
                            if (messages.size() > 0) {
                                adapter.notifyDataSetChanged();
                                // Keeps the reader's place: when 20 older messages are prepended,
                                // the list seeks to position 19, the last of the new batch, rather
                                // than jumping to the top.
                                adapter.refreshSeekTo(messages.size() - 1);
                                // A short page means the start of history was reached: for
                                // example, 12 returned with pagesize 20 sets haveMoreData to
                                // false, so later pulls do nothing.
                                if (messages.size() != pagesize) haveMoreData = false;
                            } else {
                                haveMoreData = false;
                            }

                            isloading = false;

                        }
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, 1000);
            }
        });
    }

    /**
     * Attaches the input field's focus, click and text listeners, which control the bar
     * background, the panels, and the swap between the send and more buttons.
     */
    private void editTextListener() {
        mEditTextContent.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    edittext_layout.setBackgroundResource(R.drawable.input_bar_bg_active);
                } else {
                    edittext_layout.setBackgroundResource(R.drawable.input_bar_bg_normal);
                }

            }
        });
        // Tapping the field closes the more panel, the emoji grid and the button grid so the
        // keyboard has room, and restores the unchecked emoji icon.
        mEditTextContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                edittext_layout.setBackgroundResource(R.drawable.input_bar_bg_active);
                more.setVisibility(View.GONE);
                iv_emoticons_normal.setVisibility(View.VISIBLE);
                iv_emoticons_checked.setVisibility(View.INVISIBLE);
                emojiIconContainer.setVisibility(View.GONE);
                btnContainer.setVisibility(View.GONE);
            }
        });

        // Shows the send button whenever the field has any text, and the more button when it is
        // empty. setModeKeyboard repeats the same rule when switching back from voice mode.
        mEditTextContent.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    btnMore.setVisibility(View.GONE);
                    buttonSend.setVisibility(View.VISIBLE);
                } else {
                    btnMore.setVisibility(View.VISIBLE);
                    buttonSend.setVisibility(View.GONE);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Builds a two-page emoji pager from 40 names; getGridChildView puts items 0–19 on page 1 and
     * 20–39 on page 2, each followed by a delete key. Only two dots exist, so the pager must stay
     * at two pages.
     */
    private void expressionInit() {

        expressionDots = new ArrayList<View>();
        expressionDots.add(findViewById(R.id.ac_chat_expression_vpager_dot1));
        expressionDots.add(findViewById(R.id.ac_chat_expression_vpager_dot2));
        List<String> reslist = getExpressionRes(40);
        List<View> list = new ArrayList<View>();
        View gv1 = getGridChildView(reslist, 1);
        View gv2 = getGridChildView(reslist, 2);
        list.add(gv1);
        list.add(gv2);
        expressionViewpager.setAdapter(new ExpressionPagerAdapter(list));
        expressionViewpager.setOnPageChangeListener(new OnPageChangeListener() {
            public void onPageScrollStateChanged(int arg0) {
            }

            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            // Moves the focus dot from the previously selected page to the new one and remembers
            // the new index for the next change.
            public void onPageSelected(int position) {
                expressionDots.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);
                expressionDots.get(position).setBackgroundResource(R.drawable.dot_focused);
                oldPosition = position;
            }
        });
    }

    /**
     * Opens the conversation named by the "username" extra and prepares the rest of the screen.
     * Any exception anywhere in it finishes the screen through AppActivityManager.
     */
    private void initData() {
        try {
            activityInstance = this;
            clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

            // Keeps the soft keyboard hidden on entry; hideKeyboard later compares against the
            // window's soft input mode.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(
                    PowerManager.SCREEN_DIM_WAKE_LOCK, "demo");
            // The first PersonalUserInfo row is the local profile. If it is null, every send
            // method skips setting the "attribute" string entirely.
            personalUserInfo = (PersonalUserInfo) mDbUtils.findFirst(Selector.from(PersonalUserInfo.class));

            container_remove = (ImageView) this.findViewById(R.id.container_remove);
            container_to_group = (ImageView) this.findViewById(R.id.container_to_group);
            container_remove.setOnClickListener(this);
            container_to_group.setOnClickListener(this);
            iv_emoticons_normal.setOnClickListener(this);
            iv_emoticons_checked.setOnClickListener(this);

            // 判断单聊还是群聊
            curChatName = getIntent().getStringExtra("username");
            // The SDK returns the conversation for this name or group id; it is the list the
            // adapter shows and every sent message is added to.
            conversation = EMChatManager.getInstance().getConversation(curChatName);

            if (chatType == CHATTYPE_SINGLE) { // 单聊
                // Only single chats read the "imageHeader" extra and show the profile button;
                // group chats show the group button instead.
                imageHeader = getIntent().getStringExtra("imageHeader");
                container_remove.setVisibility(View.VISIBLE);
                container_to_group.setVisibility(View.GONE);

                // A single chat opened with one of these extras immediately sends that text. The
                // tag recorded just before lets sendText attach the richMedia attribute for the
                // infoConsultant case.
                if (hasContainsKey("softPublicResource")) {
                    mCurSendMsgTyle = 1;
                    sendText(getIntent().getStringExtra("softPublicResource"));
                } else if (hasContainsKey("infoConsultant")) {
                    mCurSendMsgTyle = 2;
                    sendText(getIntent().getStringExtra("infoConsultant"));
                }

            } else {
                container_to_group.setVisibility(View.VISIBLE);
                container_remove.setVisibility(View.GONE);
                // Groups hide the voice-call, video-call and file buttons. This relies on
                // messageMenusInit having inflated ac_chat_viewpage_one during bindView.
                ac_chat_viewpage_one.findViewById(R.id.container_voice_call).setVisibility(View.GONE);
                ac_chat_viewpage_one.findViewById(R.id.container_video_call).setVisibility(View.GONE);
                ac_chat_viewpage_one.findViewById(R.id.btn_file).setVisibility(View.GONE);
                ac_chat_viewpage_one.findViewById(R.id.ac_layout_btn_file).setVisibility(View.GONE);
            }
            // Opening the chat marks all of its messages as read.
            conversation.resetUnreadMsgCount();

            List<EMMessage> msgs = conversation.getAllMessages();
            int msgCount = msgs != null ? msgs.size() : 0;
            // Tops up memory from the DB only when it holds fewer than one page and the DB has
            // more. For example, 3 in memory and 50 stored loads 20 older than the first. With
            // nothing in memory, msgId stays null.
            if (msgCount < conversation.getAllMsgCount() && msgCount < pagesize) {
                String msgId = null;
                if (msgs != null && msgs.size() > 0) {
                    msgId = msgs.get(0).getMsgId();
                }
                if (chatType == CHATTYPE_SINGLE) {
                    conversation.loadMoreMsgFromDB(msgId, pagesize);
                } else {
                    conversation.loadMoreGroupMsgFromDB(msgId, pagesize);
                }
            }

            // The adapter is built only after the conversation is loaded, so refreshSelectLast can
            // scroll to the newest message straight away.
            adapter = new MessageAdapter(this, curChatName, chatType, curChatName);
            // 显示消息
            listView.setAdapter(adapter);
            adapter.refreshSelectLast();

            // 点击消息列表隐藏下面的控件
            listView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideKeyboard();
                    more.setVisibility(View.GONE);
                    iv_emoticons_normal.setVisibility(View.VISIBLE);
                    iv_emoticons_checked.setVisibility(View.INVISIBLE);
                    emojiIconContainer.setVisibility(View.GONE);
                    btnContainer.setVisibility(View.GONE);

                    return false;
                }
            });
            receiver = new NewMessageBroadcastReceiver();
            IntentFilter intentFilter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
            // Priority 5 in an ordered broadcast, so this receiver can call abortBroadcast and
            // keep lower-priority receivers from seeing messages while the chat is open.
            intentFilter.setPriority(5);
            registerReceiver(receiver, intentFilter);

            String forward_msg_id = getIntent().getStringExtra("forward_msg_id");
            // When opened for forwarding, the original message is re-sent into this conversation
            // as soon as the screen is ready.
            if (forward_msg_id != null) {
                // 显示发送要转发的消息
                forwardMessage(forward_msg_id);
            }
        } catch (Exception e) {
            AppActivityManager.getAppActivityManager().finishActivity();
        }

    }

    /**
     * Returns true only when the launching intent has extras containing the key; it tolerates a
     * null extras bundle.
     */
    private boolean hasContainsKey(String key) {
        return (getIntent().getExtras() != null) && getIntent().getExtras().containsKey(key);
    }

    /**
     * Handles results from every child screen. The checks are separate ifs rather than one chain,
     * so a single result can pass through more than one block; only the exit-group case returns
     * early.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            // The file picker returns "filePath"; an empty or missing path sends nothing.
            if (requestCode == REQUEST_CODE_FILE_RESULT) {
                if (data != null) {
                    String strFilePathName = data.getStringExtra("filePath");
                    if (!TextUtils.isEmpty(strFilePathName)) {
                        sendFile(strFilePathName);
                    }
                }
            }
            // Child screens that report leaving the group make this screen close too, passing
            // RESULT_OK up to its own caller.
            if (resultCode == RESULT_CODE_EXIT_GROUP) { // 退出群组
                setResult(RESULT_OK);
                AppActivityManager.getAppActivityManager().finishActivity();
                return;
            }
            // Sends a contact card as a plain text message. For example, user 42 named Ann yields
            // "card@card;42;<image>;Ann;<Easemob name of 42>;friend". The fourth field falls back
            // to the Easemob name when realName is empty.
            if (requestCode == REQUEST_CODE_USER_CARD && resultCode == REQUEST_CODE_USER_CARD_BACK) {
                FriendList serializable = (FriendList) data.getSerializableExtra("FriendList");
                String str = "";
                String followUserIds = "";
                if (!TextUtils.isEmpty(serializable.getRealName())) {
                    str = serializable.getRealName();
                } else {
                    str = String.valueOf(EasemobConstantsUtils.getEasemobUserName(Long.parseLong(serializable
                            .getUserId())));
                }
                followUserIds = String.valueOf(EasemobConstantsUtils.getEasemobUserName(Long.parseLong(serializable
                        .getUserId())));

                StringBuffer sb = new StringBuffer();
                sb.append("card@card");
                sb.append(";");
                sb.append(serializable.getUserId());
                sb.append(";");
                sb.append(serializable.getImage());
                sb.append(";");
                sb.append(str);
                sb.append(";");
                sb.append(followUserIds);
                sb.append(";");
                sb.append("friend");

                if (sb.length() > 0) {
                    EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
                    // 如果是群聊，设置chattype,默认是单聊
                    if (chatType == CHATTYPE_GROUP) message.setChatType(EMMessage.ChatType.GroupChat);

                    message.addBody(new TextMessageBody(sb + ""));
                    // 设置要发给谁,用户username或者群聊groupid
                    message.setReceipt(curChatName);
                    // The third attribute field here is a display name: the group's realName if
                    // stored, otherwise the local full name. The other send methods put the group
                    // nickname in this slot instead.
                    String curRealName = "";
                    GropuInfoResponse gropuInfoResponse = null;
                    if (chatType == CHATTYPE_GROUP) {
                        gropuInfoResponse = (GropuInfoResponse) mDbUtils.findFirst(Selector.from(
                                GropuInfoResponse.class).where("easemobGroupId", "=", curChatName));
                    }
                    if (gropuInfoResponse != null) {
                        if (!TextUtils.isEmpty(gropuInfoResponse.getRealName())) {
                            curRealName = gropuInfoResponse.getRealName();
                        } else if (personalUserInfo != null) {
                            curRealName = personalUserInfo.getFullName();
                        }
                    } else if (personalUserInfo != null) {
                        curRealName = personalUserInfo.getFullName();
                    }

                    // Same rule as in the other send methods: groups get the stored group image
                    // only when the current user is the group's old user id. Other members get
                    // "Not the administrator", a missing group row keeps "There is no path", and
                    // single chats get an empty string.
                    String imagePathOuter = "There is no path";
                    if (chatType == CHATTYPE_GROUP) {
                        gropuInfoResponse = (GropuInfoResponse) mDbUtils.findFirst(Selector.from(
                                GropuInfoResponse.class).where("easemobGroupId", "=", curChatName));
                        if (gropuInfoResponse != null) {
                            if (ThinkCooApp.mUserBean.getUserId().equals(gropuInfoResponse.getOldUserId())) {
                                if (!TextUtils.isEmpty(gropuInfoResponse.getGroupImage())) {
                                    imagePathOuter = gropuInfoResponse.getGroupImage();
                                }
                            } else {
                                imagePathOuter = "Not the administrator";
                            }
                        }
                    } else {
                        imagePathOuter = "";
                    }

                    // The card's attribute has six fields with a full name or five without, and no
                    // trailing group name, unlike sendText.
                    if (personalUserInfo != null) {
                        if (!TextUtils.isEmpty(personalUserInfo.getFullName())) {
                            message.setAttribute("attribute", ThinkCooApp.mUserBean.getUserId() + ";"
                                    + ThinkCooApp.getInstance().personalUserInfo.getHeadPortrait() + ";" + curRealName
                                    + ";" + curChatName + ";" + personalUserInfo.getFullName() + ";" + imagePathOuter);
                        } else {
                            message.setAttribute("attribute", ThinkCooApp.mUserBean.getUserId() + ";"
                                    + ThinkCooApp.getInstance().personalUserInfo.getHeadPortrait() + ";" + curRealName + ";"
                                    + curChatName + ";" + imagePathOuter);
                        }
                    }
                    // Adding to the conversation and refreshing the adapter is the same hand-off
                    // used by sendText; the input field is also cleared.
                    conversation.addMessage(message);
                    adapter.refresh();
                    listView.setSelection(listView.getCount() - 1);
                    mEditTextContent.setText("");
                    setResult(RESULT_OK);
                }
            }

            if (requestCode == REQUEST_CODE_CONTEXT_MENU) {
                switch (resultCode) {
                case RESULT_CODE_COPY: // 复制消息
                    // The context menu passes back the list position; -1 is used only when the
                    // extra is missing.
                    EMMessage copyMsg = (adapter.getItem(data.getIntExtra("position", -1)));
                    clipboard.setText(((TextMessageBody) copyMsg.getBody()).getMessage());
                    break;
                case RESULT_CODE_DELETE: // 删除消息
                    EMMessage deleteMsg = adapter.getItem(data.getIntExtra("position", -1));
                    conversation.removeMessage(deleteMsg.getMsgId());
                    adapter.refresh();
                    // After removal, selects the row just above the deleted position, so the view
                    // stays near where the user was.
                    listView.setSelection(data.getIntExtra("position", adapter.getCount()) - 1);
                    // 删除存到数据库的文件
                    String imageHttpPath = Table.get(ImageHttpPath.class).getTableName();
                    String ImageHttpPath_execSql = "delete from " + imageHttpPath + " where messageId = '"
                            + deleteMsg.getMsgId() + "'";
                    mDbUtils.execNonQuery(ImageHttpPath_execSql);
                    break;
                default:
                    break;
                }
            }
            // The remaining requests act only on a successful result; a canceled camera or picker
            // sends nothing.
            if (resultCode == RESULT_OK) {
                if (requestCode == REQUEST_CODE_EMPTY_HISTORY) {
                    // 清空会话
                    EMChatManager.getInstance().clearConversation(curChatName);
                    adapter.refresh();
                } else if (requestCode == REQUEST_CODE_CAMERA) { // 发送照片
                    // The camera writes into cameraFile itself, so a missing file means no photo
                    // was taken.
                    if (cameraFile != null && cameraFile.exists())
                        sendPicture(cameraFile.getAbsolutePath());
                } else if (requestCode == REQUEST_CODE_SELECT_VIDEO) { // 发送本地选择的视频

                    // "dur" comes back in milliseconds and sendVideo expects seconds: 4500 becomes
                    // 4.
                    int duration = data.getIntExtra("dur", 0);
                    String videoPath = data.getStringExtra("path");
                    // The thumbnail goes to a new time-stamped file in the SDK's image directory,
                    // with the parent directory created if needed.
                    File file = new File(PathUtil.getInstance().getImagePath(), "thvideo"
                            + System.currentTimeMillis());
                    FileOutputStream fos = null;
                    Bitmap bitmap = null;
                    try {
                        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
                        bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, 3);
                        // When the system cannot make a thumbnail, the app's video icon is written
                        // instead, so the message still has an image.
                        if (bitmap == null) {
                            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.app_panel_video_icon);
                        }
                        fos = new FileOutputStream(file);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);

                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (IOException e) {

                                e.printStackTrace();
                            }
                        }
                        // The bitmap is recycled once written, whether or not writing failed.
                        if (bitmap != null) {
                            bitmap.recycle();
                            bitmap = null;
                        }
                    }
                    // The video is sent even if writing the thumbnail failed; sendVideo itself
                    // returns early if the video file does not exist.
                    sendVideo(videoPath, file.getAbsolutePath(), duration / 1000);

                } else if (requestCode == REQUEST_CODE_LOCAL) { // 发送本地图片
                    if (data != null) {
                        Uri selectedImage = data.getData();
                        if (selectedImage != null) {
                            sendPicByUri(selectedImage);
                        }
                    }
                } else if (requestCode == REQUEST_CODE_MAP) { // 地图
                    // Coordinates come back as strings and are parsed here. A missing address
                    // shows a toast instead of sending.
                    double latitude = Double.parseDouble(data.getStringExtra("latitude"));
                    double longitude = Double.parseDouble(data.getStringExtra("longitude"));
                    String locationAddress = data.getStringExtra("address");
                    if (locationAddress != null && !locationAddress.equals("")) {
                        // Toggles the more panel before sending, mirroring the tap that opened the
                        // map.
                        more(more);
                        sendLocationMsg(latitude, longitude, "", locationAddress);
                    } else {
                        String Unable_to_get_location = getResources().getString(R.string.qechart_chart_wfhqwzxx);
                        Toast.makeText(this, Unable_to_get_location, Toast.LENGTH_SHORT).show();
                    }
                }
                // 重发消息
                else if (requestCode == REQUEST_CODE_TEXT || requestCode == REQUEST_CODE_VOICE
                        || requestCode == REQUEST_CODE_PICTURE || requestCode == REQUEST_CODE_LOCATION
                        || requestCode == REQUEST_CODE_VIDEO || requestCode == REQUEST_CODE_FILE) {
                    // All resend request codes share one path that re-queues the message at
                    // resendPos.
                    resendMessage();

                } else if (requestCode == REQUEST_CODE_COPY_AND_PASTE) {
                    // 粘贴
                    if (!TextUtils.isEmpty(clipboard.getText())) {
                        String pasteText = clipboard.getText().toString();
                        if (pasteText.startsWith(COPY_IMAGE)) {
                            // 把图片前缀去掉，还原成正常的path
                            sendPicture(pasteText.replace(COPY_IMAGE, ""));
                        }

                    }
                } else if (requestCode == REQUEST_CODE_ADD_TO_BLACKLIST) { // 移入黑名单
                } else {
                    // Fallback for other requests: refresh if the conversation still has messages.
                    // Group detail also refreshes when it is empty, for example after the history
                    // was cleared there.
                    if (conversation.getMsgCount() > 0) {
                        adapter.refresh();
                        setResult(RESULT_OK);
                    } else if (requestCode == REQUEST_CODE_GROUP_DETAIL) {
                        adapter.refresh();
                    }

                }
            }
        } catch (Throwable localThrowable) {
            throw localThrowable;
        }
    }

    /**
     * Dispatches clicks for the header buttons, the input bar and the function-page buttons; the
     * function-page buttons are presumably wired through the layout.
     */
    public void onClick(View view) {
        String not_connect_to_server = getResources().getString(R.string.not_connect_to_server);
        switch (view.getId()) {
        case R.id.container_remove:
            // Maps the Easemob name back to the system user id and opens FriendInfo for a stored
            // friend or StrangerInfo otherwise, so both paths need curChatName to be numeric.
            FriendList serializable = (FriendList) mDbUtils.findFirst(Selector.from(FriendList.class).where("userId",
                    "=", String.valueOf(EasemobConstantsUtils.getSysUserId(Long.parseLong(curChatName)))));
            if (serializable != null) {
                Bundle bundleFriendInFo = new Bundle();
                bundleFriendInFo.putString("user", curChatName);
                bundleFriendInFo.putString("flagActivity", "ChatActivity");
                bundleFriendInFo.putSerializable("FriendList", serializable);
                Tools.T_Intent.startActivity(this, FriendInfo.class, bundleFriendInFo);
            } else {
                Bundle bundleStrangerInFo = new Bundle();
                bundleStrangerInFo.putString("flagActivity", "ChatActivity");
                ResponseGroupMemberList members = new ResponseGroupMemberList();
                members.setUserId(String.valueOf(EasemobConstantsUtils.getSysUserId(Long.parseLong(curChatName))));
                ThinkcooLog.e(TAG, "curChatName : " + curChatName);
                bundleStrangerInFo.putSerializable("stranger", members);
                Tools.T_Intent.startActivity(this, StrangerInfo.class, bundleStrangerInFo);
            }
            break;
        case R.id.container_to_group:
            // Opens group information only when the group row is stored locally; otherwise it
            // shows a toast.
            GropuInfoResponse resp = (GropuInfoResponse) mDbUtils.findFirst(Selector.from(GropuInfoResponse.class)
                    .where("easemobGroupId", "=", curChatName));
            if (resp != null) {
                Bundle bundle = new Bundle();
                bundle.putString("flagActivity", "ChatActivity");
                bundle.putSerializable("groupSerializable", resp);
                Tools.T_Intent.startActivity(this, GroupInformation.class, bundle);
            } else {
                String xxcxsb = getResources().getString(R.string.qechart_chart_xxcxsb);
                Toast.makeText(this, xxcxsb, Toast.LENGTH_SHORT).show();
            }
            break;
        case R.id.btn_send:
            String s = mEditTextContent.getText().toString();
            sendText(s);
            break;
        case R.id.btn_take_picture:
            // Requests permission through BaseActivity; code 2 maps to selectPicFromCamera in
            // location().
            authorityPermissions(2);
            break;
        case R.id.btn_picture:
            selectPicFromLocal();
            break;

        case R.id.btn_location:
            startActivityForResult(new Intent(this, BaiduMapActivity.class), REQUEST_CODE_MAP);
            break;

        // Opens the emoji grid inside the more panel, hides the button grid and the keyboard, and
        // switches to the checked emoji icon.
        case R.id.iv_emoticons_normal:
            more.setVisibility(View.VISIBLE);
            iv_emoticons_normal.setVisibility(View.INVISIBLE);
            iv_emoticons_checked.setVisibility(View.VISIBLE);
            btnContainer.setVisibility(View.GONE);
            emojiIconContainer.setVisibility(View.VISIBLE);
            hideKeyboard();
            break;
        // Closes the emoji grid and the whole more panel, while leaving the button grid visible
        // for the next time the panel opens.
        case R.id.iv_emoticons_checked:
            iv_emoticons_normal.setVisibility(View.VISIBLE);
            iv_emoticons_checked.setVisibility(View.INVISIBLE);
            btnContainer.setVisibility(View.VISIBLE);
            emojiIconContainer.setVisibility(View.GONE);
            more.setVisibility(View.GONE);

            break;

        case R.id.btn_video:
            Intent intent = new Intent(this, ImageGridActivity.class);
            startActivityForResult(intent, REQUEST_CODE_SELECT_VIDEO);
            break;

        // Marks this user as the sender of a drawing invite before checking the connection.
        // electronBlackBroad reads these ThinkCooApp flags to decide whether to answer other
        // invites as busy.
        case R.id.btn_file:
            ThinkCooApp.getInstance().flagrReceiveOrSend = "false";
            ThinkCooApp.getInstance().flagBlackVoiceVedioName = curChatName;
            ThinkCooApp.getInstance().flagBlackVoiceVedio = "true";
            ThinkCooApp.getInstance().strFlag = "1";
            if (!EMChatManager.getInstance().isConnected()) {
                Toast.makeText(this, not_connect_to_server, Toast.LENGTH_SHORT).show();
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("DrawInvit", curChatName);
                bundle.putString("flag", "1");
                // Takes transient audio focus for the duration of the invite; electronBlackBroad
                // gives it up when the invite ends.
                muteAudioFocus(true);
                Tools.T_Intent.startActivity(mContext, DrawInvitActivity.class, bundle);
            }
            break;

        case R.id.btn_voice_call: {
            WidgetTools.WT_Toast.showToast(mContext, getResources().getString(R.string.shoppay_nomessage),
                    Toast.LENGTH_SHORT);
        }
            break;
        case R.id.btn_video_call: {
            WidgetTools.WT_Toast.showToast(mContext, getResources().getString(R.string.shoppay_nomessage),
                    Toast.LENGTH_SHORT);
        }
            break;
        case R.id.btn_friend_card: {
            Intent sendAddressBook = new Intent(this, AddressBook.class);
            // Tells AddressBook who is asking and for which chat; the chosen card comes back under
            // REQUEST_CODE_USER_CARD with result code REQUEST_CODE_USER_CARD_BACK.
            String[] messageInFo = { "0", "chatActivity", String.valueOf(chatType), curChatName };
            sendAddressBook.putExtra("addressBook", messageInFo);
            startActivityForResult(sendAddressBook, REQUEST_CODE_USER_CARD);
        }
            break;
        case R.id.btn_friend_file:
            Intent intents = new Intent(ChatActivity.this, CollectFileListActivity.class);
            // Opens the collected-file list in single-choice mode for this screen; the chosen path
            // returns under REQUEST_CODE_FILE_RESULT.
            intents.putExtra("flagactivity", "ChatActivity");
            intents.putExtra("choosenum", "0");
            startActivityForResult(intents, REQUEST_CODE_FILE_RESULT);
            break;
        default:
            break;
        }
    }

    /**
     * 照相获取图片
     */
    public void selectPicFromCamera() {
        // Without external storage there is nowhere to save the photo, so only a toast is shown.
        if (!CommonUtils.isExitsSdcard()) {
            String st = getResources().getString(R.string.qechart_chart_sdkbcz);
            Toast.makeText(getApplicationContext(), st, Toast.LENGTH_SHORT).show();
            return;
        }

        // Names the file by the current time in milliseconds, which keeps successive photos from
        // overwriting one another.
        cameraFile = new File(PathUtil.getInstance().getImagePath(), System.currentTimeMillis() + ".jpg");
        cameraFile.getParentFile().mkdirs();

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // From Android N on, the camera gets a content Uri from the app's FileProvider, because
        // file Uris cannot be shared with other apps there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    FileProvider.getUriForFile(this, "com.calmenia.lubieducation.provider", cameraFile));
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        }
        startActivityForResult(intent, REQUEST_CODE_CAMERA);

    }

    /**
     * 选择本地图片
     */
    public void selectPicFromLocal() {
        Intent intent;
        // Below API 19 a generic image GET_CONTENT is used; newer versions pick from MediaStore.
        // Both results reach sendPicByUri.
        if (Build.VERSION.SDK_INT < 19) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");

        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent, REQUEST_CODE_LOCAL);
    }

    /**
     * 发送文本消息
     * 
     * @param content
     *            message content
     */
    private void sendText(String content) {
        // Collects group display data and sends the text with the sender attribute. An empty
        // string builds nothing, and any exception is only printed.
        try {
            String imagePathOuter = "";
            String easemobCircleName = "";
            String NickName = "";
            // For groups, gathers the image slot, the group name and the user's nickname in this
            // group from GroupMemberRemarkBean; single chats leave all three empty.
            if (chatType == CHATTYPE_GROUP) {
                GropuInfoResponse gropuInfoResponse = (GropuInfoResponse) mDbUtils.findFirst(Selector.from(
                        GropuInfoResponse.class).where("easemobGroupId", "=", curChatName));
                imagePathOuter = "There is no path";
                if (gropuInfoResponse != null) {
                    if (ThinkCooApp.mUserBean.getUserId().equals(gropuInfoResponse.getOldUserId())) {
                        if (!TextUtils.isEmpty(gropuInfoResponse.getGroupImage())) {
                            imagePathOuter = gropuInfoResponse.getGroupImage();
                        }
                    } else {
                        imagePathOuter = "Not the administrator";
                    }
                    if (!TextUtils.isEmpty(gropuInfoResponse.getGroupName())) {
                        easemobCircleName = gropuInfoResponse.getGroupName();
                    }
                }

                GroupMemberRemarkBean sqlLiteGroupsUserInfoBean = (GroupMemberRemarkBean) mDbUtils.findFirst(Selector
                        .from(GroupMemberRemarkBean.class).where("easemobGroupId", "=", curChatName)
                        .and("userId", "=", ThinkCooApp.mUserBean.getUserId()));
                if (sqlLiteGroupsUserInfoBean != null && !TextUtils.isEmpty(sqlLiteGroupsUserInfoBean.getNickName())) {
                    NickName = sqlLiteGroupsUserInfoBean.getNickName();
                }

            } else {
                imagePathOuter = "";
            }
            if (content.length() > 0) {
                EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
                // 如果是群聊，设置chattype,默认是单聊
                if (chatType == CHATTYPE_GROUP) message.setChatType(ChatType.GroupChat);

                TextMessageBody txtBody = new TextMessageBody(content);
                // 设置消息body
                message.addBody(txtBody);
                // 设置要发给谁,用户username或者群聊groupid
                message.setReceipt(curChatName);
                // Attribute layout with a full name is
                // userId;headPortrait;nick;chat;fullName;imageSlot;groupName, and without one it
                // is userId;headPortrait;nick;chat;imageSlot. The receiver's refreshUserNameInfo
                // reads it by position.
                if (personalUserInfo != null) {
                    if (!TextUtils.isEmpty(personalUserInfo.getFullName())) {
                        message.setAttribute("attribute", ThinkCooApp.mUserBean.getUserId() + ";"
                                + ThinkCooApp.getInstance().personalUserInfo.getHeadPortrait() + ";" + NickName + ";"
                                + curChatName + ";" + personalUserInfo.getFullName() + ";" + imagePathOuter + ";"
                                + easemobCircleName);
                    } else {
                        message.setAttribute("attribute", ThinkCooApp.mUserBean.getUserId() + ";"
                                + ThinkCooApp.getInstance().personalUserInfo.getHeadPortrait() + ";" + NickName + ";"
                                + curChatName + ";" + imagePathOuter);
                    }

                    // 普通消息增加字段类型
                    if ((mCurSendMsgTyle == 2) && hasContainsKey("richMedia")) {
                        message.setAttribute(Constant.QCHART_RICHMEDIA, getIntent().getStringExtra("richMedia"));
                    }
                    mCurSendMsgTyle = -1;
                }

                // 把messgage加到conversation中
                conversation.addMessage(message);
                // 通知adapter有消息变动，adapter会根据加入的这条message显示消息和调用sdk的发送方法
                adapter.refresh();
                listView.setSelection(listView.getCount() - 1);
                // The field is cleared only after a successful add, so typed text survives when
                // sending fails before that point.
                mEditTextContent.setText("");

                setResult(RESULT_OK);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 发送语音
     * 
     * @param filePath
     * @param fileName
     * @param length
     * @param isResend
     */
    private void sendVoice(String filePath, String fileName, String length, boolean isResend) {
        try {
            String easemobCircleName = "";
            String imagePathOuter = "";
            String NickName = "";
            if (chatType == CHATTYPE_GROUP) {
                GropuInfoResponse gropuInfoResponse = (GropuInfoResponse) mDbUtils.findFirst(Selector.from(
                        GropuInfoResponse.class).where("easemobGroupId", "=", curChatName));

                imagePathOuter = "There is no path";
                if (gropuInfoResponse != null) {
                    if (ThinkCooApp.mUserBean.getUserId().equals(gropuInfoResponse.getOldUserId())) {
                        if (!TextUtils.isEmpty(gropuInfoResponse.getGroupImage())) {
                            imagePathOuter = gropuInfoResponse.getGroupImage();
                        }
                    } else {
                        imagePathOuter = "Not the administrator";
                    }
                    if (!TextUtils.isEmpty(gropuInfoResponse.getGroupName())) {
                        easemobCircleName = gropuInfoResponse.getGroupName();
                    }
                }
                GroupMemberRemarkBean sqlLiteGroupsUserInfoBean = (GroupMemberRemarkBean) mDbUtils.findFirst(Selector
                        .from(GroupMemberRemarkBean.class).where("easemobGroupId", "=", curChatName)
                        .and("userId", "=", ThinkCooApp.mUserBean.getUserId()));
                if (sqlLiteGroupsUserInfoBean != null && !TextUtils.isEmpty(sqlLiteGroupsUserInfoBean.getNickName())) {
                    NickName = sqlLiteGroupsUserInfoBean.getNickName();
                }
            } else {
                imagePathOuter = "";
            }

            // Returns quietly when the recorder produced no file.
            if (!(new File(filePath).exists())) {
                return;
            }

            try {
                EMMessage message = EMMessage.createSendMessage(EMMessage.Type.VOICE);
                // 如果是群聊，设置chattype,默认是单聊
                if (chatType == CHATTYPE_GROUP) message.setChatType(ChatType.GroupChat);
                message.setReceipt(curChatName);
                int len = Integer.parseInt(length);

                VoiceMessageBody body = new VoiceMessageBody(new File(filePath), len);
                message.addBody(body);

                if (personalUserInfo != null) {
                    if (!TextUtils.isEmpty(personalUserInfo.getFullName())) {
                        message.setAttribute("attribute", ThinkCooApp.mUserBean.getUserId() + ";"
                                + ThinkCooApp.getInstance().personalUserInfo.getHeadPortrait() + ";" + NickName + ";"
                                + curChatName + ";" + personalUserInfo.getFullName() + ";" + imagePathOuter + ";"
                                + easemobCircleName);
                    } else {
                        message.setAttribute("attribute", ThinkCooApp.mUserBean.getUserId() + ";"
                                + ThinkCooApp.getInstance().personalUserInfo.getHeadPortrait() + ";" + NickName + ";"
                                + curChatName + ";" + imagePathOuter);
                    }
                }
                conversation.addMessage(message);
                adapter.refresh();
                listView.setSelection(listView.getCount() - 1);
                setResult(RESULT_OK);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送图片
     * 
     * @param filePath
     */
    private void sendPicture(final String filePath) {
        try {
            String to = curChatName;
            String imagePathOuter = "";
            String easemobCircleName = "";
            String NickName = "";
            if (chatType == CHATTYPE_GROUP) {
                GropuInfoResponse gropuInfoResponse = (GropuInfoResponse) mDbUtils.findFirst(Selector.from(
                        GropuInfoResponse.class).where("easemobGroupId", "=", to));

                imagePathOuter = "There is no path";
                if (gropuInfoResponse != null) {
                    if (ThinkCooApp.mUserBean.getUserId().equals(gropuInfoResponse.getOldUserId())) {
                        if (!TextUtils.isEmpty(gropuInfoResponse.getGroupImage())) {
                            imagePathOuter = gropuInfoResponse.getGroupImage();
                        }
                    } else {
                        imagePathOuter = "Not the administrator";
                    }
                    if (!TextUtils.isEmpty(gropuInfoResponse.getGroupName())) {
                        easemobCircleName = gropuInfoResponse.getGroupName();
                    }
                }
                GroupMemberRemarkBean sqlLiteGroupsUserInfoBean = (GroupMemberRemarkBean) mDbUtils.findFirst(Selector
                        .from(GroupMemberRemarkBean.class).where("easemobGroupId", "=", to)
                        .and("userId", "=", ThinkCooApp.mUserBean.getUserId()));
                if (sqlLiteGroupsUserInfoBean != null && !TextUtils.isEmpty(sqlLiteGroupsUserInfoBean.getNickName())) {
                    NickName = sqlLiteGroupsUserInfoBean.getNickName();
                }
            } else {
                imagePathOuter = "";
            }
            // createSendMessage创建发送消息
            EMMessage message = EMMessage.createSendMessage(EMMessage.Type.IMAGE);
            // 如果是群聊，设置chattype,默认是单聊
            if (chatType == CHATTYPE_GROUP) message.setChatType(EMMessage.ChatType.GroupChat);
            message.setReceipt(to);

            if (personalUserInfo != null) {
                if (!TextUtils.isEmpty(personalUserInfo.getFullName())) {
                    message.setAttribute("attribute", ThinkCooApp.mUserBean.getUserId() + ";"
                            + ThinkCooApp.getInstance().personalUserInfo.getHeadPortrait() + ";" + NickName + ";"
                            + to + ";" + personalUserInfo.getFullName() + ";" + imagePathOuter + ";" + easemobCircleName);
                } else {
                    message.setAttribute("attribute", ThinkCooApp.mUserBean.getUserId() + ";"
                            + ThinkCooApp.getInstance().personalUserInfo.getHeadPortrait() + ";" + NickName + ";" + to
                            + ";" + imagePathOuter);
                }
            }
            ImageMessageBody body = new ImageMessageBody(new File(filePath));
            message.addBody(body);
            // 发送图片
            conversation.addMessage(message);
            // 显示消息
            listView.setAdapter(adapter);
            adapter.refresh();
            listView.setSelection(listView.getCount() - 1);
            setResult(RESULT_OK);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 发送视频消息
     */
    private void sendVideo(final String filePath, final String thumbPath, final int length) {
        try {
            final File videoFile = new File(filePath);
            if (!videoFile.exists()) {
                return;
            }
            String to = curChatName;
            String imagePathOuter = "";
            String easemobCircleName = "";
            String NickName = "";
            if (chatType == CHATTYPE_GROUP) {
                GropuInfoResponse gropuInfoResponse = (GropuInfoResponse) mDbUtils.findFirst(Selector.from(
                        GropuInfoResponse.class).where("easemobGroupId", "=", curChatName));

                imagePathOuter = "There is no path";
                if (gropuInfoResponse != null) {
                    if (ThinkCooApp.mUserBean.getUserId().equals(gropuInfoResponse.getOldUserId())) {
                        if (!TextUtils.isEmpty(gropuInfoResponse.getGroupImage())) {
                            imagePathOuter = gropuInfoResponse.getGroupImage();
                        }
                    } else {
                        imagePathOuter = "Not the administrator";
                    }
                    if (!TextUtils.isEmpty(gropuInfoResponse.getGroupName())) {
                        easemobCircleName = gropuInfoResponse.getGroupName();
                    }
                }
                GroupMemberRemarkBean sqlLiteGroupsUserInfoBean = (GroupMemberRemarkBean) mDbUtils.findFirst(Selector
                        .from(GroupMemberRemarkBean.class).where("easemobGroupId", "=", curChatName)
                        .and("userId", "=", ThinkCooApp.mUserBean.getUserId()));
                if (sqlLiteGroupsUserInfoBean != null && !TextUtils.isEmpty(sqlLiteGroupsUserInfoBean.getNickName())) {
                    NickName = sqlLiteGroupsUserInfoBean.getNickName();
                }
            } else {
                imagePathOuter = "";
            }

            EMMessage message = EMMessage.createSendMessage(EMMessage.Type.VIDEO);
            // 如果是群聊，设置chattype,默认是单聊
            if (chatType == CHATTYPE_GROUP) message.setChatType(EMMessage.ChatType.GroupChat);
            message.setReceipt(to);
            VideoMessageBody body = new VideoMessageBody(videoFile, thumbPath, length, videoFile.length());

            message.addBody(body);
            if (personalUserInfo != null) {
                if (!TextUtils.isEmpty(personalUserInfo.getFullName())) {
                    message.setAttribute("attribute", ThinkCooApp.mUserBean.getUserId() + ";"
                            + ThinkCooApp.getInstance().personalUserInfo.getHeadPortrait() + ";" + NickName + ";"
                            + curChatName + ";" + personalUserInfo.getFullName() + ";" + imagePathOuter + ";"
                            + easemobCircleName);
                } else {
                    message.setAttribute("attribute", ThinkCooApp.mUserBean.getUserId() + ";"
                            + ThinkCooApp.getInstance().personalUserInfo.getHeadPortrait() + ";" + NickName + ";"
                            + curChatName + ";" + imagePathOuter);
                }
            }
            conversation.addMessage(message);

            // 显示消息
            listView.setAdapter(adapter);
            adapter.refresh();
            listView.setSelection(listView.getCount() - 1);
            setResult(RESULT_OK);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据图库图片uri发送图片
     * 
     * @param selectedImage
     */
    private void sendPicByUri(Uri selectedImage) {
        try {
            String st = getResources().getString(R.string.cant_find_pictures);
            Cursor cursor = getContentResolver().query(selectedImage, null, null, null, null);
            if (cursor != null) {
                String picturePath;
                try {
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    picturePath = cursor.getString(columnIndex);
                } finally {
                    cursor.close();
                }
                cursor = null;

                // Some providers return the text "null" rather than a null value, so both count as
                // a missing file.
                if (picturePath == null || picturePath.equals("null")) {
                    Toast toast = Toast.makeText(this, st, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                }
                sendPicture(picturePath);
            } else {
                File file = new File(selectedImage.getPath());
                if (!file.exists()) {
                    Toast toast = Toast.makeText(this, st, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;

                }
                sendPicture(file.getAbsolutePath());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 发送位置消息
     * 
     * @param latitude
     * @param longitude
     * @param imagePath
     * @param locationAddress
     */
    private void sendLocationMsg(double latitude, double longitude, String imagePath, String locationAddress) {
        try {
            String to = curChatName;
            String imagePathOuter = "";
            String easemobCircleName = "";
            String NickName = "";
            if (chatType == CHATTYPE_GROUP) {
                GropuInfoResponse gropuInfoResponse = (GropuInfoResponse) mDbUtils.findFirst(Selector.from(
                        GropuInfoResponse.class).where("easemobGroupId", "=", to));
                imagePathOuter = "There is no path";
                if (gropuInfoResponse != null) {
                    if (ThinkCooApp.mUserBean.getUserId().equals(gropuInfoResponse.getOldUserId())) {
                        if (!TextUtils.isEmpty(gropuInfoResponse.getGroupImage())) {
                            imagePathOuter = gropuInfoResponse.getGroupImage();
                        }
                    } else {
                        imagePathOuter = "Not the administrator";
                    }
                    if (!TextUtils.isEmpty(gropuInfoResponse.getGroupName())) {
                        easemobCircleName = gropuInfoResponse.getGroupName();
                    }
                }

                GroupMemberRemarkBean sqlLiteGroupsUserInfoBean = (GroupMemberRemarkBean) mDbUtils.findFirst(Selector
                        .from(GroupMemberRemarkBean.class).where("easemobGroupId", "=", curChatName)
                        .and("userId", "=", ThinkCooApp.mUserBean.getUserId()));
                if (sqlLiteGroupsUserInfoBean != null && !TextUtils.isEmpty(sqlLiteGroupsUserInfoBean.getNickName())) {
                    NickName = sqlLiteGroupsUserInfoBean.getNickName();
                }
            } else {
                imagePathOuter = "";
            }
            EMMessage message = EMMessage.createSendMessage(EMMessage.Type.LOCATION);
            // 如果是群聊，设置chattype,默认是单聊
            if (chatType == CHATTYPE_GROUP) message.setChatType(EMMessage.ChatType.GroupChat);
            LocationMessageBody locBody = new LocationMessageBody(locationAddress, latitude, longitude);
            message.addBody(locBody);
            message.setReceipt(to);

            if (personalUserInfo != null) {
                if (!TextUtils.isEmpty(personalUserInfo.getFullName())) {
                    message.setAttribute("attribute", ThinkCooApp.mUserBean.getUserId() + ";"
                            + ThinkCooApp.getInstance().personalUserInfo.getHeadPortrait() + ";" + NickName + ";"
                            + curChatName + ";" + personalUserInfo.getFullName() + ";" + imagePathOuter + ";"
                            + easemobCircleName);
                } else {
                    message.setAttribute("attribute", ThinkCooApp.mUserBean.getUserId() + ";"
                            + ThinkCooApp.getInstance().personalUserInfo.getHeadPortrait() + ";" + NickName + ";"
                            + curChatName + ";" + imagePathOuter);
                }
            }
            conversation.addMessage(message);

            // 显示消息
            listView.setAdapter(adapter);
            // Unlike the other send methods, this calls notifyDataSetChanged directly instead of
            // adapter.refresh.
            adapter.notifyDataSetChanged();
            listView.setSelection(listView.getCount() - 1);

            setResult(RESULT_OK);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送本地文件
     * 
     * @param filePath
     */
    private void sendFile(final String filePath) {
        try {
            String easemobCircleName = "";
            String imagePathOuter = "";
            String NickName = "";
            if (chatType == CHATTYPE_GROUP) {
                GropuInfoResponse gropuInfoResponse = (GropuInfoResponse) mDbUtils.findFirst(Selector.from(
                        GropuInfoResponse.class).where("easemobGroupId", "=", curChatName));

                imagePathOuter = "There is no path";
                if (gropuInfoResponse != null) {
                    if (ThinkCooApp.mUserBean.getUserId().equals(gropuInfoResponse.getOldUserId())) {
                        if (!TextUtils.isEmpty(gropuInfoResponse.getGroupImage())) {
                            imagePathOuter = gropuInfoResponse.getGroupImage();
                        }
                    } else {
                        imagePathOuter = "Not the administrator";
                    }
                    if (!TextUtils.isEmpty(gropuInfoResponse.getGroupName())) {
                        easemobCircleName = gropuInfoResponse.getGroupName();
                    }
                }
            } else {
                imagePathOuter = "";
            }
            GroupMemberRemarkBean sqlLiteGroupsUserInfoBean = (GroupMemberRemarkBean) mDbUtils.findFirst(Selector
                    .from(GroupMemberRemarkBean.class).where("easemobGroupId", "=", curChatName)
                    .and("userId", "=", ThinkCooApp.mUserBean.getUserId()));
            if (sqlLiteGroupsUserInfoBean != null && !TextUtils.isEmpty(sqlLiteGroupsUserInfoBean.getNickName())) {
                NickName = sqlLiteGroupsUserInfoBean.getNickName();
            }
            EMMessage message = EMMessage.createSendMessage(EMMessage.Type.FILE);
            // 如果是群聊，设置chattype,默认是单聊
            if (chatType == CHATTYPE_GROUP) message.setChatType(EMMessage.ChatType.GroupChat);
            message.setReceipt(curChatName);

            // add message body
            NormalFileMessageBody body = new NormalFileMessageBody(new File(filePath));

            message.addBody(body);
            if (personalUserInfo != null) {
                if (!TextUtils.isEmpty(personalUserInfo.getFullName())) {
                    message.setAttribute("attribute", ThinkCooApp.mUserBean.getUserId() + ";"
                            + ThinkCooApp.getInstance().personalUserInfo.getHeadPortrait() + ";" + NickName + ";"
                            + curChatName + ";" + personalUserInfo.getFullName() + ";" + imagePathOuter + ";"
                            + easemobCircleName);
                } else {
                    message.setAttribute("attribute", ThinkCooApp.mUserBean.getUserId() + ";"
                            + ThinkCooApp.getInstance().personalUserInfo.getHeadPortrait() + ";" + NickName + ";"
                            + curChatName + ";" + imagePathOuter);
                }
            }
            conversation.addMessage(message);

            // 显示消息
            listView.setAdapter(adapter);
            adapter.refresh();
            listView.setSelection(listView.getCount() - 1);
            setResult(RESULT_OK);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重发消息
     */
    static int resendPos;

    /**
     * Resets that message's status to CREATE and refreshes the adapter at its position. Errors
     * such as a bad position are only printed.
     */
    private void resendMessage() {
        try {
            EMMessage msg = null;
            msg = conversation.getMessage(resendPos);
            msg.status = EMMessage.Status.CREATE;
            adapter.refreshSeekTo(resendPos);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击语音图标
     * 
     * @param view
     */
    public void setModeVoice(View view) {
        hideKeyboard();
        edittext_layout.setVisibility(View.GONE);
        more.setVisibility(View.GONE);
        view.setVisibility(View.GONE);
        buttonSetModeKeyboard.setVisibility(View.VISIBLE);
        buttonSend.setVisibility(View.GONE);
        btnMore.setVisibility(View.VISIBLE);
        buttonPressToSpeak.setVisibility(View.VISIBLE);
        iv_emoticons_normal.setVisibility(View.VISIBLE);
        iv_emoticons_checked.setVisibility(View.INVISIBLE);
        btnContainer.setVisibility(View.VISIBLE);
        emojiIconContainer.setVisibility(View.GONE);

    }

    /**
     * 点击键盘图标
     * 
     * @param view
     */
    public void setModeKeyboard(View view) {
        edittext_layout.setVisibility(View.VISIBLE);
        more.setVisibility(View.GONE);
        view.setVisibility(View.GONE);
        buttonSetModeVoice.setVisibility(View.VISIBLE);
        mEditTextContent.requestFocus();
        buttonPressToSpeak.setVisibility(View.GONE);

        if (TextUtils.isEmpty(mEditTextContent.getText())) {
            btnMore.setVisibility(View.VISIBLE);
            buttonSend.setVisibility(View.GONE);
        } else {
            btnMore.setVisibility(View.GONE);
            buttonSend.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 显示或隐藏更多功能面板
     * 
     * @param view
     */
    public void more(View view) {
        if (more.getVisibility() == View.GONE) {

            hideKeyboard();
            more.setVisibility(View.VISIBLE);
            btnContainer.setVisibility(View.VISIBLE);
            emojiIconContainer.setVisibility(View.GONE);
        } else {
            if (emojiIconContainer.getVisibility() == View.VISIBLE) {
                emojiIconContainer.setVisibility(View.GONE);
                btnContainer.setVisibility(View.VISIBLE);
                iv_emoticons_normal.setVisibility(View.VISIBLE);
                iv_emoticons_checked.setVisibility(View.INVISIBLE);
            } else {
                more.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 点击文字输入框
     * 
     * @param v
     */
    public void editClick(View v) {
        listView.setSelection(listView.getCount() - 1);
        if (more.getVisibility() == View.VISIBLE) {
            more.setVisibility(View.GONE);
            iv_emoticons_normal.setVisibility(View.VISIBLE);
            iv_emoticons_checked.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 电子黑板的广播
     * 
     * @param context
     * @param msgId
     * @param username
     * @param curvalue
     * @param message
     * @param attribute
     */
    private void electronBlackBroad(Context context, String msgId, String username, String curvalue,
            EMMessage message, String attribute) {
        try {
            String[] messageSplit = null;
            if (!TextUtils.isEmpty(attribute)) {
                messageSplit = attribute.split(";");
            }
            switch (message.getType()) {
            case CMD:
                break;
            case TXT:
                String s2 = ((TextMessageBody) message.getBody()).getMessage();
                Spannable span = SmileUtils.getSmiledText(context, 1, s2);
                String string = span.toString();
                String[] split = string.split(";");
                if ("dzhb@dzhb".equals(split[0])) {
                    if ("1".equals(split[1])) { // 邀请画画
                        // Busy check for code "1". If this user sent an invite ("false") and
                        // another user now invites, reply with code "11" and stop. If already
                        // receiving ("true"), reply busy only to a different user, and stop in
                        // either case.
                        if ("false".equals(ThinkCooApp.getInstance().flagrReceiveOrSend)) {
                            if (!ThinkCooApp.getInstance().flagBlackVoiceVedioName.equals(username)
                                    && "true".equals(ThinkCooApp.getInstance().flagBlackVoiceVedio)) {
                                sendLineBusy(username, "11", getResources().getString(R.string.qechart_chart_zzth));
                                return;
                            }
                        } else if ("true".equals(ThinkCooApp.getInstance().flagrReceiveOrSend)
                                && "true".equals(ThinkCooApp.getInstance().flagBlackVoiceVedio)) {
                            if (!ThinkCooApp.getInstance().flagBlackVoiceVedioName.equals(username)) {
                                sendLineBusy(username, "11", getResources().getString(R.string.qechart_chart_zzth));
                            }
                            return;
                        }
                        // Otherwise records the inviter as the active partner and opens
                        // DrawInvitActivity with flag "5" and the sender's head portrait, the
                        // second attribute field.
                        ThinkCooApp.getInstance().flagrReceiveOrSend = "true";
                        ThinkCooApp.getInstance().flagBlackVoiceVedioName = username;
                        ThinkCooApp.getInstance().flagBlackVoiceVedio = "true";
                        ThinkCooApp.getInstance().strFlag = "3";
                        Bundle draw = new Bundle();
                        if (!username.equals(curvalue)) {
                            draw.putString("DrawInvit", username);
                        } else {
                            draw.putString("DrawInvit", curvalue);
                        }
                        draw.putString("flag", "5");
                        draw.putString("imageHeader", messageSplit != null ? messageSplit[1] : null);
                        Tools.T_Intent.startActivity(mContext, DrawInvitActivity.class, draw);
                    } else if ("3".equals(split[1])) { // 退出画画
                        ThinkCooApp.getInstance().flagrReceiveOrSend = "";
                        ThinkCooApp.getInstance().flagBlackVoiceVedioName = "";
                        ThinkCooApp.getInstance().flagBlackVoiceVedio = "";
                        ThinkCooApp.getInstance().strDrawVoice = "1";
                        ThinkCooApp.getInstance().strFlag = "2";
                        // Stops the invite sound, if CallActivity's pool exists, before closing
                        // the invite screen and giving back audio focus.
                        if (CallActivity.soundPool != null) {
                            CallActivity.soundPool.stop(DrawInvitActivity.streamID);
                        }
                        if (DrawInvitActivity.drawInvitActivityInstance != null) {
                            muteAudioFocus(false);
                            AppActivityManager.getAppActivityManager().finishActivity(DrawInvitActivity.class);
                        }
                    } else if ("4".equals(split[1])) { // 同意画画
                        // For code "4", opens DoodleActivity with the sender's user id, the first
                        // attribute field. When the message is from the current chat, that chat's
                        // name is used as the partner.
                        ThinkCooApp.getInstance().strDrawVoice = "1";
                        ThinkCooApp.getInstance().strFlag = "1";
                        if (CallActivity.soundPool != null) {
                            CallActivity.soundPool.stop(DrawInvitActivity.streamID);
                        }
                        Bundle bundle = new Bundle();
                        if (!username.equals(curvalue)) {
                            bundle.putString("curChatName", username);
                        } else {
                            bundle.putString("curChatName", curChatName);
                        }
                        bundle.putString("imageHeader", messageSplit[0]);
                        Tools.T_Intent.startActivity(mContext, DoodleActivity.class, bundle);
                    } else if ("2".equals(split[1])) { // 拒绝画画
                        ThinkCooApp.getInstance().flagrReceiveOrSend = "";
                        ThinkCooApp.getInstance().flagBlackVoiceVedioName = "";
                        ThinkCooApp.getInstance().flagBlackVoiceVedio = "";
                        ThinkCooApp.getInstance().strFlag = "2";
                        if (DrawInvitActivity.drawInvitActivityInstance != null) {
                            muteAudioFocus(false);
                            AppActivityManager.getAppActivityManager().finishActivity(DrawInvitActivity.class);
                        }
                    } else if ("9".equals(split[1])) { // 退出画画
                        ThinkCooApp.getInstance().flagrReceiveOrSend = "";
                        ThinkCooApp.getInstance().flagBlackVoiceVedioName = "";
                        ThinkCooApp.getInstance().flagBlackVoiceVedio = "";
                        ThinkCooApp.getInstance().flagIsnswer = "0";
                        // Code "9" clears the "draw" preferences and every session flag, then
                        // closes DoodleActivity and releases audio focus.
                        Editor edit = getSharedPreferences("draw", Context.MODE_PRIVATE).edit();
                        edit.clear();
                        edit.commit();
                        ThinkCooApp.getInstance().strFlag = "2";
                        AppActivityManager.getAppActivityManager().finishActivity(DoodleActivity.class);
                        muteAudioFocus(false);
                    } else if ("10".equals(split[1])) { // 画画
                        // Code "10" forwards the third field to DoodleActivity's handler as what
                        // 0, but only while that handler exists.
                        if (DoodleActivity.handler != null) {
                            Message messages = Message.obtain();
                            messages.obj = split[2];
                            messages.what = 0;
                            DoodleActivity.handler.sendMessage(messages);
                        }
                    } else if ("11".equals(split[1])) { // 忙线
                        // Code "11" is acted on only by the side that sent the invite. With more
                        // than three fields and "vedioAndVoice", the call ends and the video or
                        // voice screen closes according to the fifth field; otherwise the invite
                        // screen closes.
                        if ("false".equals(ThinkCooApp.getInstance().flagrReceiveOrSend)) {
                            ThinkCooApp.getInstance().flagrReceiveOrSend = "";
                            ThinkCooApp.getInstance().flagBlackVoiceVedioName = "";
                            ThinkCooApp.getInstance().flagBlackVoiceVedio = "";
                            ThinkCooApp.getInstance().strDrawVoice = "1";
                            if (split.length > 3) {
                                if ("vedioAndVoice".equals(split[3])) {
                                    EMChatManager.getInstance().endCall();
                                    if ("video".equals(split[4])) {
                                        AppActivityManager.getAppActivityManager()
                                                .finishActivity(VideoCallActivity.class);
                                    } else {
                                        AppActivityManager.getAppActivityManager()
                                                .finishActivity(VoiceCallActivity.class);
                                    }
                                }
                            } else {
                                AppActivityManager.getAppActivityManager().finishActivity(DrawInvitActivity.class);
                            }
                        }
                    }
                }
                break;
            default:
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断是否为特殊账号
     * 
     * @param username
     * @param msgId
     * @param message
     */
    private boolean isSpecialNumber(Context context, String username, String msgId, EMMessage message) {
        if (Type.TXT == message.getType()) {
            String s2 = ((TextMessageBody) message.getBody()).getMessage();
            Spannable span = SmileUtils.getSmiledText(context, 1, s2);
            String string = span.toString();
            String[] split = string.split(";");
            if (Constant.QCHART_SYSTEMMSG.equals(split[0])) {
                return false;
            } else {
                if (allowStrangerSendMsg(username, msgId, message)) {
                    return true;
                }
            }
        } else {
            if (allowStrangerSendMsg(username, msgId, message)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否允许陌生人给你发消息
     * 
     * @param username
     * @param msgId
     * @param message
     */
    private boolean allowStrangerSendMsg(String username, String msgId, EMMessage message) {
        SystemSetingFlage systemSetingFlageBean = (SystemSetingFlage) mDbUtils
                .findFirst(Selector.from(SystemSetingFlage.class));
        if ((systemSetingFlageBean != null) && "0".equals(systemSetingFlageBean.getIsReceveStranger())
                && message.getChatType() != EMMessage.ChatType.GroupChat) {
            FriendList friendList = (FriendList) mDbUtils.findFirst(Selector.from(FriendList.class).where("userId",
                    "=", String.valueOf(EasemobConstantsUtils.getSysUserId(Long.parseLong(username)))));
            if (friendList == null) {// 陌生人
                EMConversation conversation = EMChatManager.getInstance().getConversation(username);
                conversation.removeMessage(msgId);
                return true;
            }
        } else {
            String useridFrom = String.valueOf(EasemobConstantsUtils.getSysUserId(Long.parseLong(message.getFrom())));
            MayAcquaintalBean maybeMayAcquaintalBean = (MayAcquaintalBean) mDbUtils.findFirst(Selector.from(
                    MayAcquaintalBean.class).where("userId", "=", useridFrom));
            if ((maybeMayAcquaintalBean != null) && !TextUtils.isEmpty(maybeMayAcquaintalBean.getShield())
                    && "1".equals(maybeMayAcquaintalBean.getShield())
                    && message.getChatType() != EMMessage.ChatType.GroupChat) {
                EMConversation conversation = EMChatManager.getInstance().getConversation(username);
                conversation.removeMessage(msgId);
                return true;
            }
        }
        return false;
    }

    /**
     * Called back by BaseActivity's permission flow: 2 opens the camera, and 3 starts a voice
     * recording named for the current chat.
     */
    @Override
    protected void location(int what) {
        switch (what) {
        case 2:
            selectPicFromCamera();
            break;
        case 3:
            voiceRecorder.startRecording(null, curChatName, getApplicationContext());
            break;
        default:
            break;
        }
    }

    /**
     * Builds one emoji page from the name list plus a trailing delete key: page 1 shows items 0–19
     * and page 2 shows items 20 to the end. Any other page number yields only the delete key.
     */
    private View getGridChildView(List<String> reslist, int page) {
        View contentView = View.inflate(this, R.layout.expression_gridview, null);
        ExpandGridView gv = (ExpandGridView) contentView.findViewById(R.id.ac_expression_gridview);
        List<String> list = new ArrayList<String>();

        if (page == 1) {
            list.addAll(reslist.subList(0, 20));
        } else if (page == 2) {
            list.addAll(reslist.subList(20, reslist.size()));
        }
        list.add("delete_expression");
        final ExpressionAdapter expressionAdapter = new ExpressionAdapter(this, 1, list);
        gv.setAdapter(expressionAdapter);
        gv.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String filename = expressionAdapter.getItem(position);
                try {
                    // 文字输入框可见时，才可输入表情
                    if (buttonSetModeKeyboard.getVisibility() != View.VISIBLE) {

                        // Each name is a public static field of SmileUtils, read by reflection;
                        // its value is converted to a smiley span and appended to the field.
                        if (filename != "delete_expression") { // 不是删除键，显示表情
                            Class<?> clazz = Class.forName("com.calmenia.lubieducation.qecharts.util.SmileUtils");
                            Field field = clazz.getField(filename);
                            mEditTextContent.append(SmileUtils.getSmiledText(ChatActivity.this, 1,
                                    (String) field.get(null)));
                        } else { // 删除文字或者表情
                            if (!TextUtils.isEmpty(mEditTextContent.getText())) {

                                // Deletes the whole emoji before the cursor when one is there. For
                                // "ab[xyz]" with the cursor at 7, the last "[" is at 2; if "[xyz]"
                                // is a SmileUtils key, 2..7 is removed, otherwise only 6..7.
                                int selectionStart = mEditTextContent.getSelectionStart();// 获取光标的位置
                                if (selectionStart > 0) {
                                    String body = mEditTextContent.getText().toString().substring(0, selectionStart);
                                    int lastIndexOf = body.lastIndexOf("[");// 获取最后一个表情的位置
                                    if (lastIndexOf != -1) {
                                        CharSequence charSequence = body.substring(lastIndexOf, selectionStart);
                                        if (SmileUtils.containsKey(charSequence.toString()))
                                            mEditTextContent.getEditableText().delete(lastIndexOf, selectionStart);
                                        else
                                            mEditTextContent.getEditableText().delete(selectionStart - 1,
                                                    selectionStart);
                                    } else {
                                        mEditTextContent.getEditableText().delete(selectionStart - 1, selectionStart);
                                    }
                                }
                            }

                        }
                    }
                } catch (Exception e) {
                }

            }
        });
        return contentView;
    }

    /**
     * Returns names "ee_1" to "ee_<getSum>" in order, so 40 gives ee_1 through ee_40; a getSum
     * below 1 gives an empty list.
     */
    public List<String> getExpressionRes(int getSum) {
        List<String> reslist = new ArrayList<String>();
        for (int x = 1; x <= getSum; x++) {
            String filename = "ee_" + x;
            reslist.add(filename);
        }
        return reslist;

    }

    /**
     * Pager adapter over the pageview list using the older View-based callbacks. Each page view is
     * added on demand and removed on destroy.
     */
    class FunctionPagerAdapter extends PagerAdapter {

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(pageview.get(position));
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public int getCount() {
            return pageview.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(pageview.get(position), 0);
            return pageview.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }
    }

    // 滑动指示器
    class GuidePageChangeListener implements OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {

            for (int i = 0; i < imageViews.length; i++) {
                imageViews[arg0].setBackgroundResource(R.drawable.dot_focused);
                if (arg0 != i) {
                    imageViews[i].setBackgroundResource(R.drawable.dot_normal);
                }
            }
        }

    }

    /**
     * Releases the sound pool, clears the static instance and unregisters the receiver.
     * Unregistering is guarded because it throws if the receiver is not registered.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (pool != null) {
            pool.release();
            pool = null;
        }
        activityInstance = null;
        if (receiver != null) {
            try {
                unregisterReceiver(receiver);
                receiver = null;
            } catch (Exception e) {

            }

        }

    }

    /**
     * Refreshes on every return so messages and names changed by other screens or by the receiver
     * show up, and the title is recomputed from the DB.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.refresh();
        }
        initSetTitleName();
    }

    /**
     * Drives press-to-speak: press starts recording and a one-second tick timer, dragging above
     * the button arms cancel, and release sends or discards.
     */
    class PressToSpeakListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Recording needs external storage; without it the press is refused and not
                // consumed.
                if (!CommonUtils.isExitsSdcard()) {
                    String st4 = getResources().getString(R.string.Send_voice_need_sdcard_support);
                    Toast.makeText(ChatActivity.this, st4, Toast.LENGTH_SHORT).show();
                    return false;
                }

                try {
                    v.setPressed(true);
                    wakeLock.acquire();
                    // Stops any voice message that is playing so it does not compete with the
                    // recording.
                    if (VoicePlayClickListener.isPlaying)
                        VoicePlayClickListener.currentPlayListener.stopPlayVoice();
                    recordingContainer.setVisibility(View.VISIBLE);
                    recordingHint.setText(getString(R.string.move_up_to_cancel));
                    recordingHint.setBackgroundColor(Color.TRANSPARENT);
                    // Recording itself starts through the permission flow, which leads to
                    // location(3). Any exception before that undoes the press, the wake lock and
                    // the overlay.
                    authorityPermissions(3);
                } catch (Exception e) {
                    e.printStackTrace();
                    v.setPressed(false);
                    if (wakeLock.isHeld()) wakeLock.release();
                    if (voiceRecorder != null) voiceRecorder.discardRecording();
                    recordingContainer.setVisibility(View.INVISIBLE);
                    Toast.makeText(ChatActivity.this, R.string.recoding_fail, Toast.LENGTH_SHORT).show();
                    return false;
                }
                timer = new Timer();
                timerTask = new TimerTask() {
                    int count = 0;

                    @Override
                    public void run() {
                        Message message = new Message();
                        // The counter runs on the timer thread and is handed to the main thread as
                        // msg.what; handlers force-stops the recording at 60.
                        message.what = count++;
                        handlers.sendMessage(message);
                    }
                };
                timer.schedule(timerTask, 0, 1000);
                return true;
            case MotionEvent.ACTION_MOVE: {
                // A negative y means the finger has moved above the button, which switches the
                // hint to release-to-cancel.
                if (event.getY() < 0) {
                    recordingHint.setText(getString(R.string.release_to_cancel));
                    recordingHint.setBackgroundResource(R.drawable.recording_text_hint_bg);
                } else {
                    recordingHint.setText(getString(R.string.move_up_to_cancel));
                    recordingHint.setBackgroundColor(Color.TRANSPARENT);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
                // Cancels the tick timer first so a late tick cannot stop the recording a second
                // time.
                if (timer != null && timerTask != null) {
                    timer.cancel();
                    timerTask.cancel();
                    timer = null;
                    timerTask = null;
                }
                if (voiceRecorder.isRecording()) {

                    v.setPressed(false);
                    recordingContainer.setVisibility(View.INVISIBLE);
                    if (wakeLock.isHeld()) wakeLock.release();
                    // Releasing above the button throws the recording away; releasing on or below
                    // it stops and sends.
                    if (event.getY() < 0) {
                        // discard the recorded audio.
                        voiceRecorder.discardRecording();

                    } else {
                        // stop recording and send voice file
                        String Recording_without_permission = getResources().getString(
                                R.string.Recording_without_permission);
                        String The_recording_time_is_too_short = getResources().getString(
                                R.string.The_recording_time_is_too_short);
                        String send_failure_please = getResources().getString(R.string.send_failure_please);
                        try {
                            int length = voiceRecorder.stopRecoding();
                            if (length > 0) {
                                sendVoice(voiceRecorder.getVoiceFilePath(), voiceRecorder.getVoiceFileName(curChatName),
                                        Integer.toString(length), false);
                            } else if (length == -1011) {
                                Toast.makeText(getApplicationContext(), Recording_without_permission, Toast.LENGTH_SHORT)
                                        .show();

                            } else {
                                Toast.makeText(getApplicationContext(), The_recording_time_is_too_short,
                                        Toast.LENGTH_SHORT).show();

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
                return true;
            default:

                // Other actions, such as a cancelled gesture, hide the overlay and discard the
                // recording without sending.
                recordingContainer.setVisibility(View.INVISIBLE);
                if (voiceRecorder != null) voiceRecorder.discardRecording();
                return false;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (wakeLock.isHeld()) wakeLock.release();
        if (VoicePlayClickListener.isPlaying && VoicePlayClickListener.currentPlayListener != null) {
            // 停止语音播放
            VoicePlayClickListener.currentPlayListener.stopPlayVoice();
        }
        try {
            // 停止录音
            if (voiceRecorder.isRecording()) {
                voiceRecorder.discardRecording();
                recordingContainer.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
        }

    }

    /**
     * 隐藏软键盘
     */
    private void hideKeyboard() {
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 返回
     * 
     * @param view
     */
    public void back(View view) {
        AppActivityManager.getAppActivityManager().finishActivity();
    }

    @Override
    public void onBackPressed() {
        if (more.getVisibility() == View.VISIBLE) {
            more.setVisibility(View.GONE);
            iv_emoticons_normal.setVisibility(View.VISIBLE);
            iv_emoticons_checked.setVisibility(View.INVISIBLE);
        } else {
            super.onBackPressed();
        }

    }

    /**
     * 转义 SQL 字符串字面量中的单引号
     */
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * 消息广播接收者
     * 
     */
    private class NewMessageBroadcastReceiver extends BroadcastReceiver {
        /**
         * Handles each new-message broadcast from the SDK while this screen exists, so it also
         * sees messages for other conversations.
         */
        @Override
        public void onReceive(final Context context, Intent intent) {

            try {
                // 记得把广播给终止掉
                abortBroadcast();
                String msgid = intent.getStringExtra("msgid");

                // 收到这个广播的时候，message已经在db和内存里了，可以通过id获取mesage对象
                EMMessage message = EMChatManager.getInstance().getMessage(msgid);
                if (message == null) {
                    return;
                }
                // 用户username或者群聊groupid
                final String username = message.getChatType() == ChatType.GroupChat ? message.getTo() : message
                        .getFrom();

                if ((message.getChatType() == ChatType.GroupChat)) {
                    GropuInfoResponse gropuInfoResponse = (GropuInfoResponse) mDbUtils.findFirst(Selector.from(
                            GropuInfoResponse.class).where("easemobGroupId", "=", username));
                    // Messages from groups with no local row are deleted and not shown, for
                    // example after this user has left the group.
                    if (gropuInfoResponse == null) {
                        EMConversation conversation = EMChatManager.getInstance().getConversation(username);
                        conversation.removeMessage(msgid);
                        return;
                    }
                }

                String imageHeader = null;
                try {
                    imageHeader = message.getStringAttribute("attribute");
                } catch (EaseMobException e) {
                    e.printStackTrace();
                }

                if (Type.TXT == message.getType()) {
                    String s2 = ((TextMessageBody) message.getBody()).getMessage();

                    if (gson == null) {
                        gson = new Gson();
                    }
                    // System texts carry JSON in the second field. "removeUser" deletes the
                    // group's local row and contact. Other types store the group described in the
                    // "groupMsg" attribute, or fill in a row whose groupId is still empty.
                    if (s2.contains(Constant.QCHART_SYSTEMMSG)) {
                        String groupMessage = s2.split(";")[1];
                        EMchartMessageBodyBean bean = gson.fromJson(groupMessage, EMchartMessageBodyBean.class);
                        if ("removeUser".equals(bean.getMsgType())) {
                            String groupinfo = Table.get(GropuInfoResponse.class).getTableName();
                            String updateSQL = "delete from " + groupinfo + " where easemobGroupId='"
                                    + escapeSql(bean.getEasemobCircleId()) + "'";
                            mDbUtils.execNonQuery(updateSQL);

                            UserDao dao = new UserDao(ChatActivity.this);
                            dao.deleteContact(bean.getEasemobCircleId());

                        } else {
                            String groupMsg = message.getStringAttribute("groupMsg", null);
                            if (!TextUtils.isEmpty(groupMsg)) {
                                GroupTempBean groupTempBean = gson.fromJson(groupMsg, GroupTempBean.class);
                                GropuInfoResponse gropuInfoResponse = new GropuInfoResponse();
                                gropuInfoResponse.setGroupId(groupTempBean.getGroupId());
                                gropuInfoResponse.setEasemobGroupId(groupTempBean.getEasemobGroupId());
                                gropuInfoResponse.setGroupName(groupTempBean.getGroupName());
                                gropuInfoResponse.setGroupImage(groupTempBean.getImage());
                                gropuInfoResponse.setGroupType(groupTempBean.getGroupType());
                                gropuInfoResponse.setOldUserId(groupTempBean.getMasterUserId());
                                GropuInfoResponse resp = (GropuInfoResponse) mDbUtils
                                        .findFirst(Selector.from(GropuInfoResponse.class).where("easemobGroupId", "=",
                                                groupTempBean.getEasemobGroupId()));
                                if (resp == null) {
                                    mDbUtils.save(gropuInfoResponse);
                                } else {
                                    if ((resp != null) && TextUtils.isEmpty(resp.getGroupId())) {
                                        mDbUtils.update(
                                                gropuInfoResponse,
                                                WhereBuilder.b().append("easemobGroupId", "=", groupTempBean
                                                        .getEasemobGroupId()));

                                    }
                                }
                            }
                        }

                    } else {
                        String s22 = ((TextMessageBody) message.getBody()).getMessage();
                        Spannable span = SmileUtils.getSmiledText(ChatActivity.this, 1, s22);
                        // Music, video and drawing control texts are handled and then removed from
                        // the conversation, so they never appear as chat bubbles.
                        if (span.toString().contains("musice@musice") || span.toString().contains("vidoce@vidoce")
                                || span.toString().contains("dzhb@dzhb")) {
                            electronBlackBroad(context, msgid, username, curChatName, message, imageHeader); // 电子黑板消息先处理再删除
                            EMConversation conversation = EMChatManager.getInstance().getConversation(username);
                            conversation.removeMessage(msgid);
                            return;
                        }
                    }
                }

                // 收到消息之后，如果当前聊天页面是打开的，有明显的感应提示
                // 若是在好友黑名单内的也不提示
                String useridFrom = String.valueOf(EasemobConstantsUtils.getSysUserId(Long.parseLong(message.getFrom())));
                FriendList tmp = (FriendList) mDbUtils.findFirst(Selector.from(FriendList.class).where("userId", "=",
                        useridFrom));

                if (tmp != null) { // 好友中的
                    /* 黑名单 */
                    if (filterBlackFriends(context, username, msgid, message, tmp)) return;
                } else {
                    /* 特殊账号 */
                    if (isSpecialNumber(context, username, msgid, message)) return;
                }
                // 免打扰时不提示
                noDisturbing(msgid, username);
                refreshUserNameInfo(imageHeader, username);
                richMediaChatJudge(context, username, message, imageHeader, msgid);

                adapter.refresh();
                listView.setSelection(listView.getCount() - 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * For messages in another conversation, stores the sender's head image and calls
         * notifyNewMessage. Messages for the open chat only go through the drawing check.
         */
        private void richMediaChatJudge(Context context, final String username, EMMessage message, String imageHeader,
                String msgid) {
            if (!username.equals(curChatName)) {
                if (!TextUtils.isEmpty(imageHeader) && !TextUtils.isEmpty(imageHeader.split(";")[0])) { // userid
                                                                                                        // 不为空
                    FriendList friendList = (FriendList) mDbUtils.findFirst(Selector.from(FriendList.class).where(
                            "userId", "=", imageHeader.split(";")[0]));
                    // Non-friends are saved as a new HistoryImageNick row on each message, without
                    // checking for an existing one.
                    if (friendList == null) { // 非好友
                        HistoryImageNick imageNick = new HistoryImageNick();
                        imageNick.setFriendLocalId(imageHeader.split(";")[0]);
                        imageNick.setFriendImage(imageHeader.split(";")[1]);
                        mDbUtils.save(imageNick);
                    } else {// 是朋友
                        Table table = Table.get(FriendList.class);
                        String execSql = "update " + table.getTableName() + " set " + "image" + " = " + "'"

                        + escapeSql(imageHeader.split(";")[1]) + "'"

                        + " where " + "userId" + " = " + "'" + escapeSql(imageHeader.split(";")[0]) + "'";
                        mDbUtils.execNonQuery(execSql);
                    }
                }
                electronBlackBroad(context, msgid, username, curChatName, message, imageHeader);

                notifyNewMessage(message);
            } else {
                electronBlackBroad(context, msgid, username, curChatName, message, imageHeader);
            }
        }

        /**
         * Keeps local names and images current from the sender's attribute string. It upserts or
         * clears the sender's group nickname, and then updates either the non-friend history row
         * or the friend's image and name.
         */
        private void refreshUserNameInfo(String imageHeader, String username) {
            CustomMessage from = CustomMessage.CreateBy(imageHeader);
            if (!from.isEmpty()) {
                String[] aerray = imageHeader.split(";");

                // A group nickname in the attribute is upserted; without one, any stored remark
                // for that group and user is deleted.
                if (from.hasGroupVcard()) {
                    Table tb = Table.get(GroupMemberRemarkBean.class);
                    GroupMemberRemarkBean groupMember = (GroupMemberRemarkBean) mDbUtils
                            .findFirst(Selector.from(GroupMemberRemarkBean.class)
                                    .where("easemobGroupId", "=", from.getEmFromId()).and("userId", "=", from.getUserId()));
                    if (groupMember != null) {
                        String updateSQL = "update " + tb.getTableName() + " set nickName = '"
                                + escapeSql(from.getGroupVcard()) + "' where easemobGroupId = '"
                                + escapeSql(from.getEmFromId()) + "' AND userId= '" + escapeSql(from.getUserId()) + "'";
                        mDbUtils.execNonQuery(updateSQL);
                    } else {
                        GroupMemberRemarkBean insertObj = new GroupMemberRemarkBean();
                        insertObj.setEasemobGroupId(from.getEmFromId());
                        insertObj.setGroupId("");
                        insertObj.setUserId(from.getUserId());
                        insertObj.setNickName(from.getGroupVcard());
                        mDbUtils.save(insertObj);
                    }
                } else if (mDbUtils.tableIsExist(GroupMemberRemarkBean.class)) {
                    String groupMembertable = Table.get(GroupMemberRemarkBean.class).getTableName();
                    String deleteSQL = "delete from " + groupMembertable
                            + " where easemobGroupId='"
                            + escapeSql(from.getEmFromId()) + "' and userId='"
                            + escapeSql(from.getUserId()) + "'";
                    mDbUtils.execNonQuery(deleteSQL);
                }

                if (from.hasUserId()) {
                    FriendList friendList = (FriendList) mDbUtils.findFirst(Selector.from(FriendList.class).where(
                            "userId", "=", from.getUserId()));
                    if (friendList == null) { // 非好友
                        HistoryImageNick imageNick = new HistoryImageNick();
                        imageNick.setFriendLocalId(from.getUserId());
                        imageNick.setFriendImage(from.getUserPhotoUrl());
                        // Index 4 is read only when present. For example, "u;h;;chat;Ann;;" splits
                        // to five parts because trailing empties are dropped, so the nick becomes
                        // "Ann".
                        if (aerray.length >= 5) {
                            imageNick.setFriendNick(aerray[4]);
                        }
                        HistoryImageNick hisNick = (HistoryImageNick) mDbUtils.findFirst(Selector.from(
                                HistoryImageNick.class).where("friendLocalId", "=", from.getUserId()));
                        if (hisNick == null) {
                            mDbUtils.save(imageNick);
                        } else {
                            mDbUtils.update(imageNick, WhereBuilder.b().append("friendLocalId", "=", from.getUserId()));
                        }
                    } else {// 是朋友
                        // Shows the sender's name in the title only in the open single chat and
                        // only when no remark name overrides it.
                        if ((chatType == CHATTYPE_SINGLE) && username.equals(curChatName) && TextUtils.isEmpty(friendList.getRemarkName())
                                && aerray.length >= 5) {
                            ((TextView) findViewById(R.id.name)).setText(aerray[4]);
                        }

                        Table table = Table.get(FriendList.class);
                        String updateImage = "update " + table.getTableName() + " set " + "image" + " = " + "'"
                                + escapeSql(aerray[1]) + "'" + " where " + "userId" + " = " + "'"
                                + escapeSql(aerray[0]) + "'";
                        mDbUtils.execNonQuery(updateImage);

                        // Exactly five parts is the single-chat-with-full-name case, so the
                        // friend's realName is updated to that name. A seven-part group attribute
                        // skips this.
                        if (aerray.length == 5) {
                            FriendList update = (FriendList) mDbUtils.findFirst(Selector.from(FriendList.class).where(
                                    "userId", "=", aerray[0]));
                            if (update != null) {
                                Table tb = Table.get(FriendList.class);
                                String updateSql = "update " + tb.getTableName() + " set " + "realName" + " = " + "'"
                                        + escapeSql(aerray[4]) + "'" + " where " + "userId" + " = " + "'"
                                        + escapeSql(aerray[0]) + "'";
                                mDbUtils.execNonQuery(updateSql);
                            }
                        }
                    }
                }
            }
        }

        /**
         * Posted to the main thread. It deletes drawing-stroke messages, skips the open chat, and
         * otherwise vibrates for 500 ms and plays the sound when reminders are on ("1") and the
         * group or friend disturb flag is "0" or has no row.
         */
        private void noDisturbing(final String msgid, final String username) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        EMMessage message = EMChatManager.getInstance().getMessage(msgid);
                        String userID = "";
                        if (ChatType.GroupChat == message.getChatType()) {
                            userID = message.getTo();
                        } else {
                            userID = String.valueOf(EasemobConstantsUtils.getSysUserId(Long.parseLong(username)));
                        }

                        if (Type.TXT == message.getType()) {
                            TextMessageBody txtBody = (TextMessageBody) message.getBody();
                            Spannable span = SmileUtils.getSmiledText(ChatActivity.this, 1,
                                    txtBody.getMessage());
                            String string = span.toString();
                            String[] split = string.split(";");
                            if ("dzhb@dzhb".equals(split[0])) {
                                if (split[1].equals("10")) { // 画画
                                    EMConversation conversation = EMChatManager.getInstance().getConversation(username);
                                    conversation.removeMessage(msgid);
                                }
                                return;
                            }
                        }

                        if (username.equals(curChatName)) {
                            return;
                        }

                        // 设置页面中消息免打扰

                        SystemSetingFlage flage = (SystemSetingFlage) mDbUtils
                                .findFirst(Selector.from(SystemSetingFlage.class));
                        if ((flage != null) && "1".equals(flage.getIsMessageRemind())) {
                            if (message.getChatType() == ChatType.GroupChat) {
                                // 群聊
                                if (mDbUtils.tableIsExist(GropuInfoResponse.class)) {
                                    GropuInfoResponse circleRes = (GropuInfoResponse) mDbUtils.findFirst(Selector.from(
                                            GropuInfoResponse.class).where("easemobGroupId", "=", userID));
                                    if (circleRes != null) {
                                        if (circleRes.getDisturb().equals("0")) {
                                            if (pool != null) {
                                                com.calmenia.lubieducation.common.service.VibratorUtil.Vibrate(
                                                        ChatActivity.this, 500);
                                                pool.play(poolMap.get("newqqmsg"), 1, 1, 0, 0, 1);
                                            }
                                        }
                                    } else {
                                        if (pool != null) {
                                            com.calmenia.lubieducation.common.service.VibratorUtil.Vibrate(
                                                    ChatActivity.this, 500);
                                            pool.play(poolMap.get("newqqmsg"), 1, 1, 0, 0, 1);
                                        }
                                    }
                                } else {
                                    if (pool != null) {
                                        com.calmenia.lubieducation.common.service.VibratorUtil.Vibrate(
                                                ChatActivity.this, 500);
                                        pool.play(poolMap.get("newqqmsg"), 1, 1, 0, 0, 1);
                                    }
                                }

                            } else {

                                // 单聊
                                if (mDbUtils.tableIsExist(FriendList.class)) {
                                    FriendList chatFriends = (FriendList) mDbUtils.findFirst(Selector.from(
                                            FriendList.class).where("userId", "=", userID));
                                    if (chatFriends != null) {
                                        if ("0".equals(chatFriends.getDisturb())) {
                                            if (pool != null) {
                                                com.calmenia.lubieducation.common.service.VibratorUtil.Vibrate(
                                                        ChatActivity.this, 500);
                                                pool.play(poolMap.get("newqqmsg"), 1, 1, 0, 0, 1);
                                            }
                                        }
                                    } else {
                                        if (pool != null) {
                                            com.calmenia.lubieducation.common.service.VibratorUtil.Vibrate(
                                                    ChatActivity.this, 500);
                                            pool.play(poolMap.get("newqqmsg"), 1, 1, 0, 0, 1);
                                        }
                                    }
                                } else {
                                    if (pool != null) {
                                        com.calmenia.lubieducation.common.service.VibratorUtil.Vibrate(
                                                ChatActivity.this, 500);
                                        pool.play(poolMap.get("newqqmsg"), 1, 1, 0, 0, 1);
                                    }
                                }
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }

        /**
         * Deletes non-group messages from a friend marked blacklist "1" and returns true; system
         * texts still pass through.
         */
        private boolean filterBlackFriends(Context context, String username, String msgId, EMMessage message,
                FriendList userinfo) {
            if (!TextUtils.isEmpty(userinfo.getBlacklist()) && "1".equals(userinfo.getBlacklist())
                    && message.getChatType() != EMMessage.ChatType.GroupChat) {
                if (Type.TXT == message.getType()) {
                    TextMessageBody txtBody = (TextMessageBody) message.getBody();
                    Spannable span = SmileUtils.getSmiledText(context, 1, txtBody.getMessage());
                    String string = span.toString();
                    String[] split = string.split(";");
                    if (Constant.QCHART_SYSTEMMSG.equals(split[0])) {
                        return false;
                    } else {
                        EMConversation conversation = EMChatManager.getInstance().getConversation(username);
                        conversation.removeMessage(msgId);
                        return true;
                    }
                } else {
                    EMConversation conversation = EMChatManager.getInstance().getConversation(username);
                    conversation.removeMessage(msgId);
                    return true;
                }
            }

            return false;
        }
    }

    public String getcurChatName() {
        return curChatName;
    }

    public ListView getListView() {
        return listView;
    }

    /**
     * Sends a drawing control text "dzhb@dzhb;<code>;<content>" straight through the SDK with
     * empty callbacks, then adds it to that user's conversation. It is sent as a single chat.
     */
    public void sendLineBusy(String username, String securityLevel, String content) {
        EMConversation conversation = EMChatManager.getInstance().getConversation(username);
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        TextMessageBody body = new TextMessageBody("dzhb@dzhb" + ";" + securityLevel + ";" + content);
        message.addBody(body);
        // 设置要发给谁,用户username或者群聊groupid
        message.setReceipt(username);

        EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onProgress(int arg0, String arg1) {

            }

            @Override
            public void onError(int arg0, String arg1) {

            }
        });

        conversation.addMessage(message);
    }

    /**
     * Computes the title. Single chats use the remark name, then the real name, then the history
     * nick, and fall back to the chat name or the "headPortrait" extra. Groups use the group name,
     * then the history group name. Any name over 10 characters becomes its first 10 plus "....".
     */
    public void initSetTitleName() {

        if (chatType == CHATTYPE_SINGLE) {// 单聊
            // This account name gets the app name as its title and no profile button.
            if ("100000".equals(curChatName)) {
                container_remove.setVisibility(View.GONE);
                friendName = getResources().getString(R.string.app_name);

            } else {
                container_remove.setVisibility(View.VISIBLE);
                if (mDbUtils.tableIsExist(FriendList.class)) {
                    FriendList res = (FriendList) mDbUtils.findFirst(Selector.from(FriendList.class).where("userId",
                            "=", String.valueOf(EasemobConstantsUtils.getSysUserId(Long.parseLong(curChatName)))));
                    if (res != null) {

                        if (!TextUtils.isEmpty(res.getRemarkName())) {

                            if (res.getRemarkName().length() > 10) {
                                friendName = res.getRemarkName().substring(0, 10).toString() + "....";
                            } else {
                                friendName = res.getRemarkName();
                            }
                        } else if (!TextUtils.isEmpty(res.getRealName())) {

                            if (res.getRealName().length() > 10) {
                                friendName = res.getRealName().substring(0, 10).toString() + "....";
                            } else {
                                friendName = res.getRealName();
                            }
                        } else
                            friendName = curChatName;
                    } else {
                        if (mDbUtils.tableIsExist(HistoryImageNick.class)) {
                            HistoryImageNick res1 = (HistoryImageNick) mDbUtils.findFirst(Selector.from(
                                    HistoryImageNick.class).where("friendLocalId", "=",
                                    String.valueOf(EasemobConstantsUtils.getSysUserId(Long.parseLong(curChatName)))));
                            if (res1 != null) {

                                if (!TextUtils.isEmpty(res1.getFriendNick())) {

                                    if (res1.getFriendNick().length() > 10) {
                                        friendName = res1.getFriendNick().substring(0, 10) + "....";
                                    } else {
                                        friendName = res1.getFriendNick();
                                    }
                                } else
                                    friendName = curChatName;
                            } else {
                                friendName = curChatName;
                            }
                        } else {
                            friendName = curChatName;
                        }
                    }
                } else {
                    if (mDbUtils.tableIsExist(HistoryImageNick.class)) {
                        HistoryImageNick res1 = (HistoryImageNick) mDbUtils.findFirst(Selector.from(
                                HistoryImageNick.class).where("friendLocalId", "=",
                                String.valueOf(EasemobConstantsUtils.getSysUserId(Long.parseLong(curChatName)))));
                        if (res1 != null) {

                            if (!TextUtils.isEmpty(res1.getFriendNick())) {

                                if (res1.getFriendNick().length() > 10) {
                                    friendName = res1.getFriendNick().substring(0, 10) + "....";
                                } else {
                                    friendName = res1.getFriendNick();
                                }
                            } else
                                friendName = curChatName;
                        } else {
                            friendName = curChatName;
                        }
                    } else {
                        friendName = curChatName;
                    }
                }
            }

            if (friendName.equals(curChatName) && getIntent().hasExtra("headPortrait")) {
                friendName = getIntent().getStringExtra("headPortrait");
            }
            ((TextView) findViewById(R.id.name)).setText(friendName);
        } else {// 群聊
            if (mDbUtils.tableIsExist(GropuInfoResponse.class)) {
                GropuInfoResponse res = (GropuInfoResponse) mDbUtils.findFirst(Selector.from(GropuInfoResponse.class)
                        .where("easemobGroupId", "=", curChatName));
                if (res != null) {

                    if (!TextUtils.isEmpty(res.getGroupName())) {

                        if (res.getGroupName().length() > 10) {
                            groupname = res.getGroupName().substring(0, 10).toString() + "....";
                        } else {
                            groupname = res.getGroupName();
                        }
                    } else
                        groupname = curChatName;
                } else {
                    if (mDbUtils.tableIsExist(HistoryImageNick.class)) {
                        HistoryImageNick res1 = (HistoryImageNick) mDbUtils.findFirst(Selector.from(
                                HistoryImageNick.class).where("groupImId", "=", curChatName));
                        if (res1 != null) {

                            if (!TextUtils.isEmpty(res1.getGroupLocalName())) {

                                if (res1.getGroupLocalName().length() > 10) {
                                    groupname = res1.getGroupLocalName().substring(0, 10) + "....";
                                } else {
                                    groupname = res1.getGroupLocalName();
                                }
                            } else
                                groupname = curChatName;
                        } else {
                            groupname = curChatName;
                        }
                    } else {
                        groupname = curChatName;
                    }
                }
            } else {
                if (mDbUtils.tableIsExist(HistoryImageNick.class)) {
                    HistoryImageNick res1 = (HistoryImageNick) mDbUtils.findFirst(Selector.from(HistoryImageNick.class)
                            .where("groupImId", "=", curChatName));
                    if (res1 != null) {

                        if (!TextUtils.isEmpty(res1.getGroupLocalName())) {

                            if (res1.getGroupLocalName().length() > 10) {
                                groupname = res1.getGroupLocalName().substring(0, 10) + "....";
                            } else {
                                groupname = res1.getGroupLocalName();
                            }
                        } else
                            groupname = curChatName;
                    } else {
                        groupname = curChatName;
                    }
                } else {
                    groupname = curChatName;
                }
            }

            GropuInfoResponse oldUserId = (GropuInfoResponse) mDbUtils.findFirst(Selector.from(GropuInfoResponse.class)
                    .where("easemobGroupId", "=", curChatName));
            if (oldUserId != null && ThinkCooApp.mUserBean.getUserId().equals(oldUserId.getOldUserId())) {
                // For the group's owner, text after the marker is kept under the owner prefix:
                // "X服务圈Y" becomes "我的服务圈Y", and "X服务圈" becomes just "我的服务圈".
                if (groupname.contains("服务圈")) {
                    String[] split = groupname.split("服务圈");
                    groupname = split.length > 1 ? ("我的服务圈" + split[1]) : ("我的服务圈");
                }
            }
            ((TextView) findViewById(R.id.name)).setText(groupname);
        }
    }

    /**
     * A new intent for the same chat, compared through its "userId" extra, stays here. Any other
     * intent closes this screen and starts a fresh one.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        String userId = intent.getStringExtra("userId");
        if (curChatName.equals(userId)) super.onNewIntent(intent);
        else {
            AppActivityManager.getAppActivityManager().finishActivity();
            startActivity(intent);
        }

    }

    /**
     * show forward message if the message is not null
     * 
     */
    protected void forwardMessage(String forward_msg_id) {
        // Re-sends a forwarded text or image. An image whose full file is gone is sent from its
        // thumbnail path, and other types are ignored.
        EMMessage forward_msg = EMChatManager.getInstance().getMessage(forward_msg_id);
        Type type = forward_msg.getType();
        switch (type) {
        case TXT:
            sendText(((TextMessageBody) forward_msg.getBody()).getMessage());
            break;
        case IMAGE:
            String filePath = ((ImageMessageBody) forward_msg.getBody()).getLocalUrl();
            if (filePath != null) {
                File file = new File(filePath);
                if (!file.exists()) {
                    // 不存在大图发送缩略图
                    filePath = ImageUtils.getThumbnailImagePath(filePath);
                }
                sendPicture(filePath);
            }
            break;
        default:
            break;
        }
    }

    public void toGroupDetails(View view) {
    }

    /**
     * Requests transient audio focus when muting and abandons it otherwise. It returns true only
     * when the request was granted, and false with no context or on API below 7.
     */
    public boolean muteAudioFocus(boolean bMute) {
        if (ThinkCooApp.getInstance().getApplicationContext() == null) return false;
        if (Build.VERSION.SDK_INT < 7) return false;

        final AudioManager am = (AudioManager) ThinkCooApp.getInstance().getApplicationContext()
                .getSystemService(Context.AUDIO_SERVICE);
        if (bMute) {
            int result = am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        } else {
            int result = am.abandonAudioFocus(null);
            return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        }
    }

}
