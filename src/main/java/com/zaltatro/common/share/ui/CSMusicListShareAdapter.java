/*
 * Feeds a RecyclerView with share targets from a caller-supplied list of ShareItem, one inflated
 * cell per entry, all of one view type. onCreateViewHolder builds an ItemViewHolder that fixes the
 * icon and label sizes, and onBindViewHolder hands the position to bindItem, which reads the item
 * from the adapter's list, picks its icon, label text, tint and background, then reports taps on
 * the cell to the listener by position. The list is held by reference, so insertKgFriendItem also
 * changes the caller's list. Most methods first consult SwordProxy when SwordSwitches.switches6 is
 * non-null, and return early or return the proxy's result when it reports the call as supported.
 */
package com.zaltatro.common.share.ui;

import app.share.apm.LyricPosterConfig2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorFilter;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.widget.KGPressedInnerLinearLayout;
import com.zaltatro.common.widget.KGShareTransImageButton;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

public class CSMusicListShareAdapter extends RecyclerView.Adapter {
    /**
     * When true, bindItem scales icons with FIT_CENTER and labels cells with the item's own title
     * instead of the channel name from LyricPosterConfig2; set it through setFitCenter before
     * cells are bound.
     */
    private boolean fitCenter = false;
    /**
     * Optional background for every icon button; when null, bindItem leaves the button's
     * background as it is.
     */
    protected GradientDrawable background;
    /**
     * Optional icon tint; bindItem applies it to every icon except the faved logo, whose filter is
     * removed instead.
     */
    protected ColorFilter iconColorFilter;
    /**
     * Backing list, shared with the caller; positions given to bindItem and to the click listener
     * index into it.
     */
    public List<ShareItem> items;
    /**
     * May be null, in which case cell taps do nothing.
     */
    private OnContainerClickListener containerClickListener;
    protected LayoutInflater inflater;
    protected Context context;

    /**
     * Receives the adapter position that was bound into a cell when that cell's container is
     * tapped.
     */
    public interface OnContainerClickListener {
        void OnContainerClick(int position);
    }

