/*
 * Lets a presenter show or hide a progress dialog and show toasts.
 */
package com.calmenia.lubieducation.new_soft_schedule.base;

public interface BaseHintView {
    public void showProgressDialog(int messageResId);

    public void hideProgressDialogIfShowing();

    public void showToast(String msg);
}
