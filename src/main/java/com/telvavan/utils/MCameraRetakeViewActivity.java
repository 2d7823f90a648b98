package com.telvavan.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.telvavan.R;
import com.telvavan.settings.BaseActivity;

/**
 * Shows the picture just taken with "Use Photo" and "Retake"; the choice goes back to
 * MCameraActivity as the "status" extra ("use_photo" or "retake").
 */
public class MCameraRetakeViewActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        super.onMAMCreate(savedInstanceState);
        setContentView(R.layout.activity_image_retake);

        ImageView imgRetakeView = findViewById(R.id.img_retake_view);
        Glide.with(this).load(getIntent().getStringExtra("path")).into(imgRetakeView);

        Button btnUsePhoto = findViewById(R.id.btn_use_photo);
        btnUsePhoto.setOnClickListener(this);
        Button btnRetake = findViewById(R.id.btn_retake);
        btnRetake.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        if (view.getId() == R.id.btn_use_photo) {
            intent.putExtra("status", "use_photo");
        } else {
            intent.putExtra("status", "retake");
        }
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("status", "retake");
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
