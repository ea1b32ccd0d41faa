/*
 * Robolectric tests cover a course's related materials, a student's own study notes with an
 * optional photo, and the collection list. Each test registers JSON replies, builds a screen from
 * an explicit intent, settles, then asserts on adapter counts, started intents and request
 * parameters. Here next only checks and returns the started intent, so each test decides whether
 * to build the next screen from it. setUp resets the server and signs in as user "8" before each
 * test, and that id is what the collection request is checked to send.
 */
package com.calmenia.lubieducation.classroom;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.Server;
import com.calmenia.lubieducation.classroom.bean.ClassRoomlBean;
import com.calmenia.lubieducation.classroom.ui.ClassAddResourceActivity;
import com.calmenia.lubieducation.classroom.ui.ClassCollectActivity;
import com.calmenia.lubieducation.classroom.ui.ClassDetailActivity;
import com.calmenia.lubieducation.classroom.ui.PhotoAlbumActivity;
import com.calmenia.lubieducation.classroom.ui.RelativeResourceListActivity;
import com.calmenia.lubieducation.classroom.ui.RemotePDFActivity;
import com.calmenia.lubieducation.classroom.ui.ResourceListActivity;

import com.calmenia.lubieducation.jobstrade.TradeTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import server.StandInServer;

import static com.calmenia.lubieducation.classroom.CourseTest.L;
import static com.calmenia.lubieducation.classroom.CourseTest.last;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs J3 (course materials), J4 (own study notes) and J5 (collection and history). */
@RunWith(RobolectricTestRunner.class)
public class StudyTest {

    @Before
    public void setUp() {
        Server.SERVER.clear();
        Server.signIn("8");
        CourseTest.role("0");
    }

