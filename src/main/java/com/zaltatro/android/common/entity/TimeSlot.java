/*
 * Plain holder of a count, start and end times, a label and a type.
 */
package com.zaltatro.android.common.entity;

public class TimeSlot {
    public int count;
    public long startTime;
    public long endTime;
    public String label;
    public int type;
}
