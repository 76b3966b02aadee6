/*
 * Binds a list of MenuItems into grid cells, each with a title, a tinted icon, an optional count
 * and a small tip label. onBindViewHolder picks per-item behaviour by item id, reading options
 * from the item's Intent extras and from setting prefs. It may replace the MenuItem's own icon
 * before finally displaying it. Clicks and every bind are reported through the two listener
 * interfaces, and their fields are read at the moment of use. setData only stores the list, so it
 * must be called before the RecyclerView asks for items, and the caller must notify changes.
 */
package com.zaltatro.common.dialog8.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltatro.common.R;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.PreferenceUtils;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.widget.recyclerview.KGRecyclerView;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import com.zaltatro.uilib.widget.textview.KGUITextView;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

import app.skin2.SkinColorUtil;

import skin.custom.SkinManager;

import skincolor.SkinColorKey;

public class ListMoreKg12Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Null until setData is called. The list is held by reference, not copied.
     */
    private List<MenuItem> items;
    private OnItemClickListener itemClickListener;
    private OnItemShowListener itemShowListener;

    public ListMoreKg12Adapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // Dereferences items directly, so the RecyclerView must not ask for the count before
        // setData has supplied a non-null list.
        return items.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy1Arg(listener, this, 496506810606633L).isSupported) {
            return;
        }
        itemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, @IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) final int position) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy2Arg(holder, position, this, 496519695508524L).isSupported) {
            return;
        }
        MenuItem item = items.get(position);
        ItemViewHolder.getTitleView((ItemViewHolder) holder).setText(item.getTitle());
        // Every item other than pop_rightmenu_addmyfav gets the primary text tint.
        // pop_rightmenu_addmyfav gets it only when it has no intent or MenuItemIsMyFav is false;
        // otherwise no filter is set in this bind.
        if (item.getItemId() != R.id.pop_rightmenu_addmyfav) {
            ItemViewHolder.getIconView((ItemViewHolder) holder).setColorFilter(SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT));
        } else if (item.getIntent() == null || !item.getIntent().getBooleanExtra("MenuItemIsMyFav", false)) {
            ItemViewHolder.getIconView((ItemViewHolder) holder).setColorFilter(SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT));
        }
        // A disabled root does not fire its click listener on touch.
        ItemViewHolder.getRootView((ItemViewHolder) holder).setEnabled(item.isEnabled());
        // Disabled or checked items draw at 60% opacity. Enabled ones are reset to full opacity,
        // which matters for recycled holders.
        if (!item.isEnabled() || item.isChecked()) {
            ItemViewHolder.getRootView((ItemViewHolder) holder).setAlpha(0.6f);
        } else {
            ItemViewHolder.getRootView((ItemViewHolder) holder).setAlpha(1.0f);
        }
        // Count text uses the primary text colour with its alpha replaced by 0.7.
        ItemViewHolder.getCountView(((ItemViewHolder) holder)).setTextColor(SkinColorUtil.replaceAlpha(SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT), 0.7f));
        // For comments, a preformatted string extra takes priority over formatting the int. The
        // count shows only when the int is above 0, so key_comment_number 0 hides it even if a
        // format string is present.
        if (item.getItemId() == R.id.pop_rightmenu_comment && item.getIntent() != null) {
            int count = item.getIntent().getIntExtra("key_comment_number", 0);
            String countText = item.getIntent().getStringExtra("key_comment_number_format");
            if (TextUtils.isEmpty(countText)) {
                countText = StringUtils2.formatCount(count, false);
            }
            if (!TextUtils.isEmpty(countText) && count > 0) {
                ItemViewHolder.getCountView(((ItemViewHolder) holder)).setText(countText);
                // While a count is shown, the icon's top-right corner is cleared and the tip label
                // is hidden.
                ItemViewHolder.getIconView(((ItemViewHolder) holder)).setShowClear(true);

                ItemViewHolder.getTipView(((ItemViewHolder) holder)).setVisibility(View.GONE);
            } else {
                // With nothing to show, the text is emptied and the full icon restored. Tip
                // visibility is left for the checks further down.
                ItemViewHolder.getCountView(((ItemViewHolder) holder)).setText("");
                ItemViewHolder.getIconView(((ItemViewHolder) holder)).setShowClear(false);

            }
        } else if (item.getItemId() == R.id.pop_rightmenu_song_multi && item.getIntent() != null) {
            // In this branch the key_comment_number extra is read as a String, not an int.
            String countText = item.getIntent().getStringExtra("key_comment_number");
            if (!TextUtils.isEmpty(countText)) {
                try {
                    // If parsing fails, the exception is reported and the raw string is shown
                    // unformatted.
                    countText = StringUtils2.formatCount(Long.parseLong(countText), false);
                } catch (Exception e) {
                    DebugLog.reportException(e);
                }
                ItemViewHolder.getCountView(((ItemViewHolder) holder)).setText(countText);
                ItemViewHolder.getIconView(((ItemViewHolder) holder)).setShowClear(true);

                ItemViewHolder.getTipView(((ItemViewHolder) holder)).setVisibility(View.GONE);
            } else {
                ItemViewHolder.getCountView(((ItemViewHolder) holder)).setText("");
                ItemViewHolder.getIconView(((ItemViewHolder) holder)).setShowClear(false);

            }
        } else if (item.getItemId() == R.id.pop_rightmenu_accom && item.getIntent() != null) {
            // Shown whenever formatCount returns non-empty text. Unlike the comment branch, there
            // is no count > 0 check here.
            int count = item.getIntent().getIntExtra("key_kopus_number", 0);
            String countText = StringUtils2.formatCount(count, false);
            if (!TextUtils.isEmpty(countText)) {
                ItemViewHolder.getCountView(((ItemViewHolder) holder)).setText(countText);
                ItemViewHolder.getIconView(((ItemViewHolder) holder)).setShowClear(true);

                ItemViewHolder.getTipView(((ItemViewHolder) holder)).setVisibility(View.GONE);
            } else {
                ItemViewHolder.getCountView(((ItemViewHolder) holder)).setText("");
                ItemViewHolder.getIconView(((ItemViewHolder) holder)).setShowClear(false);

            }
        } else if (item.getItemId() == R.id.pop_rightmenu_gohot && item.getIntent() != null) {
            String countText = item.getIntent().getStringExtra("key_gohot_number");
            if (!TextUtils.isEmpty(countText)) {
                try {
                    // Parentheses are stripped before parsing, so "(1200)" is parsed as 1200. If
                    // parsing still fails, the original text is displayed with its parentheses.
                    countText = StringUtils2.formatCount(Long.parseLong(countText
                            .replace("(", "")
                            .replace(")", "")), false);
                } catch (Exception e) {
                    DebugLog.reportException(e);
                }
                ItemViewHolder.getCountView(((ItemViewHolder) holder)).setText(countText);
                ItemViewHolder.getIconView(((ItemViewHolder) holder)).setShowClear(true);

                ItemViewHolder.getTipView(((ItemViewHolder) holder)).setVisibility(View.GONE);
            } else {
                ItemViewHolder.getCountView(((ItemViewHolder) holder)).setText("");
                ItemViewHolder.getIconView(((ItemViewHolder) holder)).setShowClear(false);

            }
        } else {
            // Items with no count reset any count text and icon cut-out left over from a recycled
            // holder.
            ItemViewHolder.getCountView(((ItemViewHolder) holder)).setText("");
            ItemViewHolder.getIconView(((ItemViewHolder) holder)).setShowClear(false);

        }

        /**
         * 副文字
         */
        ItemViewHolder.getTipView(((ItemViewHolder) holder)).setBackgroundColor(Color.parseColor("#FF7D87"));
        // The default tip style is reapplied on every bind. The download_fee branch below
        // overrides the text colour only for its own item.
        ItemViewHolder.getTipView(((ItemViewHolder) holder)).setTextColor(Color.WHITE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ItemViewHolder.getTipView(((ItemViewHolder) holder)).getLayoutParams();
        // For pop_rightmenu_download_fee the tip is hidden in every case. The icon is replaced
        // according to the first true flag, checked in the order key_download_ssvip,
        // key_download_vip, key_download_fee, and is left unchanged when none is true.
        if (item.getItemId() == R.id.pop_rightmenu_download_fee && item.getIntent() != null) {
            ItemViewHolder.getTipView(((ItemViewHolder) holder)).setTextColor(Color.parseColor("#FFEEC3"));
            if (item.getIntent().getBooleanExtra("key_download_ssvip", false)) {

                ItemViewHolder.getTipView(((ItemViewHolder) holder)).setVisibility(View.GONE);
                // setIcon changes the MenuItem itself, so the new icon persists for later binds.
                // setImageDrawable at the end of this method picks it up.
                item.setIcon(R.drawable.ic_bottompopup_ssvipdownload);
            } else if (item.getIntent().getBooleanExtra("key_download_vip", false)) {

                ItemViewHolder.getTipView(((ItemViewHolder) holder)).setVisibility(View.GONE);
                item.setIcon(R.drawable.ic_bottompopup_vipdownload);
            } else if (item.getIntent().getBooleanExtra("key_download_fee", false)) {

                ItemViewHolder.getTipView(((ItemViewHolder) holder)).setVisibility(View.GONE);
                item.setIcon(R.drawable.ic_bottompopup_paytodownload);
            } else {

                ItemViewHolder.getTipView(((ItemViewHolder) holder)).setVisibility(View.GONE);
            }
        }
        //铃声 NEW 标记
        if (item.getItemId() == R.id.pop_rightmenu_setring
                && item.getIntent() != null) {
            if (item.getIntent().getBooleanExtra("key_set_ringtone_new", false)) {
                ItemViewHolder.getTipView(((ItemViewHolder) holder)).setText("NEW");
                ItemViewHolder.getTipView(((ItemViewHolder) holder)).setVisibility(View.VISIBLE);
            } else {
                ItemViewHolder.getTipView(((ItemViewHolder) holder)).setVisibility(View.GONE);
            }
        }
        // The same NEW rule applies to these three ids, driven by key_edit_playlist_new.
        if ((item.getItemId() == R.id.pop_menu_play_list_edit ||
                item.getItemId() == R.id.pop_menu_play_list_post ||
                item.getItemId() == R.id.pop_rightmenu_rename)

                && item.getIntent() != null) {
            if (item.getIntent().getBooleanExtra("key_edit_playlist_new", false)) {
                ItemViewHolder.getTipView(((ItemViewHolder) holder)).setText("NEW");
                ItemViewHolder.getTipView(((ItemViewHolder) holder)).setVisibility(View.VISIBLE);
            } else {
                ItemViewHolder.getTipView(((ItemViewHolder) holder)).setVisibility(View.GONE);
            }
        }

        if (item.getItemId() == R.id.pop_rightmenu_song_stick) {
            // This NEW label needs no intent. It depends on a stored flag, so it disappears once
            // the setting reports it as shown.
            boolean isShow = CommonSettingPrefs.getInstance().isSongStickNewShown();
            if (!isShow) {
                ItemViewHolder.getTipView(((ItemViewHolder) holder)).setText("NEW");
                ItemViewHolder.getTipView(((ItemViewHolder) holder)).setVisibility(View.VISIBLE);
            } else {
                ItemViewHolder.getTipView(((ItemViewHolder) holder)).setVisibility(View.GONE);
            }
        }

        if (item.getItemId() == R.id.pop_rightmenu_song_business||
                item.getItemId() == R.id.pop_rightmenu_business_auth) {
            // Both ids share one guide flag, so the NEW label shows on both until that flag is
            // set.
            boolean isGuideShowed = SettingPrefs.getInstance().isSongBusinessGuideShown();
            if (!isGuideShowed) {
                ItemViewHolder.getTipView(((ItemViewHolder) holder)).setText("NEW");
                ItemViewHolder.getTipView(((ItemViewHolder) holder)).setVisibility(View.VISIBLE);
            } else {
                ItemViewHolder.getTipView(((ItemViewHolder) holder)).setVisibility(View.GONE);
            }
        }

        if ((item.getItemId() == R.id.pop_rightmenu_shareto || item.getItemId() == R.id.pop_rightmenu_send_accompany) && item.getIntent() != null) {
            // When key_acc_share_vip is true, the VIP icon is used and tip visibility stays as
            // earlier steps left it. Otherwise the tip is hidden.
            if (item.getIntent().getBooleanExtra("key_acc_share_vip", false)) {
                item.setIcon(R.drawable.ic_bottompopup_vipdownload);
            } else {
                ItemViewHolder.getTipView(((ItemViewHolder) holder)).setVisibility(View.GONE);
            }
        }


        //已下载的条目使用已下载图标
        Intent intent = item.getIntent();
        // The key must exist and be true. Because this runs after the other icon swaps, the
        // downloaded icon takes precedence over them.
        if (intent != null && intent.getExtras() != null && intent.getExtras().get("MenuItemIsDownload") != null
                && intent.getExtras().getBoolean("MenuItemIsDownload")) {
            item.setIcon(R.drawable.ic_bottompopup_downloaded);
        }

        // && binds tighter than ||, so the test is pop_menu_add_to_playlist_folder, or id 101
        // while the scene_album preference is false. For a matching item, the NEW tip shows
        // whenever the item has an intent.
        if (item.getItemId() == R.id.pop_menu_add_to_playlist_folder
                || item.getItemId() == 101 && !PreferenceUtils.getBoolean(context, "scene_album", false)) {
            if (intent != null) {
                LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) ItemViewHolder.getTipView(((ItemViewHolder) holder)).getLayoutParams();
                ItemViewHolder.getTipView(((ItemViewHolder) holder)).setText("NEW");
                ItemViewHolder.getTipView(((ItemViewHolder) holder)).setVisibility(View.VISIBLE);
            } else {
                ItemViewHolder.getTipView(((ItemViewHolder) holder)).setVisibility(View.GONE);
            }
        }

        /**
         * 图标
         */
        ItemViewHolder.getIconView((ItemViewHolder) holder).setImageDrawable(item.getIcon());
        // The icon is displayed only after every setIcon above has run. The click handler reads
        // itemClickListener when tapped, so a listener set after binding still applies. position
        // is the one passed to this bind.
        ItemViewHolder.getRootView((ItemViewHolder) holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view, item, position);
                }
            }
        });
        // Fired on every bind, so the same position can be reported again when a recycled holder
        // is rebound.
        if (itemShowListener != null) {
            itemShowListener.onItemShow(ItemViewHolder.getRootView((ItemViewHolder) holder), item, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, @IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) final int viewType) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy2Arg(viewGroup, viewType, this, 496515400541227L);
            if (proxy.isSupported) {
                return (RecyclerView.ViewHolder) proxy.result;
            }
        }
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        // Inflated with a null parent, so the layout_ attributes on the XML root are not applied
        // and the layout manager supplies default layout params. All items share this single view
        // type.
        View rootView = layoutInflater.inflate(R.layout.list_more_kg12_item, null);
        return new ItemViewHolder(rootView);
    }

    /**
     * Caches the four subviews found by id so binding avoids repeated lookups. The static
     * accessors just return them.
     */
    static class ItemViewHolder extends KGRecyclerView.ViewHolder {


        private TextView titleView;
        private TextView countView;
        private KGUITextView tipView;
        private ListMoreIcon iconView;
        private View rootView;

        static TextView getCountView(ItemViewHolder holder) {
            return holder.countView;
        }

        static ListMoreIcon getIconView(ItemViewHolder holder) {
            return holder.iconView;
        }

        static View getRootView(ItemViewHolder holder) {
            return holder.rootView;
        }

        static KGUITextView getTipView(ItemViewHolder holder) {
            return holder.tipView;
        }

        static TextView getTitleView(ItemViewHolder holder) {
            return holder.titleView;
        }

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;

            titleView = itemView.findViewById(R.id.title);
            countView = itemView.findViewById(R.id.count);
            tipView = itemView.findViewById(R.id.tip);
            iconView = itemView.findViewById(R.id.icon);
        }
    }

    public void setOnItemShowListener(OnItemShowListener listener) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy1Arg(listener, this, 496511105573930L).isSupported) {
            return;
        }
        this.itemShowListener = listener;
    }

    public interface OnItemShowListener {
        void onItemShow(View view, MenuItem item, @IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) int position);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, MenuItem item, @IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) int position);
    }

    /**
     * Stores the reference without notifying. The caller must call a notify method;
     * ListMoreKg12ItemView.setData uses notifyDataSetChanged.
     */
    public void setData(List<MenuItem> items) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy1Arg(items, this, 496502515639336L).isSupported) {
            return;
        }
        this.items = items;
    }
}
