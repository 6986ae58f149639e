/*
 * Shows a dialog with a date picker above a 24-hour time picker, preset from defaultTime. On
 * confirm it hands this popup and the target text view to FillTextClickListener, which reads the
 * choice through currentTime. Each showFor call makes the pickers anew and keeps them in fields,
 * so currentTime can only be used after showFor has run.
 */
package com.dradaro.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.dradaro.R;
import com.dradaro.util.CommonUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 日期时间选择框，选中的时间以 yyyy-MM-dd HH:mm 写入文本框
 */
public final class TimeSelectPopup {

    private final Activity activity;

    /**
     * 打开时显示的时间
     */
    String defaultTime;

    private DatePicker datePicker;

    private TimePicker timePicker;

    public TimeSelectPopup(Activity activity, String defaultTime) {
        this.activity = activity;
        this.defaultTime = defaultTime;
    }

    /**
     * 选中的时间
     */
    final String currentTime() {
        // Both the pickers and Calendar count months from 0, so the picker's month passes through
        // unchanged. The seconds are left as now, and the result is then cut to the minute.
        Calendar calendar = Calendar.getInstance();
        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                timePicker.getCurrentHour(), timePicker.getCurrentMinute());
        return CommonUtil.formatDateMinute(calendar.getTime());
    }

    /**
     * 弹出选择框，确定后把选中的时间写入textView
     */
    public final void showFor(TextView textView) {
        LinearLayout layout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.time_select_popup, null);
        // The layout must hold the date picker as child 0 and the time picker as child 1; any
        // other order fails these casts.
        datePicker = (DatePicker) layout.getChildAt(0);
        timePicker = (TimePicker) layout.getChildAt(1);
        timePicker.setIs24HourView(true);

        // 不是 yyyy-MM-dd HH:mm 的时间从现在开始
        Calendar calendar = Calendar.getInstance();
        try {
            // A string that does not parse leaves calendar at the current time.
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(defaultTime));
        } catch (ParseException e) {
        }
        // No change listener is set: the chosen values are read only when confirm is pressed.
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), null);
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));

        new AlertDialog.Builder(activity)
                .setView(layout)
                .setPositiveButton("确定", new FillTextClickListener(this, textView))
                .setNegativeButton("取消", null)
                .show();
    }
}
