/*
 * A scan screen that finishes with RESULT_OK and the code as soon as one is read or typed. The
 * typed path stops the preview first and ignores empty or all-space input. Its own input button is
 * handled here, and every other click goes to ScannerActivity.
 */
package com.telvavan.qrcodeutil;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.zxing.Result;
import com.telvavan.R;

/**
 * The visitor pass scan screen. It hands the scanned pass code back as "barcode"; a code typed in
 * (the visit request number) goes back the same way with "isEntered" true.
 */
public class VMSBarcodeActivity extends ScannerActivity {

    EditText edtPassCode;
    Button btnPassCode;

    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        super.onMAMCreate(savedInstanceState);
        setContentView(R.layout.activity_vms_barcode);

        setUpScanner();
        edtPassCode = findViewById(R.id.et_qr_input);
        btnPassCode = findViewById(R.id.btn_qr_input);
        btnPassCode.setOnClickListener(this);
    }

    @Override
    public void handleResult(Result result) {
        // Whitespace around the decoded text is trimmed before the text is returned.
        returnCode(result.getText().trim(), false);
    }

    private void returnCode(String strCode, boolean isEntered) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("barcode", strCode);
        returnIntent.putExtra("isEntered", isEntered);
        // The result is set before finish so that the calling screen receives it.
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_qr_input) {
            String strCode = edtPassCode.getText().toString().trim();
            // After trimming, blank input does nothing and the screen stays open.
            if (!strCode.equalsIgnoreCase("")) {
                mScannerView.stopCameraPreview();
                returnCode(strCode, true);
            }
        } else {
            super.onClick(view);
        }
    }
}
