/*
 * Builds every emoticon page up front and feeds them to a ViewPager, each page being a GridView
 * backed by ChatEmoticonGridViewAdapter. The constructor slices EmoticonData.icons and names into
 * pages of itemsPerPage entries, appends a delete key to each page, and registers this adapter as
 * the grid click listener. onItemClick then edits the supplied EditText at its cursor: an emoticon
 * inserts a text token carrying an image span, and the delete key removes either a whole bracketed
 * token or one character. instantiateItem and destroyItem only attach and detach the cached pages.
 */
package com.zaltatro.android.app.msgchat.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import androidx.viewpager.widget.PagerAdapter;

import com.zaltatro.android.app.msgchat.widget.EmoticonsEditText;
import com.zaltatro.common.R;
import com.zaltatro.common.msgcenter.utils.EmoticonData;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;

import app.model8.LabeledIndex;
import comment.text.CenteredImageSpan;

/**
 * 表情面板
 * 
 */
public class EmoticonPagerAdapter extends PagerAdapter implements ChatEmoticonGridViewAdapter.ItemClickListener {

	/**
	 * Each page gets up to 27 emoticons plus one delete cell, so a full page holds 28 cells.
	 */
	private final int itemsPerPage = 27;
	private final int columnCount = 7;
	private EditText editText;
	protected Context context;
	private ArrayList<View> pageViews;

	public EmoticonPagerAdapter(Context context, EditText editText, boolean enableMsg) {
		this.editText = editText;
		this.context = context;

		// getCount() depends only on EmoticonData.icons, so it can be called here before any page
		// exists.
		pageViews = new ArrayList<>(getCount());
		int count = getCount();
		for (int page = 0; page < count; page++) {
			View convertView = LayoutInflater.from(this.context).inflate(R.layout.kg_chat_emotion_gridview, null);
			GridView gridView = (GridView) convertView.findViewById(R.id.kg_chat_emoticon_gridview);
			if (enableMsg)
			gridView.setVerticalSpacing(SystemUtils.dipToPx(18.0f));
			ArrayList<LabeledIndex> mData = new ArrayList<>();
			for (int i = 0; i < itemsPerPage; i++) {
				// Page p covers icons p*27 through p*27+26; with 100 icons, page 3 gets indices 81
				// to 99, 19 emoticons, and the loop stops at the array end.
				int index = page * itemsPerPage + i;
				if (index < 0) {
					break;
				} else if (index >= EmoticonData.icons.length) {
					break;
				} else {
					mData.add(new LabeledIndex(EmoticonData.icons[index],
							 EmoticonData.names[index]));
				}
			}
			// The delete key is appended on every page, including a short final one.
			LabeledIndex info = new LabeledIndex(R.drawable.kg_chat_keyboard_delete, "删除");
			mData.add(info);

			gridView.setAdapter(createGridAdapter(mData));
			pageViews.add(convertView);
		}
	}

	@Override
	public void onItemClick(LabeledIndex info) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(info, this, 235269718973977L).isSupported) {
			return;
		}

		int index = info.index;
		int insertIndex = editText.getSelectionStart();
		if (index == R.drawable.kg_chat_keyboard_delete) {
			// Nothing precedes the cursor at position 0, so there is nothing to delete.
			if (insertIndex == 0)
				return;
			final String sourceText = editText.getEditableText().toString().substring(0, insertIndex);
			// Example: text "hi[/smile]" with the cursor at 10 gives start 2 and end 9, which
			// equals insertIndex-1, so delete(2, 10) removes the whole token in one press and the
			// cursor lands at 2.
			int start = sourceText.lastIndexOf("[");
			int end = sourceText.lastIndexOf("]");

			if (start > -1 && end > -1 && end == insertIndex - 1) { // 检测到光标旁同时存在“[”和“]”，“]”在“[”后面，按删除键删除之间的内容串
				if (start != end) {
					Editable editable = editText.getEditableText();
					editable.delete(start, end + 1);
					// Clamping keeps setSelection within the shortened text.
					if (editText.length() < start)
						start = editText.length();
					editText.setSelection(start);
				}
			} else { // 只有单个字符，退1个位置，光标位置不小于0
				editText.getEditableText().delete(insertIndex - 1, insertIndex);
				int selection = insertIndex - 1;
				if (editText.length() < selection)
					selection = editText.length();
				editText.setSelection(selection);
			}
		} else {

			// editText must be an EmoticonsEditText here, else the cast throws ClassCastException;
			// its font metrics are passed into the image span.
			Paint.FontMetricsInt fontMetrics = ((EmoticonsEditText) editText).getFontMetricsInt();
			CenteredImageSpan imageSpan = CenteredImageSpan.createFromResource(context, index, fontMetrics);
			// The span covers the whole token, so the raw text keeps the bracketed label beneath
			// the image and the delete branch can remove it as one unit.
			String text = "[/" + info.label + "]";
			SpannableString spannable = new SpannableString(text);
			spannable.setSpan(imageSpan, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			editText.getEditableText().insert(insertIndex, spannable);
			// After inserting, the cursor moves to the end of all text, not just past the inserted
			// token.
			editText.setSelection(editText.getText().length());
		}
	}
	
	/**
	 * Public factory for each page's grid adapter; passing this as the listener routes every cell
	 * click to onItemClick.
	 */
	public ChatEmoticonGridViewAdapter createGridAdapter(ArrayList<LabeledIndex> mData) {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxyTmp = SwordProxy.proxy1Arg(mData, this, 235256834071582L);
			if (proxyTmp.isSupported) {
				return (ChatEmoticonGridViewAdapter) proxyTmp.result;
			}
		}
		return new ChatEmoticonGridViewAdapter(context, mData, this);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy3Arg(container, position, object, this, 235265424006680L).isSupported) {
			return;
		}
		// Pages are cached, so destroying only detaches the view; instantiateItem later re-adds
		// the same instance.
		container.removeView(pageViews.get(position));
	}

	@Override
	public int getCount() {
		int emoticonCount = EmoticonData.icons.length;
		// Example: 100 icons gives 3 full pages with remainder 19, so 4 pages; 81 icons gives
		// exactly 3.
		int pagerCount = (int) (emoticonCount / itemsPerPage);
		return emoticonCount % itemsPerPage == 0 ? pagerCount : pagerCount + 1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View v = pageViews.get(position);
		container.addView((View) v);
		return v;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxyTmp = SwordProxy.proxy2Arg(view, object, this, 235261129038879L);
			if (proxyTmp.isSupported) {
				return (Boolean) proxyTmp.result;
			}
		}
		// instantiateItem returns the page view itself as its key, so an identity comparison is
		// enough.
		return view == object;

	}

}
