package com.telvavan.inspectionchecklists_version_two;

import android.content.Intent;
import android.os.Bundle;

import com.telvavan.R;
import com.telvavan.settings.BaseActivity;

/**
 * Shows a layout and at once finishes with RESULT_OK and an empty intent. The caller only uses
 * this to learn that it returned.
 */
public class RefreshActivity extends BaseActivity {

    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        super.onMAMCreate(savedInstanceState);
        setContentView(R.layout.fragment_inspection_checklist_details);

        // Create an empty intent result
        Intent result = new Intent();

        // Asks for no transition animation, so this pass-through screen does not visibly flash.
        result.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

        // Pass the intent result back to our caller
        setResult(RESULT_OK, result);

        // Finish activity
        RefreshActivity.this.finish();
    }
}
