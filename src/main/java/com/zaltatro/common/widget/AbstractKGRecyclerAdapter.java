/*
 * Holds the items of type T for a KGRecyclerView adapter, with the same SwordProxy pre-check on
 * most methods: when the proxy reports a call supported, its result replaces the method body. The
 * mutators run checkUiThread and then only change the backing list; none of them notifies the
 * view, so displayed rows change only after a separate notify call. notifyDataItemChanged maps a
 * data position to an adapter position by adding the list's leading extra rows.
 */
package com.zaltatro.common.widget;

import com.zaltatro.android.common.utils.MusicFileQualityUtils;
import com.zaltatro.common.widget.recyclerview.KGRecyclerView;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractKGRecyclerAdapter<T> extends KGRecyclerView.Adapter {

	protected ArrayList<T> items = new ArrayList<>();

	public AbstractKGRecyclerAdapter() {
	}

	public AbstractKGRecyclerAdapter(List<T> data) {
		setData(data);
	}

	public void removeAt(int index) {
		if(SwordSwitches.switches6!=null&&SwordProxy.proxy1Arg(index,this,558371518923829L)
				.isSupported){
			return;
		}
		checkUiThread();
		// An index outside [0, size) is ignored rather than throwing.
		if (index >= 0 && index < items.size()) {
			// The int argument selects ArrayList.remove(int), removing by index, not by value.
			items.remove(index);
		}
	}

	public void removeItem(T item) {
		if(SwordSwitches.switches6!=null&&SwordProxy.proxy1Arg(item,this,558367223956532L)
				.isSupported){
			return;
		}
		checkUiThread();
		if (item != null) {
			// Removes only the first element equal to item by equals; absent items are ignored.
			items.remove(item);
		}
	}

	public T getItem(int position) {
		if(SwordSwitches.switches6!=null){
			SwordProxyResult swordProxyResult=SwordProxy.proxy1Arg(position,this,558388698793521L);
			if(swordProxyResult.isSupported){
				return(T)swordProxyResult.result;
			}
		}
		// Out-of-range positions give null rather than throwing.
		return position >= 0 && position < items.size()? items.get(position): null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getDataCount() {
		// Counts data items only; the leading extra rows of the attached list are not included.
		return items == null ? 0 : items.size();
	}

	public void setData(List<T> items){
		if(SwordSwitches.switches6!=null&&SwordProxy.proxy1Arg(items,this,558337159184949L)
				.isSupported){
			return;
		}
		checkUiThread();
		// Skipping the same reference keeps clear() from emptying the source before addAll copies
		// from it.
		if (this.items == items) return; // 不更新同一引用对象
		this.items.clear();
		if (items != null) this.items.addAll(items);
	}

	public void addAll(List<T> items){
		if(SwordSwitches.switches6!=null&&SwordProxy.proxy1Arg(items,this,558345749119543L)
				.isSupported){
			return;
		}
		checkUiThread();
		if (items == null || items.size() <= 0) return;
		this.items.addAll(items);
	}

	public void checkUiThread()
	{
		if(SwordSwitches.switches6!=null&&SwordProxy.proxy0Arg(this,558332864217652L)
				.isSupported){
			return;
		}
		MusicFileQualityUtils.checkUiThread();
	}

	public void clear()
	{
		if(SwordSwitches.switches6!=null&&SwordProxy.proxy0Arg(this,558375813891126L)
				.isSupported){
			return;
		}
		checkUiThread();
		this.items.clear();
	}

	public ArrayList<T> getItems()
	{
		if(SwordSwitches.switches6!=null){
			SwordProxyResult swordProxyResult=SwordProxy.proxy0Arg(this,558380108858423L);
			if(swordProxyResult.isSupported){
				return(ArrayList<T>)swordProxyResult.result;
			}
		}
		// Live backing list; edits through it skip checkUiThread.
		return items;
	}

	/**
	 * Rebinds the row at data position (header rows of the attached list are skipped). With
	 * animate false a payload is passed, so the row is rebound in place without the change
	 * animation.
	 */
	public void notifyDataItemChanged(int position, boolean animate)
	{
		// Example: data position 2 with one leading extra row becomes adapter position 3; with no
		// attached recyclerView the offset is 0. No proxy check runs here.
		int leading = recyclerView == null ? 0 : recyclerView.getLeadingExtraCount();
		if (animate) {
			notifyItemChanged(position + leading);
		} else {
			notifyItemChanged(position + leading, Boolean.FALSE);
		}
	}
}
