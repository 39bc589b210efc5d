/*
 * An activity, despite its name, that shows a form layout with a date field. dateClick opens a
 * date picker preset to today and writes the chosen date into that field as day-month-year.
 */
package com.cyveza.wifiidgo.view.dialog;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.cyveza.wifiidgo.R;

import java.util.Calendar;

public class DialogFormType2 extends AppCompatActivity{

    TextView dateText;
    private int year;
    private int month;
    private int day;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_form_type_2);
        dateText = findViewById(R.id.datepicker_text);

    }

    /**
     * The year, month and day fields are refreshed from the current time on each call and seed the
     * picker.
     */
    public void dateClick(View v) {
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);


        DatePickerDialog datePicker = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int newYear,
                                          int monthOfYear, int dayOfMonth) {
                        // Picker months run from 0 to 11, so 1 is added: day 9 of month 11 in year
                        // Y shows as 9-12-Y.
                        dateText.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + newYear);
                    }
                }, year, month, day);
        datePicker.show();
    }
}