    /**
     * Consumes one intent from the started-activity queue and fails if it targets another class; a
     * null intent throws a NullPointerException.
     */
    private static Intent next(android.app.Activity from, Class<?> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void freeCourseOpensItsAlbumPdfAndResourceLists() {
        // A free course (payType and isPayFlag both "0") with one video, one photo album and one
        // file, so each list below has a known size.
        Server.SERVER.put(L + "courseOnline/queryCourseOnlineById.json", "{\"status\":1,\"data\":{\"id\":\"c1\","
                + "\"courseName\":\"Algebra\",\"payType\":\"0\",\"isPayFlag\":\"0\","
                + "\"video\":[{\"id\":\"v1\",\"fileName\":\"Intro\",\"fileUrl\":\"http://files.example/intro.mp4\"}],"
                + "\"activityRelevantImg\":[{\"id\":\"a1\",\"fileName\":\"Trip\",\"activityImg\":[\"http://files.example/1.jpg\"]}],"
                + "\"file\":[{\"id\":\"f1\",\"fileName\":\"Notes\",\"fileUrl\":\"http://files.example/notes.pdf\"}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassDetailActivity.class)
                .putExtra("id", "c1").putExtra("type", "1");
        ClassDetailActivity detail = Robolectric.buildActivity(ClassDetailActivity.class, intent).setup().get();
        Server.settle();
        ListView files = detail.findViewById(R.id.relativeListView);
        // Two rows: the album Trip and the file Notes; the video is not in this list but in the
        // resource grid checked below.
        assertEquals(2, files.getAdapter().getCount());

        // Position 0 is the album, which opens PhotoAlbumActivity; position 1 is the PDF, which
        // opens RemotePDFActivity with its URL.
        files.performItemClick(null, 0, 0);
        Robolectric.buildActivity(PhotoAlbumActivity.class, next(detail, PhotoAlbumActivity.class)).setup();
        files.performItemClick(null, 1, 1);
        Intent pdf = next(detail, RemotePDFActivity.class);
        assertEquals("http://files.example/notes.pdf", pdf.getStringExtra("imageLinkUrl"));
        Robolectric.buildActivity(RemotePDFActivity.class, pdf).setup();
        // Settles after the PDF screen starts so the count update for file f1 has been sent before
        // it is asserted.
        Server.settle();
        assertEquals("f1", last(L + "courseOnline/updateResourcesNumber.json").param("id"));

        Server.seen(detail.findViewById(R.id.resourceMoreRe)).performClick();
        ResourceListActivity videos = Robolectric.buildActivity(ResourceListActivity.class,
                next(detail, ResourceListActivity.class)).setup().get();
        // One cell, the single video v1 from the reply.
        assertEquals(1, ((GridView) videos.findViewById(R.id.resourceGridView)).getAdapter().getCount());
        Server.seen(detail.findViewById(R.id.relativeMoreRe)).performClick();
        RelativeResourceListActivity related = Robolectric.buildActivity(RelativeResourceListActivity.class,
                next(detail, RelativeResourceListActivity.class)).setup().get();
        ListView relatedFiles = related.findViewById(R.id.listView);
        // The related list shows the same two entries as the detail screen, album first.
        assertEquals(2, relatedFiles.getAdapter().getCount());
        relatedFiles.performItemClick(null, 0, 0);
        // The album row passes its ClassRoomlBean.FileBean as the "list" extra, so the name Trip
        // is read back from it.
        assertEquals("Trip", ((ClassRoomlBean.FileBean) next(related, PhotoAlbumActivity.class)
                .getSerializableExtra("list")).getFileName());
    }

    @Test
    public void relatedDocumentIsDownloadedAndOpenedInAnApp() throws Exception {
        Server.SERVER.put("/files/notes.doc", "Week 1 notes");
        // The course has no videos and one .doc file whose URL points at /files/notes.doc, whose
        // body is registered on the line above.
        Server.SERVER.put(L + "courseOnline/queryCourseOnlineById.json", "{\"status\":1,\"data\":{\"id\":\"c1\","
                + "\"courseName\":\"Algebra\",\"payType\":\"0\",\"isPayFlag\":\"0\",\"video\":[],"
                + "\"file\":[{\"id\":\"f1\",\"fileName\":\"Notes\",\"fileUrl\":\"{base}/files/notes.doc\"}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassDetailActivity.class)
                .putExtra("id", "c1").putExtra("type", "1");
        ClassDetailActivity detail = Robolectric.buildActivity(ClassDetailActivity.class, intent).setup().get();
        Server.settle();
        Server.seen(detail.findViewById(R.id.relativeMoreRe)).performClick();
        RelativeResourceListActivity related = Robolectric.buildActivity(RelativeResourceListActivity.class,
                next(detail, RelativeResourceListActivity.class)).setup().get();
        ((ListView) related.findViewById(R.id.listView)).performItemClick(null, 0, 0);
        // Settles after the click so the download completes and the viewer intent is started.
        Server.settle();
        Intent open = shadowOf(related).getNextStartedActivity();
        // The document is handed to another app with ACTION_VIEW; its data URI is the local path
        // of the downloaded copy.
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        File doc = new File(open.getData().getPath());
        // The local file must hold exactly the registered body.
        assertEquals("Week 1 notes", new String(java.nio.file.Files.readAllBytes(doc.toPath()), "UTF-8"));
        // The file is removed before its folder, because File.delete does not remove a folder that
        // still has files in it.
        doc.delete();
        doc.getParentFile().delete();
    }

    @Test
    public void studyNoteNeedsANameAndContentAndIsSaved() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassAddResourceActivity.class).putExtra("id", "c1");
        ClassAddResourceActivity add = Robolectric.buildActivity(ClassAddResourceActivity.class, intent).setup().get();
        add.findViewById(R.id.tvSave).performClick();
        assertEquals(add.getString(R.string.addName), ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.editName)).setText("Week 1");
        add.findViewById(R.id.tvSave).performClick();
        assertEquals(add.getString(R.string.addContent), ShadowToast.getTextOfLatestToast());
        // Settles before checking that no save request went out for the two rejected attempts.
        Server.settle();
        assertNull(last(L + "courseOnline/saveSelfText.json"));

        // The reply is registered only after the rejected attempts, right before the save that is
        // meant to succeed.
        Server.SERVER.put(L + "courseOnline/saveSelfText.json", "{\"status\":1,\"msg\":\"ok\"}");
        ((EditText) add.findViewById(R.id.editContent)).setText("Linear equations");
        add.findViewById(R.id.tvSave).performClick();
        Server.settle();
        assertEquals("Linear equations", last(L + "courseOnline/saveSelfText.json").param("content"));
        assertEquals("c1", last(L + "courseOnline/saveSelfText.json").param("courseId"));
        // A successful save finishes the screen.
        assertTrue(add.isFinishing());
    }

