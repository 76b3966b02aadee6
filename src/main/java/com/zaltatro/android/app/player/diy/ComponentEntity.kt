/*
 * Holds one DIY edit component: its ids, thumbnail, JSON content, optional JSON extra parameters
 * and nested sub-components. The accessors read content and parameters with fallbacks, so callers
 * get empty or default values instead of nulls. toJSONObject writes part of this state back out as
 * JSON.
 */
package com.zaltatro.android.app.player.diy

import com.zaltatro.common.base.INoProguard
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

data class ComponentEntity(
    var id: Int, val classId: Int, var thumbUrl: String = "",
    var content: JSONObject, var extraParams: JSONObject?,
    val isDefaultTheme: Boolean = false, var isFree: Int = 5,
    var canUse: Int = 1,
    var subComponentList: MutableList<ComponentEntity> = mutableListOf()
) : IDiyEditItem, INoProguard {
    var forceApply = false
    var fromCusDiy: Boolean = false
    var isSubDiyItem: Boolean = false
    var isSubItem: Boolean = false
    var minimalContentComponentList: MutableList<ComponentEntity>? = null
    var minimalContentJSONObject: JSONObject? = null
    var subSelected: Boolean = false
    fun isDefault(): Boolean {
        return this.isDefaultTheme
    }

    fun isSubDiyBackgroundItem(): Boolean {
        return this.isSubDiyItem
    }

    /**
     * Only the exact pair id -3 with classId 1 matches.
     */
    fun isDiyBackground(): Boolean {
        return this.id == -3 && this.classId == 1
    }

    fun isSubItemSelected(): Boolean {
        return this.subSelected
    }

    fun setSubItemSelected(isSelected: Boolean) {
        this.subSelected = isSelected
    }

    fun getItemId(): Int {
        return this.id
    }

    fun getType(): Int {
        return this.classId
    }

    fun getName(): String {
        return ""
    }

    fun getThumbImg(): String {
        return this.thumbUrl
    }

    /**
     * The cast returns the same list object, so changes made through either reference show up in
     * both.
     */
    fun getSubDiyEditList(): List<IDiyEditItem> {
        return this.subComponentList as MutableList<IDiyEditItem>
    }

    fun getContent(key: String): String {
        return this.content.optString(key) ?: ""
    }

    fun getContentArray(key: String): JSONArray {
        return this.content.optJSONArray(key) ?: JSONArray()
    }

    /**
     * The default is returned when extraParams is null, or when the key is missing or not numeric.
     */
    fun getIntParams(key: String, default: Int): Int {
        if (this.extraParams != null) {
            return this.extraParams!!.optInt(key, default)
        }
        return default
    }

    fun getParams(key: String): String {
        if (this.extraParams != null) {
            val param = this.extraParams!!.optString(key)
            if (param != null) {
                return param
            }
        }
        return ""
    }

    /**
     * The store_id parameter defaults to -1. For example, extraParams {"store_id":7} matches 7,
     * and an entity without extraParams matches -1.
     */
    fun hasSubDiyEidtItem(storeId: Int): Boolean {
        return this.getIntParams("store_id", -1) == storeId
    }


    /**
     * Here id is written as "store_id" and extraParams as "param". A null extraParams or
     * minimalContentJSONObject leaves that key out. The sub-component list and the selection flags
     * are not written.
     */
    @Throws(JSONException::class)
    fun toJSONObject(): JSONObject {
        val jsonObject = JSONObject()
        jsonObject.put("store_id", this.id)
        jsonObject.put("class_id", this.classId)
        jsonObject.put("thumb_img", this.thumbUrl)
        jsonObject.put("content", this.content)
        jsonObject.put("param", this.extraParams)
        jsonObject.put("is_default_theme", this.isDefaultTheme)
        jsonObject.put("is_free", this.isFree)
        jsonObject.put("can_use", this.canUse)
        jsonObject.put("isSubDiyItem", this.isSubDiyItem)
        jsonObject.put("minimal_content", this.minimalContentJSONObject)
        return jsonObject
    }


}
