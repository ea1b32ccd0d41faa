/*
 * Presenter with no behaviour beyond MvpBasePresenter, bound to no view type.
 */
package com.calmenia.lubieducation.new_soft_schedule.presenters;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

public class BlankPresenter extends MvpBasePresenter {
}
