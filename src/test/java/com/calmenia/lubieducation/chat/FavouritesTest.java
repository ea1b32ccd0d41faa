/*
 * Checks the favourites list, the detail screen with its two-step delete, the list's reload after
 * a delete, and a voice favourite whose playback fails, all under Robolectric. Replies for
 * collectionlist.json and collectiondel.json are registered before each screen opens. Helpers from
 * FindFriendsTest, SettingsTest and GroupTest find the RecyclerView, tap a row and click dialog
 * text. The voice test hooks ShadowMediaPlayer so that it can count the players created and fail
 * the first one.
 */
package com.calmenia.lubieducation.chat;

import static com.calmenia.lubieducation.chat.ChatTest.last;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.Server;
import com.calmenia.lubieducation.qecharts.bean.CollentInforBean;
import com.calmenia.lubieducation.qecharts.ui.CollectDetails;
import com.calmenia.lubieducation.qecharts.ui.CollectListActivity;

import com.google.gson.Gson;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** J9: the favourites list, one favourite, and deleting it. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    @Test
    public void listsOpensAndDeletesAFavourite() {
        ChatTest.signIn();
        // One favourite, with collectionId 31 and messageType "0".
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
        // Deleting takes two dialog clicks, first the delete option and then the confirmation;
        // assertTrue must hold for each clickText call.
        details.findViewById(R.id.iv_titleComplete).performClick();
        assertTrue(GroupTest.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                details.getString(R.string.qechart_collect_sc)));
        assertTrue(GroupTest.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                details.getString(R.string.qechart_collect_qrsc)));
        Server.settle();
        // msgIdList carries the single id, 31.
        assertEquals("31", last("collectiondel.json").param("msgIdList"));
        assertTrue(details.isFinishing());
        // Result code 2 is what the list screen receives after a delete, as the next test feeds
        // it.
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
        // The list reply is swapped for an empty one before the result arrives, so the reload that
        // follows leaves 0 items.
        Server.SERVER.put("/m/QECHART_PREFIX/collectionlist.json", "{\"status\":1,\"msg\":\"ok\",\"page\":{\"pageNo\":1,"
                + "\"pageCount\":1},\"data\":[]}");
        // Hands the list the same result code 2 and deleted flag that a finished delete produces.
        shadowOf(favourites).receiveResult(shadowOf(favourites).getNextStartedActivity(), 2,
                new Intent().putExtra("deleted", true));
        Server.settle();
        assertEquals(0, list.getAdapter().getItemCount());
    }

    /** J9: a voice favourite whose file the player fails on: the failed player is let go, not rebuilt again and again. */
    @Test
    public void aVoiceFavouriteThatFailsToPlayIsNotRebuilt() throws Exception {
        ChatTest.signIn();
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "broken.amr");
        Files.write(clip.toPath(), new byte[] {1});
        // Every data source gets the same media info, with a duration of 1000 ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, -1));
        final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
        // Records each created player's shadow in creation order, so the count below can be
        // checked.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        CollentInforBean voice = new Gson().fromJson("{\"messageType\":\"1\",\"realName\":\"Bob\"}", CollentInforBean.class);
        // For a voice favourite the message context holds the clip's file path.
        voice.setMessageContext(clip.getPath());
        CollectDetails details = Robolectric.buildActivity(CollectDetails.class,
                new Intent().putExtra("collentbean", voice)).setup().get();
        details.findViewById(R.id.ac_layout_collect_voice_infor).performClick();
        // The error is raised on the first player, which the click on the voice row created.
        players.get(0).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_MALFORMED);
        Server.settle();
        // Exactly one player means the error did not lead to a new one being built. The END state
        // means the failed player was released.
        assertEquals(1, players.size());
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
    }
}
