package app.ranking

import app.homepage.AuthorDisplayInfo
import app.homepage.EditorPickItem
import app.homepage.SongDisplayInfo
import reactive.ObservableMode
import app.observable.observableList
import base.BaseState

/**
 * 音乐列表页状态类
 *
 * 封装音乐作品列表页的可观察状态，由外部赋值后驱动 SongListPage 渲染。
 *
 * ### 字段说明
 * - [title]：页面标题
 * - [featuredSongItems]：音乐作品列表（响应式）
 * - [onItemClick]：作品点击回调，携带选中作品的 [SongDisplayInfo]
 * - [onSecondaryClick]：次级操作回调
 */
class SongListState : BaseState() {

    /**
     * 音乐作品数据列表（响应式）
     *
     * 每项 [EditorPickItem] 同时包含作者信息（头像、名称）和作品信息（标题、封面）。
     */
    val featuredSongItems by observableList<EditorPickItem>(ObservableMode.defaultMode())

    /** 页面标题，由外部赋值 */
    lateinit var title: String

    /**
     * 作品点击回调
     *
     * 用户点击某个音乐作品或页头时触发，携带该作品对应的 [SongDisplayInfo]。
     */
    var onItemClick: ((SongDisplayInfo) -> Unit)? = null

    /**
     * 次级操作回调
     *
     * 由外部赋值，当前页面未使用。
     */
    var onSecondaryClick: ((AuthorDisplayInfo) -> Unit)? = null
}
