package com.zaltatro.android.setting.activity;

/**
 * Marks an activity that hosts its own stack of fragments (SettingSubActivityBase). Nothing in the
 * tree calls members through this type, so it declares none.
 */
public interface IFragmentFlag {
}
