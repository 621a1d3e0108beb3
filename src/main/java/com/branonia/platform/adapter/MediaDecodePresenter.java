/*
 * Leanback presenter that inflates the item_decode layout, rescales it with ScreenScaler and shows
 * a DecodeData entry. The entry's type and result go into two text views.
 */
package com.branonia.platform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import com.branonia.platform.R;
import com.branonia.platform.entity.DecodeData;
import app.layout.scale.ScreenScaler;

public class MediaDecodePresenter extends Presenter {


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        Context context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_decode, parent, false);
        ScreenScaler.requireInstance().scaleView(view);
        return new MediaDecodeHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        // Both checks must pass; any other holder or item type binds nothing. In that case a
        // recycled view keeps its previous texts. The type label gets a full-width colon appended.
        if (viewHolder instanceof MediaDecodeHolder && item instanceof DecodeData) {
            ((MediaDecodeHolder) viewHolder).typeName.setText(((DecodeData) item).getType() + "：");
            ((MediaDecodeHolder) viewHolder).supportedType.setText(((DecodeData) item).getResult());
        }
    }

    /**
     * Nothing is cleared on unbind; the next bind overwrites both texts.
     */
    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {

    }

    /**
     * Holds the type label and result text views, found once when the holder is created.
     */
    protected static class MediaDecodeHolder extends ViewHolder {

        TextView typeName;
        TextView supportedType;

        public MediaDecodeHolder(View view) {
            super(view);
            typeName = view.findViewById(R.id.item_decode_type);
            supportedType = view.findViewById(R.id.item_decode_file);
        }
    }
}
