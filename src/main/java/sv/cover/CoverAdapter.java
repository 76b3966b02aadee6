/*
 * Binds bitmaps to RecyclerView items and marks the selected item with a mask view.
 * onCreateViewHolder always inflates a CoverViewHolder. onBindViewHolder relies on this when it
 * casts the holder and calls bindCover with the item and whether its position equals
 * selectedPosition.
 */
package sv.cover;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.zaltatro.welvanix.SvEnvInnerManager;
import com.zaltatro.welvanix.common.adapter.AbsRecyclerViewAdapter;
import com.zaltatro.welvanix.common.adapter.BaseRecyclerAdapter2;
import com.zaltatro.sveditimpl.R;

import util.DisplayUtils2;
import svutil.Logger2;

public class CoverAdapter extends BaseRecyclerAdapter2<Bitmap, AbsRecyclerViewAdapter.ViewHolderBase<Bitmap>> {
    public CoverAdapter(FragmentActivity activity) {
    }

    /**
     * The item size of 75 by 50 dp is converted to pixels with the environment's context when the
     * adapter is built.
     */
    private final int itemWidth = DisplayUtils2.dpToPx(SvEnvInnerManager.getInstance().getContext(), 75f);
    private final int itemHeight = DisplayUtils2.dpToPx(SvEnvInnerManager.getInstance().getContext(), 50f);
    /**
     * Starts at 0, so the first item shows the mask until another position is set.
     */
    private int selectedPosition;

    @Override
    public void onBindViewHolder(AbsRecyclerViewAdapter.ViewHolderBase<Bitmap> holder, int position) {
        // The base bind runs first; the cover image and mask are then set through bindCover, not
        // onBindData.
        super.onBindViewHolder(holder, position);
        ((CoverViewHolder) holder).bindCover(getItem(position), position == selectedPosition);
        Logger2.log("CoverAdapter", "onBindViewHolder: pos=" + position + " count=" + getItemCount());
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public AbsRecyclerViewAdapter.ViewHolderBase<Bitmap> onCreateViewHolder(ViewGroup parent, int viewType) {
        View frameView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sv_video_cover_item, parent, false);
        return new CoverAdapter.CoverViewHolder(frameView);
    }

    /**
     * Only stores the index. The caller must notify the adapter so the old and new items rebind
     * and update their masks.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public class CoverViewHolder extends AbsRecyclerViewAdapter.ViewHolderBase<Bitmap> {
        ImageView coverView;
        View maskView;

        public CoverViewHolder(View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.sv_playerview);
            maskView = itemView.findViewById(R.id.sv_edit_mask_view);
        }

        @Override
        public void onBindData(Bitmap data) {

        }

        public void bindCover(final Bitmap data, boolean selected) {
            Logger2.log("CoverAdapter", "onBindData: data=" + data + " micon=" + coverView);
            coverView.setImageBitmap(data);
            // GONE removes the mask from layout for every unselected item.
            maskView.setVisibility(selected ? View.VISIBLE : View.GONE);
        }
    }
}
