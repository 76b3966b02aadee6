/*
 * Hosts a two-page ViewPager of sing and released work lists under a JalteTiaPageHost and keeps
 * one checked flag shared by both pages. Tab clicks only move the pager. The page listener then
 * notifies the picker controller and restyles the tabs. The action button flips checked only while
 * the picker controller reports ready, redraws the button, then calls the host's
 * stopWorkControllers. Any path reaching getPageHost throws unless the fragment is nested under a
 * host.
 */
package com.zaltatro.common.useraccount.app.account.import_.list

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import asset.picker.AssetPickerController
import com.zaltatro.common.useraccount.app.account.import_.JalteTiaPageHost
import com.zaltatro.uilib.widget.textview.KGUITextView
import app.resources.DrawableIds
import app.resources.LayoutIds
import app.resources.ViewIds
import skin.custom.SkinManager
import skincolor.SkinColorKey

/**
 * 作品导入容器 Fragment。
 *
 * 职责：
 *  1. 管理演唱列表 / 已发布列表双 tab 与 ViewPager 的联动
 *  2. 统一持有勾选（checked）状态
 *  3. 按 Controller 就绪状态控制操作按钮的可点击态与图标态
 */
class JalteTiaWorkContainerFragment : Fragment() {

  /**
   * Bound in onViewCreated and nulled in onDestroyView, so each use goes through ?. and does
   * nothing while no view exists.
   */
  private var pager: ViewPager? = null
  private var singTab: KGUITextView? = null
  private var releasedTab: KGUITextView? = null
  private var actionView: View? = null
  private var iconView: ImageView? = null

  /**
   * 勾选状态，默认 true。
   * 由容器统一持有，切换 tab 不会改变此状态。
   */
  private var checked = true

  /** checked 变更后通知 host 的 Controller。 */
  private fun syncHostState() {
    getPageHost().getPickerController().stopWorkControllers()
  }

