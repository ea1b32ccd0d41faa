/*
 * Declares the callbacks a swipe list reports to its owner: item opening, closing and moving,
 * front and back clicks, dismissals, list ends and choice-mode changes.
 */
package com.calmenia.lubieducation.common.widget.swipe;

public interface SwipeListViewListener {
    public void onOpened(int itemPosition, boolean toRight);
    public void onClosed(int itemPosition, boolean fromRight);
    public void onListChanged();
    public void onMove(int itemPosition, float x);
    public void onStartOpen(int itemPosition, int action, boolean right);
    public void onStartClose(int itemPosition, boolean right);
    public void onClickFrontView(int itemPosition);
    public void onClickBackView(int itemPosition);
    /**
     * Receives all dismissed item positions together in one array.
     */
    public void onDismiss(int[] reverseSortedPositions);
    /**
     * 控制是否可以滑动
     * @param itemPosition item所在位置
     */
    public int onChangeSwipeMode(int itemPosition);

    /**
     * Overload that also passes a Class, and returns the swipe mode as an int.
     */
    public int onChangeSwipeMode(Class<?> cls, int itemPosition);

    public void onFirstListItem();
    public void onLastListItem();
    public void onChoiceChanged(int position, boolean selected);
    public void onChoiceStarted();
    public void onChoiceEnded();
}
