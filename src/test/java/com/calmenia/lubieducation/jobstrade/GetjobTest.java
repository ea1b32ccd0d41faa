/*
 * Drives the job-search screens against canned server replies and reads back what they show and
 * what they send. The @Before hook clears the server, signs in as user 8 and sets up the Ioc
 * container. texts lays out a screen and joins the text of every TextView, settle waits out the
 * refresh layouts' delay, clickText and clickInDialog press a shown view by its text, and last
 * picks the newest request for a path. TechTest reuses these helpers and the OK prefix. Each flow
 * builds the next screen from the intent the previous one started.
 */
package com.calmenia.lubieducation.jobstrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.Server;
import com.calmenia.lubieducation.getjob.ui.GetjobIndexActivity;
import com.calmenia.lubieducation.getjob.ui.GetJobIntentActivity;
import com.calmenia.lubieducation.getjob.ui.IndustryDirectionActivity;
import com.calmenia.lubieducation.getjob.ui.JobpositionTypeActivity;
import com.calmenia.lubieducation.getjob.ui.GetjobCollect;
import com.calmenia.lubieducation.getjob.ui.GetjobCompanyJobsActivity;
import com.calmenia.lubieducation.getjob.ui.GetjobListActivity;
import com.calmenia.lubieducation.getjob.ui.GetjobPingbiActivity;
import com.calmenia.lubieducation.getjob.ui.GetjobVacancyApplyforActivity;
import com.calmenia.lubieducation.getjob.ui.ResumeManagerActivity;
import com.calmenia.lubieducation.getjob.ui.ResumePreviewActivity;
import com.calmenia.lubieducation.getjob.ui.WoResumeActivity;
import org.robolectric.shadows.ShadowToast;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class GetjobTest {

    /**
     * G prefixes every job path; replies and lookups join it with a file name.
     */
    static final String G = "/m/GETJOB_PREFIX/";

    @Before
    public void signIn() {
        // Each test starts from an empty reply table, so no reply seeded by another test can
        // answer here.
        Server.SERVER.clear();
        Server.signIn("8");
        // the databases need the application (ThinkCooApp.onCreate does this once core's mend is in)
        com.android.pc.ioc.app.Ioc.getIoc().init(org.robolectric.RuntimeEnvironment.getApplication());
    }

    /** The texts a screen shows, after laying it out (so list rows are bound). */
    static String texts(Activity a) {
        View root = a.getWindow().getDecorView();
        // The width is fixed at 1080 and the height is capped at 4000, so a long list binds only
        // the rows that fit at the measured height.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 1080, root.getMeasuredHeight());
        StringBuilder sb = new StringBuilder();
        // Walks the tree depth-first and puts '|' after each text, so views A and B give "A|B|"; a
        // contains check therefore cannot match text that is split across two views.
        collect(root, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        // Buttons and EditTexts extend TextView, so their texts are collected too.
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    /** Lets the server answer, also after the delays the refresh layouts wait before they ask. */
    static void settle() {
        // The first settle answers requests already sent. Idling the main looper for one second
        // runs delayed posts, which may send new requests, and the second settle answers those.
        Server.settle();
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        Server.settle();
    }

    /** Clicks the shown view (in the screen or an open dialog) whose text is the one given. */
    static boolean clickText(View v, String text) {
        // Only a shown view counts, so hidden views with the same text are skipped; the first
        // match in depth-first order is the one clicked.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) {
            // Yields true whether or not a listener handled the click, so the search stops at the
            // first match.
            return v.performClick() || true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (clickText(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The shown-dialog list is copied before the loop because a click can open or close dialogs
     * while it is being walked. Only dialogs still showing are searched, and an AssertionError is
     * thrown when none of them has the text.
     */
    static void clickInDialog(String text) {
        for (android.app.Dialog d : new java.util.ArrayList<android.app.Dialog>(
                org.robolectric.shadows.ShadowDialog.getShownDialogs())) {
            if (d.isShowing() && clickText(d.getWindow().getDecorView(), text)) {
                return;
            }
        }
        throw new AssertionError("no dialog shows " + text);
    }

    /**
     * Keeps the last match in request order: for requests a.json, b.json and a.json,
     * last("a.json") returns the third. It returns null when nothing matches, and because it uses
     * endsWith a bare file name is enough.
     */
    static StandInServer.Request last(String path) {
        StandInServer.Request found = null;
        for (StandInServer.Request r : Server.SERVER.requests()) {
            if (r.path.endsWith(path)) {
                found = r;
            }
        }
        return found;
    }

    @Test
    public void searchJobs() {
        Server.SERVER.put(G + "searchjob.json", "{\"status\":1,\"msg\":\"ok\",\"page\":{\"pageNo\":1,\"pageCount\":1},"
                + "\"data\":{\"list\":[{\"jobId\":\"5\",\"companyId\":\"9\",\"jobTitle\":\"Java developer\","
                + "\"companyName\":\"Acme\",\"salaryRange\":\"8000\",\"browseCnt\":\"3\",\"createTime\":\"2026-12-01 10:00:00\"}]}}");
        Activity index = Robolectric.buildActivity(GetjobIndexActivity.class).setup().get();
        ((EditText) index.findViewById(R.id.indjob_home_tj_edtext)).setText("java");
        index.findViewById(R.id.findjob_butt_soso).performClick();
        // The search button starts GetjobListActivity carrying the keyword, and the test builds
        // the list from that intent.
        Intent next = shadowOf(index).getNextStartedActivity();
        Activity list = Robolectric.buildActivity(GetjobListActivity.class, next).setup().get();
        Server.settle();
        // keyWord carries the typed text unchanged.
        assertEquals("java", last("searchjob.json").param("keyWord"));
        String shown = texts(list);
        assertTrue(shown, shown.contains("Java developer") && shown.contains("Acme"));
    }

    /**
     * OK ends at "data": so callers add the data value and one closing brace; for example, OK +
     * "null}" is a complete reply.
     */
    static final String OK = "{\"status\":1,\"msg\":\"ok\",\"page\":{\"pageNo\":1,\"pageCount\":1},\"data\":";
    /**
     * One job row; tests wrap it as {"list":[JOB]} and may swap its title with replace.
     */
    static final String JOB = "{\"jobId\":\"5\",\"companyId\":\"9\",\"jobTitle\":\"Java developer\",\"companyName\":\"Acme\","
            + "\"salaryRange\":\"8000\",\"createTime\":\"2026-12-01 10:00:00\",\"operateTime\":\"2026-12-01 10:00:00\"}";

    @Test
    public void jobDetailCollect() {
        Server.SERVER.put(G + "jobdetails.json", OK + "{\"jobTitle\":\"Java developer\",\"companyName\":\"Acme\","
                + "\"createTime\":\"2026-12-01 10:00:00\",\"isCollect\":\"0\",\"isDelivery\":\"0\",\"userId\":\"31\"}}");
        Server.SERVER.put(G + "addjoborcollection.json", OK + "null}");
        Intent intent = new Intent().putExtra("jobId", "5").putExtra("companyId", "9");
        Activity detail = Robolectric.buildActivity(GetjobCompanyJobsActivity.class, intent).setup().get();
        Server.settle();
        assertTrue(texts(detail).contains("Java developer"));
        // The detail reports isCollect 0, so this tap adds a collection with operationType 2 and
        // the label changes to getjob_no_collect.
        detail.findViewById(R.id.findjob_title_sc).performClick();
        Server.settle();
        StandInServer.Request add = last("addjoborcollection.json");
        assertEquals("5", add.param("jobId"));
        assertEquals("2", add.param("operationType"));
        assertEquals(detail.getString(R.string.getjob_no_collect),
                ((TextView) detail.findViewById(R.id.findjob_title_sc_tv)).getText().toString());
        // The contact button opens the chat screen directly; the class is compared by its name as
        // a string.
        detail.findViewById(R.id.findjob_title_lx).performClick();
        assertEquals("com.calmenia.lubieducation.qecharts.ui.ChatActivity",
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        // Both company replies are put before the tap. The local settle is used because the
        // company job list refreshes after a delay.
        Server.SERVER.put(G + "companydetails.json", OK + "{\"companyName\":\"Acme Ltd\",\"companySize\":\"50\"}}");
        // The company's list reuses JOB with a different title, so "Tester" can only come from
        // this reply.
        Server.SERVER.put(G + "companyjob.json", OK + "{\"list\":[" + JOB.replace("Java developer", "Tester") + "]}}");
        detail.findViewById(R.id.ac_textview_company).performClick();
        settle();
        assertEquals("9", last("companydetails.json").param("companyId"));
        // The company view appears inside the same activity, so texts(detail) now includes it.
        String company = texts(detail);
        assertTrue(company, company.contains("Acme Ltd") && company.contains("Tester"));
    }

    @Test
    public void applyWithResume() {
        Server.SERVER.put(G + "jobdetails.json", OK + "{\"jobTitle\":\"Java developer\",\"isCollect\":\"0\",\"isDelivery\":\"0\"}}");
        Server.SERVER.put(G + "addjoborcollection.json", OK + "null}");
        Activity detail = Robolectric.buildActivity(GetjobCompanyJobsActivity.class,
                new Intent().putExtra("jobId", "5").putExtra("companyId", "9")).setup().get();
        Server.settle();
        // Applying opens ResumeManagerActivity; confirming there sends addjoborcollection with
        // operationType 3 and finishes that screen.
        detail.findViewById(R.id.findjob_title_sqq).performClick();
        Activity resume = Robolectric.buildActivity(ResumeManagerActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        // Called for the layout it performs; its result is not used.
        texts(resume);
        Server.seen(resume.findViewById(R.id.tv_titleComplete)).performClick();
        Server.settle();
        StandInServer.Request add = last("addjoborcollection.json");
        assertEquals("8", add.param("userId"));
        assertEquals("5", add.param("jobId"));
        assertEquals("3", add.param("operationType"));
        assertTrue(resume.isFinishing());
    }

    @Test
    public void resumeAndPreview() {
        Server.SERVER.put(G + "queryjobintention.json", OK + "{\"jobId\":\"77\",\"isOpen\":\"1\"}}");
        Server.SERVER.put(G + "queryownresume.json", OK + "{\"spinfoBean\":{\"name\":\"Ann Lee\",\"sex\":\"F\"}}}");
        Activity resume = Robolectric.buildActivity(WoResumeActivity.class).setup().get();
        Server.settle();
        // The preview screen loads the resume itself, so another settle follows its creation.
        resume.findViewById(R.id.layout_jl_yl).performClick();
        Activity preview = Robolectric.buildActivity(ResumePreviewActivity.class,
                shadowOf(resume).getNextStartedActivity()).setup().get();
        Server.settle();
        assertTrue(texts(preview).contains("Ann Lee"));
    }

    @Test
    public void resumeSwitchWithoutJobIntentionSendsNothing() {
        Activity resume = Robolectric.buildActivity(WoResumeActivity.class).setup().get();
        Server.settle();
        // A down touch and then an up touch at (5,5) work the switch. No job-intention reply was
        // seeded, so no isopenjob request may follow.
        View open = resume.findViewById(R.id.getjob_jianli_gk);
        open.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        open.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
        Server.settle();
        assertEquals(null, last("isopenjob.json"));
    }

    @Test
    public void jobIntentSavedAndChecked() {
        Activity empty = Robolectric.buildActivity(GetJobIntentActivity.class).setup().get();
        Server.settle();
        // With no intention loaded, saving shows the prompt toast and sends nothing.
        empty.findViewById(R.id.tv_titleComplete).performClick();
        assertEquals(empty.getString(R.string.getjob_jobinten_lx_tishi), ShadowToast.getTextOfLatestToast());
        assertEquals(null, last("editjobintention.json"));

        Server.SERVER.put(G + "queryjobintention.json", OK + "{\"jobId\":\"77\",\"industry\":\"12\","
                + "\"industryDisplay\":\"IT\",\"moneyDisplay\":\"3000-5000元\",\"placeyDisplay\":\"Chengdu\","
                + "\"jobTypeDisplay\":\"全职\",\"job\":\"3,7\",\"jobDisplay\":\"Coder\"}}");
        Server.SERVER.put(G + "editjobintention.json", OK + "null}");
        // A fresh screen loads the seeded intention, and saving it unchanged sends it back.
        // intentionId comes from jobId 77 and industry and professionType are copied as they are,
        // while jobType and money are codes the screen gets from the display texts.
        GetJobIntentActivity intent = Robolectric.buildActivity(GetJobIntentActivity.class).setup().get();
        Server.settle();
        intent.findViewById(R.id.tv_titleComplete).performClick();
        Server.settle();
        StandInServer.Request edit = last("editjobintention.json");
        assertEquals("77", edit.param("intentionId"));
        assertEquals("0", edit.param("jobType"));
        assertEquals("2", edit.param("money"));
        assertEquals("12", edit.param("industry"));
        assertEquals("3,7", edit.param("professionType"));
        assertTrue(intent.isFinishing());
    }

    @Test
    public void pickIndustryThenPosition() {
        // as at a start: no database open yet, and the welcome screen copies the pickers' database
        com.calmenia.lubieducation.common.db.DB.clearDBCacheAll();
        // The pickers read the copied database, so the copy has to come after the cache is cleared
        // and before the screen opens.
        com.calmenia.lubieducation.utils.FileUtils.File_Assets.copyExternalDB(org.robolectric.RuntimeEnvironment.getApplication());
        GetJobIntentActivity goal = Robolectric.buildActivity(GetJobIntentActivity.class).setup().get();
        Server.settle();
        goal.findViewById(R.id.rl_get_job_industry_diretion).performClick();
        Intent toIndustry = shadowOf(goal).getNextStartedActivity();
        Activity industry = Robolectric.buildActivity(IndustryDirectionActivity.class, toIndustry).setup().get();
        assertTrue(texts(industry).contains("计算机/互联网"));
        android.widget.ListView rows = industry.findViewById(R.id.listview_industry_direction);
        // The texts call above laid out the list, so row 0 exists; tapping it selects the first
        // industry.
        rows.getChildAt(0).findViewById(R.id.rl_item_direction).performClick();
        industry.findViewById(R.id.tv_titleComplete).performClick();
        // The picker's result intent is handed back to the goal screen by hand, with request code
        // 3.
        shadowOf(goal).receiveResult(toIndustry, 3, shadowOf(industry).getResultIntent());
        assertEquals("计算机/互联网", ((TextView) goal.findViewById(R.id.txt_get_job_industry_diretion)).getText().toString());
        goal.findViewById(R.id.rl_get_job_position_type).performClick();
        String positions = texts(Robolectric.buildActivity(JobpositionTypeActivity.class,
                shadowOf(goal).getNextStartedActivity()).setup().get());
        // The position list follows the chosen industry: a title from that industry shows, and one
        // from another industry does not.
        assertTrue(positions, positions.contains("软件工程师") && !positions.contains("会计"));
    }

    @Test
    public void myApplications() {
        Server.SERVER.put(G + "queryjobapplication.json", OK + "{\"list\":[" + JOB + "]}}");
        Activity a = Robolectric.buildActivity(GetjobVacancyApplyforActivity.class).setup().get();
        Server.settle();
        // User id 8 comes from the @Before sign-in.
        assertEquals("8", last("queryjobapplication.json").param("userId"));
        assertTrue(texts(a).contains("Java developer"));
    }

    @Test
    public void collectedJobs() {
        Server.SERVER.put(G + "querycollection.json", OK + "{\"list\":[" + JOB + "]}}");
        Activity a = Robolectric.buildActivity(GetjobCollect.class).setup().get();
        Server.settle();
        assertTrue(texts(a).contains("Acme"));
    }

    @Test
    public void blockedCompanies() {
        Server.SERVER.put(G + "queryshield.json", OK + "{\"list\":[{\"companyId\":\"9\",\"companyName\":\"Acme\"}]}}");
        Activity a = Robolectric.buildActivity(GetjobPingbiActivity.class).setup().get();
        Server.settle();
        assertTrue(texts(a).contains("Acme"));
        Server.SERVER.put(G + "delshield.json", OK + "null}");
        ((android.widget.ListView) a.findViewById(R.id.getjob_pingbi_listview)).performItemClick(null, 0, 0);
        clickInDialog(a.getString(R.string.getjob_pingbi_tishi));
        Server.settle();
        assertEquals("9", last("delshield.json").param("companyId"));
    }

    @Test
    public void serverErrorShowsItsMessage() {
        // With status -1 the screen shows the reply's msg as a toast.
        Server.SERVER.put(G + "querycollection.json", "{\"status\":-1,\"msg\":\"session expired\"}");
        Robolectric.buildActivity(GetjobCollect.class).setup();
        Server.settle();
        assertEquals("session expired", ShadowToast.getTextOfLatestToast());
    }
}
