/*
 * Pages announcements in a ViewPager, one inflated card per item, and opens a detail dialog when
 * the card or its "more" text is tapped. instantiateItem builds a card from the announcement at
 * its position and adds it to the container; destroyItem removes it again, and isViewFromObject
 * depends on each page key being the card view itself. The dialog shows the title, a priority
 * icon, the publisher, dates converted from UTC and the HTML body. For an announcement not yet
 * accepted, pressing OK dismisses the dialog and passes the announcement to the listener, while
 * the close icon only dismisses it.
 */
package com.telvavan.dashboard.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.telvavan.R;
import com.telvavan.dashboard.AnnouncementModel;
import com.telvavan.utils.Utils;

import java.util.ArrayList;
import java.util.Objects;

public class SliderAdapter extends PagerAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    ArrayList<AnnouncementModel> announcementModels;
    private ItemAnnoucementClickListener mListener;

    public SliderAdapter(Context context, ArrayList<AnnouncementModel> announcementModels,ItemAnnoucementClickListener listener) {
        this.context = context;
        this.announcementModels=announcementModels;
        this.mListener=listener;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public Object instantiateItem(ViewGroup container, final int position) {
        // The inflater is fetched from the context again on each call and kept in a field.
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.item_slider_v2, null);
        final AnnouncementModel announcementModel=announcementModels.get(position);

        TextView txtTitle=(TextView)view.findViewById(R.id.txt_title);
        TextView txtDesc=(TextView)view.findViewById(R.id.txt_desc);
        TextView txtMore=(TextView)view.findViewById(R.id.txt_more);
        txtMore.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        RelativeLayout layoutSlider = (RelativeLayout)view.findViewById(R.id.layout_slider);


        txtTitle.setText(announcementModel.getA_title());
        // From API 24 (N) the compact HTML mode is used, which separates block elements with
        // single line breaks; older releases fall back to the one-argument fromHtml.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            txtDesc.setText(Html.fromHtml(announcementModel.getA_desc(),Html.FROM_HTML_MODE_COMPACT));
        } else {
            txtDesc.setText(Html.fromHtml(announcementModel.getA_desc()));
        }

        // Both the underlined "more" text and the whole card open the same dialog for the position
        // captured at instantiation.
        txtMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMoreDialogView(context,position);
            }
        });
        layoutSlider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMoreDialogView(context,position);
            }
        });


        ImageView imageView = (ImageView)view.findViewById(R.id.image);

        // Priority "3" selects the info icon and "1" the alert icon; any other value, for example
        // "2", gets the warning icon. The dialog repeats the same mapping.
        if (announcementModel.getPriority().equalsIgnoreCase("3")) {
            imageView.setImageResource(R.drawable.ic_hs_annoucement_info);
        } else if (announcementModel.getPriority().equalsIgnoreCase("1")) {
            imageView.setImageResource(R.drawable.ic_hs_annoucement_alert);
        } else {
            imageView.setImageResource(R.drawable.ic_hs_annoucement_warning);
        }

        final ImageView imgNewNotification=(ImageView)view.findViewById(R.id.img_notification_read);

        // The unread marker shows only for announcements not yet accepted. INVISIBLE keeps its
        // space, so card layout does not shift between read and unread items.
        if(announcementModel.isAccept()){
            imgNewNotification.setVisibility(View.INVISIBLE);
        } else {
            imgNewNotification.setVisibility(View.VISIBLE);
        }


        ((ViewPager) container).addView(view, 0);
        // The returned view is the page key that isViewFromObject compares and destroyItem
        // removes.
        return view;
    }

    @SuppressLint({"ResourceAsColor", "SetTextI18n"})
    public void showMoreDialogView(final Context context, final int position) {
        try{
            // The dialog uses the CustomDialog style and drops the title bar before the content
            // layout is set.
            final Dialog alertDialog = new Dialog(context, R.style.CustomDialog);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setContentView(R.layout.alert_dialog_slider_v2);
            Objects.requireNonNull(alertDialog.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);
            // Layout parameters are copied from the dialog window, widened to match the parent and
            // wrapped in height, then set on the window once the dialog is showing.
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();

            lp.copyFrom(alertDialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

            alertDialog.show();

            alertDialog.getWindow().setAttributes(lp);

            // The announcement is read again by position from the live list when the dialog opens.
            final AnnouncementModel announcementModel=announcementModels.get(position);

            TextView strTitle=(TextView)alertDialog.findViewById(R.id.txt_title);
            strTitle.setText(announcementModel.getA_title());

            ImageView imageView = (ImageView)alertDialog.findViewById(R.id.image);
            Drawable priorityImage;

            if (announcementModel.getPriority().equalsIgnoreCase("3")) {
                priorityImage = ContextCompat.getDrawable(context,R.drawable.ic_hs_annoucement_info);
            } else if (announcementModel.getPriority().equalsIgnoreCase("1")) {
                priorityImage = ContextCompat.getDrawable(context,R.drawable.ic_hs_annoucement_alert);
            } else {
                priorityImage = ContextCompat.getDrawable(context,R.drawable.ic_hs_annoucement_warning);
            }
            imageView.setImageDrawable(priorityImage);

            TextView strPublishByTextView=(TextView)alertDialog.findViewById(R.id.txt_published_by);
            TextView strPublishedOnTextView=(TextView)alertDialog.findViewById(R.id.txt_published_on);

            // The commencement time is converted from UTC to local time, then formatted for
            // display by the Utils helpers.
            String strPubishByOnDate=Utils.getannoucementDateFormat(Utils.convertUTCtoLocalTimeFormart(announcementModel.getCommences_on()));
            strPublishByTextView.setText(announcementModel.getStrPublisher());
            strPublishedOnTextView.setText(strPubishByOnDate);

            TextView strDes=(TextView)alertDialog.findViewById(R.id.txt_desc);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                strDes.setText(Html.fromHtml(announcementModel.getA_desc(),Html.FROM_HTML_MODE_COMPACT));
            } else {
                strDes.setText(Html.fromHtml(announcementModel.getA_desc()));
            }

            final TextView strViewedBy=(TextView)alertDialog.findViewById(R.id.txt_viewed_by);
            final TextView strViewedOn=(TextView)alertDialog.findViewById(R.id.txt_viwed_on);


            final ImageView imgNewNotification=(ImageView)alertDialog.findViewById(R.id.img_notification_read);
            final LinearLayout mLinearLayout=(LinearLayout)alertDialog.findViewById(R.id.layout_view_details);

            // An accepted announcement shows the viewed section with "You Viewed" and its
            // localized accept time and hides the unread marker. Otherwise the viewed section is
            // GONE, taking no space, and the marker is shown.
            if(announcementModel.isAccept()){
                String strMessage=announcementModel.getStrAcceptOn();
                String str[] = strMessage.split("on");
                strViewedBy.setText("You Viewed");
                strViewedOn.setText(Utils.getannoucementDateFormat(Utils.convertUTCtoLocalTimeFormart(announcementModel.getStrAcceptOn())));
                mLinearLayout.setVisibility(View.VISIBLE);
                imgNewNotification.setVisibility(View.INVISIBLE);
            } else {
                mLinearLayout.setVisibility(View.GONE);
                imgNewNotification.setVisibility(View.VISIBLE);

            }



            ImageView imgClose=(ImageView)alertDialog.findViewById(R.id.img_close);

            imgClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                }
            });
            Button buttonOk = (Button)alertDialog.findViewById(R.id.btn_a_ok);
            buttonOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed in both cases; only an announcement not yet accepted
                    // is forwarded to mListener, so accepting happens once per announcement per
                    // listener call.
                    if (announcementModel.isAccept()) {
                        alertDialog.dismiss();
                    } else {
                        alertDialog.dismiss();
                        mListener.onItemClick(announcementModel);
                    }

                }
            });

            // Back presses and touches outside do not close the dialog; only the close icon or OK
            // dismiss it.
            alertDialog.setCancelable(false);
            alertDialog.show();
        } catch (OutOfMemoryError e) {
            // An OutOfMemoryError while building the dialog is caught and answered with a
            // garbage-collection request instead of propagating.
            System.gc();
        }
    }


    @Override
    public int getCount() {
        return announcementModels.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the card view itself as the
        // page key.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    /**
     * Receives an announcement the user confirmed with OK while it was not yet accepted.
     */
    public interface ItemAnnoucementClickListener {
        void onItemClick(AnnouncementModel announcementModel);
    }
}
