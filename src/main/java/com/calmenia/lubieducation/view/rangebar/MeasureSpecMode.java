package com.calmenia.lubieducation.view.rangebar;

import android.view.View;

/**
 * Android view measure spec mode, defines the mode if the measure spec. These
 * can be {@link View.MeasureSpec#AT_MOST}, {@link View.MeasureSpec#EXACTLY},
 * {@link View.MeasureSpec#UNSPECIFIED}
 *
 */
public enum MeasureSpecMode {
    /**
     * Each constant wraps the matching View.MeasureSpec mode bits.
     */
    AT_MOST(View.MeasureSpec.AT_MOST), EXACTLY(View.MeasureSpec.EXACTLY), UNSPECIFIED(
            View.MeasureSpec.UNSPECIFIED);

    private final int mModeValue;

    private MeasureSpecMode(int mode) {
        mModeValue = mode;
    }

    public int getModeValue() {
        return mModeValue;
    }

    /**
     * Masks off the size bits first. Returns null when the mode bits match none of the three
     * constants.
     */
    public static MeasureSpecMode getMode(int measureSpec) {
        int value = View.MeasureSpec.getMode(measureSpec);
        for (MeasureSpecMode mode : MeasureSpecMode.values()) {
            if (mode.getModeValue() == value) {
                return mode;
            }
        }
        return null;
    }
}
