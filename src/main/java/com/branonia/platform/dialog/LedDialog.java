/*
 * Base for these dialogs: onCreateView inflates the subclass's getLayoutId layout with no parent,
 * passes the view to initView for wiring, and returns it.
 */
package com.branonia.platform.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.branonia.platform.base.BaseDialogFragment;

public class LedDialog extends BaseDialogFragment {
    protected static LedDialog getSelf() {
        return new LedDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), null);
        initView(view);
        return view;
    }

    protected int getLayoutId() {
        // Subclasses override this; the base value 0 is not a layout resource.
        return 0;
    }

    @Override
    public void initView(View view) {

    }

    public final <E extends View> E getView(View view, int id) {
        return view.findViewById(id);
    }
}
