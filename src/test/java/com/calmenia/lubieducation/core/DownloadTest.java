/*
 * Robolectric tests drive the download manager end to end. The first builds the home screen from a
 * lesson reply whose content is a file on the test server, downloads it, checks the saved bytes,
 * plays it from the download list and deletes everything with edit and select-all. The second
 * starts two downloads through DownloadTaskManager directly, then unchecks one after select-all so
 * that only the other is deleted. Both read finished tasks from DownloadTaskManager.getInstance,
 * and the second removes its kept task at the end. The helpers click and checkBox find buttons by
 * their text and row checkboxes by row title.
 */
package com.calmenia.lubieducation.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.calmenia.lubieducation.MainActivity;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.Server;
import com.calmenia.lubieducation.downloadmanager.DownloadListActivity;
import com.calmenia.lubieducation.downloadmanager.DownloadTask;
import com.calmenia.lubieducation.downloadmanager.DownloadTaskManager;
import com.calmenia.lubieducation.global.BaseApplication;
import com.calmenia.lubieducation.mediaplayer.VideoActivity;
import com.calmenia.lubieducation.utils.SharePreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** The download manager: a home lesson is downloaded from its address, listed as downloaded, then deleted. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    @Test
    public void lessonIsDownloadedListedAndDeleted() throws Exception {
        // The same path is registered as the lesson reply and used in homeUrl below.
        String page = "/lbjy-project/customerLessonContent.action";
        Server.SERVER.put("/v/1.mp4", "MP4 bytes");
        // One lesson whose content is the full URL of /v/1.mp4 on the test server, so downloading
        // it yields the body "MP4 bytes".
        Server.SERVER.put(page, "{\"success\":\"1\",\"LessonForm\":{\"isNewLesson\":\"0\",\"adviertises\":[],\"lessonDtos\":"
                + "[{\"lesson\":[{\"id\":\"1\",\"name\":\"Lesson 1\",\"createTime\":\"2020-01-01 10:00:00\",\"content\":\"" + Server.SERVER.base() + "/v/1.mp4\"}]}]}}");
        Server.SERVER.put("/lbjy-project/contentAcrticle.action", "{\"success\":\"1\",\"AcrticleDto\":{\"name\":\"Tom\",\"age\":\"3\",\"gender\":\"1\",\"years\":[]}}");
        Server.SERVER.put("/lbjy-project/sortShows.action", "{\"ShowBean\":{}}");
        Server.SERVER.put("/lbjy-project/getExam.action", "{\"ExamDto\":{\"age\":\"3\",\"isExam\":\"0\",\"examList\":[]}}");
        BaseApplication c = (BaseApplication) BaseApplication.getContext();
        SharePreferenceUtils.putUserId(c, "8");
        SharePreferenceUtils.putNowBabyId(c, "5");
        // The childId query value 5 matches the baby id stored on the line above.
        SharePreferenceUtils.putString(c, "homeUrl", "http://203.0.113.10:8080" + page + "?childId=5");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Server.settle();
        GridView grid = (GridView) home.findViewById(R.id.content_view);
        // Clicks the download button of the first lesson cell, built fresh with a null
        // convertView.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_course_download).performClick();
        assertEquals("已加入下载列表", ShadowToast.getTextOfLatestToast());
        // Settles up to 20 rounds until a finished task exists; if none ever does, get(0) below
        // throws.
        for (int i = 0; i < 20 && DownloadTaskManager.getInstance(c).getFinishedDownloadTask().isEmpty(); i++) {
            Server.settle();
        }
        DownloadTask task = DownloadTaskManager.getInstance(c).getFinishedDownloadTask().get(0);
        File file = new File(task.getFilePath());
        assertEquals("MP4 bytes", new String(Files.readAllBytes(file.toPath()), "UTF-8"));

        Server.seen(grid);
        // Once the lesson is downloaded its download button is hidden in the laid-out cell.
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.iv_course_download).getVisibility());
        Server.seen(grid.getChildAt(0).findViewById(R.id.iv_course_downloaded)).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        DownloadListActivity list = Robolectric.buildActivity(DownloadListActivity.class, next).setup().get();
        // The downloaded list is read through the activity's field, not by view id.
        ListView done = list.mDownloadedListView;
        assertEquals(View.VISIBLE, done.getVisibility());
        View row = done.getAdapter().getView(0, null, done);
        assertEquals("Lesson 1", ((TextView) row.findViewById(R.id.title)).getText().toString());
        Server.seen(done);
        Server.seen(done.getChildAt(0).findViewById(R.id.downloaded_play)).performClick();
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        VideoView player = (VideoView) ((ViewGroup) video.findViewById(android.R.id.content)).getChildAt(0);
        // Playback uses the local file path, not the original URL.
        assertEquals(file.getPath(), shadowOf(player).getVideoURIString());
        // Buttons are found by their visible text and pressed in this order: edit, select all,
        // delete.
        click(list, "编辑");
        click(list, "全选");
        click(list, "删除");
        // Deleting the selected rows empties the list, removes the file and clears the manager's
        // finished tasks.
        assertEquals(0, done.getAdapter().getCount());
        assertFalse(file.exists());
        assertEquals(0, DownloadTaskManager.getInstance(c).getFinishedDownloadTask().size());
    }

    @Test
    public void lessonUncheckedAfterSelectAllIsKept() throws Exception {
        Server.SERVER.put("/v/a.mp4", "A bytes");
        Server.SERVER.put("/v/b.mp4", "B bytes");
        BaseApplication c = (BaseApplication) BaseApplication.getContext();
        DownloadTaskManager manager = DownloadTaskManager.getInstance(c);
        // Tasks are made and started directly, with no home screen involved.
        DownloadTask a = new DownloadTask(Server.SERVER.base() + "/v/a.mp4", "", "a.mp4", "Lesson A", "", "video");
        DownloadTask b = new DownloadTask(Server.SERVER.base() + "/v/b.mp4", "", "b.mp4", "Lesson B", "", "video");
        manager.startDownload(a);
        manager.startDownload(b);
        // Settles up to 20 rounds until both URLs count as downloaded.
        for (int i = 0; i < 20 && !(manager.isUrlDownloaded(a.getUrl()) && manager.isUrlDownloaded(b.getUrl())); i++) {
            Server.settle();
        }
        // The "isDownloaded" extra set to true opens the list with the downloaded files.
        Intent open = new Intent(c, DownloadListActivity.class).putExtra("isDownloaded", true);
        DownloadListActivity list = Robolectric.buildActivity(DownloadListActivity.class, open).setup().get();
        click(list, "编辑");
        // Lesson A is checked, select-all leaves both checked, and the second click on A unchecks
        // it, so only Lesson B is selected when delete is pressed.
        checkBox(list.mDownloadedListView, "Lesson A").performClick();
        click(list, "全选");
        checkBox(list.mDownloadedListView, "Lesson A").performClick();
        click(list, "删除");
        // A's file and record are kept; only B's file is removed.
        assertTrue(new File(a.getFilePath()).exists());
        assertFalse(new File(b.getFilePath()).exists());
        assertTrue(manager.isUrlDownloaded(a.getUrl()));
        // Removes A's task and file so neither stays behind for later tests.
        manager.deleteDownloadTask(a);
        manager.deleteDownloadTaskFile(a);
    }

    /**
     * Only searches rows that are laid out as children, so the row must be on screen; throws an
     * AssertionError naming the title if none matches.
     */
    private static View checkBox(ListView list, String title) {
        Server.seen(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (title.equals(((TextView) row.findViewById(R.id.title)).getText().toString())) {
                return Server.seen(row.findViewById(R.id.downloaded_checkBox));
            }
        }
        throw new AssertionError(title);
    }

    /**
     * Clicks the first view in the window whose text matches; it throws if nothing matches or if
     * the match is not a Button.
     */
    private static void click(DownloadListActivity list, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<View>();
        list.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        ((Button) found.get(0)).performClick();
    }
}
