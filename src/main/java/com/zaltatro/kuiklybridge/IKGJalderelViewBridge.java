package com.zaltatro.kuiklybridge;

/**
 * The jalderel view bridge LiveBridgeLoader hands out under LiveBridge.KG_JALDEREL_VIEW_MODULE;
 * no caller uses a member of it yet.
 */
public interface IKGJalderelViewBridge extends IKGBridge {
}
