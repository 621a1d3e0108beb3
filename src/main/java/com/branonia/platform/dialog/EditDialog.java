/*
 * Dialog with a text field whose button broadcasts the typed text under "Action_Content" and
 * closes. With empty input it shows a toast and stays open. The field takes focus at once, and the
 * soft keyboard is requested half a second later.
 */
package com.branonia.platform.dialog;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.branonia.platform.R;

public class EditDialog extends LedDialog {
    private EditText editText;

    public static EditDialog getInstance() {
        EditDialog dialog = new EditDialog();
        dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogTheme);
        return dialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_edit;
    }

    @Override
    public void initView(View view) {
        editText = view.findViewById(R.id.dialog_edit_et);
        view.findViewById(R.id.dialog_edit_btn).setOnClickListener(v -> {
            String s = editText.getText().toString();
            // TextUtils.isEmpty treats null and zero-length text alike; text made only of spaces
            // passes and is sent.
            if (TextUtils.isEmpty(s)) {
                Toast.makeText(getContext(), "请输入字幕文字内容", Toast.LENGTH_SHORT).show();
                return;
            }

            Intent intent = new Intent("Action_Content");
            intent.putExtra("Data_Content", s);
            getContext().sendBroadcast(intent);
            dismiss();
        });
        editText.requestFocus();
        // Deferred by 500 ms, so the keyboard request runs after initView has returned and the
        // inflated view is in the dialog, not during inflation.
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 500);
    }
}
