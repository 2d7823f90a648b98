/*
 * Lets the user pick an inspection filter on two axes, single or group inspection and enforce time
 * or without time, using two radio groups. The choice is saved as a string in the AppController
 * singleton, and the activity returns RESULT_OK with a boolean extra that names the case. Radio
 * click listeners keep four boolean flags in step with the buttons. The apply button re-reads the
 * buttons, picks one string for the combination, then finishes. Each time the screen is created,
 * init wires the views and then reads the saved string back to pre-check the matching buttons, so
 * the last applied filter shows again.
 */
package com.telvavan.inspectionchecklists_version_two;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.telvavan.R;
import com.telvavan.settings.BaseActivity;
import com.telvavan.utils.AppController;

/**
 * Screen that writes the filter string which other screens read back through
 * AppController.getInspectionFilterTime().
 */
public class FilterInspectionActivity extends BaseActivity {

    Context mcontext;
    ImageView img_inspection_filter_back, enforce_checklist, without_enforce_checklist, img_group_Inspection, img_Single_Inspection;
    TextView enforce_txtview, without_enforce_txtview, txt_reset_filter, group_inspection_txt, Single_inspection_txt;
    Button btn_apply_inspection_filter;
    LinearLayout layout_1, layout_2, layout_3, layout_4;
    TextView categoryTextView, priorityTextView;
    RadioGroup enforce_radigroup;
    RadioGroup inspection_radioGroup;
    RadioButton enforce_time_radio, enforce_without_time_radio, Group_inspection_radio, Single_inspection_radio;

