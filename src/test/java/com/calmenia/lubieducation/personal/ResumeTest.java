/*
 * Robolectric tests for the resume sections: statuses listed on StateActivity (study, full-time
 * and part-time work, training), hobby and skill tags, honours, and the school and department
 * pickers. Before each test ProfileTest.signIn clears Server.SERVER and signs in user "8". Each
 * test puts the answers for its paths, drives the screens with clicks, dialogs and pickers, and
 * checks the required-field toasts in order and then the parameters of the request that was sent.
 * addTag, clickInDialog and find drive tag inputs and dialogs by index or visible text.
 */
package com.calmenia.lubieducation.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import com.calmenia.lubieducation.personal.ui.DepartmentActivity;
import com.calmenia.lubieducation.personal.ui.EmpiricalActitiyt;
import com.calmenia.lubieducation.personal.ui.EmpiricalListActitiyt;
import com.calmenia.lubieducation.personal.ui.ParttimeWorkState;
import com.calmenia.lubieducation.personal.ui.TrainingStudiesActivity;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.utils.FileUtils;
import com.calmenia.lubieducation.softschedule.bean.DepartmentInfo;
import com.calmenia.lubieducation.softschedule.bean.SchoolInfo;
import com.calmenia.lubieducation.softschedule.ui.SearchAndChooseSchool;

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

    /**
     * The same success-envelope prefix as in PointsTest; the data value and closing brace are
     * appended at each use.
     */
    static final String OK = "{\"status\":1,\"msg\":\"ok\",\"data\":";

    /**
     * Runs before each test, so every test starts after the server is cleared and with the stored
     * profile row.
     */
    @Before
    public void signIn() {
        ProfileTest.signIn();
    }

    /**
     * Resolves a string resource through the application, so toasts and dialog items are compared
     * with the app's own texts.
     */
    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Taps the tag at index i of the tag layout, then types text into the input dialog and confirms. */
    private static void addTag(Activity screen, int i, String text) {
        ((ViewGroup) screen.findViewById(R.id.ac_gridview_person_skill)).getChildAt(i).performClick();
        // The tap opens an input dialog, which is then the latest dialog; it stays latest, so a
        // rejected input can be retyped into it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_dialog_input_skill)).setText(text);
        dialog.findViewById(R.id.text_dialog_yes).performClick();
        Server.settle();
    }

    /** Clicks the view showing text in the latest dialog (a sheet item, a button). */
    static void clickInDialog(String text) {
        // Looks through the latest dialog's whole window, so items of a sheet and buttons are
        // found by their shown text alone.
        View found = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        assertTrue("no " + text, found != null);
        found.performClick();
    }

    /**
     * Depth-first; a TextView matches only when its full text equals the wanted text, and the
     * first match in child order is returned.
     */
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
        // One status with category "1", expected as the list's first row.
        Server.SERVER.put("/m/PERSONAL_PREFIX/querystatuslist.json", OK + "[{\"sId\":\"s1\",\"name\":\"City University\","
                + "\"statusCategory\":\"1\",\"logContent\":\"本科\"}]}");
        Server.SERVER.put("/m/PERSONAL_PREFIX/addstudystatusandupdatecircleversion5.json", OK + "\"\"}");
        // The "flag" extra goes in a Bundle here; other tests pass it with putExtra, which ends up
        // in the same extras.
        Bundle extras = new Bundle();
        extras.putString("flag", "1");
        StateActivity states = Robolectric.buildActivity(StateActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StateActivity.class).putExtras(extras)).setup().get();
        Server.settle();
        ListView list = (ListView) states.findViewById(R.id.ac_listview_main);
        assertTrue(ListsTest.row(list, 0).contains("City University"));

        // The add button opens a sheet, and choosing the academic title item starts
        // AcademicEducationActivity.
        states.findViewById(R.id.ac_textview_add).performClick();
        clickInDialog(text(R.string.personal_academiceducation_title));
        AcademicEducationActivity study = ProfileTest.next(states, AcademicEducationActivity.class);
        study.findViewById(R.id.tv_titleComplete).performClick();
        // Saving with nothing filled stops at the start-time check first.
        assertEquals(text(R.string.personal_kaishi_time), ShadowToast.getTextOfLatestToast());
        ((TextView) study.findViewById(R.id.personal_xlstudy_time_text)).setText("2020-09");
        ((TextView) study.findViewById(R.id.personal_xlstudy_school_text)).setText("City University");
        ((TextView) study.findViewById(R.id.personal_xlstudy_level_text)).setText("本科");
        ((EditText) study.findViewById(R.id.ac_state_study_classnum_text)).setText("2020017");
        study.findViewById(R.id.tv_titleComplete).performClick();
        // A valid save first asks for confirmation, and setresource_sure accepts it; only then is
        // the add request sent.
        ShadowDialog.getLatestDialog().findViewById(R.id.setresource_sure).performClick();
        Server.settle();
        // The school name and class number go out as schoolName and studentNo.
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
        // The empty full-time form stops at the time check first.
        work.findViewById(R.id.tv_titleComplete).performClick();
        assertEquals(text(R.string.personal_training_sjk), ShadowToast.getTextOfLatestToast());

        // The job-description row opens JobDescriptionActivity; screen is kept as a controller so
        // back() can return the typed duty to it.
        Server.seen(work.findViewById(R.id.gwzz_work_num)).performClick();
        JobDescriptionActivity duty = ProfileTest.next(work, JobDescriptionActivity.class);
        ((EditText) duty.findViewById(R.id.gw_work_duty_text)).setText("Teach physics");
        duty.findViewById(R.id.tv_titleComplete).performClick();
        // The returned duty is later sent as responsibilities.
        ProfileTest.back(duty, screen);
        ((TextView) work.findViewById(R.id.personal_work_time_text)).setText("2024-03");
        ((TextView) work.findViewById(R.id.ac_work_name_one_text)).setText("City School");
        ((TextView) work.findViewById(R.id.ac_work_name_gh_text)).setText("T-17");
        ((TextView) work.findViewById(R.id.personal_work_time_texte)).setText("Education");
        ((TextView) work.findViewById(R.id.ac_work_name_three_text)).setText("Science");
        work.findViewById(R.id.tv_titleComplete).performClick();
        // As for study, the save goes through a confirm dialog before the request is sent.
        ShadowDialog.getLatestDialog().findViewById(R.id.setresource_sure).performClick();
        Server.settle();
        assertEquals("City School", ProfileTest.last("addworkfullstatusversion5.json").param("companyName"));
        assertEquals("Teach physics", ProfileTest.last("addworkfullstatusversion5.json").param("responsibilities"));
        assertEquals(text(R.string.create_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fullTimeWorkEditedWithoutRepickingKeepsItsIndustry() {
        DB.clearDBCacheAll(); // as at a start, the welcome screen copies the pickers' database
        // The picker database is copied before the screen loads, as the welcome screen does.
        FileUtils.File_Assets.copyExternalDB(RuntimeEnvironment.getApplication());
        // The loaded details name the industry instead of giving its code.
        Server.SERVER.put("/m/PERSONAL_PREFIX/queryworkfullstatusdetails.json", OK + "{\"statusTime\":\"2022-09-01 00:00:00\","
                + "\"companyName\":\"City School\",\"memberId\":\"T-17\",\"industry\":\"教育/培训\",\"dept\":\"Science\"}}");
        Server.SERVER.put("/m/PERSONAL_PREFIX/updateworkfullstatusversion5.json", OK + "\"\"}");
        // flag "2" with workFullId opens an existing record for editing, and tv_titleCompletetwo
        // is its save button.
        FulltimeWorkState work = Robolectric.buildActivity(FulltimeWorkState.class, new Intent(RuntimeEnvironment.getApplication(),
                FulltimeWorkState.class).putExtra("flag", "2").putExtra("workFullId", "w5")).setup().get();
        Server.settle();
        ((EditText) work.findViewById(R.id.ac_work_name_three_text)).setText("Physics");
        work.findViewById(R.id.tv_titleCompletetwo).performClick();
        Server.settle();
        assertEquals("Physics", ProfileTest.last("updateworkfullstatusversion5.json").param("dept"));
        // Only dept was edited, yet industry still goes out as a code, so the stored industry name
        // is turned into its code without repicking.
        assertEquals("02", ProfileTest.last("updateworkfullstatusversion5.json").param("industry")); // the code of 教育/培训
    }

    @Test
    public void hobbiesAreListedAddedWithoutEmojiAndDeleted() {
        // One hobby is loaded; add and delete both get an empty data value.
        Server.SERVER.put("/m/PERSONAL_PREFIX/queryhobby.json", OK + "[{\"hobbyId\":\"h1\",\"hobby\":\"Chess\"}]}");
        Server.SERVER.put("/m/PERSONAL_PREFIX/addhobby.json", OK + "\"\"}");
        Server.SERVER.put("/m/PERSONAL_PREFIX/delhobby.json", OK + "\"\"}");
        PersonalHobbyActivity hobbies = Robolectric.buildActivity(PersonalHobbyActivity.class).setup().get();
        Server.settle();
        ViewGroup tags = (ViewGroup) hobbies.findViewById(R.id.ac_gridview_person_skill);
        // Two children: the loaded Chess tag and one more, which addTag taps at index 1 to open
        // the input.
        assertEquals(2, tags.getChildCount());
        assertEquals("Chess", ((TextView) tags.getChildAt(0).findViewById(R.id.text_item_personal_skill)).getText().toString());

        // An input with an emoji is refused with a toast, and no add request is recorded, so
        // last() returns null.
        addTag(hobbies, 1, "Swim \uD83D\uDE00");
        assertEquals(text(R.string.personal_personalhobby_ahts), ShadowToast.getTextOfLatestToast());
        assertNull(ProfileTest.last("addhobby.json"));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit_dialog_input_skill)).setText("Swim");
        ShadowDialog.getLatestDialog().findViewById(R.id.text_dialog_yes).performClick();
        Server.settle();
        assertTrue(ProfileTest.last("addhobby.json").param("hobby").startsWith("Swim#")); // a colour is appended

        // After the title button, tapping the first tag sends a delete for its id, h1.
        hobbies.findViewById(R.id.tv_titleComplete).performClick();
        ((ViewGroup) hobbies.findViewById(R.id.ac_gridview_person_skill)).getChildAt(0).performClick();
        Server.settle();
        assertEquals("h1", ProfileTest.last("delhobby.json").param("hobbyId"));
    }

    @Test
    public void skillIsAdded() {
        // An empty list leaves the input tag at index 0 for addTag.
        Server.SERVER.put("/m/PERSONAL_PREFIX/queryskill.json", OK + "[]}");
        Server.SERVER.put("/m/PERSONAL_PREFIX/addskill.json", OK + "\"\"}");
        PersonalSkillActivity skills = Robolectric.buildActivity(PersonalSkillActivity.class).setup().get();
        Server.settle();
        addTag(skills, 0, "Java");
        assertTrue(ProfileTest.last("addskill.json").param("skill").startsWith("Java#")); // sent as typed, a colour appended
    }

    @Test
    public void honoursAreListedAndANewOneNeedsItsFields() {
        // The path contains a double slash; last() only matches suffixes, so that part does not
        // affect the checks.
        Server.SERVER.put("/m/PERSONAL_PREFIX//querygrant.json", OK + "{\"list\":[{\"grantId\":\"g1\","
                + "\"grantName\":\"Math prize\",\"grantUnits\":\"City school\"}]}}");
        Server.SERVER.put("/m/PERSONAL_PREFIX/addhonor.json", OK + "\"\"}");
        HarvestActivity honours = Robolectric.buildActivity(HarvestActivity.class).setup().get();
        Server.settle();
        ListView list = (ListView) honours.findViewById(R.id.listview_harvest);
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(ListsTest.row(list, 0).contains("Math prize"));

        // The title image opens the add screen.
        honours.findViewById(R.id.iv_titleComplete).performClick();
        HarvestAdd add = ProfileTest.next(honours, HarvestAdd.class);
        add.findViewById(R.id.tv_titleComplete).performClick();
        // The empty form stops at the units check first.
        assertEquals(text(R.string.personal_harvestadd_txdw), ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.ac_harvest_text)).setText("City school");
        ((TextView) add.findViewById(R.id.ac_harvest_time_text)).setText("2025年06月01日");
        ((EditText) add.findViewById(R.id.ac_harvest_designation_text)).setText("Chess cup");
        add.findViewById(R.id.tv_titleComplete).performClick();
        Server.settle();
        assertEquals("Chess cup", ProfileTest.last("addhonor.json").param("grantName"));
        assertEquals("2025-06-01", ProfileTest.last("addhonor.json").param("grantTime"));
    }

    /** The status timeline with one training and one part-time entry, as StateActivity lists them. */
    private static StateActivity states() {
        // Category "2" (training, t1) is row 0 and category "4" (part-time, p1) is row 1; the
        // tests below click by these positions.
        Server.SERVER.put("/m/PERSONAL_PREFIX/querystatuslist.json", OK + "[{\"sId\":\"t1\",\"name\":\"Code camp\","
                + "\"statusCategory\":\"2\"},{\"sId\":\"p1\",\"name\":\"Cafe\",\"statusCategory\":\"4\"}]}");
        StateActivity states = Robolectric.buildActivity(StateActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StateActivity.class).putExtra("flag", "1")).setup().get();
        Server.settle();
        return states;
    }

    @Test
    public void theSpaceUnderTheStatusListOpensNothing() {
        StateActivity states = states();
        shadowOf((ListView) states.findViewById(R.id.ac_listview_main)).performItemClick(2); // the footer under two rows
        // No activity is started for the footer position.
        assertNull(shadowOf(states).getNextStartedActivity());
    }

    @Test
    public void trainingIsLoadedCheckedAndUpdated() {
        // Details of the training at row 0, including its full timestamp and name.
        Server.SERVER.put("/m/PERSONAL_PREFIX/querytrainstatusdetails.json", OK + "{\"statusTime\":\"2024-05-01 00:00:00\","
                + "\"name\":\"Code camp\",\"memberId\":\"M7\",\"position4Name\":\"A1\",\"trainContent\":\"Java\"}}");
        Server.SERVER.put("/m/PERSONAL_PREFIX/updatetrainstatusandupdatecircleversion5.json", OK + "\"\"}");
        StateActivity states = states();
        shadowOf((ListView) states.findViewById(R.id.ac_listview_main)).performItemClick(0);
        TrainingStudiesActivity training = ProfileTest.next(states, TrainingStudiesActivity.class);
        EditText name = (EditText) training.findViewById(R.id.px_state_study_class_text);
        assertEquals("Code camp", name.getText().toString());
        // Only the date part of statusTime is shown.
        assertEquals("2024-05-01", ((TextView) training.findViewById(R.id.px_state_study_zhuanyuan_text)).getText().toString());
        name.setText("");
        training.findViewById(R.id.tv_titleCompletetwo).performClick();
        // An emptied name stops the update with the institution toast.
        assertEquals(text(R.string.personal_training_jgk), ShadowToast.getTextOfLatestToast());
        name.setText("Code camp II");
        training.findViewById(R.id.tv_titleCompletetwo).performClick();
        Server.settle();
        // The row's sId goes out as trainId and the name field as position1Name.
        assertEquals("t1", ProfileTest.last("updatetrainstatusandupdatecircleversion5.json").param("trainId"));
        assertEquals("Code camp II", ProfileTest.last("updatetrainstatusandupdatecircleversion5.json").param("position1Name"));
        assertEquals(text(R.string.personal_update_xl), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void partTimeWorkIsUpdatedAndItsExperienceListedAndAdded() {
        DB.clearDBCacheAll(); // as at a start, the welcome screen copies the pickers' database
        // As in the full-time edit test, the database copy is needed before industry names can be
        // sent as codes.
        FileUtils.File_Assets.copyExternalDB(RuntimeEnvironment.getApplication());
        Server.SERVER.put("/m/PERSONAL_PREFIX/queryworkpartstatusdetails.json", OK + "{\"statusTime\":\"2023-01-01 00:00:00\","
                + "\"companyName\":\"Cafe\",\"memberId\":\"E2\",\"industry\":\"计算机/互联网\",\"dept\":\"Bar\",\"workName\":\"Barista\"}}");
        Server.SERVER.put("/m/PERSONAL_PREFIX/queryworkexpresslist.json", OK + "[{\"eId\":\"e1\",\"content\":\"Latte art\","
                + "\"time\":\"2023-02-01 00:00:00\"}]}");
        Server.SERVER.put("/m/PERSONAL_PREFIX/addworkexpress.json", OK + "\"\"}");
        Server.SERVER.put("/m/PERSONAL_PREFIX/updateworkpartstatusversion5.json", OK + "\"\"}");
        StateActivity states = states();
        // Row 1 is the part-time entry p1.
        shadowOf((ListView) states.findViewById(R.id.ac_listview_main)).performItemClick(1);
        ParttimeWorkState work = ProfileTest.next(states, ParttimeWorkState.class);
        assertEquals("Cafe", ((TextView) work.findViewById(R.id.ac_work_name_one_text)).getText().toString());

        Server.seen(work.findViewById(R.id.experience_work_direction)).performClick();
        EmpiricalListActitiyt experiences = ProfileTest.next(work, EmpiricalListActitiyt.class);
        // The experience list is requested with the part-time id p1 as workId.
        assertEquals("p1", ProfileTest.last("queryworkexpresslist.json").param("workId"));
        assertTrue(ListsTest.row((ListView) experiences.findViewById(R.id.getjob_pingbi_listview), 0).contains("Latte art"));
        // On the list screen the title button opens the form for a new experience.
        experiences.findViewById(R.id.tv_titleComplete).performClick();
        EmpiricalActitiyt experience = ProfileTest.next(experiences, EmpiricalActitiyt.class);
        experience.findViewById(R.id.tv_titleComplete).performClick();
        // The empty experience form stops at the content check.
        assertEquals(text(R.string.personal_empirical_nrl), ShadowToast.getTextOfLatestToast());
        ((EditText) experience.findViewById(R.id.ac_work_duty_text)).setText("Milk foam");
        experience.findViewById(R.id.ac_state_study_zhuanyuan).performClick();
        // The time comes from the wheel picker and is sent as workTime in yyyy-MM-dd form.
        ProfileTest.pick();
        experience.findViewById(R.id.tv_titleComplete).performClick();
        Server.settle();
        // The new experience is tied to the same part-time id p1.
        assertEquals("p1", ProfileTest.last("addworkexpress.json").param("workId"));
        assertEquals("Milk foam", ProfileTest.last("addworkexpress.json").param("content"));
        assertTrue(ProfileTest.last("addworkexpress.json").param("workTime").matches("\\d{4}-\\d{2}-\\d{2}"));

        ((EditText) work.findViewById(R.id.ac_work_name_one_text)).setText("Corner Cafe");
        // The part-time screen is still open underneath, so its edited name is sent with the
        // update.
        work.findViewById(R.id.tv_titleCompletetwo).performClick();
        Server.settle();
        assertEquals("p1", ProfileTest.last("updateworkpartstatusversion5.json").param("workPartId"));
        assertEquals("Corner Cafe", ProfileTest.last("updateworkpartstatusversion5.json").param("companyName"));
        assertEquals("01", ProfileTest.last("updateworkpartstatusversion5.json").param("industry")); // the code of 计算机/互联网
    }

    @Test
    public void departmentIsPickedAmongTheChosenSchoolsOnes() {
        SchoolInfo school = new SchoolInfo();
        school.setSchoolName("Peking University");
        school.setSchoolCode("10001");
        // School and department go into database 1 and are linked by school code "10001".
        DB.getDbUtils(1).save(school);
        DepartmentInfo department = new DepartmentInfo();
        department.setDepartmentName("School of Physics");
        department.setDepartmentCode("d1");
        department.setSchoolCode("10001");
        DB.getDbUtils(1).save(department);
        ActivityController<AcademicEducationActivity> screen = Robolectric.buildActivity(AcademicEducationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AcademicEducationActivity.class).putExtra("flag", "1")).setup();
        AcademicEducationActivity study = screen.get();
        Server.seen(study.findViewById(R.id.personal_xlstudy_school)).performClick();
        SearchAndChooseSchool schools = ProfileTest.next(study, SearchAndChooseSchool.class);
        ((EditText) schools.findViewById(R.id.ac_search_school_et)).setText("Pku");
        shadowOf((ListView) schools.findViewById(R.id.ac_search_school_lv)).performItemClick(0);
        schools.findViewById(R.id.tv_titleComplete).performClick();
        ProfileTest.back(schools, screen);

        Server.seen(study.findViewById(R.id.personal_xlstudy_department)).performClick();
        DepartmentActivity departments = ProfileTest.next(study, DepartmentActivity.class);
        // Confirming before any department is chosen shows the input toast.
        departments.findViewById(R.id.tv_titleComplete).performClick();
        assertEquals(text(R.string.soft_inputMessage), ShadowToast.getTextOfLatestToast());
        ListView list = (ListView) departments.findViewById(R.id.ac_search_school_lv);
        // The department list offers departments of the chosen school, so the saved department is
        // the first row.
        assertTrue(ListsTest.row(list, 0).contains("School of Physics"));
        shadowOf(list).performItemClick(0);
        departments.findViewById(R.id.tv_titleComplete).performClick();
        ProfileTest.back(departments, screen);
        // The department returned through back() is shown on the study screen.
        assertEquals("School of Physics", ((TextView) study.findViewById(R.id.personal_xlstudy_department_text)).getText().toString());
    }
}
