/*
 * Robolectric tests drive a group's screens. They cover sending a group message, the group card
 * with renaming and leaving, the owner's member grid with its add and remove tiles, handing
 * ownership on, inviting users, and removing members from the swipeable member list. Groups are
 * built as GropuInfoResponse objects and passed in intent extras, or stored with DB.getDbUtils(0).
 * Replies are put on Server.SERVER before the click that sends the request, and Server.settle runs
 * before each check. clickText presses buttons in dialogs by their label, and FindFriendsTest.row
 * reaches grid tiles by adapter position.
 */
package com.calmenia.lubieducation.chat;

import static com.calmenia.lubieducation.chat.ChatTest.last;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import com.calmenia.lubieducation.qecharts.ui.GroupMemberManage;
import com.calmenia.lubieducation.qecharts.ui.GroupMemberManageForGridActivity;
import com.calmenia.lubieducation.qecharts.ui.GroupTransferor;
import com.calmenia.lubieducation.qecharts.ui.InviteOtherJionGroup;
import com.calmenia.lubieducation.qecharts.ui.SendVerifyActivity;
import com.calmenia.lubieducation.qecharts.bean.IsGroupMember;
import com.calmenia.lubieducation.base.response.ResponseGroupMemberList;
import java.util.ArrayList;
import org.robolectric.shadows.ShadowToast;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.Server;
import com.calmenia.lubieducation.base.response.GropuInfoResponse;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.qecharts.ui.ChatActivity;
import com.calmenia.lubieducation.qecharts.ui.GroupInformation;
import com.calmenia.lubieducation.qecharts.ui.UpdataNoteOrName;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.android.controller.ActivityController;

/** J6: a group's card: its name and members, renaming it, leaving it. */
@RunWith(RobolectricTestRunner.class)
public class GroupTest {

