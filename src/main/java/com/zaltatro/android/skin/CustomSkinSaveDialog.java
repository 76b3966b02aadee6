/*
 * Dialog for saving a custom skin. Depending on flags set by the caller, it either shows a name
 * field or a "limit full" tip, and it shows a "save and use" row, a "use only" row, or both. The
 * caller must call setSaveMode first, then setDialogState. setDialogState stores the flags,
 * refreshes the body and rebuilds the option rows, and onOptionClick later reads those same flags
 * to decide whether to call OnSkinSaveClickListener. A TextWatcher on the name field keeps the
 * typed name within a width budget in which ASCII counts as 1 and any other character counts as 3.
 */
package com.zaltatro.android.skin;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.IntRange;

import com.zaltatro.android.R;
import com.zaltatro.common.dialog8.AlertDialogView;
import com.zaltatro.common.dialog8.OnPopDialogClickListener;
import com.zaltatro.common.dialog8.OptionRow;
import com.zaltatro.common.utils.SystemUtils;

/**
 * 自定义皮肤保存弹框
 */
public class CustomSkinSaveDialog extends AlertDialogView implements OnPopDialogClickListener {
	private boolean saveMode;
	private boolean limitReached;
	private boolean exceedsLimit;
	private boolean hasSavedSkin;
	private boolean hasOtherSkins;
	/** 是否可编辑修改名字 */
	private boolean isEditable;
	private OnSkinSaveClickListener saveClickListener;

	private EditText nameEditText;
	private TextView normalTipView;
	private TextView fullTipView;

	private View bodyView;

	public CustomSkinSaveDialog(Activity activity, OnSkinSaveClickListener listener) {
		super(activity);
		saveClickListener = listener;
		setButtonMode(0);
		setTitleVisible(true);
		setOnDialogClickListener(this);
		getTitleView().setTextColor(Color.parseColor("#333333"));
		getNegativeBtn().setTextColor(Color.parseColor("#333333"));
		setDismissOnClickView(false);
		setmBodyAreaNoPadding();
		// nameEditText is only assigned in bindViews, reached through makeBodyView, so that must
		// already have run by the time this line executes.
		nameEditText.addTextChangedListener(new TextWatcher() {
			private String beforeTextChanged = "";

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				Editable editable = nameEditText.getText();
				int length = textWidth(editable.toString());
				String textStr = editable.toString();
				// The check uses a threshold of 24, but the cut is made at 30, so text between 25
				// and 30 wide survives. Example: pasting 11 non-ASCII characters (width 33) is cut
				// to 10 (width 30), while 9 of them (width 27) pass through unchanged.
				if (length > 24) {
					if (textStr.length() > beforeTextChanged.length()) {
						String finalText = truncateToWidth(textStr, 30);
						// beforeTextChanged is updated before setText. setText fires onTextChanged
						// again, and because the lengths are then equal, that nested call only
						// moves the cursor.
						beforeTextChanged = finalText;
						nameEditText.setText(finalText);
						editable = nameEditText.getText();
					} else if (textStr.length() < beforeTextChanged.length()) {
						beforeTextChanged = textStr;
					}

					Selection.setSelection(editable, editable.length());
				} else {
					beforeTextChanged = textStr;
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}

			/**
			 * 计算字符串宽度（ASCII字符1 其他字符3）
			 * @param input 输入字符
			 * @return
			 */
			public int textWidth(String input) {
				if (TextUtils.isEmpty(input)) {
					return 0;
				}
				int sum = 0;
				for (int i = 0; i < input.length(); i++) {
					char c = input.charAt(i);
					sum += charWidth(c);
				}
				return sum;
			}

			/**
			 * 截取指定宽度的字符串
			 *
			 * @param str 原始字符
			 * @param lengthLimit 要截取的宽度
			 * @return 截取之后的字符
			 */
			public String truncateToWidth(String str, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int lengthLimit) {
				if (TextUtils.isEmpty(str)) {
					return str;
				}
				int index = -1;
				int len = 0;
				for (int i = 0; i < str.length(); i++) {
					char c = str.charAt(i);
					len += charWidth(c);
					// The first character that pushes the running width past the limit is dropped
					// together with everything after it. Example: with a limit of 30 and all-wide
					// characters, i = 10 reaches 33, so index becomes 9 and 10 characters are
					// kept.
					if (len > lengthLimit) {
						index = i - 1;
						break;
					}
				}
				if (index > -1) {
					return str.subSequence(0, index + 1).toString();
				}
				return str;
			}

			/**
			 * 计算字符宽度（ASCII字符1 其他字符3）
			 *
			 * @param character 要计算的字符
			 * @return
			 */
			public int charWidth(char character) {
				return character < 128 ? 1 : 3;
			}
		});
		// Keeps the keyboard hidden and stops the layout from resizing, both for the host window
		// and for the dialog's own window.
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
	}

