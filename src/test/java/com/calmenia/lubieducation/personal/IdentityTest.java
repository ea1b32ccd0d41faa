/*
 * Covers the identity screen, the bank card screen and the album screen they open for photos. The
 * identity screen needs both ID photos before it asks for validation. When no certificate is
 * stored, it offers a type chooser instead. The bank card screen refuses a bad number on the spot
 * and saves a good one. Photos answers the MediaStore query with one row, but only once the test
 * releases its latch, so the album scan is still running when the screen is recreated. Each test
 * signs in first through the @Before method.
 */
package com.calmenia.lubieducation.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.Server;
import com.calmenia.lubieducation.personal.ui.AddBankCardActivity;
import com.calmenia.lubieducation.personal.ui.IdentityAuthenticationActivity;
import com.calmenia.lubieducation.personal.ui.ImageGalleryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class IdentityTest {

    static final String OK = "{\"status\":1,\"msg\":\"ok\",\"data\":";
    /**
     * CARD stops before its closing braces, so each test can either append identityCardData or
     * just close it.
     */
    static final String CARD = OK + "{\"certificateType\":\"0\",\"certificateNumber\":\"110101199001011234\","
            + "\"sex\":\"女\",\"fullName\":\"Ann Lee\"";

    @Before
    public void signIn() {
        ProfileTest.signIn();
    }

    /**
     * Reads a string resource, so the assertions match the app's own toast and option texts.
     */
    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void identityNeedsBothPhotosThenIsSentForValidation() {
        Server.SERVER.put("/m/PERSONAL_MSG_PREFIX/queryDentityCard.json", CARD + "}}");
        IdentityAuthenticationActivity identity = Robolectric.buildActivity(IdentityAuthenticationActivity.class).setup().get();
        Server.settle();
        identity.findViewById(R.id.tv_titleComplete).performClick();
        // With no photos in the reply, Complete only shows a toast and sends no validation
        // request.
        assertEquals(text(R.string.msg_posipgn), ShadowToast.getTextOfLatestToast());
        assertNull(ProfileTest.last("validationIdCard.json"));
        Server.seen(identity.findViewById(R.id.imgIdenPositive)).performClick();
        // Picking the album option in the photo dialog opens the gallery screen.
        ResumeTest.clickInDialog("从相册选择");
        ProfileTest.next(identity, ImageGalleryActivity.class);

        // The second reply adds both photos, the front side first and the reverse side second.
        Server.SERVER.put("/m/PERSONAL_MSG_PREFIX/queryDentityCard.json", CARD + ",\"identityCardData\":["
                + "{\"fileId\":\"f1\",\"fileUrl\":\"{base}/f1.jpg\",\"filedesc\":\"身份证正面\"},"
                + "{\"fileId\":\"f2\",\"fileUrl\":\"{base}/f2.jpg\",\"filedesc\":\"身份证反面\"}]}}");
        Server.SERVER.put("/yingzi-mobile2/my/validationIdCard.json", "{\"status\":0,\"msg\":\"Name and number differ\"}");
        // A fresh screen is built so that it loads the new reply with both photos.
        identity = Robolectric.buildActivity(IdentityAuthenticationActivity.class).setup().get();
        Server.settle();
        identity.findViewById(R.id.tv_titleComplete).performClick();
        Server.settle();
        assertEquals("Ann Lee", ProfileTest.last("validationIdCard.json").param("fullName"));
        assertEquals("110101199001011234", ProfileTest.last("validationIdCard.json").param("certificateNumber"));
        // The second photo becomes idCardReverse, and the {base} marker in its fileUrl is expected
        // to come out as Server.SERVER.base().
        assertEquals(Server.SERVER.base() + "/f2.jpg", ProfileTest.last("validationIdCard.json").param("idCardReverse"));
        // A status 0 reply still reaches the user, through its msg shown as a toast.
        assertEquals("Name and number differ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void certificateTypeIsPickedWhenNoneIsStored() {
        // A status 0 reply with no data leaves the certificate type unset, so tapping its row
        // opens a chooser.
        Server.SERVER.put("/m/PERSONAL_MSG_PREFIX/queryDentityCard.json", "{\"status\":0,\"msg\":\"no data\"}");
        IdentityAuthenticationActivity identity = Robolectric.buildActivity(IdentityAuthenticationActivity.class).setup().get();
        Server.settle();
        Server.seen(identity.findViewById(R.id.ll_certificate_type)).performClick();
        ResumeTest.clickInDialog(text(R.string.getjob_resumemanager_sfz));
        assertEquals(text(R.string.getjob_resumemanager_sfz),
                ((TextView) identity.findViewById(R.id.tv_certificate_type)).getText().toString());
    }

    @Test
    public void bankCardIsShownAndAValidNumberIsSaved() {
        Server.SERVER.put("/yingzi-mobile2/my/queryBankCardInfo.json", OK + "{\"bankName\":\"City Bank\",\"fullName\":\"Ann Lee\"}}");
        Server.SERVER.put("/yingzi-mobile2/my/updateBackCardInfo.json", "{\"status\":1,\"msg\":\"Bound\"}");
        AddBankCardActivity card = Robolectric.buildActivity(AddBankCardActivity.class).setup().get();
        Server.settle();
        assertEquals("City Bank", ((EditText) card.findViewById(R.id.editBankName)).getText().toString());
        ((EditText) card.findViewById(R.id.editCardCode)).setText("4111111111111112");
        card.findViewById(R.id.tv_titleComplete).performClick();
        assertEquals(text(R.string.hint_cardcode_error), ShadowToast.getTextOfLatestToast());
        ((EditText) card.findViewById(R.id.editCardCode)).setText("4111111111111111");
        card.findViewById(R.id.tv_titleComplete).performClick();
        Server.settle();
        // The accepted number is sent as typed, and the save reply's msg becomes the toast.
        assertEquals("4111111111111111", ProfileTest.last("updateBackCardInfo.json").param("bankCardNumber"));
        assertEquals("Bound", ProfileTest.toast());
    }

    /** The phone's MediaStore images: one photo, answered once the test lets the scan go on. */
    public static class Photos extends ContentProvider {
        /**
         * The count of one makes every query wait until a test calls countDown once.
         */
        static final CountDownLatch GO = new CountDownLatch(1);

        @Override
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            try {
                // The wait is capped at 10 seconds. On timeout the row is still returned, so a
                // missing countDown slows a test instead of hanging it.
                GO.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // Restores the interrupt flag that the catch cleared, then carries on and returns
                // the row.
                Thread.currentThread().interrupt();
            }
            MatrixCursor c = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            // The single image path gives the gallery a single album.
            c.addRow(new Object[] {"/sdcard/DCIM/Camera/a.jpg"});
            return c;
        }

        /**
         * Returning true lets the provider be registered; the other operations do nothing.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String where, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    }

    @Test
    public void albumScreenTurnedWhileItsAlbumsAreReadClosesItsLoadingDialog() {
        // Registers Photos under the MediaStore authority, so the gallery's image query reaches
        // it.
        Robolectric.setupContentProvider(Photos.class, MediaStore.AUTHORITY);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The gallery is built only after the provider is in place and storage reads as mounted.
        ActivityController<ImageGalleryActivity> gallery = Robolectric.buildActivity(ImageGalleryActivity.class,
                new Intent().putExtra("froming", "IdentityAuthenticationActivity")).setup();
        // This dialog is taken before the screen is recreated, while the scan is still held in
        // Photos.query, so it belongs to the first screen.
        Dialog loading = ShadowDialog.getLatestDialog();
        gallery.recreate(); // the phone is turned while the albums are still being read
        assertFalse(loading.isShowing()); // left showing, the dialog of the gone screen is what the scan's end dismissed
        // Releasing the latch lets the held query return its one row.
        Photos.GO.countDown();
        Server.settle();
        // gallery.get() now returns the recreated screen, whose grid shows the one album.
        assertEquals(1, ((GridView) gallery.get().findViewById(R.id.ac_gallery_grid)).getAdapter().getCount());
    }
}
