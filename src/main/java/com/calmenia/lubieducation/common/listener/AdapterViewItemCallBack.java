/*
 * Lets a list item report an action, identified by id, together with its view, its position and an
 * attached object.
 */
package com.calmenia.lubieducation.common.listener;

import android.view.View;

/**
 * 列表项内的操作回调给界面
 */
public interface AdapterViewItemCallBack {

    void itemOperation(int id, View view, int position, Object object);
}
