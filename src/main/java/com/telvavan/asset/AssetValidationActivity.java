package com.telvavan.asset;

import android.os.Bundle;

import com.telvavan.R;

import h.m_2;

public class AssetValidationActivity extends m_2 {


    /**
     * Only inflates the layout.
     */
    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        super.onMAMCreate(savedInstanceState);
        setContentView(R.layout.activity_asset_validation);
    }
}
