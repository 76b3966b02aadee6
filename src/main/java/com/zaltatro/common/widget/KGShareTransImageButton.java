package com.zaltatro.common.widget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

import com.zaltatro.common.R;
import com.zaltatro.common.share.ui.ShareItem;

/**
 * The translucent-on-press button of a share channel: it shows the channel's icon (its bitmap when
 * it has one, else its drawable) and tints it with the skin's primary text colour where the share
 * panels ask for skin colours. The faved icon always keeps its own colours.
 */
public class KGShareTransImageButton extends KGTransImageButton {

    public KGShareTransImageButton(Context context) {
        super(context);
    }

    public KGShareTransImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KGShareTransImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows the item's icon. The animated (gif) variant has a button of its own in the share
     * row, so this button shows the still icon whether gifs are enabled or not.
     */
    public void setShareItem(ShareItem item, boolean gifEnabled) {
        if (item == null) {
            return;
        }
        if (item.getIconBitmap() != null) {
            setImageBitmap(item.getIconBitmap());
        } else {
            setImageResource(item.getIconId());
        }
        setContentDescription(item.getTitle());
    }

    /**
     * Shows the item's icon; with the panel's default colours the icon keeps its own colours,
     * otherwise it takes the skin's primary text colour like the label beside it.
     */
    public void bindShareItem(ShareItem item, boolean defaultTextColor) {
        setShareItem(item, false);
        if (defaultTextColor) {
            clearColorFilter();
        } else {
            setIconBgAndColorFilter(item);
        }
    }

    /** Tints the icon with the skin's primary text colour (not the faved icon) on no background. */
    public void setIconBgAndColorFilter(ShareItem item) {
        if (item == null) {
            return;
        }
        setBackground(null);
        if (item.getIconId() == R.drawable.comm_share_logo_faved) {
            clearColorFilter();
        } else {
            setColorFilter(getResources().getColor(R.color.skin_primary_text), PorterDuff.Mode.SRC_IN);
        }
    }
}
