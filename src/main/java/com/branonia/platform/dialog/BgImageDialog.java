/*
 * Dialog showing a single-row horizontal grid of image entries to choose a background from.
 * Entries come from a JSON array stored under "Key_Data_Images" in the "INSTALL_CONFIG"
 * preferences, and a built-in entry is used when that yields nothing. The entry saved under
 * "Key_background" is preselected. Clicking an entry broadcasts "Action_Image" with its string and
 * closes the dialog.
 */
package com.branonia.platform.dialog;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.Presenter;

import com.branonia.platform.R;
import com.branonia.platform.adapter.ImageDialogPresenter;
import com.branonia.platform.adapter.ItemAdapterListener;
import com.branonia.platform.adapter.interfaces.OnItemKeyListener;
import com.branonia.platform.adapter.interfaces.OnItemViewClickedListener;
import com.branonia.platform.util.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class BgImageDialog extends LedDialog {

    /**
     * The single fallback entry, used when the stored list is missing, fails to parse or is empty.
     */
    private static final String defaultBgUrl = "https://img2.baidu.com/it/u=2582824866,1105654956&fm=253&fmt=auto&app=138&f=JPEG?w=800&h=500";
    private HorizontalGridView hg;

    public static LedDialog getInstance() {
        BgImageDialog self = new BgImageDialog();
        self.setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogTheme);
        return self;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_bgimage;
    }

    @Override
    public void initView(View view) {
        hg = getView(view, R.id.dialog_image_hg);
        hg.setNumRows(1);
        hg.setItemSpacing(20);
        hg.setGravity(Gravity.CENTER);

        ArrayObjectAdapter adapter = new ArrayObjectAdapter(new ImageDialogPresenter());
        // Example: a stored list ["a","b","c"] with saved background "c" selects index 2. A saved
        // value not in the list gives indexOf -1, and an empty saved value leaves the index at 0.
        List<String> datas = getDatas(view.getContext());
        int index = 0;
        String string = new PrefsHelper(view.getContext(), "INSTALL_CONFIG").getString("Key_background", "");
        if(!TextUtils.isEmpty(string)){
            try {
                index = datas.indexOf(string);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        adapter.addAll(0, datas);
        ItemBridgeAdapter bridgeAdapter = new ItemBridgeAdapter(adapter);
        // The key and click callbacks are registered on this listener object, which is then
        // attached to the bridge adapter.
        ItemAdapterListener typeListener = new ItemAdapterListener();
        typeListener.setItemKeyListener(new OnItemKeyListener() {
            @Override
            public boolean onKeyEvent(View itemContainer, int groupPosition, KeyEvent event, int keyCode, Presenter.ViewHolder itemViewHolder, Object itemData) {
                // Returning false leaves every key event unhandled here.
                return false;
            }
        });
        typeListener.setOnItemViewClickedListener(new OnItemViewClickedListener() {
            @Override
            public void onItemClicked(View itemContainer, int groupPosition, Presenter.ViewHolder itemViewHolder, Object itemData) {
                Intent intent = new Intent();
                intent.setAction("Action_Image");
                // Receivers get the clicked entry's toString(), which for this list of strings is
                // the entry itself.
                intent.putExtra("Data_Image", itemData.toString());
                itemContainer.getContext().sendBroadcast(intent);
                dismiss();
            }
        });
        bridgeAdapter.setAdapterListener(typeListener);
        hg.setAdapter(bridgeAdapter);
        hg.setSelectedPosition(index);
    }

    private List<String> getDatas(Context context) {
        List<String> datas = new ArrayList<>();
        try {
            String imgStr = new PrefsHelper(context, "INSTALL_CONFIG").getString("Key_Data_Images", "");
            // A parse failure is logged and leaves the list as it was. Only when the list ends up
            // empty is the default entry added.
            JSONArray array = new JSONArray(imgStr);
            for (int i = 0; i < array.length(); i++) {
                datas.add(array.getString(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (datas.isEmpty()) {
            datas.add(defaultBgUrl);
        }
        return datas;
    }
}