	@Override
	public void configWindow(Context context) {
		super.configWindow(context);
		Window window = getWindow();
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams params = window.getAttributes();
		// The width is fixed at 265dp and the height wraps the content.
		params.width = SystemUtils.dipToPx(265.0F);
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(params);
	}

	/**
	 * Measures the widths of dest and source on the same 1/3 scale. It counts all of dest,
	 * including any range [dstart, dend) being replaced. The return value replaces the inserted
	 * text. Example: dest of 9 wide characters (27) plus source "abcd" reaches 31 at "d", so only
	 * "abc" is returned.
	 */
	InputFilter lengthFilter = new InputFilter() {

		final int maxLength = 30;

		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			int length = 0;
			int charIndex = 0;
			while (length <= maxLength && charIndex < dest.length()) {
				// 遍历目标字符串的字符数，计算已经输入的字符总数
				char character = dest.charAt(charIndex++);
				if (character < 128) {
					// 英文字母占1个字节，中文汉字占3个字节
					length++;
				} else {
					length += 3;
				}
			}
			if (length > maxLength) {
				// 如果已经输入的字符总数超过限制长度，则不允许再输入
				return dest.subSequence(0, charIndex - 1);
			}
			charIndex = 0;
			while (length <= maxLength && charIndex < source.length()) {
				char character = source.charAt(charIndex++);
				// 遍历要插入的字符串的字符数，计算要插入的字符总数
				if (character < 128) {
					// 英文字母占1个字节，中文汉字占3个字节
					length++;
				} else {
					length += 3;
				}
			}
			if (length > maxLength) {
				// 如果插入后的字符总数超过限制长度，则需要截取要插入的字符串
				return source.subSequence(0, charIndex - 1);
			}

			return source.subSequence(0, charIndex);
		}
	};

	/**
	 * 代码动态修改分割线的颜色
	 */
	private void tintOptionDividers() {

		ViewGroup optionLayout = (ViewGroup) this.getLayout().findViewById(
				R.ViewIdResources.optionArea);
		if (optionLayout != null) {
			if (optionLayout.getChildCount() > 0) {
				for (int i = 0; i < optionLayout.getChildCount(); i++) {
					View child = optionLayout.getChildAt(i);
					child.findViewById(R.ViewIdResources.optionHint);
					View hintLine = child.findViewById(R.ViewIdResources.optionhint_line);
					if (hintLine != null) {
						hintLine.setBackgroundColor(Color.parseColor("#dbdbdb"));
					}
				}
			}
		}
	}

	private void buildOptionRows() {
		// The rows are cleared first, because setDialogState can be called more than once on the
		// same dialog.
		this.getmOptionArea().removeAllViews();
		OptionRow optionSave = new OptionRow("保存并使用");

		if (saveMode) {
			optionSave.setText("保存并使用");
			// A full limit greys the save row and drops its highlight, and onOptionClick ignores
			// rows without a highlight.
			optionSave.setOrder(Color.parseColor(limitReached ? "#cacaca" : "#058be9"));
			optionSave.setHighlighted(!limitReached);
			OptionRow optionUse = new OptionRow("仅使用");
			optionUse.setOrder(Color.parseColor("#058be9"));
			this.addOptionRow(optionSave);
			this.addOptionRow(optionUse);
		} else {
			// When the limit is exceeded, or when the name is editable and no skin exists yet,
			// only the save row is offered, and it is always highlighted.
			if (exceedsLimit ||
					(isEditable && !hasSavedSkin && !hasOtherSkins)) {
				optionSave.setOrder(Color.parseColor("#058be9"));
				optionSave.setHighlighted(true);
				this.addOptionRow(optionSave);
			} else {
				if (hasSavedSkin || hasOtherSkins) {
					optionSave.setText("保存并使用");
				}
				// Grey needs both a saved or other skin and the limit; the highlight depends on
				// limitReached alone.
				optionSave.setOrder(Color.parseColor((hasSavedSkin || hasOtherSkins) && limitReached ? "#cacaca" : "#058be9"));
				optionSave.setHighlighted(!limitReached);
				OptionRow optionUse = new OptionRow("仅使用");
				optionUse.setOrder(Color.parseColor("#058be9"));
				this.addOptionRow(optionSave);
				this.addOptionRow(optionUse);
			}
		}
		tintOptionDividers();
	}


	private void bindViews() {
		nameEditText = (EditText) bodyView.findViewById(R.ViewIdResources.kg_custom_skin_save_edit_text);
		normalTipView = (TextView) bodyView.findViewById(R.ViewIdResources.kg_custom_skin_save_normal_tip);
		fullTipView = (TextView) bodyView.findViewById(R.ViewIdResources.kg_custom_skin_save_full_tip);
	}

	/**
	 * 刷新弹窗内容
	 *
	 * @param newName 输入框内容
	 */
	private void refreshDialogContent(String newName) {
		// && binds tighter than ||, so this reads limitReached && ((!exceedsLimit && hasSavedSkin)
		// || hasOtherSkins || saveMode).
		if (limitReached &&
				(!exceedsLimit && hasSavedSkin || hasOtherSkins || saveMode)) {
			// 数量到达上限
			setTitle("可保存皮肤数量已满");
			nameEditText.setVisibility(View.GONE);
			normalTipView.setVisibility(View.GONE);
			fullTipView.setVisibility(View.VISIBLE);
		} else {
			setTitle("保存自定义皮肤");
			nameEditText.setVisibility(View.VISIBLE);
			normalTipView.setVisibility(View.VISIBLE);
			fullTipView.setVisibility(View.GONE);
			// newName must be non-null here, because its length is read for the cursor position.
			nameEditText.setText(newName);
			nameEditText.setSelection(newName.length());
		}
	}

	public interface OnSkinSaveClickListener {
		void onSkinSaved(boolean exceedsLimit, boolean useOnly, String newName);
	}


	/**
	 * 设置是否为保存模式
	 *
	 * @param saveMode 是否为保存模式
	 */
	public void setSaveMode(boolean saveMode) {
		this.saveMode = saveMode;
	}

	/**
	 * 设置弹框状态信息
	 *
	 * @param isLimitReached    是否达到上限
	 * @param textContent       文本内容
	 * @param isExceedsLimit    是否超过上限
	 * @param isHasSavedSkin    是否已保存皮肤
	 * @param isHasOtherSkins 是否有其他皮肤
	 * @param isEditable       是否可编辑修改名字
	 */
	public void setDialogState(boolean isLimitReached, String textContent, boolean isExceedsLimit, boolean isHasSavedSkin, boolean isHasOtherSkins, boolean isEditable) {
		// All flags are stored before the refresh and the rebuild, since both read them; saveMode
		// must already be set by setSaveMode.
		this.limitReached = isLimitReached;
		this.exceedsLimit = isExceedsLimit;
		this.hasSavedSkin = isHasSavedSkin;
		this.hasOtherSkins = isHasOtherSkins;
		this.isEditable = isEditable;
		refreshDialogContent(textContent);
		buildOptionRows();
		getHorizontalDivider().setBackgroundColor(Color.parseColor("#dbdbdb"));
	}

	@Override
	public void dismiss() {
		// The soft keyboard is hidden before the dialog goes away, while nameEditText is still
		// attached.
		SystemUtils.hideSoftKeyboardForView(getContext(), nameEditText);
		super.dismiss();
	}

	@Override
	public boolean isUseCustomBg() {
		return true;
	}

	@Override
	protected View makeBodyView() {
		bodyView = LayoutInflater.from(getContext()).inflate(R.layout.custom_skin_save_dialog_body_layout, null);
		bindViews();
		return bodyView;
	}

	@Override
	public void onNegativeClick() {
		this.dismiss();
		sendStatistic(2);
	}

	@Override
	public void onOptionClick(OptionRow row) {
		String finalName = nameEditText.getText().toString().trim();
		// Rows are matched by their text, so these labels must stay the same as the ones used in
		// buildOptionRows.
		if ("保存并使用".contentEquals(row.getText())) {
			// Matches part of the full-limit condition in refreshDialogContent; in that state the
			// save row does nothing, whatever its highlight.
			if (limitReached && !exceedsLimit && hasSavedSkin) {
				return;
			}

			if (row.isHighlighted()) {
				// 保存并使用按钮可用
				if (saveClickListener != null) {
					// Nothing here dismisses the dialog, so the listener has to close it.
					saveClickListener.onSkinSaved(exceedsLimit, false, finalName);
				}
			}
		} else if ("仅使用".contentEquals(row.getText())) {
			// 仅使用
			if (saveClickListener != null) {
				// "Use only" sends a fixed name and ignores whatever is in the name field.
				saveClickListener.onSkinSaved(exceedsLimit, true, "自定义皮肤");
			}

		}
	}

	@Override
	public void onPositiveClick() {

	}
}
