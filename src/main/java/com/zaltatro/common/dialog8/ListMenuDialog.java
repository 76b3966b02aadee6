/*
 * Shows a bottom dialog that lists the items of an Android Menu in a vertical RecyclerView, with a
 * close button. The constructor links the dialog and its MenuItemAdapter both ways: the dialog
 * forwards the menu and the selection listener to the adapter. A row click reports the item to
 * that listener and then dismisses the dialog while dismissOnClick is true. Rows show an icon, a
 * title, the disabled state and a selected marker. MaxHeightRecyclerView caps a list's height
 * using its item count and the screen height.
 */
package com.zaltatro.common.dialog8;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 列表选项对话框
 */
public class ListMenuDialog extends BottomDialog {

    private MenuItemAdapter adapter;
    View bodyView;
    private RecyclerView menuList;
    protected TextView messageView;
    protected TextView titleView2;

    /**
     * Read by each row click. It is true by default, so choosing an item closes the dialog after
     * the listener runs.
     */
    private boolean dismissOnClick = true;//点击是否dismiss

    public ListMenuDialog(Context context) {
        this(context, new MenuItemAdapter());
    }

    public ListMenuDialog(Context context, MenuItemAdapter adapter) {
        super(context);
        setNegativeHint("关闭");
        getNegativeBtn().setTextSize(16);
        bodyView = LayoutInflater.from(context).inflate(R.layout.listmore_dialog_body_layout, null);
        menuList = bodyView.findViewById(R.id.container);
        menuList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        this.adapter = adapter;
        // The adapter needs this dialog before any row is clicked, because its click handler reads
        // dismissOnClick and calls dismiss on it. With no dialog set, a click would throw
        // NullPointerException.
        adapter.setDialog(this);
        adapter.setContext(context);
        menuList.setAdapter(adapter);
        addBodyView(bodyView);
    }

