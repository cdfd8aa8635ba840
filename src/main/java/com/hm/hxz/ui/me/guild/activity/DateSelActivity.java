/*
 * Sets both DatePickers to yesterday, with today as the latest day that can be picked. On confirm,
 * each picker's day is formatted with DateUtils.dateFormat into the result Intent. launch uses
 * request code 1, so the caller's onActivityResult must check that code. Leaving without
 * confirming sets no result, so the caller receives RESULT_CANCELED.
 */
package com.hm.hxz.ui.me.guild.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.DatePicker;

import com.hm.hxz.base.activity.BaseActivity;
import com.hm.yuanwei.R;
import com.pelridor.erban.libcommon.util.DateUtils;
import com.pelridor.erban.libcommon.widget.AppToolBar;

import java.util.Calendar;

/**
 * Picks the date range of the guild data detail: a start and an end day, both yesterday at first.
 * Confirming returns them as "startDate" and "endDate" (yyyy-MM-dd) with RESULT_OK.
 */
public class DateSelActivity extends BaseActivity {

    private static final int REQUEST_CODE = 1;

    private DatePicker startPicker;
    private DatePicker endPicker;

    public static void launch(Activity activity) {
        activity.startActivityForResult(new Intent(activity, DateSelActivity.class), REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hxz_activity_date_sel);
        AppToolBar toolBar = findViewById(R.id.atb_date_sel);
        toolBar.setTitle("选择日期");
        back(toolBar);
        startPicker = findViewById(R.id.dp_start);
        endPicker = findViewById(R.id.dp_end);
        Calendar yesterday = Calendar.getInstance();
        // Calendar.add rolls over months and years; on 1 March, for example, the pickers open on
        // the last day of February.
        yesterday.add(Calendar.DATE, -1);
        for (DatePicker picker : new DatePicker[]{startPicker, endPicker}) {
            // setMaxDate takes milliseconds, and using the current time keeps future days from
            // being picked.
            picker.setMaxDate(System.currentTimeMillis());
            picker.updateDate(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH),
                    yesterday.get(Calendar.DAY_OF_MONTH));
        }
        findViewById(R.id.tv_date_confirm).setOnClickListener(v -> {
            Intent data = new Intent();
            data.putExtra("startDate", format(startPicker));
            data.putExtra("endDate", format(endPicker));
            setResult(RESULT_OK, data);
            finish();
        });
    }

    private static String format(DatePicker picker) {
        Calendar day = Calendar.getInstance();
        // DatePicker's month is 0-based like Calendar's, so it is passed on unchanged. Only the
        // date parts are set; the time of day stays at the current time.
        day.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
        return DateUtils.dateFormat.format(day.getTime());
    }
}
