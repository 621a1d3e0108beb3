/*
 * Picker dialog with seven buttons, each broadcasting "Action_Color" with a fixed int under
 * "Data_Color" and then closing. On open, the value saved as "Key_Color" in "INSTALL_CONFIG" is
 * compared with the same ints the buttons send, so focus lands on the button that sends the saved
 * value.
 */
package com.branonia.platform.dialog;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.branonia.platform.R;
import com.branonia.platform.util.PrefsHelper;

public class FontcolorDialog extends LedDialog implements View.OnClickListener {

    public static LedDialog getInstance() {
        FontcolorDialog self = new FontcolorDialog();
        self.setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogTheme);
        return self;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_fontcolor;
    }

    @Override
    public void initView(View view) {
        view.findViewById(R.id.dialog_fontcolor_red).setOnClickListener(this);
        view.findViewById(R.id.dialog_fontcolor_o).setOnClickListener(this);
        view.findViewById(R.id.dialog_fontcolor_y).setOnClickListener(this);
        view.findViewById(R.id.dialog_fontcolor_g).setOnClickListener(this);
        view.findViewById(R.id.dialog_fontcolor_q).setOnClickListener(this);
        view.findViewById(R.id.dialog_fontcolor_b).setOnClickListener(this);
        view.findViewById(R.id.dialog_fontcolor_z).setOnClickListener(this);

        // Reads 0 when nothing is saved. The red button's value is never tested; it is the else
        // branch, so it also catches 0 and any int that matches no other button.
        int color = new PrefsHelper(view.getContext(), "INSTALL_CONFIG").getInt("Key_Color", 0);
        if(color==0xff9932cc){
            view.findViewById(R.id.dialog_fontcolor_z).requestFocus();
        }else if(color==0xff0000ff){
            view.findViewById(R.id.dialog_fontcolor_b).requestFocus();
        }else if(color==0xff75fbfd){
            view.findViewById(R.id.dialog_fontcolor_q).requestFocus();
        }else if(color==0xff00ff00){
            view.findViewById(R.id.dialog_fontcolor_g).requestFocus();
        }else if(color==0xffffff00){
            view.findViewById(R.id.dialog_fontcolor_y).requestFocus();
        }else if(color==0xffff8c00){
            view.findViewById(R.id.dialog_fontcolor_o).requestFocus();
        }else {
            view.findViewById(R.id.dialog_fontcolor_red).requestFocus();
        }
    }

    @Override
    public void onClick(View v) {
        // Stays null for any id outside the seven cases; then nothing is sent and the dialog stays
        // open.
        Intent intent=null;
        // The cases differ only in the int they send. Keep these values in step with the
        // comparisons in initView, or a saved value will not move focus back to its button.
        switch (v.getId()){
            case R.id.dialog_fontcolor_b:
                intent = new Intent();
                intent.setAction("Action_Color");
                intent.putExtra("Data_Color", 0xff0000ff);
                break;

            case R.id.dialog_fontcolor_g:
                intent = new Intent();
                intent.setAction("Action_Color");
                intent.putExtra("Data_Color", 0xff00ff00);
                break;

            case R.id.dialog_fontcolor_o:
                intent = new Intent();
                intent.setAction("Action_Color");
                intent.putExtra("Data_Color", 0xffff8c00);
                break;
            case R.id.dialog_fontcolor_q:
                intent = new Intent();
                intent.setAction("Action_Color");
                intent.putExtra("Data_Color", 0xff75fbfd);
                break;
            case R.id.dialog_fontcolor_red:
                intent = new Intent();
                intent.setAction("Action_Color");
                intent.putExtra("Data_Color", 0xffff0000);
                break;
            case R.id.dialog_fontcolor_y:
                intent = new Intent();
                intent.setAction("Action_Color");
                intent.putExtra("Data_Color", 0xffffff00);
                break;
            case R.id.dialog_fontcolor_z:
                intent = new Intent();
                intent.setAction("Action_Color");
                intent.putExtra("Data_Color", 0xff9932cc);
                break;
        }
        if(intent!=null){
            v.getContext().sendBroadcast(intent);
            dismiss();
        }
    }
}