    public TextView getMessageView() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 495600572493358L);
            if (swordProxyResult.isSupported) {
                return (TextView) swordProxyResult.result;
            }
        }
        return messageView;
    }

    /**
     * 设置菜单
     *
     * @param menu the menu to set
     *             <p>to generate menu you can use like as follow code
     *             <pre>{@code
     *             MenuInflater inflater = getMenuInflater();
     *             inflater.inflate(R.menu.menu_main, menu);
     *             }</pre>
     */
    public void setMenu(Menu menu) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(menu, this, 495609162428456L).isSupported) {
            return;
        }
        adapter.setMenu(menu);
    }

    public void setMessage(CharSequence message) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(message, this, 495596277526061L).isSupported) {
            return;
        }
        messageView.setText(message);
    }

    public void setTitleText(CharSequence title) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(title, this, 495591982558764L).isSupported) {
            return;
        }
        titleView2.setText(title);
    }

    public void setOnMenuItemSelectListener(OnMenuItemSelectListener listener) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(listener, this, 495583392624170L).isSupported) {
            return;
        }
        // Writes the adapter's private field directly, which the enclosing class may do with its
        // nested class. Setting null leaves rows clickable, but a click then only dismisses.
        adapter.listener = listener;
    }

    @Override
    public void dismiss() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 495587687591467L).isSupported) {
            return;
        }
        messageView.setText("");//关闭的时候清空内容
        super.dismiss();
    }

    //打开时定位到顶部
    @Override
    public void show() {
        menuList.scrollToPosition(0);
        super.show();
    }

    /**
     * 菜单项点击事件
     */
    public interface OnMenuItemSelectListener {

        void onMenuItemSelected(MenuItem item, View view);

    }

    public interface IMenuAdapter {
    }

    /**
     * Binds one row per item of the menu, in the menu's order. It keeps its dialog and context
     * through setters that the ListMenuDialog constructor calls.
     */
    public static class MenuItemAdapter extends RecyclerView.Adapter implements IMenuAdapter {

        private Menu menu;
        private OnMenuItemSelectListener listener;

        private int selectedItemId;
        private Context context;
        private ListMenuDialog dialog;

        public MenuItemAdapter() {
            // -1 means no selection: a row is highlighted only when its item id equals
            // selectedItemId.
            selectedItemId = -1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult swordProxyResult = SwordProxy.proxy2Arg(parent, viewType, this, 495656407069227L);
                if (swordProxyResult.isSupported) {
                    return (RecyclerView.ViewHolder) swordProxyResult.result;
                }
            }
            return new MenuItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_more_dialog_item_layout, parent, false));
        }

        @Override
        public int getItemCount() {
            // A null menu gives zero rows, so the list stays empty until setMenu is called.
            return menu == null ? 0 : menu.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(holder, position, this, 495660702036524L).isSupported) {
                return;
            }
            final MenuItemViewHolder viewHolder = (MenuItemViewHolder) holder;
            // The item is looked up by the holder's adapter position rather than by the position
            // argument.
            final int adapterPosition = viewHolder.getAdapterPosition();
            final MenuItem item = menu.getItem(adapterPosition);
            boolean enable = item.isEnabled();
            Drawable icon = item.getIcon();
            CharSequence charSequence = item.getTitle();
            // Rows are recycled, so the second title and second icon are hidden on every bind, and
            // the icon view is explicitly shown or hidden below. This keeps state from a previous
            // item out of the row.
            viewHolder.titleSecondView.setVisibility(View.GONE);
            MenuItemViewHolder.getSecondIcon(viewHolder).setVisibility(View.GONE);
            viewHolder.container.setTag(item);


            if (null != icon) {
                viewHolder.iconView.setVisibility(View.VISIBLE);
                viewHolder.iconView.setImageDrawable(icon);
            } else {
                viewHolder.iconView.setVisibility(View.GONE);
            }
            viewHolder.titleView.setText(charSequence);
            // A new listener is set on each bind and captures this row's item, so a recycled row
            // reports the item it now shows.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onMenuItemSelected(item, v);
                    }
                    if (dialog.dismissOnClick) {
                        dialog.dismiss();
                    }
                }
            });
            // A disabled item keeps its listener, but its view is disabled and drawn at 60%
            // opacity. Enabled rows are reset to full opacity because a recycled row may have been
            // dimmed.
            viewHolder.itemView.setEnabled(enable);
            if (viewHolder.itemView.isEnabled()) {
                viewHolder.itemView.setAlpha(1.0f);
            } else {
                viewHolder.itemView.setAlpha(0.6f);
            }
            // The selected row gets the selected icon and the highlight text color; every other
            // row gets black text with the icon hidden.
            if (selectedItemId == item.getItemId()) {
                MenuItemViewHolder.getSelectedIcon(viewHolder).setVisibility(View.VISIBLE);
                viewHolder.titleView.setTextColor(0xff0091ff);
            } else {
                viewHolder.titleView.setTextColor(Color.BLACK);
                MenuItemViewHolder.getSelectedIcon(viewHolder).setVisibility(View.GONE);
            }
        }

        public void setContext(Context context) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(context, this, 495652112101930L).isSupported) {
                return;
            }
            this.context = context;
        }

        public void setDialog(ListMenuDialog dialog) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(dialog, this, 495647817134633L).isSupported) {
                return;
            }
            this.dialog = dialog;
        }

        /**
         * 设置菜单
         *
         * @param menu the menu to set
         *             <p>to generate menu you can use like as follow code
         *             <pre>{@code
         *             MenuInflater inflater = getMenuInflater();
         *             inflater.inflate(R.menu.menu_main, menu);
         *             }</pre>
         */
        public void setMenu(Menu menu) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(menu, this, 495669291971118L).isSupported) {
                return;
            }
            this.menu = menu;
            // Rebinds every row, since a new menu may differ in length and content.
            notifyDataSetChanged();
        }

        public static class MenuItemViewHolder extends RecyclerView.ViewHolder {

            public LinearLayout container;
            public ImageView iconView;
            public TextView titleView;
            public TextView titleSecondView;
            public ImageView markView;
            public View dividerView;
            public TextView numberView;

            private ImageView selectedIcon;//被选中图标
            private ImageView secondIcon;

            public MenuItemViewHolder(View itemView) {
                super(itemView);
                this.container = itemView.findViewById(R.id.container);
                this.iconView = itemView.findViewById(R.id.icon);
                this.titleView = itemView.findViewById(R.id.title);
                this.titleSecondView = itemView.findViewById(R.id.title_second);
                this.markView = itemView.findViewById(R.id.mark);
                this.dividerView = itemView.findViewById(R.id.divider);
                this.numberView = itemView.findViewById(R.id.number);
                this.selectedIcon = itemView.findViewById(R.id.iv_selected);
                this.secondIcon = itemView.findViewById(R.id.iv_second);
            }

            /**
             * These static accessors give the adapter the two private icon views of a holder.
             */
            static ImageView getSelectedIcon(MenuItemViewHolder holder) {
                return holder.selectedIcon;
            }

            static ImageView getSecondIcon(MenuItemViewHolder holder) {
                return holder.secondIcon;
            }
        }
    }

    /**
     * 按条目数限制最大高度的RecyclerView
     */
    public static class MaxHeightRecyclerView extends androidx.recyclerview.widget.RecyclerView {

        /**
         * Per-row height: 47 dp converted by SystemUtils.dipToPxWith, multiplied by the item count
         * in onMeasure.
         */
        private int maxHeight;
        /**
         * Upper bound on the list height: 64% of the display height minus 53 dp.
         */
        private int itemHeight;

        public MaxHeightRecyclerView(Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
            // Both constructors compute the same two values once, from the display height at
            // construction time, so the values do not follow later size changes.
            itemHeight = (int) (SystemUtils.getDisplayHeight(getContext()) * 0.64) - SystemUtils.dipToPxWith(getContext(), 53);
            maxHeight = SystemUtils.dipToPxWith(getContext(), 47);
        }

        public MaxHeightRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            itemHeight = (int) (SystemUtils.getDisplayHeight(getContext()) * 0.64) - SystemUtils.dipToPxWith(getContext(), 53);
            maxHeight = SystemUtils.dipToPxWith(getContext(), 47);
        }

        @Override
        public void onMeasure(int widthSpec, int heightSpec) {
            super.onMeasure(widthSpec, heightSpec);
            if (getAdapter() != null && getAdapter().getItemCount() > 0) {
                // Overrides only the height and keeps the width from super.onMeasure: the height
                // is the row count times the per-row height, capped at the bound. For example,
                // with a 2000 px display and dipToPxWith giving 141 px for 47 and 159 px for 53,
                // the cap is 1280 - 159 = 1121 px. Five items then give 705 px, and ten items give
                // 1410, clamped to 1121. With no adapter or no items, the measurement from super
                // stands.
                setMeasuredDimension(getMeasuredWidth(), Math.min(maxHeight * getAdapter().getItemCount(), itemHeight));
            }
        }
    }
}
