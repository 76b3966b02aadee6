/*
 * Wraps an android.view.Menu and forwards each Menu call to it, answering null, 0 or false, or
 * doing nothing, when the wrapped menu is null. Indexing is the exception: getItem and size see
 * only items whose isVisible() is true, through getItemAt(index, true) and getCount(true), while
 * getItemAt(index, false) and getCount(false) use the wrapped menu's raw positions. Every method
 * first offers the call to SwordProxy and returns its result when SwordSwitches.switches3 is set
 * and the proxy reports it supported. Visible items are recomputed from the wrapped menu on each
 * call rather than cached.
 */
package com.zaltatro.android.common.entity;

import android.content.ComponentName;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

import com.zaltatro.common.utils.DebugLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MenuWrapper implements Menu {
	/**
	 * Log tag for the visible-list trace.
	 */
	private final String TAG = MenuWrapper.class.getSimpleName();

	/**
	 * Target of all delegation; may be null, set once in the constructor.
	 */
	private Menu wrapped;

	/**
	 * Scratch list reused by getVisibleList: it is cleared and refilled on every call and the same
	 * instance is returned, so a caller holding it sees its contents change on the next lookup.
	 */
	private List<MenuItem> visibleItems = new ArrayList<MenuItem>();

	/**
	 * Returned as is by getEntryMap; this class never writes it.
	 */
	private Map<Integer, MenuEntry> entryMap;

	/**
	 * Plain mutable holder with public fields and no methods.
	 */
	public static class MenuEntry {
		public int kind;
		public long id;
		public long time;
		public String key;
		public String title;
		public int state;
	}

	/**
	 * Adding goes straight to the wrapped menu; a new item is counted by size() and getItem only
	 * while it is visible.
	 */
	@Override
	public MenuItem add(CharSequence title) {
		if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
			com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy
					.proxy1Arg(title, this, 290868071449114L);
			if (result.isSupported)
				return (MenuItem) result.result;
		}
		return wrapped != null ? wrapped.add(title) : null;
	}

	@Override
	public SubMenu addSubMenu(CharSequence title) {
		if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
			com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy
					.proxy1Arg(title, this, 290885251318302L);
			if (result.isSupported)
				return (SubMenu) result.result;
		}
		return wrapped != null ? wrapped.addSubMenu(title) : null;
	}

	@Override
	public MenuItem add(int titleResId) {
		if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
			com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy
					.proxy1Arg(titleResId, this, 290872366416411L);
			if (result.isSupported)
				return (MenuItem) result.result;
		}
		return wrapped != null ? wrapped.add(titleResId) : null;
	}

	@Override
	public SubMenu addSubMenu(int titleResId) {
		if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
			com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy
					.proxy1Arg(titleResId, this, 290889546285599L);
			if (result.isSupported)
				return (SubMenu) result.result;
		}
		return wrapped != null ? wrapped.addSubMenu(titleResId) : null;
	}

	@Override
	public MenuItem add(int groupId, int itemId, int order, CharSequence title) {
		if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
			com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy
					.proxy4Arg(groupId, itemId, order, title, this,
							290876661383708L);
			if (result.isSupported)
				return (MenuItem) result.result;
		}
		return wrapped != null ? wrapped.add(groupId, itemId, order, title)
				: null;
	}

	@Override
	public SubMenu addSubMenu(int groupId, int itemId, int order,
			CharSequence title) {
		if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
			com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy
					.proxy4Arg(groupId, itemId, order, title, this,
							290893841253400L);
			if (result.isSupported)
				return (SubMenu) result.result;
		}
		return wrapped != null ? wrapped.addSubMenu(groupId, itemId, order,
				title) : null;
	}

	@Override
	public MenuItem add(int groupId, int itemId, int order, int titleResId) {
		if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
			com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy
					.proxy4Arg(groupId, itemId, order, titleResId, this,
							290880956351005L);
			if (result.isSupported)
				return (MenuItem) result.result;
		}
		return wrapped != null ? wrapped.add(groupId, itemId, order, titleResId)
				: null;
	}

	@Override
	public SubMenu addSubMenu(int groupId, int itemId, int order, int titleResId) {
		if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
			com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy
					.proxy4Arg(groupId, itemId, order, titleResId, this,
							290898136220697L);
			if (result.isSupported)
				return (SubMenu) result.result;
		}
		return wrapped != null ? wrapped.addSubMenu(groupId, itemId, order,
				titleResId) : null;
	}

	/**
	 * Accepts null; every forwarding method then falls back to its null-safe default instead of
	 * throwing.
	 */
	public MenuWrapper(Menu menu) {
		wrapped = menu;
	}

	/**
	 * Maps a visible position to an item by building the visible list and bounds-checking, so an
	 * index below 0 or past the last visible item yields null rather than an exception.
	 */
	private MenuItem getVisibleItem(int index) {
		if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
			com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy
					.proxy1Arg(index, this, 290958265763359L);
			if (result.isSupported)
				return (MenuItem) result.result;
		}
		if (wrapped == null)
			return null;
		List<MenuItem> tempList = getVisibleList(wrapped);
		return (index >= 0 && index < tempList.size()) ? tempList.get(index):null;
	}

	/**
	 * Filters the wrapped menu in menu order, keeping items whose isVisible() is true. The menu
	 * parameter is only null-checked; the items are always read from wrapped.
	 */
	private List<MenuItem> getVisibleList(Menu menu) {
		if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
			com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy
					.proxy1Arg(menu, this, 290953970796062L);
			if (result.isSupported)
				return (List<MenuItem>) result.result;
		}
		// Cleared before the null check so a null menu returns an empty list, not stale items.
		visibleItems.clear();
		if (menu == null)
			return visibleItems;
		int count = wrapped.size();
		for (int i = 0; i < count; i++) {
			if (wrapped.getItem(i).isVisible())
				visibleItems.add(wrapped.getItem(i));
		}
		// When report logging is on, logs total and visible counts with a stack trace, e.g.
		// "getVisibleList[3, 2]".
		if (DebugLog.getReportLogEnabled())
			DebugLog.logInfoWithStack(TAG, "getVisibleList[" + count + ", "
					+ visibleItems.size() + "]");
		return visibleItems;
	}

	/**
	 * Counts visible items without touching visibleItems: starts from the total and subtracts one
	 * per hidden item. Example: A visible, B hidden, C visible give 3 - 1 = 2.
	 */
	private int getVisibleCount() {
		if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
			com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy
					.proxy0Arg(this, 290949675828765L);
			if (result.isSupported)
				return (Integer) result.result;
		}
		if (wrapped == null)
			return 0;
		int count = wrapped.size();
		for (int i = 0; i < wrapped.size(); i++) {
			if (!wrapped.getItem(i).isVisible())
				count--;
		}
		return count;
	}

	/**
	 * Single entry point for both index spaces. With visible false the index goes straight to the
	 * wrapped menu's getItem; with true it counts only visible items. Example: for A visible, B
	 * hidden, C visible, getItemAt(1, false) is B and getItemAt(1, true) is C.
	 */
	public MenuItem getItemAt(int index, boolean visible) {
		if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
			com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy
					.proxy2Arg(index, visible, this, 290962560731160L);
			if (result.isSupported)
				return (MenuItem) result.result;
		}
		if (wrapped == null)
			return null;
		return visible == false ? wrapped.getItem(index)
				: getVisibleItem(index);
	}

	/**
	 * The eight arguments are packed into an Object[] for proxyALotArgs; without a wrapped menu no
	 * options are added and 0 is returned.
	 */
	@Override
	public int addIntentOptions(int groupId, int itemId, int order,
			ComponentName caller, Intent[] specifics, Intent intent, int flags,
			MenuItem[] outSpecificItems) {
		if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
			com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy
					.proxyALotArgs(new Object[] { groupId, itemId, order,
							caller, specifics, intent, flags, outSpecificItems },
							this, 290902431187994L);
			if (result.isSupported)
				return (Integer) result.result;
		}
		return wrapped != null ? wrapped.addIntentOptions(groupId, itemId,
				order, caller, specifics, intent, flags, outSpecificItems) : 0;
	}

	/**
	 * Clears the wrapped menu; visibleItems keeps its contents until the next visible lookup
	 * rebuilds it.
	 */
	@Override
	public void clear() {
		if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null
				&& com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this,
						290915316089885L).isSupported)
			return;
		if (wrapped != null)
			wrapped.clear();
	}

	@Override
	public void close() {
		if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null
				&& com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this,
						290971150665754L).isSupported)
			return;
		if (wrapped != null)
			wrapped.close();
	}

	/**
	 * Returns the field itself, not a copy, so changes through the returned map reach this
	 * wrapper.
	 */
	public Map<Integer, MenuEntry> getEntryMap() {
		if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
			com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy
					.proxy0Arg(this, 290996920470040L);
			if (result.isSupported)
				return (Map<Integer, MenuEntry>) result.result;
		}
		return entryMap;
	}

	/**
	 * Counts in the same index space as getItemAt: raw size when visible is false, visible count
	 * when true; 0 without a wrapped menu.
	 */
	public int getCount(boolean visible) {
		if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
			com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy
					.proxy1Arg(visible, this, 290945380861468L);
			if (result.isSupported)
				return (Integer) result.result;
		}
		if (wrapped == null)
			return 0;
		return visible == false ? wrapped.size() : getVisibleCount();
	}

	/**
	 * Looks up by item id across all items, hidden ones included, unlike getItem, which works on
	 * visible positions.
	 */
	@Override
	public MenuItem findItem(int id) {
		if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
			com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy
					.proxy1Arg(id, this, 290936790926874L);
			if (result.isSupported)
				return (MenuItem) result.result;
		}
		return wrapped != null ? wrapped.findItem(id) : null;
	}

	/**
	 * Positions here count visible items only, so they line up with size(); an out-of-range index
	 * gives null.
	 */
	@Override
	public MenuItem getItem(int index) {
		if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
			com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy
					.proxy1Arg(index, this, 290966855698457L);
			if (result.isSupported)
				return (MenuItem) result.result;
		}
		return getItemAt(index, true);
	}

	/**
	 * Answered by the wrapped menu itself, not by getVisibleCount; false when there is no wrapped
	 * menu.
	 */
	@Override
	public boolean hasVisibleItems() {
		if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
			com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy
					.proxy0Arg(this, 290932495959577L);
			if (result.isSupported)
				return (Boolean) result.result;
		}
		return wrapped != null ? wrapped.hasVisibleItems() : false;
	}

	/**
	 * Shortcut matching and item actions are left entirely to the wrapped menu; without one
	 * nothing runs and false is returned.
	 */
	@Override
	public boolean isShortcutKey(int keyCode, KeyEvent event) {
		if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
			com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy
					.proxy2Arg(keyCode, event, this, 290979740600348L);
			if (result.isSupported)
				return (Boolean) result.result;
		}
		return wrapped != null ? wrapped.isShortcutKey(keyCode, event) : false;
	}

	@Override
	public boolean performIdentifierAction(int id, int flags) {
		if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
			com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy
					.proxy2Arg(id, flags, this, 290984035567645L);
			if (result.isSupported)
				return (Boolean) result.result;
		}
		return wrapped != null ? wrapped.performIdentifierAction(id, flags)
				: false;
	}

	@Override
	public boolean performShortcut(int keyCode, KeyEvent event, int flags) {
		if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
			com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy
					.proxy3Arg(keyCode, event, flags, this, 290975445633051L);
			if (result.isSupported)
				return (Boolean) result.result;
		}
		return wrapped != null ? wrapped.performShortcut(keyCode, event, flags)
				: false;
	}

	/**
	 * Group and item removal go to the wrapped menu; later size() and getItem calls reflect it
	 * because the visible list is rebuilt each time.
	 */
	@Override
	public void removeGroup(int groupId) {
		if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null
				&& com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(groupId,
						this, 290911021122588L).isSupported)
			return;
		if (wrapped != null)
			wrapped.removeGroup(groupId);
	}

	@Override
	public void removeItem(int id) {
		if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null
				&& com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(id, this,
						290906726155291L).isSupported)
			return;
		if (wrapped != null)
			wrapped.removeItem(id);
	}

	@Override
	public void setGroupCheckable(int groupId, boolean checkable,
			boolean exclusive) {
		if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null
				&& com.tencent.qqmusic.sword.SwordProxy
						.proxy3Arg(groupId, checkable, exclusive, this,
								290919611057182L).isSupported)
			return;
		if (wrapped != null)
			wrapped.setGroupCheckable(groupId, checkable, exclusive);
	}

	@Override
	public void setGroupEnabled(int groupId, boolean enabled) {
		if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null
				&& com.tencent.qqmusic.sword.SwordProxy.proxy2Arg(groupId,
						enabled, this, 290928200992280L).isSupported)
			return;
		if (wrapped != null)
			wrapped.setGroupEnabled(groupId, enabled);
	}

	/**
	 * Hiding a group changes which items size() and getItem see, since both read isVisible() fresh
	 * on every call.
	 */
	@Override
	public void setGroupVisible(int groupId, boolean visible) {
		if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null
				&& com.tencent.qqmusic.sword.SwordProxy.proxy2Arg(groupId,
						visible, this, 290923906024479L).isSupported)
			return;
		if (wrapped != null)
			wrapped.setGroupVisible(groupId, visible);
	}

	/**
	 * Forwarded unchanged; no wrapper state depends on it.
	 */
	@Override
	public void setQwertyMode(boolean isQwerty) {
		if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null
				&& com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(isQwerty,
						this, 290988330534942L).isSupported)
			return;
		if (wrapped != null)
			wrapped.setQwertyMode(isQwerty);
	}

	/**
	 * Reports the visible count, not the wrapped menu's total, so size() and getItem(index) agree:
	 * with A visible, B hidden and C visible, size() is 2 and indices 0 and 1 reach A and C.
	 */
	@Override
	public int size() {
		if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
			com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy
					.proxy0Arg(this, 290941085894171L);
			if (result.isSupported)
				return (Integer) result.result;
		}
		return getCount(true);
	}
}
