// Stand-in for the date range picker spinner (com.twigsntwines.daterangepicker, not served): a text
// view that, tapped, asks for a start and an end date with Android's date picker dialogs and hands
// the range to its listener.
package com.twigsntwines.daterangepicker;

import android.app.DatePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DatePickerSpinner extends AppCompatTextView implements View.OnClickListener {

    private DateRangePickedListener listener;

    public DatePickerSpinner(Context context) {
        this(context, null);
    }

    public DatePickerSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
        if (getText().length() == 0) {
            setText("Select dates");
        }
    }

    public void setDateRangePickedListener(DateRangePickedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        final Calendar from = Calendar.getInstance();
        new DatePickerDialog(getContext(), (p, y, m, d) -> {
            from.set(y, m, d, 0, 0, 0);
            final Calendar to = Calendar.getInstance();
            new DatePickerDialog(getContext(), (p2, y2, m2, d2) -> {
                to.set(y2, m2, d2, 23, 59, 59);
                picked(from, to);
            }, to.get(Calendar.YEAR), to.get(Calendar.MONTH), to.get(Calendar.DAY_OF_MONTH)).show();
        }, from.get(Calendar.YEAR), from.get(Calendar.MONTH), from.get(Calendar.DAY_OF_MONTH)).show();
    }

    /** Shows the range and hands it over, as the picker does when both dates are chosen. */
    public void picked(Calendar from, Calendar to) {
        SimpleDateFormat f = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
        setText(f.format(from.getTime()) + " - " + f.format(to.getTime()));
        if (listener != null) {
            listener.OnDateRangePicked(from, to);
        }
    }
}
