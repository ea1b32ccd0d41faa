/*
 * Checks the information list screen against a canned server answer with one entry. The list
 * request must be made, and the first row must show the entry's title and content in its two text
 * views. The test then opens the detail screen with no extras and checks its title text.
 */
package com.calmenia.lubieducation.chat;

import static com.calmenia.lubieducation.chat.ChatTest.last;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.Server;
import com.calmenia.lubieducation.qecharts.ui.RubeyActivity;
import com.calmenia.lubieducation.qecharts.ui.RubeyDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J10: the Ruby education information list and its detail screen. */
@RunWith(RobolectricTestRunner.class)
public class InformationTest {

    @Test
    public void listsTheInformation() {
        ChatTest.signIn();
        Server.SERVER.put("/yingzi-mobile2/information/queryInformationAll.json", "{\"status\":1,\"msg\":\"ok\","
                + "\"data\":{\"list\":[{\"title\":\"Open day\",\"content\":\"Saturday 9:00\",\"createTimeStr\":\"2026-01-02\"}]}}");
        RubeyActivity info = Robolectric.buildActivity(RubeyActivity.class).setup().get();
        Server.settle();
        last("information/queryInformationAll.json");
        ListView list = (ListView) info.findViewById(R.id.ac_listview_class);
        // Builds row 0 straight from the adapter, so the check does not depend on the list having
        // been laid out.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Open day", ((TextView) row.findViewById(R.id.tv_Name)).getText().toString());
        assertEquals("Saturday 9:00", ((TextView) row.findViewById(R.id.tvIntroduction)).getText().toString());

        RubeyDetailActivity detail = Robolectric.buildActivity(RubeyDetailActivity.class).setup().get();
        // Opened without extras, the detail screen still shows this fixed title text.
        assertEquals("標題", ((TextView) detail.findViewById(R.id.tv_className)).getText().toString());
    }
}
