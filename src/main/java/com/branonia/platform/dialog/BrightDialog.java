/*
 * Two-button dialog that broadcasts "Action_Bright" with a boolean, true for the open button and
 * false for the close button, then closes. Initial focus goes to the button matching the
 * "Key_Bright" value saved in "INSTALL_CONFIG", and falls to close when nothing is saved.
 */
package com.branonia.platform.dialog;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.branonia.platform.R;
import com.branonia.platform.util.PrefsHelper;

public class BrightDialog extends LedDialog implements View.OnClickListener {

    public static BrightDialog getInstance(){
        BrightDialog dialog = new BrightDialog();
        dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogTheme);
        return dialog;
    }

    @Override
    protected int getLayoutId() {
        return  R.layout.dialog_bright;
    }

    @Override
    public void initView(View view) {
        view.findViewById(R.id.dialog_bright_open).setOnClickListener(this);
        view.findViewById(R.id.dialog_bright_close).setOnClickListener(this);

        if(new PrefsHelper(view.getContext(), "INSTALL_CONFIG").getBoolean("Key_Bright", false)){
            view.findViewById(R.id.dialog_bright_open).requestFocus();
        }else{
            view.findViewById(R.id.dialog_bright_close).requestFocus();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Built for every click but sent only when the id matches one of the two buttons; any
        // other id leaves the dialog open.
        Intent intent = new Intent("Action_Bright");


        if (id==R.id.dialog_bright_open){
            intent.putExtra("Data_Bright", true);
            v.getContext().sendBroadcast(intent);
            dismiss();
        }

        if (id==R.id.dialog_bright_close){
            intent.putExtra("Data_Bright", false);
            v.getContext().sendBroadcast(intent);
            dismiss();
        }


    }
}
