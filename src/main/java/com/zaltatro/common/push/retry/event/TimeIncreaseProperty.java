package com.zaltatro.common.push.retry.event;

/**
 * Marks a push retry mode whose retry interval grows between attempts (up to its maximum
 * interval).
 */
public interface TimeIncreaseProperty {
}