    @Test
    public void photoTakenForANoteIsUploadedWithItsNameAndContent() throws Exception {
        Server.SERVER.put("/m/YINGZI_ALL_MOBILE2/upload.json", "{\"status\":1,\"data\":{\"fileId\":\"7\"}}");
        // Permissions are granted before the activity is built so the camera option is not held up
        // by permission checks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // Registers TradeTest.MediaScanner as the provider for MediaStore.AUTHORITY, so media
        // store calls made for the new photo reach it.
        Robolectric.buildContentProvider(TradeTest.MediaScanner.class).create(MediaStore.AUTHORITY);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassAddResourceActivity.class).putExtra("id", "c1");
        ClassAddResourceActivity add = Robolectric.buildActivity(ClassAddResourceActivity.class, intent).setup().get();
        GridView grid = add.findViewById(R.id.sell_gridView);
        // getView with a null convertView builds a fresh cell 0; tapping its add button before a
        // name and content are entered gives the addTextMessage toast and no chooser.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.add).performClick();
        assertEquals(add.getString(R.string.addTextMessage), ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.editName)).setText("Week 1");
        ((EditText) add.findViewById(R.id.editContent)).setText("Graphs");
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.add).performClick();
        ArrayList<View> items = new ArrayList<View>();
        // Finds the option labelled 拍照 in the latest dialog by its text and clicks the first
        // match.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(items, "拍照", View.FIND_VIEWS_WITH_TEXT);
        items.get(0).performClick();
        Intent camera = shadowOf(add).getNextStartedActivity();
        // The camera intent's EXTRA_OUTPUT URI names the file where the app expects the photo, so
        // the test writes an 8×8 JPEG there itself.
        File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90,
                new FileOutputStream(photo));
        // The result carries no data intent, so the activity must take the photo from the output
        // file it chose.
        shadowOf(add).receiveResult(camera, Activity.RESULT_OK, null);
        Server.settle();
        StandInServer.Request upload = last("/m/YINGZI_ALL_MOBILE2/upload.json");
        // Exactly one file is uploaded, the photo written above.
        assertEquals("[" + photo.getName() + "]", upload.files.toString());
        // The upload carries fileType, the course id c1 and the note's name and content typed
        // before the photo was taken.
        assertEquals("self_study_course_imgs", upload.param("fileType"));
        assertEquals("c1", upload.param("courseId"));
        assertEquals("Week 1", upload.param("name"));
        assertEquals("Graphs", upload.param("content"));
        // After the upload the grid holds two cells.
        assertEquals(2, grid.getAdapter().getCount());
        add.findViewById(R.id.tvSave).performClick();
        // With name and content already set, saving finishes the screen.
        assertTrue(add.isFinishing());
    }

    @Test
    public void collectionTabListsTheCollectedCourses() {
        Server.SERVER.put(L + "courseOnline/personalCollection.json",
                "{\"status\":1,\"data\":[{\"id\":\"c1\",\"courseName\":\"Algebra\",\"payType\":\"0\",\"targets\":[\"G1\"],\"keyContents\":[\"Algebra\"]}]}");
        ClassCollectActivity activity = Robolectric.buildActivity(ClassCollectActivity.class).setup().get();
        Server.settle();
        // The request sends the signed-in user id "8" set in setUp.
        assertEquals("8", last(L + "courseOnline/personalCollection.json").param("userId"));
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // The list sits in the pager's first child page.
        ListView list = pager.getChildAt(0).findViewById(R.id.ac_listview_trade_sell);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        assertEquals("c1", next(activity, ClassDetailActivity.class).getStringExtra("id"));
    }
}
