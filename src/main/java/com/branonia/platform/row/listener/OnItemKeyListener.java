/*
 * Callback for a key event on a row item; AutoStartAppsDialog uses it to move focus from the last
 * row on DPAD_DOWN.
 */
package com.branonia.platform.row.listener;

import android.view.KeyEvent;
import android.view.View;

import androidx.leanback.widget.Presenter;

public interface OnItemKeyListener {

    boolean onKey(View containerView, int position, KeyEvent event, int keyCode, Presenter.ViewHolder viewHolder, Object obj);

}
