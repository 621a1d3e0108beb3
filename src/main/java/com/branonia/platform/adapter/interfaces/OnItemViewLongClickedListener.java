/*
 * Long-press callback that receives an item's view, group index, view holder and data, and returns
 * a boolean.
 */
package com.branonia.platform.adapter.interfaces;

import android.view.View;

import androidx.leanback.widget.Presenter;

public interface OnItemViewLongClickedListener {

    boolean onItemLongClicked(View itemContainer, int groupPosition, Presenter.ViewHolder itemViewHolder, Object itemData);
}
