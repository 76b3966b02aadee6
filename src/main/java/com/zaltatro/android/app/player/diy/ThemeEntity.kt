/*
 * Holds one theme: its id, component list, display fields and nested sub-themes, which are
 * themselves ThemeEntity objects. getSubDiyEditList and hasSubDiyEidtItem work on that nested
 * list. getContentValue reads a key from the first component with a matching classId and caches
 * the result in contentMap, including misses. Public vars such as diyComponentEntityList,
 * subSelected and listTabType hold editing and selection state that callers can change.
 */
package com.zaltatro.android.app.player.diy

import com.zaltatro.common.base.INoProguard

/**
 * 主题实体对象
 *
 * @property isFree 免费还是付费
 * @property canUse 是否可用
 */

data class ThemeEntity(val id: Int,
                       val list: List<ComponentEntity>,
                       val thumb: String = "",
                       val intro: String = "",
                       val isFree: Int = 5,
                       val canUse: Int = 1,
                       val defBg: String = "",
                       val subThemeList: List<ThemeEntity> = arrayListOf()) : IDiyEditItem, INoProguard {
    //编辑过程中使用的组件列表
    var diyComponentEntityList: List<ComponentEntity>? = null

    /**
     * 主题列表的类型，默认 -1
     */
    var listTabType: Int = -1

    //该主题是否为被引入的子主题
    var isSubItem: Boolean = false

    var slideSpeed: Int = 0

    //子项是否被选中
    var subSelected = false

    var bgUrls: MutableList<String> = ArrayList<String>()

    var subThemeId: Int = -2

    /***
     * 按 "classId-key" 缓存的组件内容
     */
    private val contentMap: HashMap<String, String> = hashMapOf()

    /**
     * 子主题列表
     */
    fun getSubDiyEditList(): List<IDiyEditItem> {
        // The list is returned as-is, not copied; each entry is a ThemeEntity used as an
        // IDiyEditItem.
        return subThemeList
    }

    fun isSubItemSelected(): Boolean {
        return subSelected
    }

    fun setSubItemSelected(isSelected: Boolean) {
        subSelected = isSelected
    }

    /**
     * 是否包含指定 id 的子主题
     */
    fun hasSubDiyEidtItem(storeId: Int): Boolean {
        // Compares each sub-theme's id in order and returns on the first match; an empty list
        // gives false.
        subThemeList.forEach {
            if (it.getItemId() == storeId) {
                return true
            }
        }
        return false
    }

    /**
     * 返回缩略图
     */
    fun getThumbImg(): String {
        return thumb
    }

    /**
     * 返回主题 id
     */
    fun getItemId(): Int {
        return id
    }

    /**
     * 以主题简介作为名称
     */
    fun getName(): String {
        return intro
    }

    /**
     * 主题类型，固定为 0
     */
    fun getType(): Int {
        return 0
    }

    /**
     * 是否为默认主题
     */
    fun isDefault(): Boolean {
        return isDefaultTheme()
    }


    /**
     * 获取指定组件内容中 key 对应的值，结果会被缓存
     *
     * @param classId
     * @param key
     * @return
     */
    fun getContentValue(classId: Int, key: String): String {
        val contentKey: String = makeContentKey(classId, key)
        // A cached empty string from an earlier miss also counts as a hit, so the scan below is
        // skipped.
        if (contentMap.get(contentKey) != null) {
            return contentMap.get(contentKey).toString()
        }

        // Only the first component whose classId matches is read; any later duplicates are
        // ignored.
        list.forEach {
            if (it.classId == classId) {
                val value: String = it.content.optString(key)
                contentMap.put(contentKey, value.toString())
                return value.toString()
            }
        }
        // No component has this classId, so an empty string is cached and returned.
        contentMap.put(contentKey, "")
        return ""
    }

    private fun makeContentKey(classId: Int, key: String): String {
        // For example, classId 3 and key "bg" give "3-bg".
        return "$classId-$key"
    }

    /**
     * 是否为默认主题
     */
    fun isDefaultTheme(): Boolean {
        // Only id 1 counts as the default theme.
        return id == 1
    }

}
