/*
 * Marker that combines IdentifierEntity with Parcelable, so preview items can travel in Bundles.
 */
package com.zaltatro.ringtone.preview;

import android.os.Parcelable;

import com.zaltatro.android.mv.entity.IdentifierEntity;

public interface IPreviewEntity extends IdentifierEntity, Parcelable {
}
