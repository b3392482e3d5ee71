/*
 * Declares the callbacks a swipeable list reports through. They cover per-position opening and
 * closing with a direction flag, movement by an x offset, and reaching the first or last item.
 * They also cover clicks on the front or back view, dismissal of a position array, and choice-mode
 * start, change and end. One int-returning query gives a swipe mode for each position.
 */
package com.handmark.swipe.library;

/**
 * Listener for SwipeListView events
 */
public interface SwipeListViewListener {

    public void onOpened(int position, boolean toRight);

    public void onClosed(int position, boolean fromRight);
    
    public void onListChanged();
    
    public void onMove(int position, float x);

    public void onFirstListItem();

    public void onLastListItem();

    public void onStartOpen(int position, int action, boolean right);

    public void onStartClose(int position, boolean toRight);

    public void onClickFrontView(int position);
    
    public void onClickBackView(int position);

    public void onDismiss(int[] reverseSortedPositions);

	public int onChangeSwipeMode(int position);

	public void onChoiceChanged(int position, boolean selected);

	public void onChoiceStarted();

	public void onChoiceEnded();

}
