/*
 * Shows a CameraX preview in a TextureView, saves each shot as a JPEG in the app's private
 * "images" folder and hands the saved path or paths back to the calling screen through setResult.
 * Intent extras read in initViews choose single or multiple mode, a capture limit and whether
 * results go back as a list or as one string. Each saved photo either goes to a retake screen
 * (request code 200, answered in onMAMActivityResult) or straight to getImageDataPath, which
 * enforces the limit, adds the path to image_list and either stays open or finishes. startCamera
 * needs the permissions granted first, and it unbinds and rebinds the camera each time it runs, as
 * on a lens flip.
 */
package com.telvavan.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Rational;
import android.util.Size;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.camera.core.CameraX;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureConfig;
import androidx.camera.core.Preview;
import androidx.camera.core.PreviewConfig;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.database.DatabaseHelper;
import com.telvavan.inspectionchecklists.adapter.InspectionImageAdapter;

import com.microsoft.intune.mam.client.support.v7.app.MAMAppCompatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

public class MCameraActivity extends MAMAppCompatActivity implements View.OnClickListener, InspectionImageAdapter.ReportSubCatAdapterListener {
    // This is an arbitrary number we are using to keep tab of the permission
    // request. Where an app has multiple context for requesting permission,
    // this can help differentiate the different contexts
    private int REQUEST_CODE_PERMISSIONS = 101;

    // Permissions that must be granted before the camera is started
    private String[] REQUIRED_PERMISSIONS = {};


    TextureView textureView;
    ImageButton imgCapture;
    /**
     * Last saved file; the finishing branches of getImageDataPath read its path, so a capture must
     * have completed first.
     */
    private File imgFile;
    ImageView view_image,flash,Camera_flip, camera_back, cancel_icon;
    /**
     * Rebuilt by every startCamera call, and null until the first one; CapturePicture always uses
     * the latest instance.
     */
    ImageCapture imgCap;
    /**
     * Read by startCamera for both the preview and the capture use case, so the two always share a
     * lens.
     */
    boolean isFrontCamera = false;
    private Context mContext;



    private DatabaseHelper helper;

    RecyclerView recycler_view;
    InspectionImageAdapter inspectionImageAdapter;
    /**
     * Used as a result code (not a request code) by the Retake button in Showdialog.
     */
    public static final int CAMERA_IMAGE_REQUEST_CODE = 205;

    LinearLayout lay_cameraButtons;
    String path;
    TextView btn_next,txt_img_title;
    ImageView iv_Done, iv_Cancel;
    /**
     * Empty or non-empty decides the result shape: non-empty returns the image_list ArrayList
     * under "path", empty returns a single path string.
     */
    String navigation = "";
    String Multipleimages_Id = "";
    int imagecount = 0;
    /**
     * Size of the list returned by the last Next in multiple mode, persisted under
     * "multiple_image_temp_count" so it survives between launches of this screen.
     */
    int tempcount = 0;
    boolean Multipleimages = false;
    boolean endcamera = false;
    boolean startcamera = false;

    LinearLayout image_layout,next_layout;


    /**
     * Paths captured in this session, in capture order; the adapter holds this same list, and
     * onSubCategorySelected removes from it.
     */
    ArrayList<String> image_list = new ArrayList<>();
    /**
     * Capture limit shown as the counter's denominator; it stays 0 when no limit branch in
     * initViews runs.
     */
    int duplicate_count = 0;
    /**
     * Prefix of the counter text; with no limit branch it stays empty, so the counter reads, for
     * example, "1/0".
     */
    String strimage_title = "";

    /**
     * initViews must run first because it both reads the extras and finds the views that the
     * permission path and startCamera use.
     */
    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        super.onMAMCreate(savedInstanceState);

        setContentView(R.layout.activity_mcamera);
        // Initialize views
        initViews();
        // getImageDataPath hides this button in its finishing branches, and onSubCategorySelected
        // shows it again.
        imgCapture.setVisibility(View.VISIBLE);

