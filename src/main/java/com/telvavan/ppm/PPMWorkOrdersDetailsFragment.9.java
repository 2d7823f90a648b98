package com.telvavan.ppm;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.d_2;
import androidx.fragment.app.Fragment;
import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.gatepass.adapter.StatusLogAdapter;
import com.telvavan.helpdesktickets.bottomsheetfragments.AttachmentDialogFragment;
import com.telvavan.oathu.APICallBacksFragment;
import com.telvavan.oathu.RefrechTokenForFragment;
import com.telvavan.ppm.apicall.PPMScheduleFragmentAPICall;
import com.telvavan.utils.Utils;
import com.telvavan.workorders.adapter.AfterWorkOrdersPictureAdapter;
import com.telvavan.workorders.adapter.CheckListAdapter;
import com.telvavan.workorders.adapter.ChecklistPictureAdapter;
import com.telvavan.workorders.adapter.WorkOrderSearchPartListAdapter;
import com.telvavan.workorders.adapter.WorkOrdersPictureAdapter;
import com.telvavan.workorders.apicall.APICallWorkOrderPartsFragment;
import com.telvavan.workorders.models.ReasonTypeModels;

import java.io.ByteArrayOutputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class PPMWorkOrdersDetailsFragment extends Fragment implements View.OnClickListener,
        CheckListAdapter.RecyclerViewImageClickListener,
        AttachmentDialogFragment.ItemClickListener,
        ChecklistPictureAdapter.RecyclerViewChecklistPictureListener,
        WorkOrdersPictureAdapter.RecyclerViewWorkOrderPictureListener,
        AfterWorkOrdersPictureAdapter.RecyclerViewWorkOrderPictureListener,
        WorkOrderSearchPartListAdapter.ItemClickListener,
        APICallWorkOrderPartsFragment.WorkOrderPartsResponse, RefrechTokenForFragment.TokenResponseAPI,
        PPMScheduleFragmentAPICall.PPMScheduleAPIResponse, StatusLogAdapter.GatepassStatusLogClickEvent, APICallBacksFragment.APICallBackResponse {

    private View view;
    private TextView txtOnHoldEndDate;
    String strPPMEndDate, strOnHoldDesc;
    private WorkOrderSearchPartListAdapter adapter;
    String strReason = "", strSelectedReasonType = "", strSelectedReason = "";
    ArrayList<ReasonTypeModels> arrlistOfReasonTypes;
    List<String> listOfReasonTypes;
    private JSONArray arrOnHoldReasonData;
    boolean isSubmit, isCanOverride;
    Context context;

    @SuppressLint("ResourceAsColor")
    public void getReasonDialog(Context mContext, int intDialogType, String msg) {
        try {
            final Dialog alertDialog = new Dialog(mContext);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setContentView(R.layout.alert_dialog_on_hold_reason);
            Objects.requireNonNull(alertDialog.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(alertDialog.getWindow().getAttributes());
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            alertDialog.setCancelable(true);
            alertDialog.show();
            // Window attributes are applied after show, so the full-width, wrap-height layout
            // takes effect on the visible window.
            alertDialog.getWindow().setAttributes(layoutParams);
            TextView tv_alert_title = alertDialog.findViewById(R.id.textViewATitle);
            EditText edtReason = alertDialog.findViewById(R.id.edt_reason);
            Button btnOk = alertDialog.findViewById(R.id.buttonAOK);
            Spinner spnOnHoldReasonTypes = alertDialog.findViewById(R.id.spn_reason_type);
            TextView txtOnHoldEndDate = alertDialog.findViewById(R.id.txt_on_hold_end_date);
            LinearLayout lltOnHoldReason = alertDialog.findViewById(R.id.layout_on_hold_reason_content);
            LinearLayout layout_elapsed_grace_period = alertDialog.findViewById(R.id.layout_elapsed_grace_period);
            TextView txt_sub_title = alertDialog.findViewById(R.id.txt_sub_title);
            View dialog_view = alertDialog.findViewById(R.id.dialog_view);
            Button btnCancel = alertDialog.findViewById(R.id.button_cancel);
            LinearLayout layout_on_hold_details = alertDialog.findViewById(R.id.layout_on_hold_details);
            TextView txt_on_hold_details = alertDialog.findViewById(R.id.txt_on_hold_details);

            // Dialog type 1 hides Cancel and its divider, leaving OK and the close icon as the
            // only ways out.
            if (intDialogType == 1)
            {
                btnCancel.setVisibility(View.GONE);
                dialog_view.setVisibility(View.GONE);
            }
            else
            {
                btnCancel.setVisibility(View.VISIBLE);
            }

            btnOk.setVisibility(View.VISIBLE);

            listOfReasonTypes = new ArrayList<>();
            // The placeholder sits at index 0. When arrOnHoldReasonData is empty, it is the only
            // entry and no reason can be chosen.
            listOfReasonTypes.add("--Select On-Hold Reason--");
            arrlistOfReasonTypes = new ArrayList<>();
            // When there are no reasons, the loop is skipped and arrlistOfReasonTypes stays empty,
            // which matches the spinner having only the placeholder.
            if (arrOnHoldReasonData.length() > 0) {
                for (int i = 0; i < arrOnHoldReasonData.length(); i++) {
                    JSONObject jsonObject = arrOnHoldReasonData.optJSONObject(i);
                    String strId = jsonObject.optString("id");
                    String strName = jsonObject.optString("name");
                    int intGracePeriod = jsonObject.optInt("grace_period");
                    boolean isCanOverride = jsonObject.optBoolean("is_can_vverride");
                    // Unlike the opt reads above it, getString throws JSONException when
                    // "description" is absent. The outer catch then ends dialog setup with nothing
                    // shown.
                    String strOnHoldDesc = jsonObject.getString("description");

                    listOfReasonTypes.add(strName);
                    arrlistOfReasonTypes.add(new ReasonTypeModels(strId, strName, intGracePeriod, isCanOverride, strOnHoldDesc));

                }
            }

            ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_item, listOfReasonTypes);

            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            spnOnHoldReasonTypes.setAdapter(dataAdapter);

            spnOnHoldReasonTypes.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
                    if (i != 0) {
                        // The spinner's position 0 is the placeholder, so position i maps to
                        // arrlistOfReasonTypes.get(i - 1); both lists must be filled in the same
                        // order for this to hold.
                        strSelectedReasonType = arrlistOfReasonTypes.get(i - 1).getStrId();
                        strSelectedReason = arrlistOfReasonTypes.get(i - 1).getStrName();
                        setReasonOnHoldMaxGracePeriod(PPMWorkOrdersDetailsFragment.this, arrlistOfReasonTypes.get(i - 1).getGracePeriod());
                        isCanOverride = arrlistOfReasonTypes.get(i - 1).isCanOverride();
                        strOnHoldDesc = arrlistOfReasonTypes.get(i - 1).getStrOnHoldDesc();

                        layout_on_hold_details.setVisibility(View.VISIBLE);
                        Calendar date = Calendar.getInstance();
                        DateFormat dfInDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                        try {
                            //Setting the date to the given date
                            date.setTime(dfInDate.parse(strPPMEndDate));
                        } catch (ParseException e) {
                            throw new RuntimeException(e);
                        }
                        String strOnHoldEndDate = "";
                        // A reason grace period of zero means the reason sets no limit of its own,
                        // so the general on-hold period decides the end date and the message.
                        if (getReasonOnHoldMaxGracePeriod(PPMWorkOrdersDetailsFragment.this) != 0) {
                            DateFormat dfOutDate = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                            // With an override allowed, the general on-hold grace period replaces
                            // the reason's own period. For example, a PPM end date on the 28th of
                            // a 30-day month plus 5 days rolls into the 3rd of the next month,
                            // because Calendar.add carries over month ends.
                            date.add(Calendar.DAY_OF_MONTH, (isCanOverride) ? getOnHoldMaxGracePeriod(PPMWorkOrdersDetailsFragment.this) : getReasonOnHoldMaxGracePeriod(PPMWorkOrdersDetailsFragment.this));
                            strOnHoldEndDate = dfOutDate.format(date.getTime());
                            txtOnHoldEndDate.setText(strOnHoldEndDate);
                            // Both setters receive the same string so the submitted value matches
                            // what the date field shows.
                            setOnHoldEndDate(PPMWorkOrdersDetailsFragment.this, strOnHoldEndDate);
                            setGetOnHoldEndDate(PPMWorkOrdersDetailsFragment.this, strOnHoldEndDate);
                            txt_on_hold_details.setText("(You can place this PPM on hold for a maximum of " + getReasonOnHoldMaxGracePeriod(PPMWorkOrdersDetailsFragment.this) + " days.)");
                        } else {
                            DateFormat dfOutDate = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                            date.add(Calendar.DAY_OF_MONTH, getOnHoldMaxGracePeriod(PPMWorkOrdersDetailsFragment.this));
                            strOnHoldEndDate = dfOutDate.format(date.getTime());
                            txtOnHoldEndDate.setText(strOnHoldEndDate);
                            setOnHoldEndDate(PPMWorkOrdersDetailsFragment.this, strOnHoldEndDate);
                            setGetOnHoldEndDate(PPMWorkOrdersDetailsFragment.this, strOnHoldEndDate);
                            txt_on_hold_details.setText("(You can place this PPM on hold for a maximum of " + getOnHoldMaxGracePeriod(PPMWorkOrdersDetailsFragment.this) + " days.)");
                        }
                        // A true flag means the computed on-hold end date has already elapsed, so
                        // the reason input is hidden and isSubmit is cleared. OK then only
                        // dismisses the dialog.
                        boolean flag = PPMUtils.checkInspectionDateValidation(strOnHoldEndDate);
                        if (flag) {
                            isSubmit = false;
                            txt_sub_title.setVisibility(View.GONE);
                            lltOnHoldReason.setVisibility(View.GONE);
                            layout_elapsed_grace_period.setVisibility(View.VISIBLE);
                        } else {
                            isSubmit = true;
                            txt_sub_title.setVisibility(View.VISIBLE);
                            lltOnHoldReason.setVisibility(View.VISIBLE);
                            layout_elapsed_grace_period.setVisibility(View.GONE);
                        }
                    } else {
                        layout_on_hold_details.setVisibility(View.GONE);
                        // Choosing the placeholder clears the selection, so OK shows the "select
                        // reason" toast while isSubmit is true. isSubmit itself keeps its last
                        // value.
                        strSelectedReasonType = "";
                        strSelectedReason = "";
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // isSubmit starts false until a reason is picked, so pressing OK before any
                    // selection just closes the dialog.
                    if (isSubmit) {
                        if (!strSelectedReasonType.equalsIgnoreCase(""))
                        {
                            // An empty end date blocks submission even when a reason is chosen.
                            if (!getStrOnHoldEndDate(PPMWorkOrdersDetailsFragment.this).equalsIgnoreCase(""))
                            {
                                // The reason text is read before dismiss so it is captured from
                                // the still-attached field.
                                strReason = CommonHelper.getTrimmedEditText(edtReason);
                                alertDialog.dismiss();
                                // The on-hold request is built only when online. Otherwise the
                                // dialog is already dismissed and an internet message is raised
                                // instead.
                                if (Utils.isOnline(mContext)) {
                                    invokeConstructOnHoldDetails(PPMWorkOrdersDetailsFragment.this);
                                } else {
                                    d_2.v(mContext, R.string.internet_msg, mContext, mContext.getResources().getString(R.string.internet_title), 1);
                                }
                            }
                            else
                            {
                                Toast.makeText(mContext, "Please select on hold end date", Toast.LENGTH_LONG).show();
                            }
                        }
                        else {
                            Toast.makeText(mContext, "Please select on-hold reason", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        alertDialog.dismiss();
                    }
                }
            });

            ImageView img_close_reason_dialog = alertDialog.findViewById(R.id.img_close_reason_dialog);
            img_close_reason_dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                }
            });

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                }
            });

            txtOnHoldEndDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The picker opens on today's date, not on the stored end date.
                    Calendar c = Calendar.getInstance();
                    setYear(PPMWorkOrdersDetailsFragment.this, c.get(Calendar.YEAR));
                    setMonth(PPMWorkOrdersDetailsFragment.this, c.get(Calendar.MONTH));
                    setDay(PPMWorkOrdersDetailsFragment.this, c.get(Calendar.DAY_OF_MONTH));
                    // Open the datepicker dialog
                    DatePickerDialog dp = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            // Day and month are not zero-padded here. Picking the fifth of March
                            // gives "5/3/yyyy", while the auto-filled value from the spinner reads
                            // "05/03/yyyy".
                            String strDate = dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
                            setOnHoldEndDate(PPMWorkOrdersDetailsFragment.this, strDate);
                            txtOnHoldEndDate.setText(getStrOnHoldEndDate(PPMWorkOrdersDetailsFragment.this));
                            setGetOnHoldEndDate(PPMWorkOrdersDetailsFragment.this, getStrOnHoldEndDate(PPMWorkOrdersDetailsFragment.this));
                        }
                    }, getYear(PPMWorkOrdersDetailsFragment.this), getMonth(PPMWorkOrdersDetailsFragment.this), getDay(PPMWorkOrdersDetailsFragment.this));
                    // Picker bounds follow the same precedence as the spinner. A reason grace
                    // period caps the date at PPM end plus that period, unless override is
                    // allowed, in which case the general period applies. Without a reason period,
                    // the general period is used. With both zero, only the lower bound is set.
                    if (getReasonOnHoldMaxGracePeriod(PPMWorkOrdersDetailsFragment.this) > 0) {
                        if (!isCanOverride)
                        {
                            Calendar date = Calendar.getInstance();
                            DateFormat dfInDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                            try {
                                //Setting the date to the given date
                                date.setTime(dfInDate.parse(strPPMEndDate));
                            } catch (ParseException e) {
                                throw new RuntimeException(e);
                            }
                            date.add(Calendar.DAY_OF_MONTH, (getReasonOnHoldMaxGracePeriod(PPMWorkOrdersDetailsFragment.this)));
                            Calendar date1 = date;
                            // Subtracting one second keeps today selectable, since the picker's
                            // minimum is compared against the current moment.
                            dp.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                            dp.getDatePicker().setMaxDate(date1.getTimeInMillis());

                        } else
                        {
                            dp.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);

                            Calendar date = Calendar.getInstance();
                            DateFormat dfInDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                            try {
                                //Setting the date to the given date
                                date.setTime(dfInDate.parse(strPPMEndDate));
                            } catch (ParseException e) {
                                throw new RuntimeException(e);
                            }
                            date.add(Calendar.DAY_OF_MONTH, (getOnHoldMaxGracePeriod(PPMWorkOrdersDetailsFragment.this)));
                            Calendar date1 = date;
                            dp.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                            dp.getDatePicker().setMaxDate(date1.getTimeInMillis());
                        }
                    }
                    else if (getOnHoldMaxGracePeriod(PPMWorkOrdersDetailsFragment.this) > 0) {
                        Calendar date = Calendar.getInstance();
                        DateFormat dfInDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                        try {
                            //Setting the date to the given date
                            date.setTime(dfInDate.parse(strPPMEndDate));
                        } catch (ParseException e) {
                            throw new RuntimeException(e);
                        }
                        date.add(Calendar.DAY_OF_MONTH, (getOnHoldMaxGracePeriod(PPMWorkOrdersDetailsFragment.this)));
                        Calendar date1 = date;
                        dp.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                        dp.getDatePicker().setMaxDate(date1.getTimeInMillis());
                    }
                    else if (getReasonOnHoldMaxGracePeriod(PPMWorkOrdersDetailsFragment.this) == 0 && getOnHoldMaxGracePeriod(PPMWorkOrdersDetailsFragment.this) == 0) {
                        dp.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                    }
                    dp.show();
                }
            });

            // Calling show again after setCancelable(false) leaves the dialog on screen. Back
            // presses and outside touches no longer close it; only OK, Cancel or the close icon
            // do.
            alertDialog.setCancelable(false);
            alertDialog.show();
        } catch (Exception ex) {

        } catch (OutOfMemoryError e) {
            // On OutOfMemoryError, a collection is requested and the dialog is not retried.
            System.gc();
        }
    }

    public String getStringImage(Bitmap bmp) {
        // The image is forced to 250x250 without keeping the aspect ratio, so non-square images
        // are stretched.
        bmp = Bitmap.createScaledBitmap(bmp, 250, 250, true);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // JPEG quality 100 keeps the most detail at the largest byte size for the 250x250 image.
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        // Base64.DEFAULT wraps output with line breaks every 76 characters. The receiver must
        // accept or strip them.
        String encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        return encodedImage;
    }

}