    /** Clicks the first view under root that shows this text. */
    static boolean clickText(View root, String text) {
        // contentEquals compares the text as a CharSequence, so styled text still matches. The
        // result is performClick's, which is true only if a click listener ran. A caller's
        // assertTrue therefore fails both when the text is absent and when the matching view has
        // no listener.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root.performClick();
        }
        // Children are tried in index order and the search stops at the first click that returns
        // true.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (clickText(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        // This is reached for a non-matching leaf, or a group where no child's click succeeded.
        return false;
    }

    @Test
    public void showsRenamesAndLeavesAGroup() {
        ChatTest.signIn();
        GropuInfoResponse group = new GropuInfoResponse();
        group.setGroupId("5");
        group.setEasemobGroupId("20000005");
        group.setGroupName("Math club");
        group.setOldUserId("9");
        // The group row is stored locally before the chat screen is built. No reply is settled
        // before the send below, and the message attribute is expected to end with this group's
        // name.
        DB.getDbUtils(0).save(group);
        // groupNum 2 matches the two members in the member-list reply below.
        String info = "{\"groupId\":\"5\",\"easemobGroupId\":\"20000005\",\"groupName\":\"Math club\",\"oldUserId\":\"9\","
                + "\"circleIntroduce\":\"Numbers\",\"disturb\":\"0\",\"stick\":\"0\",\"groupNum\":\"2\"}";
        Server.SERVER.put("/m/QECHART_PREFIX/groupinfo.json", "{\"status\":1,\"msg\":\"ok\",\"data\":" + info + "}");
        Server.SERVER.put("/m/QECHART_PREFIX/groupmemberlist.json", "{\"status\":1,\"msg\":\"ok\",\"data\":["
                + "{\"userId\":\"9\",\"name\":\"Bob\"},{\"userId\":\"8\",\"name\":\"Ann\"}]}");
        // username carries the easemob group id and chatType marks a group chat. Together they
        // choose which conversation the screen writes to.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ChatActivity.class).putExtra("username", "20000005").putExtra("chatType", ChatActivity.CHATTYPE_GROUP))
                .setup().get();
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("hi all");
        chat.findViewById(R.id.btn_send).performClick();
        // The sent message is read back from the conversation keyed by the same easemob id.
        EMMessage said = EMChatManager.getInstance().getConversation("20000005").getLastMessage();
        assertEquals(EMMessage.ChatType.GroupChat, said.getChatType());
        // Only the suffix is checked: the administrator status text followed by the group name.
        assertTrue(said.getStringAttribute("attribute", "").endsWith(";Not the administrator;Math club"));
        // This click starts GroupInformation. The controller is kept, and the card loads both the
        // group info and its members.
        chat.findViewById(R.id.container_to_group).performClick();
        ActivityController<GroupInformation> controller = Robolectric.buildActivity(GroupInformation.class,
                shadowOf(chat).getNextStartedActivity()).setup();
        GroupInformation card = controller.get();
        Server.settle();
        // Both loads send the local groupId "5", not the easemob id.
        assertEquals("5", last("groupinfo.json").param("groupId"));
        assertEquals("5", last("groupmemberlist.json").param("groupId"));
        assertEquals("Math club", ((TextView) card.findViewById(R.id.tv_titleName)).getText().toString());

        Server.SERVER.put("/m/QECHART_PREFIX/exitcirle.json", "{\"status\":1,\"msg\":\"ok\"}");
        // The exit button opens a dialog. Nothing is sent until its qechart_addressbook_qd button
        // is pressed.
        card.findViewById(R.id.ac_groupinfo_exit).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(clickText(sheet.getWindow().getDecorView(), card.getString(R.string.qechart_addressbook_qd)));
        Server.settle();
        assertEquals("5", last("exitcirle.json").param("groupId"));
        // After a confirmed exit the card finishes and the group's conversation is gone from the
        // chat manager.
        assertTrue(card.isFinishing());
        assertTrue(!EMChatManager.getInstance().getAllConversations().containsKey("20000005"));
    }

    @Test
    public void ownerSeesTheMembersAndHandsTheGroupOn() {
        ChatTest.signIn();
        // This group is not saved to the DB. It reaches the card only through the
        // groupSerializable extra, together with flagActivity.
        GropuInfoResponse group = new GropuInfoResponse();
        group.setGroupId("6");
        group.setEasemobGroupId("20000006");
        group.setGroupName("Chess");
        group.setOldUserId("8");
        // Members are named by realName here. Ann is 8, matching oldUserId, and Bob is 9.
        String members = "{\"status\":1,\"msg\":\"ok\",\"data\":[{\"userId\":\"8\",\"realName\":\"Ann\"},"
                + "{\"userId\":\"9\",\"realName\":\"Bob\"}]}";
        Server.SERVER.put("/m/QECHART_PREFIX/groupinfo.json", "{\"status\":1,\"msg\":\"ok\",\"data\":{\"groupId\":\"6\","
                + "\"easemobGroupId\":\"20000006\",\"groupName\":\"Chess\",\"oldUserId\":\"8\",\"disturb\":\"0\",\"stick\":\"0\"}}");
        Server.SERVER.put("/m/QECHART_PREFIX/groupmemberlist.json", members);
        Server.SERVER.put("/m/QECHART_PREFIX/transfergroup.json", "{\"status\":1,\"msg\":\"ok\"}");
        GroupInformation card = Robolectric.buildActivity(GroupInformation.class, new Intent()
                .putExtra("groupSerializable", group).putExtra("flagActivity", "ChatActivity")).setup().get();
        Server.settle();
        // The rename row opens UpdataNoteOrName for the group name.
        Server.seen(card.findViewById(R.id.ac_groupinfo_modify_gname_lay)).performClick();
        UpdataNoteOrName rename = Robolectric.buildActivity(UpdataNoteOrName.class,
                shadowOf(card).getNextStartedActivity()).setup().get();
        // The reply is registered after the rename screen is built but before complete is pressed,
        // which is the click that sends it.
        Server.SERVER.put("/m/QECHART_PREFIX/editfriends.json", "{\"status\":1,\"msg\":\"ok\"}");
        ((EditText) rename.findViewById(R.id.edit_content)).setText("Chess club");
        rename.findViewById(R.id.tv_titleComplete).performClick();
        Server.settle();
        assertEquals("Chess club", last("editfriends.json").param("content"));
        // A group rename goes out as editType "0" with the new name as content.
        assertEquals("0", last("editfriends.json").param("editType"));

        Server.seen(card.findViewById(R.id.ac_groupinfo_gnumber_lay)).performClick();
        Intent grid = shadowOf(card).getNextStartedActivity();
        // The member-count row opens the grid screen, and the class name confirms which screen it
        // is.
        assertEquals(GroupMemberManageForGridActivity.class.getName(), grid.getComponent().getClassName());
        GroupMemberManageForGridActivity manage = Robolectric.buildActivity(GroupMemberManageForGridActivity.class, grid)
                .setup().get();
        Server.SERVER.put("/m/QECHART_PREFIX/exitcirle.json", "{\"status\":1,\"msg\":\"ok\"}");
        // With two members, tiles 0 and 1 are members, tile 2 is add and tile 3 is remove. Tapping
        // remove first puts the tiles into delete mode; then tile 1's delete button removes Bob.
        FindFriendsTest.row(manage, 3).findViewById(R.id.ac_group_member_usericon).performClick(); // the remove tile
        FindFriendsTest.row(manage, 1).findViewById(R.id.ac_group_member_delete).performClick();
        Server.settle();
        assertEquals("9", last("exitcirle.json").param("friendId"));
        // Removing a member uses the exit endpoint with the member as friendId and type "1".
        assertEquals("1", last("exitcirle.json").param("type"));

        // The assignment row opens GroupTransferor, which loads the members from the reply. The
        // two rows are Ann and Bob.
        Server.seen(card.findViewById(R.id.ac_groupinfo_assignment)).performClick();
        GroupTransferor transfer = Robolectric.buildActivity(GroupTransferor.class,
                shadowOf(card).getNextStartedActivity()).setup().get();
        Server.settle();
        ListView list = (ListView) transfer.findViewById(R.id.ac_group_transfetor_lv);
        assertEquals(2, list.getAdapter().getCount());
        // The item click passes a null view with position 1 (Bob) and opens a confirmation dialog,
        // which is confirmed by its queren button.
        list.performItemClick(null, 1, 1);
        assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), transfer.getString(R.string.queren)));
        Server.settle();
        assertEquals("9", last("transfergroup.json").param("newUserId"));
        assertEquals("6", last("transfergroup.json").param("groupId"));
        // After the transfer is confirmed and answered, the screen finishes.
        assertTrue(transfer.isFinishing());
    }

    @Test
    public void invitesOthersIntoTheGroup() {
        ChatTest.signIn();
        GropuInfoResponse group = new GropuInfoResponse();
        group.setGroupId("6");
        group.setGroupName("Chess");
        group.setOldUserId("8");
        // The members extra holds only user 8, so tile 0 is that member and tile 1 is the add
        // tile.
        ArrayList<ResponseGroupMemberList> members = new ArrayList<ResponseGroupMemberList>();
        members.add(new ResponseGroupMemberList());
        members.get(0).setUserId("8");
        IsGroupMember bob = new IsGroupMember();
        bob.setUserId("9");
        // User 9 is marked as a member only in this saved IsGroupMember row. Picking Bob (9) from
        // the search is expected to be refused.
        DB.getDbUtils(0).save(bob);
        GroupMemberManageForGridActivity manage = Robolectric.buildActivity(GroupMemberManageForGridActivity.class,
                new Intent().putExtra("gropuInfo", group).putExtra("groupMembers", members)).setup().get();
        // The add tile opens a dialog. Its qechart_invite_others_to_join_the_circle button starts
        // InviteOtherJionGroup.
        FindFriendsTest.row(manage, 1).findViewById(R.id.ac_group_member_usericon).performClick(); // the add tile
        assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                manage.getString(R.string.qechart_invite_others_to_join_the_circle)));
        InviteOtherJionGroup invite = Robolectric.buildActivity(InviteOtherJionGroup.class,
                shadowOf(manage).getNextStartedActivity()).setup().get();
        // With an empty query field, pressing search only shows the empty-condition toast.
        invite.findViewById(R.id.butt_search_other).performClick();
        assertEquals(invite.getString(R.string.qechart_conditions_of_the_query_cannot_be_empty),
                ShadowToast.getTextOfLatestToast());
        Server.SERVER.put("/m/QECHART_PREFIX/searchfriends.json", "{\"status\":1,\"msg\":\"ok\",\"data\":["
                + "{\"userId\":\"9\",\"name\":\"Bob\"},{\"userId\":\"12\",\"name\":\"Dan\"}]}");
        ((EditText) invite.findViewById(R.id.edit_select_other)).setText("an");
        invite.findViewById(R.id.butt_search_other).performClick();
        Server.settle();
        assertEquals("an", last("searchfriends.json").param("searchValue"));
        ListView list = (ListView) invite.findViewById(R.id.Select_other_listview);
        // Item 0 is Bob, who is refused with a toast. Item 1 is Dan, who is selected, and
        // view_img_right moves on to the verification screen.
        list.performItemClick(null, 0, 0);
        assertEquals("用户Bob已经是圈子成员", ShadowToast.getTextOfLatestToast());
        list.performItemClick(null, 1, 1);
        invite.findViewById(R.id.view_img_right).performClick();

        SendVerifyActivity verify = Robolectric.buildActivity(SendVerifyActivity.class,
                shadowOf(invite).getNextStartedActivity()).setup().get();
        Server.SERVER.put("/m/QECHART_PREFIX/invitenewfriends.json", "{\"status\":1,\"msg\":\"ok\"}");
        ((EditText) verify.findViewById(R.id.edit_content)).setText("Join us");
        verify.findViewById(R.id.tv_titleComplete).performClick();
        Server.settle();
        assertEquals("6", last("invitenewfriends.json").param("groupId"));
        // Only Dan's id is invited, so the refused Bob was never added to the selection.
        assertEquals("12", last("invitenewfriends.json").param("friendIdList"));
        assertEquals("Join us", last("invitenewfriends.json").param("content"));
    }

    /** J6: the owner's remove tile marks every member's tile, the first one too, and two members go one after the other. */
    @Test
    public void removeTileMarksEveryMemberAndTwoAreRemovedInARow() {
        ChatTest.signIn();
        GropuInfoResponse group = new GropuInfoResponse();
        group.setGroupId("6");
        group.setGroupName("Chess");
        group.setOldUserId("8");
        ArrayList<ResponseGroupMemberList> members = new ArrayList<ResponseGroupMemberList>();
        // The members are 9 and 10, and the owner 8 is not among them. Tiles 0 and 1 are members,
        // tile 2 is add and tile 3 is remove.
        for (String id : new String[] {"9", "10"}) {
            members.add(new ResponseGroupMemberList());
            members.get(members.size() - 1).setUserId(id);
        }
        GroupMemberManageForGridActivity manage = Robolectric.buildActivity(GroupMemberManageForGridActivity.class,
                new Intent().putExtra("gropuInfo", group).putExtra("groupMembers", members)).setup().get();
        FindFriendsTest.row(manage, 3).findViewById(R.id.ac_group_member_usericon).performClick(); // the remove tile
        Server.settle();
        // Tile 0 must also show its delete mark once the remove tile is tapped.
        assertEquals(View.VISIBLE, FindFriendsTest.row(manage, 0).findViewById(R.id.ac_group_member_delete).getVisibility());
        Server.SERVER.put("/m/QECHART_PREFIX/exitcirle.json", "{\"status\":1,\"msg\":\"ok\"}");
        // Deleting tile 0 moves member 10 into position 0. row lays the list out again, so the
        // second pass presses 10's delete button and expects friendId "10".
        for (String id : new String[] {"9", "10"}) { // each time the first tile
            FindFriendsTest.row(manage, 0).findViewById(R.id.ac_group_member_delete).performClick();
            Server.settle();
            assertEquals(id, last("exitcirle.json").param("friendId"));
        }
    }

    /** J6: once the owner taps the remove tile, a member's tile that held the add or remove tile still shows his name. */
    @Test
    public void everyMemberKeepsHisNameWhenTheRemoveTileIsTapped() {
        ChatTest.signIn();
        GropuInfoResponse group = new GropuInfoResponse();
        group.setGroupId("6");
        group.setGroupName("Chess");
        group.setOldUserId("8");
        ArrayList<ResponseGroupMemberList> members = new ArrayList<ResponseGroupMemberList>();
        // With four members, tiles 0 to 3 are members, tile 4 is add and tile 5 is remove.
        for (String id : new String[] {"9", "10", "11", "12"}) {
            members.add(new ResponseGroupMemberList());
            members.get(members.size() - 1).setUserId(id);
        }
        GroupMemberManageForGridActivity manage = Robolectric.buildActivity(GroupMemberManageForGridActivity.class,
                new Intent().putExtra("gropuInfo", group).putExtra("groupMembers", members)).setup().get();
        FindFriendsTest.row(manage, 5).findViewById(R.id.ac_group_member_usericon).performClick(); // the remove tile
        Server.settle();
        // Each of the four member tiles keeps its name visible after delete mode is switched on.
        for (int i = 0; i < 4; i++) {
            assertEquals(View.VISIBLE, FindFriendsTest.row(manage, i).findViewById(R.id.ac_group_member_name).getVisibility());
        }
    }

    /** J6: a member with no remark, circle nick or real name is shown by his own chat id, not the viewer's. */
    @Test
    public void memberWithoutANameShowsHisOwnId() {
        ChatTest.signIn();
        GropuInfoResponse group = new GropuInfoResponse();
        group.setGroupId("6");
        group.setGroupName("Chess");
        // The owner and the only member are both 9, and the member has no name fields set.
        group.setOldUserId("9");
        ArrayList<ResponseGroupMemberList> members = new ArrayList<ResponseGroupMemberList>();
        members.add(new ResponseGroupMemberList());
        members.get(0).setUserId("9");
        GroupMemberManageForGridActivity manage = Robolectric.buildActivity(GroupMemberManageForGridActivity.class,
                new Intent().putExtra("gropuInfo", group).putExtra("groupMembers", members)).setup().get();
        TextView name = FindFriendsTest.row(manage, 0).findViewById(R.id.ac_group_member_name);
        // The expected text is the id the doc comment describes. The member's own userId, 9, is
        // not shown as is.
        assertEquals("10000009", name.getText().toString());
    }

    /** J6: the owner swipes a member's row in the member list open and removes him with its 移除 button. */
    @Test
    public void ownerRemovesAMemberFromTheList() {
        ChatTest.signIn();
        GropuInfoResponse group = new GropuInfoResponse();
        group.setGroupId("6");
        group.setGroupName("Chess");
        group.setOldUserId("8");
        // groupType "1" is set on both list tests that swipe member rows open.
        group.setGroupType("1");
        Server.SERVER.put("/m/QECHART_PREFIX/groupmemberlist.json", "{\"status\":1,\"msg\":\"ok\",\"data\":["
                + "{\"userId\":\"8\",\"realName\":\"Ann\"},{\"userId\":\"9\",\"realName\":\"Bob\"}]}");
        Server.SERVER.put("/m/QECHART_PREFIX/exitcirle.json", "{\"status\":1,\"msg\":\"ok\"}");
        GroupMemberManage manage = Robolectric.buildActivity(GroupMemberManage.class,
                new Intent().putExtra("serializable_flag", group)).setup().get();
        Server.settle();
        ListView list = (ListView) Server.seen(manage.findViewById(R.id.ac_group_member_manage_lv));
        // Child 1 is Bob, since the rows follow the reply's order (Ann, then Bob).
        View bob = list.getChildAt(1);
        long now = SystemClock.uptimeMillis();
        // Down at x 600, a move to 300 and up at 100, all 20 pixels below the row's top, make a
        // 500-pixel leftward drag that opens the row and shows its remove button.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 600, bob.getTop() + 20, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 300, bob.getTop() + 20, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, 100, bob.getTop() + 20, 0));
        Server.seen(bob.findViewById(R.id.groupinfo_dele)).performClick();
        Server.settle();
        assertEquals("9", last("exitcirle.json").param("friendId"));
        // One row is left after removing member 9, so the removed member is dropped from the
        // adapter.
        assertEquals(1, list.getAdapter().getCount());
    }

    /** J6: a row swiped open and scrolled away leaves no other member's row open in its recycled view. */
    @Test
    public void swipedRowScrolledAwayLeavesNoOtherRowOpen() {
        ChatTest.signIn();
        GropuInfoResponse group = new GropuInfoResponse();
        group.setGroupId("6");
        group.setGroupName("Chess");
        group.setOldUserId("8");
        group.setGroupType("1");
        StringBuilder members = new StringBuilder("{\"userId\":\"8\",\"realName\":\"Ann\"}");
        // Ann and members 10 to 59 make 51 rows, more than fit on screen, so scrolling reuses row
        // views.
        for (int i = 10; i < 60; i++) members.append(",{\"userId\":\"").append(i).append("\",\"realName\":\"M").append(i).append("\"}");
        Server.SERVER.put("/m/QECHART_PREFIX/groupmemberlist.json", "{\"status\":1,\"msg\":\"ok\",\"data\":[" + members + "]}");
        GroupMemberManage manage = Robolectric.buildActivity(GroupMemberManage.class,
                new Intent().putExtra("serializable_flag", group)).setup().get();
        Server.settle();
        ListView list = (ListView) Server.seen(manage.findViewById(R.id.ac_group_member_manage_lv));
        View row = list.getChildAt(1);
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 600, row.getTop() + 20, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 300, row.getTop() + 20, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, 100, row.getTop() + 20, 0));
        ViewGroup opened = (ViewGroup) row;
        // The row's last child has a negative translationX, meaning it has slid left to open.
        assertTrue(opened.getChildAt(opened.getChildCount() - 1).getTranslationX() < 0);
        // Scrolling one full list height moves every shown row past the opened one, so the visible
        // rows are reused views.
        list.scrollListBy(list.getHeight());
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup shown = (ViewGroup) list.getChildAt(i);
            // Each visible row's last child must be back at 0. The message names the adapter
            // position, so a failure shows which row is still open.
            assertEquals(list.getFirstVisiblePosition() + i + " open", 0f, shown.getChildAt(shown.getChildCount() - 1).getTranslationX(), 0f);
        }
    }
}
