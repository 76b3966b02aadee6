package com.zaltatro.common.msgcenter.utils;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The message lists (system messages, chat bubbles) label a time with MsgTimeUtils.formatTime. A
 * time ahead of the device clock shows only "HH:mm" when it falls on today; a later day with the
 * same day of the month (next month, next year) is a date like any other day.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageTimeLabelTest {

    @Test
    public void aFutureTimeShowsOnlyTheClockWhenItIsTodayAndADateOnAnotherMonth() {
        Calendar now = Calendar.getInstance();

        Calendar lateToday = (Calendar) now.clone();
        lateToday.set(Calendar.HOUR_OF_DAY, 23);
        lateToday.set(Calendar.MINUTE, 59);
        lateToday.set(Calendar.SECOND, 59);
        lateToday.set(Calendar.MILLISECOND, 999);
        assertEquals("23:59", MsgTimeUtils.formatTime(lateToday.getTimeInMillis(), true, true));

        // The first later month that has today's day of the month.
        Calendar sameDayLater = null;
        for (int months = 1; sameDayLater == null; months++) {
            Calendar c = (Calendar) now.clone();
            c.add(Calendar.MONTH, months);
            if (c.get(Calendar.DAY_OF_MONTH) == now.get(Calendar.DAY_OF_MONTH)) {
                sameDayLater = c;
            }
        }
        String pattern = sameDayLater.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                ? "M月d日 HH:mm" : "yyyy年M月d日 HH:mm";
        assertEquals(new SimpleDateFormat(pattern).format(sameDayLater.getTime()),
                MsgTimeUtils.formatTime(sameDayLater.getTimeInMillis(), true, true));
    }
}
