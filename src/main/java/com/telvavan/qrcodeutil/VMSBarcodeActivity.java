package com.telvavan.qrcodeutil;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.zxing.Result;
import com.telvavan.R;
import com.telvavan.settings.BaseActivity;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * The visitor pass scan screen. It hands the scanned pass code back as "barcode"; a code typed in
 * (the visit request number) goes back the same way with "isEntered" true.
 */
public class VMSBarcodeActivity extends BaseActivity implements ZXingScannerView.ResultHandler, View.OnClickListener {

    static final Integer CAMERA = 0x1;
    private ZXingScannerView mScannerView;
    ImageView imgFlashOn, imgFlashOff;
    EditText edtPassCode;
    Button btnPassCode;

    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        super.onMAMCreate(savedInstanceState);
        setContentView(R.layout.activity_vms_barcode);

        ImageView back = findViewById(R.id.img_back);
        back.setOnClickListener(this);
        imgFlashOn = findViewById(R.id.img_flashon);
        imgFlashOn.setOnClickListener(this);
        imgFlashOff = findViewById(R.id.img_flashoff);
        imgFlashOff.setOnClickListener(this);
        edtPassCode = findViewById(R.id.et_qr_input);
        btnPassCode = findViewById(R.id.btn_qr_input);
        btnPassCode.setOnClickListener(this);

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA);
        }

        ViewGroup contentFrame = findViewById(R.id.content_frame);
        mScannerView = new ZXingScannerView(this);
        contentFrame.addView(mScannerView);
    }

    @Override
    public void onMAMResume() {
        super.onMAMResume();
        mScannerView.setResultHandler(this);
        mScannerView.startCamera();
        mScannerView.setBorderColor(Color.parseColor("#FFFFFF"));
        mScannerView.setLaserColor(Color.parseColor("#FFFFFF"));
    }

    @Override
    public void onMAMPause() {
        super.onMAMPause();
        mScannerView.stopCamera();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CAMERA && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            mScannerView.setResultHandler(this);
            mScannerView.startCamera();
        }
    }

    @Override
    public void handleResult(Result result) {
        returnCode(result.getText().trim(), false);
    }

    private void returnCode(String strCode, boolean isEntered) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("barcode", strCode);
        returnIntent.putExtra("isEntered", isEntered);
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.img_flashoff) {
            imgFlashOn.setVisibility(View.VISIBLE);
            imgFlashOff.setVisibility(View.GONE);
            mScannerView.setFlash(true);
        } else if (id == R.id.img_flashon) {
            imgFlashOn.setVisibility(View.GONE);
            imgFlashOff.setVisibility(View.VISIBLE);
            mScannerView.setFlash(false);
        } else if (id == R.id.btn_qr_input) {
            String strCode = edtPassCode.getText().toString().trim();
            if (!strCode.equalsIgnoreCase("")) {
                mScannerView.stopCameraPreview();
                returnCode(strCode, true);
            }
        } else if (id == R.id.img_back) {
            onBackPressed();
        }
    }
}
