/*
 * Adapts a list of room recommendations whose items may be of any type T. A static block registers
 * RoomRecBinder as the binder from IKRoomCommonRecEntity to ObleRexCommonRecItemView once, when
 * the class is initialized. For each row, convert finds the item view, runs the per-position bind
 * hooks, looks up a converter for the item's runtime class in ConverterRegistry, converts the item
 * to a common entity and lets the binder fill the view. The click handler then uses that converted
 * entity to open the room, and it picks the friend-aware variant when the friend tag is visible.
 */
package app.oblerex.recommend;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.ktv.android.common.functional.IBeanConverter1;
import com.zaltatro.ktv.android.common.functional.IDataBindLogic1;
import com.zaltatro.ktv.android.common.util.FragmentStartHelper;
import com.zaltatro.ktv.android.oblerex.entity.IKRoomCommonRecEntity;
import com.zaltatro.ktv.android.oblerex.view.ObleRexCommonRecItemView;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.ktv.adapter.InflatingItemAdapter;
import registry.ConverterRegistry;
import ui.holder2.SparseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * K房推荐列表适配器
 */
public class ObleRexRecAdapter<T> extends InflatingItemAdapter<T> {
    static {
        // Runs once when the class loads, before any instance exists, so the binder lookup in
        // convert can find this binder.
        ConverterRegistry.registerBinder(ConverterRegistry.TypePair.of(IKRoomCommonRecEntity.class).to(ObleRexCommonRecItemView.class),
                new RoomRecBinder());
    }

    /**
     * Passed unchanged to FragmentStartHelper when a room is opened.
     */
    protected final String fromTag;

    public ObleRexRecAdapter(Context context, String fromTag, int layoutResId, List<T> list) {
        // A null list is replaced with an empty one, so the parent never receives null.
        super(context, layoutResId, list == null ? new ArrayList<T>() : list);
        this.fromTag = fromTag;
    }

    @Override
    public void setItems(List<T> list) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(list, this, 203864919173649L).isSupported) {
            return;
        }
        super.setItems(list);
    }

    public void bindExtra(ObleRexCommonRecItemView itemView, int pos) {
        throw null;
    }

    public void bindPlaceholder(ObleRexCommonRecItemView itemView, int pos) {
        if (SwordSwitches.switches2 != null) {
            SwordProxy.proxy2Arg(itemView, pos, this, 203882099042837L);
        }
    }

    public void bindTopBackground(ObleRexCommonRecItemView itemView, int pos) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(itemView, pos, this, 203877804075540L).isSupported) {
            return;
        }
        // Backgrounds cycle every three positions: pos 0 gets bg1, 1 gets bg2 and 2 gets bg3, then
        // pos 4 gives 4 % 3 = 1 and bg2 again. A negative pos gives a negative remainder and falls
        // to bg3.
        switch (pos % 3) {
            case 0:
                itemView.getTopLayoutBgView().setImageResource(R.drawable.ktv_rec_oblerex_dark_bg1);
                break;
            case 1:
                itemView.getTopLayoutBgView().setImageResource(R.drawable.ktv_rec_oblerex_dark_bg2);
                break;
            default:
                itemView.getTopLayoutBgView().setImageResource(R.drawable.ktv_rec_oblerex_dark_bg3);
                break;
        }
    }

    /**
     * 房间被点击Or点击加入
     */
    public void onRoomClicked(ObleRexCommonRecItemView itemView, @Nullable IKRoomCommonRecEntity entity, int pos) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy3Arg(itemView, entity, pos, this, 203886394010134L).isSupported) {
            return;
        }
        // Without network access the click is ignored and no message is shown.
        if (!SystemUtils.checkNetworkState(context)) {
            return;
        }
        // The entity is null when convert lacked a converter or binder, and then the click does
        // nothing.
        if (entity != null) {
            //进入房间
            if (entity.obleRexId() > 0) {
                // The friend tag visibility, which RoomRecBinder sets only for recType 1 with
                // showType 2, decides whether the friend id, name and avatar go along with the
                // room id.
                if (itemView.getFriendTagView().getVisibility() != View.VISIBLE) {
                    // The view's context is cast to Activity, so the item view must have been
                    // inflated with an Activity context or this throws ClassCastException.
                    FragmentStartHelper.startObleRexFragmentInMiniBar((Activity) itemView.getContext(),
                            entity.obleRexId(), fromTag);
                } else {
                    FragmentStartHelper.startObleRexFragmentInMiniBarWithParams((Activity) itemView.getContext()
                            , entity.obleRexId(), fromTag, entity.friendId(), entity.friendName(), entity.friendAvatar());
                }
            } else {
                ToastUtil.showToast(context, "K房信息错误");
            }
        }
    }

    @Override
    public void convert(SparseViewHolder holder, T entity, int pos) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy3Arg(holder, entity, pos, this, 203869214140946L).isSupported) {
            return;
        }
        // Rows whose layout lacks the container view are skipped entirely, and no click handler is
        // set on them.
        final ObleRexCommonRecItemView itemView = holder.findView(R.id.ktv_oblerex_common_rec_item_container);
        if (itemView == null) return;
        // The item is read again by position instead of being taken from the entity parameter.
        final T data = getItem(pos);
        if (data == null) return;

        bindExtra(itemView, pos);
        bindTopBackground(itemView, pos);
        bindPlaceholder(itemView, pos);
        // The converter is looked up by the item's runtime class, so each item type needs its own
        // registered converter. For DynamicObleRexPlayer that is
        // RoomPlayerConverter.registerConverter.
        final IBeanConverter1<T, IKRoomCommonRecEntity> converter = ConverterRegistry.getConverter(
                ConverterRegistry.TypePair.of(data.getClass()).<IKRoomCommonRecEntity>to(IKRoomCommonRecEntity.class));
        final IDataBindLogic1<IKRoomCommonRecEntity, ObleRexCommonRecItemView> bindLogic
                = ConverterRegistry.getBinder(ConverterRegistry.TypePair.of(IKRoomCommonRecEntity.class).to(ObleRexCommonRecItemView.class));
        IKRoomCommonRecEntity boundEntity = null;
        // Both lookups must succeed. Otherwise the view keeps what it showed before and the click
        // handler receives null.
        if (converter != null && bindLogic != null) {
            boundEntity = converter.convert(data);
            bindLogic.bind(boundEntity, itemView);
        } else if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("rec_log", "ObleRexCommonRecAdapter with converter=" + converter + ",bindLogic=" + bindLogic);
        }
        // Copied to a final local so the anonymous listener can capture it, and each bind replaces
        // the listener, so a recycled view opens its current item.
        final IKRoomCommonRecEntity finalBoundEntity = boundEntity;
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRoomClicked(itemView, finalBoundEntity, pos);
            }
        });
    }
}
