/*
 * Play-mode dropdown menu with its own item layout and window-based width. It marks with a check
 * icon the item whose id matches checkedItemId.
 */
package com.zaltatro.android.common.widget;

import android.content.Context;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.SettingsReader;
import com.zaltatro.common.widget.TitleQuickActionWindow;

/**
 * 播放模式下的下拉菜单
 */

public class PlayModeMenuWindow extends TitleQuickActionWindow {

	private int checkedItemId = -1;
	private boolean showCheckIcon = true;
	private boolean subtractMargin = false;
	private Context context;

	public PlayModeMenuWindow(Context context, TitleMenuItemClickListener listener) {
		super(context, listener);
		this.context = context;
		setItemLayout(R.layout.playmode_action_item);
		setWidth(getMenuWidth());
	}

	@Override
	public int getMenuWidth() {
		// When subtractMargin is set, 30 dp is taken off the base menu width.
		if(subtractMargin){
			return super.getMenuWidth()-SettingsReader.dpToPx(getWindowContext(),30.0F);
		}
		return super.getMenuWidth();
	}
	
	@Override
	protected boolean useWindowWidth()
	{
	    return true;
	}
	
	@Override
	protected boolean isItemDecorationShown() {
		return showCheckIcon;
	}
	
	public void setCheckedItemId(int id) {
		checkedItemId = id;
	}

	/**
	 * Only the checked item gets the check drawable; every other item gets a transparent colour,
	 * so row layout stays aligned.
	 */
	@Override
	protected int getItemCheckDrawable(int id) {
		if (checkedItemId == id) {
			return R.drawable.ic_title_menu_on_checked;
		} else {
			return android.R.color.transparent;
		}
	}

	@Override
	public void setContentLayout(int itemId) {
		// The argument is ignored; the dialog layout is always used.
		itemId =  R.layout.kg11_title_menu_dialog;
		super.setContentLayout(itemId);
	}

	@Override
	protected int getCheckedItemId() {
		return checkedItemId;
	}

}
