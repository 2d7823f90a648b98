/*
 * Shows the uploads stored for one work order or checklist, and adds new photos, videos, audio and
 * documents from the camera, the gallery or the document picker. At start, onMAMCreate reads the
 * record id and checklist flag from the launching intent and loadIntoRecyclerView fills the list
 * from the local database. Each button or attachment-sheet choice checks a runtime permission,
 * then either starts a picker or camera activity or waits for onRequestPermissionsResult to start
 * it. onMAMActivityResult turns the returned file into an UploadModel held in the shared field
 * model. That model is either posted to the attachment endpoint by callImageUploadService or
 * described in getImageDescription; in both cases it is stored through DatabaseHelper and the list
 * reloads.
 */
package com.telvavan.workorders;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.database.DatabaseHelper;
import com.telvavan.helpdesktickets.bottomsheetfragments.AttachmentDialogFragment;
import com.telvavan.login.LoginAlertDialog;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.settings.BaseActivity;
import com.telvavan.utils.AppController;
import com.telvavan.utils.CaptureCurrentLocation;
import com.telvavan.utils.FilePathUtil;
import com.telvavan.utils.GetRealPathUtil;
import com.telvavan.utils.MCameraActivity;
import com.telvavan.utils.SharedHelpers;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;
import com.telvavan.workorders.adapter.RecyclerItemTouchHelper;
import com.telvavan.workorders.adapter.RecyclerviewAdapter;
import com.telvavan.workorders.models.FileBean;
import com.telvavan.workorders.models.UploadModel;
import com.microsoft.intune.mam.client.app.MAMAlertDialogBuilder;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import query.RequestParams;

public class PhotosUploadsActivity_v2 extends BaseActivity implements View.OnClickListener, AttachmentDialogFragment.ItemClickListener, RecyclerItemTouchHelper.RecyclerItemTouchHelperListener {

    /**
     * Rows read from the database for the current record; rebuilt on every loadIntoRecyclerView
     * call and then mapped one-to-one into mFilesList.
     */
    ArrayList<UploadModel> arrayList;
    /**
     * Request codes in the 10x range go to onRequestPermissionsResult and pick which picker to
     * reopen once access is granted.
     */
    public static final int CAMERA_PERMISSION_CODE = 101;
    public static final int IMAGE_PERMISSION_CODE = 102;
    public static final int AUDIO_PERMISSION_CODE = 103;
    public static final int VIDEO_PERMISSION_CODE = 104;
    public static final int DOCUMENT_PERMISSION_CODE = 105;
    /**
     * Request codes in the 20x range go to onMAMActivityResult and tell it which kind of file came
     * back and how to label it.
     */
    public static final int IMAGE_REQUEST_CODE = 201;
    public static final int AUDIO_REQUEST_CODE = 202;
    public static final int VIDEO_REQUEST_CODE = 203;
    public static final int DOCUMENT_REQUEST_CODE = 204;
    public static final int CAMERA_IMAGE_REQUEST_CODE = 205;
    public static final int CAMERA_VIDEO_REQUEST_CODE = 206;

    private Context mContext;
    private Activity mActivity;
    /**
     * Full-screen option dialog built by showDialogForSelectOption; its click listeners reach it
     * through the static getDialog.
     */
    private Dialog dialog;
    /**
     * Loading dialog shown while an upload request is in flight; both Volley listeners dismiss it
     * through getProgressDialog.
     */
    private Dialog mDialog;

    /**
     * File and content URI for the last in-app camera capture; the URI comes from FileProvider so
     * it can be shared with other apps.
     */
    private File mCapturedFile;
    private Uri mCaputredFileUri;

    private RecyclerView mRecyclerView;
    private TextView mTvNoUploadsAvailable;
    private RecyclerviewAdapter mRecyclerAdapter;
    private LinearLayoutManager mLayoutManager;

    /**
     * Rows the adapter shows. Entries appended in onMAMActivityResult are replaced on the next
     * loadIntoRecyclerView, which builds a new list from the database.
     */
    private List<FileBean> mFilesList = new ArrayList<>();

    private LinearLayout mLytFloatMenu;
    private FloatingActionButton mFloatBtnAdd;
    private FloatingActionButton mFloatBtnCamera;
    private FloatingActionButton mFloatBtnImage;
    private FloatingActionButton mFloatBtnAudio;
    private FloatingActionButton mFloatBtnVideo;
    private FloatingActionButton mFloatBtnDocument;

    private boolean isFloatMenuOpen = false;
    CaptureCurrentLocation location;

