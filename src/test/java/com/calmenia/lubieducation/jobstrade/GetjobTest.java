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
import com.calmenia.lubieducation.getjob.ui.GetjobListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class GetjobTest {

    static final String G = "/m/GETJOB_PREFIX/";

    @Before
    public void signIn() {
        Server.SERVER.clear();
        Server.signIn("8");
    }

    /** The texts a screen shows, after laying it out (so list rows are bound). */
    static String texts(Activity a) {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 1080, root.getMeasuredHeight());
        StringBuilder sb = new StringBuilder();
        collect(root, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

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
        Intent next = shadowOf(index).getNextStartedActivity();
        Activity list = Robolectric.buildActivity(GetjobListActivity.class, next).setup().get();
        Server.settle();
        assertEquals("java", last("searchjob.json").param("keyWord"));
        String shown = texts(list);
        assertTrue(shown, shown.contains("Java developer") && shown.contains("Acme"));
    }
}
