/*
 * Extends a check-box preference with a two-option picker for the lock-screen lyric style, shown
 * only while the box is checked. Option 0 is album and 1 is singer, kept in DefaultPrefs. Each
 * bind reads the stored style, falls back to the current avatar type when nothing is stored, and
 * marks the chosen option with a shared bordered drawable. A click writes the new style and calls
 * notifyChanged, and the resulting rebind redraws the selection.
 */
package com.zaltatro.framework.setting.preference

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.zaltatro.android.R
import com.zaltatro.android.app.player.data.PlayerCachePool
import com.zaltatro.android.app.player.utils.AvatarUtils
import com.zaltatro.common.setting.DefaultPrefs
import com.zaltatro.common.utils.SystemUtils
import skin.custom.SkinManager
import skincolor.SkinColorKey

class KGLockScreenPreference(context: Context?, attrs: AttributeSet?, defStyle: Int) : KGCheckBoxPreference(context, attrs, defStyle), View.OnClickListener {

    /**
     * Built once per instance, so its stroke color is the skin's gradient color at construction
     * time; the selected frame reuses this same object.
     */
    private val selectedFrameDrawable: GradientDrawable
    private var selectionContainer: View? = null
    private var selectedIndex = -1

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    init {
        setLayoutResource(R.layout.preference_lockscreen_special)
        val frameDrawable = GradientDrawable()
        // Corner radius is 10 scaled to density, and the stroke is 2dp wide.
        frameDrawable.cornerRadius = SystemUtils.scaleToDensity(10f).toFloat()
        frameDrawable.setStroke(SystemUtils.dipToPx(2f),
                SkinManager.getInstance().getColor(SkinColorKey.GRADIENT_COLOR))
        selectedFrameDrawable = frameDrawable
    }

    override fun onBindView(view: View) {
        super.onBindView(view)
        selectionContainer = view.findViewById(R.ViewIdResources.preference_selection_container)
        // When unchecked, the picker container is hidden and no listeners or images are set.
        if (skinLayout.isChecked()) {
            if (selectionContainer != null) {
                selectionContainer!!.visibility = View.VISIBLE
            }

            view.findViewById<View>(R.ViewIdResources.preference_selection_album).setOnClickListener(this)
            val albumImageView = view.findViewById<ImageView>(R.ViewIdResources.preference_selection_album_cover)
            Glide.with(getContext())
                    .load("http://images.example/3efd1ccc8ae823f58c36a2919fc50886.png")
                    .placeholder(R.drawable.svg_kg_playpage_mask_mode_default).into(albumImageView)

            view.findViewById<View>(R.ViewIdResources.preference_selection_singer).setOnClickListener(this)
            val artistImageView = view.findViewById<View>(
                    R.ViewIdResources.preference_selection_singer_cover) as ImageView
            Glide.with(getContext()).load(
                    "http://images.example/b4f06c202183bbf1b939b7009a6839f7.png").placeholder(
                    R.drawable.svg_kg_playpage_mask_mode_default).into(artistImageView)

            selectedIndex = DefaultPrefs.getInstance().lockScreenLyricStyle
            // no stored choice yet: album-style avatar types select the album option
            if (selectedIndex == -1) {
                val avatarType = PlayerCachePool.getMusicAvatarType()
                // Identity checks on enum constants, so Album_CD gives 0, while any other type,
                // null included, gives 1.
                selectedIndex = if (avatarType === AvatarUtils.AvatarType.Album_CD || avatarType === AvatarUtils.AvatarType.Album ||
                        avatarType === AvatarUtils.AvatarType.Album_SQUARE_BIG || avatarType === AvatarUtils.AvatarType.IMMERSE ||
                        avatarType === AvatarUtils.AvatarType.Album_SQUARE_SMALL || avatarType === AvatarUtils.AvatarType.SKIN ||
                        avatarType === AvatarUtils.AvatarType.POD_CLASSIC) {
                    0
                } else {
                    1
                }
            }

            // At most one option gets the frame; a stored value other than 0 or 1 leaves both
            // frames hidden. With 1, the album frame is gone and the singer frame shows the
            // border.
            updateSelectionItem(view.findViewById(R.ViewIdResources.preference_selection_album_frame), view.findViewById<View>(
                    R.ViewIdResources.preference_selection_album_txt) as TextView, selectedIndex == 0)
            updateSelectionItem(view.findViewById(R.ViewIdResources.preference_selection_singer_frame), view.findViewById<View>(
                    R.ViewIdResources.preference_selection_singer_txt) as TextView, selectedIndex == 1)
        } else {
            if (selectionContainer != null) {
                selectionContainer!!.visibility = View.GONE
            }
        }
    }

    fun updateSelectionItem(frame: View, title: TextView, status: Boolean) {
        // A selected item shows the border and gradient-colored text; an unselected item hides its
        // frame entirely and uses primary text.
        if (status) {
            frame.visibility = View.VISIBLE
            frame.background = selectedFrameDrawable
            title.setTextColor(SkinManager.getInstance().getColor(SkinColorKey.GRADIENT_COLOR))
        } else {
            frame.visibility = View.GONE
            title.setTextColor(SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT))
        }
    }

    override fun onClick(v: View?) {
        if (v != null) {
            // The album view stores 0; any other clicked view stores 1.
            DefaultPrefs.getInstance().setLockScreenLyricStyle(
                    if (v.id == R.ViewIdResources.preference_selection_album) 0 else 1)
        }
        // Runs even for a null view, and the rebind reads the preference again to move the
        // selection frame.
        notifyChanged()
    }
}
