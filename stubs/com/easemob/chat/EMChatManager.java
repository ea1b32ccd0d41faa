// Stand-in for the EaseMob chat SDK 2.x chat manager: a small working replacement with no chat server. Conversations and messages are kept on the device (memory plus a JSON file per user in the app's files dir); sign-in always succeeds and, as in the SDK, is kept across starts until logout; voice/video calls are placed but nobody answers.
package com.easemob.chat;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.exceptions.EMServiceNotReadyException;
import com.easemob.exceptions.EaseMobException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class EMChatManager {
    private static final String TAG = "EMChatManager";
    /** How long an outgoing call rings before it ends unanswered. */
    static final long NO_ANSWER_MILLIS = 30000;

    private static final EMChatManager INSTANCE = new EMChatManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Hashtable<String, EMConversation> conversations = new Hashtable<String, EMConversation>();
    private final List<EMConnectionListener> connectionListeners = new ArrayList<EMConnectionListener>();
    private final List<EMCallStateChangeListener> callListeners = new ArrayList<EMCallStateChangeListener>();
    private EMChatOptions chatOptions = new EMChatOptions();
    private String currentUser;
    private boolean connected;
    private Runnable ringing;

    public static EMChatManager getInstance() {
        return INSTANCE;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    /**
     * The password is never read and any username is accepted, unlike the SDK, which has the chat
     * server check both.
     */
    public void login(String username, String password, final EMCallBack callBack) {
        currentUser = username;
        connected = true;
        store().edit().putString("user", username).commit();
        conversations.clear();
        loadAllConversations();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (EMConnectionListener listener : new ArrayList<EMConnectionListener>(connectionListeners)) {
                    listener.onConnected();
                }
                callBack.onSuccess();
            }
        });
    }

    public void logout(final EMCallBack callBack) {
        save();
        endCall();
        connected = false;
        currentUser = null;
        store().edit().remove("user").commit();
        conversations.clear();
        if (callBack != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onSuccess();
                }
            });
        }
    }

    /** As the SDK does at start: the user signed in last (kept until logout) is signed in again, with their conversations. */
    void signInStored() {
        String stored = store().getString("user", null);
        if (currentUser == null && stored != null) {
            currentUser = stored;
            connected = true;
            conversations.clear();
            loadAllConversations();
        }
    }

    private static SharedPreferences store() {
        return EMChat.getInstance().getAppContext().getSharedPreferences("easemob_login", Context.MODE_PRIVATE);
    }

    public boolean isConnected() {
        return connected;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        if (!connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    public EMChatOptions getChatOptions() {
        return chatOptions;
    }

    public void setChatOptions(EMChatOptions options) {
        chatOptions = options;
    }

    /** A screen came to the front: the pending new-message alerts are seen. */
    public void activityResumed() {
        Context context = EMChat.getInstance().getAppContext();
        if (context != null) {
            EMNotifier.getInstance(context).resetNotificationCount();
        }
    }

    public String getNewMessageBroadcastAction() {
        return "easemob.newmsg";
    }

    public String getAckMessageBroadcastAction() {
        return "easemob.ackmsg";
    }

    public String getCmdMessageBroadcastAction() {
        return "easemob.cmdmsg";
    }

    public String getIncomingCallBroadcastAction() {
        return "easemob.incomingcall";
    }

    // ---- conversations and messages ----

    public EMConversation getConversation(String username) {
        EMConversation conversation = conversations.get(username);
        if (conversation == null) {
            conversation = new EMConversation(username, false);
            conversations.put(username, conversation);
        }
        return conversation;
    }

    public Hashtable<String, EMConversation> getAllConversations() {
        return conversations;
    }

    public boolean deleteConversation(String username) {
        boolean removed = conversations.remove(username) != null;
        save();
        return removed;
    }

    /**
     * isGroup and deleteMessages are ignored, so the conversation's messages always go with it
     * from memory and the saved file, whereas the SDK keeps them when deleteMessages is false.
     */
    public boolean deleteConversation(String username, boolean isGroup, boolean deleteMessages) {
        return deleteConversation(username);
    }

    public boolean clearConversation(String username) {
        EMConversation conversation = conversations.get(username);
        if (conversation == null) {
            return false;
        }
        conversation.clear();
        save();
        return true;
    }

    public EMMessage getMessage(String msgId) {
        for (EMConversation conversation : conversations.values()) {
            EMMessage message = conversation.getMessage(msgId);
            if (message != null) {
                return message;
            }
        }
        return null;
    }

    public int getUnreadMsgsCount() {
        int count = 0;
        for (EMConversation conversation : conversations.values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    /** Stores a message made on this device (e.g. a local notice) in its conversation. */
    public void saveMessage(EMMessage message) {
        getConversation(message.conversationId()).addMessage(message);
    }

    /**
     * A message from another user arrives. There is no chat server, so only the host (a test, a try) calls this: the
     * message is stored unread, the notice text is asked of the app's listener and shown as a notification, and the
     * ordered new-message broadcast goes out, as the SDK does.
     */
    public void receiveMessage(EMMessage message) {
        saveMessage(message);
        save();
        Context context = EMChat.getInstance().getAppContext();
        OnMessageNotifyListener notify = chatOptions.getNotifyListener();
        String text = notify == null ? null : notify.onNewMessageNotify(message);
        if (context == null) {
            return;
        }
        if (text != null && getMessage(message.msgId) != null) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification.Builder builder = new Notification.Builder(context).setSmallIcon(android.R.drawable.stat_notify_chat)
                    .setContentText(text).setAutoCancel(true);
            if (Build.VERSION.SDK_INT >= 26) {
                manager.createNotificationChannel(new NotificationChannel("chat", "chat", NotificationManager.IMPORTANCE_DEFAULT));
                builder.setChannelId("chat");
            }
            OnNotificationClickListener click = chatOptions.getNotificationClickListener();
            if (click != null) {
                builder.setContentIntent(PendingIntent.getActivity(context, 0, click.onNotificationClick(message),
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            }
            manager.notify(341, builder.build());
        }
        context.sendOrderedBroadcast(new Intent(getNewMessageBroadcastAction()).putExtra("msgid", message.msgId)
                .putExtra("from", message.from).putExtra("type", message.getType().ordinal()), null);
    }

    /** "Sends" the message: there is no server, so it is stored in its conversation and counts as delivered. */
    public void sendMessage(EMMessage message) throws EaseMobException {
        if (message.to == null) {
            throw new EaseMobException("message has no receiver");
        }
        message.status = EMMessage.Status.SUCCESS;
        saveMessage(message);
        save();
    }

    public void sendMessage(final EMMessage message, final EMCallBack callBack) {
        try {
            sendMessage(message);
        } catch (final EaseMobException e) {
            message.status = EMMessage.Status.FAIL;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onError(-1, e.getMessage());
                }
            });
            return;
        }
        // The callback only ever gets onSuccess or onError and never onProgress, unlike the SDK,
        // which reports upload progress for file messages.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess();
            }
        });
    }

    /** Fetches a message's attachment: only files kept on this device exist, so it succeeds when the local file is there. */
    public void asyncFetchMessage(EMMessage message) {
        String localUrl = message.body instanceof FileMessageBody ? ((FileMessageBody) message.body).localUrl : null;
        message.status = localUrl != null && new File(localUrl).exists() ? EMMessage.Status.SUCCESS : EMMessage.Status.FAIL;
        save();
    }

    public void loadAllConversations() {
        File file = storeFile();
        if (file == null || !file.exists()) {
            return;
        }
        try {
            JSONArray array = new JSONArray(readFile(file));
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                String username = json.getString("username");
                if (conversations.containsKey(username)) {
                    continue;
                }
                EMConversation conversation = new EMConversation(username, json.getBoolean("group"));
                conversation.unreadMsgCount = json.getInt("unread");
                JSONArray messages = json.getJSONArray("messages");
                for (int j = 0; j < messages.length(); j++) {
                    conversation.all.add(EMMessage.fromJson(messages.getJSONObject(j)));
                }
                conversation.loaded = Math.min(EMConversation.FIRST_LOAD, conversation.all.size());
                conversations.put(username, conversation);
            }
        } catch (JSONException | IOException e) {
            Log.e(TAG, "cannot read " + file, e);
        }
    }

    /** Writes every conversation of the signed-in user to the device; before sign-in they live in memory only. */
    void save() {
        File file = storeFile();
        if (file == null) {
            return;
        }
        try {
            JSONArray array = new JSONArray();
            for (EMConversation conversation : conversations.values()) {
                JSONArray messages = new JSONArray();
                for (EMMessage message : conversation.all) {
                    messages.put(message.toJson());
                }
                array.put(new JSONObject().put("username", conversation.username).put("group", conversation.isGroup)
                        .put("unread", conversation.unreadMsgCount).put("messages", messages));
            }
            OutputStream out = new FileOutputStream(file);
            try {
                out.write(array.toString().getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (JSONException | IOException e) {
            Log.e(TAG, "cannot write " + file, e);
        }
    }

    private File storeFile() {
        Context context = EMChat.getInstance().getAppContext();
        if (currentUser == null || context == null) {
            return null;
        }
        return new File(context.getFilesDir(), "easemob_" + currentUser.replaceAll("[^A-Za-z0-9_.@-]", "_") + ".json");
    }

    private static String readFile(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(data, 0, read, "UTF-8");
        } finally {
            in.close();
        }
    }

    // ---- voice and video calls: placed, never answered ----

    public void addVoiceCallStateChangeListener(EMCallStateChangeListener listener) {
        if (!callListeners.contains(listener)) {
            callListeners.add(listener);
        }
    }

    public void makeVoiceCall(String username) throws EMServiceNotReadyException {
        placeCall(username);
    }

    public void makeVideoCall(String username) throws EMServiceNotReadyException {
        placeCall(username);
    }

    private void placeCall(String username) throws EMServiceNotReadyException {
        if (!connected) {
            throw new EMServiceNotReadyException("not connected to the chat server");
        }
        if (ringing != null) {
            throw new EMServiceNotReadyException("a call to another user is in progress");
        }
        notifyCall(EMCallStateChangeListener.CallState.CONNECTING, EMCallStateChangeListener.CallError.ERROR_NONE);
        ringing = new Runnable() {
            @Override
            public void run() {
                ringing = null;
                notifyCall(EMCallStateChangeListener.CallState.DISCONNNECTED, EMCallStateChangeListener.CallError.ERROR_NORESPONSE);
            }
        };
        mainHandler.postDelayed(ringing, NO_ANSWER_MILLIS);
    }

    /** No call ever comes in, so there is none to answer. */
    public void answerCall() throws EaseMobException {
        throw new EaseMobException("no incoming call");
    }

    /** No call ever comes in, so there is none to reject. */
    public void rejectCall() throws EaseMobException {
        throw new EaseMobException("no incoming call");
    }

    /** Hangs up the ringing outgoing call, if any. */
    public void endCall() {
        if (ringing == null) {
            return;
        }
        mainHandler.removeCallbacks(ringing);
        ringing = null;
        notifyCall(EMCallStateChangeListener.CallState.DISCONNNECTED, EMCallStateChangeListener.CallError.ERROR_NONE);
    }

    private void notifyCall(final EMCallStateChangeListener.CallState state, final EMCallStateChangeListener.CallError error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (EMCallStateChangeListener listener : new ArrayList<EMCallStateChangeListener>(callListeners)) {
                    listener.onCallStateChanged(state, error);
                }
            }
        });
    }
}
