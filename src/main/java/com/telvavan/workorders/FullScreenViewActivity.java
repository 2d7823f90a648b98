/*
 * Creates a screen that does nothing but set the activity_full_screen_view layout inside
 * BaseActivity's onMAMCreate hook.
 */
package com.telvavan.workorders;

import android.os.Bundle;

import com.telvavan.R;
import com.telvavan.settings.BaseActivity;

public class FullScreenViewActivity extends BaseActivity {

    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        super.onMAMCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_view);
    }
}
