package com.branonia.platform.adapter.interfaces;

import androidx.leanback.widget.Presenter;

/**
 * 选中监听回调类型
 */
public interface OnItemViewSelectedListener {

    /**
     * @param item     The object that is represented by the item at newly selected position.
     * @param row      The row object that has the selected item
     * @param itemViewHolder The ViewHolder for the Presenter that renders the item.
     * @param index    The index of this item inside the Object Adapter.
     */
    void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item, int index, int row);
}
