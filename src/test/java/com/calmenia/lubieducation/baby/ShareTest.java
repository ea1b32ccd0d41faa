/*
 * Checks the share menu of ShareActivity: picking the dialog_wx choice ends with the
 * share-cancelled toast, and the menu's cancel button closes a menu that was opened again.
 */
package com.calmenia.lubieducation.baby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 19: share the app; with no share client on the device a share reports cancel. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Test
    public void aShareReportsCancel() {
        ShareActivity a = Robolectric.buildActivity(ShareActivity.class).setup().get();
        a.findViewById(R.id.ib_share).performClick();
        // The menu is a dialog, read through ShadowDialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_wx).performClick();
        assertEquals("分享已取消", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.ib_share).performClick();
        // Each ib_share click shows a new dialog, so the latest one is fetched again.
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.dialog_cancle).performClick();
        assertFalse(menu.isShowing());
    }
}
