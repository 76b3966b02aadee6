/*
 * Marker callback type passed to matting calls; declares no methods.
 */
package com.zaltatro.common.tnet.aimatting;

public interface AiIMattingCallBack {
}
