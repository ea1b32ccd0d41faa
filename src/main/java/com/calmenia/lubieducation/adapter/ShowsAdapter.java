/*
 * Feeds a fragment pager three fragments built once in the constructor and served at positions 0,
 * 1 and 2.
 */
package com.calmenia.lubieducation.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.calmenia.lubieducation.fragment.BabyShowsFragment;
import com.calmenia.lubieducation.fragment.BabySortFragment;
import com.calmenia.lubieducation.fragment.BabySpaceFragment;

public class ShowsAdapter extends FragmentPagerAdapter {

	private  BabyShowsFragment mBabyShowsFragment;
	private  BabySortFragment mBabySortFragment;
	private  BabySpaceFragment mBabySpaceFragment;

	/**
	 * All three fragments are created up front, so getItem hands back the same instance for a
	 * given position each time.
	 */
	public ShowsAdapter(FragmentManager fm) {
		super(fm);
		mBabyShowsFragment=new BabyShowsFragment();
		mBabySortFragment=new BabySortFragment();
		mBabySpaceFragment=new BabySpaceFragment();
	}

	@Override
	public Fragment getItem(int position) {

		Fragment fragment=null;
		switch (position) {
		case 0:
			fragment=mBabyShowsFragment;
			break;
		case 1:
			fragment=mBabySortFragment;
			break;
		case 2:
			fragment=mBabySpaceFragment;
			break;
		// Positions outside 0 to 2 return null; getCount of 3 keeps the pager from asking for
		// them.
		default:
			break;
		}
		return fragment;
	}

	@Override
	public int getCount() {
		return 3;
	}
	
	
}