    public CSMusicListShareAdapter(Context context, List<ShareItem> items, OnContainerClickListener onContainerClickListener) {
        this.containerClickListener = onContainerClickListener;
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public long getItemId(int position) {
        // IDs equal positions, so an item's ID changes whenever insertKgFriendItem shifts it.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Every cell uses the same layout, so a single view type is reported.
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(holder, position, this, 541006965887538L).isSupported) {
            return;
        }
        // Type 6 items are forced visible; other types keep whatever visibility the reused view
        // already had.
        if (this.items.get(position).getType() == 6) {
            holder.itemView.setVisibility(View.VISIBLE);
        }
        if (holder instanceof ItemViewHolder) {
            ((ItemViewHolder) holder).bindItem(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(parent, type, this, 541002670920241L);
            if (result.isSupported) {
                return (RecyclerView.ViewHolder) result.result;
            }
        }
        // Inflated without a parent; both branches below build the same holder.
        View view = this.inflater.inflate(R.layout.comm_share_item_layout, (ViewGroup) null);
        if (type == 0) {
            return new ItemViewHolder(view);
        }
        return new ItemViewHolder(view);
    }

    /**
     * Inserts one private-message friend entry of type 8 at index, carrying iconBitmap and with
     * its checked flag set to changeIcon, unless the list is null or already holds a type-8 item,
     * then refreshes the whole list.
     */
    public void insertKgFriendItem(int index, Bitmap iconBitmap, boolean changeIcon) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy3Arg(index, iconBitmap, changeIcon, this, 541011260854835L).isSupported) {
            return;
        }
        if (this.items == null) {
            return;
        }
        int max = this.items.size();
        // Out-of-range indexes become min(2, index): with 5 items, index 9 becomes 2 and index 0
        // stays 0.
        if (index <= 0 || index > max) {
            index = Math.min(2, index);
        }
        // Only one type-8 entry is kept; a second call leaves the list unchanged.
        for (int i = 0; i < max; i++) {
            if (this.items.get(i).getType() == 8) {
                return;
            }
        }
        ShareItem shareItem = new ShareItem(R.drawable.ic_sharepopup_kgfriend, "私信好友", 8);
        shareItem.setIconBitmap(iconBitmap);
        shareItem.setChecked(changeIcon);
        this.items.add(index, shareItem);
        // A full refresh is used because every later position shifts by one, and IDs are
        // positions.
        notifyDataSetChanged();
    }

    public ShareItem getItem(int position) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(position, this, 540998375952944L);
            if (result.isSupported) {
                return (ShareItem) result.result;
            }
        }
        return this.items.get(position);
    }

    public void setFitCenter(boolean fitCenter) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(fitCenter, this, 540989786017846L).isSupported) {
            return;
        }
        this.fitCenter = fitCenter;
    }

    /**
     * Holds one cell's container, icon button and label; sizing is set once in the constructor and
     * per-item content in bindItem.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        KGPressedInnerLinearLayout container;
        ImageButton shareButton;
        TextView shareLabel;

        public ItemViewHolder(View view) {
            super(view);
            this.shareButton = (ImageButton) view.findViewById(R.id.share_img_button);
            ViewGroup.LayoutParams layoutParams = this.shareButton.getLayoutParams();
            // The icon button is forced to a 43dp square whatever size the layout gives it.
            layoutParams.width = SystemUtils.dipToPx(43.0f);
            layoutParams.height = SystemUtils.dipToPx(43.0f);
            this.shareButton.setLayoutParams(layoutParams);
            this.shareLabel = (TextView) view.findViewById(R.id.share_text);
            this.shareLabel.setIncludeFontPadding(false);
            // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the label is 12dp and does not follow the
            // user's font scale.
            this.shareLabel.setTextSize(1, 12.0f);
            // The cast assumes the label sits in a LinearLayout; width and top margin change only
            // when params exist.
            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) this.shareLabel.getLayoutParams();
            if (layoutParams2 != null) {
                layoutParams2.width = SystemUtils.dipToPx(65.0f);
                layoutParams2.topMargin = SystemUtils.dipToPx(10.0f);
                this.shareLabel.setLayoutParams(layoutParams2);
            }
            KGPressedInnerLinearLayout kGPressedInnerLinearLayout = (KGPressedInnerLinearLayout) view.findViewById(R.id.kg_navigation_net_entry_yueku_container);
            this.container = kGPressedInnerLinearLayout;
            // Gravity 1 is Gravity.CENTER_HORIZONTAL.
            kGPressedInnerLinearLayout.setGravity(1);
        }

        /**
         * Fills the cell from items[position]; a non-null icon bitmap wins over the drawable
         * resource id.
         */
        public void bindItem(final int position) {
            if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(position, this, 540972606148658L).isSupported) {
                return;
            }
            final ShareItem item = CSMusicListShareAdapter.this.items.get(position);
            if (item.getIconBitmap() != null) {
                this.shareButton.setImageBitmap(item.getIconBitmap());
            } else {
                this.shareButton.setImageResource(item.getIconId());
            }
            if (CSMusicListShareAdapter.this.fitCenter) {
                this.shareButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
            this.container.setContentDescription(item.getTitle());
            this.shareLabel.setText(CSMusicListShareAdapter.this.fitCenter ? item.getTitle() : LyricPosterConfig2.getShareChannelName(item, false, false));
            // The listener keeps the position given at bind time and reports it until the cell is
            // bound again.
            this.container.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View view) {
                    if (CSMusicListShareAdapter.this.containerClickListener != null) {
                        CSMusicListShareAdapter.this.containerClickListener.OnContainerClick(position);
                    }
                }
            });
            this.container.setStateChangedEnable(true);
            // Removes listeners the inner views may still hold from an earlier bind.
            this.shareButton.setOnClickListener(null);
            this.shareLabel.setOnClickListener(null);
            if (CSMusicListShareAdapter.this.iconColorFilter != null) {
                if (item.getIconId() == R.drawable.comm_share_logo_faved) {
                    this.shareButton.setColorFilter((ColorFilter) null);
                } else {
                    this.shareButton.setColorFilter(CSMusicListShareAdapter.this.iconColorFilter);
                }
            }
            if (CSMusicListShareAdapter.this.background != null) {
                this.shareButton.setBackgroundDrawable(CSMusicListShareAdapter.this.background);
            }
            // A KGShareTransImageButton styles itself from the item whenever the adapter tint or
            // the adapter background is missing.
            if (this.shareButton instanceof KGShareTransImageButton) {
                if (CSMusicListShareAdapter.this.iconColorFilter == null || CSMusicListShareAdapter.this.background == null) {
                    ((KGShareTransImageButton) this.shareButton).setIconBgAndColorFilter(item);
                }
            }
            // Runs last, so an override sees, and can replace, all the styling above.
            CSMusicListShareAdapter.this.applyItemStyle(item, this.shareButton, this.shareLabel);
            // 6.5dp of left padding on the first cell and right padding on the last keeps the end
            // icons off the edges; a one-item list gets both.
            this.container.setPadding(position == 0 ? SystemUtils.dipToPx(6.5f) : 0, 0, position == CSMusicListShareAdapter.this.items.size() + (-1) ? SystemUtils.dipToPx(6.5f) : 0, 0);
        }
    }

    // Hook for subclasses to restyle an item's icon and label after binding.
    public void applyItemStyle(ShareItem shareItem, ImageButton imgbtn, TextView txtlabel) {
        if (SwordSwitches.switches6 != null) {
            boolean isSupported = SwordProxy.proxy3Arg(shareItem, imgbtn, txtlabel, this, 541015555822132L).isSupported;
        }
    }
}
