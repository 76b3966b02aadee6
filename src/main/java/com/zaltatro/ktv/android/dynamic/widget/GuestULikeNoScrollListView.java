/*
 * List view with no scrolling of its own that also stores a GuestRotation and a
 * KtvListPlayDelegate, so code holding the list can reach both helpers through it. The class
 * itself reads neither, apart from returning them in its getters.
 */
package com.zaltatro.ktv.android.dynamic.widget;

import android.content.Context;
import android.util.AttributeSet;

import app.ktv.dynamic.GuestRotation;

import com.zaltatro.ktv.android.common.widget.NoScrollListView;
import com.zaltatro.ktv.android.song.helper.KtvListPlayDelegate;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class GuestULikeNoScrollListView extends NoScrollListView {

	/**
	 * Both stay null until their setters run, and the getters return whatever was set last.
	 */
	private GuestRotation likeRefreshDelegate;
	private KtvListPlayDelegate listPlayDelegate;
	public GuestULikeNoScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GuestRotation getLikeRefreshDelegate() {
		// A supported hook returns its own result instead of the stored delegate; the other
		// accessors below use the same guard.
		if(SwordSwitches.switches3!=null){SwordProxyResult __proxyResult=SwordProxy.proxy0Arg(this, 215431264737822L);if(__proxyResult.isSupported){return (GuestRotation)__proxyResult.result;}}
		return likeRefreshDelegate;
	}

	public KtvListPlayDelegate getListPlayDelegate() {
		if(SwordSwitches.switches3!=null){SwordProxyResult __proxyResult=SwordProxy.proxy0Arg(this, 215426969770525L);if(__proxyResult.isSupported){return (KtvListPlayDelegate)__proxyResult.result;}}
		return listPlayDelegate;
	}

	public void setLikeRefreshDelegate(GuestRotation likeRefreshDelegate) {
		if(SwordSwitches.switches3!=null){if(SwordProxy.proxy1Arg(likeRefreshDelegate, this, 215435559705119L).isSupported){return;}}
		this.likeRefreshDelegate = likeRefreshDelegate;
	}

	public void setListPlayDelegate(KtvListPlayDelegate listPlayDelegate) {
		if(SwordSwitches.switches3!=null){if(SwordProxy.proxy1Arg(listPlayDelegate, this, 215422674803228L).isSupported){return;}}
		this.listPlayDelegate = listPlayDelegate;
	}

}
