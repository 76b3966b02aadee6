package com.zaltatro.ktv.android.oblerex.basics;

/**
 * Marks a server entity (parsed by Gson field by field, so its fields keep their names).
 */
public interface BaseEntity {
}
