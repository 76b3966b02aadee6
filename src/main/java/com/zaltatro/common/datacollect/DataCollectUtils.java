/*
 * Declares a final class with no members; the final modifier blocks any subclass.
 */
package com.zaltatro.common.datacollect;

public final class DataCollectUtils {}
