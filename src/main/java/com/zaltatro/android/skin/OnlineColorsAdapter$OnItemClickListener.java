package com.zaltatro.android.skin;

/**
 * Click listener type of the online colour list that declares no methods (its implementer,
 * SkinPreviewDelegate, overrides none).
 */
public interface OnlineColorsAdapter$OnItemClickListener {
}
