/*
 * Declares an interface with no methods, so implementing it adds no behavior or contract.
 */
package com.zaltatro.framework.setting;

public interface NotificationSettingDialogListener {
}
