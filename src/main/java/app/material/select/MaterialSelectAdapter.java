/*
 * Binds MaterialItem rows into the ktv_image_video_select_item layout, showing a rounded
 * thumbnail, an optional delete button, a check mark, a duration label for videos and a mask for
 * items flagged by isRomve. selectMode and deleteVisible are plain fields read at bind time, so a
 * change affects only rows bound after it. Taps on the thumbnail and on the delete button go to
 * the OnSelectMediaPreviewListener when one is set. Subclasses can hook in through onBindExtra and
 * formatDuration.
 */
package app.material.select;

import android.content.Context;
import android.view.View;

import com.zaltatro.welvanix.materialselection.data.MaterialItem;
import com.zaltatro.welvanix.materialselection.materialuibase.BaseRecyclerAdapter;
import com.zaltatro.welvanix.materialselection.materialuibase.OnSelectMediaPreviewListener;
import com.zaltatro.welvanix.materialselection.preview.KtvMediaPreviewActivity;
import com.zaltatro.sveditimpl.R;

import ui.adapter.CommonViewHolder;
import app.sv.util.TimeFormatter;
import materialpicker.PickerOptions;

public class MaterialSelectAdapter extends BaseRecyclerAdapter<MaterialItem> {
    boolean deleteVisible;
    /**
     * The default is -1. bindItem checks only for 1, so any other value shows every item.
     */
    int selectMode = -1;
    private OnSelectMediaPreviewListener previewListener;

    public MaterialSelectAdapter(Context context) {
        super(context);
    }

    public void setSelectMode(int selectMode) {
        this.selectMode = selectMode;
    }

    public void setPreviewListener(OnSelectMediaPreviewListener previewListener) {
        this.previewListener = previewListener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ktv_image_video_select_item;
    }

    @Override
    public void bindItem(CommonViewHolder holder, final MaterialItem item) {
        // This runs before the mode check, so the subclass hook is called even for rows that mode
        // 1 then hides.
        onBindExtra(holder);

        if (selectMode == 1) {
            if (!item.isImage()) {
                // Hidden rows return early and keep their earlier content and listeners. The else
                // branch must restore VISIBLE because a recycled view may still carry GONE from a
                // previous item.
                holder.itemView.setVisibility(View.GONE);
                return;
            } else {
                holder.itemView.setVisibility(View.VISIBLE);
            }
        }

        holder.setImageUrlWithRadius(R.id.sv_image_video_select_iv, item.getPath(), 8);

        ((View)holder.findView(R.id.sv_image_video_select_iv)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != previewListener) {
                    // getAdapterPosition is read at click time rather than captured at bind time,
                    // so the position reported stays current after items move.
                    previewListener.onSelectMediaPreviewSelect(item, holder.getAdapterPosition());
                }
            }
        });

        holder.setVisible(R.id.sv_image_video_delete_iv, deleteVisible);
        ((View) holder.findView(R.id.sv_image_video_delete_iv)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Action 5 goes to PickerOptions before the listener hears of the delete, and it
                // is sent even when no listener is set.
                PickerOptions.getInstance().notifyAction(5, null);
                if (null != previewListener) {
                    previewListener.onSelectMediaPreviewDelete(true, item);
                }
            }
        });

        // The check mark is updated only inside KtvMediaPreviewActivity. In any other context it
        // is left as the layout or a previous bind set it.
        if (getContext() instanceof KtvMediaPreviewActivity) {
            holder.setVisible(R.id.record_model_select, item.isCheck());
        }

        if (item.isVideo()) {
            holder.setVisible(R.id.sv_video_time_tv, true);
            holder.setText3(R.id.sv_video_time_tv, formatDuration(item));
        } else {
            holder.setVisible(R.id.sv_video_time_tv, false);
        }

        holder.setVisible(R.id.sv_image_video_select_mask, item.isRomve());
    }

    /**
     * Formats getPlayDuration with TimeFormatter.formatClock and its flag set to false. Subclasses
     * can override this method to change the video label.
     */
    protected String formatDuration(MaterialItem item) {
        return TimeFormatter.formatClock(item.getPlayDuration(), false);
    }

    protected void onBindExtra(CommonViewHolder holder) {
    }

    public void setDeleteVisible(boolean deleteVisible) {
        this.deleteVisible = deleteVisible;
    }
}
