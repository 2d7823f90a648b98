/*
 * Shows the asset validation layout and nothing more; no views are bound and no data is loaded.
 */
package com.telvavan.asset;

import android.os.Bundle;

import com.telvavan.R;
import com.telvavan.settings.BaseActivity;

public class AssetValidationActivity extends BaseActivity {


    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        super.onMAMCreate(savedInstanceState);
        setContentView(R.layout.activity_asset_validation);
    }
}
