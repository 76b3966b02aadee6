/*
 * Splits a list of emoji faces into pages of eight for a ViewPager. Each page is a grid backed by
 * its own `EmojiFaceAdapter`, and all share one click listener. `setFaces` inflates every page up
 * front and keeps them in `pageViews`. `instantiateItem` and `destroyItem` only add or remove
 * those prebuilt views, so `setFaces` must run before the pager asks for items. The page count
 * comes from `faces` alone and always matches the number of views built.
 */
package com.zaltatro.modulecmt.impl.ui.emoji;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import androidx.viewpager.widget.PagerAdapter;

import app.res2.LayoutRes2;
import app.res2.ViewRes;

import app.artist.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class EmojiPagerAdapter extends PagerAdapter {

	/**
	 * Number of faces per page, and the divisor that `getCount` uses.
	 */
	private final int page = 8;
	private List<EmojiFaceEntity> faces = new ArrayList<>();//所有表情
	protected List<View> pageViews = new ArrayList<>();
	protected Context context;
	private EmojiBoundWrapper.OnEmojiClickListener clickListener;

	public EmojiPagerAdapter(Context context, EmojiBoundWrapper.OnEmojiClickListener clickListener) {
		this.context = context;
		this.clickListener = clickListener;
	}

	public void setFaces(List<EmojiFaceEntity> faces) {
		this.faces.clear();
		this.pageViews.clear();
		this.faces.addAll(faces);
		//分页处理,每次显示8个
		List<EmojiFaceEntity> restList;
		EmojiFaceEntity entity;

		int index = 0;
		// The loop variable `page` hides the field here, so the field is read as `this.page`.
		// `getCount` is evaluated against the list just copied in.
		for (int page = 0; page < getCount(); page++) {
			View view = LayoutInflater.from(context).inflate(LayoutRes2.layout_cmt_footer, null);
			GridView grid = (GridView) view.findViewById(ViewRes.cmt_send);
			restList = new ArrayList<>();
			for (int i = 0; i < this.page; i++) {
				// The page index and the slot in the page give the flat index, so page 1 covers
				// faces 8 to 15. On the last page, the `break` stops at the end of the list,
				// leaving that page short.
				index = page * this.page + i;
				if(index>=0 && index < this.faces.size()){
					entity = this.faces.get(index);
					restList.add(entity);
				}else {
					break;
				}
			}

			//每个GridView对应一个适配器
			BaseAdapter adapter = new EmojiFaceAdapter(context, restList, clickListener);
			grid.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			pageViews.add(view);
		}
		this.notifyDataSetChanged();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		View view = pageViews.get(position);
		container.removeView(view);
	}

	@Override
	public int getCount() {
		if(CollectionUtils.isNotEmpty(faces)){
			// Rounds up: 17 faces give 17/8 = 2 with a remainder of 1, so 3 pages. 16 faces give
			// exactly 2. An empty list gives 0.
			int count = faces.size() / page;
			if(faces.size() % page == 0){
				return count;
			}
			return count + 1;
		}
		return 0;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Positions outside the prebuilt views yield `null`, and nothing is added to the
		// container.
		if (position < 0 || position >= pageViews.size()) {
			return null;
		}
		View view;
		view = pageViews.get(position);
		if (null == view){
			return null;
		}
		container.addView(view);
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The object returned by `instantiateItem` is the page view itself, so identity comparison
		// is enough.
		return view == object;
	}
}
