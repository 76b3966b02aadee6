/*
 * Plain holder pairing a long timestamp with a name; no behavior.
 */
package com.zaltatro.android.common.entity;

public class TimestampedName {
    public long timestamp;
    public String name;
}
