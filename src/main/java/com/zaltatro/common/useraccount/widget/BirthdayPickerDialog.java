/*
 * Shows a bottom sheet with three wheels for the year, month and day of a birth date, and keeps
 * the day wheel's range matched to the chosen year and month. The constructor builds the wheels
 * from the content view. Callers then use setDate to preselect a stored "year-month-day" value or
 * fall back to a default, setReferenceDate to fix the date that age is measured against, and
 * getSelectedDate to read the choice. Each wheel listener updates the selected* fields, rebuilds
 * the day list where needed, and rewrites the title's age and constellation line. Each method
 * other than the constructors first offers its call to SwordProxy when SwordSwitches.switches1 is
 * set, and uses the proxy's outcome instead of its body when the proxy reports support.
 */
package com.zaltatro.common.useraccount.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.account3.MusicAgeUtils;
import com.zaltatro.android.common.widget.wheel.PickerView;
import com.zaltatro.common.R;
import com.zaltatro.common.dialog8.BottomDialog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * BirthdayPickerDialog: 生日滚轮选择器弹窗（滚轮选择：年/月/日，日随月/年联动）
 * <p>
 */
public class BirthdayPickerDialog extends BottomDialog {
    /**
     * Earliest year on the year wheel; the year list runs from here up to the current year
     * inclusive, and resetToDefaultDate never picks a year below it.
     */
    public final int minYear;
    private PickerView yearPicker;
    private PickerView monthPicker;
    private PickerView dayPicker;

    private TextView tipsText;
    private View tipsView;
    View titleView7;
    private int selectedIndex;
    /**
     * Day count of the month last passed to getDaysInMonth, set there as a side effect and read by
     * the year and month listeners to clamp selectedDay.
     */
    int maxDayOfMonth;
    /**
     * selectedYear, selectedMonth and selectedDay hold the current choice; month and day are
     * 1-based, and getSelectedDate formats them.
     */
    int selectedYear;
    int selectedMonth;
    int selectedDay;

    /**
     * Year at the time initPickers ran; it is the top of the year wheel and the fallback year in
     * setDate.
     */
    int currentYear;
    /**
     * Uses 1895 as the earliest selectable year.
     */
    public BirthdayPickerDialog(Context context) {
        this(context, 1895);
    }

    public BirthdayPickerDialog(Context context, int minYear) {
        super(context);
        this.minYear = minYear;
        // The wheels are wired here, so every later method can assume yearPicker, monthPicker and
        // dayPicker are set.
        initPickers(getContentView2());
        // Tapping outside the sheet does not dismiss it.
        setCanceledOnTouchOutside(false);
    }

