package com.zaltatro.page.framework.persistable;

/**
 * A page that may be kept alive (its container and fragment cached by the page stack's
 * PersistableViewManager under its persist key) while it is off the stack, for as long as it asks.
 */
public interface FragmentPersistableEx {

    /** The key the stack gave the page when it was created (from its class and arguments). */
    String getPersistKey();

    void setPersistKey(String persistKey);

    /** The page is to be kept when it leaves the stack. */
    boolean isPersistEnable();

    /** Keeps (true) the page with no time limit, or stops keeping it (false). */
    void setPersistEnable(boolean enable);

    /** Keeps the page for holdDuration milliseconds after it leaves; false or 0 stops keeping it. */
    void setPersistEnable(boolean enable, long holdDuration);

    /** The page left the stack and is hidden, kept for a later open. */
    void onFragmentRemoveToHideEx();
}
