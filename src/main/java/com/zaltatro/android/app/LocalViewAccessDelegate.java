/*
 * An accessibility delegate that turns click-type accessibility events into a callback to an
 * OnAccessClickListener. dispatchPopulateAccessibilityEvent logs each event. For TYPE_VIEW_CLICKED
 * with a listener set, it calls onAccessClick and returns true. The other overrides, after the
 * same SwordProxy check used throughout, defer to View.AccessibilityDelegate.
 */
package com.zaltatro.android.app;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class LocalViewAccessDelegate extends View.AccessibilityDelegate {
	/**
	 * May be null; then click events take the default path.
	 */
	private OnAccessClickListener listener;

	public LocalViewAccessDelegate( OnAccessClickListener listener) {
		this.listener = listener ;
	}

	@Override
	public boolean dispatchPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
		if (SwordSwitches.switches1 != null) {
			SwordProxyResult result = SwordProxy.proxy2Arg(host, event, this, 93200791711755L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		// Written through the error log for every event, with the host's tag, the event type and
		// the action.
		DebugLog.logErrorPair("LocalViewAccessDelegate", "dispatchPopulateAccessibilityEvent host :"+host.getTag()+"---eventType :"+event.getEventType()+"--eventAction :"+event.getAction() );
		// Only TYPE_VIEW_CLICKED is intercepted; every other type, and clicks with no listener
		// set, fall through to super.
		if(event.getEventType() == AccessibilityEvent.TYPE_VIEW_CLICKED){
			if(listener !=null){
				listener.onAccessClick(host,event);
				// Returning true skips super, so the host's default population of the event does
				// not run for clicks.
				return true;
			}
		}
		return super.dispatchPopulateAccessibilityEvent(host, event);
	}

	/**
	 * This and the overrides below add nothing past the proxy check: unless proxied, each returns
	 * or performs what the platform delegate does for the host.
	 */
	@Override
	public AccessibilityNodeProvider getAccessibilityNodeProvider(View host) {
		if (SwordSwitches.switches1 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(host, this, 93222266548744L);
			if (result.isSupported) {
				return (AccessibilityNodeProvider) result.result;
			}
		}
		return super.getAccessibilityNodeProvider(host);
	}

	@Override
	public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(host, event, this, 93209381646349L).isSupported) {
			return;
		}
		super.onInitializeAccessibilityEvent(host, event);
	}

	@Override
	public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(host, info, this, 93213676613646L).isSupported) {
			return;
		}
		super.onInitializeAccessibilityNodeInfo(host, info);
	}

	/**
	 * Receives the host view and the click event whenever a click is intercepted.
	 */
	public interface OnAccessClickListener{
		public void onAccessClick(View view, AccessibilityEvent event);
	}

	@Override
	public void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(host, event, this, 93205086679052L).isSupported) {
			return;
		}
		super.onPopulateAccessibilityEvent(host, event);
	}

	@Override
	public boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event) {
		if (SwordSwitches.switches1 != null) {
			SwordProxyResult result = SwordProxy.proxy3Arg(host, child, event, this, 93217971580943L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		return super.onRequestSendAccessibilityEvent(host, child, event);
	}

	@Override
	public boolean performAccessibilityAction(View host, int action, Bundle args) {
		if (SwordSwitches.switches1 != null) {
			SwordProxyResult result = SwordProxy.proxy3Arg(host, action, args, this, 93192201777161L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		return super.performAccessibilityAction(host, action, args);
	}

	@Override
	public void sendAccessibilityEvent(View host, int eventType) {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(host, eventType, this, 93187906809864L).isSupported) {
			return;
		}
		super.sendAccessibilityEvent(host, eventType);
	}

	@Override
	public void sendAccessibilityEventUnchecked(View host, AccessibilityEvent event) {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(host, event, this, 93196496744458L).isSupported) {
			return;
		}
		super.sendAccessibilityEventUnchecked(host, event);
	}
}
