/*
 * Shows the name and address of the current company, both read from stored settings with an empty
 * string when none is stored. The text is set only once, at creation, so a site switch shows here
 * only after the screen is opened again.
 */
package com.telvavan;

import android.os.Bundle;
import android.widget.TextView;

import com.telvavan.settings.BaseActivity;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.Utils;

/**
 * "Contact Us" from the settings screen: where the current site is.
 */
public class MapsActivity extends BaseActivity {

    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        super.onMAMCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        TextView txtCompanyName = findViewById(R.id.txt_map_company_name);
        TextView txtCompanyAddress = findViewById(R.id.txt_map_company_address);
        txtCompanyName.setText(ApplicationSettings.read(Utils.CURRENTCOMPANYNAME, ""));
        txtCompanyAddress.setText(ApplicationSettings.read(Utils.CURRENTCOMPANYADDRESS, ""));
    }
}
