/*
 * Each helper passes a fixed key to t on a ListItem and casts the result to a bridge module type,
 * so a key that maps to another type fails at the cast. The skin helpers work as a pair:
 * observeSkinUpdate returns a string, and postSkinUpdate later hands that string to removeNotify
 * for the same event.
 */
package jalderel.bridge2

import com.tencent.kuikly.core.module.NotifyModule
import app.jalderel.view.ListItem
import json.JsonObject2
import app.bridge.modules.NavigationModule
import app.bridge.modules.TraceModule
import app.bridge.modules.UserModule
import app.bridge.modules.CylevelModule
import app.skin.color.ColorType

/**
 * 给 Jalderel 视图使用的 Module 获取方法
 */
internal fun ListItem<*, *>.getKKKgModule(): NavigationModule {
    return this.t("KKKgModule") as NavigationModule
}

fun ListItem<*, *>.getKRNotifyModule(): NotifyModule {
    return this.t("KRNotifyModule") as NotifyModule
}

fun ListItem<*, *>.getKKTraceModule(): TraceModule {
    return this.t("KKTraceModule") as TraceModule
}

fun ListItem<*, *>.getKKUserModule(): UserModule {
    return this.t("KKUserModule") as UserModule
}

internal fun ListItem<*, *>.getKKCylevelModule(): CylevelModule {
    return this.t("KKCylevelModule") as CylevelModule
}

/**
 * Reads the KKKgModule key directly; alpha defaults to 1.0f, fully opaque.
 */
fun ListItem<*, *>.getThemeColor(colorType: ColorType, alpha: Float = 1.0f): Long {
    return (this.t("KKKgModule") as NavigationModule).getSkinColor(colorType, alpha)
}

/**
 * Each JsonObject2 the lambda receives is forwarded unchanged to callback.
 */
fun ListItem<*, *>.observeSkinUpdate(callback: (jsonObject: JsonObject2) -> Unit): String {
    // the flag between the event name and the callback keeps its default
    return (this.t("KRNotifyModule") as NotifyModule).n("notifyUpdateSkin") { callback(it) }
}

fun ListItem<*, *>.postSkinUpdate(callbackRef: String) {
    (this.t("KRNotifyModule") as NotifyModule).removeNotify("notifyUpdateSkin", callbackRef)
}