    /**
     * Id of the record the uploads belong to, from the "UniqId" intent extra; it defaults to 0
     * when the extra is missing.
     */
    private int UniqId;
    /**
     * isOnline selects between posting straight to the server and asking for a description first;
     * isCheckList selects which id keys the database query.
     */
    private boolean isOnline, isCheckList;
    String strEndDate, strStartDate;
    /**
     * strImageType is "checklist" or "image" and goes into each UploadModel; strCheckListId is
     * forced to "" when the screen is not a checklist.
     */
    private String strCheckListId, strImageType;
    /**
     * Request code for the location request made at start, handled in the first case of
     * onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_CODE = 200;
    DatabaseHelper helper;
    /**
     * strMimeType is shared across result branches and read by callImageUploadService, so it holds
     * the value from the last branch that set it.
     */
    String strLatitude, strLongitude, strReason = "", strMimeType = "";
    /**
     * The upload in progress; set in onMAMActivityResult and read later by the description dialog
     * or the Volley success listener.
     */
    UploadModel model;


    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        super.onMAMCreate(savedInstanceState);
        setContentView(R.layout.activity_photos_uploads_v2);

        // mActivity must be set before requestPermission, which passes it to
        // ActivityCompat.requestPermissions.
        mContext = this;
        mActivity = PhotosUploadsActivity_v2.this;
        initUIElements();
        helper = new DatabaseHelper(mContext);
        // Runs after helper and the views exist; a GPS-off device gets an alert instead of a
        // permission request.
        requestPermission();
        location = new CaptureCurrentLocation(mContext);

