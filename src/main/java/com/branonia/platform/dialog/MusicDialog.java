/*
 * Shows a one-row horizontal picker of music titles read from saved settings and broadcasts the
 * chosen title. initView builds the list with getDatas, preselects the title stored under
 * "Key_Music", and wires a click listener that sends an "Action_Music" broadcast carrying the
 * title as "Data_Music" and then closes the dialog. getDatas parses a JSON array of MusicData
 * entries stored under "Key_Data_Musicx" and always puts a fixed entry at position 0, so the
 * saved-title lookup and the adapter use the same positions.
 */
package com.branonia.platform.dialog;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.Presenter;

import com.branonia.platform.R;
import com.branonia.platform.adapter.ItemAdapterListener;
import com.branonia.platform.adapter.ItemPresenter;
import com.branonia.platform.adapter.interfaces.OnItemKeyListener;
import com.branonia.platform.adapter.interfaces.OnItemViewClickedListener;
import com.branonia.platform.entity.MusicData;
import com.branonia.platform.util.PrefsHelper;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class MusicDialog extends LedDialog {

    private HorizontalGridView hg;

    /**
     * Factory that applies the dialog theme before the dialog is shown; create instances through
     * it so the style is always set.
     */
    public static MusicDialog getInstance() {
        MusicDialog alertLedDialog = new MusicDialog();
        alertLedDialog.setStyle(STYLE_NORMAL, R.style.DialogTheme);
        return alertLedDialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_music;
    }

    @Override
    public void initView(View view) {
        hg = (HorizontalGridView) view.findViewById(R.id.dialog_music_hg);
        hg.setNumRows(1);
        hg.setItemSpacing(60);
        hg.setGravity(Gravity.CENTER);
        ArrayObjectAdapter arrayObjectAdapter = new ArrayObjectAdapter(new ItemPresenter());
        // Position 0 holds the fixed entry and the titles follow in stored order, so an index
        // found in this list is also the grid position passed to setSelectedPosition below.
        List<String> list = getDatas(view.getContext());
        String musicName = new PrefsHelper(view.getContext(), "INSTALL_CONFIG").getString("Key_Music", "");
        int index = 0;
        if(!TextUtils.isEmpty(musicName)){
            try {
                // A saved title that is no longer in the list selects the first entry.
                index = Math.max(list.indexOf(musicName), 0);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        arrayObjectAdapter.addAll(0, list);
        ItemBridgeAdapter itemBridgeAdapter = new ItemBridgeAdapter(arrayObjectAdapter);
        ItemAdapterListener itemAdapterListener = new ItemAdapterListener();
        // Returning false leaves every key event unconsumed, so the grid keeps its default focus
        // movement.
        itemAdapterListener.setItemKeyListener(new OnItemKeyListener() {
            @Override
            public boolean onKeyEvent(View view, int position, KeyEvent event, int keyCode, Presenter.ViewHolder viewHolder, Object o) {
                return false;
            }
        });
        itemAdapterListener.setOnItemViewClickedListener(new OnItemViewClickedListener() {
            @Override
            public void onItemClicked(View view, int position, Presenter.ViewHolder viewHolder, Object o) {
                Intent intent = new Intent("Action_Music");
                // o is the item at the clicked position, which is a title string, so toString
                // passes the title itself; the fixed entry at position 0 is broadcast the same
                // way.
                intent.putExtra("Data_Music", o.toString());
                view.getContext().sendBroadcast(intent);
                dismiss();
            }
        });
        itemBridgeAdapter.setAdapterListener(itemAdapterListener);
        hg.setAdapter(itemBridgeAdapter);
        // Selection is applied only after the adapter is attached, so the list positions already
        // exist in the grid.
        hg.setSelectedPosition(index);
    }

    /**
     * Builds the title list. A parse failure on one entry skips only that entry, and a failure
     * reading the array as a whole, such as stored text that is not a JSON array, leaves only the
     * fixed entry. For example, an array of three entries whose second entry fails to parse yields
     * the fixed entry plus two titles.
     */
    private List<String> getDatas(Context context){
        List<String> list = new ArrayList<>();
        try {
            String data = new PrefsHelper(context, "INSTALL_CONFIG").getString("Key_Data_Musicx", "");
            JSONArray jsonArray = new JSONArray(data);
            Gson gson = null;
            for(int i = 0; i < jsonArray.length(); i++){
                // Gson is created lazily on the first element, so an empty array never builds one.
                if(gson == null){
                    gson = new Gson();
                }
                try {
                    MusicData imgData = gson.fromJson(jsonArray.getString(i), MusicData.class);
                    list.add(imgData.getTitle());
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Inserted after parsing at index 0, which shifts every title one place to the right.
        list.add(0, "关闭");
        return list;
    }


}
