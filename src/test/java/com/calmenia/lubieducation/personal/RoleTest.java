/*
 * Drives the role-upgrade screens through Robolectric. Each backend path is answered by a JSON
 * body registered in Server.SERVER before the screen asks for it. Each test opens the profile
 * ("me") tab or a role screen through ProfileTest helpers and clicks through to the next activity.
 * It then calls Server.settle so queued requests finish, and inspects the last request recorded
 * for a path. The payment tests check that an order is created with the right amount. They also
 * check that nothing that follows a payment happens: no activity return, no partner application
 * and no next screen.
 */
package com.calmenia.lubieducation.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.Server;
import com.calmenia.lubieducation.home.ui.HomeActivity;
import com.calmenia.lubieducation.personal.ui.BecomRoleActivity;
import com.calmenia.lubieducation.personal.ui.BecomeMemberActivity;
import com.calmenia.lubieducation.personal.ui.BecomeStrategicActivity;
import com.calmenia.lubieducation.personal.ui.EntrepreneurActivity;
import com.calmenia.lubieducation.personal.ui.IdentityAuthenticationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class RoleTest {

    /**
     * Prefix of a successful answer. Callers append the data value and the closing brace, so OK +
     * "\"\"}" gives {"status":1,"msg":"ok","data":""}.
     */
    static final String OK = "{\"status\":1,\"msg\":\"ok\",\"data\":";

    /**
     * Builds one price tier whose normal and activity prices are both the given price, named "Tier
     * " plus the type. For example, tier("2","199") is named "Tier 2" and costs 199.
     */
    static String tier(String type, String price) {
        return "{\"vipType\":\"" + type + "\",\"isPrice\":\"1\",\"vipName\":\"Tier " + type + "\",\"vipPrice\":\"" + price
                + "\",\"vipActivityPrice\":\"" + price + "\"}";
    }

    @Test
    public void memberPurchaseIsOrderedButStaysUnpaid() {
        HomeActivity me = ProfileTest.openMe(ProfileTest.INFO);
        Server.SERVER.put("/yingzi-mobile2/my/findRecommender.json", OK + "\"\"}");
        // Three tiers at 99, 199 and 299. The screen is expected to show the second one under
        // tvSecondName.
        Server.SERVER.put("/yingzi-mobile2/my/queryVipPrice.json", OK + "[" + tier("1", "99") + "," + tier("2", "199")
                + "," + tier("3", "299") + "]}");
        Server.SERVER.put("/mobile/pay/createOrder", OK + "{\"payOrder\":\"order-string\",\"outTradeNo\":\"T1\"}}");
        me.findViewById(R.id.rlBecomMember).performClick();
        BecomRoleActivity roles = ProfileTest.next(me, BecomRoleActivity.class);
        roles.findViewById(R.id.llApplayVIP).performClick();
        BecomeMemberActivity member = ProfileTest.next(roles, BecomeMemberActivity.class);
        assertEquals("Tier 2", ((TextView) member.findViewById(R.id.tvSecondName)).getText().toString());

        // Paying before the agreement box is checked must not create an order.
        member.findViewById(R.id.btnPay).performClick();
        assertNull(ProfileTest.last("createOrder"));
        ((CheckBox) member.findViewById(R.id.check_box)).setChecked(true);
        ((RadioButton) member.findViewById(R.id.radioButtonAlipay)).setChecked(true);
        // Selecting the second tier's card makes its price, 199, the order amount asserted below.
        Server.seen(member.findViewById(R.id.secondBgRe)).performClick();
        member.findViewById(R.id.btnPay).performClick();
        Server.settle();
        String order = ProfileTest.last("createOrder").param("data");
        assertTrue(order, order.contains("\"totalFee\":\"199\"") && order.contains("\"paymentType\":\"alipay\""));
        // The payment step ends in the asserted toast. The checks that follow confirm that nothing
        // after a completed payment is triggered: no activity return request and no new screen.
        assertEquals("用户中途取消", ProfileTest.toast());
        assertNull(ProfileTest.last("returnActivity.json"));
        assertNull(shadowOf(member).getNextStartedActivity());
    }

    @Test
    public void entrepreneurCodeOnlyForItsAccountAndSentAsTheInviterId() {
        HomeActivity me = ProfileTest.openMe(ProfileTest.INFO);
        // With the default profile (account 20001), the entrepreneur row opens nothing.
        me.findViewById(R.id.rlBelong).performClick();
        assertNull(shadowOf(me).getNextStartedActivity());

        // Same profile but with account number 10242, for which the entrepreneur screen does open.
        me = ProfileTest.openMe(ProfileTest.INFO.replace("\"accountNum\":\"20001\"", "\"accountNum\":\"10242\""));
        Server.SERVER.put("/yingzi-mobile2/my/updateInvitationCode.json", "{\"status\":1,\"msg\":\"ok\"}");
        me.findViewById(R.id.rlBelong).performClick();
        EntrepreneurActivity code = ProfileTest.next(me, EntrepreneurActivity.class);
        ((EditText) code.findViewById(R.id.ac_input_edit_id)).setText("99999");
        // The code 99999 is refused on the device, so no request is recorded.
        code.findViewById(R.id.okBtn).performClick();
        assertNull(ProfileTest.last("updateInvitationCode.json"));
        ((EditText) code.findViewById(R.id.ac_input_edit_id)).setText("100025");
        code.findViewById(R.id.okBtn).performClick();
        Server.settle();
        // The accepted code 100025 reaches the server as the inviter id 25, and the screen sets
        // result code 10.
        assertEquals("25", ProfileTest.last("updateInvitationCode.json").param("useInvitationCodeUserId"));
        assertEquals(10, shadowOf(code).getResultCode());
    }

    @Test
    public void memberKeepsItsVipTypeWhenTheProfileCannotBeFetched() {
        // The first launch loads a member profile (role code 2, vip type 1, an expiry date) while
        // the server still answers normally.
        ProfileTest.openMe(ProfileTest.INFO.replace("\"roleNameCode\":\"1\"", "\"roleNameCode\":\"2\",\"vipType\":\"1\","
                + "\"expireTime\":\"2027-01-31\""));
        // From here on the profile request fails with status 0, so the restarted home screen can
        // only show what it kept from the first launch.
        Server.SERVER.put("/m/PERSONAL_MSG_PREFIX/PersonalInfo.json", "{\"status\":0,\"msg\":\"offline\"}");
        HomeActivity again = ProfileTest.home(); // the app started again
        Server.settle();
        // The role label is derived from the kept vip type and shown as the yearvip string. The
        // expiry date is the one from the first launch.
        assertEquals(again.getString(R.string.yearvip), ((TextView) again.findViewById(R.id.textRole)).getText().toString());
        assertEquals("2027-01-31", ((TextView) again.findViewById(R.id.expireTime)).getText().toString());
    }

    @Test
    public void strategicPartnerFeeIsOrderedButStaysUnpaid() {
        ProfileTest.signIn();
        Server.SERVER.put("/yingzi-mobile2/my/findCooperationPartnerPrice.json", OK + "{\"trans_amount\":\"5000\","
                + "\"applyStatus\":\"1\"}}");
        Server.SERVER.put("/mobile/pay/createOrder", OK + "{\"payOrder\":\"order-string\",\"outTradeNo\":\"T3\"}}");
        // Settling after setup lets the partner price request finish before the strategic row is
        // clicked, so the next screen carries the 5000 amount.
        BecomRoleActivity roles = Robolectric.buildActivity(BecomRoleActivity.class).setup().get();
        Server.settle();
        roles.findViewById(R.id.llStrategicPartners).performClick();
        BecomeStrategicActivity strategic = ProfileTest.next(roles, BecomeStrategicActivity.class);
        ((CheckBox) strategic.findViewById(R.id.check_box)).setChecked(true);
        ((RadioButton) strategic.findViewById(R.id.radioButtonAlipay)).setChecked(true);
        strategic.findViewById(R.id.btnPay).performClick();
        Server.settle();
        // The order amount equals trans_amount from the price answer. The partner application is
        // not sent, because payment never completes.
        assertTrue(ProfileTest.last("createOrder").param("data").contains("\"totalFee\":\"5000\""));
        assertNull(ProfileTest.last("applyPartners.json"));
        assertNull(ProfileTest.last("returnActivity.json"));
        assertNull(shadowOf(strategic).getNextStartedActivity());
    }

    @Test
    public void suppliersAreKeptOffTheMemberPage() {
        // Role code 99 is kept off the member page, so clicking the row starts nothing.
        HomeActivity me = ProfileTest.openMe(ProfileTest.INFO.replace("\"roleNameCode\":\"1\"", "\"roleNameCode\":\"99\""));
        me.findViewById(R.id.rlBecomMember).performClick();
        assertNull(shadowOf(me).getNextStartedActivity());
    }

    @Test
    public void tutorAppliesWithTheCertificateNumberOfTheIdentityJustCompleted() {
        ProfileTest.signIn();
        // The first identity answer has no card images. Choosing the tutor role therefore raises a
        // dialog, and its confirm button leads to identity authentication.
        Server.SERVER.put("/m/PERSONAL_MSG_PREFIX/queryDentityCard.json", IdentityTest.CARD + "}}");
        ActivityController<BecomRoleActivity> roles = Robolectric.buildActivity(BecomRoleActivity.class).setup();
        Server.settle();
        roles.get().findViewById(R.id.llBecomeTutor).performClick();
        Server.settle();
        ResumeTest.clickInDialog(roles.get().getString(R.string.queding));
        // These answers are registered before the identity screen completes. Its own requests and
        // the profile refresh then find a complete identity record.
        Server.SERVER.put("/m/PERSONAL_MSG_PREFIX/queryDentityCard.json", IdentityTest.CARD + ",\"identityCardData\":["
                + "{\"fileId\":\"f1\",\"fileUrl\":\"{base}/f1.jpg\",\"filedesc\":\"身份证正面\"},"
                + "{\"fileId\":\"f2\",\"fileUrl\":\"{base}/f2.jpg\",\"filedesc\":\"身份证反面\"}]}}");
        Server.SERVER.put("/yingzi-mobile2/my/validationIdCard.json", "{\"status\":1,\"msg\":\"ok\"}");
        Server.SERVER.put("/m/PERSONAL_MSG_PREFIX/PersonalInfo.json", ProfileTest.INFO);
        Server.SERVER.put("/yingzi-mobile2/tutorInfo/applyTutor.json", "{\"status\":1,\"msg\":\"ok\"}");
        IdentityAuthenticationActivity identity = ProfileTest.next(roles.get(), IdentityAuthenticationActivity.class);
        identity.findViewById(R.id.tv_titleComplete).performClick();
        Server.settle();
        // Going back to the role screen sends the tutor application. Its idCard must be the
        // certificate number from the identity record that was just completed.
        ProfileTest.back(identity, roles);
        assertEquals("110101199001011234", ProfileTest.last("applyTutor.json").param("idCard"));
    }
}
