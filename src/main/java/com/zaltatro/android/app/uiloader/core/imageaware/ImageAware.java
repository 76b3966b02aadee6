package com.zaltatro.android.app.uiloader.core.imageaware;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import app.io.ScaleType;

/**
 * Aware of image loading
 *
 */
public interface ImageAware {
	/**
	 * Returns width of image aware view.
	 */
	int getWidth();

	/**
	 * Returns height of image aware view.
	 */
	int getHeight();

	/**
	 * Returns {@linkplain ScaleType scale type} of image aware view.
	 */
	ScaleType getDisplayOptions();
	
	/**
	 * Returns ID of image aware view.
	 */
	int getId();

	/**
	 * Returns whether the view has been collected.
	 */
	boolean isCollected();

	/**
	 * Returns wrapped view.
	 */
	View getWrappedView();

	/**
	 * Should set loaded {@link Bitmap} into image aware view.
	 */
	boolean setImageBitmap(Bitmap bitmap);

	/**
	 * Should set {@link Drawable} into image aware view.
	 */
	boolean setImageDrawable(Drawable drawable);
}
