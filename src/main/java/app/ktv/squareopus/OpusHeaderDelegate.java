package app.ktv.squareopus;

import android.view.LayoutInflater;
import android.view.View;
import androidx.annotation.IntRange;
import app.ktv.dynamic.BaseDynamicItemDelegate;
import com.zaltatro.common.R;
import com.zaltatro.dto.sing.opus.PBOpusInfo;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import ktv.dynamic.adapter.KtvBaseListAdapter;
import ktv.dynamic.adapter.ViewHolder;

/**
 * The row of event type 3, which the square list adds after its last page (SquareFriendFragment's
 * loadMoreOpus): it closes the list with the square's bottom view, as SquareBottomViewDelegate
 * draws it, and holds no data of its own.
 */
public class OpusHeaderDelegate extends BaseDynamicItemDelegate<PBOpusInfo> {
    private int type;

    public OpusHeaderDelegate(KtvBaseFragment fragment, KtvBaseListAdapter adapter, int type) {
        super(fragment, adapter);
        this.type = type;
    }

    @Override
    public int[] getViewIds() {
        return new int[0];
    }

    @Override
    public View createView(LayoutInflater inflater, PBOpusInfo opusInfo) {
        return inflater.inflate(R.layout.ktvcom_square_bottom_view_layout, null);
    }

    @Override
    public void bindView(ViewHolder holder, PBOpusInfo opusInfo, @IntRange(from = 0L) int position) {
    }
}
