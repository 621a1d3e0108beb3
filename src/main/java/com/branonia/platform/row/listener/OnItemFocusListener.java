/*
 * Callback for an item's focus, given its container view, presenter holder and position.
 */
package com.branonia.platform.row.listener;

import android.view.View;

import androidx.leanback.widget.Presenter;

public interface OnItemFocusListener {
    boolean onItemFocus(View containerView, Presenter.ViewHolder viewHolder, int position);
}