    boolean categoryVisible = true;
    boolean priorityVisible = true;
    /**
     * Two pairs of flags, EnforceTime with withOutEnforceTime and GroupInspection with
     * SingleInspection. Each listener sets a pair together, so at most one flag per pair is true.
     * Both false means that axis has no selection.
     */
    boolean EnforceTime = false, withOutEnforceTime = false, GroupInspection = false, SingleInspection = false;
    String enforcetimestatus = "", single_group_status = "", inspection_status = "";

    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        super.onMAMCreate(savedInstanceState);
        setContentView(R.layout.activity_inspection_filter);
        mcontext = this;
        // init has to run after setContentView, because every findViewById call in it needs the
        // inflated layout.
        init();
    }

    /**
     * The body is empty and super is not called, so the system back button leaves the activity
     * open. The back arrow image is the way out without applying a filter.
     */
    @Override
    public void onBackPressed() {

    }

    private void init() {
        img_inspection_filter_back = (ImageView) findViewById(R.id.img_inspection_filter_back);
        img_inspection_filter_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the saved filter to an empty string before returning. Because of this,
                // the restore block at the end of init checks nothing on the next opening. The
                // "Backpressed" extra tells the caller nothing was applied.
                Intent intent = new Intent();
                AppController.getInstance().setInspectionFilterTime("");
                intent.putExtra("Backpressed", true);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        enforce_checklist = (ImageView) findViewById(R.id.enforce_checklist);
        without_enforce_checklist = (ImageView) findViewById(R.id.without_enforce_checklist);
        enforce_txtview = (TextView) findViewById(R.id.enforce_txtview);
        without_enforce_txtview = (TextView) findViewById(R.id.without_enforce_txtview);
        btn_apply_inspection_filter = (Button) findViewById(R.id.btn_apply_inspection_filter);
        txt_reset_filter = (TextView) findViewById(R.id.txt_reset_filter);
        layout_1 = (LinearLayout) findViewById(R.id.layout_1);
        layout_2 = (LinearLayout) findViewById(R.id.layout_2);
        layout_3 = (LinearLayout) findViewById(R.id.layout_3);
        layout_4 = (LinearLayout) findViewById(R.id.layout_4);
        group_inspection_txt = (TextView) findViewById(R.id.group_inspection_txt);
        img_group_Inspection = (ImageView) findViewById(R.id.img_group_Inspection);
        img_Single_Inspection = (ImageView) findViewById(R.id.img_Single_Inspection);
        Single_inspection_txt = (TextView) findViewById(R.id.Single_inspection_txt);

        categoryTextView = (TextView) findViewById(R.id.category_title_txt);
        priorityTextView = (TextView) findViewById(R.id.priority_title_txt);
        enforce_radigroup = (RadioGroup) findViewById(R.id.enforce_radigroup);

        inspection_radioGroup = (RadioGroup) findViewById(R.id.inspection_radioGroup);
        Group_inspection_radio = (RadioButton) findViewById(R.id.Group_inspection_radio);
        Single_inspection_radio = (RadioButton) findViewById(R.id.Single_inspection_radio);
        enforce_time_radio = (RadioButton) findViewById(R.id.enforce_time_radio);
        enforce_without_time_radio = (RadioButton) findViewById(R.id.enforce_without_time_radio);
        // A listener changes the flags only when the clicked button ends up checked. It also
        // clears its partner flag, so the pair stays exclusive.
        enforce_time_radio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = ((RadioButton) v).isChecked();
                if (checked) {
                    EnforceTime = true;
                    withOutEnforceTime = false;
                }
            }
        });
        enforce_without_time_radio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = ((RadioButton) v).isChecked();
                if (checked) {
                    EnforceTime = false;
                    withOutEnforceTime = true;
                }
            }
        });
        Single_inspection_radio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = ((RadioButton) v).isChecked();
                if (checked) {
                    SingleInspection = true;
                    GroupInspection = false;
                }
            }
        });
        Group_inspection_radio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = ((RadioButton) v).isChecked();
                if (checked) {
                    SingleInspection = false;
                    GroupInspection = true;
                }
            }
        });
        txt_reset_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears both groups and unchecks all four buttons, then resets every flag. The
                // saved string is not changed and the activity stays open.
                inspection_radioGroup.clearCheck();
                enforce_radigroup.clearCheck();
                Single_inspection_radio.setChecked(false);
                Group_inspection_radio.setChecked(false);
                enforce_without_time_radio.setChecked(false);
                enforce_time_radio.setChecked(false);
                EnforceTime = false;
                SingleInspection = false;
                GroupInspection = false;
                withOutEnforceTime = false;
            }
        });
        btn_apply_inspection_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Applying starts by syncing the flags from the buttons' checked state. This
                // matters because the restore code checks buttons with setChecked, which fires no
                // click listener, so restored selections would otherwise leave the flags false. If
                // neither button of a pair is checked, those flags keep their earlier values.
                if (Single_inspection_radio.isChecked()) {
                    SingleInspection = true;
                    GroupInspection = false;
                } else if (Group_inspection_radio.isChecked()) {
                    SingleInspection = false;
                    GroupInspection = true;
                }
                if (enforce_without_time_radio.isChecked()) {
                    EnforceTime = false;
                    withOutEnforceTime = true;
                } else if (enforce_time_radio.isChecked()) {
                    EnforceTime = true;
                    withOutEnforceTime = false;
                }
                // With enforce time chosen, the inspection type decides the string. Single gives
                // "SingleInspection@withTime" with extra "Single EnforceTime", Group gives
                // "GroupInspection@withTime", and no type gives "withTime" alone.
                if (EnforceTime) {
                    if (SingleInspection) {
                        Intent intent = new Intent();
                        AppController.getInstance().setInspectionFilterTime("SingleInspection@withTime");
                        intent.putExtra("Single EnforceTime", true);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else if (GroupInspection) {
                        Intent intent = new Intent();
                        AppController.getInstance().setInspectionFilterTime("GroupInspection@withTime");
                        intent.putExtra("Group EnforceTime", true);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else if (!SingleInspection && !GroupInspection) {
                        if (EnforceTime) {
                            Intent intent = new Intent();
                            AppController.getInstance().setInspectionFilterTime("withTime");
                            intent.putExtra("EnforceTime", EnforceTime);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                } else if (SingleInspection && withOutEnforceTime) {
                    Intent intent = new Intent();
                    intent.putExtra("Single without EnforceTime", true);
                    AppController.getInstance().setInspectionFilterTime("SingleInspection@WithoutTime");
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (SingleInspection && !EnforceTime && !withOutEnforceTime) {
                    Intent intent = new Intent();
                    AppController.getInstance().setInspectionFilterTime("SingleInspection");
                    intent.putExtra("SingleInspection", SingleInspection);
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (GroupInspection && !EnforceTime && !withOutEnforceTime) {
                    Intent intent = new Intent();
                    AppController.getInstance().setInspectionFilterTime("GroupInspection");
                    intent.putExtra("GroupInspection", GroupInspection);
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (GroupInspection && withOutEnforceTime) {
                    Intent intent = new Intent();
                    AppController.getInstance().setInspectionFilterTime("GroupInspection@WithoutTime");
                    intent.putExtra("Group without EnforceTime", true);
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (withOutEnforceTime) {
                    Intent intent = new Intent();
                    AppController.getInstance().setInspectionFilterTime("WithoutTime");
                    intent.putExtra("withOutEnforceTime", withOutEnforceTime);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });


        // Restore the previously applied filter selection
        if (!TextUtils.isEmpty(AppController.getInstance().getInspectionFilterTime())) {
            // Reads the saved filter string, the same one written by apply. An empty or null value
            // skips the whole restore, so all buttons stay unchecked.
            inspection_status = AppController.getInstance().getInspectionFilterTime();
            if (inspection_status.contains("@")) {
                inspection_status = AppController.getInstance().getInspectionFilterTime();
                // Combined values split into two parts at "@". Each part is compared
                // case-insensitively against all four tokens, so either order matches. For
                // example, "GroupInspection@WithoutTime" gives ["GroupInspection", "WithoutTime"]
                // and checks the Group and without-time radios. The strings written by apply
                // always have text on both sides of the "@", so index 1 exists for them.
                String[] split_status = inspection_status.split("@");
                // Testing both indexes for every token means a combined string checks one button
                // in each radio group.
                if (split_status[0].equalsIgnoreCase("withTime") || split_status[1].equalsIgnoreCase("withTime")) {
                    enforce_time_radio.setChecked(true);
                }
                if (split_status[0].equalsIgnoreCase("WithoutTime") || split_status[1].equalsIgnoreCase("WithoutTime")) {
                    enforce_without_time_radio.setChecked(true);
                }
                if (split_status[0].equalsIgnoreCase("GroupInspection") || split_status[1].equalsIgnoreCase("GroupInspection")) {
                    Group_inspection_radio.setChecked(true);
                }
                if (split_status[0].equalsIgnoreCase("SingleInspection") || split_status[1].equalsIgnoreCase("SingleInspection")) {
                    Single_inspection_radio.setChecked(true);
                }
            } else {
                // A value without "@" is one of the four bare tokens, so at most one button is
                // checked. A string that matches none of them leaves every button unchecked.
                if (inspection_status.equalsIgnoreCase("withTime")) {
                    enforce_time_radio.setChecked(true);
                } else if (inspection_status.equalsIgnoreCase("WithoutTime")) {
                    enforce_without_time_radio.setChecked(true);
                } else if (inspection_status.equalsIgnoreCase("GroupInspection")) {
                    Group_inspection_radio.setChecked(true);
                } else if (inspection_status.equalsIgnoreCase("SingleInspection")) {
                    Single_inspection_radio.setChecked(true);
                }
            }
        }
    }

}
