/*
 * Icon skin behaviour a tab delegates to, driven by its selection calls and updateSkin.
 */
package com.zaltatro.common.base.bar;

public interface SkinMode {
    void setSkinEnabled(boolean enable);

    void layoutViews();

    void resetUnselected();

    void playIntro();

    boolean isSkinDefault();

    void select(boolean animation);

    void applyDefaultSkin(boolean defaultSkin);
}
