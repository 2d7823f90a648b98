/*
 * Lists attachment rows from a list of PartsModel objects in a RecyclerView, shows a file-type
 * label and icon for each row, and opens an attachment when its row is tapped. A tap on a "url"
 * row shows the URL in a full-screen gallery dialog. Other rows, if not yet downloaded, go through
 * downLoadImage, which POSTs for the attachment's "datas" value, stores it on the model, writes it
 * to a file with forServiceFileDatasDownload, and passes the file to openFile. openFile picks a
 * MIME type from the path and starts a viewer, or falls back to the gallery. The downloaded File
 * and its flag are cached on the PartsModel, so a later tap opens the file without another
 * request, while mDialog, strData, mFilesList and SelectedPosition are adapter fields shared by
 * these calls.
 */
package com.telvavan.helpdesktickets.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.helpdesktickets.model.PartsModel;
import com.telvavan.incidents.adapter.RequestParamsBuilder;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.utils.AppController;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.FileOperations;
import com.telvavan.utils.SharedHelpers;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;
import com.telvavan.workorders.adapter.ViewGalleryAdapter;
import com.telvavan.workorders.models.FileBean;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import query.RequestParams;

public class PartsAdapter extends RecyclerView.Adapter {
    /**
     * One FileOperations instance, reused to write every decoded attachment to disk.
     */
    FileOperations obj_FileOperation = new FileOperations();
    private Context mContext;
    private List<PartsModel> partsList;
    /**
     * Rebuilt with a single entry before each gallery display, both by the row click handler and
     * by openFile's fallback branch.
     */
    ArrayList<FileBean> mFilesList;
    /**
     * Holds only the loading dialog of the latest download; starting another download replaces the
     * reference before the earlier response arrives.
     */
    private Dialog mDialog;
    private SparseBooleanArray selectedItems = new SparseBooleanArray();
    /**
     * Set to the gallery's starting page and updated whenever the user swipes to another page.
     */
    int SelectedPosition;
    /**
     * Holds the last "datas" value parsed from a response; it is kept between requests and is not
     * reset before each one.
     */
    String strData ="";

