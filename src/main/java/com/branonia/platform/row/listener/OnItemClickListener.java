/*
 * Callback for a click on a row item, with its container view, position, holder and item.
 */
package com.branonia.platform.row.listener;

import android.view.View;

import androidx.leanback.widget.Presenter;

public interface OnItemClickListener {
    void onItemClick(View containerView, int position, Presenter.ViewHolder viewHolder, Object obj);
}