        // Set here and not changed elsewhere in this class, so picked and captured photos take the
        // offline branch that opens the description dialog.
        isOnline = false;
        UniqId = getIntent().getIntExtra("UniqId", 0);
        isCheckList = getIntent().getBooleanExtra("isCheckList", false);
        strCheckListId = getIntent().getStringExtra("CheckListId");
        // A checklist screen keys uploads by the numeric CheckListId, so that extra must parse as
        // an int or loadIntoRecyclerView throws NumberFormatException.
        if (isCheckList) {
            strImageType = "checklist";
        } else {
            strImageType = "image";
            strCheckListId = "";
        }
        // Must come after the extras are read, because the query uses UniqId, isCheckList and
        // strCheckListId.
        loadIntoRecyclerView();
    }

    /**
     * Static helpers that take the activity instance; the anonymous listeners below call these to
     * reach private fields and methods of the outer activity.
     */
    public static Dialog getDialog(PhotosUploadsActivity_v2 activity) {
        return activity.dialog;
    }

    public static void refreshRecyclerView(PhotosUploadsActivity_v2 activity) {
        activity.loadIntoRecyclerView();
    }

    public static Context getActivityContext(PhotosUploadsActivity_v2 activity) {
        return activity.mContext;
    }

    public static void startImageCapture(PhotosUploadsActivity_v2 activity) {
        activity.openCameraToImage();
    }

    public static void startVideoCapture(PhotosUploadsActivity_v2 activity) {
        activity.openCameraToVideo();
    }

    public static void startGalleryPick(PhotosUploadsActivity_v2 activity) {
        activity.openImageGallery();
    }

    public static Dialog getProgressDialog(PhotosUploadsActivity_v2 activity) {
        return activity.mDialog;
    }

    /**
     * Binds the list, empty-state label and floating buttons, wires every button to this
     * activity's onClick, and attaches left-swipe handling to the list.
     */
    private void initUIElements() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mTvNoUploadsAvailable = (TextView) findViewById(R.id.tv_no_uploads);

        mFloatBtnAdd = (FloatingActionButton) findViewById(R.id.float_btn_attachment);
        mFloatBtnCamera = (FloatingActionButton) findViewById(R.id.float_btn_camera);
        mFloatBtnAudio = (FloatingActionButton) findViewById(R.id.float_btn_audio);
        mFloatBtnVideo = (FloatingActionButton) findViewById(R.id.float_btn_video);
        mFloatBtnImage = (FloatingActionButton) findViewById(R.id.float_btn_image);
        mFloatBtnDocument = (FloatingActionButton) findViewById(R.id.float_btn_documents);

        mLytFloatMenu = (LinearLayout) findViewById(R.id.lyt_float_menu);


        // list items can be swiped to the left
        RecyclerItemTouchHelper helper = new RecyclerItemTouchHelper(0, ItemTouchHelper.LEFT, this);
        // The touch helper sends swipe events back to onSwiped on this activity, the listener
        // passed as the third constructor argument.
        new ItemTouchHelper(helper).attachToRecyclerView(mRecyclerView);

        // The floating menu starts hidden; each menu-button case in onClick hides it again before
        // acting.
        mLytFloatMenu.setVisibility(View.GONE);
        mFloatBtnAdd.setOnClickListener(this);
        mFloatBtnCamera.setOnClickListener(this);
        mFloatBtnImage.setOnClickListener(this);
        mFloatBtnAudio.setOnClickListener(this);
        mFloatBtnVideo.setOnClickListener(this);
        mFloatBtnDocument.setOnClickListener(this);

        ImageView imgPhotosBack = (ImageView) findViewById(R.id.img_photos_back);
        imgPhotosBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


    }

    /**
     * Matches the request code to the action that was waiting for permission and runs it once
     * grants arrive, or shows an alert or toast when any needed grant is missing.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Results arrive in the order requested in requestPermission: index 0 is fine location
            // and index 1 is coarse location.
            case PERMISSION_REQUEST_CODE: {
                // fine and coarse location, requested on start
                if (grantResults.length > 0) {
                    // Both entries must be granted; if either is denied the permission alert is
                    // shown, and nothing runs when both are granted.
                    boolean locationAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean cameraAccepted = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    if (locationAccepted && cameraAccepted) {

                    } else {
                        SharedHelpers.alertDialog(mContext, R.string.str_order_image_permission_msg, mContext,
                                mContext.getResources().getString(R.string.str_order_location_permission_title),
                                1);
                    }
                }
            }
            break;
            // Each camera request in this class passes write storage, read storage and camera in
            // that order, so indices 0 to 2 line up with those three grants.
            case CAMERA_PERMISSION_CODE: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                        grantResults[1] == PackageManager.PERMISSION_GRANTED &&
                        grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                    showCameraOption();
                } else {
                    SharedHelpers.alertDialog(mContext, R.string.str_order_image_permission_msg, mContext,
                            mContext.getResources().getString(R.string.str_order_location_permission_title),
                            1);
                }
            }
            break;

            // Image grant goes straight to openImageGallery, skipping the permission check in
            // openGalleryImage that led here.
            case IMAGE_PERMISSION_CODE: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    openImageGallery();
                } else {
                    SharedHelpers.alertDialog(mContext, R.string.str_order_image_permission_msg, mContext,
                            mContext.getResources().getString(R.string.str_order_location_permission_title),
                            1);
                }
            }
            break;

            // Audio, video and document denials show a toast rather than the alert dialog used for
            // the location, camera and image cases.
            case AUDIO_PERMISSION_CODE: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    openAudio();
                } else {
                    CommonHelper.showToastFromResource(mContext, R.string.cannot_access_audio, mContext, Toast.LENGTH_LONG);
                }
            }
            break;

            case VIDEO_PERMISSION_CODE: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    openVideoGalley();
                } else {
                    CommonHelper.showToastFromResource(mContext, R.string.cannot_access_video, mContext, Toast.LENGTH_LONG);
                }
            }
            break;

            case DOCUMENT_PERMISSION_CODE: {
                // The document request asks for exactly one permission, so the result must hold
                // exactly one entry, and it must be granted.
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    openDocuments();
                } else {
                    CommonHelper.showToastFromResource(mContext, R.string.cannot_access_document, mContext, Toast.LENGTH_LONG);
                }
            }
            break;
        }
    }


    /**
     * Asks for location access only when the GPS provider is on; with GPS off it shows the
     * enable-GPS alert and requests nothing.
     */
    private void requestPermission() {
        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        boolean isGPSEnabled;
        isGPSEnabled = locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (isGPSEnabled) {
            int accessFineLocation = ContextCompat.checkSelfPermission(mContext,
                    Manifest.permission.ACCESS_FINE_LOCATION);
            // Below API 23 permissions are granted at install, so the runtime request is made only
            // on 23 and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                    accessFineLocation != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(mActivity, new String[]{
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION},
                        PERMISSION_REQUEST_CODE);
                return;
            }
        } else {
            // Passes this activity as the callback target so the alert can react to the user's
            // choice.
            LoginAlertDialog.showAlertDialog(mContext,
                    mContext.getResources().getString(R.string.enable_gps_message),
                    "GPS", this);

        }
    }

    /**
     * Fixed cache location used when a result is treated as a camera capture; returns null if
     * external cache storage is not available.
     */
    private Uri getCaptureImageOutputUri() {
        Uri outputFileUri = null;
        File getImage = mActivity.getExternalCacheDir();
        if (getImage != null) {
            // The same name "profile.png" is used each time, so a later capture would overwrite
            // the earlier file at this path.
            outputFileUri = Uri.fromFile(new File(getImage.getPath(), "profile.png"));
        }
        return outputFileUri;
    }

    /**
     * Returns true below API 23, or when context or the permission list is null, since no runtime
     * check applies; otherwise false as soon as one permission is not granted.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Reloads the list from the database and swaps in a new adapter, toggling between the list and
     * the "no uploads" label on an empty result.
     */
    private void loadIntoRecyclerView() {
        arrayList = new ArrayList<>();
        mFilesList = new ArrayList<>();
        // Checklist screens query by the parsed checklist id, other screens by UniqId; the boolean
        // tells the helper which key it is given.
        arrayList = isCheckList ? helper.getListUploads(Integer.parseInt(strCheckListId), isCheckList) :
                helper.getListUploads(UniqId, isCheckList);

        // Every row becomes a FileBean typed "Image", whatever kind of file it holds, with the
        // stored data filename as its fourth field.
        if (arrayList.size() > 0) {
            for (int j = 0; j < arrayList.size(); j++) {
                FileBean fileBean = new FileBean(
                        arrayList.get(j).getStrFilename(),
                        arrayList.get(j).getStrPath(),
                        "Image",
                        arrayList.get(j).getStrDataFilename(),
                        false, 0);
                mFilesList.add(fileBean);
            }


        }
        // Both branches below build a fresh adapter and layout manager over the new list, so the
        // adapter never keeps an older list.
        if (mFilesList != null && mFilesList.size() > 0) {

            mRecyclerView.setVisibility(View.VISIBLE);
            mTvNoUploadsAvailable.setVisibility(View.GONE);
            if (mRecyclerAdapter == null) {
                mRecyclerAdapter = new RecyclerviewAdapter(mContext, mFilesList);
                mLayoutManager = new LinearLayoutManager(mContext);
                mRecyclerView.setLayoutManager(mLayoutManager);
                mRecyclerView.setAdapter(mRecyclerAdapter);
            } else {
                mRecyclerAdapter = new RecyclerviewAdapter(mContext, mFilesList);
                mLayoutManager = new LinearLayoutManager(mContext);
                mRecyclerView.setLayoutManager(mLayoutManager);
                mRecyclerView.setAdapter(mRecyclerAdapter);
                mRecyclerAdapter.notifyDataSetChanged();
            }
        } else {
            mRecyclerView.setVisibility(View.GONE);
            mTvNoUploadsAvailable.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, final int direction, final int position) {

    }

    /**
     * Checks read storage itself on API 23 and above and either requests it under
     * IMAGE_PERMISSION_CODE or opens the gallery directly.
     */
    private void openGalleryImage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, IMAGE_PERMISSION_CODE);
        } else {
            openImageGallery();
        }
    }

    /**
     * Starts a content picker for audio; the result returns under AUDIO_REQUEST_CODE.
     */
    private void openAudio() {
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Intent.setType clears the data URI set by the constructor, so only the audio type
        // remains on the intent.
        intent.setType("audio/*");
        // Replacing the action makes this a GET_CONTENT request for audio, not a pick from the
        // images collection.
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, AUDIO_REQUEST_CODE);
    }

    /**
     * Opens the image gallery if any app can handle the pick; the result returns under
     * IMAGE_REQUEST_CODE.
     */
    private void openImageGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Resolution is checked while the intent still carries the images URI, before setType
        // clears it.
        if (intent.resolveActivity(getPackageManager()) != null) {
            intent.setType("image/*");
            startActivityForResult(intent, IMAGE_REQUEST_CODE);
        } else {
            Toast.makeText(mActivity, "Permission denied.Please contact your admin.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Starts the in-app camera screen, which returns the saved file through a "path" extra handled
     * under CAMERA_IMAGE_REQUEST_CODE.
     */
    private void openCameraToImage() {
        Intent intent = new Intent(getBaseContext(), MCameraActivity.class);
        startActivityForResult(intent, CAMERA_IMAGE_REQUEST_CODE);
    }

    /**
     * Starts the system video recorder if the camera is enabled, otherwise shows a "camera
     * unavailable" alert.
     */
    private void openCameraToVideo() {
        Intent videoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The action given to the constructor is replaced, so the intent asks for video capture
        // only.
        videoIntent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
        if (Utils.checkiFCameraEnabled(PhotosUploadsActivity_v2.this, videoIntent))
            startActivityForResult(videoIntent, CAMERA_VIDEO_REQUEST_CODE);
        else
            Utils.showAlertDialog(PhotosUploadsActivity_v2.this, "Camera unavailable", "Camera is disabled, Please enable.", 1);
    }

    private void openVideoGalley() {
        Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        i.setType("video/*");
        startActivityForResult(i, VIDEO_REQUEST_CODE);
    }

    private void openDocuments() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        String[] mimeTypes = {"application/*"};

        intent.setType("application/*");

        // Passes the same single type as an extra list of accepted MIME types, which some pickers
        // read instead of the intent type.
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);

        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, DOCUMENT_REQUEST_CODE);
    }

    /**
     * Turns each returned file into a list entry and an UploadModel, then either uploads it or
     * asks for a description; every branch ignores results other than RESULT_OK.
     */
    @Override
    public void onMAMActivityResult(int requestCode, int resultCode, Intent result) {
        super.onMAMActivityResult(requestCode, resultCode, result);
        switch (requestCode) {
            // Photo from the gallery: uses the realPath of the picked URI, sets the image/png
            // type, and goes online or offline depending on isOnline.
            case IMAGE_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    Uri resultUri = getPickImageResultUri(result);
                    try {
                        // Decoding the bitmap throws IOException for an unreadable URI, which
                        // skips the rest of the branch; the decoded image itself is not kept.
                        MediaStore.Images.Media.getBitmap(mActivity.getContentResolver(), resultUri);
                        // The date format below uses hh and a single s, so 14:05:07 prints as
                        // 02:05:7 with no AM/PM marker.
                        String realPath = GetRealPathUtil.getRealPathFromUriCamera(mActivity.getContentResolver(), resultUri);
                        File file = new File(realPath);
                        FileBean fileBean = new FileBean(file.getName(), file.getPath(), "Image",
                                new SimpleDateFormat("dd-MM-yyyy hh:mm:s", Locale.US).format(new Date()), false, 0);
                        // This entry appears only until the next reload, which rebuilds the list
                        // from the database after the model is stored.
                        mFilesList.add(fileBean);
                        int UniqueId = UniqId;
                        String strUniqueCode = UUID.randomUUID().toString();
                        Utils.convertIntoBase64(file.getPath());
                        String strFileName = file.getName();
                        String strDataFileName = new SimpleDateFormat("dd-MM-yyyy hh:mm:s", Locale.US).format(new Date());
                        strMimeType = "image/png";
                        // Online, the model is flagged as sent and posted now; offline, it is
                        // flagged false and stored only after a description is entered.
                        if (isOnline) {
                            model = new UploadModel(strUniqueCode, UniqueId, strFileName, strDataFileName,
                                    "", file.getPath(), true, strImageType, strCheckListId);
                            callImageUploadService();
                        } else {

                            model = new UploadModel(strUniqueCode, UniqueId, strFileName, strDataFileName,
                                    "", file.getPath(), false, strImageType, strCheckListId);
                            // Status 1 hides the cancel button, so the dialog can be closed only
                            // by entering a description.
                            getImageDescription(mContext, 1);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                break;

            // Audio: if the URI maps to a real file path the list is reloaded at once; no
            // UploadModel is built and nothing is uploaded.
            case AUDIO_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    Uri resultUri = getPickImageResultUri(result);
                    try {
                        // A null path means the file cannot be reached as a local path, and the
                        // user gets the move-to-internal-storage toast.
                        String filePath = FilePathUtil.getPath(mActivity, resultUri);
                        if (filePath != null) {
                            File file = new File(filePath);

                            FileBean fileBean = new FileBean(file.getName(), file.getPath(), "Audio",
                                    new SimpleDateFormat("dd-MM-yyyy hh:mm:s", Locale.US).format(new Date()), false, 0);
                            mFilesList.add(fileBean);
                            // The reload replaces mFilesList with database rows, so the list shown
                            // reflects stored uploads only.
                            loadIntoRecyclerView();
                        } else {
                            Toast.makeText(mContext, mContext.getResources().getString(R.string.move_internal_storage),
                                    Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }

                break;

            // Video from the gallery: builds a model with the video/mp4 type and posts it straight
            // away, whatever isOnline holds.
            case VIDEO_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    Uri resultUri = getPickImageResultUri(result);
                    try {
                        String filePath = FilePathUtil.getPath(mActivity, resultUri);
                        if (filePath != null) {
                            File file = new File(filePath);

                            FileBean fileBean = new FileBean(file.getName(), file.getPath(), "Video",
                                    new SimpleDateFormat("dd-MM-yyyy hh:mm:s", Locale.US).format(new Date()), false, 0);
                            mFilesList.add(fileBean);
                            String strUniqueCode = UUID.randomUUID().toString();
                            int UniqueId = UniqId;
                            Utils.encodeFileToBase64Binary(new File(file.getPath()));
                            String strFileName = file.getName();
                            // The data filename is the file name here, not a timestamp as in the
                            // image branches.
                            String strDataFileName = file.getName();
                            strMimeType = "video/mp4";
                            model = new UploadModel(strUniqueCode, UniqueId, strFileName, strDataFileName,
                                    "", file.getPath(), false, strImageType, strCheckListId);
                            // The row is written to the database only in the upload's success
                            // listener; on a failed upload nothing is stored.
                            callImageUploadService();
                        } else {
                            Toast.makeText(mActivity, mContext.getResources().getString(R.string.move_internal_storage),
                                    Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                break;

            case DOCUMENT_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    Uri resultUri = getPickImageResultUri(result);
                    try {
                        String filePath = FilePathUtil.getPath(mActivity, resultUri);
                        if (filePath != null) {
                            File file = new File(filePath);

                            FileBean fileBean = new FileBean(file.getName(), file.getPath(), "Document",
                                    new SimpleDateFormat("dd-MM-yyyy hh:mm:s", Locale.US).format(new Date()), false, 0);
                            mFilesList.add(fileBean);

                            String strUniqueCode = UUID.randomUUID().toString();
                            int UniqueId = UniqId;
                            Utils.encodeFileToBase64Binary(new File(file.getPath()));
                            String strFileName = file.getName();
                            String strDataFileName = file.getName();
                            strMimeType = "application/*";
                            model = new UploadModel(strUniqueCode, UniqueId, strFileName, strDataFileName,
                                    "", file.getPath(), false, "image", "");
                            callImageUploadService();
                        } else {
                            Toast.makeText(mContext, mContext.getResources().getString(R.string.move_internal_storage),
                                    Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }

                break;

            // Photo from the in-app camera: the path comes from the "path" extra, not from the
            // result URI.
            case CAMERA_IMAGE_REQUEST_CODE:
                if (resultCode == RESULT_OK) {

                    try {
                        if (result != null && result.hasExtra("path")) {
                            // A missing extra or a null result falls through to the
                            // move-to-internal-storage toast.
                            mCapturedFile = new File(result.getStringExtra("path"));
                            // The authority string must match a FileProvider declared in the
                            // manifest, or getUriForFile throws IllegalArgumentException, which
                            // the catch below swallows.
                            mCaputredFileUri = FileProvider.getUriForFile(mContext, "com.hsensefm.live", mCapturedFile);
                            FileBean fileBean = new FileBean(mCapturedFile.getName(), mCapturedFile.getPath(), "Image",
                                    new SimpleDateFormat("dd-MM-yyyy hh:mm:s", Locale.US).format(new Date()), false, 0);
                            mFilesList.add(fileBean);
                            int UniqueId = UniqId;
                            String strUniqueCode = UUID.randomUUID().toString();
                            Utils.convertIntoBase64(mCapturedFile.getPath());
                            String strFileName = mCapturedFile.getName();
                            strMimeType = "image/png";
                            String strDataFileName = new SimpleDateFormat("dd-MM-yyyy hh:mm:s", Locale.US).format(new Date());
                            if (isOnline) {

                                model = new UploadModel(strUniqueCode, UniqueId, strFileName, strDataFileName,
                                        "", mCapturedFile.getPath(), true, strImageType, strCheckListId);
                                callImageUploadService();

                            } else {
                                model = new UploadModel(strUniqueCode, UniqueId, strFileName, strDataFileName,
                                        "", mCapturedFile.getPath(), false, strImageType, strCheckListId);

                                getImageDescription(mContext, 1);
                            }
                        } else {
                            Toast.makeText(mContext, mContext.getResources().getString(R.string.move_internal_storage),
                                    Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


                break;

            // Video from the system recorder: resolves the returned URI to a path and posts it;
            // strMimeType is not set here, so the type from the previous branch is used.
            case CAMERA_VIDEO_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    Uri resultUri = getPickImageResultUri(result);
                    try {
                        String realPath = GetRealPathUtil.getRealPathFromUriCamera(mActivity.getContentResolver(), resultUri);
                        File file = new File(realPath);
                        FileBean fileBean = new FileBean(file.getName(), file.getPath(), "Video",
                                new SimpleDateFormat("dd-MM-yyyy hh:mm:s", Locale.US).format(new Date()), false, 0);
                        mFilesList.add(fileBean);

                        String strUniqueCode = UUID.randomUUID().toString();
                        int UniqueId = UniqId;
                        Utils.encodeFileToBase64Binary(new File(file.getPath()));
                        String strFileName = file.getName();
                        String strDataFileName = file.getName();

                        // Like the document branch, this uses type "image" and an empty checklist
                        // id regardless of screen type.
                        model = new UploadModel(strUniqueCode, UniqueId, strFileName, strDataFileName,
                                "", file.getPath(), false, "image", "");
                        callImageUploadService();
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }

                break;
        }

    }

    /**
     * Decides whether a result came from a capture: with no intent, or an intent whose action is
     * image capture, it returns the fixed cache URI; otherwise it returns the intent's data URI.
     */
    public Uri getPickImageResultUri(Intent data) {
        boolean isCamera = true;
        if (data != null) {
            String action = data.getAction();
            // Picker results normally carry a null or different action, so they take the data-URI
            // path.
            isCamera = action != null && action.equals(MediaStore.ACTION_IMAGE_CAPTURE);
        }
        // On the capture path this can return null when the external cache is unavailable.
        return isCamera ? getCaptureImageOutputUri() : data.getData();
    }

    /**
     * Dispatches the floating buttons; the attachment button opens the bottom sheet, and each menu
     * button closes the menu, checks its permission and opens its picker.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The sheet reports the user's choice back through onItemClick on this activity.
            case R.id.float_btn_attachment:

                AttachmentDialogFragment attachmentDialog = new AttachmentDialogFragment(this);
                attachmentDialog.show(getSupportFragmentManager(), "ActionBottomDialog");

                break;

            // Camera needs all three permissions; if any is missing the three are requested
            // together and the result handler opens the camera options.
            case R.id.float_btn_camera:
                mLytFloatMenu.setVisibility(View.GONE);
                isFloatMenuOpen = false;
                String[] permissionsCamera = new String[]
                        {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA};
                // The API check repeats the one inside hasPermissions, which returns true below
                // 23.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hasPermissions(mContext, permissionsCamera)) {


                    ActivityCompat.requestPermissions(mActivity, permissionsCamera, CAMERA_PERMISSION_CODE);
                } else {
                    showCameraOption();
                }
                break;

            case R.id.float_btn_image:
                mLytFloatMenu.setVisibility(View.GONE);
                isFloatMenuOpen = false;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                        ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, IMAGE_PERMISSION_CODE);
                } else {
                    openImageGallery();
                }
                break;

            case R.id.float_btn_audio:
                mLytFloatMenu.setVisibility(View.GONE);
                isFloatMenuOpen = false;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                        ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, AUDIO_PERMISSION_CODE);
                } else {
                    openAudio();
                }
                break;

            case R.id.float_btn_video:
                mLytFloatMenu.setVisibility(View.GONE);
                isFloatMenuOpen = false;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                        ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, VIDEO_PERMISSION_CODE);
                } else {
                    openVideoGalley();
                }
                break;

            case R.id.float_btn_documents:
                mLytFloatMenu.setVisibility(View.GONE);
                isFloatMenuOpen = false;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                        ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, DOCUMENT_PERMISSION_CODE);
                } else {
                    openDocuments();
                }
                break;
        }
    }


    /**
     * Lists the capture choices in a dialog; each choice is matched against its label text, so the
     * labels in items and the checks below must agree.
     */
    private void showCameraOption() {
        final CharSequence[] items = {"Take Photo", "Cancel"};

        AlertDialog.Builder builder = new MAMAlertDialogBuilder(mContext);
        builder.setTitle(getString(R.string.app_name));
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Take Photo")) {
                    startImageCapture(PhotosUploadsActivity_v2.this);

                } else if (items[item].equals("Take Video")) {
                    startVideoCapture(PhotosUploadsActivity_v2.this);

                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Asks whether to open location settings; "Yes" starts the settings screen and "No" cancels
     * the dialog.
     */
    public void showSettingsAlert() {
        android.app.AlertDialog.Builder alertDialog;
        alertDialog = new MAMAlertDialogBuilder(mContext);
        alertDialog.setTitle(R.string.gps_not_enabled);
        alertDialog.setMessage(R.string.gps_message);
        alertDialog.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(
                                Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        // Starts settings under request code 101; onMAMActivityResult has no case
                        // for 101, so the return from settings is not handled there.
                        startActivityForResult(intent, CAMERA_PERMISSION_CODE);
                    }
                });
        alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.show();
    }


    /**
     * Shows a non-cancelable dialog that collects a description for the pending model; on OK the
     * text replaces the model's filename, the row is saved and the list reloads.
     */
    public void getImageDescription(Context context, int status) {
        try {
            final Dialog alert = new Dialog(context);
            alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alert.setContentView(R.layout.alert_photo_dialog_v2);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(alert.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            alert.setCancelable(false);
            alert.show();
            alert.getWindow().setAttributes(lp);
            TextView textViewATitle = (TextView) alert.findViewById(R.id.textViewATitle);
            textViewATitle.setText(context.getResources().getString(R.string.str_image_description_title));
            final EditText aMessage = (EditText) alert.findViewById(R.id.edt_reason);
            aMessage.setMaxLines(3);
            final Button buttonAOK = (Button) alert.findViewById(R.id.buttonAOK);
            final Button alert_cancel = (Button) alert.findViewById(R.id.button_cancel);
            View dialogView = (View) alert.findViewById(R.id.dialog_view);
            dialogView.setVisibility(View.GONE);
            // Status 1, as passed for captured or picked photos, hides cancel so a description
            // must be given before the dialog closes.
            if (status == 1) {
                alert_cancel.setVisibility(View.GONE);
            } else {
                alert_cancel.setVisibility(View.VISIBLE);
            }
            buttonAOK.setVisibility(View.VISIBLE);

            buttonAOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Empty input keeps the dialog open and shows an error on the field instead of
                    // saving.
                    if (!CommonHelper.editTextEquals(aMessage, "")) {
                        strReason = CommonHelper.getTrimmedEditText(aMessage);

                        // The description replaces the stored file name, so the list shows the
                        // user's text as the name.
                        model.setStrFilename(strReason);
                        helper.insertUploadData(model);
                        // Reloading after the insert is what makes the new row appear, since the
                        // list comes from the database.
                        refreshRecyclerView(PhotosUploadsActivity_v2.this);
                        alert.dismiss();
                    } else {
                        aMessage.setError(getString(R.string.enter_image_des));
                    }
                }
            });
            alert_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alert.dismiss();
                }
            });
            alert.setCancelable(false);
            alert.show();

        } catch (Exception e) {

        } catch (OutOfMemoryError e) {
            // An OutOfMemoryError while building the dialog only triggers a GC request and no
            // dialog is shown; other exceptions are swallowed too.
            System.gc();
        }


    }


    /**
     * Full-screen dialog offering camera or gallery; each choice dismisses the dialog first and
     * then runs the same permission checks as the floating buttons.
     */
    public void showDialogForSelectOption() {
        // Stored in the field so the listeners can reach it through getDialog.
        dialog = new Dialog(mContext, R.style.fullScreenDialog);
        dialog.setContentView(R.layout.dailog_select_option);
        LinearLayout bt_exit = (LinearLayout) dialog.findViewById(R.id.bt_exit);
        LinearLayout ll_select_from_cemera = (LinearLayout) dialog.findViewById(R.id.ll_select_from_cemera);
        LinearLayout ll_select_from_galary = (LinearLayout) dialog.findViewById(R.id.ll_select_from_galary);
        ll_select_from_cemera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first keeps the dialog from staying behind the permission prompt or
                // camera screen.
                getDialog(PhotosUploadsActivity_v2.this).dismiss();
                String[] permissionsCameraStorage = new String[]
                        {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA};
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hasPermissions(getActivityContext(PhotosUploadsActivity_v2.this), permissionsCameraStorage)) {
                    ActivityCompat.requestPermissions(PhotosUploadsActivity_v2.this, permissionsCameraStorage, CAMERA_PERMISSION_CODE);
                } else {
                    startImageCapture(PhotosUploadsActivity_v2.this);
                }
            }
        });

        ll_select_from_galary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog(PhotosUploadsActivity_v2.this).dismiss();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                        ContextCompat.checkSelfPermission(getActivityContext(PhotosUploadsActivity_v2.this),
                                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(PhotosUploadsActivity_v2.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, IMAGE_PERMISSION_CODE);
                } else {
                    startGalleryPick(PhotosUploadsActivity_v2.this);
                }
            }
        });


        bt_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialog(PhotosUploadsActivity_v2.this).dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Posts the current model as a JSON attachment record, shows a loading dialog meanwhile, and
     * on success stores the model locally and reloads the list.
     */
    public void callImageUploadService() {

        // Stored in mDialog so both listeners can dismiss it through getProgressDialog.
        mDialog = SharedHelpers.loadingDialog(mContext, R.string.loading_msg, mContext);
        mDialog.show();

        JSONObject jsonObject = new JSONObject();
        try {


            // The model's filename is sent as both the display name and the name.
            jsonObject.put("display_name", model.getStrFilename());
            jsonObject.put("name", model.getStrFilename());
            jsonObject.put("type", "binary");
            jsonObject.put("datas_fname", model.getStrDataFilename());
            // res_model and res_id tie the attachment to the server record whose id is UniqId.
            jsonObject.put("res_model", "mro.order");
            jsonObject.put("res_id", model.getUniqId());
            jsonObject.put("mimetype", strMimeType);
            jsonObject.put("datas", model.getStrData());


        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Serialised once here and captured by getParams, so it reflects the model at send time.
        String json = jsonObject.toString();

        // The listener reads the field model when the response arrives, so the row inserted is
        // whichever model is current at that moment.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, WebserviceEndpoints.CREATE_ATTACHMENT_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (getProgressDialog(PhotosUploadsActivity_v2.this).isShowing())
                    getProgressDialog(PhotosUploadsActivity_v2.this).dismiss();
                // Only a successful response stores the upload; the error listener logs the error
                // and stores nothing.
                helper.insertUploadData(model);
                refreshRecyclerView(PhotosUploadsActivity_v2.this);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (getProgressDialog(PhotosUploadsActivity_v2.this).isShowing())
                    getProgressDialog(PhotosUploadsActivity_v2.this).dismiss();
                Log.d("Error", error.toString());
            }
        }) {
            @Override
            public Map<String, String> getParams() {

                // Sent as form fields: the server model name plus the JSON string under "values".
                Map<String, String> params = RequestParams.createParams("model", "ir.attachment");
                params.put("values", json);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return APIHeaderData.constructHeaderData();
            }
        };


        // 300000 ms gives each attempt up to five minutes, for large base64 payloads on slow
        // links.
        int socketTimeout = 300000; // milliseconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);

        AppController.getInstance().addToRequestQueue(stringRequest);

    }

    /**
     * Handles the attachment sheet's choice: "camera", in any letter case, opens the in-app camera
     * after a three-permission check, and any other value goes to the image gallery.
     */
    @Override
    public void onItemClick(String item) {

        // Uses the same three-permission set and request code as the camera button, so
        // onRequestPermissionsResult handles both alike.
        if (item.equalsIgnoreCase("camera")) {
            String[] permissionsCamera = new String[]
                    {android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            android.Manifest.permission.READ_EXTERNAL_STORAGE,
                            android.Manifest.permission.CAMERA};
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hasPermissions(mContext, permissionsCamera)) {
                ActivityCompat.requestPermissions(this, permissionsCamera, CAMERA_PERMISSION_CODE);
            } else {
                openCameraToImage();
            }
        } else {

            // The read-storage check here runs only on API 23 to 32; on API 33 and above it is
            // skipped and openGalleryImage makes its own check of the same permission.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                    ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, IMAGE_PERMISSION_CODE);
            }else{
                openGalleryImage();
            }
        }
    }


}
