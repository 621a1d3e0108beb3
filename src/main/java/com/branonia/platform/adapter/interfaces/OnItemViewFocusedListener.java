package com.branonia.platform.adapter.interfaces;

import android.view.View;

import androidx.leanback.widget.Presenter;

/**
 * 焦点变化回调类型
 */
public interface OnItemViewFocusedListener {

    /** 焦点事件
     * @param itemContainer 当前item
     * @param itemViewHolder 当前item的ViewHolder
     * @param itemData      当前item的数据类型
     * @param groupPosition 当前分类索引
     * @param hasFocus      当前的焦点情况  true:有焦点   false:失去焦点了
     */
    void onItemFocusChanged(View itemContainer, Presenter.ViewHolder itemViewHolder, Object itemData, int groupPosition, boolean hasFocus);
}
