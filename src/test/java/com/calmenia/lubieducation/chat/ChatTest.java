/*
 * Drives ChatActivity under Robolectric through sending each kind of message and favouriting one.
 * It also provides signIn and last to the other chat tests. signIn stores the user and profile and
 * logs the chat SDK in, and last finds the most recent recorded server request for a path. The
 * send test takes each picker's recorded intent and hands results back itself. The nested Videos
 * provider answers the video grid's query with one clip, and the sent messages are read back from
 * the conversation in send order.
 */
package com.calmenia.lubieducation.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.widget.GridView;
import com.calmenia.lubieducation.qecharts.ui.ImageGridActivity;
import android.widget.EditText;
import android.widget.ListView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.personal.bean.PersonalUserInfo;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.calmenia.lubieducation.Server;
import com.calmenia.lubieducation.qecharts.ui.ChatActivity;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.TextMessageBody;

import org.junit.Test;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import android.app.Activity;
import android.net.Uri;
import android.view.View;
import com.calmenia.lubieducation.qecharts.ui.BaiduMapActivity;
import com.calmenia.lubieducation.qecharts.ui.ContextMenu;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.LocationMessageBody;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import server.StandInServer;
import org.robolectric.shadows.ShadowLooper;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J1: chatting with a friend. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /** The state a login leaves for chat: user 8 (chat name 10000008), the profile, and the chat sign-in. */
    static void signIn() {
        Server.signIn("8");
        PersonalUserInfo info = new PersonalUserInfo();
        info.setUserId("8");
        info.setFullName("Ann");
        info.setHeadPortrait("");
        ThinkCooApp.getInstance().setPersonalUserInfo(info);
        DB.getDbUtils(0).save(info);
        ThinkCooApp.hxSDKHelper.onInit(RuntimeEnvironment.getApplication()); // as the launcher does, once a run
        EMChat.getInstance().init(RuntimeEnvironment.getApplication()); // this test's files
        // The callback ignores every outcome, so signIn neither waits for the login result nor
        // checks it.
        EMChatManager.getInstance().login("10000008", "", new EMCallBack() {
            public void onSuccess() {
            }

            public void onError(int code, String message) {
            }

            public void onProgress(int progress, String status) {
            }
        });
    }

    /** The last request the stand-in server got for this path. */
    static StandInServer.Request last(String path) {
        // Scans every recorded request and overwrites found on each match, so the last match in
        // recording order wins. Matching is by suffix, so a bare "collectionadd.json" finds the
        // full path.
        StandInServer.Request found = null;
        for (StandInServer.Request request : Server.SERVER.requests()) {
            if (request.path.endsWith(path)) {
                found = request;
            }
        }
        // When nothing matches, the calling test fails with the path in the message instead of
        // getting null.
        assertNotNull("no request to " + path, found);
        return found;
    }

    @Test
    public void sendsTextLocationPictureFileAndVideoAndKeepsAFavourite() throws Exception {
        signIn();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("username", "10000009"))
                .setup().get();
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("hello");
        // The first message sent is the text "hello", which is index 0 in the check below.
        chat.findViewById(R.id.btn_send).performClick();
        chat.findViewById(R.id.btn_more).performClick();
        ShadowLooper.idleMainLooper();
        chat.findViewById(R.id.btn_location).performClick();
        Intent map = shadowOf(chat).getNextStartedActivity();
        assertEquals(BaiduMapActivity.class.getName(), map.getComponent().getClassName());
        // Set only while the picker is built and used, and cleared in the finally block so later
        // tests never see it.
        System.setProperty("lubieducation.location", "39.9,116.4");
        // The permissions are granted before the picker is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        try {
            BaiduMapActivity picker = Robolectric.buildActivity(BaiduMapActivity.class, map).setup().get();
            Server.settle();
            Server.seen(picker.findViewById(R.id.btn_location_send)).performClick();
            assertEquals("39.9", shadowOf(picker).getResultIntent().getStringExtra("latitude"));
        } finally {
            System.clearProperty("lubieducation.location");
        }
        // The chat receives a result the test assembles itself, with address "Beijing", which
        // becomes message 1. The picker's own result is checked only for latitude.
        shadowOf(chat).receiveResult(map, Activity.RESULT_OK, new Intent().putExtra("latitude", "39.9")
                .putExtra("longitude", "116.4").putExtra("address", "Beijing"));

        // An empty file is enough. Its path is sent as the picture, as the file, and, through
        // Videos, as the video's data.
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "p.jpg");
        new FileOutputStream(picture).close();
        chat.findViewById(R.id.btn_picture).performClick();
        // The picked file URI becomes message 2, whose local URL must equal the file's path.
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        chat.findViewById(R.id.btn_friend_file).performClick();
        // The filePath extra becomes message 3, of type FILE.
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("filePath", picture.getAbsolutePath()));
        // Registered under the authority "media" before the video button is clicked, so the grid's
        // query is answered by Videos.
        Robolectric.setupContentProvider(Videos.class, "media");
        chat.findViewById(R.id.btn_video).performClick();
        Intent pick = shadowOf(chat).getNextStartedActivity();
        ImageGridActivity grid = Robolectric.buildActivity(ImageGridActivity.class, pick).setup().get();
        GridView videos = (GridView) grid.findViewById(R.id.gv_recorder_video);
        assertEquals(2, videos.getAdapter().getCount()); // the record tile and the one video
        // Position 1 is the clip, since position 0 is the record tile.
        videos.performItemClick(null, 1, 1);
        // Passes the grid's result code and intent to the chat, as if the grid had returned.
        shadowOf(chat).receiveResult(pick, shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());
        Server.settle();

        List<EMMessage> sent = EMChatManager.getInstance().getConversation("10000009").getAllMessages();
        // Five messages in send order: text, location, image, file, video.
        assertEquals(5, sent.size());
        assertEquals("hello", ((TextMessageBody) sent.get(0).getBody()).getMessage());
        assertEquals("Beijing", ((LocationMessageBody) sent.get(1).getBody()).getAddress());
        assertEquals(picture.getAbsolutePath(), ((ImageMessageBody) sent.get(2).getBody()).getLocalUrl());
        assertEquals(EMMessage.Type.FILE, sent.get(3).getType());
        assertEquals(EMMessage.Type.VIDEO, sent.get(4).getType());
        ListView list = (ListView) chat.findViewById(R.id.list);
        assertEquals(5, list.getAdapter().getCount());

        Server.SERVER.put("/m/QECHART_PREFIX/collectionadd.json", "{\"status\":1,\"msg\":\"ok\"}");
        View row = list.getAdapter().getView(0, null, list);
        // A long click on the first row's bubble starts the ContextMenu activity, which is built
        // here from the recorded intent.
        row.findViewById(R.id.ll_bubble).performLongClick();
        Intent menu = shadowOf(chat).getNextStartedActivity();
        ContextMenu contextMenu = Robolectric.buildActivity(ContextMenu.class, menu).setup().get();
        contextMenu.findViewById(R.id.menu_collect).performClick();
        Server.settle();
        StandInServer.Request request = last("collectionadd.json");
        assertEquals("hello", request.param("content"));
        assertEquals("8", request.param("sendUserId"));
        // "0" is the type id sent for the text message; the param name is spelled as it is sent.
        assertEquals("0", request.param("messageTpyeId"));
        assertFalse(chat.isFinishing());
    }

    /** The device's videos: one clip of 3 s. */
    public static class Videos extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Whatever the query, it returns one row: id 1, title "clip", the p.jpg path as _data,
            // a duration of 3000 ms (3 s) and a size of 10.
            MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "title", "_data", "duration", "_size"});
            cursor.addRow(new Object[] {1, "clip", new File(RuntimeEnvironment.getApplication().getFilesDir(), "p.jpg")
                    .getAbsolutePath(), 3000, 10});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
