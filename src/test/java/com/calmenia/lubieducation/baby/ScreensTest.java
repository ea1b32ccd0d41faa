/*
 * Drives the child settings, photo diary, home banner detail and terms screens under Robolectric.
 * Each screen leads to the next by building a new activity from the intent the previous one
 * started. JSON replies are registered per action path on Server.SERVER before the screen that
 * fetches them is built, and Server.settle() is called after each action so the request is
 * recorded and its reply applied before the asserts run. LoginTest.last returns the latest request
 * for a path so its parameters can be checked, decoded with UnicodeUtil where the app sends
 * encoded text. The Media provider feeds fixed image rows to the album screens.
 */
package com.calmenia.lubieducation.baby;

import static com.calmenia.lubieducation.baby.LoginTest.LB;
import static com.calmenia.lubieducation.baby.LoginTest.last;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.calmenia.lubieducation.BabySettingActivity;
import com.calmenia.lubieducation.ChangeBabyActivity;
import com.calmenia.lubieducation.DiaryImageActivity;
import com.calmenia.lubieducation.MainActivity;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.RegisterActivity;
import com.calmenia.lubieducation.Server;
import com.calmenia.lubieducation.ShowImageActivity;
import com.calmenia.lubieducation.UseAgreementActivity;
import com.calmenia.lubieducation.fragment.DiaryImageGridActivity;
import com.calmenia.lubieducation.fragment.DiaryPublishedActivity;
import com.calmenia.lubieducation.fragment.HomeAdvDetail;
import com.calmenia.lubieducation.global.BaseApplication;
import com.calmenia.lubieducation.manager.UnicodeUtil;
import com.calmenia.lubieducation.utils.SharePreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import server.StandInServer;

