/*
 * Binds a list of TransImageItem entries to rows that each show a name and an animated GIF
 * thumbnail. The row whose node type equals the session's current translate-image node type gets a
 * white border drawable and white text. Every other row gets the plain border and the sv_white_50
 * text colour. onBindViewHolder casts each holder to TransImageViewHolder and calls bindItem.
 */
package transimage;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zaltatro.welvanix.api.session.SyveNorSessionManager;
import com.zaltatro.welvanix.common.adapter.AbsRecyclerViewAdapter.ViewHolderBase;
import com.zaltatro.welvanix.common.adapter.BaseListAdapter;
import com.zaltatro.sveditimpl.R;

import vt0.TransImageItem;

public class TransImageAdapter extends BaseListAdapter<TransImageItem, ViewHolderBase<TransImageItem>> {
	private Context context;

	public TransImageAdapter(Context context) {
		this.context = context;
	}

	@Override
	public void onBindViewHolder(ViewHolderBase<TransImageItem> holder, int position) {
		super.onBindViewHolder(holder, position);
		TransImageItem item = getItem(position);
		// The cast holds because onCreateViewHolder here only ever creates TransImageViewHolder
		// instances.
		TransImageViewHolder transImageViewHolder = (TransImageViewHolder)holder;
		transImageViewHolder.bindItem(item, position);
	}

	@Override
	public ViewHolderBase<TransImageItem> onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.sv_video_trans_image_list_item, parent, false);
		return new TransImageViewHolder(view);
	}

	/**
	 * This is an inner class, not a static one, so bindItem can use the adapter's context for
	 * resources and Glide.
	 */
	class TransImageViewHolder extends ViewHolderBase<TransImageItem> {
		View rootView;
		ImageView icon;
		TextView desc;
		View beautyMask;
		View coverMask;
		TextView borderView;

		TransImageViewHolder(View view) {
			super(view);
			rootView = view.findViewById(R.id.sv_hor_beauty_rootview);
			icon = view.findViewById(R.id.sv_hor_beauty_icon);
			desc = view.findViewById(R.id.sv_hor_beauty_desc);
			beautyMask = view.findViewById(R.id.sv_hor_beauty_mask);
			coverMask = view.findViewById(R.id.sv_cover_mask);
			borderView = view.findViewById(R.id.sv_border);
		}

		/**
		 * Left empty; the actual binding happens in bindItem, which onBindViewHolder calls with
		 * the position.
		 */
		@Override
		public void onBindData(TransImageItem data) {

		}

		void bindItem(TransImageItem entity, int position) {
			String name = entity.getName();
			// A null name is shown as empty text.
			if (null == name) {
				name = "";
			}
			desc.setText(name);
			// Each bind re-applies both the background and the text colour, so a recycled row
			// never keeps a previous row's selected look.
			if (SyveNorSessionManager.getInstance().getTranslateImageParamNodeType() == entity.getNodeType()) {
				borderView.setBackground(context.getResources().getDrawable(R.drawable.dk_icon_trans_iamge_bg_white));
				desc.setTextColor(Color.WHITE);
			} else {
				borderView.setBackground(context.getResources().getDrawable(R.drawable.dk_icon_trans_iamge_bg));
				desc.setTextColor(context.getResources().getColor(R.color.sv_white_50));
			}
			// Loads the image as a GIF, skips the memory cache and caches on disk. The same
			// drawable is shown while loading and on error.
			Glide.with(context).load(entity.getImage()).asGif().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL)
					.placeholder(R.drawable.sv_trans_image_item)
					.error(R.drawable.sv_trans_image_item).into(icon);
		}
	}
}
