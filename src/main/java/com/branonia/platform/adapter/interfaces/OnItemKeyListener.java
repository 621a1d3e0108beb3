package com.branonia.platform.adapter.interfaces;

import android.view.KeyEvent;
import android.view.View;

import androidx.leanback.widget.Presenter;

/**
 * 按键相应点击事件
 */
public interface OnItemKeyListener {

    /** 按键事件
     * @param itemContainer 当前item
     * @param groupPosition 分类索引
     * @param event         按键事件
     * @param keyCode       按键值
     * @param itemViewHolder    item的ViewHolder
     * @param itemData      item 数据
     */
    boolean onKeyEvent(View itemContainer, int groupPosition, KeyEvent event, int keyCode, Presenter.ViewHolder itemViewHolder, Object itemData);
}