        // Request camera permissions
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33, READ_MEDIA_IMAGES takes the place of WRITE_EXTERNAL_STORAGE in the set
            // that must be granted.
            REQUIRED_PERMISSIONS = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES};
        } else {
            REQUIRED_PERMISSIONS = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }

        // startCamera reads the size of textureView, so it runs once the view is laid out.
        if (allPermissionsGranted()) {
            textureView.post(this::startCamera);
        } else {
            // The answer arrives in onRequestPermissionsResult, which either starts the camera or
            // closes the screen.
            ActivityCompat.requestPermissions(
                    this, REQUIRED_PERMISSIONS, REQUEST_CODE_PERMISSIONS);
        }

    }

    @Override
    public void onMAMActivityResult(int requestCode, int resultCode, Intent data) {
        super.onMAMActivityResult(requestCode, resultCode, data);
        if (data != null && requestCode == 200) {
            String status = data.getStringExtra("status");
            if (status.equalsIgnoreCase("use_photo")) {
                getImageDataPath();
            } else {
                startCamera();
            }
        }
    }

    private void initViews() {
        // This context serves DatabaseHelper, the Glide loads, the toasts in getImageDataPath and
        // the retake intent.
        mContext = CameraX.getContext();
        helper = new DatabaseHelper(mContext);
        if (getIntent().hasExtra("multiple_image_status")) {
            Multipleimages = getIntent().getExtras().getBoolean("multiple_image_status", false);
        }
        if (getIntent().hasExtra("start_camera")) {
            startcamera = getIntent().getExtras().getBoolean("start_camera", false);
        }
        if (getIntent().hasExtra("end_camera")) {
            endcamera = getIntent().getExtras().getBoolean("end_camera", false);
        }
        if (getIntent().hasExtra("navigation")) {
            if (getIntent().getStringExtra("navigation") != null)
                navigation = getIntent().getStringExtra("navigation");
        }
        if (getIntent().hasExtra("multiple_image_count")) {
            imagecount = getIntent().getExtras().getInt("multiple_image_count");
        }
        // Defaults to 0 when nothing has been stored yet.
        tempcount=ApplicationSettings.read("multiple_image_temp_count",0);
        recycler_view = findViewById(R.id.recycler_view);
        txt_img_title = findViewById(R.id.txt_img_title);
        btn_next = findViewById(R.id.btn_next);
        textureView = findViewById(R.id.view_finder);
        view_image = findViewById(R.id.view_image);
        imgCapture = findViewById(R.id.imgCapture);
        flash = findViewById(R.id.flash);
        Camera_flip = findViewById(R.id.Camera_flip);
        image_layout = findViewById(R.id.image_layout);
        cancel_icon = findViewById(R.id.cancel_icon);
        camera_back = findViewById(R.id.camera_back);
        next_layout = findViewById(R.id.next_layout);

        // Limit by flags, e.g. imagecount 5: start+end with navigation "Start" (any case) gives 4;
        // start+end otherwise with tempcount 2 gives 3; start only, or end only, gives 5; neither
        // flag leaves duplicate_count 0 and no title.
        if (Multipleimages) {
            recycler_view.setVisibility(View.VISIBLE);
            if (imagecount>0) {
                if (startcamera){
                    if (endcamera) {
                        if (navigation.equalsIgnoreCase("Start")) {
                            duplicate_count = imagecount - 1;
                            txt_img_title.setText("Maximum number of images " + imagecount + "\n" + "Allowed to capture " + duplicate_count + " images ");
                            strimage_title = "Maximum number of images " + imagecount + "\n" + "Allowed to capture " + duplicate_count + " images ";
                        } else {
                            duplicate_count = imagecount-tempcount;
                            txt_img_title.setText("Maximum number of images " + imagecount + "\n" + "Allowed to capture " + duplicate_count + " images ");
                            strimage_title = "Maximum number of images " + imagecount + "\n" + "Allowed to capture " + duplicate_count + " images ";
                        }
                    } else {
                        duplicate_count = imagecount;
                        txt_img_title.setText("Maximum number of images " + imagecount + "\n" + "Allowed to capture " + duplicate_count + " images ");
                        strimage_title = "Maximum number of images " + imagecount + "\n" + "Allowed to capture " + duplicate_count + " images ";
                    }
                }
                else{
                    if(endcamera){
                        duplicate_count=imagecount;
                        txt_img_title.setText("Maximum number of images " + imagecount + "\n" + "Allowed to capture " + duplicate_count + " images ");
                        strimage_title = "Maximum number of images " + imagecount + "\n" + "Allowed to capture " + duplicate_count + " images ";
                    }
                }

            } else {
                // A count of 0 or less means one image, and getImageDataPath rejects a second
                // capture while the list holds one.
                txt_img_title.setText("Allowed to capture single image");
            }

        } else {
            // Single mode never shows the thumbnail strip or the Next bar.
            recycler_view.setVisibility(View.GONE);
            next_layout.setVisibility(View.GONE);
        }
        camera_back.setOnClickListener(this);
        btn_next.setOnClickListener(this);
        imgCapture.setOnClickListener(this);
        Camera_flip.setOnClickListener(this);
        // Closes the full-size view opened by onClickPictureposiposition and returns to the live
        // preview.
        cancel_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                image_layout.setVisibility(View.GONE);
                textureView.setVisibility(View.VISIBLE);

            }
        });
    }

    /**
     * unbindAll runs first so that rebinding on a flip or retake does not leave the earlier use
     * cases bound. Aspect and target resolution both equal the view's current pixel size, e.g. a
     * 1080x1920 view asks for ratio 1080/1920 and size 1080x1920.
     */
    private void startCamera() {
        // Create configuration object for the viewfinder use case
        // Build the image capture use case and attach button click listener
        // Every time the viewfinder is updated, recompute layout

        CameraX.unbindAll();
        Rational aspect = new Rational(textureView.getWidth(), textureView.getHeight());
        Size screen = new Size(textureView.getWidth(), textureView.getHeight());

        PreviewConfig.Builder previewOptions =
                new PreviewConfig.Builder();
        previewOptions.setTargetAspectRatio(aspect);
        previewOptions.setTargetResolution(screen);
        previewOptions.setLensFacing(isFrontCamera ? CameraX.LensFacing.FRONT : CameraX.LensFacing.BACK);
        PreviewConfig previewConfig = previewOptions.build();

        final Preview preview = new Preview(previewConfig);
        preview.setOnPreviewOutputUpdateListener(
                new Preview.OnPreviewOutputUpdateListener() {
                    @Override
                    public void onUpdated(Preview.PreviewOutput output) {
                        // The TextureView is detached and added back at index 0 before it gets the
                        // new SurfaceTexture; index 0 draws it first, behind its sibling controls.
                        ViewGroup parent = (ViewGroup) textureView.getParent();
                        parent.removeView(textureView);
                        parent.addView(textureView, 0);
                        textureView.setSurfaceTexture(output.getSurfaceTexture());
                        updateTransform();
                    }
                });

        // Create configuration object for the image capture use case
        ImageCaptureConfig.Builder imageCaptureOptions =
                new ImageCaptureConfig.Builder();
        imageCaptureOptions.setCaptureMode(ImageCapture.CaptureMode.MIN_LATENCY);
        // We don't set a resolution for image capture; instead, we
        // select a capture mode which will infer the appropriate
        // resolution based on aspect ration and requested mode

        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        imageCaptureOptions.setTargetRotation(rotation);
        imageCaptureOptions.setLensFacing(isFrontCamera ? CameraX.LensFacing.FRONT : CameraX.LensFacing.BACK);
        ImageCaptureConfig imageCaptureConfig = imageCaptureOptions.build();
        imgCap = new ImageCapture(imageCaptureConfig);
        // Bind use cases to lifecycle
        CameraX.bindToLifecycle(this, preview, imgCap);

        // A new listener is set each time the camera restarts, so the flash always acts on the
        // current preview.
        flash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The icon is switched together with the torch so it always shows the new state.
                if (preview.isTorchOn()) {
                    preview.enableTorch(false);
                    flash.setImageResource(R.drawable.ic_baseline_flash_off_24);
                } else {
                    preview.enableTorch(true);
                    flash.setImageResource(R.drawable.ic_baseline_flash_on_24);
                }

            }
        });
    }

    @Override
    public void onClick(View view) {
        // The cancel icon is not routed here; it has its own listener in initViews.
        switch (view.getId()) {

            case R.id.Camera_flip: {
                isFrontCamera = !isFrontCamera;
                // Rebinding is what applies the new lens, since both use cases read isFrontCamera
                // only when they are built.
                startCamera(); // Call startCamera to apply changes
                break;
            }
            case R.id.btn_next: {
                // In multiple mode with navigation, the list is returned and its size is stored as
                // tempcount, and an empty list only shows a toast. Without navigation, the single
                // path is returned if set; otherwise the screen closes with no result data.
                if (Multipleimages) {
                    if (navigation != null && !TextUtils.isEmpty(navigation)) {
                        if (image_list.size() > 0) {
                            tempcount=image_list.size();
                            ApplicationSettings.write("multiple_image_temp_count",tempcount);
                            Intent screen = new Intent();
                            screen.putExtra("path", image_list);
                            setResult(Activity.RESULT_OK, screen);
                            finish();
                            return;
                        } else {
                            Toast.makeText(this, "no images found", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else {
                        if (!TextUtils.isEmpty(path)) {

                            Intent screen = new Intent();
                            screen.putExtra("path", path);
                            setResult(Activity.RESULT_OK, screen);
                            finish();
                            return;
                        }
                        finish();
                        return;
                    }
                } else {
                    // Single mode follows the same split, except that tempcount is not stored and
                    // an empty path does not close the screen.
                    if (navigation != null && !TextUtils.isEmpty(navigation)) {
                        if (image_list.size() > 0) {

                            Intent screen = new Intent();
                            screen.putExtra("path", image_list);
                            setResult(Activity.RESULT_OK, screen);
                            finish();
                            return;
                        } else {
                            Toast.makeText(this, "no images found", Toast.LENGTH_SHORT).show();
                            return;
                        }

                    } else {
                        if (!TextUtils.isEmpty(path)) {

                            Intent screen = new Intent();
                            screen.putExtra("path", path);
                            setResult(Activity.RESULT_OK, screen);
                            finish();
                            return;
                        }
                    }

                }
                // Reached only in single mode without navigation when no path has been saved.
                Toast.makeText(this, "no images found", Toast.LENGTH_SHORT).show();
                break;
            }
            case R.id.camera_back:
            {
                // In multiple mode with navigation, the navigation value goes back with RESULT_OK;
                // every other case just closes.
                if (!Multipleimages) {
                    finish();
                } else {
                    if (navigation != null && !TextUtils.isEmpty(navigation)) {

                        Intent screen = new Intent();
                        screen.putExtra("navigation", navigation);
                        setResult(Activity.RESULT_OK, screen);
                        finish();


                    } else {
                        finish();
                    }
                }
                break;
            }

            case R.id.imgCapture: {
                CapturePicture();
                break;
            }
            default:
                break;
        }
    }

    private void CapturePicture() {
        // mkdirs' return value is ignored, and a folder that already exists is fine; each file is
        // named by the current time in milliseconds.
        File photoDir = new File(getFilesDir(), "images");
        photoDir.mkdirs();
        final File file = new File(photoDir, System.currentTimeMillis() + ".jpg");

        imgCap.takePicture(
                file,
                new ImageCapture.OnImageSavedListener() {
                    @Override
                    public void onImageSaved(File file) {
                        // Both fields are set before either branch because the retake result
                        // handler and getImageDataPath read them.
                        path = file.getPath();
                        imgFile = file;
                        // The retake setting defaults to false; when on, the photo goes to the
                        // retake screen first and the decision returns through
                        // onMAMActivityResult.
                        if (ApplicationSettings.read(Utils.ALLOW_IMAGE_RETAKE, false)) {
                            Intent intent = new Intent(mContext, MCameraRetakeViewActivity.class);
                            intent.putExtra("path", path);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            startActivityForResult(intent, 200);
                        } else {
                            getImageDataPath();
                        }
                    }

                    @Override
                    public void onError(ImageCapture.UseCaseError useCaseError, String message, Throwable cause) {
                        String msg = "Pic capture failed : " + message;
                        Toast.makeText(getBaseContext(), msg, Toast.LENGTH_LONG).show();
                        if (cause != null) {
                            cause.printStackTrace();
                        }
                    }
                }, new ImageCapture.Metadata());
    }

    private void getImageDataPath() {
        // The limit checks mirror the branches in initViews, e.g. imagecount 5 with start+end and
        // "Start": a capture is refused once the list already holds 4.
        if (Multipleimages) {
            if (imagecount > 0) {
                if (startcamera) {
                    if (endcamera) {
                        if (navigation.equalsIgnoreCase("Start")) {
                            if ((imagecount - 1) == image_list.size()) {
                                Toast.makeText(mContext, "Exceeded the maximum count", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        } else {
                            if ((imagecount - tempcount) == image_list.size()) {
                                Toast.makeText(mContext, "Exceeded the maximum count", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                    } else {

                        if (imagecount == image_list.size()) {
                            Toast.makeText(mContext, "Exceeded the maximum count", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }
                else {
                    if(endcamera){
                        if (imagecount == image_list.size()) {
                            Toast.makeText(mContext, "Exceeded the maximum count", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }
            } else {
                if (1 == image_list.size()) {
                    Toast.makeText(mContext, "Exceeded the maximum count", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }
        // Adds the newest saved path and shows it in view_image, falling back to the error icon if
        // it fails to load.
        image_list.add(path);
        ((RequestBuilder) Glide.with(mContext).load(path).
                error(R.drawable.ic_baseline_error_outline_24)).into(view_image);
        if (image_list != null && image_list.size() > 0) {
            // A new adapter is built on every capture but always wraps the same image_list
            // instance, so removals made elsewhere show up here.
            inspectionImageAdapter = new InspectionImageAdapter(mContext, image_list, this);
            // Horizontal orientation, not reversed
            LinearLayoutManager inboxLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            recycler_view.setLayoutManager(inboxLayoutManager);
            // Scrolls to the end so the newest thumbnail is in view.
            recycler_view.scrollToPosition(image_list.size());
            CommonHelper.setDefaultItemAnimator(recycler_view);
            recycler_view.setAdapter(inspectionImageAdapter);
            // The counter appends "captured/limit" to the title, e.g. "...3/4".
            txt_img_title.setText(strimage_title + image_list.size() + "/" + duplicate_count);
        }
        if (Multipleimages) {
            // Only multiple mode with navigation stays open for more shots and shows Next; every
            // other case returns at once.
            if (navigation != null && !TextUtils.isEmpty(navigation)) {
                imgCapture.setVisibility(View.VISIBLE);
                textureView.setVisibility(View.VISIBLE);
                image_layout.setVisibility(View.GONE);
                view_image.setVisibility(View.GONE);
                next_layout.setVisibility(View.VISIBLE);
                return;
            } else {
                // Same value onImageSaved already stored, read again from imgFile.
                path = imgFile.getPath();
                imgCapture.setVisibility(View.GONE);
                textureView.setVisibility(View.VISIBLE);
                image_layout.setVisibility(View.GONE);
                view_image.setVisibility(View.GONE);
                next_layout.setVisibility(View.GONE);
                Intent screen = new Intent();
                screen.putExtra("path", path);
                setResult(Activity.RESULT_OK, screen);
                finish();
            }
        } else {
            if (navigation != null && !TextUtils.isEmpty(navigation)) {
                path = imgFile.getPath();
                imgCapture.setVisibility(View.GONE);
                textureView.setVisibility(View.VISIBLE);
                image_layout.setVisibility(View.GONE);
                view_image.setVisibility(View.GONE);
                next_layout.setVisibility(View.GONE);
                Intent screen = new Intent();
                // Even in single mode, a caller that sent navigation gets the list form, here
                // holding one path.
                screen.putExtra("path", image_list);
                setResult(Activity.RESULT_OK, screen);
                finish();

            } else {
                path = imgFile.getPath();
                imgCapture.setVisibility(View.GONE);
                textureView.setVisibility(View.VISIBLE);
                image_layout.setVisibility(View.GONE);
                view_image.setVisibility(View.GONE);
                next_layout.setVisibility(View.GONE);
                Intent screen = new Intent();
                screen.putExtra("path", path);
                setResult(Activity.RESULT_OK, screen);
                finish();
            }
        }


    }

    @Override
    public void onClickPictureposiposition(int pos) {
        textureView.setVisibility(View.GONE);
        image_layout.setVisibility(View.VISIBLE);
        view_image.setVisibility(View.VISIBLE);
        ((RequestBuilder) Glide.with(mContext).load(image_list.get(pos)).
                fitCenter()).into(view_image);
    }

    /**
     * True only when every required permission is granted.
     */
    private boolean allPermissionsGranted() {

        for (String permission : REQUIRED_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * textureView.getRotation() is the view's own rotation in degrees, truncated to int and
     * matched against the Surface.ROTATION_* constants; a value with no match returns early and
     * leaves the earlier transform in place.
     */
    private void updateTransform() {
        Matrix matrix = new Matrix();

        // Compute the center of the view finder
        float centerX = textureView.getMeasuredWidth() / 2f;
        float centerY = textureView.getMeasuredHeight() / 2f;

        // Correct preview output to account for the view's rotation
        int rotationDegrees;
        switch ((int) textureView.getRotation()) {
            case Surface.ROTATION_0:
                rotationDegrees = 0;
                break;
            case Surface.ROTATION_90:
                rotationDegrees = 90;
                break;
            case Surface.ROTATION_180:
                rotationDegrees = 180;
                break;
            case Surface.ROTATION_270:
                rotationDegrees = 270;
                break;
            default:
                return;
        }

        // Rotating about the centre keeps the preview centred in the view.
        matrix.postRotate((float) rotationDegrees, centerX, centerY);

        // Finally, apply transformations to our TextureView
        textureView.setTransform(matrix);
    }

    /**
     * Builds a non-cancelable dialog with Retake and Exit buttons on the custom alert layout. The
     * window attributes are copied, set to wrap content and applied after the first show().
     */
    public void Showdialog() {
        try {
            final Dialog alertDialog = new Dialog(this);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setContentView(R.layout.alert_dialog);
            Objects.requireNonNull(alertDialog.getWindow()).getDecorView().setBackgroundColor(getResources().getColor(android.R.color.transparent));
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(alertDialog.getWindow().getAttributes());
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            alertDialog.show();
            alertDialog.getWindow().setAttributes(layoutParams);
            Button btnAOK;
            TextView txtATitle = alertDialog.findViewById(R.id.textViewATitle);
            txtATitle.setVisibility(View.GONE);
            TextView txtAMessage = alertDialog.findViewById(R.id.textViewAMessage);

            txtAMessage.setText("You must take a picture");
            btnAOK = alertDialog.findViewById(R.id.buttonAOK);
            Button button_cancel = alertDialog.findViewById(R.id.button_cancel);
            LinearLayout.LayoutParams okButtonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            okButtonParams.setMargins(0, 0, 20, 0);
            btnAOK.setLayoutParams(okButtonParams);
            LinearLayout.LayoutParams cancelButtonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            cancelButtonParams.setMargins(20, 0, 0, 0);
            // Both buttons receive okButtonParams.
            button_cancel.setLayoutParams(okButtonParams);
            button_cancel.setText("Exit");
            btnAOK.setText("Retake");
            View view = alertDialog.findViewById(R.id.view);
            button_cancel.setVisibility(View.VISIBLE);
            btnAOK.setVisibility(View.VISIBLE);
            view.setVisibility(View.GONE);
            btnAOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sets result code 205 without data and keeps the activity open; the preview
                    // and capture button come back only if the button had been hidden.
                    setResult(CAMERA_IMAGE_REQUEST_CODE);
                    alertDialog.dismiss();
                    if (imgCapture.getVisibility() == View.GONE) {
                        textureView.setVisibility(View.VISIBLE);
                        view_image.setVisibility(View.GONE);
                        imgCapture.setVisibility(View.VISIBLE);
                    }
                }
            });
            button_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Exit closes the activity along with the dialog.
                    finish();
                    alertDialog.dismiss();

                }
            });
            // Back presses and outside touches cannot close the dialog, so only its two buttons
            // do.
            alertDialog.setCancelable(false);

            alertDialog.show();

        } catch (Exception e) {

        } catch (OutOfMemoryError e) {
            System.gc();
        }
    }

    @Override
    public void onBackPressed() {
        // Multiple mode with navigation returns that value, as camera_back does; every path ends
        // in finish() instead of the default back handling.
        if (Multipleimages) {
            if (navigation != null && !TextUtils.isEmpty(navigation)) {

                Intent screen = new Intent();
                screen.putExtra("navigation", navigation);
                setResult(Activity.RESULT_OK, screen);


            }
        }
        finish();


    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Other request codes are ignored. Every permission is checked again instead of reading
        // grantResults, and if any is missing the screen closes.
        if (requestCode == REQUEST_CODE_PERMISSIONS) {
            if (allPermissionsGranted()) {
                startCamera();
            } else {
                Toast.makeText(this,
                        "Permissions not granted by the user.",
                        Toast.LENGTH_SHORT)
                        .show();

                finish();
            }
        }

    }

    @Override
    public void onSubCategorySelected(int pos) {
        // The count is taken before the removal, so it equals the size after it, e.g. 3 images
        // shows 2 over the limit.
        int count = image_list.size() - 1;
        txt_img_title.setText(strimage_title + count + "/" + duplicate_count);
        image_list.remove(pos);
        // Setting the adapter again and notifying it redraws the strip from the shortened list;
        // the capture button comes back because there is room again.
        recycler_view.setAdapter(inspectionImageAdapter);
        inspectionImageAdapter.notifyDataSetChanged();
        imgCapture.setVisibility(View.VISIBLE);
    }
}
