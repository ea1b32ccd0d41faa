package com.calmenia.lubieducation.train;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.Server;
import com.calmenia.lubieducation.train.ui.CourseOrganization;
import com.calmenia.lubieducation.train.ui.MyAppointmentActity;
import com.calmenia.lubieducation.train.ui.MyCollectActivity;
import com.calmenia.lubieducation.train.ui.TrainIndexActivity;
import com.calmenia.lubieducation.train.ui.TrainSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job J13: find a training course, open it and collect it; my appointments and collection. */
@RunWith(RobolectricTestRunner.class)
public class TrainTest {

    /**
     * Prefix for every endpoint path the tests register and look up, as in T + "searchtrain.json".
     */
    static final String T = "/m/TRAIN_PREFIX/";

    /**
     * Scans every recorded request in order and lets each match overwrite found, so the latest
     * request to the path wins. With no match it returns null, and a following param call then
     * fails with a NullPointerException rather than an assertion error.
     */
    static StandInServer.Request last(String path) {
        StandInServer.Request found = null;
        for (StandInServer.Request r : Server.SERVER.requests()) {
            if (r.path.equals(path)) found = r;
        }
        return found;
    }

    /**
     * Walks the whole flow: the index search starts the search screen, its first result opens
     * CourseOrganization with courseId c7, and the collect button there sends addoperate.json.
     */
    @Test
    public void searchesACourseOpensItAndCollectsIt() {
        Server.SERVER.clear();
        Server.signIn("8");
        Server.SERVER.put(T + "searchtrain.json", "{\"status\":1,\"page\":{\"pageNo\":1,\"pageCount\":1},\"data\":[{"
                + "\"tid\":\"r1\",\"courseId\":\"c7\",\"courseName\":\"Welding\",\"companyId\":\"co1\",\"isOverdue\":\"0\"}]}");
        Server.SERVER.put(T + "querycoursedetails.json", "{\"status\":1,\"data\":{\"courseName\":\"Welding\","
                + "\"coursePrice\":\"300\",\"isCollect\":\"0\",\"isEnroll\":\"0\"}}");
        Server.SERVER.put(T + "addoperate.json", "{\"status\":1,\"msg\":\"k42\"}");
        TrainIndexActivity index = Robolectric.buildActivity(TrainIndexActivity.class).setup().get();
        ((EditText) index.findViewById(R.id.ac_edittext_search_title)).setText("weld");
        index.findViewById(R.id.btn_train_search).performClick();
        // getNextStartedActivity only returns the Intent the index screen asked to start; nothing
        // is launched, so the test builds the search screen from it by hand.
        Intent intent = shadowOf(index).getNextStartedActivity();
        assertEquals(TrainSearchActivity.class.getName(), intent.getComponent().getClassName());

        TrainSearchActivity search = Robolectric.buildActivity(TrainSearchActivity.class, intent).setup().get();
        // The typed keyword "weld" must arrive in the search screen's own field through the
        // Intent.
        assertEquals("weld", ((EditText) search.findViewById(R.id.et_train_keyword)).getText().toString());
        search.findViewById(R.id.btn_train_course_search).performClick();
        Server.settle();
        assertEquals("weld", last(T + "searchtrain.json").param("keyWord"));
        RecyclerView list = search.getRecyclerView();
        // When the adapter reports more than one item, one is discounted before comparing. A count
        // of 2 is checked as 1, and a count of 1 stays 1.
        assertEquals(1, list.getAdapter().getItemCount() - (list.getAdapter().getItemCount() > 1 ? 1 : 0));
        // Calls the item handler directly for position 0 with a null view instead of simulating a
        // touch.
        search.onItemClickDeal(null, 0);
        intent = shadowOf(search).getNextStartedActivity();
        assertEquals(CourseOrganization.class.getName(), intent.getComponent().getClassName());
        assertEquals("c7", intent.getStringExtra("courseId"));

        CourseOrganization course = Robolectric.buildActivity(CourseOrganization.class, intent).setup().get();
        Server.settle();
        assertEquals("c7", last(T + "querycoursedetails.json").param("courseId"));
        assertEquals("Welding", ((TextView) course.findViewById(R.id.course_kc_name)).getText().toString());
        course.findViewById(R.id.course_title_sc).performClick();
        Server.settle();
        // The collect click must post type "2" to addoperate.json.
        assertEquals("2", last(T + "addoperate.json").param("type"));
        // After the reply is handled, the label next to the collect button must read the
        // getjob_no_collect string.
        assertEquals(course.getString(R.string.getjob_no_collect),
                ((TextView) course.findViewById(R.id.course_title_sc_tv)).getText().toString());
    }

