/*
 * Opens the info tab of the home shell, follows its feedback link to the feedback page and checks
 * the earlier messages listed there. An empty send must only warn; a send with text must post the
 * user id and the unicode-escaped text, refill the list from the reply and show the thanks text.
 */
package com.calmenia.lubieducation.baby;

import static com.calmenia.lubieducation.baby.LoginTest.LB;
import static com.calmenia.lubieducation.baby.LoginTest.last;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;

import com.calmenia.lubieducation.FeedBackActivity;
import com.calmenia.lubieducation.MainActivity;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.Server;
import com.calmenia.lubieducation.fragment.InformationFragment;
import com.calmenia.lubieducation.manager.UnicodeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** Job 15: feedback from the info page: the replies so far, and a new message. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Test
    public void feedbackIsSentAndRepliesListed() {
        HomeTest.seedShell();
        // The first answer holds one message, so the list starts with one row.
        Server.SERVER.put(LB + "findInfoFeedback.action", "{\"success\":\"1\",\"FeedbackList\":[{\"id\":\"1\",\"content\":\"Hi\","
                + "\"answer\":\"Thanks\"}]}");
        // The add answer returns the whole list of two messages, and the list is expected to show
        // both after sending.
        Server.SERVER.put(LB + "addFeedback.action", "{\"success\":\"1\",\"FeedbackList\":[{\"id\":\"1\",\"content\":\"Hi\"},"
                + "{\"id\":\"2\",\"content\":\"More songs\"}]}");
        MainActivity a = InfoTest.info();
        // The feedback link lives in the InformationFragment view; the loop clicks it in whichever
        // fragment matches.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof InformationFragment) {
                f.getView().findViewById(R.id.tv_feedback).performClick();
            }
        }
        FeedBackActivity fb = Robolectric.buildActivity(FeedBackActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        Server.settle();
        ListView list = (ListView) fb.findViewById(R.id.feedback_listview);
        assertEquals(1, list.getAdapter().getCount());
        fb.findViewById(R.id.tv_send).performClick();
        // An empty text is refused with the "feedback cannot be empty" toast before any add
        // request is checked.
        assertEquals("反馈信息不能为空！", ShadowToast.getTextOfLatestToast());
        ((EditText) fb.findViewById(R.id.feedback_et)).setText("More songs");
        fb.findViewById(R.id.tv_send).performClick();
        Server.settle();
        StandInServer.Request r = last(LB + "addFeedback.action");
        assertEquals("8", r.param("userId"));
        assertEquals("More songs", UnicodeUtil.unicode2String(r.param("content")));
        assertEquals(2, list.getAdapter().getCount());
        // The toast after a successful send is the information_feedback string resource.
        assertEquals(fb.getString(R.string.information_feedback), ShadowToast.getTextOfLatestToast());
    }
}
