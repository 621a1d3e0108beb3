/*
 * A leanback Presenter for image items: it inflates a single image view and scales it with
 * ScreenScaler. When a row is bound, it hands the item's toString() to Glide as the source to load
 * into that image.
 */
package com.branonia.platform.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.leanback.widget.Presenter;

import com.branonia.platform.R;
import com.bumptech.glide.Glide;
import app.layout.scale.ScreenScaler;

public class ImageDialogPresenter extends Presenter {

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image, parent, false);
        ScreenScaler.requireInstance().scaleView(view);
        return new ImageHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        if (viewHolder instanceof ImageHolder) {
            // Any object whose toString gives a loadable path or address works as an item, and a
            // String is used as it stands.
            Glide.with(((ImageHolder) viewHolder).img.getContext())
                    .load(item.toString())
                    .into(((ImageHolder) viewHolder).img);
        }
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {

    }

    /**
     * Caches the image view so that each bind reuses the lookup made at creation.
     */
    protected static class ImageHolder extends ViewHolder {

        private ImageView img;

        public ImageHolder(View view) {
            super(view);
            img = view.findViewById(R.id.item_dialog_image);
        }
    }

}
