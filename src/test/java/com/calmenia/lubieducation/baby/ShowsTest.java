/*
 * Drives the baby-shows screens under Robolectric against JSON replies registered on Server.SERVER
 * by action path, and checks what the app shows and sends. Each test registers its replies first,
 * clicks through the UI, and calls Server.settle() between an action and the check of its effect.
 * Recorded requests are read back through last. The nested Gallery provider answers the upload
 * screen's lookup of a picked content URI with the path of a temporary file. Gallery.path and the
 * registered replies are static and shared, so each test sets what it needs before it starts an
 * activity.
 */
package com.calmenia.lubieducation.baby;

import static com.calmenia.lubieducation.baby.LoginTest.LB;
import static com.calmenia.lubieducation.baby.LoginTest.last;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.calmenia.lubieducation.CommentActivity;
import com.calmenia.lubieducation.MainActivity;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.Server;
import com.calmenia.lubieducation.UpVedioActivity;
import com.calmenia.lubieducation.manager.UnicodeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import server.StandInServer;

/** Job 17: baby shows: browse, comment, and upload a show video. */
@RunWith(RobolectricTestRunner.class)
public class ShowsTest {

    /** The gallery: answers the picked video's file path. */
    public static class Gallery extends ContentProvider {
        /**
         * Set by the upload test before the picked URI is delivered. It is static so that the
         * provider instance Robolectric creates reads the same value.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Ignores uri, projection and selection. Every query yields one row whose DATA column
            // holds path, so the id at the end of the picked URI has no effect.
            MatrixCursor c = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            c.addRow(new Object[] {path});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return "video/mp4";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    @Test
    public void showsAreListedAndTakeComments() {
        HomeTest.seedShell();
        // Two shows are listed. Position 1 is id 42, "Sing", with praise 2; these are the values
        // the grid checks below rely on.
        Server.SERVER.put(LB + "infoShows.action", "{\"success\":\"1\",\"BabyShowList\":[{\"id\":\"41\",\"title\":\"Dance\","
                + "\"play\":\"3\",\"praise\":\"1\",\"videoUrl\":\"http://v/41.mp4\"},{\"id\":\"42\",\"title\":\"Sing\",\"play\":\"5\","
                + "\"praise\":\"2\",\"videoUrl\":\"http://v/42.mp4\"}]}");
        // The comment text is Unicode-escaped and its backslashes are doubled, so once the JSON is
        // parsed the app receives the escaped form that string2Unicode produces.
        Server.SERVER.put(LB + "getByIdShows.action", "{\"BabyShow\":{\"comments\":[{\"content\":\"" + UnicodeUtil.string2Unicode("Wow")
                .replace("\\", "\\\\") + "\"}]}}");
        Server.SERVER.put(LB + "addShowsComment.action", "{\"success\":\"1\"}");
        MainActivity a = HomeTest.open(false, "customerLessonContent.action", 1);
        a.findViewById(R.id.main_tab_shows).performClick();
        Server.settle();
        GridView shows = (GridView) a.findViewById(R.id.gv_baby_shows);
        // A count of 2 matches the two entries in BabyShowList.
        assertEquals(2, shows.getAdapter().getCount());
        View sing = shows.getAdapter().getView(1, null, shows);
        assertEquals("Sing", ((TextView) sing.findViewById(R.id.tv_shows_title)).getText().toString());
        assertEquals("2", ((TextView) sing.findViewById(R.id.tv_favor_count)).getText().toString());
        Server.SERVER.put(LB + "doPraiseShows.action", "{\"success\":\"1\"}");
        // Clicking the count view sends the praise. With praise 2 in the list and a success reply,
        // the same view must read 3 after settling.
        sing.findViewById(R.id.tv_favor_count).performClick();
        Server.settle();
        assertEquals("3", ((TextView) sing.findViewById(R.id.tv_favor_count)).getText().toString());
        // Position 1 again, so the comment screen belongs to id 42; the showId param checked below
        // confirms this.
        shows.performItemClick(null, 1, 1);
        Intent open = shadowOf(a).getNextStartedActivity();
        // Robolectric only records the started intent, so the test builds CommentActivity from it
        // itself.
        CommentActivity c = Robolectric.buildActivity(CommentActivity.class, open).setup().get();
        Server.settle();
        assertEquals("42", last(LB + "getByIdShows.action").param("showId"));
        ListView comments = (ListView) c.findViewById(R.id.lv_comment);
        // One row, from the single comment in the getByIdShows reply.
        assertEquals(1, comments.getAdapter().getCount());
        // Nothing has been typed yet, so sending must stop with the empty-content toast.
        c.findViewById(R.id.tv_comment_send).performClick();
        assertEquals("评论内容不能为空！", ShadowToast.getTextOfLatestToast());
        ((EditText) c.findViewById(R.id.et_comment)).setText("Great");
        c.findViewById(R.id.tv_comment_send).performClick();
        Server.settle();
        StandInServer.Request r = last(LB + "addShowsComment.action");
        assertEquals("42", r.param("showId"));
        // The content param is sent Unicode-escaped, so it is decoded before the comparison.
        assertEquals("Great", UnicodeUtil.unicode2String(r.param("content")));
        // The list grows from 1 to 2 after a successful send.
        assertEquals(2, comments.getAdapter().getCount());
    }

    @Test
    public void eachPraiseAddsToTheShowsCountAndARebindKeepsIt() {
        HomeTest.seedShell();
        // A single show, so position 0 is the one praised.
        Server.SERVER.put(LB + "infoShows.action", "{\"success\":\"1\",\"BabyShowList\":[{\"id\":\"42\",\"title\":\"Sing\","
                + "\"play\":\"5\",\"praise\":\"2\",\"videoUrl\":\"http://v/42.mp4\"}]}");
        Server.SERVER.put(LB + "doPraiseShows.action", "{\"success\":\"1\"}");
        MainActivity a = HomeTest.open(false, "customerLessonContent.action", 1);
        a.findViewById(R.id.main_tab_shows).performClick();
        Server.settle();
        GridView shows = (GridView) a.findViewById(R.id.gv_baby_shows);
        View sing = shows.getAdapter().getView(0, null, shows);
        sing.findViewById(R.id.tv_favor_count).performClick();
        Server.settle();
        // A second click on the same view takes 2 to 3 to 4, which shows that each praise adds
        // one.
        sing.findViewById(R.id.tv_favor_count).performClick();
        Server.settle();
        assertEquals("4", ((TextView) sing.findViewById(R.id.tv_favor_count)).getText().toString());
        // A fresh getView with a null convertView binds from the adapter's data. Reading "4" here
        // shows the count was kept in the item and not only in the first view's text.
        View rebound = shows.getAdapter().getView(0, null, shows);
        assertEquals("4", ((TextView) rebound.findViewById(R.id.tv_favor_count)).getText().toString());
    }

    @Test
    public void aPickedVideoIsUploadedWithTitleAndCategory() throws Exception {
        // The "show" prefix is what the files assertion at the end matches.
        File video = File.createTempFile("show", ".mp4");
        Files.write(video.toPath(), new byte[] {1, 2, 3});
        Gallery.path = video.getAbsolutePath();
        // The authority "gallery.test" matches the content URI handed back from the picker below.
        Robolectric.setupContentProvider(Gallery.class, "gallery.test");
        Server.SERVER.put(LB + "uploadShows.action", "{\"success\":\"1\"}");
        UpVedioActivity u = Robolectric.buildActivity(UpVedioActivity.class).setup().get();
        // Runs one second of main-looper time before the first click.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // With no video picked yet, sending must stop at the choose-a-video toast.
        Server.seen(u.findViewById(R.id.riji_title_bar_send)).performClick();
        assertEquals("请选择一个视频", ShadowToast.getTextOfLatestToast());
        Server.seen(u.findViewById(R.id.image_add)).performClick();
        // image_add starts an activity for result. Its intent is returned with receiveResult, so
        // the upload screen gets RESULT_OK and the gallery URI.
        Intent pick = shadowOf(u).getNextStartedActivityForResult().intent;
        shadowOf(u).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery.test/video/1")));
        // rb_art is the category expected to be sent as typeId 101.
        u.findViewById(R.id.rb_art).performClick();
        ((EditText) u.findViewById(R.id.show_image_edittext)).setText("My dance");
        u.findViewById(R.id.riji_title_bar_send).performClick();
        Server.settle();
        StandInServer.Request r = last(LB + "uploadShows.action");
        assertEquals("101", r.param("typeId"));
        assertEquals("My dance", UnicodeUtil.unicode2String(r.param("title")));
        // If the first upload file name does not start with "show", the failure message lists
        // every file name.
        assertTrue(r.files.toString(), r.files.get(0).startsWith("show"));
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
    }
}
