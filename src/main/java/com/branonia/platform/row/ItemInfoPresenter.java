package com.branonia.platform.row;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import com.branonia.platform.R;
import com.branonia.platform.entity.ItemInfoBean;
import com.bumptech.glide.Glide;

import app.layout.scale.ScreenScaler;

/**
 * A recommended app: its icon and name, and a hint line for its download.
 */
public class ItemInfoPresenter extends Presenter {
    private final Context context;

    public ItemInfoPresenter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wifi_app, parent, false);
        ScreenScaler.requireInstance().scaleView(view);
        return new ItemInfoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        if (viewHolder instanceof ItemInfoViewHolder && item instanceof ItemInfoBean) {
            ItemInfoViewHolder holder = (ItemInfoViewHolder) viewHolder;
            holder.name.setText(((ItemInfoBean) item).getName());
            Glide.with(context).load(((ItemInfoBean) item).getIcon()).into(holder.icon);
        }
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
    }

    public static class ItemInfoViewHolder extends ViewHolder {
        final ImageView icon;
        final TextView name;
        final TextView hint;

        public ItemInfoViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.download_icon);
            name = view.findViewById(R.id.download_name);
            hint = view.findViewById(R.id.tv_progress);
        }

        public void setFocusState(boolean focused) {
            name.setTextColor(name.getResources().getColor(focused ? R.color.btn_text_color_selected : R.color.white));
        }

        public void setHint(String text) {
            hint.setText(text);
            hint.setVisibility(View.VISIBLE);
        }
    }
}
