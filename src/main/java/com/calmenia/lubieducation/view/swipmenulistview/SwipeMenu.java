package com.calmenia.lubieducation.view.swipmenulistview;

/**
 * 宝宝端左滑菜单，同 common.widget.swipeleft.SwipeMenu
 */
public class SwipeMenu extends com.calmenia.lubieducation.common.widget.swipeleft.SwipeMenu {
}
