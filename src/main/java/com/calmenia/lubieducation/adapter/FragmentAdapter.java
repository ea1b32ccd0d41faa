/*
 * Supplies the five pages of a NoScrollViewPager from fragment instances created once in the
 * constructor, and exposes the home and buy pages to the activity. getItem maps each position to
 * its fixed fragment, and destroyItem is left empty so pages are not detached when they leave the
 * pager's range.
 */
package com.calmenia.lubieducation.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.calmenia.lubieducation.MainActivity;
import com.calmenia.lubieducation.fragment.BuyFragment;
import com.calmenia.lubieducation.fragment.DiaryFragment;
import com.calmenia.lubieducation.fragment.HomeFragment;
import com.calmenia.lubieducation.fragment.InformationFragment;
import com.calmenia.lubieducation.fragment.ShowFragment;
import com.calmenia.lubieducation.view.NoScrollViewPager;

public class FragmentAdapter extends FragmentPagerAdapter {

	/**
	 * Must match the cases in getItem; a larger value would make getItem return null for the extra
	 * pages.
	 */
	public static final int TAB_COUNT = 5;

	private HomeFragment homeFragment;

	private DiaryFragment diaryFragment;

	private BuyFragment buyFragment;
	private ShowFragment showFragment;
	private InformationFragment informationFragment;

	public FragmentAdapter(FragmentManager fm, NoScrollViewPager viewPager,
			MainActivity mainActivity) {
		super(fm);

		homeFragment = HomeFragment.getInstance(viewPager);
		// Built after homeFragment because it receives that instance, so these two steps cannot
		// swap order.
		informationFragment = InformationFragment.getInstance(
				viewPager, homeFragment);
		diaryFragment = new DiaryFragment();
		buyFragment = BuyFragment
				.getInstance(mainActivity);
		showFragment = ShowFragment.getInstance(mainActivity);

	}

	@Override
	public Fragment getItem(int id) {
		// Page order is information, diary, home, show, buy; a position outside 0 to 4 falls
		// through the switch and returns null.
		Fragment fragment = null;
		switch (id) {
		case 0:
			fragment = informationFragment;
			break;
		case 1:
			fragment = diaryFragment;
			break;
		case 2:
			fragment = homeFragment;
			break;
		case 3:
			fragment = showFragment;
			break;
		case 4:
			fragment = buyFragment;
			break;
		}

		return fragment;
	}

	@Override
	public int getCount() {
		return TAB_COUNT;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	}

	public HomeFragment getHomeFragment() {
		return homeFragment;
	}

	public BuyFragment getBuyFragment() {
		return buyFragment;
	}

}
