package com.calmenia.lubieducation.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.Server;
import com.calmenia.lubieducation.personal.ui.HarvestActivity;
import com.calmenia.lubieducation.personal.ui.HarvestAdd;
import com.calmenia.lubieducation.personal.ui.PersonalHobbyActivity;
import com.calmenia.lubieducation.personal.ui.PersonalSkillActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ResumeTest {

    static final String OK = "{\"status\":1,\"msg\":\"ok\",\"data\":";

    @Before
    public void signIn() {
        ProfileTest.signIn();
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Taps the tag at index i of the tag layout, then types text into the input dialog and confirms. */
    private static void addTag(Activity screen, int i, String text) {
        ((ViewGroup) screen.findViewById(R.id.ac_gridview_person_skill)).getChildAt(i).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_dialog_input_skill)).setText(text);
        dialog.findViewById(R.id.text_dialog_yes).performClick();
        Server.settle();
    }

    @Test
    public void hobbiesAreListedAddedWithoutEmojiAndDeleted() {
        Server.SERVER.put("/m/PERSONAL_PREFIX/queryhobby.json", OK + "[{\"hobbyId\":\"h1\",\"hobby\":\"Chess\"}]}");
        Server.SERVER.put("/m/PERSONAL_PREFIX/addhobby.json", OK + "\"\"}");
        Server.SERVER.put("/m/PERSONAL_PREFIX/delhobby.json", OK + "\"\"}");
        PersonalHobbyActivity hobbies = Robolectric.buildActivity(PersonalHobbyActivity.class).setup().get();
        Server.settle();
        ViewGroup tags = (ViewGroup) hobbies.findViewById(R.id.ac_gridview_person_skill);
        assertEquals(2, tags.getChildCount());
        assertEquals("Chess", ((TextView) tags.getChildAt(0).findViewById(R.id.text_item_personal_skill)).getText().toString());

        addTag(hobbies, 1, "Swim \uD83D\uDE00");
        assertEquals(text(R.string.personal_personalhobby_ahts), ShadowToast.getTextOfLatestToast());
        assertNull(ProfileTest.last("addhobby.json"));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit_dialog_input_skill)).setText("Swim");
        ShadowDialog.getLatestDialog().findViewById(R.id.text_dialog_yes).performClick();
        Server.settle();
        assertTrue(ProfileTest.last("addhobby.json").param("hobby").startsWith("Swim#")); // a colour is appended

        hobbies.findViewById(R.id.tv_titleComplete).performClick();
        ((ViewGroup) hobbies.findViewById(R.id.ac_gridview_person_skill)).getChildAt(0).performClick();
        Server.settle();
        assertEquals("h1", ProfileTest.last("delhobby.json").param("hobbyId"));
    }

    @Test
    public void skillIsAdded() {
        Server.SERVER.put("/m/PERSONAL_PREFIX/queryskill.json", OK + "[]}");
        Server.SERVER.put("/m/PERSONAL_PREFIX/addskill.json", OK + "\"\"}");
        PersonalSkillActivity skills = Robolectric.buildActivity(PersonalSkillActivity.class).setup().get();
        Server.settle();
        addTag(skills, 0, "Java");
        assertTrue(ProfileTest.last("addskill.json").param("skill").startsWith("Java"));
    }

    @Test
    public void honoursAreListedAndANewOneNeedsItsFields() {
        Server.SERVER.put("/m/PERSONAL_PREFIX//querygrant.json", OK + "{\"list\":[{\"grantId\":\"g1\","
                + "\"grantName\":\"Math prize\",\"grantUnits\":\"City school\"}]}}");
        Server.SERVER.put("/m/PERSONAL_PREFIX/addhonor.json", OK + "\"\"}");
        HarvestActivity honours = Robolectric.buildActivity(HarvestActivity.class).setup().get();
        Server.settle();
        ListView list = (ListView) honours.findViewById(R.id.listview_harvest);
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(ListsTest.row(list, 0).contains("Math prize"));

        honours.findViewById(R.id.iv_titleComplete).performClick();
        HarvestAdd add = ProfileTest.next(honours, HarvestAdd.class);
        add.findViewById(R.id.tv_titleComplete).performClick();
        assertEquals(text(R.string.personal_harvestadd_txdw), ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.ac_harvest_text)).setText("City school");
        ((TextView) add.findViewById(R.id.ac_harvest_time_text)).setText("2025年06月01日");
        ((EditText) add.findViewById(R.id.ac_harvest_designation_text)).setText("Chess cup");
        add.findViewById(R.id.tv_titleComplete).performClick();
        Server.settle();
        assertEquals("Chess cup", ProfileTest.last("addhonor.json").param("grantName"));
        assertEquals("2025-06-01", ProfileTest.last("addhonor.json").param("grantTime"));
    }
}
