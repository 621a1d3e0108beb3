package com.branonia.platform.activity;

import com.branonia.platform.R;

/**
 * Same home screen as MainActivity with the store layout.
 */
public class MainAppStoreActivity extends MainActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main_store;
    }
}
