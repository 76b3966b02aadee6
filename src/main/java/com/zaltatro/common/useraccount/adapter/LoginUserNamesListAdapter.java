/*
 * Backs a list of login user names for an AdapterView. Each row inflates
 * kg_login_userlist_layout_item and shows one name, and its clear button reports the row position
 * to an OnClearImgClicked listener and then refreshes the list. The list given to the constructor
 * is stored by reference, so getCount, getItem and removeItem all work on the caller's list. Most
 * methods first pass their call to SwordProxy and skip their own body when switches1 is set and
 * the proxy reports the call supported.
 */
package com.zaltatro.common.useraccount.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

public class LoginUserNamesListAdapter extends BaseAdapter {

	private Context context;
	private List<String> names;

	private OnClearImgClicked clearListener;

	public LoginUserNamesListAdapter(Context context, List<String> names) {
		this.context = context;
		setNames(names);

	}

	private void setNames(List<String> names) {
		// The list is kept by reference, so the caller's later additions or removals show up in
		// getCount and getView.
		if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(names, this, 38710540815372L).isSupported) {
			this.names = names;
		}

	}

	@Override
	public String getItem(int i) {
		if (SwordSwitches.switches1 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy1Arg(i, this, 38723425717263L);
			String proxied = proxyResult.isSupported ? (String) proxyResult.result : null;
			// When the hook handles the call, its result is returned as a String, even if null.
			// Otherwise the name at index i is read, which throws for an index outside 0 to
			// size-1.
			return proxyResult.isSupported ? proxied : names.get(i);
		} else {
			return names.get(i);
		}
	}

	@Override
	public long getItemId(int i) {
		// The row position doubles as the id, so ids shift after removeItem.
		return i;
	}

	public void removeItem(int position) {
		if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(position, this, 38727720685064L).isSupported) {
			// List.remove(int) shifts later names down one place, and the list redraws only after
			// notifyDataSetChanged.
			names.remove(position);
		}

	}

	public void setClearListener(OnClearImgClicked clearListener) {
		if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(clearListener, this, 38719130749966L).isSupported) {
			this.clearListener = clearListener;
		}

	}

	@Override
	public int getCount() {
		return names.size();
	}

	@Override
	public View getView(final int position, View contentView, ViewGroup viewGroup) {
		if (SwordSwitches.switches1 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy3Arg(position, contentView, viewGroup, this, 38714835782669L);
			if (proxyResult.isSupported) {
				return (View) proxyResult.result;
			}
		}
		if (contentView == null) {
			// A new row is inflated only when the list view passes no recycled one. The null
			// parent means the layout's root parameters are not resolved against viewGroup.
			contentView = LayoutInflater.from(context).inflate(R.layout.kg_login_userlist_layout_item, null);
		}

		ImageButton img01 = (ImageButton) contentView.findViewById(R.id.img01);
		TextView text01 = (TextView) contentView.findViewById(R.id.text01);
		text01.setText(names.get(position));


		// The click listener is set again on every bind, so a recycled row reports its current
		// position. For example, tapping row 2 calls onClearAt(2). The adapter does not remove the
		// name itself; removing it is left to the listener before the refresh.
		img01.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clearListener.onClearAt(position);
				LoginUserNamesListAdapter.this.notifyDataSetChanged();
			}
		});

		return contentView;
	}

	public interface OnClearImgClicked {
		void onClearAt(int position);
	}

}
