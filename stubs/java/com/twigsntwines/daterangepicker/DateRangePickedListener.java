// Stand-in for the date range picker library's listener (com.twigsntwines.daterangepicker, not served).
package com.twigsntwines.daterangepicker;

import java.util.Calendar;

public interface DateRangePickedListener {
    void OnDateRangePicked(Calendar calendarFrom, Calendar calendarTo);
}
