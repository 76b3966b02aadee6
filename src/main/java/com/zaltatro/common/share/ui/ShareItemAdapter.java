/*
 * Backs a grid or list of share targets: it holds a caller-supplied list of ShareItem objects,
 * builds one cell per item from one of several layouts, and reports taps to an
 * OnContainerClickListener by position. Most methods first check SwordSwitches.switches6; when it
 * is non-null and the matching SwordProxy call reports isSupported, that proxy result replaces the
 * method's own body. Items of type 8 can be inserted at most once, either into any list through
 * the static helper or into this adapter's own list with an immediate refresh. Text-color and icon
 * settings are read in getView, so they take effect on the next bind.
 */
package com.zaltatro.common.share.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.R;
import com.zaltatro.common.utils.ByteConvertUtils;
import com.zaltatro.common.utils.CollectionUtils;
import com.zaltatro.common.widget.KGPressedInnerLinearLayout;
import com.zaltatro.common.widget.KGShareTransImageButton;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

public class ShareItemAdapter extends BaseAdapter {
    protected Context context;
    protected LayoutInflater inflater;
    protected ColorStateList textColorList;
    protected int textColor;
    /**
     * The list is held by reference, not copied, so insertions made through addKgFriend are
     * visible to whoever passed it in, and outside changes need notifyDataSetChanged to show.
     */
    protected List<ShareItem> items;
    protected OnContainerClickListener clickListener;

    /**
     * Selects the cell layout in getView: values 1 to 5 each pick a dedicated layout, and anything
     * else falls back to the default share item layout.
     */
    private int layoutType = 0;
    private boolean compactMode;

    /**
     * Only applied to items of type 6, which become INVISIBLE (still taking space) when this is
     * false.
     */
    private boolean itemVisible = true;

    private boolean useBitmapIcon = false;

