/*
 * Leanback presenter that inflates the item_type layout, rescales it with ScreenScaler and shows
 * one line of text. The text comes from a TypeItem's content or from a String item.
 */
package com.branonia.platform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import com.branonia.platform.R;
import com.branonia.platform.entity.TypeItem;
import app.layout.scale.ScreenScaler;

public class ItemPresenter extends Presenter {

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        Context context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_type, parent, false);
        // Layout dimensions are rescaled by ScreenScaler before the holder is created.
        ScreenScaler.requireInstance().scaleView(view);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        if (viewHolder instanceof ItemHolder) {
            // Items that are neither TypeItem nor String set no text, so a recycled view keeps the
            // text from its previous binding.
            if (item instanceof TypeItem) {
                ((ItemHolder) viewHolder).tv.setText(((TypeItem) item).getContent());
            } else if (item instanceof String) {
                ((ItemHolder) viewHolder).tv.setText(item.toString());
            }
        }
    }

    /**
     * Nothing is cleared on unbind; the next bind overwrites the text.
     */
    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {

    }

    /**
     * Looks up the TextView once at creation, so binding does not search the view tree again.
     */
    private static class ItemHolder extends Presenter.ViewHolder {

        TextView tv;

        public ItemHolder(View view) {
            super(view);
            tv = view.findViewById(R.id.item_type_text);
        }
    }

}
