package com.zaltatro.android.common.entity;

/**
 * Marks an entity whose class and field names must stay as written, because they are read and
 * written by name (JSON, reflection).
 */
public interface INotObfuscateEntity {
}
