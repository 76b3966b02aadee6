/*
 * Screen that lets the user reorder a configurable list and switch its entries on or off; the list
 * is kept as a single config string in DefineMineConfig. initData loads and parses that string,
 * then adds or removes the "作品管理" entry according to settings. initView wires up the list, drag
 * handling and the restore-default title button. Each toggle or drag serializes the adapter's
 * items and applies the string to DefineMineConfig at once through applyConfig. It also posts a
 * save that a FragmentHandler on the work looper runs 500 ms later, replacing any save still
 * pending; restoring defaults saves immediately, and onDestroy writes currentConfig if it differs
 * from initialConfig.
 */
package com.zaltatro.android.setting.activity;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog3.MessageDialog;
import app.user.CommonEnvManager;

import com.zaltatro.android.R;
import com.zaltatro.android.app.swipeback.KGSwipeBackActivity;
import com.zaltatro.android.common.delegate.TitleDelegate;
import com.zaltatro.common.dialog8.OnPopDialogClickListener;
import com.zaltatro.common.dialog8.OptionRow;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.skinpro.widget.SkinBasicTransText;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.common.widget.recyclerview.KGRecyclerView;
import com.zaltatro.framework.setting.operator.DefineMineConfig;

import skincolor.SkinColorKey;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;

import skin.custom.SkinManager;

public class DefineMineFragment extends KGSwipeBackActivity {
    /**
     * Message code for a delayed save; scheduleSave removes pending messages with this code before
     * queuing a new one, so at most one save waits at a time.
     */
    private static final int MSG_SAVE = 1;
    /**
     * Debounce delay in milliseconds: toggling three entries within half a second writes only the
     * last config string, 500 ms after the last toggle.
     */
    private static final int SAVE_DELAY_MS = 500;

    private SkinBasicTransText restoreButton;
    private FragmentHandler handler;

    /**
     * Config string read in initData and not updated after later saves, so onDestroy writes
     * whenever currentConfig still differs from this starting value.
     */
    private String initialConfig;
    /**
     * Latest serialized config, set only through applyConfig; scheduleSave copies it into the
     * queued message and onDestroy reads it.
     */
    private volatile String currentConfig;
    /**
     * Compared against currentConfig so that restoring defaults does nothing when they already
     * match.
     */
    private String defaultConfig = DefineMineConfig.DEFAULT_CONFIG;

    private DefineMineAdapter adapter;

    /**
     * Entries built by initData and rebuilt on restore, then handed to the adapter; clicks and
     * drags edit and serialize the adapter's getItems list.
     */
    private ArrayList<DefineMineConfig.DefineMineItem> items = new ArrayList<>();
    private ItemTouchHelper itemTouchHelper;

