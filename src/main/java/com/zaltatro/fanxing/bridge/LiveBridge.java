/*
 * Declares the string contract names under which bridge implementations are registered and looked
 * up; LiveBridgeLoader uses the view-module name both as a registry key and as the class name it
 * instantiates.
 */
package com.zaltatro.fanxing.bridge;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * SOURCE retention drops the annotation after compilation, so only its constant fields are used.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface LiveBridge {

    String KG_JALDEREL_BRIDGE_MODULE = "kg.jalderel.bridge_module";

    String KG_JALDEREL_VIEW_MODULE = "";

    String LIVE_KUGOU_MODULE = "live.bridge.kugou_module";

    String LIVE_FANXING_MODULE = "live.bridge.fanxing_module";

    String LIVE_FANXING2_MODULE = "live.bridge.fanxing2_module";

    String LIVE_DYNAMIC_RESOURCES = "live.bridge.dynamic_resources";

    String LIVE_DEEPLINK_ROUTER = "live.bridge.deeplink_router";

    String LIVE_ROOM_ROUTER = "live.bridge.live_room_router";

    String LIVE_PAGE_ROUTER = "live.bridge.page_router";

    String LIVE_CONFIG = "live.bridge.config";

    String LIVE_PLAYER = "live.bridge.player";

    String LIVE_FOLLOW = "live.bridge.follow";

    String LIVE_PUSH_MSG_HANDLER = "live.bridge.push_msg_handler";

    String LIVE_LURKING = "live.bridge.lurking";
}
