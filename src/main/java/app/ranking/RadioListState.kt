/*
 * Radio list state: radioItems is an observable list, built in the default observable mode, and
 * the two callbacks stay null until a caller assigns them.
 */
package app.ranking

import app.homepage.AuthorDisplayInfo
import app.homepage.RadioItem
import app.homepage.SongDisplayInfo
import app.observable.observableList
import base.BaseState
import com.tencent.kuikly.core.reactive.collection.ObservableList
import reactive.ObservableMode

/**
 * 电台列表区域的数据与回调
 */
class RadioListState : BaseState() {

  /**
   * Declared lateinit, so reading it before assignment throws.
   */
  lateinit var title: String

  var onItemAction: ((data: SongDisplayInfo, item: RadioItem) -> Unit)? = null

  var onSelect: ((item: AuthorDisplayInfo) -> Unit)? = null

  var radioItems: ObservableList<RadioItem> by observableList<RadioItem>(ObservableMode.defaultMode())

}
