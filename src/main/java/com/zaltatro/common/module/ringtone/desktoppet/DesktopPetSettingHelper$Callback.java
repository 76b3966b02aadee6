/*
 * Declares an empty callback interface with no methods to implement.
 */
package com.zaltatro.common.module.ringtone.desktoppet;

public interface DesktopPetSettingHelper$Callback {
    }