    /**
     * Called by the adapter when a row's drag handle is pressed; DragCallback turns long-press
     * dragging off, so this is the only way a drag starts.
     */
    private DefineMineAdapter.OnDragPressListener dragPressListener = new DefineMineAdapter.OnDragPressListener() {
        @Override
        public void onDragPress(DefineMineAdapter.DefineMineViewHolder viewHolder) {
            // Covers the moment in initView when the adapter already holds this listener but
            // itemTouchHelper has not been created yet.
            if (itemTouchHelper != null) {
                itemTouchHelper.startDrag(viewHolder);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_definemine_fragment);
        enableTitleDelegate();
        initDelegates();
        getTitleDelegate().setTitle(getString(com.zaltatro.common.R.string.st_definemine_value));
        getTitleDelegate().setSearchVisible(false);
        getTitleDelegate().setPlaceholderVisible(false);
        // initData must run before initView, because the adapter is built from items, which
        // initData fills and syncWorksItem adjusts.
        initData();
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (itemTouchHelper != null) {
            // Detaching removes the helper's item decoration and touch listeners from the list.
            itemTouchHelper.attachToRecyclerView(null);
        }
        // 如果仍有未持久化的更改，立即保存，降低丢更改的风险
        if (!TextUtils.isEmpty(initialConfig)
                && !TextUtils.isEmpty(currentConfig)
                && !initialConfig.equals(currentConfig)) {
            // Written straight away rather than through the delayed handler; if either the initial
            // or the current string is empty, this flush is skipped.
            saveConfig(currentConfig);
        }
    }

    /**
     * Runs saves on the looper it is given. The weak reference lets a queued message outlive the
     * activity without holding it, and a cleared reference drops the save. Every message is
     * handled as a save of the String in msg.obj, whatever its what code.
     */
    private static class FragmentHandler extends Handler {
        private WeakReference<DefineMineFragment> fragmentRef;

        public FragmentHandler(DefineMineFragment mFragment, Looper looper) {
            super(looper);
            this.fragmentRef = new WeakReference<>(mFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            if (this.fragmentRef != null) {
                if (this.fragmentRef.get() == null) {
                    return;
                }
                this.fragmentRef.get().saveConfig((String) msg.obj);
            }
        }
    }

    private void initView() {
        // Created first, because the click and drag callbacks call scheduleSave, which posts to
        // this handler.
        this.handler = new FragmentHandler(this, getWorkLooper());
        this.adapter = new DefineMineAdapter(mContext, items, dragPressListener);

        final KGRecyclerView recycler = (KGRecyclerView) findViewById(R.ViewIdResources.list);
        recycler.setLayoutManager(new LinearLayoutManager(mContext));
        recycler.setAdapter(adapter);
        recycler.setItemAnimator(new DefaultItemAnimator());

        recycler.setOnItemClickListener(new KGRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(KGRecyclerView parent, View view, int position, long id) {
                // Flips the model flag. position indexes the adapter's items, but
                // notifyItemChanged needs the list position, so the header count is added: with
                // one header, the third entry has index 2 and list position 3.
                adapter.getItem(position).enabled = !adapter.getItem(position).enabled;
                int headCount = parent.getLeadingExtraCount();
                ViewUtils.disableChangeAnimations(recycler);          // 禁用闪烁
                adapter.notifyItemChanged(position + headCount);      // 更新开关状态
                // scheduleSave serializes this copy of the current items right away.
                ArrayList<DefineMineConfig.DefineMineItem> newItems =
                        new ArrayList<>(adapter.getItems());
                scheduleSave(newItems);
            }
        });

        // The callback holds the activity weakly and forwards each move step to moveItem.
        ItemTouchHelper.Callback callback = new DragCallback(this);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recycler);

        View footerView = getLayoutInflater().inflate(R.layout.definemine_foot, null);
        // The footer sits after the entries; moveItem keeps dragged rows out of the header and
        // footer positions.
        recycler.addFooterView(footerView);

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setStroke(SystemUtils.dipToPx(1),
                SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET));
        gradientDrawable.setColor(0);
        gradientDrawable.setCornerRadius(SystemUtils.dipToPx(50));

        restoreButton = getTitleDelegate().getSelectTipView();
        restoreButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        // setPadding takes pixels, so this 12 is not scaled by density, unlike the 18 dp right
        // margin set below.
        restoreButton.setPadding(0, 12, 0, 0);

        getTitleDelegate().setSelectTipVisible(true);
        getTitleDelegate().setSelectTipText("恢复默认");

        // The cast assumes the title view sits in a LinearLayout; only its right margin is
        // changed.
        android.widget.LinearLayout.LayoutParams relativeLayoutParams =
                (android.widget.LinearLayout.LayoutParams) restoreButton.getLayoutParams();
        relativeLayoutParams.setMargins(relativeLayoutParams.leftMargin,
                relativeLayoutParams.topMargin,
                SystemUtils.dipToPx(18),
                relativeLayoutParams.bottomMargin);
        restoreButton.setLayoutParams(relativeLayoutParams);

