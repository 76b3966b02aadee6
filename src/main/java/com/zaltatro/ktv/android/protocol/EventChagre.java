package com.zaltatro.ktv.android.protocol;

/**
 * Tells the KTV home ads banner that its content changed, so it shows. Has no fields.
 */
public class EventChagre {

}
