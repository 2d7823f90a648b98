/*
 * Base for the scan screens. A subclass calls setUpScanner after setContentView, which wires the
 * back and flash icons, asks for the camera permission if it is missing and adds a
 * ZXingScannerView to content_frame. The camera then runs from onMAMResume to onMAMPause, and it
 * also starts when the permission is granted later. Each decoded code reaches the subclass's
 * handleResult. The two flash icons act as one toggle, with only one of them visible at a time.
 */
package com.telvavan.qrcodeutil;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.telvavan.R;
import com.telvavan.settings.BaseActivity;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * What the scan screens share: the scanner preview in content_frame, running while the screen is
 * in front, the flash switch and the back arrow. Each code read goes to handleResult.
 */
public abstract class ScannerActivity extends BaseActivity implements ZXingScannerView.ResultHandler, View.OnClickListener {

    /**
     * Request code of the camera permission request, matched again in onRequestPermissionsResult.
     */
    static final Integer CAMERA = 0x1;
    ZXingScannerView mScannerView;
    ImageView imgFlashOn, imgFlashOff;

    /** After setContentView: the back arrow, the flash switch, the camera permission, the preview. */
    void setUpScanner() {
        ImageView back = findViewById(R.id.img_back);
        back.setOnClickListener(this);
        imgFlashOn = findViewById(R.id.img_flashon);
        imgFlashOn.setOnClickListener(this);
        imgFlashOff = findViewById(R.id.img_flashoff);
        imgFlashOff.setOnClickListener(this);

        // The permission prompt is asynchronous, so the view is still built below; if the grant
        // comes later, onRequestPermissionsResult starts the camera.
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
        // The handler is set again on every resume, and mScannerView must already exist, so
        // setUpScanner has to run in onMAMCreate before this.
        mScannerView.setResultHandler(this);
        mScannerView.startCamera();
        mScannerView.setBorderColor(Color.parseColor("#FFFFFF"));
        mScannerView.setLaserColor(Color.parseColor("#FFFFFF"));
    }

    @Override
    public void onMAMPause() {
        super.onMAMPause();
        // Releases the camera whenever the screen leaves the front; onMAMResume opens it again.
        mScannerView.stopCamera();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array, which a cancelled request can give, counts as a denial, and
        // the camera stays off.
        if (requestCode == CAMERA && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            mScannerView.setResultHandler(this);
            mScannerView.startCamera();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Tapping the visible off icon turns the flash on and swaps which icon shows; tapping the
        // on icon does the reverse.
        if (id == R.id.img_flashoff) {
            imgFlashOn.setVisibility(View.VISIBLE);
            imgFlashOff.setVisibility(View.GONE);
            mScannerView.setFlash(true);
        } else if (id == R.id.img_flashon) {
            imgFlashOn.setVisibility(View.GONE);
            imgFlashOff.setVisibility(View.VISIBLE);
            mScannerView.setFlash(false);
        } else if (id == R.id.img_back) {
            onBackPressed();
        }
    }
}