    public ShareItemAdapter(Context context, List<ShareItem> items, OnContainerClickListener listener) {
        clickListener = listener;
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Inserts a type 8 item into an arbitrary list and returns true, or returns false when the
     * list is null or already holds a type 8 item. A negative index appends to the end; any other
     * index goes to List.add(index, ...), which throws if it exceeds the list size.
     */
    public static boolean insertKgFriend(List<ShareItem> list, int index, String title, Bitmap iconBitmap, boolean isEnable) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy5Arg(list, index, title, iconBitmap, isEnable, null, 541303318635063L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        if (list == null) return false;
        for (int i = 0, size = list.size(); i < size; ++i) {
            if (list.get(i).getType() == 8) {
                return false;
            }
        }
        ShareItem item = new ShareItem(R.drawable.ic_sharepopup_kgfriend, title, 8);
        item.setIconBitmap(iconBitmap);
        item.setChecked(isEnable);
        if (index < 0) {
            list.add(item);
        } else {
            list.add(index, item);
        }
        return true;
    }

    /** 添加【酷狗好友】到分享菜单中，已存在时不重复添加 */
    public void addKgFriend(int index, Bitmap iconBitmap, boolean isEnable) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy3Arg(index, iconBitmap, isEnable, this, 541299023667766L).isSupported) {
            return;
        }
        if (null == items) {
            return;
        }
        int size = items.size();
        // An index of 0 or less, or past the end, counts as out of range; for example index 5 with
        // size 3 becomes min(2, 5) = 2, and index 0 stays 0.
        boolean notInList = index <= 0 || index > size;
        if (notInList) {
            // 默认添加到第3位的位置
            index = Math.min(2, index);
        }
        // The duplicate check runs after the index is adjusted but before anything is added, so an
        // existing type 8 item leaves the list and the view untouched.
        for (int i = 0; i < size; i++) {
            ShareItem item = items.get(i);
            if (item.getType() == 8) {
                return;
            }
        }
        ShareItem item = new ShareItem(R.drawable.ic_sharepopup_kgfriend, "酷狗好友", 8);
        item.setIconBitmap(iconBitmap);
        item.setChecked(isEnable);
        items.add(index, item);
        notifyDataSetChanged();
    }

    public List<ShareItem> getItems() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 541256073994292L);
            if (proxyResult.isSupported) {
                return (List<ShareItem>) proxyResult.result;
            }
        }
        return items;
    }

    @Override
    public ShareItem getItem(int index) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(index, this, 541286138765875L);
            if (proxyResult.isSupported) {
                return (ShareItem) proxyResult.result;
            }
        }
        return items.get(index);
    }

    public int indexOfType(int type) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(type, this, 541260368961589L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        // Falls back to 0 when the list is empty or no item matches, so a result of 0 cannot by
        // itself tell a match at the first position from no match; null entries are skipped.
        int result = 0;
        if (!CollectionUtils.isEmpty(items)) {
            for (int i = 0; i < items.size(); i++) {
                ShareItem item = items.get(i);
                if (item != null && item.getType() == type) {
                    result = i;
                    break;
                }
            }
        }
        return result;
    }

    public void setDefaultTextColor(boolean isDefaultTextColor) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(isDefaultTextColor, this, 541268958896183L).isSupported) {
            return;
        }
        this.defaultTextColor = isDefaultTextColor;
    }

    /**
     * When set false, getView overwrites whatever textColor or textColorList applied with the skin
     * primary text color on every bind; it is also passed to
     * KGShareTransImageButton.bindShareItem.
     */
    private boolean defaultTextColor = true;

    public void setTextColor(int color) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(color, this, 541277548831281L).isSupported) {
            return;
        }
        this.textColor = color;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewgroup) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(position, convertView, viewgroup, this, 541290433733172L);
            if (proxyResult.isSupported) {
                return (View) proxyResult.result;
            }
        }
        ViewHolder holder = null;
        // Layout choice, compact sizing and the initial text color are applied only when a cell is
        // first inflated, so changing layoutType, compactMode, textColor or textColorList affects
        // only cells created afterwards.
        if (convertView == null) {
            if (layoutType == 1) {
                convertView = inflater.inflate(R.layout.comm_mv_share_item_layout, null);

            } else if (layoutType == 2) {
                convertView = inflater.inflate(R.layout.comm_oblerex_share_item_layout, null);

            } else if (layoutType == 3) {
                convertView = inflater.inflate(R.layout.comm_fx_share_item_layout, null);

            } else if (layoutType == 4) {
                convertView = inflater.inflate(R.layout.comm_runmode_share_item_layout, null);
            } else if (layoutType == 5) {
                convertView = inflater.inflate(R.layout.comm_music_card_share_item_layout, null);
            } else {
                convertView = inflater.inflate(R.layout.comm_share_item_layout, null);
            }

            holder = new ViewHolder();
            holder.imageButton = convertView.findViewById(R.id.share_img_button);
            holder.textView = convertView.findViewById(R.id.share_text);
            if (compactMode) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) holder.textView.getLayoutParams();
                lp.topMargin = ByteConvertUtils.roundFloat(8.0F);
                holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            }
            holder.tipImage = convertView.findViewById(R.id.share_img_tip);
            holder.container = convertView.findViewById(R.id.kg_navigation_net_entry_yueku_container);
            holder.markImage = convertView.findViewById(R.id.share_icon_mark);
            // A non-zero textColor takes priority over textColorList; zero means no explicit
            // color, so the state list is used if one is set.
            if (textColor != 0) {
                holder.textView.setTextColor(textColor);
            } else if (textColorList != null) {
                holder.textView.setTextColor(textColorList);
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Everything below runs on every bind, including recycled cells, so each per-item property
        // is set in both of its branches to clear values left by the item the cell showed before.
        ShareItem item = items.get(position);

        if (item.getType() == 6) {
            convertView.setVisibility(itemVisible ? View.VISIBLE : View.INVISIBLE);
        }

        // A bitmap icon is used only when useBitmapIcon is on and the item actually has a bitmap;
        // otherwise the item's drawable resource id is shown.
        if (useBitmapIcon && item.getIconBitmap() != null) {
            holder.imageButton.setImageBitmap(item.getIconBitmap());
        } else {
            holder.imageButton.setImageResource(item.getIconId());
        }

        holder.container.setContentDescription(item.getTitle());
        holder.textView.setText(item.getTitle());

        // 非默认文字颜色时，使用皮肤主文字颜色
        if (!defaultTextColor) {
            holder.textView.setTextColor(context.getResources().getColor(R.color.skin_primary_text));
        }

        // The mark and tip images are optional in the layouts, so each is null-checked; the mark
        // follows isEnabled and the tip shows only when the item has non-empty share image text.
        if (holder.markImage != null) {
            if (item.isEnabled()) {
                holder.markImage.setVisibility(View.VISIBLE);
            } else {
                holder.markImage.setVisibility(View.GONE);
            }
        }
        if (holder.tipImage != null) {
            if (!TextUtils.isEmpty(item.getShareImgTxt())) {
                holder.tipImage.setVisibility(View.VISIBLE);
            } else {
                holder.tipImage.setVisibility(View.INVISIBLE);
            }
        }
        // A new listener is attached on each bind because a recycled cell can be bound to a
        // different position, and the listener captures the position it was bound with.
        holder.container.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.OnContainerClick(position);

                }
            }
        });
        // Only the image button subclass receives the whole item and the default-color flag; plain
        // ImageButtons get just the icon set above.
        if (holder.imageButton instanceof KGShareTransImageButton) {
            ((KGShareTransImageButton) holder.imageButton).bindShareItem(item, defaultTextColor);
        }
        return convertView;
    }

    public interface OnContainerClickListener {
        public void OnContainerClick(int position);
    }

    /**
     * Cached as the cell's tag at inflation so rebinding a recycled cell skips the findViewById
     * lookups.
     */
    static class ViewHolder {
        ImageButton imageButton;
        TextView textView;
        KGPressedInnerLinearLayout container;
        ImageView tipImage;
        ImageView markImage;
    }

    /**
     * Read per bind in getView, so existing cells switch icon source on the next refresh.
     */
    public void setUseBitmapIcon(boolean useBitmapIcon) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(useBitmapIcon, this, 541264663928886L).isSupported) {
            return;
        }
        this.useBitmapIcon = useBitmapIcon;
    }
}
