/*
 * Builds a clickable, focusable icon view for one FavoriteAction, picking its horizontal padding
 * and image from the action; only the LIKE view changes image afterwards, switching between the
 * liked and unliked icons through setFavorite.
 */
package app.search.adapter

import android.content.Context
import android.widget.ImageView
import app.common.res.DrawableIds
import app.common.view.dpToPxInt

private class FavoriteActionView(
    context: Context,
    private val action: FavoriteAction
) : ImageView(context) {

    init {
        isClickable = true
        isFocusable = true
        // Padding in dp as left to right: MORE gets 7 on both sides, while INSERT_PLAY gets 4 on
        // the left only.
        val (leftDp, rightDp) = when (action) {
            FavoriteAction.LIKE -> 2 to 2
            FavoriteAction.INSERT_PLAY -> 4 to 0
            FavoriteAction.MORE -> 7 to 7
        }
        setPadding(context.dpToPxInt(leftDp), 0, context.dpToPxInt(rightDp), 0)
        scaleType = ScaleType.CENTER_INSIDE
        setImageResource(
            when (action) {
                FavoriteAction.LIKE -> DrawableIds.likeIcon
                FavoriteAction.INSERT_PLAY -> DrawableIds.insertPlayIcon
                FavoriteAction.MORE -> DrawableIds.moreIcon
            }
        )
    }

    fun setFavorite(isFavorite: Boolean) {
        if (action != FavoriteAction.LIKE) return
        setImageResource(
            if (isFavorite) DrawableIds.likedIcon else DrawableIds.likeIcon
        )
    }
}
