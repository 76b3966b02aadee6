/*
 * Binds a list of ShareItem entries into RecyclerView cells, each showing a channel icon and a
 * title, and reports taps back through two listener interfaces. Items with a positive sort index
 * get ArrowShareItemHolder, which adds a trailing arrow, a small corner badge and a separate title
 * tap; all other items use ShareItemHolder. Icon size, text size and text color are read when a
 * holder is created, so they must be set before the first holders exist; the other settings are
 * read on each bind. Most public methods first call SwordProxy when SwordSwitches.switches6 is
 * non-null, and return early, passing on its result, if it reports isSupported. addKgFriendItem
 * edits the same list the caller passed in.
 */
package com.zaltatro.common.share.ui;

import app.share.apm.LyricPosterConfig2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

import app.share.apm.ListenAbTest;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

import app.account3.Base64Codec;

public class ShareItemChannelListRecyclerAdapter extends RecyclerView.Adapter {

    /**
     * When true, items of type 20 are drawn at 30% opacity in bind and other types are unaffected;
     * the setter does not notify, so the change shows on the next bind.
     */
    private boolean grayedOut;
    private boolean useMvLayout = false;
    private boolean useItemTitle = false;
    /**
     * Shows the last-share marker, and only on the cell at position 0.
     */
    private boolean lastShareVisible;
    /**
     * Controls type 6 cells in onBindViewHolder; INVISIBLE rather than GONE keeps their space in
     * the row.
     */
    private boolean showPlaceholder = true;
    /**
     * True gives the title a 6dp bottom margin; false gives 0.
     */
    private boolean bottomMarginEnabled = true;
    /**
     * 是否支持动图
     */
    private boolean gifEnabled = true;

    protected LayoutInflater inflater;
    protected Context context;
    /**
     * Held by reference, shared with the caller and with addKgFriendItem; edits made elsewhere
     * need a notify call before the list is shown again.
     */
    public List<ShareItem> items;
    /**
     * Zero or negative means the 43dp default; it is read only in the ShareItemHolder constructor.
     */
    protected int iconSize = 0;
    /**
     * Zero means unset, so it takes precedence over textColorStateList only when non-zero.
     */
    protected int textColor;
    //字体颜色
    protected ColorStateList textColorStateList;
    /**
     * Zero keeps the layout's own text size.
     */
    protected int textSize = 0;
    /**
     * Applied to the title's top margin only when positive.
     */
    protected int topMargin = SystemUtils.dipToPx(10);
    /**
     * Applied only to the first cell; rightMargin below applies only to the last.
     */
    private int leftMargin = SystemUtils.dipToPx(6.5f);
    private int rightMargin = SystemUtils.dipToPx(6.5f);
    protected OnContainerClickListener containerClickListener;
    protected OnTitleClickListener titleClickListener;
    /**
     * Zero or negative falls back to a 65dp title width in bind.
     */
    private int itemWidth;
    private final String badgeIconData;

