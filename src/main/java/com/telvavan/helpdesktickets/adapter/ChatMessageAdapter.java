/*
 * Renders a ticket's comment thread as chat bubbles in a RecyclerView. getItemViewType reads each
 * comment's isLeft flag to pick RECEIVER or SENDER. onCreateViewHolder inflates the left or right
 * layout for that type. onBindViewHolder then fills the formatted date, the HTML body and the
 * author name into the holder's three text views. A static helper also reformats timestamp
 * strings.
 */
package com.telvavan.helpdesktickets.adapter;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvavan.R;
import com.telvavan.helpdesktickets.model.CommentsModel;
import com.telvavan.utils.SharedHelpers;
import com.telvavan.utils.Utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;


public class ChatMessageAdapter extends RecyclerView.Adapter<ChatMessageAdapter.MyViewHolder> {
    /**
     * View type codes returned by getItemViewType and read back in onCreateViewHolder.
     */
    public static final int SENDER = 0;
    public static final int RECEIVER = 1;

    private List<CommentsModel> chatMessageList;
    List<String> stringList = new ArrayList<>();
    private Context context;

    public ChatMessageAdapter(Context context, List<CommentsModel> chatMessageList) {
        this.context = context;
        this.chatMessageList = chatMessageList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        // Both layouts are cast to RelativeLayout, so each layout's root must be one, or the cast
        // throws.
        if (type == RECEIVER) {
            View view = SharedHelpers.inflate(viewGroup, R.layout.left_view, viewGroup, false);
            return new MyViewHolder((RelativeLayout) view);
        } else {
            View view = SharedHelpers.inflate(viewGroup, R.layout.right_view, viewGroup, false);
            return new MyViewHolder((RelativeLayout) view);
        }
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        MyViewHolder.getDatetimeTextView(holder).setText(Utils.getConvertedDateFormat(chatMessageList.get(position).getStrDate()));

        String completeline = chatMessageList.get(position).getStrBody();
        // FROM_HTML_MODE_LEGACY needs API 24, so older devices use the single-argument fromHtml.
        // On both paths the comment body's markup is rendered as styled text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            MyViewHolder.getChatText(holder).setText(Html.fromHtml(completeline, Html.FROM_HTML_MODE_LEGACY));
        } else {
            MyViewHolder.getChatText(holder).setText(Html.fromHtml(completeline));
        }
        MyViewHolder.getAuthorTextView(holder).setText(chatMessageList.get(position).getStrByAuthor());

    }

    @Override
    public int getItemCount() {
        return chatMessageList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Comments flagged left use the receiver layout; every other comment uses the sender
        // layout.
        if (chatMessageList.get(position).isLeft()) {
            return RECEIVER;
        } else {
            return SENDER;
        }
    }

    /**
     * Converts a "yyyy-MM-dd HH:mm:ss" timestamp into "dd MMM yyyy HH:mm a" text, with month names
     * in the device's default locale. If parsing fails, the stack trace is printed and null is
     * returned, so callers must handle null.
     */
    public static String parseDateFormate(String aDate) {
        DateFormat inputDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String inputText = aDate;
        DateFormat outputDF = new SimpleDateFormat("dd MMM yyyy HH:mm a");
        Date date = null;
        String outputText = null;
        try {
            date = inputDF.parse(inputText);
            outputText = outputDF.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return outputText;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Static accessors that onBindViewHolder uses to reach a holder's private text views.
         */
        public static TextView getAuthorTextView(MyViewHolder viewHolder) {
            return viewHolder.authorTextView;
        }

        public static TextView getChatText(MyViewHolder viewHolder) {
            return viewHolder.chatText;
        }

        public static TextView getDatetimeTextView(MyViewHolder viewHolder) {
            return viewHolder.datetimeTextView;
        }

        private TextView datetimeTextView;
        private TextView authorTextView;
        private TextView chatText;

        public MyViewHolder(View itemView) {
            super(itemView);

            // These ids must exist in both left_view and right_view, since one holder class serves
            // both view types.
            chatText = itemView.findViewById(R.id.txt_message);
            datetimeTextView = itemView.findViewById(R.id.date_time);
            authorTextView = itemView.findViewById(R.id.txt_user_name);

        }
    }
}
