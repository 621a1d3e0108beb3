/*
 * Offers three playback speed buttons and broadcasts the chosen value. initView gives initial
 * focus to the button that matches the stored "Key_Speed" value. onClick maps the pressed button
 * to 2, 4 or 8, sends that value as "Data_Speed" in an "Action_Speed" broadcast, and closes the
 * dialog.
 */
package com.branonia.platform.dialog;

import android.content.Intent;
import android.view.View;

import com.branonia.platform.R;
import com.branonia.platform.util.PrefsHelper;

public class SpeedDialog extends LedDialog implements View.OnClickListener {

    public static SpeedDialog getInstance() {
        SpeedDialog alertLedDialog = new SpeedDialog();
        alertLedDialog.setStyle(STYLE_NORMAL, R.style.DialogTheme);
        return alertLedDialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_speed;
    }

    @Override
    public void initView(View view) {
        view.findViewById(R.id.dialog_speed_fast).setOnClickListener(this);
        view.findViewById(R.id.dialog_speed_normal).setOnClickListener(this);
        view.findViewById(R.id.dialog_speed_slow).setOnClickListener(this);
        // Defaults to 4 when nothing is stored; any value other than 2 or 8, for example 5, falls
        // through to the normal button.
        int speed = new PrefsHelper(view.getContext(), "INSTALL_CONFIG").getInt("Key_Speed", 4);
        if(speed == 2){
            view.findViewById(R.id.dialog_speed_slow).requestFocus();
        } else if(speed == 8){
            view.findViewById(R.id.dialog_speed_fast).requestFocus();
        } else {
            view.findViewById(R.id.dialog_speed_normal).requestFocus();
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.dialog_speed_slow:
                intent = new Intent("Action_Speed");
                intent.putExtra("Data_Speed", 2);
                break;
            case R.id.dialog_speed_normal:
                intent = new Intent("Action_Speed");
                intent.putExtra("Data_Speed", 4);
                break;
            case R.id.dialog_speed_fast:
                intent = new Intent("Action_Speed");
                intent.putExtra("Data_Speed", 8);
                break;
        }
        // Views other than the three buttons leave intent null, so nothing is sent and the dialog
        // stays open.
        if (intent != null) {
            v.getContext().sendBroadcast(intent);
            dismiss();
        }
    }
}
