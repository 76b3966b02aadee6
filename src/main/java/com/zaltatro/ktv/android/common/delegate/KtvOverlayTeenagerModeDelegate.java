/*
 * Holds back data loads while teenager mode is active and runs them once it is switched off. It
 * also lays a full-size overlay over the host view that shows either the teenager or the normal
 * content. addDataLoader either loads at once or queues the loader under its key.
 * onTeenagerModeChanged(false) drains the queue, while removeDataLoadersByPrefix and onDestroy
 * discard entries; every queue access synchronizes on the map itself. Most methods first ask
 * SwordProxy and return early, or return its result, when it reports the call as supported.
 */
package com.zaltatro.ktv.android.common.delegate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.GuardedBy;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltatro.android.priribex.teenager.PriribexTeenagerModeDelegate;
import com.zaltatro.common.R;
import com.zaltatro.common.utils.ErrorReporter;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.youngmode.YoungModeManager;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import skin.ImageCacheType;
import skin.custom.SkinManager;

public class KtvOverlayTeenagerModeDelegate extends KtvBaseDelegate implements
		PriribexTeenagerModeDelegate.TeenagerModeChangeListener {
	@GuardedBy("mDataLoaders")
	private final Map<String, DataLoader> dataLoaders = new LinkedHashMap<>();

	@NonNull
	private final PriribexTeenagerModeDelegate teenagerModeDelegate;

	private View overlayView;

	public KtvOverlayTeenagerModeDelegate(KtvBaseFragment fragment) {
		super(fragment);
		teenagerModeDelegate = new PriribexTeenagerModeDelegate(getActivity(), this);
	}

	/**
	 * Drops queued loaders without running them when their key starts with keyPrefix; for example
	 * keys song_1, song_2 and rank with prefix song_ leave only rank. A null or empty prefix
	 * removes nothing.
	 */
	public void removeDataLoadersByPrefix(@Nullable String keyPrefix) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(keyPrefix, this, 218154274044440L).isSupported) {
			return;
		}
		if (StringUtils2.isEmpty(keyPrefix)) {
			return;
		}
		synchronized (dataLoaders) {
			Iterator<Map.Entry<String, DataLoader>> it = dataLoaders.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<String, DataLoader> entry = it.next();
				if (entry.getKey() != null && entry.getKey().startsWith(keyPrefix)) {
					it.remove();
				}
			}
		}
	}

	/**
	 * 是否处于青少年模式下
	 */
	public boolean isTeenagerModeActive() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 218141389142045L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		return YoungModeManager.isYoungModeAvailable();
	}

	public void addDataLoader(@NonNull String key, @Nullable DataLoader dataLoader) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(key, dataLoader, this, 218145684109342L).isSupported) {
			return;
		}
		// A null loader, or a delegate whose isAlive is false, is ignored, so nothing is run or
		// queued.
		if (dataLoader == null || !isAlive) {
			return;
		}

		if (!isTeenagerModeActive()) {
			dataLoader.load();
		} else {
			synchronized (dataLoaders) {
				dataLoaders.put(key, dataLoader);
			}
		}
	}

	@Override
	public void attachView(View view) {
		super.attachView(view);
		ErrorReporter.assertTrue(view instanceof ViewGroup);
		// The overlay is inflated once and reused across attachView calls; it is clickable so
		// touches do not reach the views beneath it.
		if (overlayView == null) {
			Context context = view.getContext();
			overlayView = LayoutInflater.from(context).inflate(R.layout
					.priribex_teenager_mode_layout, null);
			overlayView.setClickable(true);
			overlayView.setBackgroundDrawable(SkinManager.getInstance().getDrawable(ImageCacheType.MAIN));
		}
		// A view can have only one parent, so it is detached from any earlier container before
		// being added again.
		if (overlayView.getParent() != null) {
			ViewGroup parent = (ViewGroup) overlayView.getParent();
			parent.removeView(overlayView);
		}
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams
				.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		ViewGroup parent = (ViewGroup) view;
		// Added last and sized to fill the parent, it is drawn above the parent's existing
		// children.
		parent.addView(overlayView, layoutParams);

		teenagerModeDelegate.bindViews(overlayView, null);
		if (isTeenagerModeActive()) {
			teenagerModeDelegate.showTeenagerView();
		} else {
			teenagerModeDelegate.showNormalView();
		}
	}

	@Override
	public boolean isAutoRegisterEventBus() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 218132799207451L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		return false;
	}

	@Override
	public void onDestroy() {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 218137094174748L).isSupported) {
			return;
		}
		// Cleared before the base teardown so queued loaders are discarded rather than run later.
		synchronized (dataLoaders) {
			dataLoaders.clear();
		}
		super.onDestroy();
		teenagerModeDelegate.unregisterEvents();
	}

	@Override
	public void onTeenagerModeChanged(boolean isTeenagerOpen) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(isTeenagerOpen, this, 218149979076639L).isSupported) {
			return;
		}
		// Turning the mode on leaves the queue untouched; only switching it off runs and empties
		// it, in insertion order.
		if (isTeenagerOpen) {
			return;
		}
		synchronized (dataLoaders) {
			Iterator<Map.Entry<String, DataLoader>> it = dataLoaders.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<String, DataLoader> entry = it.next();
				if (entry.getValue() != null) {
					entry.getValue().load();
				}
				it.remove();
			}
		}
	}

	public interface DataLoader {
		void load();
	}
}
