/*
 * Tests four screens that are each built straight from an intent: the web page, the WeChat pay
 * result, the member payment confirmation and the image carousel dialog. The web page and both
 * payment cases sign in as user 8 first. Each case checks what the screen shows, what it sent to
 * the server, or which screen it opened next.
 */
package com.calmenia.lubieducation.core;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.Server;
import com.calmenia.lubieducation.adv.DialogActivity;
import com.calmenia.lubieducation.common.widget.webview.WebViewProgress;
import com.calmenia.lubieducation.home.ui.WebViewActivity;
import com.calmenia.lubieducation.mall.ui.PaySuccessActivity;
import com.calmenia.lubieducation.personal.ui.BeMemberSuccessActivity;
import com.calmenia.lubieducation.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PagesTest {

    @Test
    public void webPageLoadsTheLinkAndHandsTheUserToIt() {
        Server.signIn("8");
        String link = Server.SERVER.base() + "/page.html";
        // The link and the title travel as the imageLinkUrl and title extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("imageLinkUrl", link).putExtra("title", "Notice");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("Notice", ((TextView) activity.findViewById(R.id.tv_titleName)).getText().toString());
        WebView web = ((WebViewProgress) activity.findViewById(R.id.detail_webview)).getWebView();
        // On setup the web view loads exactly the link it was given.
        assertEquals(link, shadowOf(web).getLastLoadedUrl());
        // Robolectric loads no pages, so the finish callback is called by hand on the web view's
        // recorded client.
        shadowOf(web).getWebViewClient().onPageFinished(web, link);
        // After the page finishes, the activity loads a javascript: URL that passes the user's
        // details as JSON to userInfoFromNative.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:userInfoFromNative('{\"userId\":"));
    }

    @Test
    public void wechatPayResultIsConfirmedWithTheServer() {
        Server.signIn("8");
        Server.SERVER.put("/yingzi-mobile2/courseOnline/returnActivity.json", "{\"status\":1,\"msg\":\"ok\"}");
        WXPayEntryActivity activity = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp paid = new PayResp();
        // errCode 0 is a successful payment, and extData carries trade number T100.
        paid.errCode = 0;
        paid.extData = "T100";
        activity.onResp(paid);
        Server.settle();
        // The trade number goes to the server as outTradeNo, and it also travels on to the success
        // screen.
        assertEquals("T100", LoginTest.last("/yingzi-mobile2/courseOnline/returnActivity.json").param("outTradeNo"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaySuccessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("T100", next.getStringExtra("outTradeNo"));

        PayResp cancelled = new PayResp();
        // errCode -2 is a cancelled payment, handled by a fresh pay activity.
        cancelled.errCode = -2;
        Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().onResp(cancelled);
        // A cancelled payment shows the cancellation toast.
        assertEquals("用户取消支付", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void memberPaymentIsConfirmedWithTheServer() {
        Server.signIn("8");
        // The server answers status 0 with a message.
        Server.SERVER.put("/mobile/pay/orderCallback", "{\"status\":0,\"msg\":\"订单未支付\"}");
        Intent paid = new Intent(RuntimeEnvironment.getApplication(), BeMemberSuccessActivity.class).putExtra("outTradeNo", "T200");
        // Setting up the screen is enough to send the callback, which takes outTradeNo from the
        // intent.
        Robolectric.buildActivity(BeMemberSuccessActivity.class, paid).setup();
        Server.settle();
        assertEquals("T200", LoginTest.last("/mobile/pay/orderCallback").param("outTradeNo"));
        // The server's message is shown as a toast.
        assertEquals("订单未支付", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void imageCarouselShowsTheImagesTimeAndTitle() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DialogActivity.class)
                .putExtra("imageUriList", Server.SERVER.base() + "/a.png," + Server.SERVER.base() + "/b.png")
                .putExtra("time", "2026-12-01").putExtra("title", "Sports day");
        DialogActivity activity = Robolectric.buildActivity(DialogActivity.class, intent).setup().get();
        assertEquals("2026-12-01", ((TextView) activity.findViewById(R.id.riji_imageitem_time)).getText().toString());
        assertEquals("Sports day", ((TextView) activity.findViewById(R.id.rji_imageitem_content)).getText().toString());
        // The close button finishes the dialog activity.
        activity.findViewById(R.id.riji_imageitem_close).performClick();
        assertTrue(activity.isFinishing());
    }
}
