/*
 * Declares no methods; the dollar sign is part of its top-level name.
 */
package com.zaltatro.ktv.android.aibeauty;

public interface AiBeautyPluginManager$LoadAiBeautyCallBackListener {
}
