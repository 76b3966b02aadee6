/*
 * Recycler adapter that shows each String item in an AITitleTitleView inflated from one fixed
 * layout. Every view type gets the same inner holder, which binds the item's text. It also keeps a
 * selected position, which starts at -1.
 */
package app.ui.aititle;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltatro.android.app.dialog.widget.AITitleTitleView;
import com.zaltatro.common.R;

import app.list.adapter.DualTypeRecyclerAdapter;
import ui.holder.ItemDelegate;

public class AiTitleAdapter extends DualTypeRecyclerAdapter<String> {
	/**
	 * Holds -1 until set; nothing in this adapter reads it or triggers a redraw when it changes.
	 */
	public int selectedPosition = -1;

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
		// viewType is ignored, so every row uses the same holder and layout.
		return new AiTitleViewHolder(viewGroup).createHolder();
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	private class AiTitleViewHolder extends ItemDelegate<String> {
		AITitleTitleView titleView;

		public AiTitleViewHolder(ViewGroup parent) {
			super(parent, R.layout.kg_song_down_select_keyboard_layout_ai_title_item);
			// The cast assumes the layout's special_ai_title view is an AITitleTitleView; any
			// other type throws at construction.
			titleView = (AITitleTitleView) findView(R.id.special_ai_title);
		}

		@Override
		public void bindItem(int position, String data) {
			// Only the text is bound; selection state is not applied to the view here.
			titleView.setText(data);
		}
	}
}