    /**
     * Shows a loading dialog, then POSTs to IREAD_V2 for the "datas" field of the ir.attachment
     * record whose id is ImageId. On success the value is stored on row `position`, written to a
     * file and opened. On a JSON or network error only the dialog is closed, so the row stays
     * undownloaded and the next tap sends the request again.
     */
    public void downLoadImage(String ImageId, int position) {
        mDialog = SharedHelpers.loadingDialog(mContext, R.string.loading_msg, mContext);
        mDialog.show();
        StringRequest strReq = new StringRequest(Request.Method.POST,
                WebserviceEndpoints.IREAD_V2, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    JSONArray jArray = object.getJSONArray("data");
                    // Only the last element's "datas" survives the loop; for example, two entries
                    // leave the second entry's value in strData.
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject jsonObject = jArray.optJSONObject(i);
                        strData = jsonObject.optString("datas");
                    }
                    // This must be stored before the file step, because
                    // forServiceFileDatasDownload reads the data from the model and not from a
                    // parameter.
                    partsList.get(position).setStrData(strData);

                    // The dialog is closed before the file is written and opened, so a slow write
                    // or a viewer launch happens with no loading indicator.
                    if (mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    mDialog.hide();
                    // A null result means the row had no data or the write failed. The flag is
                    // then set false, so the next tap downloads again.
                    File obj_downloadedFile = forServiceFileDatasDownload(position);
                    if (obj_downloadedFile != null) {
                        partsList.get(position).setbIsDownload(true);
                        partsList.get(position).setData(obj_downloadedFile);
                        openFile(obj_downloadedFile);
                    } else {
                        partsList.get(position).setbIsDownload(false);
                    }

                } catch (JSONException e) {
                    if (mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    mDialog.hide();
                    e.printStackTrace();

                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                mDialog.hide();
                Log.d("Error", error.toString());
            }
        }) {

            @Override
            public Map<String, String> getParams() {
                // ImageId must be a decimal integer string, or parseInt throws
                // NumberFormatException. Parsing also normalizes it, for example "042" is sent as
                // ids=42.
                int value = Integer.parseInt(ImageId);
                Map<String, String> params = RequestParams.newMap("model", "ir.attachment");
                params.put("ids", "" + value);
                // A JSON array string naming the single column to return, so the response carries
                // only the base64 "datas" value.
                params.put("fields", "[\"datas\"]");
                return params;
            }

            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() {
                // Every request takes its headers from APIHeaderData.constructHeaderData rather
                // than building them here.
                return APIHeaderData.constructHeaderData();
            }

        };
        // 300000 ms is five minutes per attempt. With Volley's DefaultRetryPolicy, a maximum retry
        // count of -1 means the first timeout is reported to the error listener without any retry.
        int socketTimeout = 300000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strReq.setRetryPolicy(policy);
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq);
    }

    /**
     * Returns null in three cases: the row has no data string, CreateFiles returns null (a toast
     * is shown first), or any exception is thrown (logged through CommonHelper, with no toast).
     * The part name is used as the file name, so its extension later decides openFile's MIME type.
     */
    public File forServiceFileDatasDownload(int position) {
        File obj_downloadedFile = null;
        try {
            if (partsList.get(position).getStrData() != null) {
                String downloadableStrBase64 = partsList.get(position).getStrData();
                String fileName = partsList.get(position).getStrPartsname();
                obj_downloadedFile = obj_FileOperation.CreateFiles(mContext, downloadableStrBase64, fileName);
                if (obj_downloadedFile == null) {
                    Toast.makeText(mContext, "File Not Download", Toast.LENGTH_SHORT).show();
                    return obj_downloadedFile;
                } else {
                    return obj_downloadedFile;
                }
            }
        } catch (Exception e) {
            CommonHelper.logException(e, "PartsAdapter- forServiceFileDatasDownload", "Er ");
            return obj_downloadedFile;
        }
        return obj_downloadedFile;
    }

    @SuppressLint({"SimpleDateFormat", "SetTextI18n"})
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // The cast always holds because onCreateViewHolder only ever creates MyViewHolder, so all
        // binding goes through the typed overload below.
        onBindViewHolder((MyViewHolder) holder,position);
    }
    @SuppressLint({"SimpleDateFormat", "SetTextI18n"})
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        final PartsModel partsModel = partsList.get(position);
        // The file type must not be null, because a switch on a null String throws
        // NullPointerException. Every case sets the same icon and differs only in the label. Types
        // not listed, such as "image/gif" or "application/xlsx", are labeled "Unknown".
        switch (partsModel.getStrFiletype()) {
            //Image
            case "image/jpeg":
                holder.imv_fileimage.setImageResource(R.drawable.ic_hs_attachment_list);
                holder.txtFileFormat.setText("JPEG");
                break;
            case "image/png":
                holder.imv_fileimage.setImageResource(R.drawable.ic_hs_attachment_list);
                holder.txtFileFormat.setText("PNG");
                break;
            //PDF
            case "application/pdf":
                holder.imv_fileimage.setImageResource(R.drawable.ic_hs_attachment_list);
                holder.txtFileFormat.setText("PDF");
                break;
            //Txt
            case "application/txt":
                holder.imv_fileimage.setImageResource(R.drawable.ic_hs_attachment_list);
                holder.txtFileFormat.setText("TXT");
                break;
            //DOC
            case "application/doc":
                holder.imv_fileimage.setImageResource(R.drawable.ic_hs_attachment_list);
                holder.txtFileFormat.setText("DOC");
                break;
            case "application/docx":
                holder.imv_fileimage.setImageResource(R.drawable.ic_hs_attachment_list);
                holder.txtFileFormat.setText("DOCX");
                break;
            //PPT
            case "application/ppt":
                holder.imv_fileimage.setImageResource(R.drawable.ic_hs_attachment_list);
                holder.txtFileFormat.setText("PPT");
                break;
            case "application/pptx":
                holder.imv_fileimage.setImageResource(R.drawable.ic_hs_attachment_list);
                holder.txtFileFormat.setText("PPTX");
                break;
            //XLS
            case "application/xls":
                holder.imv_fileimage.setImageResource(R.drawable.ic_hs_attachment_list);
                holder.txtFileFormat.setText("XLS");
                break;
            default:
                holder.imv_fileimage.setImageResource(R.drawable.ic_hs_attachment_list);
                holder.txtFileFormat.setText("Unknown");
                break;
        }

        // URL rows with non-empty data replace the icon with the image loaded by Glide, sending
        // the stored access token as a Bearer header. getStrType and getStrData must both be
        // non-null here, or equalsIgnoreCase throws.
        if (partsList.get(position).getStrType().equalsIgnoreCase("url") && !partsList.get(position).getStrData().equalsIgnoreCase("")) {
            GlideUrl imageUrl = new GlideUrl(partsModel.getStrData(), new LazyHeaders.Builder()
                    .addHeader("Authorization", "Bearer " + ApplicationSettings.read(Utils.ACCESSTOKEN, ""))
                    .build());
            Glide.with(mContext).load(imageUrl).into(holder.imv_fileimage);
        }

        String fileName;
        // Names longer than 20 characters are cut to their first 15. The label is built from the
        // name and suffix, then the format text set by the switch is appended, so the switch must
        // run before this step. For example, a 30-character PDF name yields its first 15
        // characters, the "...  ." suffix, then "PDF".
        if (partsModel.getStrPartsname()!=null && partsModel.getStrPartsname().length()>20)
        {
            fileName=partsModel.getStrPartsname().substring(0,15);
            holder.txtFileFormat.setText(RequestParamsBuilder.buildNameWithSuffix(fileName,"...  .").append(holder.txtFileFormat.getText().toString()).toString());
        }
        else
        {
            // Names of 20 characters or fewer are used whole. A null name also takes this branch
            // and is passed to buildNameWithSuffix unchanged.
            fileName=partsModel.getStrPartsname();
            holder.txtFileFormat.setText(RequestParamsBuilder.buildNameWithSuffix(fileName,".").append(holder.txtFileFormat.getText().toString()).toString());
        }
        // The converted local time is expected in the yyyy-MM-dd HH:mm:s form. A ParseException is
        // only printed and leaves myDate null, so the reformatting step below is skipped.
        String date = Utils.convertUTCtoLocalTimeFormart(partsList.get(position).getStrDate());
        SimpleDateFormat inSource = new SimpleDateFormat("yyyy-MM-dd HH:mm:s");
        Date myDate = null;
        try {
            myDate = inSource.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat simpleDateFor = new SimpleDateFormat("dd-MM-yyyy  hh:mm:ss");
        if (myDate != null) {
            simpleDateFor.format(myDate);
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each row is inflated from fragment_parts_row without being attached to the parent; the
        // RecyclerView attaches it later.
        View itemView = SharedHelpers.inflate(parent, R.layout.fragment_parts_row, parent, false);
        return new MyViewHolder(itemView);

    }

    /**
     * The caller's list is stored by reference, not copied. Download flags and files set by this
     * adapter therefore change the caller's PartsModel objects, and a size change by the caller
     * must be followed by a notify call.
     */
    public PartsAdapter(List<PartsModel> partsList, Context mContext) {
        this.partsList = partsList;
        this.mContext = mContext;
    }

    private void openFile(File url) {
        try {
            // The authority must match a FileProvider the app declares for the file's folder.
            // Otherwise getUriForFile throws IllegalArgumentException, which the
            // ActivityNotFoundException catch below does not handle.
            Uri uri = FileProvider.getUriForFile(mContext, "com.hsensefm.live", url);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Each test is a substring match on the whole path, checked in order, and the first
            // match wins. For example, "report.docx.pdf" matches ".doc" and opens as Word, and
            // ".pptx" or ".xlsx" are already caught by the ".ppt" or ".xls" test.
            if (url.toString().contains(".doc") || url.toString().contains(".docx")) {
                // Word document
                intent.setDataAndType(uri, "application/msword");
                // NEW_TASK is needed because mContext need not be an Activity. The read grant lets
                // the chosen viewer open the content URI.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else if (url.toString().contains(".pdf")) {
                // PDF file
                intent.setDataAndType(uri, "application/pdf");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else if (url.toString().contains(".ppt") || url.toString().contains(".pptx")) {
                // Powerpoint file
                intent.setDataAndType(uri, "application/vnd.ms-powerpoint");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else if (url.toString().contains(".xls") || url.toString().contains(".xlsx")) {
                // Excel file
                intent.setDataAndType(uri, "application/vnd.ms-excel");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else if (url.toString().contains(".zip") || url.toString().contains(".rar")) {
                // ZIP or RAR archive
                intent.setDataAndType(uri, url.toString().contains(".rar") ? "application/x-rar-compressed" : "application/zip");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else if (url.toString().contains(".rtf")) {
                // RTF file
                intent.setDataAndType(uri, "application/rtf");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else if (url.toString().contains(".wav") || url.toString().contains(".mp3")) {
                // WAV audio file
                intent.setDataAndType(uri, "audio/x-wav");
                // MP3 files fall into this branch too, so they are also sent with the WAV MIME
                // type.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else if (url.toString().contains(".gif")) {
                // GIF file
                intent.setDataAndType(uri, "image/gif");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else if (url.toString().contains(".jpg") || url.toString().contains(".jpeg") || url.toString().contains(".png")) {
                // Image file
                intent.setDataAndType(uri, "image/jpeg");
                // JPG, JPEG and PNG are all sent as image/jpeg. GIF is tested first, so it keeps
                // its own type.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else if (url.toString().contains(".txt")) {
                // Text file
                intent.setDataAndType(uri, "text/plain");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else if (url.toString().contains(".3gp") || url.toString().contains(".mpg") || url.toString().contains(".mpeg") || url.toString().contains(".mpe") || url.toString().contains(".mp4") || url.toString().contains(".avi")) {
                // Video files
                intent.setDataAndType(uri, "video/*");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                // Any other type is shown in the in-app gallery
                if (!TextUtils.isEmpty(url.toString())) {
                    // Unmatched paths are shown in the in-app gallery as a single entry stamped
                    // with the current time. The method returns here, so the intent, which has no
                    // type set, is never started.
                    String filePath = url.getPath();
                    mFilesList = new ArrayList<>();
                    mFilesList.add(new FileBean("", filePath, "Image",
                            new SimpleDateFormat("dd-MM-yyyy hh:mm:s", Locale.US).format(new Date()),false,0));
                    showImagesInGallery(mContext, 0, mFilesList, false);
                }
                return;
            }
            // You have the File path, now let the user select the appropriate application
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No application can handle this file type
        }
    }

    @Override
    public int getItemCount() {
        return partsList.size();
    }

    /**
     * Holds the row's views and its click handler. The handler routes a URL row to the gallery, a
     * downloaded row to openFile, and any other row to a new download.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView imv_fileimage,img_download;
        public TextView txtFileFormat;

        public MyViewHolder(View view) {
            super(view);

            imv_fileimage = (ImageView) view.findViewById(R.id.imv_fileimage);
            img_download = (ImageView) view.findViewById(R.id.img_download);
            txtFileFormat = (TextView) view.findViewById(R.id.txt_file_format);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // URL rows never download. Their stored URL is handed to the gallery as the
                    // file path, with the type "url".
                    if (partsList.get(position).getStrType().equalsIgnoreCase("url")) {
                        mFilesList = new ArrayList<>();
                        mFilesList.add(new FileBean(partsList.get(position).getStrType(), partsList.get(position).getStrData(), "Image",
                                CommonHelper.formatCurrentDate(new SimpleDateFormat("dd-MM-yyyy hh:mm:s", Locale.US)),false,0));
                        showImagesInGallery(mContext, 0, mFilesList,false);
                    } else {
                        // A row marked downloaded reuses its cached File. If that File is null,
                        // the tap does nothing.
                        if (partsList.get(position).getbIsDownload()) {
                            File obj_downloadedFile = partsList.get(position).getData();
                            if (obj_downloadedFile != null) {
                                openFile(obj_downloadedFile);
                            }
                        } else {

                            //To download File(Base64 string)
                            downLoadImage(partsList.get(position).getStrPartsId(), position);
                        }
                    }
                }
            });
        }
    }

    /**
     * Builds a no-title dialog from activity_fullscreen_view, stretched to full width, with a
     * ViewPager backed by ViewGalleryAdapter that opens at `position`. The context must be an
     * Activity, because the cast below throws ClassCastException otherwise. That exception is
     * swallowed by the catch, so no gallery appears and the caller gets no signal.
     */
    @SuppressLint("ResourceAsColor")
    public void showImagesInGallery(Context context, final int position, final ArrayList<FileBean> list, final boolean fromForm) {
        try {
            SelectedPosition = position;
            final Dialog start = new Dialog(context);
            start.requestWindowFeature(Window.FEATURE_NO_TITLE);
            start.setContentView(R.layout.activity_fullscreen_view);
            Window window = start.getWindow();
            Objects.requireNonNull(window);
            window.getDecorView().setBackgroundColor(android.R.color.transparent);
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            // The window's current attributes are copied first so that only the width and height
            // are overridden.
            layoutParams.copyFrom(start.getWindow().getAttributes());
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            start.setCancelable(true);
            start.show();
            // The size is applied after show(), once the dialog's window has been created with its
            // default layout.
            start.getWindow().setAttributes(layoutParams);
            ViewPager viewPager = start.findViewById(R.id.pager);
            ViewGalleryAdapter viewGalleryAdapter = new ViewGalleryAdapter((Activity) context, list, fromForm);
            viewPager.setAdapter(viewGalleryAdapter);
            viewPager.setCurrentItem(position);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {
                    // Keeps SelectedPosition equal to the page the user is viewing.
                    SelectedPosition = i;
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
            final ImageView imgClose = start.findViewById(R.id.img_close);
            imgClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The close icon only dismisses the dialog; the list passed in is left
                    // unchanged.
                    start.dismiss();
                }
            });
            start.setCancelable(true);
            start.show();
        } catch (Exception e) {

        } catch (OutOfMemoryError e) {
            // An OutOfMemoryError while building the gallery is swallowed after requesting garbage
            // collection, so the gallery may fail to appear with no message to the user.
            System.gc();
        }
    }

}
