package color

import app.skin2.SkinColorUtil

/** This color with its alpha replaced by [alpha] (0..1), the RGB kept (SkinColorUtil.replaceAlpha). */
fun Int.replaceAlpha(alpha: Float): Int = SkinColorUtil.replaceAlpha(this, alpha)
