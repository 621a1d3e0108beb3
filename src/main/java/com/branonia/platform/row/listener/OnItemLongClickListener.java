/*
 * Callback for a long click on a row item, returning a boolean to the caller.
 */
package com.branonia.platform.row.listener;

import android.view.View;

import androidx.leanback.widget.Presenter;

public interface OnItemLongClickListener {
    boolean onItemLongClick(View containerView, int position, Presenter.ViewHolder viewHolder, Object obj);
}
