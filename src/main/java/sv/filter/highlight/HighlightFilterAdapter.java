/*
 * Base recycler adapter for filter thumbnails. Subclasses supply the item layout in
 * onCreateViewHolder, and this class binds each row. Binding compares the row index with
 * selectedPosition: the selected row gets a bordered container and the sv_color_4eb2ff name color,
 * and the others are borderless with white text. Row 0 always shows a fixed image instead of
 * loading the entity's image.
 */
package sv.filter.highlight;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.welvanix.common.adapter.AbsRecyclerViewAdapter;
import com.zaltatro.welvanix.common.adapter.BaseRecyclerAdapter2;
import com.zaltatro.android.app.lyrics_video.view.RoundCornerLayout;
import com.zaltatro.welvanix.syvenor.filter.entity.SVFilterDataEntity;
import com.zaltatro.sveditimpl.R;

public abstract class HighlightFilterAdapter
        extends BaseRecyclerAdapter2<SVFilterDataEntity, AbsRecyclerViewAdapter.ViewHolderBase<SVFilterDataEntity>> {

    private int selectedPosition;

    /**
     * Only stores the index and does not rebind anything, so rows already on screen keep their old
     * look until they are bound again.
     */
    public void setSelectedPosition(final int index) {
        this.selectedPosition = index;
    }

    @Override
    public void onBindViewHolder(AbsRecyclerViewAdapter.ViewHolderBase<SVFilterDataEntity> holder, int position) {
        // The cast needs every holder made by the subclass to be a HighlightHolder. Any other
        // holder type throws ClassCastException.
        super.onBindViewHolder(holder, position);
        ((HighlightHolder) holder).bindItem(getItem(position), position);
    }

    /**
     * An inner class, so bindItem reads the outer adapter's current selectedPosition.
     */
    class HighlightHolder extends AbsRecyclerViewAdapter.ViewHolderBase<SVFilterDataEntity> {

        public RoundCornerLayout roundContainer;
        public ImageView picImage;
        public TextView nameText;

        HighlightHolder(View itemView) {
            super(itemView);
            roundContainer = itemView.findViewById(R.id.sv_round_container);
            picImage = itemView.findViewById(R.id.sv_pic_image_view);
            nameText = itemView.findViewById(R.id.sv_name_text_view);
        }

        /**
         * Left empty. Binding goes through bindItem, which also needs the row position.
         */
        @Override
        public void onBindData(SVFilterDataEntity svFilterDataEntity) {
        }

        void bindItem(SVFilterDataEntity item, int position) {
            roundContainer.setBorderless(position != selectedPosition);
            nameText.setText((item.getName()));
            nameText.setTextColor(itemView.getResources().getColor(
                position == selectedPosition ? R.color.sv_color_4eb2ff : R.color.sv_white));
            // Index 0 is the fixed first entry and uses a bundled drawable. Other rows load
            // item.getImg() with Glide and show a placeholder until it arrives.
            if (position == 0) {
                picImage.setImageResource(R.drawable.sv_lens_img_none2);
            } else {
                // 加载元素内的照片
                Glide.with(itemView.getContext())
                     .load(item.getImg())
                     .placeholder(R.drawable.kg_sv_pick_multi_images_item_default)
                     .into(picImage);
            }
        }
    }

}
