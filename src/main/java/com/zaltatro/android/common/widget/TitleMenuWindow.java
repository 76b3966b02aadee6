/*
 * Title-bar dropdown that can take a fixed width, check-marks one item by id and can drop its list
 * background.
 */
package com.zaltatro.android.common.widget;

import android.content.Context;
import android.view.View;

import com.zaltatro.common.R;
import com.zaltatro.common.widget.TitleQuickActionWindow;

public class TitleMenuWindow extends TitleQuickActionWindow {

	private int checkedItemId = -1;
	private boolean showDivider = false;
	private int customWidth = 0;

	private boolean fullWidth = true; // 宽度是否全屏

	public TitleMenuWindow(Context context, TitleMenuItemClickListener listener) {
		super(context, listener);

		this.setDisplayMode(3);
	}

	@Override
	public int getMenuWidth() {
		// customWidth 0 means no override, so the base width applies.
		if(customWidth != 0) {
			// 用户设置了自定义宽度，直接使用
			return customWidth;
		} else {
			return super.getMenuWidth();
		}
	}

	@Override
	protected boolean isItemDecorationShown() {
		return showDivider;
	}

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

	@Override
	public boolean isFullWidth() {
		return fullWidth;
	}

	/**
	 * 显示的内容无背景颜色
	 */
	public void clearItemBackground() {
		// The content view may not exist yet, hence the null check before clearing the background.
		View listLayout = findContentView(R.id.kg11_title_menu_dialog_layout);
		if(listLayout != null) {
			listLayout.setBackground(null);
		}
	}
}