/** The screens phase 1 wrote: child settings, photo diary, home banner detail, terms page. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Adds a child through the settings screen, checking the empty-form refusal and the sent
     * fields, then edits the child that the search reply lists.
     */
    @Test
    public void aChildIsAddedAndEdited() {
        SharePreferenceUtils.putUserId(BaseApplication.getContext(), "8");
        // The search reply lists one child, Tom with id 5, and the edit half of the test opens
        // that child.
        Server.SERVER.put(LB + "searchChild.action", "{\"ChildList\":[{\"id\":\"5\",\"name\":\"Tom\",\"birthday\":\"2020-01-02 00:00:00\"}]}");
        Server.SERVER.put(LB + "addChild.action", "{\"success\":\"1\"}");
        Server.SERVER.put(LB + "editChild.action", "{\"success\":\"1\"}");
        // setup() runs the activity through its lifecycle, which sends the child search, and
        // settle applies the reply to the list.
        ChangeBabyActivity c = Robolectric.buildActivity(ChangeBabyActivity.class).setup().get();
        Server.settle();
        // Robolectric does not launch the started activity, so the intent it recorded is replayed
        // into a new BabySettingActivity.
        c.findViewById(R.id.ll_add_baby).performClick();
        BabySettingActivity s = Robolectric.buildActivity(BabySettingActivity.class, shadowOf(c).getNextStartedActivity())
                .setup().get();
        // Sending before any field is filled is refused with the missing-fields toast.
        s.findViewById(R.id.tv_send).performClick();
        assertEquals("请填写宝宝的姓名、生日和性别！", ShadowToast.getTextOfLatestToast());
        ((EditText) s.findViewById(R.id.et_baby_name)).setText("Ann");
        ((TextView) s.findViewById(R.id.tv_baby_birthday)).setText("2022-03-04");
        // The name and birthday were set directly on their views above, so the date picker is
        // skipped. Choosing female makes the add carry gender 0, and the birthday is sent exactly
        // as typed.
        s.findViewById(R.id.rb_baby_female).performClick();
        s.findViewById(R.id.tv_send).performClick();
        Server.settle();
        StandInServer.Request add = last(LB + "addChild.action");
        // The name is sent unicode-encoded, so it is decoded before comparing.
        assertEquals("Ann", UnicodeUtil.unicode2String(add.param("name")));
        assertEquals("0", add.param("gender"));
        assertEquals("2022-03-04", add.param("birthday"));
        assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());

        c = Robolectric.buildActivity(ChangeBabyActivity.class).setup().get();
        Server.settle();
        // The rebuilt list's first row is Tom. Its edit control is reached by position: first
        // child of the row's second child.
        android.widget.ListView list = (android.widget.ListView) c.findViewById(R.id.lv_baby);
        ((ViewGroup) ((ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(1)).getChildAt(0).performClick();
        s = Robolectric.buildActivity(BabySettingActivity.class, shadowOf(c).getNextStartedActivity()).setup().get();
        // The edit screen opens filled in from the list entry, and sending it unchanged issues an
        // edit carrying childId 5 from the search reply.
        assertEquals("Tom", ((EditText) s.findViewById(R.id.et_baby_name)).getText().toString());
        s.findViewById(R.id.tv_send).performClick();
        Server.settle();
        assertEquals("5", last(LB + "editChild.action").param("childId"));
    }

    /**
     * Publishes a photo diary: the no-photo refusal, the album screens, picking one photo from the
     * grid, and the upload with its text and file.
     */
    @Test
    public void aPhotoDiaryIsPublished() throws Exception {
        // A user and a current child (5) are stored before the publish screen is built.
        SharePreferenceUtils.putUserId(BaseApplication.getContext(), "8");
        SharePreferenceUtils.putNowBabyId(BaseApplication.getContext(), "5");
        Server.SERVER.put(LB + "addImageAcrticle.action", "{\"success\":\"1\"}");
        DiaryPublishedActivity d = Robolectric.buildActivity(DiaryPublishedActivity.class).setup().get();
        d.findViewById(R.id.riji_title_bar_send).performClick();
        assertEquals("请选择照片", ShadowToast.getTextOfLatestToast());
        // A real two-byte temp file backs the second media row, the one picked later, so the
        // upload has a file to send. The file name starts with "photo", which the last assert
        // checks.
        File photo = File.createTempFile("photo", ".jpg");
        Files.write(photo.toPath(), new byte[] {1, 2});
        // Each row lists id, path and album name in that order, so the app's projection must ask
        // for the columns in the same order.
        Media.rows = new Object[][] {{"1", "/sdcard/x.jpg", "Camera"}, {"2", photo.getAbsolutePath(), "Camera"}};
        // Registers Media under the authority "media" so the app's image queries reach it.
        Robolectric.setupContentProvider(Media.class, "media");
        // every album screen lists the phone's albums; the diary's own goes on to the photo grid
        for (Class<? extends Activity> c : Arrays.asList(DiaryImageActivity.class, ShowImageActivity.class)) {
            // Both album activities are built fresh, and the first grid cell names the only album,
            // Camera.
            GridView albums = (GridView) Robolectric.buildActivity(c).setup().get().findViewById(R.id.gridview);
            assertEquals("Camera", ((TextView) albums.getAdapter().getView(0, null, albums).findViewById(R.id.tv_bucket_name)).getText());
        }
        ((EditText) d.findViewById(R.id.riji_published_content)).setText("Park day");
        GridView g = (GridView) d.findViewById(R.id.riji_published_grid);
        // Position 0 of the publish grid is the add cell, which starts the album screen.
        g.performItemClick(null, 0, 0); // the "+" cell
        // This is the DiaryImageActivity from the fragment package, not the one imported at the
        // top.
        Activity albums = Robolectric.buildActivity(com.calmenia.lubieducation.fragment.DiaryImageActivity.class,
                shadowOf(d).getNextStartedActivity()).setup().get();
        g = (GridView) albums.findViewById(R.id.gridview);
        // The album count is 2, one for each media row.
        assertEquals("2", ((TextView) g.getAdapter().getView(0, null, g).findViewById(R.id.tv_bucket_count)).getText());
        g.performItemClick(null, 0, 0);
        Activity grid = Robolectric.buildActivity(DiaryImageGridActivity.class, shadowOf(albums).getNextStartedActivity()).setup().get();
        g = (GridView) grid.findViewById(R.id.gridview);
        // Position 1 is the temp-file photo.
        g.performItemClick(null, 1, 1);
        grid.findViewById(R.id.onset_text).performClick();
        // Confirming the pick starts a new publish screen, and the text typed earlier shows again
        // there.
        d = Robolectric.buildActivity(DiaryPublishedActivity.class, shadowOf(grid).getNextStartedActivity()).setup().get();
        assertEquals("Park day", ((EditText) d.findViewById(R.id.riji_published_content)).getText().toString());
        d.findViewById(R.id.riji_title_bar_send).performClick();
        Server.settle();
        StandInServer.Request r = last(LB + "addImageAcrticle.action");
        // The request carries typeCode 101, the decoded text and exactly one file, the picked
        // photo.
        assertEquals("101", r.param("typeCode"));
        assertEquals("Park day", UnicodeUtil.unicode2String(r.param("content")));
        assertEquals(1, r.files.size());
        assertTrue(r.files.get(0).startsWith("photo"));
    }

    /** The phone's MediaStore images: id, path, album. */
    public static class Media extends ContentProvider {
        /**
         * Must be set before the provider is queried, because query iterates it directly.
         */
        static Object[][] rows;

        /**
         * Answers every query with all of rows and ignores uri, selection, arguments and order.
         */
        @Override
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            // The cursor takes the caller's projection as its columns, so each row needs as many
            // values as the app asks for, or addRow throws.
            MatrixCursor c = new MatrixCursor(columns);
            for (Object[] row : rows) {
                c.addRow(row);
            }
            return c;
        }

        /**
         * Returning true lets the provider load; the other methods change nothing and return null
         * or 0.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String where, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    }

    /**
     * Clicking a home banner opens HomeAdvDetail, which fetches the detail by the banner's laId
     * and shows its name and address.
     */
    @Test
    public void aHomeBannerOpensItsActivity() {
        HomeTest.seedShell();
        // The empty adviertises list in HomeTest's lesson reply is replaced with one banner
        // carrying laId 9 and type id 102.
        Server.SERVER.put(LB + "customerLessonContent.action", HomeTest.lessons(1).replace("\"adviertises\":[]",
                "\"adviertises\":[{\"id\":\"1\",\"name\":\"Fair\",\"laId\":\"9\",\"imageUrl\":\"http://img/1.png\",\"type\":{\"id\":\"102\"}}]"));
        Server.SERVER.put(LB + "proLessonAdviertise.action", "{\"success\":\"1\",\"Activity\":{\"name\":\"Spring fair\","
                + "\"address\":\"Park\",\"actDatetime\":\"2024-04-01\",\"remark\":\"Bring a hat\"}}");
        MainActivity a = HomeTest.open(false, "customerLessonContent.action", -1);
        // The banner's ViewPager sits at some depth inside home_slide, so find searches for it.
        ViewPager banner = find((ViewGroup) a.findViewById(R.id.home_slide));
        View page = banner.getChildAt(0);
        page.findViewById(R.id.buy_store_adv_item_Layout).performClick();
        // The started intent is read from the application's shadow, not the activity's.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        HomeAdvDetail d = Robolectric.buildActivity(HomeAdvDetail.class, open).setup().get();
        // settle after building lets the detail request go out; it carries laId 9 from the banner.
        Server.settle();
        assertEquals("9", last(LB + "proLessonAdviertise.action").param("laId"));
        assertEquals("Spring fair", ((TextView) d.findViewById(R.id.home_adv_detail_name)).getText().toString());
        assertEquals("Park", ((TextView) d.findViewById(R.id.home_adv_detail_address)).getText().toString());
    }

    /**
     * With two banners, the dot of the current page uses the selected drawable and the other dot
     * does not.
     */
    @Test
    public void aHomeBannerShowsTheDotOfItsPageSelected() {
        HomeTest.seedShell();
        // Two banners make two dots, so 1 - page below picks the other dot.
        Server.SERVER.put(LB + "customerLessonContent.action", HomeTest.lessons(1).replace("\"adviertises\":[]",
                "\"adviertises\":[{\"imageUrl\":\"http://img/1.png\",\"type\":{\"id\":\"102\"}},{\"imageUrl\":\"http://img/2.png\",\"type\":{\"id\":\"102\"}}]"));
        MainActivity a = HomeTest.open(false, "customerLessonContent.action", -1);
        ViewGroup dots = (ViewGroup) a.findViewById(R.id.home_slide).findViewById(R.id.dotLayout);
        // The current page is looked up instead of assumed. With page 1, dot 1 must use
        // icon_point_pre and dot 0 icon_point.
        int page = find((ViewGroup) a.findViewById(R.id.home_slide)).getCurrentItem();
        assertEquals(R.drawable.icon_point_pre, shadowOf(dots.getChildAt(page).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.icon_point, shadowOf(dots.getChildAt(1 - page).getBackground()).getCreatedFromResId());
    }

    /**
     * Depth-first search that returns the first ViewPager under group, or null if there is none. A
     * child group that holds one is searched twice: once to test and once to return.
     */
    private static ViewPager find(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (v instanceof ViewPager) {
                return (ViewPager) v;
            }
            if (v instanceof ViewGroup && find((ViewGroup) v) != null) {
                return find((ViewGroup) v);
            }
        }
        return null;
    }

    /**
     * The terms link opens UseAgreementActivity, whose title comes from the string resource, and
     * its back button finishes it.
     */
    @Test
    public void registerShowsTheTerms() {
        RegisterActivity r = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        r.findViewById(R.id.tv_use_agreement).performClick();
        UseAgreementActivity u = Robolectric.buildActivity(UseAgreementActivity.class, shadowOf(r).getNextStartedActivity())
                .setup().get();
        assertEquals(u.getString(R.string.use_agreement_title), ((TextView) u.findViewById(R.id.tv_title)).getText().toString());
        u.findViewById(R.id.iv_back).performClick();
        assertTrue(u.isFinishing());
    }
}
