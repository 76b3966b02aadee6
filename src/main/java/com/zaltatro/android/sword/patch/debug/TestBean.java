package com.zaltatro.android.sword.patch.debug;

/**
 * The argument the sword debug page passes to its hook target (SwordTestFragment.testSwordMethod),
 * so a replacement hooked onto it has non-null values to log.
 */
public class TestBean {
    public String test;
    public int id;
}
