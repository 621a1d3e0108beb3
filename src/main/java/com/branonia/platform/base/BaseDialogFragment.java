/*
 * Base dialog fragment that tracks whether it is currently added, so that showSelf never adds the
 * same instance twice. The flag is set by show and showSelf and cleared on dismiss.
 */
package com.branonia.platform.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public abstract class BaseDialogFragment extends DialogFragment {

    /**
     * True from show or showSelf until onDismiss; it blocks a second add transaction.
     */
    private boolean mIsAdd = false;

    public abstract void initView(View view);

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final Dialog dialog = getDialog();
        if (dialog != null) {
            // The dialog closes on a touch outside its window; this is skipped when the fragment
            // has no dialog.
            dialog.setCanceledOnTouchOutside(true);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        mIsAdd = false;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        mIsAdd = true;
    }

    public void showSelf(FragmentManager fragmentManager, String tag) {
        if (fragmentManager != null) {
            try {
                // A destroyed manager cannot run transactions, so showing is abandoned. If the
                // check itself throws, the code carries on to the add.
                if (fragmentManager.isDestroyed()) {
                    return;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            if (!mIsAdd) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.add(this, tag);
                // Commits even after the host has saved its state, so a late show does not throw.
                transaction.commitAllowingStateLoss();

                mIsAdd = true;
            }
        }
    }

}