    @Test
    public void theLocatedCityNotItsProvinceIsShownAndSearched() {
        Server.SERVER.clear();
        Server.signIn("8");
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // Granting these permissions makes the activity's permission checks pass in Robolectric,
        // so setup is not held up waiting for a grant.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        com.calmenia.lubieducation.utils.FileUtils.File_Assets.copyExternalDB(app);
        // Holds a fixed position as latitude, longitude, province and city. It is set only while
        // the activity is built and settled, and the finally block clears it even if setup throws,
        // so later tests do not see it.
        System.setProperty("lubieducation.location", "23.1,113.3,广东省,广州市");
        TrainIndexActivity index;
        try {
            index = Robolectric.buildActivity(TrainIndexActivity.class).setup().get();
            Server.settle();
        } finally {
            System.clearProperty("lubieducation.location");
        }
        // The screen must show the city from the property ("广州市" without its last character), not
        // the province.
        assertEquals("广州", ((TextView) index.findViewById(R.id.ac_trade_location)).getText().toString());
        index.findViewById(R.id.btn_train_search).performClick();
        // The search Intent must carry the city code for that city as its cityCode extra.
        assertEquals("4401", shadowOf(index).getNextStartedActivity().getStringExtra("cityCode"));
    }

    @Test
    public void aSearchThatFindsNothingShowsAnEmptyList() {
        Server.SERVER.clear();
        Server.signIn("8");
        Server.SERVER.put(T + "searchtrain.json", "{\"status\":1,\"page\":{\"pageNo\":1,\"pageCount\":1},\"data\":[]}");
        // Builds the search screen directly with a keyword extra, skipping the index screen.
        TrainSearchActivity search = Robolectric.buildActivity(TrainSearchActivity.class,
                new Intent().putExtra("keyword", "nothing")).setup().get();
        Server.seen(search.findViewById(R.id.btn_train_course_search)).performClick();
        Server.settle();
        assertEquals("nothing", last(T + "searchtrain.json").param("keyWord"));
        RecyclerView list = search.getRecyclerView();
        // Passes whether the screen never set an adapter or set one holding zero items.
        assertEquals(0, list.getAdapter() == null ? 0 : list.getAdapter().getItemCount());
    }

    @Test
    public void anEmptyLaterPageKeepsTheCoursesFound() {
        Server.SERVER.clear();
        Server.signIn("8");
        // Page 1 of 2, holding one course, so a later page can still be asked for.
        Server.SERVER.put(T + "searchtrain.json", "{\"status\":1,\"page\":{\"pageNo\":1,\"pageCount\":2},\"data\":[{"
                + "\"courseId\":\"c7\",\"courseName\":\"Welding\"}]}");
        TrainSearchActivity search = Robolectric.buildActivity(TrainSearchActivity.class,
                new Intent().putExtra("keyword", "weld")).setup().get();
        Server.seen(search.findViewById(R.id.btn_train_course_search)).performClick();
        Server.settle();
        // A second put for the same path replaces the reply, so the next search request gets the
        // empty page 2.
        Server.SERVER.put(T + "searchtrain.json", "{\"status\":1,\"page\":{\"pageNo\":2,\"pageCount\":2},\"data\":[]}");
        // Asks for page 2 as the list would when scrolled to its end.
        search.onLoadMoreDeal(2);
        Server.settle();
        assertEquals("2", last(T + "searchtrain.json").param("pageNow"));
        // The adapter must still report 2 items; the empty later page must not wipe what page 1
        // filled.
        assertEquals(2, search.getRecyclerView().getAdapter().getItemCount());
    }

    @Test
    public void aSecondSearchShowsItsOwnCourses() {
        Server.SERVER.clear();
        Server.signIn("8");
        Server.SERVER.put(T + "searchtrain.json", "{\"status\":1,\"page\":{\"pageNo\":1,\"pageCount\":1},\"data\":[{"
                + "\"courseId\":\"c7\",\"courseName\":\"Welding\"}]}");
        TrainSearchActivity search = Robolectric.buildActivity(TrainSearchActivity.class,
                new Intent().putExtra("keyword", "weld")).setup().get();
        Server.seen(search.findViewById(R.id.btn_train_course_search)).performClick();
        Server.settle();
        // Keeps this exact RecyclerView so the check below reads the same view after the second
        // search refills it.
        RecyclerView list = (RecyclerView) Server.seen(search.getRecyclerView());
        Server.SERVER.put(T + "searchtrain.json", "{\"status\":1,\"page\":{\"pageNo\":1,\"pageCount\":1},\"data\":[{"
                + "\"courseId\":\"c8\",\"courseName\":\"Baking\"}]}");
        search.findViewById(R.id.btn_train_course_search).performClick();
        Server.settle();
        Server.seen(list);
        // The first row must now show Baking; a leftover Welding row means the new results were
        // appended to, or ignored in favour of, the old ones.
        assertEquals("Baking", ((TextView) list.getChildAt(0).findViewById(R.id.tv_train_course)).getText().toString());
    }

