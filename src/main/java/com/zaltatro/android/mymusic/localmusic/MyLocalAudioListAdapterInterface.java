/*
 * Declares the methods a local-audio list adapter must provide: selection and edit-mode queries,
 * playing and selected positions, a quick-menu animation listener, quick-menu display, and the
 * array of LocalMusic items.
 */
package com.zaltatro.android.mymusic.localmusic;

import android.database.DataSetObserver;
import android.view.Menu;
import android.widget.ListView;

import com.zaltatro.android.common.adapter.OnAdapterMenuSelectedListener;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.common.entity.LocalMusic;
import com.zaltatro.android.common.utils.QuickMenuHelper;

public abstract interface MyLocalAudioListAdapterInterface {

	void clearSelection();

	int getCount();

	boolean isEditMode();

	/**
	 * Its signature matches android.widget.Adapter's, so an Adapter subclass already meets this
	 * requirement.
	 */
	void registerDataSetObserver(DataSetObserver observer);

	public abstract void setAnimationListener(
			QuickMenuHelper.QuickMenuAnimationListener paramQuickMenuAnimationListener);

	public abstract void setPlayingPosition(int paramInt);

	public abstract void setSelectedPosition(int paramInt);

	public abstract void showQuickMenu(DelegateFragment paramDelegateFragment,
			ListView paramListView,
			OnAdapterMenuSelectedListener paramOnAdapterMenuSelectedListener,
			Menu paramMenu, int paramInt);

	public abstract LocalMusic[] getLocalMusics();

}