    /**
     * Keeps the caller's list rather than a copy; the inflater is built from the given context.
     */
    public ShareItemChannelListRecyclerAdapter(Context context, List<ShareItem> items, OnContainerClickListener containerClickListener) {
        badgeIconData = "iVBORw0KGgoAAAANSUhEUgAAACoAAAAqCAMAAADyHTlpAAAAsVBMVEUAAABqbPFqbPFqbPFqbPFqbPFqbPFqbPFqbPFqbPFqbPFqbPFqbPFqbPFqbPFqbPFqbPFqbPFqbPFqbPFqbPFqbPFqbPFqbPFqbPFqbPH////y8v53efJ0dvLt7f3b3PyxsvhucPH8/f/29v7p6v26u/men/aZm/aVl/X6+v+IivR6fPPf3/zR0vvIyfq2t/iio/aQkvVwcvK9vvmur/errPeEhvOAgvPm5v2+vvmcnvaS7Sd+AAAAGXRSTlMA7fsx8s+vjoA2Bi/VtSQIP5yZPtS3CSYlUySKyQAAAblJREFUOMullel2gjAQhRNbkSpa7T6DIG6479Yu7/9gHYJhkIAcT78/cHJulrkzmYhL6m3bepGVinyx7HZdFHP3JCGFfLorEDaaYNBsCJPHWgVyqNQes8pWFQqoti6VDxIKkQ8Xynu4wn1K25JwFdlKIqpCCVUdWw1KqZ39zHWpGwbBtJ94FvvbzBOuB0j40yQXKptgMncxZpBooxx3ctaMlL3xgT7DLsR0qJZyLB0jurtoio841ubWxTOYjBAn6meCONKDz8I2lX06Y1//oR61hWVKPTriOTz9R1jCMaV7xFm8aA9xpUcdIdPLbXrqS57uozWXiDhPCkGkUjUlc76A8NV3gUTARZ6ShkhsgaB9d2rG4Ags5QMsZuRMqCJfx1N+1idgJIc1JqUHigPiJ2Rx2Kxv5btiw2dkLE4B7e/xBuaqNieWwtelseINmDaXC5kYcoAL4y7WuQgDRN9TiSCvepClkyptb0gWTLqnwEVlawbVvl51sjDhaChf4/6nE/Y7RIUbmq2rkbnc3c3S9VfbfeHlFm/lLePt9kZU3t5ua5rMR3Erfr+5wZc/G/97jPiJc6InzjGfuD/yr4q9kMg+wQAAAABJRU5ErkJggg==";
        this.containerClickListener = containerClickListener;
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Holders already created keep their old icon size, since the value is only read when a holder
     * is constructed.
     */
    public void setIconSize(int iconSize) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(iconSize, this, 541118635038772L).isSupported) {
            return;
        }
        this.iconSize = iconSize;
    }

    public void setTextColor(int color) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(color, this, 541037030659121L).isSupported) {
            return;
        }
        this.textColor = color;
    }

    /**
     * Returns this for chaining; zero or negative turns the last-cell right margin off.
     */
    public ShareItemChannelListRecyclerAdapter setRightMargin(int rightMargin) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(rightMargin, this, 541105750136881L);
            if (proxy1Arg.isSupported) {
                return (ShareItemChannelListRecyclerAdapter) proxy1Arg.result;
            }
        }
        this.rightMargin = rightMargin;
        return this;
    }

    public void setOnTitleClickListener(OnTitleClickListener onTitleClickListener) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(onTitleClickListener, this, 541032735691824L).isSupported) {
            return;
        }
        this.titleClickListener = onTitleClickListener;
    }

    /**
     * Only position 0 can show the marker, so notifyItemChanged(0) rebinds just that cell.
     */
    public void setLastShareVisible(boolean visible) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(visible, this, 541088570267189L).isSupported) {
            return;
        }
        this.lastShareVisible = visible;
        notifyItemChanged(0);
    }

    /**
     * Size is in dip; when textSize is positive but the new-me-list test is on, holders use a
     * fixed 10dip instead.
     */
    public void setTextSize(int textSize) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(textSize, this, 541122930006069L).isSupported) {
            return;
        }
        this.textSize = textSize;
    }

    /**
     * True takes the title from the item itself and fits the icon with FIT_CENTER; false asks
     * LyricPosterConfig2 for the channel name.
     */
    public void setUseItemTitle(boolean use) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(use, this, 541049915561012L).isSupported) {
            return;
        }
        useItemTitle = use;
    }

    public ShareItemChannelListRecyclerAdapter setBottomMarginEnabled(boolean bottomMarginEnabled) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(bottomMarginEnabled, this, 541097160201783L);
            if (proxy1Arg.isSupported) {
                return (ShareItemChannelListRecyclerAdapter) proxy1Arg.result;
            }
        }
        this.bottomMarginEnabled = bottomMarginEnabled;
        return this;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // A positive sort index selects type 1 (ArrowShareItemHolder); zero or negative selects
        // type 0. For example, sortIndex 2 gives type 1 and a visible badge.
        if (items.get(position).getSortIndex() > 0) {
            return 1;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(holder, position, this, 541058505495606L).isSupported) {
            return;
        }
        ShareItem item = items.get(position);
        // Placeholder visibility is set before the holder binds; for other types this method
        // leaves visibility alone.
        if (item.getType() == 6) {
            holder.itemView.setVisibility(showPlaceholder ? View.VISIBLE : View.INVISIBLE);
        }

        // ArrowShareItemHolder extends ShareItemHolder, so both view types pass this check.
        if (holder instanceof ShareItemHolder) {
            ((ShareItemHolder) holder).bind(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy2Arg = SwordProxy.proxy2Arg(parent, viewType, this, 541054210528309L);
            if (proxy2Arg.isSupported) {
                return (RecyclerView.ViewHolder) proxy2Arg.result;
            }
        }
        // Inflating with a null parent drops the XML root's layout params, so RecyclerView
        // supplies its own.
        View view;
        if (useMvLayout) {
            view = inflater.inflate(R.layout.comm_mv_share_item_layout, null);
        } else {
            view = inflater.inflate(R.layout.comm_share_item_layout, null);
        }
        // viewType comes from getItemViewType, so 0 is the plain cell and anything else is the
        // arrow cell.
        if (viewType == 0) {
            return new ShareItemHolder(view, gifEnabled);
        } else {
            return new ArrowShareItemHolder(view);
        }
    }

    /**
     * Holds one cell's views; the constructor fixes geometry once, and bind resets and refills
     * state each time the cell is reused.
     */
    public class ShareItemHolder extends RecyclerView.ViewHolder {

        KGPressedInnerLinearLayout container;
        //分享按钮
        ImageButton shareImageButton;
        //动图分享按钮
        ImageButton gifImageButton;
        //动图分享按钮布局容器
        View gifImageContainer;
        TextView titleText;
        View lastShareView;
        ImageView badgeImage;

        /**
         * 是否支持动图
         */
        boolean gifSupported;

        public ShareItemHolder(View itemView, boolean gifSupported) {
            super(itemView);
            this.gifSupported = gifSupported;

            lastShareView = itemView.findViewById(R.id.kg_last_share);
            shareImageButton = itemView.findViewById(R.id.share_img_button);
            ViewGroup.LayoutParams imgLayoutParams = shareImageButton.getLayoutParams();
            // Icon buttons are square: iconSize when positive, else 43dp, for both the share and
            // the animated-image button.
            imgLayoutParams.width = iconSize > 0 ? iconSize : SystemUtils.dipToPx(43);
            imgLayoutParams.height = iconSize > 0 ? iconSize : SystemUtils.dipToPx(43);
            shareImageButton.setLayoutParams(imgLayoutParams);

            gifImageContainer = itemView.findViewById(R.id.share_gif_img_container);
            gifImageButton = itemView.findViewById(R.id.share_gif_img_button);
            imgLayoutParams = gifImageButton.getLayoutParams();
            imgLayoutParams.width = iconSize > 0 ? iconSize : SystemUtils.dipToPx(43);
            imgLayoutParams.height = iconSize > 0 ? iconSize : SystemUtils.dipToPx(43);
            gifImageButton.setLayoutParams(imgLayoutParams);


            titleText = itemView.findViewById(R.id.share_text);
            // Removing font padding lets the title sit close under the icon.
            titleText.setIncludeFontPadding(false);
            titleText.setPadding(0, 0, 0, 0);

            if (textSize > 0) {
                if (ListenAbTest.getInstance().isNewMeListEnabled()) {
                    titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f);
                } else {
                    titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
                }
            }
            // Sets an 8dp top margin on either LinearLayout or RelativeLayout params and leaves
            // other types unchanged; bind later replaces these params with new LinearLayout
            // params.
            ViewGroup.LayoutParams layoutParams = titleText.getLayoutParams();
            if (layoutParams != null) {
                if (layoutParams instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) layoutParams;
                    llp.topMargin = SystemUtils.dipToPx(8);
                    titleText.setLayoutParams(llp);
                } else if (layoutParams instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) layoutParams;
                    rlp.topMargin = SystemUtils.dipToPx(8);
                    titleText.setLayoutParams(rlp);
                }
            }

            container = itemView.findViewById(R.id.kg_navigation_net_entry_yueku_container);
            container.setGravity(Gravity.CENTER_HORIZONTAL);
            // No skin fallback here; bind applies the skin's primary text color when neither color
            // field is set.
            if (textColor != 0) {
                titleText.setTextColor(textColor);
            } else if (textColorStateList != null) {
                titleText.setTextColor(textColorStateList);
            }
        }

        /**
         * Resets every view property that a previous item or the arrow subclass may have changed,
         * then fills from the item; ArrowShareItemHolder calls this first and overrides
         * afterwards.
         */
        public void bind(final int position) {
            if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(position, this, 540968311181361L).isSupported) {
                return;
            }
            ShareItem shareItem = items.get(position);
            if (shareItem.getType() == 20 && grayedOut) {
                container.setAlpha(0.3f);
            } else {
                container.setAlpha(1.0f);
            }
            if (position == 0 && lastShareVisible) {
                lastShareView.setVisibility(View.VISIBLE);
            } else {
                lastShareView.setVisibility(View.GONE);
            }


            // Animated-image views are hidden and the plain icon shown on every bind.
            gifImageContainer.setVisibility(View.GONE);
            gifImageButton.setVisibility(View.GONE);
            shareImageButton.setVisibility(View.VISIBLE);
            // A bitmap wins over the resource id; the item made by addKgFriendItem falls back to
            // its drawable id when it was given a null bitmap.
            if (shareItem.getIconBitmap() != null) {
                shareImageButton.setImageBitmap(shareItem.getIconBitmap());
            } else {
                shareImageButton.setImageResource(shareItem.getIconId());
            }
            // The accessibility description is always the item title, even when the visible text
            // is the channel name.
            container.setContentDescription(shareItem.getTitle());
            if (leftMargin > 0 && position == 0) {
                ViewGroup.LayoutParams lp = container.getLayoutParams();
                if (lp != null) {
                    if (lp instanceof LinearLayout.LayoutParams) {
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) lp;
                        params.leftMargin = leftMargin;
                        container.setLayoutParams(params);
                    } else if (lp instanceof RelativeLayout.LayoutParams) {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lp;
                        params.leftMargin = leftMargin;
                        container.setLayoutParams(params);
                    }
                }
            }
            // Only the last cell gets the right margin; with 5 items that is position 4.
            if (rightMargin > 0 && position == items.size() - 1) {
                ViewGroup.LayoutParams lp = container.getLayoutParams();
                if (lp != null) {
                    if (lp instanceof LinearLayout.LayoutParams) {
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) lp;
                        params.rightMargin = rightMargin;
                        container.setLayoutParams(params);
                    } else if (lp instanceof RelativeLayout.LayoutParams) {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lp;
                        params.rightMargin = rightMargin;
                        container.setLayoutParams(params);
                    }
                }
            }
            if (useItemTitle) {
                shareImageButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
            titleText.setText(useItemTitle ? shareItem.getTitle() : LyricPosterConfig2.getShareChannelName(shareItem, false, false));
            // The listener captures the position at bind time and reports that index.
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (containerClickListener != null) {
                        containerClickListener.OnContainerClick(position);
                    }
                }
            });
            titleText.setGravity(Gravity.CENTER);
            // Enables the container's pressed-state effect; the arrow subclass turns it off again
            // after this call.
            container.setStateChangedEnable(true);

            // Width is itemWidth when positive, else 65dp, and height wraps; the top margin stays
            // 0 unless topMargin is positive.
            LinearLayout.LayoutParams textLayoutParam = new LinearLayout.LayoutParams(itemWidth > 0 ? itemWidth : SystemUtils.dipToPx(65f), ViewGroup.LayoutParams.WRAP_CONTENT);
            textLayoutParam.bottomMargin = bottomMarginEnabled ? SystemUtils.dipToPx(6f) : 0;
            if (topMargin > 0) textLayoutParam.topMargin = topMargin;
            titleText.setLayoutParams(textLayoutParam);

            // Clears the arrow drawable and padding that ArrowShareItemHolder applies.
            titleText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            titleText.setPadding(0, 0, 0, 0);
            if (textColor != 0) {
                titleText.setTextColor(textColor);
            } else if (textColorStateList != null) {
                titleText.setTextColor(textColorStateList);
            } else {
                // Skin fallback; if the skin returns null, the color from an earlier bind or the
                // layout stays.
                ColorStateList colorStateList = SkinManager.getInstance().getColorStateList(SkinColorKey.PRIMARY_TEXT);
                if (colorStateList != null) {
                    titleText.setTextColor(colorStateList);
                }
            }
            // In the plain cell only the container reacts to taps; the arrow subclass installs its
            // own listeners after this.
            shareImageButton.setOnClickListener(null);
            titleText.setOnClickListener(null);
            // The button receives the adapter-level gifEnabled, not this holder's gifSupported.
            if (shareImageButton instanceof KGShareTransImageButton) {
                ((KGShareTransImageButton) shareImageButton).setShareItem(shareItem, gifEnabled);
            }
        }

    }

    /**
     * Adds a trailing arrow and a corner badge, and splits taps so the title and the icon report
     * to different listeners.
     */
    public class ArrowShareItemHolder extends ShareItemHolder {


        /**
         * Passes gifSupported true. The container's parent must be a RelativeLayout or the cast
         * throws ClassCastException.
         */
        public ArrowShareItemHolder(View itemView) {
            super(itemView, true);
            badgeImage = new ImageView(context);
            badgeImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            RelativeLayout parent = (RelativeLayout) container.getParent();
            // The badge is 14x14dp, aligned to the container's right edge, 36dp from the top and
            // 11dp in from the right.
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(SystemUtils.dipToPx(14), SystemUtils.dipToPx(14));
            rlp.addRule(RelativeLayout.ALIGN_RIGHT, container.getId());
            rlp.setMargins(0, SystemUtils.dipToPx(36), SystemUtils.dipToPx(11), 0);
            parent.addView(badgeImage, rlp);
        }

        @Override
        public void bind(final int position) {
            if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(position, this, 541247484059698L).isSupported) {
                return;
            }
            // The superclass bind runs first so its resets come before the arrow-specific
            // overrides.
            super.bind(position);
            ShareItem shareItem = items.get(position);
            container.setStateChangedEnable(false);

            // Sort index 2 shows the badge with a bitmap decoded from the embedded Base64 string
            // on every bind, and 1 hides it; any other positive index leaves the badge as the last
            // bind left it.
            if (shareItem.getSortIndex() == 2) {
                badgeImage.setVisibility(View.VISIBLE);
                String icon = "iVBORw0KGgoAAAANSUhEUgAAACoAAAAqCAMAAADyHTlpAAAAsVBMVEUAAABqbPFqbPFqbPFqbPFqbPFqbPFqbPFqbPFqbPFqbPFqbPFqbPFqbPFqbPFqbPFqbPFqbPFqbPFqbPFqbPFqbPFqbPFqbPFqbPFqbPH////y8v53efJ0dvLt7f3b3PyxsvhucPH8/f/29v7p6v26u/men/aZm/aVl/X6+v+IivR6fPPf3/zR0vvIyfq2t/iio/aQkvVwcvK9vvmur/errPeEhvOAgvPm5v2+vvmcnvaS7Sd+AAAAGXRSTlMA7fsx8s+vjoA2Bi/VtSQIP5yZPtS3CSYlUySKyQAAAblJREFUOMullel2gjAQhRNbkSpa7T6DIG6479Yu7/9gHYJhkIAcT78/cHJulrkzmYhL6m3bepGVinyx7HZdFHP3JCGFfLorEDaaYNBsCJPHWgVyqNQes8pWFQqoti6VDxIKkQ8Xynu4wn1K25JwFdlKIqpCCVUdWw1KqZ39zHWpGwbBtJ94FvvbzBOuB0j40yQXKptgMncxZpBooxx3ctaMlL3xgT7DLsR0qJZyLB0jurtoio841ubWxTOYjBAn6meCONKDz8I2lX06Y1//oR61hWVKPTriOTz9R1jCMaV7xFm8aA9xpUcdIdPLbXrqS57uozWXiDhPCkGkUjUlc76A8NV3gUTARZ6ShkhsgaB9d2rG4Ags5QMsZuRMqCJfx1N+1idgJIc1JqUHigPiJ2Rx2Kxv5btiw2dkLE4B7e/xBuaqNieWwtelseINmDaXC5kYcoAL4y7WuQgDRN9TiSCvepClkyptb0gWTLqnwEVlawbVvl51sjDhaChf4/6nE/Y7RIUbmq2rkbnc3c3S9VfbfeHlFm/lLePt9kZU3t5ua5rMR3Erfr+5wZc/G/97jPiJc6InzjGfuD/yr4q9kMg+wQAAAABJRU5ErkJggg==";
                byte[] imageBytes = Base64Codec.decode(icon);
                Bitmap bmp = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                badgeImage.setImageBitmap(bmp);
            } else if (shareItem.getSortIndex() == 1) {
                badgeImage.setVisibility(View.GONE);
            }
            // The headline color replaces whatever color the superclass chose.
            titleText.setTextColor(SkinManager.getInstance().getColorStateList(SkinColorKey.HEADLINE_TEXT));
            Drawable drawable = context.getResources().getDrawable(R.drawable.nav_next_icon);
            SkinManager.getInstance();
            // The arrow is tinted with the title's current color, so it matches the headline text.
            drawable.setColorFilter(SkinManager.createColorFilter(titleText.getCurrentTextColor()));
            // The negative drawable padding pulls the arrow 16dp toward the text, and the 18dp
            // right padding reserves room for it.
            titleText.setCompoundDrawablePadding(-SystemUtils.dipToPx(16));
            titleText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            titleText.setPadding(0, 0, SystemUtils.dipToPx(18), 0);

            // A title tap goes to titleClickListener, while an icon tap goes to
            // containerClickListener, as a container tap does; both use the bound position.
            titleText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (titleClickListener != null) {
                        titleClickListener.onTitleClick(position);
                    }
                }
            });
            shareImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (containerClickListener != null) {
                        containerClickListener.OnContainerClick(position);
                    }
                }
            });
        }
    }

    /**
     * Inserts a single type 8 private-message item and refreshes the whole list. showRedDot is
     * stored as the item's checked flag.
     */
    public void addKgFriendItem(int pos, Bitmap icon, boolean showRedDot) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy3Arg(pos, icon, showRedDot, this, 541071390398001L).isSupported) {
            return;
        }
        // A null list leaves everything unchanged.
        if (this.items == null) {
            return;
        }
        int size = this.items.size();
        // 位置不合法时插入到第 2 位（列表不足时放到末尾）
        if (pos <= 0 || pos > size) {
            pos = Math.min(2, size);
        }
        // Returns without change if any existing item already has type 8, so repeated calls add it
        // at most once.
        for (int i = 0; i < size; i++) {
            if (this.items.get(i).getType() == 8) {
                return;
            }
        }
        ShareItem item = new ShareItem(R.drawable.ic_sharepopup_kgfriend, "私信好友", 8);
        item.setIconBitmap(icon);
        item.setChecked(showRedDot);
        this.items.add(pos, item);
        // A full refresh is used because every position after pos shifts, and ids are positions.
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<ShareItem> getItems() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 541024145756726L);
            if (proxy0Arg.isSupported) {
                return (List) proxy0Arg.result;
            }
        }
        return items;
    }

    /**
     * There is no bounds check; an invalid position throws from List.get.
     */
    public ShareItem getItem(int position) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(position, this, 541045620593715L);
            if (proxy1Arg.isSupported) {
                return (ShareItem) proxy1Arg.result;
            }
        }
        return items.get(position);
    }

    /**
     * No notify call, so visible cells keep their alpha until they are rebound.
     */
    public void setGrayedOut(boolean grayedOut) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(grayedOut, this, 541075685365298L).isSupported) {
            return;
        }
        this.grayedOut = grayedOut;
    }

    /**
     * Fired only from titles in ArrowShareItemHolder cells.
     */
    public interface OnTitleClickListener {
        void onTitleClick(int index);
    }

    /**
     * Fired by the container in every cell, and also by the icon in arrow cells.
     */
    public interface OnContainerClickListener {
        void OnContainerClick(int index);
    }


    /**
     * Returns this for chaining; zero or negative turns the first-cell left margin off.
     */
    public ShareItemChannelListRecyclerAdapter setLeftMargin(int leftMargin) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(leftMargin, this, 541101455169584L);
            if (proxy1Arg.isSupported) {
                return (ShareItemChannelListRecyclerAdapter) proxy1Arg.result;
            }
        }
        this.leftMargin = leftMargin;
        return this;
    }
}
