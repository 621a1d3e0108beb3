package com.branonia.platform.row.listener;

import android.view.View;

import androidx.leanback.widget.w;

/**
 * Callback for focus on an item; the return value is passed back to the caller.
 */
public interface OnItemFocusListener {
    boolean onItemFocus(View containerView, w.a viewHolder, int position);
}
