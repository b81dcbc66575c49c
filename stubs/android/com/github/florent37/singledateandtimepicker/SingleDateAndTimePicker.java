// Stand-in for com.github.florent37:singledateandtimepicker's SingleDateAndTimePicker: the library
// is published on JitPack only, which is not served here. Only the members the app calls are
// written: a date picker (android.widget.DatePicker in spinner mode) that tells its listeners the
// picked date, and selectDate to move it.
package com.github.florent37.singledateandtimepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SingleDateAndTimePicker extends LinearLayout {

    public interface OnDateChangedListener {
        void onDateChanged(String displayed, Date date);
    }

    private final List<OnDateChangedListener> listeners = new ArrayList<>();
    private final DatePicker datePicker;

    public SingleDateAndTimePicker(Context context) {
        this(context, null);
    }

    public SingleDateAndTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        datePicker = new DatePicker(context);
        datePicker.setCalendarViewShown(false);
        addView(datePicker, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        Calendar now = Calendar.getInstance();
        datePicker.init(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH),
                (view, year, month, day) -> notifyChanged(year, month, day));
    }

    public void addOnDateChangedListener(OnDateChangedListener listener) {
        listeners.add(listener);
    }

    public void removeOnDateChangedListener(OnDateChangedListener listener) {
        listeners.remove(listener);
    }

    /** Moves the picker to the given day; listeners hear of it like of a user's pick. */
    public void selectDate(Calendar calendar) {
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    private void notifyChanged(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, day);
        Date date = c.getTime();
        String displayed = DateFormat.getDateInstance().format(date);
        for (OnDateChangedListener l : new ArrayList<>(listeners)) {
            l.onDateChanged(displayed, date);
        }
    }
}
