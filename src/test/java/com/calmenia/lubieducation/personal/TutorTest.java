/*
 * Tests the tutor screens: profile, course creation, guidance directions and activity
 * arrangements. It also tests the two pickers, one for modules and keys and one for target
 * objects. signIn runs before each test. Each test registers JSON answers, builds the activity
 * (some with extras such as roleNameCode or dataList), settles the queued requests, then reads
 * views or the last request. The pickers are checked through their result code and the serialized
 * ModuleBean list they return in the "data" extra.
 */
package com.calmenia.lubieducation.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.Server;
import com.calmenia.lubieducation.personal.ui.CourseArrangActivity;
import com.calmenia.lubieducation.personal.ui.CreateDirectionActivity;
import com.calmenia.lubieducation.personal.ui.MyDirectionListActivity;
import com.calmenia.lubieducation.personal.ui.TurtorManageActivity;
import com.calmenia.lubieducation.personal.ui.DirectionLikeActivity;
import com.calmenia.lubieducation.personal.ui.ObjectCheckActivity;
import com.calmenia.lubieducation.personal.bean.ModuleBean;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import java.util.ArrayList;
import java.util.List;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TutorTest {

    /**
     * Success prefix. Each caller appends the data value and the closing brace.
     */
    static final String OK = "{\"status\":1,\"msg\":\"ok\",\"data\":";

    @Before
    public void signIn() {
        ProfileTest.signIn();
    }

    @Test
    public void tutorProfileIsLoadedAndSaved() {
        // The profile answer carries one direction, m1, already marked select:true. It must
        // survive into the saved data as adeptModuleCode.
        Server.SERVER.put("/m/YINGZI_ALL_MOBILE2/tutorInfo/queryTutorInfo.json", OK + "{\"positionLname\":\"City University\","
                + "\"major\":\"Physics\",\"highestEducationNameCode\":\"4\",\"title\":\"Lecturer\",\"workOrganiz\":\"CU\","
                + "\"workPost\":\"Teacher\",\"tutorIntroduce\":\"Ten years\",\"direData\":[{\"id\":\"m1\",\"name\":\"Science\","
                + "\"select\":true}]}}");
        Server.SERVER.put("/m/YINGZI_ALL_MOBILE2/tutorInfo/updataTutorInfo.json", "{\"status\":1,\"msg\":\"Saved\"}");
        // Role code 12 is passed in as an extra to open the screen for that role.
        TurtorManageActivity tutor = Robolectric.buildActivity(TurtorManageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TurtorManageActivity.class).putExtra("roleNameCode", "12"))
                .setup().get();
        Server.settle();
        // The numeric education code from the answer appears as the label asserted here, not as
        // the raw number.
        assertEquals("本科", ((TextView) tutor.findViewById(R.id.tv_educational)).getText().toString());
        ((EditText) tutor.findViewById(R.id.editTitle)).setText("Professor");
        tutor.findViewById(R.id.tv_titleComplete).performClick();
        Server.settle();
        String data = ProfileTest.last("updataTutorInfo.json").param("data");
        // The saved JSON holds both the edited title and the preselected module id, so editing one
        // field keeps the loaded values of the rest.
        assertTrue(data, data.contains("\"title\":\"Professor\"") && data.contains("\"adeptModuleCode\":\"m1\""));
    }

    @Test
    public void courseNeedsModuleAndKeyThenIsSent() {
        // One module, m1, with a single key, k1. The two dialogs list these names for picking.
        Server.SERVER.put("/m/YINGZI_ALL_MOBILE2/courseOffline/sysmoduleTools.json", OK + "[{\"id\":\"m1\",\"name\":\"Science\","
                + "\"subsetData\":[{\"id\":\"k1\",\"name\":\"Physics\"}]}]}");
        Server.SERVER.put("/m/YINGZI_ALL_MOBILE2/courseOnline/insertCourse.json", OK + "{\"groupId\":\"c9\"}}");
        CreateDirectionActivity create = Robolectric.buildActivity(CreateDirectionActivity.class).setup().get();
        Server.settle();
        // Submitting before a module is picked is refused with the choice_module toast.
        create.findViewById(R.id.view_img_right).performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.choice_module), ShadowToast.getTextOfLatestToast());
        create.findViewById(R.id.textMoudle).performClick();
        ResumeTest.clickInDialog("Science");
        create.findViewById(R.id.textKey).performClick();
        ResumeTest.clickInDialog("Physics");
        ((EditText) create.findViewById(R.id.editName)).setText("Optics");
        ((EditText) create.findViewById(R.id.editDesc)).setText("Light and lenses");
        create.findViewById(R.id.view_img_right).performClick();
        Server.settle();
        // The course is filed under the key's id, k1, not the module's id, m1.
        assertEquals("k1", ProfileTest.last("insertCourse.json").param("sysId"));
        assertEquals("Optics", ProfileTest.last("insertCourse.json").param("courseName"));
        // The toast is the screen's own success text, not the server's msg of ok.
        assertEquals("课程上传成功，正在审核中!", ProfileTest.toast());
    }

    @Test
    public void directionsAndArrangementsAreListed() {
        Server.SERVER.put("/m/YINGZI_ALL_MOBILE2/guideInfo/queryMyGuideInfo.json", OK + "[{\"id\":\"d1\",\"title\":\"Optics\","
                + "\"module\":\"Science\",\"targets\":[\"Pupils\"]}]}");
        MyDirectionListActivity directions = Robolectric.buildActivity(MyDirectionListActivity.class).setup().get();
        Server.settle();
        ListView list = (ListView) directions.findViewById(R.id.lwMyDirection);
        // The first row shows the title of the single guidance record.
        assertTrue(ListsTest.row(list, 0).contains("Optics"));

        // Paging info sits beside data in this answer and reports page 1 of 1.
        Server.SERVER.put("/yingzi-mobile2/courseOffline/queryMyActivityArrange.json", OK + "{\"list\":[{\"id\":\"a1\","
                + "\"courseName\":\"Open day\"}]},\"page\":{\"pageNo\":1,\"pageCount\":1}}");
        CourseArrangActivity arrange = Robolectric.buildActivity(CourseArrangActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CourseArrangActivity.class).putExtra("roleNameCode", "12"))
                .setup().get();
        Server.settle();
        // The roleNameCode extra is forwarded as the roleCode request parameter.
        assertEquals("12", ProfileTest.last("queryMyActivityArrange.json").param("roleCode"));
        ListView arranged = (ListView) arrange.findViewById(R.id.ac_listview_turtor);
        assertTrue(ListsTest.row(arranged, 0).contains("Open day"));
    }

    /**
     * Builds a ModuleBean with only id and name set; every other field keeps its default.
     */
    private static ModuleBean module(String id, String name) {
        ModuleBean bean = new ModuleBean();
        bean.setId(id);
        bean.setName(name);
        return bean;
    }

    /**
     * Returns the i-th child view of a RecyclerView. The explicit measure and layout at 480 by 800
     * make it bind its rows, which it does not do without a layout pass. Because the list is not
     * scrolled, child i is item i.
     */
    private static View item(android.app.Activity screen, int recycler, int i) {
        RecyclerView list = (RecyclerView) screen.findViewById(recycler);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.getChildAt(i);
    }

    @Test
    public void directionsAreLoadedAndTheChosenKeyReturned() {
        Server.SERVER.put("/m/YINGZI_ALL_MOBILE2/courseOffline/sysmodule.json", OK + "[{\"id\":\"m1\",\"name\":\"Science\","
                + "\"subsetData\":[{\"id\":\"k1\",\"name\":\"Physics\"},{\"id\":\"k2\",\"name\":\"Chemistry\"}]},"
                + "{\"id\":\"m2\",\"name\":\"Arts\",\"subsetData\":[]}]}");
        // An empty dataList means nothing is preselected, so the modules come only from the
        // sysmodule answer.
        DirectionLikeActivity like = Robolectric.buildActivity(DirectionLikeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DirectionLikeActivity.class)
                        .putExtra("dataList", new ArrayList<ModuleBean>())).setup().get();
        Server.settle();
        assertEquals("Arts", ((TextView) item(like, R.id.mouduleRecycler, 1).findViewById(R.id.textMoudleName)).getText().toString());
        // The key list shows the keys of the first module, Science, so child 1 is Chemistry.
        TextView key = (TextView) item(like, R.id.keyRecycler, 1).findViewById(R.id.textKeyName);
        assertEquals("Chemistry", key.getText().toString());
        key.performClick();
        like.findViewById(R.id.tv_titleComplete).performClick();
        assertEquals(1, shadowOf(like).getResultCode());
        List<ModuleBean> back = (List<ModuleBean>) shadowOf(like).getResultIntent().getSerializableExtra("data");
        // The returned list marks Science as selected and, within it, Chemistry at index 1; the
        // result code is 1.
        assertTrue(back.get(0).isSelect() && back.get(0).getSubsetData().get(1).isSelect());
    }

    @Test
    public void objectsArePreselectedAndTheCheckedOnesReturned() {
        ArrayList<ModuleBean> objects = new ArrayList<ModuleBean>();
        objects.add(module("3", "Pupils"));
        objects.add(module("7", "Parents"));
        ObjectCheckActivity check = Robolectric.buildActivity(ObjectCheckActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ObjectCheckActivity.class).putExtra("dataList", objects)
                        .putExtra("from", "obj").putExtra("defaultData", "3")).setup().get();
        assertEquals(check.getString(R.string.choice_object), ((TextView) check.findViewById(R.id.tv_titleName)).getText().toString());
        ListView list = (ListView) check.findViewById(R.id.listview_industry_direction);
        assertTrue(ListsTest.row(list, 1).contains("Parents"));
        // populateItems creates the ListView's child views so that getChildAt can return them.
        shadowOf(list).populateItems();
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.image_item_direction_check).getVisibility());
        // Clicking Pupils clears its preset check and clicking Parents sets one, so only Parents
        // is returned.
        list.getChildAt(0).findViewById(R.id.rl_item_direction).performClick();
        list.getChildAt(1).findViewById(R.id.rl_item_direction).performClick();
        check.findViewById(R.id.tv_titleComplete).performClick();
        assertEquals(1, shadowOf(check).getResultCode());
        List<ModuleBean> chosen = (List<ModuleBean>) shadowOf(check).getResultIntent().getSerializableExtra("data");
        assertEquals(1, chosen.size());
        assertEquals("Parents", chosen.get(0).getName());
    }
}
