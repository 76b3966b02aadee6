package com.zaltatro.android.skin.listener;

/**
 * Told the state of a skin being downloaded/applied from the skin preview instead of the web
 * page: status, progress (percent, may be null) and the error text (null when none).
 */
public interface IOneClickSettingsDressUPSkinInterface {
    void onThemeStatus(int status, Integer progress, String error);
}
