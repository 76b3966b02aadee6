/*
 * Contract a tab container uses to tell its child fragment about selection changes.
 */
package com.norratra.cylevel.creation

/**
 * Tab 内部容器接口，用于选中状态切换
 */
interface ITabFragment {
    fun setTabSelected(selected: Boolean)
}
