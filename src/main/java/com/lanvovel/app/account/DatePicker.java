/*
 * Birthday picker screen that opens a DatePickerDialog as soon as its views exist and keeps the
 * chosen date as formatted text in the shared static Customer.TEMP_BIRTHDAY, which the
 * registration form reads when it returns. The same formatter turns picked dates into text and
 * parses stored text back, so the dialog reopens on the last chosen day. Tapping the label reopens
 * the dialog, and the right action bar button goes back.
 */
package com.lanvovel.app.account;

import android.app.DatePickerDialog;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.lanvovel.abstracts.BaseFragment;
import com.lanvovel.burgerking.R;
import com.lanvovel.domain.Customer;
import com.lanvovel.utils.CommonHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.layout_date_picker)
public class DatePicker extends BaseFragment implements View.OnClickListener, DatePickerDialog.OnDateSetListener {

    /**
     * Pattern "dd MMMM yyyy" in CommonHelper.myLocale; parsing and formatting share it, so stored
     * text parses back with the same pattern.
     */
    private SimpleDateFormat dateFormatter;
    /**
     * Shared by every dialog path and changed by parsing and by onDateSet, so the default path
     * reads whatever it last held.
     */
    private Calendar calendar;

    @ViewById
    TextView date;

    @AfterViews
    void init() {
        dateFormatter = new SimpleDateFormat("dd MMMM yyyy", CommonHelper.myLocale);
        calendar = Calendar.getInstance();
        if (Customer.TEMP_BIRTHDAY != null && !Customer.TEMP_BIRTHDAY.equals(""))
            showDatePicker(Customer.TEMP_BIRTHDAY); else
            showDatePicker();
        date.setText(Customer.TEMP_BIRTHDAY);
    }

    @Override
    public void onResume() {
        setActionBarTitle(R.string.settings_registration_new_user_birthday_title);
        hideBackActionBarButton();
        configureRightActionBarButton();
        super.onResume();
    }


    private void configureRightActionBarButton() {
        getRightActionBarButton().setVisibility(View.VISIBLE);
        getRightActionBarButton().setText(R.string.settings_registration_date_picker);
        getRightActionBarButton().setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        onPressBack();
    }


    @Click
    void date() {
        // Any non-empty label is taken as a stored date to start from; otherwise the dialog opens
        // on the default date.
        if (!date.getText().toString().equals("") && date.getText().toString() != null)
            showDatePicker(date.getText().toString());
        else
            showDatePicker();
    }


    @Override
    public void onDateSet(android.widget.DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        calendar.set(year, monthOfYear, dayOfMonth);
        Date birthday = calendar.getTime();
        String birthdayString = dateFormatter.format(birthday);
        date.setText(birthdayString);
        // Storing here means leaving by the right button already carries the choice.
        Customer.TEMP_BIRTHDAY = birthdayString;
    }


    private void showDatePicker() {
        // Default start is twenty years before the calendar's year with its month and day kept;
        // with a fresh calendar in year Y that is Y−20.
        int year = calendar.get(Calendar.YEAR) - 20;
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(getMainActivity(), this, year, month, day);
        offCalendar(datePickerDialog);
        datePickerDialog.show();
    }


    private void showDatePicker(String date) {
        Date d = new Date();
        try {
            d = dateFormatter.parse(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        calendar.setTime(d);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(getMainActivity(), this, year, month, day);
        offCalendar(datePickerDialog);
        datePickerDialog.show();
    }


    private void offCalendar(DatePickerDialog datePickerDialog) {
        // getDatePicker needs API 11; hiding the calendar view leaves only the spinners, and any
        // exception just keeps the default widget.
        if (Build.VERSION.SDK_INT >= 11) {
            try {
                datePickerDialog.getDatePicker().setCalendarViewShown(false);
            } catch (Exception ex) {
            }
        }
    }

}
