package com.calmenia.lubieducation.core;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.Server;
import com.calmenia.lubieducation.getjob.ui.GetjobIndexActivity;
import com.calmenia.lubieducation.home.fragment.FindFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FindTest {

    /**
     * The advert answer is seeded before the fragment is added, so it is already in place when the
     * page asks for it. `adverts` must be JSON array text, because it is pasted in as the `data`
     * field.
     */
    private static FragmentActivity show(String adverts) {
        Server.signIn("8");
        Server.SERVER.put("/yingzi-mobile2/login/queryadvertisement.json", "{\"status\":1,\"data\":" + adverts + "}");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its views exist when `show` returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FindFragment()).commitNow();
        Server.settle();
        return host;
    }

    @Test
    public void discoverPageShowsAdvertsAndOpensItsTiles() {
        // The first advert has an empty linkUrl and the second has none, so neither advert names a
        // screen.
        FragmentActivity host = show("[{\"picPath\":\"{base}/a.png\",\"linkUrl\":\"\"},{\"picPath\":\"{base}/b.png\"}]");
        assertEquals("找工作", ((TextView) host.findViewById(R.id.ac_find_text02)).getText().toString());
        // A click here is recorded on the host's shadow, and the next line reads it back.
        host.findViewById(R.id.ac_find_image02).performClick();
        assertEquals(GetjobIndexActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        // the banner holds the carousel only: no default picture
        assertEquals(1, ((ViewGroup) host.findViewById(R.id.ac_home_layy)).getChildCount());
    }

    @Test
    public void anAdvertLinkWithoutParametersOpensItsScreen() {
        String advert = "{\"picPath\":\"{base}/a.png\",\"linkUrl\":\"app://" + GetjobIndexActivity.class.getName() + "\"}";
        // The same advert appears twice, so the carousel has more than one page.
        FragmentActivity host = show("[" + advert + "," + advert + "]");
        ViewGroup banner = (ViewGroup) host.findViewById(R.id.ac_home_layy);
        // The pager is taken as the first child of the banner's first child, which is the carousel
        // view.
        ViewPager pager = (ViewPager) ((ViewGroup) banner.getChildAt(0)).getChildAt(0);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // Only the page whose left edge matches the pager's scroll offset is on screen, so
            // only that page is clicked.
            if (page.getLeft() == pager.getScrollX()) page.performClick();
        }
        assertEquals(GetjobIndexActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noAdvertsShowsTheDefaultPicture() {
        FragmentActivity host = show("[]");
        // Two children means the default picture was added beside the carousel.
        assertEquals(2, ((ViewGroup) host.findViewById(R.id.ac_home_layy)).getChildCount());
    }
}