  /**
   * Walks up the parentFragment chain and returns the nearest JalteTiaPageHost. It throws if
   * the fragment is not nested under one, so callers need an attached fragment.
   */
  private fun getPageHost(): JalteTiaPageHost {
    var current: Fragment? = parentFragment
    while (current != null) {
      if (current is JalteTiaPageHost) return current
      current = current.parentFragment
    }
    throw IllegalStateException("JalteTiaPageHost not found in parent chain")
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    return inflater.inflate(LayoutIds.workContainer, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    pager = view.findViewById(ViewIds.pager)
    singTab = view.findViewById(ViewIds.singTab)
    releasedTab = view.findViewById(ViewIds.releasedTab)
    actionView = view.findViewById(ViewIds.actionView)
    iconView = view.findViewById(ViewIds.iconView)

    // Read once and kept by the page listener; this throws if no ancestor implements
    // JalteTiaPageHost.
    val pickerController = getPageHost().getPickerController()

    // ViewPager 持有演唱列表与已发布列表两个 Fragment。
    pager?.adapter = TabPagerAdapter(this)
    pager?.addOnPageChangeListener(TabPageChangeListener(pickerController, this))

    singTab?.setOnClickListener { onSingTabClick(it) }
    releasedTab?.setOnClickListener { onReleasedTabClick(it) }
    actionView?.setOnClickListener { onActionClick(it) }

    // 按 Controller 就绪状态刷新操作按钮，并同步当前 tab 样式。
    setInteractionEnabled()
    // Falls back to index 0, which styles the sing tab as selected.
    updateTabStyles(pager?.currentItem ?: 0)
  }

  override fun onDestroyView() {
    pager = null
    singTab = null
    releasedTab = null
    actionView = null
    iconView = null
    super.onDestroyView()
  }

  private fun onSingTabClick(@Suppress("UNUSED_PARAMETER") view: View) {
    // Styles are not set here; they change through TabPageChangeListener when the pager reports
    // the new page.
    pager?.setCurrentItem(0)
  }

  private fun onReleasedTabClick(@Suppress("UNUSED_PARAMETER") view: View) {
    pager?.setCurrentItem(1)
  }

  private fun onActionClick(@Suppress("UNUSED_PARAMETER") view: View) {
    toggleChecked()
  }

  /** checked 切换：仅当 Controller 已就绪时响应点击。 */
  private fun toggleChecked() {
    // A click while the controller is not ready leaves checked unchanged.
    if (!getPageHost().getPickerController().isReady()) return
    checked = !checked
    setInteractionEnabled()
    // Runs after the button refresh, so the host is called only once the button already shows the
    // new state.
    syncHostState()
  }

  /** 设置按钮启用态（默认取 Controller 是否就绪），并同步按钮图标态。 */
  fun setInteractionEnabled(enabled: Boolean = getPageHost().getPickerController().isReady()) {
    applyInteractionState(enabled = enabled, checked = checked)
  }

  /** 刷新操作按钮启用态与当前图标态。 */
  fun applyInteractionState(enabled: Boolean, checked: Boolean) {
    // The icon follows the checked argument, not the field, so a caller can show a state the field
    // does not hold.
    val iconRes = if (checked) DrawableIds.iconChecked else DrawableIds.iconUnchecked
    actionView?.apply {
      isEnabled = enabled
      alpha = if (enabled) 1f else 0.4f
    }
    iconView?.setImageResource(iconRes)
  }

  /**
   * 按当前 tab 选中索引更新 tab 样式（激活 / 非激活）。
   *
   * 由 [TabPageChangeListener] 在 ViewPager#onPageSelected 时调用，
   * 仅更新视觉层。
   */
  private fun updateTabStyles(selectedIndex: Int) {
    // Every index but 0 counts as the released tab; for example, 1 gives the released tab the
    // selected background and white text, and gives the sing tab the skin's primary text color.
    val isSingSelected = selectedIndex == 0
    val darkColor = SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT)
    val whiteColor = Color.WHITE
    singTab?.apply {
      setBackgroundResource(if (isSingSelected) DrawableIds.tabBackgroundSelected else DrawableIds.tabBackgroundNormal)
      setTextColor(if (isSingSelected) whiteColor else darkColor)
    }
    releasedTab?.apply {
      setBackgroundResource(if (isSingSelected) DrawableIds.tabBackgroundNormal else DrawableIds.tabBackgroundSelected)
      setTextColor(if (isSingSelected) darkColor else whiteColor)
    }
  }

  /** 返回容器统一持有的 checked 状态。 */
  fun isChecked(): Boolean = checked

  /** 重置为 checked，并刷新按钮与 host 状态。 */
  fun markChecked() {
    checked = true
    setInteractionEnabled()
    syncHostState()
  }

  /** ViewPager 适配器：演唱列表 / 已发布列表两个 tab Fragment */
  private class TabPagerAdapter(fragment: JalteTiaWorkContainerFragment) :
    FragmentPagerAdapter(fragment.childFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the shown page is resumed; positions 0 and 1
     * match the indexes used by the tab handlers and updateTabStyles.
     */
    override fun getCount(): Int = 2

    override fun getItem(position: Int): Fragment = when (position) {
      // FragmentPagerAdapter calls getItem only when the child fragment manager holds no fragment
      // for that position.
      0 -> JalteTiaWorkSingListFragment()
      else -> JalteTiaWorkReleasedListFragment()
    }
  }

  /** ViewPager 页切换监听：通知 Controller 当前页，并更新 tab 样式 */
  private class TabPageChangeListener(
    private val pickerController: AssetPickerController,
    private val fragment: JalteTiaWorkContainerFragment
  ) : ViewPager.SimpleOnPageChangeListener() {

    override fun onPageSelected(position: Int) {
      // The controller hears of the page before the tabs are restyled.
      pickerController.refreshOnPageSelected(position)
      fragment.updateTabStyles(position)
    }
  }

  companion object
}
