/*
 * Shows recommended rooms built from DynamicObleRexPlayer data and reports an analytics event each
 * time a room is tapped. Plain-style lists add one extra argument to that report.
 */
package app.dynamic.adapter;

import android.content.Context;

import androidx.annotation.Nullable;

import analytics.EventReporter;
import app.oblerex.recommend.ObleRexRecAdapter;
import app.oblerex.recommend.RoomPlayerConverter;

import com.zaltatro.dto.sing.event.DynamicObleRexPlayer;
import com.zaltatro.ktv.android.oblerex.entity.IKRoomCommonRecEntity;
import com.zaltatro.ktv.android.oblerex.view.ObleRexCommonRecItemView;

import java.util.List;

/**
 * Room recommendation list built from DynamicObleRexPlayer entries, shown in either card or plain
 * style.
 */
public class ObleRexPlayerRecAdapter extends ObleRexRecAdapter<DynamicObleRexPlayer> {

    private final boolean isCardStyle;

    /**
     * Registers RoomPlayerConverter on every construction, after the base adapter has received the
     * data.
     */
    public ObleRexPlayerRecAdapter(Context context, boolean isCardStyle, int fromType, List<DynamicObleRexPlayer> data) {
        super(context, "6", fromType, data);
        this.isCardStyle = isCardStyle;
        RoomPlayerConverter.registerConverter();
    }

    @Override
    public void bindExtra(ObleRexCommonRecItemView itemView, int index) {

    }

    /**
     * The base click handling runs first, then the event is reported. Card style reports the event
     * name alone, and plain style adds "2".
     */
    @Override
    public void onRoomClicked(ObleRexCommonRecItemView itemView, @Nullable IKRoomCommonRecEntity entity, int index) {
        super.onRoomClicked(itemView, entity, index);
        if (isCardStyle) {
            EventReporter.onEvent(context, "ktv_dynamic_card_oblerex_click");
        } else {
            EventReporter.onEvent(context, "ktv_dynamic_card_oblerex_click", "2");
        }
    }
}
