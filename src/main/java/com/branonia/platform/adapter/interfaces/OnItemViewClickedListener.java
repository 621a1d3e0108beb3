package com.branonia.platform.adapter.interfaces;

import android.view.View;

import androidx.leanback.widget.Presenter;

/**
 * 单击监听回调类型
 */
public interface OnItemViewClickedListener {

    /**
     * @param itemContainer 当前item
     * @param groupPosition 分类索引
     * @param itemViewHolder 当前item ViewHoldef
     * @param itemData  item 数据
     */
    void onItemClicked(View itemContainer, int groupPosition, Presenter.ViewHolder itemViewHolder, Object itemData);

}
