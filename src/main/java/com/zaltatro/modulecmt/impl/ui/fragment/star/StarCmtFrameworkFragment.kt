/*
 * Hosts a star-comment page with a title bar and places a StarCmtsFragment into the cmt_empty view
 * of the loading layout. The child receives this fragment as its EdgeUIUpdater, so its
 * setCommentCount calls rewrite the title. onViewCreated enables the title delegate and
 * initialises delegates before initTitle uses the title views. Only after the title is set up does
 * it add the child.
 */
package com.zaltatro.modulecmt.impl.ui.fragment.star

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.res2.LayoutRes2
import app.res2.StringRes2
import app.res2.ViewRes
import com.zaltatro.android.common.delegate.DelegateFragment
import com.zaltatro.common.base.page.PageInfoAnnotation
import com.zaltatro.modulecmt.impl.ui.fragment.IRenvoLorContainer

@PageInfoAnnotation(id = 108085836)
class StarCmtFrameworkFragment : DelegateFragment(), IRenvoLorContainer, EdgeUIUpdater {
    override fun setCommentCount(count: Int) {
        updateTitle(count)
    }

    private fun initTitle() {
        getTitleDelegate().initViews()
        getTitleDelegate().getTitleTextView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
        updateTitle(0)

    }

    /**
     * The title is the "star_cmt_title" argument, or the app name when that is null or empty. A
     * positive count is appended after a space: count 12 gives "Name 12", with "12" at 88% size in
     * half-transparent black. Zero or a negative count shows the name alone.
     */
    private fun updateTitle(count: Int = 0) {
        if (count > 0) {
            val title = SpannableStringBuilder()
            val stitle = arguments?.getString("star_cmt_title")
            if (!TextUtils.isEmpty(stitle)) {
                title.append(stitle)
            } else {
                title.append(getString(StringRes2.str_app_name))
            }
            title.append(" ")
            val commentCountString = SpannableString("$count")
            // Both spans cover the whole number and are exclusive at each end, so text appended
            // later would not pick up the style.
            commentCountString.setSpan(
                ForegroundColorSpan(Color.parseColor("#80000000")),
                0, commentCountString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            commentCountString.setSpan(
                RelativeSizeSpan(0.88f),
                0, commentCountString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            title.append(commentCountString)
            getTitleDelegate().setTitle(title)
        } else {
            val stitle = arguments?.getString("star_cmt_title")
            if (!TextUtils.isEmpty(stitle)) {
                getTitleDelegate().setTitle(stitle)
            } else {
                getTitleDelegate().setTitle(getString(StringRes2.str_app_name))
            }
        }
    }

    /**
     * Passing this at construction gives the child a direct path to updateTitle through
     * setCommentCount.
     */
    private val contentFragment = StarCmtsFragment(this)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with a null parent, so no layout params from the container are applied to the
        // root.
        return inflater.inflate(LayoutRes2.layout_cmt_loading, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The title delegate must be enabled and initialised before initTitle calls
        // getTitleDelegate.
        enableTitleDelegate()
        initDelegates()
        initTitle()
        addContentFragment()
    }

    override fun hasPlayingBar(): Boolean = false

    override fun hasFakeNavigationBar(): Boolean = false

    override fun getStatusBarActionType(): Int = 1

    private fun addContentFragment() {
        // The child shares the host's arguments Bundle, which holds "star_cmt_title" among the
        // other keys.
        contentFragment.arguments = arguments
        childFragmentManager.beginTransaction().add(ViewRes.cmt_empty, contentFragment, "ContentFragment")
            .commitAllowingStateLoss()
    }

    override fun removeContentFragment() {
        if (contentFragment.isAdded && !contentFragment.isDetached) {
            try {
                childFragmentManager.beginTransaction().remove(contentFragment).commitAllowingStateLoss()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onDismiss() {
        finish()
    }

}
