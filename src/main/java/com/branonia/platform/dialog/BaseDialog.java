/*
 * Base for the dialogs here: onCreateView inflates the layout id that a subclass returns from
 * getLayoutId, passes the view to initView, then returns it.
 */
package com.branonia.platform.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.branonia.platform.base.BaseDialogFragment;

public class BaseDialog extends BaseDialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), null);
        initView(view);
        return view;
    }

    /**
     * 0 is not a layout, so a subclass relying on onCreateView must override this.
     */
    protected int getLayoutId() {
        return 0;
    }

    public void initView(View view) {
    }

    public final <E extends View> E findView(View root, int viewId) {
        return root.findViewById(viewId);
    }
}
