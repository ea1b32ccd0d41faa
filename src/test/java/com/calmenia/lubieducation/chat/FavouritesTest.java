package com.calmenia.lubieducation.chat;

import static com.calmenia.lubieducation.chat.ChatTest.last;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.Server;
import com.calmenia.lubieducation.qecharts.ui.CollectDetails;
import com.calmenia.lubieducation.qecharts.ui.CollectListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J9: the favourites list, one favourite, and deleting it. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    @Test
    public void listsOpensAndDeletesAFavourite() {
        ChatTest.signIn();
        Server.SERVER.put("/m/QECHART_PREFIX/collectionlist.json", "{\"status\":1,\"msg\":\"ok\",\"page\":{\"pageNo\":1,"
                + "\"pageCount\":1,\"pageSize\":20,\"totalCount\":1},\"data\":[{\"collectionId\":\"31\",\"messageType\":\"0\","
                + "\"messageContext\":\"see you at 8\",\"collectTime\":\"2026-01-02 10:00:00\",\"pubId\":\"9\","
                + "\"realName\":\"Bob\"}]}");
        Server.SERVER.put("/m/QECHART_PREFIX/collectiondel.json", "{\"status\":1,\"msg\":\"ok\"}");
        CollectListActivity favourites = Robolectric.buildActivity(CollectListActivity.class).setup().get();
        Server.settle();
        RecyclerView list = FindFriendsTest.recycler(favourites.getWindow().getDecorView());
        assertEquals("see you at 8", ((TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.ac_collent_txt)).getText().toString());
        SettingsTest.tap(list, 0);

        CollectDetails details = Robolectric.buildActivity(CollectDetails.class,
                shadowOf(favourites).getNextStartedActivity()).setup().get();
        assertEquals("see you at 8", ((TextView) details.findViewById(R.id.ac_collent_infor_txt)).getText().toString());
        details.findViewById(R.id.iv_titleComplete).performClick();
        assertTrue(GroupTest.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                details.getString(R.string.qechart_collect_sc)));
        assertTrue(GroupTest.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                details.getString(R.string.qechart_collect_qrsc)));
        Server.settle();
        assertEquals("31", last("collectiondel.json").param("msgIdList"));
        assertTrue(details.isFinishing());
        assertEquals(2, shadowOf(details).getResultCode());
    }

    @Test
    public void aDeletedLastFavouriteLeavesTheList() {
        ChatTest.signIn();
        Server.SERVER.put("/m/QECHART_PREFIX/collectionlist.json", "{\"status\":1,\"msg\":\"ok\",\"page\":{\"pageNo\":1,"
                + "\"pageCount\":1},\"data\":[{\"collectionId\":\"31\",\"messageType\":\"0\",\"messageContext\":\"hi\",\"pubId\":\"9\"}]}");
        CollectListActivity favourites = Robolectric.buildActivity(CollectListActivity.class).setup().get();
        Server.settle();
        RecyclerView list = FindFriendsTest.recycler(favourites.getWindow().getDecorView());
        SettingsTest.tap(list, 0);
        Server.SERVER.put("/m/QECHART_PREFIX/collectionlist.json", "{\"status\":1,\"msg\":\"ok\",\"page\":{\"pageNo\":1,"
                + "\"pageCount\":1},\"data\":[]}");
        shadowOf(favourites).receiveResult(shadowOf(favourites).getNextStartedActivity(), 2,
                new Intent().putExtra("deleted", true));
        Server.settle();
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
