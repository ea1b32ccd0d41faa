/*
 * Robolectric tests drive the screens for finding users and sending friend requests. They cover
 * exact search into the results list, the stranger card, people you may know, the exact-search
 * form, searching for oneself, and matching the phone book. Each test signs in and puts JSON
 * replies for the endpoints it needs on Server.SERVER before the action that calls them. It then
 * builds each screen from the intent the previous screen started and calls Server.settle before
 * checking the request parameters and toasts. The recycler and row helpers lay out a RecyclerView
 * so its row views exist, and PhoneBook serves fixed contact rows.
 */
package com.calmenia.lubieducation.chat;

import static com.calmenia.lubieducation.chat.ChatTest.last;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.Server;
import com.calmenia.lubieducation.qecharts.ui.FindingFriends;
import com.calmenia.lubieducation.qecharts.ui.SelectGroupAndUser;
import com.calmenia.lubieducation.qecharts.ui.SendVerifyActivity;
import com.calmenia.lubieducation.qecharts.ui.AccurateSelectUserActivity;
import com.calmenia.lubieducation.qecharts.ui.MayAcquaintanceUserActivity;
import com.calmenia.lubieducation.qecharts.ui.StrangerInfo;
import com.calmenia.lubieducation.qecharts.ui.PhoneNumFriendListActivity;
import com.calmenia.lubieducation.utils.WidgetTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J4: finding users and asking them to be friends. */
@RunWith(RobolectricTestRunner.class)
public class FindFriendsTest {

