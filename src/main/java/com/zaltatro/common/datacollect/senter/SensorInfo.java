package com.zaltatro.common.datacollect.senter;

/**
 * The sensor record a {@link SensorRangeListener} is created for. The listener only keeps it;
 * no caller in the tree reads a member of it.
 */
public class SensorInfo {
}
