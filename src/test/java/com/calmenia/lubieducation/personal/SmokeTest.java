package com.calmenia.lubieducation.personal;

import android.app.Activity;
import com.calmenia.lubieducation.Server;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void open() throws Exception {
        Server.signIn("8");
        String[] names = ("AcademicEducationActivity AccountInforActivity AddBankCardActivity ApplyProxyActivity BeMemberSuccessActivity BecomRoleActivity BecomeMemberActivity BecomeStrategicActivity BillDetailActivity BillListActivity ChooseBrithAndLiveActivity ChooseWehereActivity ConsultantListActivity ConsultantsMapActivity CourseArrangActivity CreateDirectionActivity DepartmentActivity DirectionLikeActivity EmpiricalActitiyt EmpiricalListActitiyt EntrepreneurActivity FulltimeWorkState HarvestActivity HarvestAdd IdentityAuthenticationActivity ImageGalleryActivity ImageGalleryFileActivity IntegralCardActivity JobDescriptionActivity MyBasicInformation MyBillActivity MyChildren MyConsultantsActivity MyDirectionListActivity MyIdentityInfo MyInfo MyIntegralActivity MyProxyActivity MyQRCodeActivity MyRecommedUsersActivity MyUpdata ObjectCheckActivity OpinionFeedBackActivity ParttimeWorkState PersonalAboutIndexActivity PersonalHobbyActivity PersonalSetIndexActivity PersonalSkillActivity RoleOperateActivity SelectCityActivity StateActivity StrategicAccountActivity StudyState TrainingStudiesActivity TurtorManageActivity UpdateEmileActivity UpdateMobleNumActivity UpdatePasswordActivity UpdateSignatureActivity WorkState").split(" ");
        for (String n : names) {
            try {
                Robolectric.buildActivity(Class.forName("com.calmenia.lubieducation.personal.ui." + n).asSubclass(Activity.class)).setup();
                Server.settle();
                System.out.println("SMOKE OK " + n);
            } catch (Throwable t) {
                Throwable c = t; while (c.getCause() != null) c = c.getCause();
                StackTraceElement where = null;
                for (StackTraceElement e : c.getStackTrace()) if (e.getClassName().startsWith("com.calmenia")) { where = e; break; }
                System.out.println("SMOKE FAIL " + n + " " + c + " @ " + where);
            }
        }
    }
}
