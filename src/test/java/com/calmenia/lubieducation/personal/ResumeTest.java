package com.calmenia.lubieducation.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.Server;
import com.calmenia.lubieducation.personal.ui.AcademicEducationActivity;
import com.calmenia.lubieducation.personal.ui.FulltimeWorkState;
import com.calmenia.lubieducation.personal.ui.HarvestActivity;
import com.calmenia.lubieducation.personal.ui.JobDescriptionActivity;
import com.calmenia.lubieducation.personal.ui.StateActivity;
import com.calmenia.lubieducation.personal.ui.HarvestAdd;
import com.calmenia.lubieducation.personal.ui.PersonalHobbyActivity;
import com.calmenia.lubieducation.personal.ui.PersonalSkillActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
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

    /** Clicks the view showing text in the latest dialog (a sheet item, a button). */
    static void clickInDialog(String text) {
        View found = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        assertTrue("no " + text, found != null);
        found.performClick();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void studyStatusIsListedAndANewOneIsSentAfterItsChecks() {
        Server.SERVER.put("/m/PERSONAL_PREFIX/querystatuslist.json", OK + "[{\"sId\":\"s1\",\"name\":\"City University\","
                + "\"statusCategory\":\"1\",\"logContent\":\"本科\"}]}");
        Server.SERVER.put("/m/PERSONAL_PREFIX/addstudystatusandupdatecircleversion5.json", OK + "\"\"}");
        Bundle extras = new Bundle();
        extras.putString("flag", "1");
        StateActivity states = Robolectric.buildActivity(StateActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StateActivity.class).putExtras(extras)).setup().get();
        Server.settle();
        ListView list = (ListView) states.findViewById(R.id.ac_listview_main);
        assertTrue(ListsTest.row(list, 0).contains("City University"));

        states.findViewById(R.id.ac_textview_add).performClick();
        clickInDialog(text(R.string.personal_academiceducation_title));
        AcademicEducationActivity study = ProfileTest.next(states, AcademicEducationActivity.class);
        study.findViewById(R.id.tv_titleComplete).performClick();
        assertEquals(text(R.string.personal_kaishi_time), ShadowToast.getTextOfLatestToast());
        ((TextView) study.findViewById(R.id.personal_xlstudy_time_text)).setText("2020-09");
        ((TextView) study.findViewById(R.id.personal_xlstudy_school_text)).setText("City University");
        ((TextView) study.findViewById(R.id.personal_xlstudy_level_text)).setText("本科");
        ((EditText) study.findViewById(R.id.ac_state_study_classnum_text)).setText("2020017");
        study.findViewById(R.id.tv_titleComplete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.setresource_sure).performClick();
        Server.settle();
        assertEquals("City University", ProfileTest.last("addstudystatusandupdatecircleversion5.json").param("schoolName"));
        assertEquals("2020017", ProfileTest.last("addstudystatusandupdatecircleversion5.json").param("studentNo"));
        assertEquals(text(R.string.create_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fullTimeWorkIsSentWithItsJobDescription() {
        Server.SERVER.put("/m/PERSONAL_PREFIX/addworkfullstatusversion5.json", OK + "\"w5\"}");
        StateActivity states = Robolectric.buildActivity(StateActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StateActivity.class).putExtra("flag", "1")).setup().get();
        states.findViewById(R.id.ac_textview_add).performClick();
        clickInDialog(text(R.string.personal_fulltime_title));
        ActivityController<FulltimeWorkState> screen = ProfileTest.start(states, FulltimeWorkState.class);
        FulltimeWorkState work = screen.get();
        work.findViewById(R.id.tv_titleComplete).performClick();
        assertEquals(text(R.string.personal_training_sjk), ShadowToast.getTextOfLatestToast());

        work.findViewById(R.id.gwzz_work_num).performClick();
        JobDescriptionActivity duty = ProfileTest.next(work, JobDescriptionActivity.class);
        ((EditText) duty.findViewById(R.id.gw_work_duty_text)).setText("Teach physics");
        duty.findViewById(R.id.tv_titleComplete).performClick();
        ProfileTest.back(duty, screen);
        ((TextView) work.findViewById(R.id.personal_work_time_text)).setText("2024-03");
        ((TextView) work.findViewById(R.id.ac_work_name_one_text)).setText("City School");
        ((TextView) work.findViewById(R.id.ac_work_name_gh_text)).setText("T-17");
        ((TextView) work.findViewById(R.id.personal_work_time_texte)).setText("Education");
        ((TextView) work.findViewById(R.id.ac_work_name_three_text)).setText("Science");
        work.findViewById(R.id.tv_titleComplete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.setresource_sure).performClick();
        Server.settle();
        assertEquals("City School", ProfileTest.last("addworkfullstatusversion5.json").param("companyName"));
        assertEquals("Teach physics", ProfileTest.last("addworkfullstatusversion5.json").param("responsibilities"));
        assertEquals(text(R.string.create_success), ShadowToast.getTextOfLatestToast());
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
