package com.zaltatro.android.app.lockscreen;

/**
 * Marks the activity that shows the lock-screen player; callers test it with instanceof.
 */
public interface ILockScreenFace {
}
