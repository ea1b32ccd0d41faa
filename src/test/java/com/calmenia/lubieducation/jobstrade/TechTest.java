/*
 * Exercises the technical-cooperation screens, the file picker with its FileService, and a chat
 * image viewer, reusing GetjobTest's OK prefix, settle, texts, last and clickInDialog. Each test
 * seeds replies under C or the upload path, builds a screen with the extras it reads, settles, and
 * checks the requests sent and the text shown. File tests point
 * CollectFileListActivity.currentPath at a new temp folder and run FileService by hand from the
 * intent the list started. Tests that need background work give ThinkCooApp an ExecutorService and
 * shut it down at the end.
 */
package com.calmenia.lubieducation.jobstrade;

import static com.calmenia.lubieducation.jobstrade.GetjobTest.OK;
import static com.calmenia.lubieducation.jobstrade.GetjobTest.last;
import static com.calmenia.lubieducation.jobstrade.GetjobTest.settle;
import static com.calmenia.lubieducation.jobstrade.GetjobTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.Server;
import com.calmenia.lubieducation.common.widget.jazzypager.NavigationBean;
import com.calmenia.lubieducation.technologicalcooperation.servicesd.FileService;
import com.calmenia.lubieducation.technologicalcooperation.ui.CollectFileListActivity;
import com.calmenia.lubieducation.technologicalcooperation.ui.CollectInforActivity;
import java.io.File;
import com.calmenia.lubieducation.technologicalcooperation.ui.CooperationIntroduceActivity;
import com.calmenia.lubieducation.technologicalcooperation.ui.MyApplyListActivity;
import com.calmenia.lubieducation.technologicalcooperation.ui.MyCollectActivity;
import com.calmenia.lubieducation.technologicalcooperation.ui.SearchResultActivity;
import com.calmenia.lubieducation.trade.ui.BigImagePhotoViewPage;
import com.calmenia.lubieducation.utils.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TechTest {

    /**
     * C prefixes every project path.
     */
    static final String C = "/m/TECHNICAL_COLLABORATE/";
    /**
     * One project row; tests wrap it in a JSON array and may rename it with replace.
     */
    static final String PROJECT = "{\"projectId\":\"61\",\"companyId\":\"9\",\"projectName\":\"Solar dryer\","
            + "\"companyName\":\"Acme\",\"budget\":\"5000\",\"releaseTime\":\"2026-12-01 10:00:00\",\"isOverdue\":\"0\"}";

    @Before
    public void signIn() {
        Server.SERVER.clear();
        Server.signIn("8");
        // The same setup as GetjobTest: no replies, user 8, and Ioc set up for the databases.
        com.android.pc.ioc.app.Ioc.getIoc().init(org.robolectric.RuntimeEnvironment.getApplication());
    }

    @Test
    public void searchProjects() {
        // Here data is a bare array rather than a list object, so the reply is OK + "[" + PROJECT
        // + "]}".
        Server.SERVER.put(C + "queryprojectinfo.json", OK + "[" + PROJECT + "]}");
        Activity search = Robolectric.buildActivity(SearchResultActivity.class).setup().get();
        // This settle answers the load sent when the screen opens. The search below sends a second
        // queryprojectinfo, and that newer request is the one last picks.
        settle();
        ((EditText) search.findViewById(R.id.ac_tech_search_editview)).setText("solar");
        search.findViewById(R.id.ac_tech_search).performClick();
        settle();
        // The list of recorded requests is the failure message, so a mismatch shows what was
        // actually sent.
        assertEquals(Server.SERVER.requests().toString(), "solar", last("queryprojectinfo.json").param("keyWord"));
        assertTrue(texts(search).contains("Solar dryer"));
    }

    @Test
    public void projectCollectAndApply() {
        Server.SERVER.put(C + "projectdetails.json", OK + "{\"projectName\":\"Solar dryer\",\"companyName\":\"Acme\","
                + "\"isCollect\":\"0\",\"isApply\":\"0\",\"isOverdue\":\"0\",\"contactUserId\":\"31\"}}");
        Server.SERVER.put(C + "addcollect.json", OK + "null}");
        // The detail screen is given projectId, companyId, isOverdue "0" and flagactivity
        // SearchResultActivity; later tests reuse the same set.
        Activity detail = Robolectric.buildActivity(CollectInforActivity.class, new Intent()
                .putExtra("projectId", "61").putExtra("companyId", "9").putExtra("isOverdue", "0")
                .putExtra("flagactivity", "SearchResultActivity")).setup().get();
        settle();
        assertTrue(texts(detail).contains("Solar dryer"));
        // The reply has isCollect 0, so the tap adds a collection and the screen then shows the
        // cancel-collection text.
        detail.findViewById(R.id.ac_layout_collect).performClick();
        settle();
        assertEquals("61", last("addcollect.json").param("projectId"));
        assertTrue(texts(detail).contains(detail.getString(R.string.getjob_cancel_the_collection)));

        detail.findViewById(R.id.ac_layout_apply).performClick();
        // Put after the tap but before the apply screen is built; nothing is sent until its button
        // is pressed.
        Server.SERVER.put(C + "addapplynew.json", OK + "null}");
        Activity apply = Robolectric.buildActivity(CooperationIntroduceActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        settle();
        // An empty description is refused with a toast.
        apply.findViewById(R.id.ac_tech_appdescribe_apply).performClick();
        assertEquals("申请描述不能为空", ShadowToast.getTextOfLatestToast());
        settle();
        ((EditText) apply.findViewById(R.id.ac_tech_appdescribe_editview)).setText("We build dryers");
        apply.findViewById(R.id.ac_tech_appdescribe_apply).performClick();
        // Every showing dialog that has a setresource_sure button is confirmed; dialogs without
        // one are skipped.
        for (Dialog d : new java.util.ArrayList<Dialog>(ShadowDialog.getShownDialogs())) {
            if (d.isShowing() && d.findViewById(R.id.setresource_sure) != null) {
                d.findViewById(R.id.setresource_sure).performClick();
            }
        }
        settle();
        assertEquals("61", last("addapplynew.json").param("projectId"));
        assertEquals(apply.getString(R.string.thinkcoo_apply_for_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void projectScreenTakesFileRepliesFromThisAppOnly() {
        // Built before the two actions are checked; no detail reply is seeded for this test.
        Robolectric.buildActivity(CollectInforActivity.class, new Intent().putExtra("projectId", "61")
                .putExtra("companyId", "9").putExtra("isOverdue", "0")).setup();
        Server.onlyThisAppDelivers("refresh_teach_file");
        Server.onlyThisAppDelivers("pic_upload_failure");
    }

    @Test
    public void collectOrContactTappedWithoutDetailsDoesNothing() {
        // With status 0 no details load, so the collect and contact taps must send nothing, and
        // last returns null for addcollect.
        Server.SERVER.put(C + "projectdetails.json", "{\"status\":0,\"msg\":\"busy\"}");
        Activity detail = Robolectric.buildActivity(CollectInforActivity.class, new Intent()
                .putExtra("projectId", "61").putExtra("companyId", "9").putExtra("isOverdue", "0")
                .putExtra("flagactivity", "SearchResultActivity")).setup().get();
        settle();
        detail.findViewById(R.id.ac_layout_collect).performClick();
        detail.findViewById(R.id.ac_layout_contact).performClick();
        settle();
        assertEquals(null, last("addcollect.json"));
    }

    @Test
    public void callDialsTheNumberShown() {
        Server.SERVER.put(C + "projectdetails.json", OK + "{\"projectName\":\"Solar dryer\",\"isCollect\":\"0\","
                + "\"isApply\":\"0\",\"isOverdue\":\"0\",\"contactTelephone\":\"028-5551234\"}}");
        Activity detail = Robolectric.buildActivity(CollectInforActivity.class, new Intent()
                .putExtra("projectId", "61").putExtra("companyId", "9").putExtra("isOverdue", "0")
                .putExtra("flagactivity", "SearchResultActivity")).setup().get();
        settle();
        assertTrue(texts(detail).contains("028-5551234"));
        // The contactTelephone from the reply is both shown and dialled, so the dial intent's data
        // is "tel:" followed by that number.
        Server.seen(detail.findViewById(R.id.ac_layout_contact)).performClick();
        settle();
        GetjobTest.clickInDialog("呼叫");
        assertEquals("tel:028-5551234", shadowOf(detail).getNextStartedActivity().getDataString());
    }

    @Test
    public void myApplicationsAndCollections() {
        // Each list reads its own path; the two different names show that each screen displays its
        // own reply.
        Server.SERVER.put(C + "queryapply.json", OK + "[" + PROJECT + "]}");
        Activity applied = Robolectric.buildActivity(MyApplyListActivity.class).setup().get();
        settle();
        assertTrue(texts(applied).contains("Solar dryer"));

        Server.SERVER.put(C + "querycollect.json", OK + "[" + PROJECT.replace("Solar dryer", "Wind pump") + "]}");
        Activity collected = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        settle();
        assertTrue(texts(collected).contains("Wind pump"));
    }

    @Test
    public void pickAndUploadFile() throws Exception {
        // A new temp folder per test, so only the files written here are listed.
        File folder = java.nio.file.Files.createTempDirectory("sdcard").toFile();
        java.nio.file.Files.write(new File(folder, "plan.pdf").toPath(), "plan".getBytes());
        // currentPath is a static field and is set before the screen is built; the screen lists
        // this folder.
        CollectFileListActivity.currentPath = folder.getPath();
        Server.SERVER.put("/m/YINGZI_ALL_MOBILE2/upload.json", OK + "{\"fileId\":\"7\",\"downloadPath\":\"{base}/upload/plan.pdf\"}}");
        Intent intent = new Intent().putExtra("choosenum", "0").putExtra("flagactivity", "projectfragment")
                .putExtra("projectId", "61");
        Activity files = Robolectric.buildActivity(CollectFileListActivity.class, intent).setup().get();
        // The list starts FileService, and running it from the recorded intent fills the rows read
        // below.
        Intent service = shadowOf(files).getNextStartedService();
        Robolectric.buildService(FileService.class, service).create().startCommand(0, 1);
        settle();
        assertTrue(texts(files).contains("plan"));
        // The ListView is the first child of the scrollView container.
        android.widget.ListView list = (android.widget.ListView) ((android.view.ViewGroup) files.findViewById(R.id.scrollView)).getChildAt(0);
        // With choosenum "0", tapping a row opens a dialog whose confirm button is found by the
        // qechart_addressbook_qd text.
        list.performItemClick(list.getChildAt(0), 0, 0);
        GetjobTest.clickInDialog(files.getString(R.string.qechart_addressbook_qd));
        settle();
        // files holds the uploaded file names, and filedesc carries projectId 61.
        assertEquals("[plan.pdf]", last("upload.json").files.toString());
        assertEquals("61", last("upload.json").param("filedesc"));
    }

    @Test
    public void aCheckedFileDeletedBeforeUploadIsLeftOut() throws Exception {
        File folder = java.nio.file.Files.createTempDirectory("sdcard").toFile();
        File gone = new File(folder, "a.pdf");
        java.nio.file.Files.write(gone.toPath(), "a".getBytes());
        java.nio.file.Files.write(new File(folder, "b.pdf").toPath(), "b".getBytes());
        CollectFileListActivity.currentPath = folder.getPath();
        Server.SERVER.put("/m/YINGZI_ALL_MOBILE2/upload.json", OK + "{\"fileId\":\"7\"}}");
        Activity files = Robolectric.buildActivity(CollectFileListActivity.class, new Intent().putExtra("choosenum", "1")
                .putExtra("flagactivity", "TaskUpLoadActivity").putExtra("types", 2)).setup().get();
        Robolectric.buildService(FileService.class, shadowOf(files).getNextStartedService()).create().startCommand(0, 1);
        settle();
        android.widget.ListView list = (android.widget.ListView) ((android.view.ViewGroup) files.findViewById(R.id.scrollView)).getChildAt(0);
        for (int i = 0; i < 2; i++) { // tick both rows
            // Rows come from the adapter's getView rather than from laid-out children; each
            // checkbox click marks that row's file.
            list.getAdapter().getView(i, null, list).findViewById(R.id.ac_chooose_checkbox_file).performClick();
        }
        // a.pdf is deleted after it was ticked, so the upload must send only the file still on
        // disk, giving [b.pdf].
        assertTrue(gone.delete());
        files.findViewById(R.id.tv_titleComplete).performClick();
        // The dialog button with this text starts the upload.
        GetjobTest.clickInDialog("仅上传");
        settle();
        assertEquals("[b.pdf]", last("upload.json").files.toString());
    }

    @Test
    public void aFileListWithoutFilterOpenedOverAHomeworkListShowsEveryFile() throws Exception {
        File folder = java.nio.file.Files.createTempDirectory("sdcard").toFile();
        java.nio.file.Files.write(new File(folder, "song.mp3").toPath(), "a".getBytes());
        CollectFileListActivity.currentPath = folder.getPath();
        Activity homework = Robolectric.buildActivity(CollectFileListActivity.class, new Intent().putExtra("choosenum", "0")
                .putExtra("flagactivity", "TaskUpLoadActivity").putExtra("types", 2)).setup().get();
        org.robolectric.android.controller.ServiceController<FileService> service = Robolectric.buildService(
                FileService.class, shadowOf(homework).getNextStartedService()).create().startCommand(0, 1);
        settle();
        // With TaskUpLoadActivity and types 2 the list is filtered, so the mp3 does not show.
        assertTrue(!texts(homework).contains("song"));
        Activity all = Robolectric.buildActivity(CollectFileListActivity.class, new Intent().putExtra("choosenum", "0")
                .putExtra("flagactivity", "projectfragment")).setup().get();
        // The same service instance gets the second screen's start intent with startId 2. The
        // unfiltered list must then show song.mp3, so the first start's filter does not carry
        // over.
        service.withIntent(shadowOf(all).getNextStartedService()).startCommand(0, 2);
        settle();
        assertTrue(texts(all).contains("song"));
    }

    @Test
    public void aChatImageThatCouldNotBeSavedIsNotReportedSaved() throws Exception {
        // A one-thread pool lets the test wait for the save to finish through shutdown and
        // awaitTermination.
        java.util.concurrent.ExecutorService pool = java.util.concurrent.Executors.newFixedThreadPool(1);
        com.calmenia.lubieducation.ThinkCooApp.getInstance().setExecutorService(pool);
        String sdCard = FileUtils.File_SD.SDPATH;
        // SDPATH points at a temp folder ending in the separator, and the old value is put back
        // after the wait.
        FileUtils.File_SD.SDPATH = java.nio.file.Files.createTempDirectory("sd").toString() + File.separator;
        NavigationBean image = new NavigationBean();
        image.setType(1); // a chat message's network image that could not be loaded (no server answers)
        image.setStepFlag("msg1");
        image.setImgUrl("http://127.0.0.1:1/gone.jpg");
        java.util.ArrayList<NavigationBean> images = new java.util.ArrayList<NavigationBean>();
        images.add(image);
        Activity page = Robolectric.buildActivity(BigImagePhotoViewPage.class,
                new Intent().putExtra("forming", "2").putExtra("imageList", images)).setup().get();
        settle();
        ((android.view.ViewGroup) page.findViewById(R.id.ac_chat_view_pager)).getChildAt(0).performLongClick();
        GetjobTest.clickInDialog(page.getString(R.string.trade_save_image));
        pool.shutdown();
        // Waits up to 10 seconds for the save task, and fails if it has not ended by then.
        assertTrue(pool.awaitTermination(10, java.util.concurrent.TimeUnit.SECONDS));
        settle();
        FileUtils.File_SD.SDPATH = sdCard;
        // Checks only that the success toast did not show; any other toast, or none at all,
        // passes.
        assertTrue(!"保存成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void otherScreensOpen() {
        // Each row pairs a screen class with the start intent carrying the extras that screen
        // reads.
        Object[][] screens = {
                {com.calmenia.lubieducation.getjob.ui.IndustryDirectionActivity.class, new Intent().putExtra("froming", "GetjobIndexActivity")},
                {com.calmenia.lubieducation.getjob.ui.JobpositionTypeActivity.class, new Intent().putExtra("direction", "1")},
                {com.calmenia.lubieducation.getjob.ui.GetjobFunctionActivity.class, new Intent().putExtra("jobId", "5")},
                {com.calmenia.lubieducation.getjob.ui.GetjobPingbiSosoActivity.class, new Intent()},
                {com.calmenia.lubieducation.trade.ui.SelectProvinceCityActivity.class, new Intent().putExtra("locations", "Chengdu").putExtra("froming", "TradeIndexActivity")},
                {com.calmenia.lubieducation.trade.ui.SchoolChooseAddress.class, new Intent().putExtra("context", "West U").putExtra("cityName", "Chengdu").putExtra("froming", "ReleaseToBuyAct")},
                {com.calmenia.lubieducation.trade.ui.TradeCenterAct.class, new Intent()},
                {com.calmenia.lubieducation.trade.ui.TradeToBuyListAct.class, new Intent()},
                {com.calmenia.lubieducation.trade.ui.BigImagePhotoViewPage.class, new Intent().putExtra("forming", "1").putExtra("imageList", new java.util.ArrayList<Object>())},
                {com.calmenia.lubieducation.technologicalcooperation.ui.TechUploadActivity.class, new Intent().putExtra("projectId", "61")},
                {com.calmenia.lubieducation.technologicalcooperation.ui.CollaborateSelectIndexActivity.class, new Intent()},
        };
        // the welcome screen gives the app its worker pool
        java.util.concurrent.ExecutorService pool = java.util.concurrent.Executors.newFixedThreadPool(2);
        com.calmenia.lubieducation.ThinkCooApp.getInstance().setExecutorService(pool);
        // Screens are built one after another on the same pool; any screen that shows no text
        // fails, with its simple name as the message.
        for (Object[] screen : screens) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) screen[0];
            Activity a = Robolectric.buildActivity(type, (Intent) screen[1]).setup().get();
            settle();
            assertTrue(type.getSimpleName(), texts(a).length() > 0);
        }
        // Lets the pool's threads end once the queued work is done.
        pool.shutdown();
    }
}
