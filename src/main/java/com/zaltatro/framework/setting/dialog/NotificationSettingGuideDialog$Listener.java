package com.zaltatro.framework.setting.dialog;

/**
 * Declares an interface with no methods, so implementing it adds nothing.
 */
public interface NotificationSettingGuideDialog$Listener {
}
