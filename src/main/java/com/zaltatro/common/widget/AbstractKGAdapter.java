/*
 * Keeps a list of items of type T behind an Android BaseAdapter for list views. Each method except
 * getCount and getItemId first asks SwordProxy, keyed by a fixed number, whether it handles the
 * call; when the proxy reports isSupported, its result replaces the rest of the method. Otherwise
 * mutators run checkUiThread, change the owned items list and call notifyDataChanged. Rows are
 * built by getView, which takes a view from createRawView and passes it through applyBindCallback
 * before returning it.
 */
package com.zaltatro.common.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractKGAdapter<T> extends BaseAdapter {

	/**
	 * Hook run on each view that getView produces, through applyBindCallback.
	 */
	public interface ListViewBindCallback
	{
		public void onBind(View contentView);
	}
	/**
	 * Owned by the adapter: setItems and the add methods copy elements into it rather than keeping
	 * the caller's list.
	 */
	protected ArrayList<T> items = new ArrayList<T>();
	private ListViewBindCallback listener;

	public AbstractKGAdapter()
	{
	}

	public AbstractKGAdapter(List<T> data)
	{
		setItems(data);
	}

	public void insertAll(int startIndex, List<T> items)
	{
		// When the proxy reports the call as supported, the method returns without touching items.
		if(SwordSwitches.switches6!=null&&SwordProxy.proxy2Arg(startIndex,items,this,550215375907378L)
				.isSupported){
			return;
		}
		checkUiThread();
		// startIndex may equal size, which appends: with 3 items, 3 inserts at the end and 4 is
		// ignored. Out-of-range and empty input return before notifyDataChanged.
		if (startIndex <0||startIndex >this.items.size()) return;
		if (items == null || items.size() <= 0)	return;

		this.items.addAll(startIndex, items);
		notifyDataChanged();
	}

	public void add(T item){
		if(SwordSwitches.switches6!=null&&SwordProxy.proxy1Arg(item,this,550206785972784L)
				.isSupported){
			return;
		}
		checkUiThread();
		// Null items are dropped, so this method never puts a null into the list.
		if (item == null) return;
		this.items.add(item);
		notifyDataChanged();
	}

	public void addAll(List<T> items){
		if(SwordSwitches.switches6!=null&&SwordProxy.proxy1Arg(items,this,550198196037686L)
				.isSupported){
			return;
		}
		checkUiThread();
		if (items == null || items.size() <= 0) return;
		this.items.addAll(items);
		notifyDataChanged();

	}

	public void checkUiThread()
	{
		if(SwordSwitches.switches6!=null&&SwordProxy.proxy0Arg(this,550185311135795L)
				.isSupported){
			return;
		}
		// Throws only when report logging is enabled and the caller is not the app's main thread;
		// otherwise off-thread changes pass unchecked.
		if (DebugLog.getReportLogEnabled() && Thread.currentThread() != AppState.getMainThread())
			throw new RuntimeException("Make sure the content of your adapter is modified from UI thread");
	}

	public void clear()
	{
		if(SwordSwitches.switches6!=null&&SwordProxy.proxy0Arg(this,550232555776566L)
				.isSupported){
			return;
		}
		checkUiThread();
		this.items.clear();
		notifyDataChanged();
	}

	public ArrayList<T> getItems()
	{
		if(SwordSwitches.switches6!=null){
			SwordProxyResult swordProxyResult=SwordProxy.proxy0Arg(this,550241145711664L);
			if(swordProxyResult.isSupported){
				return(ArrayList<T>)swordProxyResult.result;
			}
		}
		// Returns the live backing list, not a copy; changes made through it skip checkUiThread
		// and notifyDataChanged.
		return items;
	}

	public View createRawView(int position, View view, ViewGroup parent)
	{
		if(SwordSwitches.switches6!=null){
			SwordProxyResult swordProxyResult=SwordProxy.proxy3Arg(position,view,parent,this,550258325580852L);
			if(swordProxyResult.isSupported){
				return(View)swordProxyResult.result;
			}
		}
		// Without a proxy result this returns null, and getView hands that null on to
		// applyBindCallback.
		return null;
	}

	@Override
	public int getCount() {
		// No proxy check here; a null list counts as empty.
		return items == null ? 0 : items.size();
	}

	@Override
	public T getItem(int position) {
		if(SwordSwitches.switches6!=null){
			SwordProxyResult swordProxyResult=SwordProxy.proxy1Arg(position,this,550249735646258L);
			if(swordProxyResult.isSupported){
				return(T)swordProxyResult.result;
			}
		}
		// Out-of-range positions give null instead of the IndexOutOfBoundsException that
		// ArrayList.get would throw.
		return position >= 0 && position < items.size()? items.get(position): null;
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so an item's id changes when items are inserted or removed
		// before it.
		return position;
	}

	@Override
	@Deprecated
	public View getView(int position, View view, ViewGroup parent) {
		if(SwordSwitches.switches6!=null){
			SwordProxyResult swordProxyResult=SwordProxy.proxy3Arg(position,view,parent,this,550254030613555L);
			if(swordProxyResult.isSupported){
				return(View)swordProxyResult.result;
			}
		}
		return applyBindCallback(createRawView(position, view, parent));
	}

	public void notifyDataChanged()
	{
		if(SwordSwitches.switches6!=null&&SwordProxy.proxy0Arg(this,550236850743863L)
				.isSupported){
			return;

		}
	}
	/**
	 * 通知绑定回调，并返回传入的 view
	 */
	public View applyBindCallback(View view)
	{
		if(SwordSwitches.switches6!=null){
			SwordProxyResult swordProxyResult=SwordProxy.proxy1Arg(view,this,550262620548149L);
			if(swordProxyResult.isSupported){
				return(View)swordProxyResult.result;
			}
		}
		// The listener sees the view before it is returned; a null view from createRawView reaches
		// it as is.
		if(listener!=null)
		{
			listener.onBind(view);
		}
		return view;
	}

	public void setItems(List<T> items)
	{
		if(SwordSwitches.switches6!=null&&SwordProxy.proxy1Arg(items,this,550189606103092L)
				.isSupported){
			return;
		}
		checkUiThread();
		// Without this check, setItems(getItems()) would clear the list and then copy from that
		// same, now empty list, losing every item.
		if (this.items == items) return; // 不更新同一引用对象
		this.items.clear();
		// A null argument leaves the adapter empty; the caller's list is copied, so later changes
		// to it are not seen here.
		if (items != null) this.items.addAll(items);
		notifyDataChanged();
	}
}
