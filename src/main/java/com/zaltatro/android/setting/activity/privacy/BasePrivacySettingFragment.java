/*
 * Shows a privacy settings page as a vertical RecyclerView whose rows come from a subclass, either
 * as a keyed map or as a plain list. onViewCreated sets up the title bar, asks the subclass for
 * the entry type and the page title, and fills the inner adapter, with the map taking precedence
 * over the list. The adapter chooses a row holder from each item's id and sets its text and
 * widgets from the item's style and badge codes. Row, action and switch taps go back to the
 * fragment's handlers through getFragment, and refreshList rebuilds the rows from the same
 * itemMap.
 */
package com.zaltatro.android.setting.activity.privacy;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import click.DebouncedClickListener;
import nightmode.NightModeUtils;
import skincolor.SkinColorKey;
import skin.custom.SkinManager;

import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.R;
import com.zaltatro.common.utils.SystemUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Subclasses supply the data and react to taps. The adapter is an inner class, so its listeners
 * reach the concrete subclass's overrides through this instance.
 */
public abstract class BasePrivacySettingFragment extends DelegateFragment {

    /**
     * Single-method callback that carries the index of a chosen option.
     */
    interface ItemClickListener {
        void onOptionSelected(int which);
    }

    /**
     * Filled from getSettingItems only when getSettingItemMap returned null.
     */
    protected List<PrivacySettingItem> items;
    /**
     * Row order follows the map's insertion order. refreshList rebuilds the rows from this field,
     * so changes made to its entries show only after that call.
     */
    protected LinkedHashMap<Integer, PrivacySettingItem> itemMap;
    protected RecyclerView recyclerView;
    protected PrivacySettingAdapter adapter;

    /**
     * Set once in onViewCreated, before the page title is requested.
     */
    protected String enterType;
    /**
     * String forms of the on and off states, "1" and "0" by default; protected so subclasses can
     * read or replace them.
     */
    protected String onValue = "1";
    protected String offValue = "0";

    abstract public String getEnterType(Bundle savedInstanceState);

    /**
     * Shifts a three-way choice index by one: 0 becomes 1, 1 becomes 2, and every other value
     * becomes 0, including 2, negatives and out-of-range values such as 5.
     */
    public int convertIndex(int ind) {
        switch (ind) {
            case 0:
                return 1;
            case 1:
                return 2;
            default:
                return 0;
        }
    }

    abstract public List<PrivacySettingItem> getSettingItems();

    /**
     * A non-null result wins over getSettingItems and turns on the key-11 filtering in
     * updateFromMap. Return null to use the list path.
     */
    abstract public LinkedHashMap<Integer, PrivacySettingItem> getSettingItemMap();

