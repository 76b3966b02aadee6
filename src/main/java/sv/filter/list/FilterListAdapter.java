/*
 * Recycler adapter for the filter list in video editing. onCreateViewHolder inflates the list item
 * and onBindViewHolder passes each entity and its index to FilterItemHolder.bindItem. Row 0 shows
 * a fixed image with no cover mask. Other rows load their image URL with a center crop and rounded
 * corners, or fall back to a default icon when the URL is empty. The row equal to selectedPosition
 * shows the selection mask and white text, and every other row hides the mask and uses the
 * sv_white_50 color.
 */
package sv.filter.list;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.zaltatro.welvanix.api.GlideRoundTransform;
import com.zaltatro.welvanix.common.adapter.AbsRecyclerViewAdapter;
import com.zaltatro.welvanix.common.adapter.BaseRecyclerAdapter2;
import com.zaltatro.welvanix.syvenor.filter.entity.SVFilterDataEntity;
import com.zaltatro.sveditimpl.R;

import app.logging.Logger2;

public class FilterListAdapter extends
        BaseRecyclerAdapter2<SVFilterDataEntity, AbsRecyclerViewAdapter.ViewHolderBase<SVFilterDataEntity>> {

    /**
     * Used for Glide loads, image transforms and color lookups in every holder.
     */
    private Context context;
    private int selectedPosition;

    public FilterListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(AbsRecyclerViewAdapter.ViewHolderBase<SVFilterDataEntity> holder, int position) {
        super.onBindViewHolder(holder, position);
        ((FilterItemHolder) holder).bindItem(getItem(position), position);
    }

    @Override
    public AbsRecyclerViewAdapter.ViewHolderBase<SVFilterDataEntity> onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.sv_video_edit_filter_list_item, parent, false);
        return new FilterItemHolder(v);
    }

    /**
     * Stores the index without notifying the adapter, so visible rows change only when they are
     * bound again.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    class FilterItemHolder extends AbsRecyclerViewAdapter.ViewHolderBase<SVFilterDataEntity> {

        View rootView;
        ImageView icon;
        TextView descText;
        View maskView;
        View coverMask;

        FilterItemHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.sv_hor_beauty_rootview);
            icon = itemView.findViewById(R.id.sv_hor_beauty_icon);
            descText = itemView.findViewById(R.id.sv_hor_beauty_desc);
            maskView = itemView.findViewById(R.id.sv_hor_beauty_mask);
            coverMask = itemView.findViewById(R.id.sv_cover_mask);
        }

        @Override
        public void onBindData(SVFilterDataEntity svFilterDataEntity) {

        }

        void bindItem(SVFilterDataEntity item, int position) {
            // Every view is set in both branches. Without that, recycled holders would carry the
            // mask or image of a previous row.
            if (position == 0) {
                icon.setImageResource(R.drawable.sv_lens_img_none2);
                coverMask.setVisibility(View.GONE);
            } else {
                coverMask.setVisibility(View.VISIBLE);
                Logger2.log("SvFilterAdapter", "getView: imgUrl=" + item.getImg() + " pos=" + position);
                // An empty or null URL falls back to the bundled filter icon instead of calling
                // Glide.
                if (!TextUtils.isEmpty(item.getImg())) {
                    Glide.with(context)
                            .load(item.getImg())
                            .transform(new CenterCrop(context), new GlideRoundTransform(context, 4))
                            .into(icon);
                } else {
                    icon.setImageResource(R.drawable.dk_recording_function_icon_filter_80x80);
                }
            }
            // A null name becomes "" so a recycled TextView does not keep an older row's text.
            String text = item.getName();
            if (text == null) {
                text = "";
            }
            descText.setText(text);
            // Example: with selectedPosition 2, row 2 shows maskView with sv_white text, while
            // rows 0, 1 and 3 hide it and use sv_white_50.
            if (position == selectedPosition) {
                maskView.setVisibility(View.VISIBLE);
                descText.setTextColor(context.getResources().getColor(R.color.sv_white));
            } else {
                //如果当前需要选中的位置不等于当前的position时则把蒙版隐藏
                maskView.setVisibility(View.GONE);
                descText.setTextColor(context.getResources().getColor(R.color.sv_white_50));
            }
        }

    }

}