    /** The first RecyclerView under the view, laid out so its rows exist. */
    static RecyclerView recycler(View view) {
        // The search is depth-first and the first RecyclerView found wins. It is measured and laid
        // out before being returned because a RecyclerView creates its view holders only during
        // layout; without this, findViewHolderForAdapterPosition would find nothing.
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            // Both sides are EXACTLY 720 by 1280, so the rows that fit depend only on this size
            // and not on the window. Positions below that height get no holder.
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 720, 1280);
            return list;
        }
        // Children are visited in index order and each subtree is searched fully before the next
        // one, so an earlier sibling's list is preferred over a later one's.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = recycler(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        // This is reached for a leaf view, or a group with no RecyclerView below it. Callers such
        // as row dereference the result at once, so a screen without a list fails there with a
        // NullPointerException.
        return null;
    }

    /**
     * The position is an adapter position. If it has no laid-out holder (off the 1280-pixel
     * screen, or past the end), the holder is null and itemView throws. Each call lays the list
     * out again, so rows reflect the adapter's current data.
     */
    static View row(Activity activity, int position) {
        return recycler(activity.getWindow().getDecorView()).findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Shared setup for the search tests: it signs in, creates and resumes SelectGroupAndUser,
     * types the text, presses search and settles. The screen is returned so the caller can take
     * the intent it started.
     */
    static SelectGroupAndUser search(String text) {
        ChatTest.signIn();
        SelectGroupAndUser select = Robolectric.buildActivity(SelectGroupAndUser.class).setup().get();
        ((EditText) select.findViewById(R.id.ed_data)).setText(text);
        select.findViewById(R.id.butt_search).performClick();
        Server.settle();
        return select;
    }

    @Test
    public void findsUsersAndAddsThem() {
        // Bob (9) has isVerify 0 and Bobby (11) has isVerify 1. The test relies on that
        // difference: Bob's add button sends a request directly, while Bobby's opens the
        // verification screen.
        Server.SERVER.put("/m/QECHART_PREFIX/userexactquery.json", "{\"status\":1,\"msg\":\"ok\",\"page\":{\"pageNo\":1,"
                + "\"pageCount\":1,\"pageSize\":20,\"totalCount\":2},\"data\":[{\"userId\":\"9\",\"name\":\"Bob\","
                + "\"isFriends\":\"0\",\"isVerify\":\"0\"},{\"userId\":\"11\",\"name\":\"Bobby\",\"isFriends\":\"0\","
                + "\"isVerify\":\"1\"}]}");
        SelectGroupAndUser select = search("Bob");
        // The typed search text is expected to go out as the realName parameter of the exact
        // query.
        assertEquals("Bob", last("userexactquery.json").param("realName"));
        // getNextStartedActivity removes the intent from the shadow's queue, so each started
        // screen can be taken only once.
        FindingFriends found = Robolectric.buildActivity(FindingFriends.class,
                shadowOf(select).getNextStartedActivity()).setup().get();
        Server.settle();
        // Row 1 shows Bobby, so results are listed in the order of the reply's data array.
        assertEquals("Bobby", ((TextView) row(found, 1).findViewById(R.id.view_groupname)).getText().toString());

        // The reply is put in place before the click, because the click itself sends the request.
        Server.SERVER.put("/m/QECHART_PREFIX/sendcheckmsg.json", "{\"status\":1,\"msg\":\"ok\"}");
        row(found, 0).findViewById(R.id.view_but_add).performClick();
        Server.settle();
        // Only Bob's id goes out, and the add_success toast follows the ok reply.
        assertEquals("9", last("sendcheckmsg.json").param("friendIdList"));
        assertEquals(found.getString(R.string.add_success), ShadowToast.getTextOfLatestToast());

        // Because Bobby has isVerify 1, this click starts SendVerifyActivity instead of sending a
        // request. That intent is picked up next.
        row(found, 1).findViewById(R.id.view_but_add).performClick();
        Intent verify = shadowOf(found).getNextStartedActivity();
        SendVerifyActivity send = Robolectric.buildActivity(SendVerifyActivity.class, verify).setup().get();
        // Pressing complete with empty content must give the "no be empty" toast.
        send.findViewById(R.id.tv_titleComplete).performClick();
        assertEquals(send.getString(R.string.authentication_information_no_be_empty),
                ShadowToast.getTextOfLatestToast());
        ((EditText) send.findViewById(R.id.edit_content)).setText("I am Ann");
        send.findViewById(R.id.tv_titleComplete).performClick();
        Server.settle();
        // Both the friend id and the typed message go out in the same request.
        assertEquals("11", last("sendcheckmsg.json").param("friendIdList"));
        assertEquals("I am Ann", last("sendcheckmsg.json").param("content"));
    }

    @Test
    public void strangerCardAddsAFriend() {
        // Dan's entry has no isVerify field at all; only row 0 (Bob) is used below.
        Server.SERVER.put("/m/QECHART_PREFIX/userexactquery.json", "{\"status\":1,\"msg\":\"ok\",\"page\":{\"pageNo\":1,"
                + "\"pageCount\":1,\"pageSize\":20,\"totalCount\":2},\"data\":[{\"userId\":\"9\",\"name\":\"Bob\","
                + "\"isFriends\":\"0\",\"isVerify\":\"0\"},{\"userId\":\"12\",\"name\":\"Dan\",\"isFriends\":\"0\"}]}");
        Server.SERVER.put("/m/QECHART_PREFIX/userinfofound.json", "{\"status\":1,\"msg\":\"ok\",\"data\":{\"userId\":\"9\","
                + "\"name\":\"Bob\",\"isFriends\":\"0\",\"isVerify\":\"0\",\"shield\":\"0\"}}");
        Server.SERVER.put("/m/QECHART_PREFIX/sendcheckmsg.json", "{\"status\":1,\"msg\":\"ok\"}");
        SelectGroupAndUser select = search("Bob");
        FindingFriends found = Robolectric.buildActivity(FindingFriends.class,
                shadowOf(select).getNextStartedActivity()).setup().get();
        Server.settle();
        // Clicking the row's item layout, rather than its add button, opens the StrangerInfo card.
        Server.seen(row(found, 0).findViewById(R.id.ac_qecharts_friends_itemlay)).performClick();
        StrangerInfo card = Robolectric.buildActivity(StrangerInfo.class, shadowOf(found).getNextStartedActivity())
                .setup().get();
        Server.settle();
        // The card loads its user with the clicked row's id as friendId.
        assertEquals("9", last("userinfofound.json").param("friendId"));
        // The card's reply has isVerify 0, so its add button is expected to send the request
        // straight away with id 9.
        card.findViewById(R.id.view_butt_add).performClick();
        Server.settle();
        assertEquals("9", last("sendcheckmsg.json").param("friendIdList"));
    }

    @Test
    public void peopleYouMayKnow() {
        // The screen is opened with no user action. The assertion below expects it to query
        // searchfriends.json with findUserType "1" as soon as it is set up.
        ChatTest.signIn();
        Server.SERVER.put("/m/QECHART_PREFIX/searchfriends.json", "{\"status\":1,\"msg\":\"ok\",\"page\":{\"pageNo\":1,"
                + "\"pageCount\":1,\"pageSize\":20,\"totalCount\":1},\"data\":[{\"userId\":\"14\",\"name\":\"Eve\","
                + "\"isFriends\":\"0\",\"isVerify\":\"0\"}]}");
        Server.SERVER.put("/m/QECHART_PREFIX/sendcheckmsg.json", "{\"status\":1,\"msg\":\"ok\"}");
        MayAcquaintanceUserActivity may = Robolectric.buildActivity(MayAcquaintanceUserActivity.class).setup().get();
        Server.settle();
        assertEquals("1", last("searchfriends.json").param("findUserType"));
        assertEquals("Eve", ((TextView) row(may, 0).findViewById(R.id.view_names)).getText().toString());
        row(may, 0).findViewById(R.id.view_but_adduser).performClick();
        Server.settle();
        assertEquals("14", last("sendcheckmsg.json").param("friendIdList"));
    }

    @Test
    public void exactSearchNeedsAName() {
        ChatTest.signIn();
        // The reply has status 1 but no data array. The test expects this to count as no results.
        Server.SERVER.put("/m/QECHART_PREFIX/userexactquery.json", "{\"status\":1,\"msg\":\"ok\"}");
        AccurateSelectUserActivity exact = Robolectric.buildActivity(AccurateSelectUserActivity.class).setup().get();
        // With the name field empty, pressing complete only shows the qechart_accusr_select_wscxtj
        // toast.
        exact.findViewById(R.id.tv_titleComplete).performClick();
        assertEquals(exact.getString(R.string.qechart_accusr_select_wscxtj), ShadowToast.getTextOfLatestToast());
        ((EditText) exact.findViewById(R.id.ac_edittext_input_name)).setText("Zed");
        exact.findViewById(R.id.tv_titleComplete).performClick();
        Server.settle();
        assertEquals("Zed", last("userexactquery.json").param("realName"));
        // An ok reply with no data ends in the not-search-result toast.
        assertEquals(exact.getString(R.string.qechart_accusr_select_not_seach_result), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusesSearchingForOneself() {
        // The server is cleared first, so the zero request count below is measured from a cleared
        // server.
        Server.SERVER.clear();
        search("100008");
        // The toast text is the literal the app shows for this search. No request is expected, so
        // the refusal happens before anything is sent.
        assertEquals("自己不能搜索自己", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Server.SERVER.requests().size());
    }

    /** The phone book: two contacts, the first with two numbers. */
    public static class PhoneBook extends ContentProvider {
        /**
         * Returning true reports the provider as loaded.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // The two Zoe rows differ only in the first column and the number, so one contact
            // appears with two numbers.
            cursor.addRow(new Object[] {1, "Zoe", "138 0000 0001", "Zoe", 1, 0, "k1"});
            cursor.addRow(new Object[] {2, "Zoe", "138 0000 0002", "Zoe", 1, 0, "k1"});
            cursor.addRow(new Object[] {3, "Amy", "139 0000 0003", "Amy", 2, 0, "k2"});
            return cursor;
        }
        /**
         * The write and type methods are inert; the app only reads contacts here.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void matchesThePhoneBookAndAddsAFriend() {
        // The provider is registered under the contacts authority, so the app's contact queries
        // reach PhoneBook.
        Robolectric.setupContentProvider(PhoneBook.class, "com.android.contacts");
        ChatTest.signIn();
        // User 21 matches Zoe's first number and is already a friend (isFriends 1). User 22
        // matches Amy's number, isFriends 0 and isVerify 0, so adding her sends a request
        // directly.
        Server.SERVER.put("/m/QECHART_PREFIX/getphonenumquery.json", "{\"status\":1,\"msg\":\"ok\",\"data\":["
                + "{\"userId\":\"21\",\"userName\":\"13800000001\",\"name\":\"zz\",\"isFriends\":\"1\"},"
                + "{\"userId\":\"22\",\"userName\":\"13900000003\",\"name\":\"aa\",\"isFriends\":\"0\",\"isVerify\":\"0\"}]}");
        Server.SERVER.put("/m/QECHART_PREFIX/sendcheckmsg.json", "{\"status\":1,\"msg\":\"ok\"}");
        SelectGroupAndUser select = Robolectric.buildActivity(SelectGroupAndUser.class).setup().get();
        Server.seen(select.findViewById(R.id.ac_phonenum_select_user)).performClick();
        Server.settle();
        // The expected list holds Zoe's first number and Amy's, with the spaces removed and joined
        // by a comma. Zoe's second number, 138 0000 0002, is not in it.
        assertEquals("13800000001,13900000003", last("getphonenumquery.json").param("userNameList"));
        PhoneNumFriendListActivity phone = Robolectric.buildActivity(PhoneNumFriendListActivity.class,
                shadowOf(select).getNextStartedActivity()).setup().get();
        ListView list = (ListView) phone.findViewById(R.id.lv_phone_num_friend);
        // getView is called on the adapter directly with a null convertView, so the row is built
        // without laying out the ListView.
        View amy = list.getAdapter().getView(0, null, list);
        assertEquals("Amy", ((TextView) amy.findViewById(R.id.view_groupname)).getText().toString());
        // Amy comes first and position 1 carries the sort letter "Z", so the list is ordered A
        // before Z.
        assertEquals("Z", ((TextView) list.getAdapter().getView(1, null, list)
                .findViewById(R.id.ac_qechart_phonenum_sortletter)).getText().toString());
        // Amy's add button sends the server's id for her number, 22.
        amy.findViewById(R.id.view_but_add).performClick();
        Server.settle();
        assertEquals("22", last("sendcheckmsg.json").param("friendIdList"));
        assertEquals(phone.getString(R.string.add_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyPhoneBookLetsGoOfTheScreen() {
        // PhoneBook is not set up in this test, so the contact query finds no contacts.
        ChatTest.signIn();
        SelectGroupAndUser select = Robolectric.buildActivity(SelectGroupAndUser.class).setup().get();
        Server.seen(select.findViewById(R.id.ac_phonenum_select_user)).performClick();
        Server.settle();
        assertEquals("手机上没有相关联系人", ShadowToast.getTextOfLatestToast());
        // WT_LoadingDialog is static. It must be dismissed on this path, or the screen would stay
        // behind the loading dialog.
        assertFalse(WidgetTools.WT_LoadingDialog.isShowing());
    }
}
