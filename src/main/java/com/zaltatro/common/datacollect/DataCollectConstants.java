/*
 * Declares a final class with no members, so it cannot be subclassed.
 */
package com.zaltatro.common.datacollect;

public final class DataCollectConstants {}
