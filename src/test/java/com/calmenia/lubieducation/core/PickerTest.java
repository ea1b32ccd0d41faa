package com.calmenia.lubieducation.core;

import android.widget.PopupWindow;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.Server;
import com.calmenia.lubieducation.getjob.ui.GetJobIntentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PickerTest {

    /** The shared wheel picker (WidgetTools.WT_PopupWindow), opened from the job-intent form's type row, fills that row. */
    @Test
    public void pickerFillsTheFieldWithTheChosenRow() {
        Server.signIn("8");
        GetJobIntentActivity screen = Robolectric.buildActivity(GetJobIntentActivity.class).setup().get();
        Server.settle();
        Server.seen(screen.findViewById(R.id.rl_get_job_type)).performClick();
        PopupWindow pop = shadowOf(screen.getApplication()).getLatestPopupWindow();
        assertEquals("类型", ((TextView) pop.getContentView().findViewById(R.id.ac_select_title)).getText().toString());
        pop.getContentView().findViewById(R.id.ac_select_complete).performClick();
        assertEquals("全职", ((TextView) screen.findViewById(R.id.txt_get_job_type)).getText().toString());
    }
}
