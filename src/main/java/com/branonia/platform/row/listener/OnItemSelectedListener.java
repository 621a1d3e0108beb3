/*
 * Callback when an item is selected, with its holder, item, position and whether it has focus.
 */
package com.branonia.platform.row.listener;

import android.view.View;

import androidx.leanback.widget.Presenter;

public interface OnItemSelectedListener {

    void onItemSelected(View containerView, Presenter.ViewHolder viewHolder, Object item, int position, boolean focused);
}
