/*
 * Binds one page of emoticon cells for a grid, where each LabeledIndex supplies a drawable
 * resource id and a label. getItemViewType and getViewTypeCount split cells into two kinds. This
 * keeps the delete cell, inflated from its own layout and greyed with the skin's disabled colour,
 * from being recycled as an ordinary emoticon cell. Every cell stores its LabeledIndex as the
 * ImageView tag, and a click forwards that tag to the ItemClickListener given at construction.
 */
package com.zaltatro.android.app.msgchat.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.ViewUtils2;
import com.zaltatro.common.widget.AbstractKGAdapter;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;

import app.model8.LabeledIndex;
import skin.custom.SkinManager;
import skincolor.SkinColorKey;

/**
 * 表情网格
 * 
 */
public class ChatEmoticonGridViewAdapter extends AbstractKGAdapter<LabeledIndex> {

	protected LayoutInflater inflater = null;
	Context context;
	private ItemClickListener itemClickListener;

	public ChatEmoticonGridViewAdapter(Context context,
									   ArrayList<LabeledIndex> mIcons, ItemClickListener itemClickListener) {
		super(mIcons);
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.itemClickListener = itemClickListener;
	}

	/**
	 * Type 1 marks the delete key, found by comparing the drawable id; every other cell is type 0.
	 * Any new type id must stay below getViewTypeCount().
	 */
	@Override
	public int getItemViewType(int position) {
		LabeledIndex label = getItem(position);

		if (label.index == R.drawable.kg_chat_keyboard_delete) {
			return 1;
		}

		return 0;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		// When SwordSwitches.switches3 is set and the proxy reports support, the proxy's result is
		// returned instead of the body below; the same guard recurs in later methods.
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxyTmp = SwordProxy.proxy3Arg(position, v, parent, this, 235372798190617L);
			if (proxyTmp.isSupported) {
				return (View) proxyTmp.result;
			}
		}
		int it = getItemViewType(position);
		View convertView = v;
		// Only a null v gets a new view; a recycled view is reused as is, relying on the type
		// split to hand back a layout of the matching kind.
		if (v == null) {
			if (it == 1) {
				convertView = createDeleteView(it);
			} else {
				convertView = inflater.inflate(R.layout.kg_chat_emotion_item, null);
			}
		}
		ImageView iv = (ImageView) ViewUtils2.findView(convertView, R.id.chat_emoticon_img);

		LabeledIndex resInfo = getItem(position);
		iv.setContentDescription(resInfo.label);
		iv.setImageResource(resInfo.index);
		if (resInfo.index == R.drawable.kg_chat_keyboard_delete) {
			applyDisabledStyle(iv);
		} else {
			// A transparent filter leaves the image's own colours, so a normal emoticon shows
			// untinted.
			iv.setColorFilter(Color.TRANSPARENT) ;
		}
		// The tag carries the item into the click listener, which reads it back from the clicked
		// view instead of using position.
		iv.setTag(resInfo);
		iv.setContentDescription(resInfo.label);
		iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LabeledIndex tag = (LabeledIndex) v.getTag();
				if (itemClickListener != null) {
					itemClickListener.onItemClick(tag);
				}
			}
		});
		return applyBindCallback(convertView) ;
	}

	@Override
	public int getViewTypeCount() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxyTmp = SwordProxy.proxy0Arg(this, 235381388125211L);
			if (proxyTmp.isSupported) {
				return (Integer) proxyTmp.result;
			}
		}
		// Two kinds: 0 for emoticons and 1 for the delete key, matching getItemViewType.
		return 2;
	}

	public View createDeleteView(int it) {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxyTmp = SwordProxy.proxy1Arg(it, this, 235385683092508L);
			if (proxyTmp.isSupported) {
				return (View) proxyTmp.result;
			}
		}
		return inflater.inflate(R.layout.kg_chat_emotion_item_for_skin, null);
	}

	public void applyDisabledStyle(ImageView back) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(back, this, 235389978059805L).isSupported) {
			return;
		}
		// A null view is ignored; otherwise the skin's disabled colour is applied as a filter and
		// alpha drops to 0.3.
		if (back != null) {
			back.setColorFilter(SkinManager.createColorFilter(SkinManager.getInstance().getColor(SkinColorKey.BASIC_WIDGET_DISABLE)));
			back.setAlpha(0.3f);
		}
	}

	public interface ItemClickListener {
		void onItemClick(LabeledIndex info);
	}

}
