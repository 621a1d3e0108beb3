package com.branonia.platform.activity;

import com.branonia.platform.R;

/**
 * Shows the user agreement; Back returns to the consent row.
 */
public class RulesActivity extends PrivacyActivity {

    @Override
    protected int getTextId() {
        return R.string.user_agreement;
    }
}