    /**
     * Returns the number of days in the month of the given year and stores the same value in
     * maxDayOfMonth; any month not listed, including values outside 1 to 12, falls to the default
     * of 30.
     */
    private int getDaysInMonth(int year, int month) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(year, month, this, 38847979770892L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Gregorian rule: 2000 is leap because it divides by 400, 1900 is not because it divides
        // by 100 but not by 400, and 1996 is leap.
        boolean isLeap = (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
        int days = 31;
        switch (month) {
            case 1:
                maxDayOfMonth = 31;
                return maxDayOfMonth;
            case 2:
                days = isLeap ? 29 : 28;
                maxDayOfMonth = days;
                return days;
            // Months 1, 3, 5, 7, 8, 10 and 12 get 31 days across these cases, while 4, 6, 9 and 11
            // reach the default.
            case 3:
            case 5:
            case 10:
            case 12:
                maxDayOfMonth = 31;
                return 31;
            case 7:
            case 8:
                maxDayOfMonth = 31;
                return 31;
            default:
                maxDayOfMonth = 30;
                return 30;
        }
    }

    /**
     * Builds the labels "1" to n for the day wheel, with n from getDaysInMonth; the call also
     * refreshes maxDayOfMonth, which the listeners read right after.
     */
    private ArrayList<String> buildDayList(int year, int month) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(year, month, this, 38830799901704L);
            if (result.isSupported) {
                return (ArrayList<String>) result.result;
            }
        }
        ArrayList<String> list = new ArrayList<>();
        int days = getDaysInMonth(year, month);
        for (int i = 1; i <= days; i++) {
            list.add(String.valueOf(i).toString());
        }
        return list;
    }

    /**
     * Picks a default date 25 years before today with the same month and day, raises the year to
     * minYear if needed, and shows its age text.
     */
    private void resetToDefaultDate() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 38826504933903L).isSupported) {
            return;
        }
        Calendar cal = Calendar.getInstance();
        int defaultYear = cal.get(Calendar.YEAR) - 25;
        int defaultMonth = cal.get(Calendar.MONTH) + 1;
        int defaultDay = cal.get(Calendar.DAY_OF_MONTH);
        if (defaultYear < minYear) {
            defaultYear = minYear;
        }
        dayPicker.setData(buildDayList(defaultYear, defaultMonth));
        // The day is clamped to the month's length: if today is day 29 of month 2 in a leap year,
        // the year 25 earlier is not a leap year, so day 28 is selected.
        setSelectedDate(defaultYear, defaultMonth, defaultDay > getDaysInMonth(defaultYear, defaultMonth) ? getDaysInMonth(defaultYear, defaultMonth) : defaultDay);
        updateAgeText(getSelectedDate());
    }

    /**
     * Fills the year and month wheels, finds the three wheels by id in view, preselects day 1 of
     * month 1 of currentYear, and installs the listeners.
     */
    private void initPickers(View view) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(view, this, 38839389836298L).isSupported) {
            return;
        }
        currentYear = Calendar.getInstance().get(Calendar.YEAR);
        selectedIndex = 0;
        ArrayList<String> yearList = new ArrayList<>();
        // With minYear 1895 and a current year Y, the wheel holds Y − 1894 entries; if minYear is
        // above currentYear, the list is empty.
        for (int i = minYear; i <= currentYear; i++) {
            yearList.add(String.valueOf(i).toString());
        }
        ArrayList<String> monthList = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {//1到12月
            monthList.add("" + i + "");
        }
        yearPicker = view.findViewById(R.id.year);
        monthPicker = view.findViewById(R.id.month);
        dayPicker = view.findViewById(R.id.day);
        yearPicker.setData(yearList);
        monthPicker.setData(monthList);
        // The initial day list matches month 1 of currentYear, so it has 31 entries.
        dayPicker.setData(buildDayList(currentYear, 1));
        setSelectedDate(currentYear, 1, 1);
        yearPicker.setOnSelectListener(new PickerView.onSelectListener() {
            @Override public void onSelected(String text) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(text, this, 39002598596104L).isSupported) {
                    return;
                }
                selectedYear = Integer.parseInt(text);
                // buildDayList must run before the clamp below because it updates maxDayOfMonth
                // for the new year; for example, day 29 of month 2 becomes 28 when a non-leap year
                // is chosen.
                dayPicker.setData(buildDayList(selectedYear, selectedMonth));
                selectedDay = selectedDay >= maxDayOfMonth ? maxDayOfMonth : selectedDay;
                dayPicker.setSelected("" + selectedDay);
                String selectedDate = getSelectedDate();
                updateAgeText(selectedDate);
            }
        });

        monthPicker.setOnSelectListener(new PickerView.onSelectListener() {
            @Override public void onSelected(String text) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(text, this, 38972533824521L).isSupported) {
                    return;
                }
                // Same flow as the year listener: rebuilding for the new month updates
                // maxDayOfMonth first, so day 31 becomes 30 when month 4 is chosen.
                selectedMonth = Integer.parseInt(text);
                dayPicker.setData(buildDayList(selectedYear, selectedMonth));
                selectedDay = selectedDay >= maxDayOfMonth ? maxDayOfMonth : selectedDay;
                dayPicker.setSelected("" + selectedDay);
                String selectedDate = getSelectedDate();
                updateAgeText(selectedDate);

            }
        });

        dayPicker.setOnSelectListener(new PickerView.onSelectListener() {
            @Override public void onSelected(String text) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(text, this, 39015483497995L).isSupported) {
                    return;
                }
                // Changing only the day needs no rebuild of the day list.
                selectedDay = Integer.parseInt(text);
                String selectedDate = getSelectedDate();
                updateAgeText(selectedDate);
            }
        });
    }

    /**
     * Stores the date and moves each wheel to its label without rebuilding the day list;
     * resetToDefaultDate sets the dayPicker data before calling this.
     */
    private void setSelectedDate(int year, int month, int day) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(year, month, day, this, 38835094869001L).isSupported) {
            return;
        }
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;
        yearPicker.setSelected("" + year);
        monthPicker.setSelected("" + month);
        dayPicker.setSelected("" + day);
    }


    /**
     * Formats the choice as year-MM-dd with zero padding, so year 1990, month 3, day 7 gives
     * "1990-03-07", the form setDate splits back apart.
     */
    public String getSelectedDate() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 38843684803595L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return selectedYear + "-"
                + (selectedMonth < 10 ? "0" + selectedMonth : selectedMonth) + "-"
                + (selectedDay < 10 ? "0" + selectedDay : selectedDay);
    }

    /**
     * Date that age is measured against, passed to MusicAgeUtils.calculateAge; it stays null until
     * setReferenceDate is called.
     */
    private String referenceDate;

    /**
     * Writes "<age>岁  <constellation>" into the title's second line; does nothing when
     * selectedDate is null or while ageText is null, that is, before getDefaultTitleView has built
     * the title.
     */
    public void updateAgeText(String selectedDate) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(selectedDate, this, 38817914999309L).isSupported) {
            return;
        }
        if (ageText != null && selectedDate != null) {
            String text = MusicAgeUtils.calculateAge(referenceDate, selectedDate) + "岁  "
                    + MusicAgeUtils.formatConstellation(MusicAgeUtils.getConstellation(selectedDate), "");
            ageText.setText(text);
        }
    }

    /**
     * Preselects a "year-month-day" string; null or empty input and the value "1900-01-01" both
     * fall back to resetToDefaultDate, which also refreshes the age line.
     */
    public void setDate(String birthDate) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(birthDate, this, 38822209966606L).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(birthDate)) {
            resetToDefaultDate();
            return;
        }

        if (birthDate.equals("1900-01-01")) {
            resetToDefaultDate();
            return;
        }
        // A string that does not split into exactly three parts selects day 1 of month 1 of
        // currentYear; a non-numeric part makes Integer.valueOf throw NumberFormatException.
        String[] split = birthDate.split("-");
        int year = currentYear;
        int month = 1;
        int day = 1;
        if (split.length == 3) {
            year = Integer.valueOf(split[0]);
            month = Integer.valueOf(split[1]);
            day = Integer.valueOf(split[2]);
        }
        setSelectedDate(year, month, day);
    }

    /**
     * Only stores the value; the age line changes on the next updateAgeText call.
     */
    public void setReferenceDate(String referenceDate) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(referenceDate, this, 38852274738189L).isSupported) {
            return;
        }
        this.referenceDate = referenceDate;
    }

    /**
     * Supplies the wheel_date_picker layout as the sheet's single initial view.
     */
    @Override public View[] getInitialViews() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 38809325064715L);
            if (result.isSupported) {
                return (View[]) result.result;
            }
        }
        View[] views = new View[1];
        views[0] = getLayoutInflater().inflate(R.layout.wheel_date_picker, null);
        return views;
    }

    private TextView titleText;
    private TextView ageText;

    /**
     * Builds the title bar: the first line is fixed to "生日", the second is a prompt that
     * updateAgeText later replaces, and the tips views are looked up from the same layout.
     */
    @Override public View getDefaultTitleView() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 38813620032012L);
            if (result.isSupported) {
                return (View) result.result;
            }
        }
        titleView7 = getLayoutInflater().inflate(R.layout.common_bottom_dialog_title_layout, null);
        TextView textView = titleView7.findViewById(R.id.common_bottom_dialog_title1);
        textView.setText("生日");
        titleText = textView;
        ageText = titleView7.findViewById(R.id.common_bottom_dialog_title2);
        ageText.setText("选择出生日期，系统将自动转换为年龄及星座");
        if (titleView7 != null) {
            tipsView = titleView7.findViewById(R.id.common_bottom_dialog_title_tips_main);
            tipsText = titleView7.findViewById(R.id.common_bottom_dialog_title_tips_txt);
        }
        return titleView7;
    }

}