        getTitleDelegate().setSelectTipClickCallback(new TitleDelegate.OnSelectTipViewClickCallback() {
            @Override
            public void onSelectTipClick(View v) {
                MessageDialog messageDialog = new MessageDialog(DefineMineFragment.this.getActivity());
                messageDialog.setTitleVisible(false);
                messageDialog.setMessage("恢复默认排序和开关状态？");
                messageDialog.setPositiveHint("恢复");
                messageDialog.setNegativeHint("取消");
                messageDialog.setOnDialogClickListener(new OnPopDialogClickListener() {
                    @Override
                    public void onPositiveClick() {
                        // Already at the default, so nothing is applied or saved.
                        if (defaultConfig.equals(currentConfig)) {
                            return;
                        }
                        // applyConfig sets currentConfig first, so the list is rebuilt from the
                        // default string and then corrected for the works entry by syncWorksItem.
                        applyConfig(defaultConfig);
                        // Without an adapter the default string is still applied and saved, but
                        // items is left as it was.
                        if (adapter != null) {
                            items = DefineMineConfig.parseItems(currentConfig);
                            syncWorksItem();
                            adapter.setItems(items);
                            adapter.notifyDataSetChanged();
                        }
                        // 恢复默认时立即落盘，避免丢失
                        saveConfig(currentConfig);
                    }

                    @Override
                    public void onNegativeClick() {
                    }

                    @Override
                    public void onOptionClick(OptionRow optionRow) {
                    }
                });
                messageDialog.show();
            }
        });
    }

    /**
     * The loaded string is applied before syncWorksItem runs. An added or removed works entry
     * therefore shows in items, but reaches the config string only when a later toggle or drag
     * serializes the list.
     */
    private void initData() {
        this.initialConfig = DefineMineConfig.getConfigString();
        applyConfig(this.initialConfig);
        this.items = DefineMineConfig.parseItems(this.initialConfig);
        syncWorksItem();
    }

    /**
     * Keeps the "作品管理" entry in step with isWorksEnabled. When disabled, the first entry with that
     * name is removed; when enabled but absent, a new enabled entry is put first, so [A, B]
     * becomes [作品管理, A, B]. Null entries are skipped, and a null list leaves things unchanged.
     */
    private void syncWorksItem() {
        if (items == null) {
            return;
        }
        DefineMineConfig.DefineMineItem works = null;
        for (int i = 0; i < items.size(); i++) {
            DefineMineConfig.DefineMineItem item = items.get(i);
            if (item != null && item.name.equals("作品管理")) {
                works = item;
                break;
            }
        }
        boolean needWorks = isWorksEnabled();
        if (!needWorks) {
            if (works != null) {
                items.remove(works);
            }
            return;
        }
        if (works == null) {
            items.add(0, new DefineMineConfig.DefineMineItem("作品管理", true));
        }
    }

    private boolean isWorksEnabled() {
        // Needs CommonEnvManager.isWorksAllowed plus either switch set to 1; a works switch of 0
        // with a face switch of 1 still gives true when works are allowed.
        boolean isOn = CommonSettingPrefs.getInstance().getWorksSwitch() == 1;
        boolean isFace = CommonSettingPrefs.getInstance().getWorksFaceSwitch() == 1;
        return CommonEnvManager.isWorksAllowed() && (isOn || isFace);
    }

    /**
     * Handles one drag step in list positions, which include headers and footers. With 1 header, 5
     * entries and 1 footer, headerEndIndex is 0 and footerStartIndex is 6, so the source must be 1
     * to 5 while the target may be 0 to 6. A target on the footer (6) maps to entry 4 and list
     * position 5; a target on the header (0) maps to entry 0 and list position 1. With no headers,
     * headerEndIndex is -1 and the header checks never fire.
     */
    private boolean moveItem(RecyclerView recyclerView, RecyclerView.ViewHolder sourceViewHolder, RecyclerView.ViewHolder target) {
        KGRecyclerView kgRecyclerView = (KGRecyclerView) recyclerView;
        int headerMount = kgRecyclerView.getLeadingExtraCount();
        int footerMount = kgRecyclerView.getTrailingExtraCount();
        int headerEndIndex = headerMount - 1;
        int footerStartIndex = recyclerView.getAdapter().getItemCount() - footerMount;
        // 拖动范围限制
        if (sourceViewHolder.getAdapterPosition() <= headerEndIndex
                || target.getAdapterPosition() < headerEndIndex
                || sourceViewHolder.getAdapterPosition() >= footerStartIndex
                || target.getAdapterPosition() > footerStartIndex) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("DefineMineFragment", "Outsize of normal items bound, return.");
            }
            return false;
        }
        int from = sourceViewHolder.getAdapterPosition() - headerMount;
        int to = target.getAdapterPosition() - headerMount
                - (target.getAdapterPosition() >= footerStartIndex ? 1 : 0)
                + (target.getAdapterPosition() <= headerEndIndex ? 1 : 0);
        ArrayList<DefineMineConfig.DefineMineItem> dataSet = adapter.getItems();
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("DefineMineFragment",
                    "onMove: from: " + from + ", to: " + to + ", datasize: " + dataSet.size());
        }
        // Exchanges the two entries in the adapter's own list, then tells the adapter the row
        // moved to the clamped list position.
        Collections.swap(dataSet, from, to);
        adapter.notifyItemMoved(sourceViewHolder.getAdapterPosition(),
                target.getAdapterPosition() -
                        (target.getAdapterPosition() >=
                                footerStartIndex ? 1 : 0) +
                        (target.getAdapterPosition() <= headerEndIndex ? 1 : 0));
        // Each step reschedules the save, so a long drag writes once, 500 ms after its last step.
        scheduleSave(dataSet);
        return true;
    }


    /**
     * Allows vertical drags only and no swipes; long-press dragging is off, so drags start only
     * from dragPressListener.
     */
    private static class DragCallback extends ItemTouchHelper.Callback {
        private WeakReference<DefineMineFragment> fragmentRef;

        public DragCallback(DefineMineFragment mFragment) {
            this.fragmentRef = new WeakReference<>(mFragment);
        }

        private DefineMineFragment getFragment() {
            return this.fragmentRef.get() != null ? this.fragmentRef.get() : null;
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return false;
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView,
                                    RecyclerView.ViewHolder viewHolder) {
            return makeMovementFlags(
                    ItemTouchHelper.UP | ItemTouchHelper.DOWN,
                    0);
        }

        @Override
        public boolean onMove(RecyclerView rv,
                              RecyclerView.ViewHolder src,
                              RecyclerView.ViewHolder tgt) {
            // Returns false, refusing the move, once the activity has been collected.
            return this.getFragment() != null
                    && this.getFragment().moveItem(rv, src, tgt);
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }
    }

    /**
     * Writes on the caller's thread: the handler's looper for debounced saves, and the calling
     * thread for restore and onDestroy.
     */
    private void saveConfig(String config) {
        DefineMineConfig.saveConfigString(config);
    }

    private void scheduleSave(ArrayList<DefineMineConfig.DefineMineItem> items) {
        // Serializes and applies at once, so DefineMineConfig sees the new order immediately while
        // the write waits. The pending save is removed before the new one is queued, which
        // restarts the 500 ms delay.
        String config = DefineMineConfig.toConfigString(items);
        applyConfig(config);
        Message msg = this.handler.obtainMessage(MSG_SAVE);
        msg.obj = currentConfig;
        this.handler.removeMessages(MSG_SAVE);
        this.handler.sendMessageDelayed(msg, SAVE_DELAY_MS);
    }

    private void applyConfig(String config) {
        // Updates the field and DefineMineConfig's in-memory value together; nothing is persisted
        // here.
        currentConfig = config;
        DefineMineConfig.setCurrentConfig(currentConfig);
    }
}
