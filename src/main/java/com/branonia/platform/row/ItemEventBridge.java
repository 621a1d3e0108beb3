package com.branonia.platform.row;

import com.branonia.platform.adapter.ItemAdapterListener;
import com.branonia.platform.row.listener.OnItemClickListener;
import com.branonia.platform.row.listener.OnItemFocusListener;
import com.branonia.platform.row.listener.OnItemKeyListener;
import com.branonia.platform.row.listener.OnItemSelectedListener;

/**
 * ItemAdapterListener that takes the row listener types.
 */
public class ItemEventBridge extends ItemAdapterListener {

    public void setClickListener(OnItemClickListener listener) {
        setOnItemViewClickedListener(listener::onItemClick);
    }

    public void setKeyListener(OnItemKeyListener listener) {
        setItemKeyListener(listener::onKey);
    }

    public void setFocusListener(OnItemSelectedListener listener) {
        setOnItemViewFocusedListener(listener::onItemSelected);
    }

    public void setOverstepListener(OnItemFocusListener listener) {
        setOverstepBorderListener(listener::onItemFocus);
    }
}
