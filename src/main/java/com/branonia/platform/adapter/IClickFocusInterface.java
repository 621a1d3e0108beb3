/*
 * Contract for components that take separate listeners for item clicks, long clicks, touch clicks
 * and focus; touch clicks reuse the click listener type.
 */
package com.branonia.platform.adapter;

import com.branonia.platform.adapter.interfaces.OnItemViewClickedListener;
import com.branonia.platform.adapter.interfaces.OnItemViewFocusedListener;
import com.branonia.platform.adapter.interfaces.OnItemViewLongClickedListener;

public interface IClickFocusInterface {

    void setOnItemViewClickedListener(OnItemViewClickedListener l);

    void setOnItemViewLongClickedListener(OnItemViewLongClickedListener l);

    void setOnItemViewTouchClickListener(OnItemViewClickedListener l);

    void setOnItemViewFocusedListener(OnItemViewFocusedListener l);

}
