package com.branonia.platform.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.branonia.platform.R;
import com.branonia.platform.base.BaseActivity;

/**
 * Shows the privacy policy; Back returns to the consent row.
 */
public class PrivacyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        ((TextView) findViewById(R.id.text_content)).setText(getTextId());
    }

    protected int getTextId() {
        return R.string.privacy_policy;
    }
}