    /**
     * Joins summary and hint into one string and styles only the hint part, from summary.length()
     * to the end. For example, summary "abc" and hint "xy" give "abcxy", and the spans cover
     * offsets 3 to 5. An empty hint gives an empty span range.
     */
    public SpannableStringBuilder buildDescription(PrivacySettingItem item) {
        String summery = item.getSummary();
        String hint = item.getHint();
        String full = summery + hint;
        SpannableStringBuilder ssb = new SpannableStringBuilder(full);

        // The link span makes the hint tappable. That works only because onBindViewHolder sets
        // LinkMovementMethod on the TextView.
        ssb.setSpan(new PrivacyLinkSpan(item, getContext()), summery.length(), full.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new StyleSpan(Typeface.NORMAL), summery.length(), full.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // The hint is drawn in the skin's headline text color, so it stands apart from the summary
        // text before it.
        ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.skin_headline_text)), summery.length(), full.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return ssb;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery attaches the returned view to the
        // container itself.
        return inflater.inflate(com.zaltatro.android.R.layout.privacy_setting_activity, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onSkinAllChanged() {
        super.onSkinAllChanged();
        // The title delegate can be absent here, unlike in onViewCreated where it is enabled
        // first, so this call is guarded.
        if (getTitleDelegate() != null) {
            getTitleDelegate().updateSkin();
        }
    }

    @Override
    public boolean hasPlayingBar() {
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // These two calls must come first: the lines below call getTitleDelegate() without a null
        // check.
        enableTitleDelegate();
        initDelegates();
        getTitleDelegate().setSearchVisible(false);
        getTitleDelegate().setMenuVisible(false);
        // Read before getPageTitle, so a subclass's title logic can already use enterType.
        enterType = getEnterType(savedInstanceState);
        recyclerView = (RecyclerView) view.findViewById(com.zaltatro.android.R.ViewIdResources.privacy_setting_recyclerview);
        getTitleDelegate().setTitle(getPageTitle(savedInstanceState));
        adapter = new PrivacySettingAdapter(getContext());
        // A non-null map takes precedence, and items stays null in that case. Only a null map
        // falls back to the list.
        itemMap = getSettingItemMap();
        if (itemMap == null) {
            items = getSettingItems();
            adapter.setData(items);
        } else {
            // Both branches call notifyDataSetChanged before the adapter is attached, so the rows
            // first appear when setAdapter runs below.
            adapter.updateFromMap(itemMap);
        }
        // LinearLayoutManager defaults to a vertical layout, so rows stack top to bottom.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    public abstract String getPageTitle(Bundle savedInstanceState);

    /**
     * Called when the action area of a privacy row is tapped.
     */
    public abstract void onItemClick(PrivacySettingAdapter adapter, PrivacySettingItem item, View view);

    /**
     * No-op by default. Called from a debounced tap on a whole setting row or privacy row.
     */
    public void onItemValueClick(PrivacySettingAdapter adapter, PrivacySettingItem item, View view) {

    }

    /**
     * Receives the row's holder so an override can call setSwitchOn or setSwitchOff on it.
     */
    public abstract void onItemSwitch(PrivacySettingAdapter adapter, PrivacyItemViewHolder holder, PrivacySettingItem item, View view);

    public void setSwitchOn(PrivacyItemViewHolder holder) {
        holder.checkboxView.setChecked(true);
        holder.checkboxView.refresh();
    }

    /**
     * Also swaps in the unchecked background drawable. setSwitchOn does not reset that drawable,
     * and both helpers end with refresh() after the state change.
     */
    public void setSwitchOff(PrivacyItemViewHolder holder) {
        holder.checkboxView.setChecked(false);
        holder.checkboxView.setNormalDb(getResources().getDrawable(R.drawable.kg_listen_slide_menu_switch_uncheck_light_bg));
        holder.checkboxView.refresh();
    }

    /**
     * Does nothing before onViewCreated has found the RecyclerView. The update is posted to the
     * view's message queue, so it runs on the UI thread in a later pass. It reads itemMap, so it
     * relies on getSettingItemMap having returned a map.
     */
    protected void refreshList() {
        if (recyclerView != null) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    adapter.updateFromMap(itemMap);
                }
            });
        }
    }

    /**
     * Holds the visible rows. Each row's item id doubles as its view type, so the id picks which
     * holder class onCreateViewHolder builds.
     */
    class PrivacySettingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private ArrayList<PrivacySettingItem> items = new ArrayList<>();
        private Context context;
        private boolean filterEnabled;

        PrivacySettingAdapter(Context context) {
            this.context = context;
        }

        /**
         * Rebuilds the row list from scratch in map iteration order. For example, if key 11 maps
         * to an item with style 7, an entry with badge 12 is dropped and one with badge 9 is kept.
         * If key 11 is missing or has any other style, every entry is kept.
         */
        public void updateFromMap(LinkedHashMap<Integer, PrivacySettingItem> linkedHashMap) {
            items.clear();
            // Items are filtered out when entry 11 is set to style 7
            boolean restricted = linkedHashMap.get(11) != null && linkedHashMap.get(11).getStyle() == 7;
            for (Integer key : linkedHashMap.keySet()) {
                PrivacySettingItem item = linkedHashMap.get(key);
                boolean hide = false;
                if (restricted && item != null) {
                    hide = shouldHide(item);
                }
                if (!hide) {
                    items.add(item);
                }
            }
            notifyDataSetChanged();
        }

        /**
         * Tests the item's badge, not its map key, against a fixed set of codes. Codes outside the
         * listed cases return false.
         */
        private boolean shouldHide(PrivacySettingItem item) {
            switch (item.getBadge()) {
                case 12:
                case 17:
                case 18:
                case 22:
                case 23:
                case 24:
                case 25:
                case 26:
                case 27:
                case 28:
                case 29:
                case 31:
                case 32:
                case 33:
                case 34:
                case 35:
                case 36:
                case 37:
                case 38:
                case 39:
                case 40:
                case 41:
                case 44:
                case 47:
                case 48:
                case 49:
                case 57:
                case 58:
                case 59:
                case 60:
                case 61:
                case 93:
                case 97:
                    return true;
            }
            return false;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // onCreateViewHolder handles ids 94 and 99 to 103 specially. Any other id gets a
            // privacy row.
            return items.get(position).getItemId();
        }


        /**
         * Appends to the current rows without clearing them. A null or empty list is ignored, and
         * the existing rows stay as they are.
         */
        public void setData(List<PrivacySettingItem> list) {
            if (list != null && !list.isEmpty()) {
                items.addAll(list);
                notifyDataSetChanged();
            }
        }

        public void setFilterEnabled(boolean enabled) {
            filterEnabled = enabled;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final PrivacySettingItem item = items.get(position);
            if (holder instanceof SettingItemViewHolder) {
                SettingItemViewHolder view = (SettingItemViewHolder) holder;
                view.keyView.setText(item.getTitle());

                // Default and custom skins get a white row. Other skins take the skin's bold-line
                // color.
                if (NightModeUtils.isDefaultSkin() || NightModeUtils.isCustomSkin()) {
                    holder.itemView.setBackgroundColor(Color.WHITE);
                } else {
                    holder.itemView.setBackgroundColor(SkinManager.getInstance().getColor(SkinColorKey.BOLD_LINE));

                }

                holder.itemView.setOnClickListener(new DebouncedClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getFragment().onItemValueClick(PrivacySettingAdapter.this, item, v);
                    }
                }));

                // Picks the value text from the badge and then the style. For badges in the first
                // group, styles 5, 6, 7 and 12 each choose a string, and other styles leave the
                // text unchanged. For the second group, style 3 gives one fixed literal and any
                // other style gives the other.
                switch (item.getBadge()) {
                    case 11:
                    case 12:
                    case 17:
                    case 18:
                    case 23:
                    case 24:
                    case 25:
                    case 26:
                    case 27:
                    case 28:
                    case 29:
                    case 31:
                    case 32:
                    case 33:
                    case 34:
                    case 35:
                    case 36:
                    case 37:
                    case 38:
                    case 39:
                    case 40:
                    case 41:
                    case 44:
                    case 47:
                    case 48:
                    case 49:
                    case 57:
                    case 58:
                    case 59:
                    case 60:
                    case 61:
                    case 97:
                        if (item.getStyle() == 5) {
                            view.valueView.setText(com.zaltatro.android.R.string.ucenter_card_privacy_desc_public);
                        } else if (item.getStyle() == 6) {
                            view.valueView.setText(com.zaltatro.android.R.string.ucenter_card_privacy_desc_friend);
                        } else if (item.getStyle() == 7) {
                            view.valueView.setText(com.zaltatro.android.R.string.ucenter_card_privacy_desc_self);
                        } else if (item.getStyle() == 12) {
                            view.valueView.setText(com.zaltatro.android.R.string.ucenter_card_privacy_desc_my_followed);
                        }
                        // Badge 97 with style 1 gets its own text. This check runs after the style
                        // chain, so it also applies when the chain set nothing.
                        if (item.getBadge() == 97 && item.getStyle() == 1) {
                            view.valueView.setText(com.zaltatro.android.R.string.ucenter_card_privacy_desc_close);
                        }
                        break;

                    case 9:
                    case 10:
                    case 19:
                    case 22:
                    case 43:
                    case 45:
                    case 46:
                    case 53:
                    case 54:
                        if (item.getStyle() == 3) {
                            view.valueView.setText("已开启");
                        } else {
                            view.valueView.setText("已关闭");
                        }
                        break;
                }
                // Style 8 clears the value for any badge. This runs after the switch, so it
                // overrides whatever text the switch set.
                if (item.getStyle() == 8) {
                    view.valueView.setText(null);
                }
            }
            if (holder instanceof PrivacyItemViewHolder) {
                PrivacyItemViewHolder view = (PrivacyItemViewHolder) holder;
                // The view is collapsed with GONE when the item's enabled flag is true, and shown
                // otherwise.
                view.itemView.setVisibility(item.enabled ? View.GONE : View.VISIBLE);
                view.titleView.setText(item.getTitle());
                view.contentView.setText(item.getSummary());

                // The divider line is hidden only on the last row of the list.
                if (position == items.size() - 1) {
                    view.hintLine.setVisibility(View.GONE);
                } else {
                    view.hintLine.setVisibility(View.VISIBLE);
                }

                // Visibility depends on the summary alone. With an empty summary, the
                // summary-plus-hint text set below stays hidden even when a hint exists.
                if (TextUtils.isEmpty(item.getSummary())) {
                    view.contentView.setVisibility(View.GONE);
                } else {
                    view.contentView.setVisibility(View.VISIBLE);
                }

                SpannableStringBuilder descriptionBuilder = buildDescription(item);


                view.contentView.setText(descriptionBuilder);
                // Without this movement method, the PrivacyLinkSpan in the text would not receive
                // taps.
                view.contentView.setMovementMethod(LinkMovementMethod.getInstance());
                // The style shows either the action text area or the switch. Styles 3 and 4 show
                // the switch in the on or off state, style 8 hides both, and the remaining listed
                // styles show action text. INVISIBLE keeps the hidden widget's space in the
                // layout.
                switch (item.getStyle()) {
                    case 0:
                        view.actionLayout.setVisibility(View.VISIBLE);
                        view.checkboxView.setVisibility(View.INVISIBLE);
                        view.actionTextView.setText(com.zaltatro.android.R.string.have_been_opened);
                        break;
                    case 1:
                        view.actionLayout.setVisibility(View.VISIBLE);
                        view.checkboxView.setVisibility(View.INVISIBLE);
                        view.actionTextView.setText(com.zaltatro.android.R.string.have_been_closed);
                        break;
                    case 2:
                        view.actionLayout.setVisibility(View.VISIBLE);
                        view.checkboxView.setVisibility(View.INVISIBLE);
                        view.actionTextView.setText(R.string.friend_list_go_for_setting);
                        break;
                    case 3:
                        view.actionLayout.setVisibility(View.INVISIBLE);
                        view.checkboxView.setVisibility(View.VISIBLE);
                        setSwitchOn(view);
                        break;
                    case 4:
                        view.actionLayout.setVisibility(View.INVISIBLE);
                        view.checkboxView.setVisibility(View.VISIBLE);
                        setSwitchOff(view);
                        break;
                    case 5:
                        view.actionLayout.setVisibility(View.VISIBLE);
                        view.checkboxView.setVisibility(View.INVISIBLE);
                        view.actionTextView.setText(com.zaltatro.android.R.string.anybody);
                        break;
                    case 6:
                        view.actionLayout.setVisibility(View.VISIBLE);
                        view.checkboxView.setVisibility(View.INVISIBLE);
                        view.actionTextView.setText(com.zaltatro.android.R.string.friends);
                        break;
                    case 7:
                        view.actionLayout.setVisibility(View.VISIBLE);
                        view.checkboxView.setVisibility(View.INVISIBLE);
                        view.actionTextView.setText(com.zaltatro.android.R.string.only_me);
                        break;
                    case 8:
                        view.actionLayout.setVisibility(View.INVISIBLE);
                        view.checkboxView.setVisibility(View.INVISIBLE);
                        break;
                    case 9:
                        view.actionLayout.setVisibility(View.VISIBLE);
                        view.checkboxView.setVisibility(View.INVISIBLE);
                        // Item id 42 gets fixed literal text instead of the string resource. The
                        // same choice appears again for style 10.
                        if (item.getItemId() == 42) {
                            view.actionTextView.setText("拒绝");
                        } else {
                            view.actionTextView.setText(com.zaltatro.android.R.string.always_deny);
                        }
                        break;
                    case 10:
                        view.actionLayout.setVisibility(View.VISIBLE);
                        view.checkboxView.setVisibility(View.INVISIBLE);
                        if (item.getItemId() == 42) {
                            view.actionTextView.setText("允许");
                        } else {
                            view.actionTextView.setText(com.zaltatro.android.R.string.always_allow);
                        }
                        break;
                    case 11:
                        view.actionLayout.setVisibility(View.VISIBLE);
                        view.checkboxView.setVisibility(View.INVISIBLE);
                        view.actionTextView.setText(com.zaltatro.android.R.string.always_ask);
                        break;
                }

                // Only the whole-row tap is debounced. Taps on the action area and the switch go
                // straight to their handlers.
                view.itemView.setOnClickListener(new DebouncedClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getFragment().onItemValueClick(PrivacySettingAdapter.this, item, v);
                    }
                }));
                view.actionLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getFragment().onItemClick(PrivacySettingAdapter.this, item, v);
                    }
                });
                view.checkboxView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the holder itself, so the subclass can flip this row's switch
                        // directly.
                        getFragment().onItemSwitch(PrivacySettingAdapter.this, view, item, v);
                    }
                });

                // INVISIBLE rather than GONE keeps the red dot's space, so the row layout does not
                // shift.
                if (item.isShowRedDot()) {
                    view.redDotView.setVisibility(View.VISIBLE);
                } else {
                    view.redDotView.setVisibility(View.INVISIBLE);
                }
            }
            if (holder instanceof ContentViewHolder) {
                ContentViewHolder view = (ContentViewHolder) holder;
                // Style 100 shows the title and, when the second view exists in the layout and the
                // summary is not empty, the summary. Style 101 collapses the text view. Other
                // styles leave the holder unchanged.
                switch (item.getStyle()) {
                    case 100: {
                        view.contentView.setVisibility(View.VISIBLE);
                        view.contentView.setText(item.getTitle());
                        if (view.content2View != null && !TextUtils.isEmpty(item.getSummary())) {
                            view.content2View.setText(item.getSummary());
                        }
                        break;
                    }
                    case 101:
                        view.contentView.setVisibility(View.GONE);
                        break;
                }
            }
            // The ad holder binds without receiving the item.
            if (holder instanceof AdChannelViewHolder) {
                ((AdChannelViewHolder) holder).bind();
            }

        }

        /**
         * Layouts inflated without a parent get no layout params from inflation. Here -1 is
         * MATCH_PARENT and -2 is WRAP_CONTENT, so type 102 takes full width and content height,
         * while types 103 and 94 have a fixed 45dp height. Types 100 and 101 fall back to the
         * RecyclerView's default params.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 100) {
                View view = LayoutInflater.from(parent.getContext()).inflate(com.zaltatro.android.R.layout.privacy_setting_adapter_sign_item, null);
                return new ContentViewHolder(view);
            } else if (viewType == 99) {
                // Inflating against the parent without attaching lets this row use the parent's
                // layout params from its XML.
                View view = LayoutInflater.from(parent.getContext()).inflate(com.zaltatro.android.R.layout.privacy_setting_adapter_item_view_type_setting, parent, false);
                return new SettingItemViewHolder(view);
            } else if (viewType == 101) {
                View view = LayoutInflater.from(parent.getContext()).inflate(com.zaltatro.android.R.layout.privacy_setting_adapter_item_view_type_title, null);
                return new ContentViewHolder(view);
            } else if (viewType == 102) {
                View view = LayoutInflater.from(parent.getContext()).inflate(com.zaltatro.android.R.layout.privacy_setting_adapter_item_view_type_title, null);
                view.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
                return new ContentViewHolder(view);
            } else if (viewType == 103) {
                View view = LayoutInflater.from(parent.getContext()).inflate(com.zaltatro.android.R.layout.privacy_setting_adapter_item_view_type_title_with_subtitle, null);
                view.setLayoutParams(new RecyclerView.LayoutParams(-1, SystemUtils.dp2px(45.0F)));
                return new ContentViewHolder(view);
            } else if (viewType == 94) {
                View view = LayoutInflater.from(parent.getContext()).inflate(com.zaltatro.android.R.layout.privacy_setting_adapter_ad, null);
                view.setLayoutParams(new RecyclerView.LayoutParams(-1, SystemUtils.dp2px(45.0F)));
                return new AdChannelViewHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(com.zaltatro.android.R.layout.privacy_setting_adapter_item, null);
                return new PrivacyItemViewHolder(view);
            }
        }

        /**
         * Gives the anonymous listeners above access to the enclosing fragment, so taps reach the
         * subclass's overrides.
         */
        final BasePrivacySettingFragment getFragment() {
            return BasePrivacySettingFragment.this;
        }
    }
}