    @Test
    public void myAppointmentsAreListedAndOpened() {
        Server.SERVER.clear();
        Server.signIn("8");
        Server.SERVER.put(T + "queryenroll.json", "{\"status\":1,\"data\":[{\"tid\":\"r1\",\"courseId\":\"c7\","
                + "\"courseName\":\"Welding\",\"companyId\":\"co1\",\"isOverdue\":\"0\"}]}");
        MyAppointmentActity mine = Robolectric.buildActivity(MyAppointmentActity.class).setup().get();
        Server.settle();
        // The userId sent must be the one given to Server.signIn.
        assertEquals("8", last(T + "queryenroll.json").param("userId"));
        ListView list = mine.findViewById(R.id.listview_appointment);
        assertEquals(1, list.getAdapter().getCount());
        // Fires the ListView's item click listener for position 0, as a tap on the first row
        // would.
        list.performItemClick(null, 0, 0);
        Intent next = shadowOf(mine).getNextStartedActivity();
        assertEquals(CourseOrganization.class.getName(), next.getComponent().getClassName());
        assertEquals("c7", next.getStringExtra("courseId"));
    }

    @Test
    public void aDeletedAppointmentGoesEvenIfAnotherRowIsTappedBeforeTheReply() {
        Server.SERVER.clear();
        Server.signIn("8");
        Server.SERVER.put(T + "queryenroll.json", "{\"status\":1,\"data\":[{\"tid\":\"r1\",\"courseName\":\"Welding\","
                + "\"isOverdue\":\"0\"},{\"tid\":\"r2\",\"courseName\":\"Baking\",\"isOverdue\":\"0\"}]}");
        Server.SERVER.put(T + "deloperate.json", "{\"status\":1,\"msg\":\"ok\"}");
        MyAppointmentActity mine = Robolectric.buildActivity(MyAppointmentActity.class).setup().get();
        Server.settle();
        ListView list = mine.findViewById(R.id.listview_appointment);
        // Builds row 0 through the adapter and clicks the first child of its second child, the
        // delete item of the swipe menu. That sends deloperate.json for r1 before any reply
        // arrives.
        android.view.ViewGroup row = (android.view.ViewGroup) list.getAdapter().getView(0, null, list);
        ((android.view.ViewGroup) row.getChildAt(1)).getChildAt(0).performClick(); // swipe menu: delete
        // Row 1 is tapped before settle, so the delete reply is handled only after another row has
        // been selected.
        list.performItemClick(null, 1, 1);
        Server.settle();
        // The delete must name r1, the row whose menu was used, and not r2, the row tapped later.
        assertEquals("r1", last(T + "deloperate.json").param("oId"));
        assertEquals(1, list.getAdapter().getCount());
        // Only r2 may remain, so the reply removed the row that was deleted and not the one tapped
        // last.
        assertEquals("r2", ((com.calmenia.lubieducation.train.bean.TrainCourseBean) list.getAdapter().getItem(0)).getTid());
    }

    @Test
    public void myCollectedCoursesAreListedAndOpened() {
        Server.SERVER.clear();
        Server.signIn("8");
        Server.SERVER.put(T + "querycollect.json", "{\"status\":1,\"page\":{\"pageNo\":1,\"pageCount\":1},\"data\":[{"
                + "\"tid\":\"k1\",\"courseId\":\"c7\",\"courseName\":\"Welding\",\"companyId\":\"co1\",\"isOverdue\":\"0\"}]}");
        MyCollectActivity mine = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        Server.settle();
        assertEquals("8", last(T + "querycollect.json").param("userId"));
        // At least one item is required, leaving room for the adapter to show more rows than the
        // one course.
        assertTrue(mine.getRecyclerView().getAdapter().getItemCount() >= 1);
        mine.onItemClickDeal(null, 0);
        Intent next = shadowOf(mine).getNextStartedActivity();
        assertEquals(CourseOrganization.class.getName(), next.getComponent().getClassName());
        assertEquals("c7", next.getStringExtra("courseId"));
    }

    @Test
    public void refreshingAnEmptiedCollectionEmptiesTheList() {
        Server.SERVER.clear();
        Server.signIn("8");
        Server.SERVER.put(T + "querycollect.json", "{\"status\":1,\"page\":{\"pageNo\":1,\"pageCount\":1},\"data\":[{"
                + "\"tid\":\"k1\",\"courseId\":\"c7\",\"courseName\":\"Welding\"}]}");
        MyCollectActivity mine = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        Server.settle();
        // The refreshed reply reports no pages and no data.
        Server.SERVER.put(T + "querycollect.json", "{\"status\":1,\"page\":{\"pageNo\":1,\"pageCount\":0},\"data\":[]}");
        // Reloads page 1 as a pull-to-refresh would.
        mine.onPullToRefreshDeal(1);
        Server.settle();
        assertEquals(0, mine.getRecyclerView().getAdapter().getItemCount());
        // With nothing left, the list must be emptied and hidden (View.GONE), not left showing the
        // old course.
        assertEquals(android.view.View.GONE, mine.getRecyclerView().getVisibility());
    }
}
