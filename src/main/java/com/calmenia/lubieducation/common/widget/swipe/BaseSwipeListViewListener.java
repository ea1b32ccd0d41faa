/*
 * A no-op SwipeListViewListener to subclass when only a few callbacks matter; every void callback
 * is empty.
 */
package com.calmenia.lubieducation.common.widget.swipe;

/**
 * SwipeListViewListener 的空实现，使用者只覆盖需要的回调；onChangeSwipeMode 返回 -1 表示沿用列表的默认模式
 */
public class BaseSwipeListViewListener implements SwipeListViewListener {

    @Override
    public void onOpened(int itemPosition, boolean toRight) {
    }

    @Override
    public void onClosed(int itemPosition, boolean fromRight) {
    }

    @Override
    public void onListChanged() {
    }

    @Override
    public void onMove(int itemPosition, float x) {
    }

    @Override
    public void onStartOpen(int itemPosition, int action, boolean right) {
    }

    @Override
    public void onStartClose(int itemPosition, boolean right) {
    }

    @Override
    public void onClickFrontView(int itemPosition) {
    }

    @Override
    public void onClickBackView(int itemPosition) {
    }

    @Override
    public void onDismiss(int[] reverseSortedPositions) {
    }

    @Override
    public int onChangeSwipeMode(int itemPosition) {
        // Answering SWIPE_MODE_DEFAULT rather than SWIPE_MODE_NONE leaves the decision to
        // SwipeListView's static table of blocked positions for each adapter class.
        return SwipeListView.SWIPE_MODE_DEFAULT;
    }

    @Override
    public int onChangeSwipeMode(Class<?> cls, int itemPosition) {
        // Answering SWIPE_MODE_DEFAULT makes SwipeListView go on to ask the position-only
        // overload.
        return SwipeListView.SWIPE_MODE_DEFAULT;
    }

    @Override
    public void onFirstListItem() {
    }

    @Override
    public void onLastListItem() {
    }

    @Override
    public void onChoiceChanged(int position, boolean selected) {
    }

    @Override
    public void onChoiceStarted() {
    }

    @Override
    public void onChoiceEnded() {
    }
}
