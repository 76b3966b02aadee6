/*
 * Share-panel delegate that puts a countersign entry at the top of the base share items. When the
 * share list is a MusicQueeuShareList, each platform method first shares the bound queue data
 * through that platform's queue-specific call, then runs the base share. Clicks must pass a device
 * check and an ad-free check before they are traced. Type 9 is then handled locally, and other
 * types go to the base class.
 */
package share.ui;

import android.text.TextUtils;

import com.zaltatro.android.share.countersign.delegate.MusicQueeuShareList;
import com.zaltatro.common.R;
import com.zaltatro.common.share.ui.ShareItem;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.framework.share.common.ShareUtils;
import com.zaltatro.framework.share.delegateImpl.BaseShareDelegate;
import com.zaltatro.framework.share.entity.ShareList;

import java.util.List;

import app.alarm.store.AdConfig;
import app.context2.AppState;
import app.countersign.CounterSignShareHelper;
import app.countersign.ShareStats;

public class CountersignShareDelegate extends BaseShareDelegate<ShareList> {
    private ShareList shareList;
    private int keyType;
    private Object payload;

    public CountersignShareDelegate(ShareList shareList, int keyType, Object payload) {
        super(shareList);
        this.shareList = shareList;
        this.keyType = keyType;
        this.payload = payload;
        // Must run after the fields are assigned, since it reads shareList and payload to bind the
        // payload as queue data.
        bindQueue();
    }

    private void bindQueue() {
        if (shareList != null && shareList instanceof MusicQueeuShareList) {
            ((MusicQueeuShareList) shareList).setQueueData(payload);
        }
    }

    /**
     * Copies the keyType int extra from the hosting activity's intent into the persisted value
     * under the same key, using -2 when the extra is absent. It always returns true, so a
     * countersign click always finishes the screen.
     */
    protected boolean transToCountersign() {
        CounterSignShareHelper.putPersistedValue(
            "com.zaltatro.android.share.countersign.CounterSignSharer.keyType",
            getActivity().getIntent().getIntExtra(
                "com.zaltatro.android.share.countersign.CounterSignSharer.keyType",
                -2
            )
        );
        return true;
    }

    @Override
    protected List<ShareItem> getShareItemList() {
        List<ShareItem> mItemList = super.getShareItemList();

        // Only the first item of type 8 is removed. The loop breaks right after the removal, so
        // the stale length is never used on the shifted list.
        int len = mItemList.size();
        for (int i = 0; i < len; ++i) {
            final ShareItem item = mItemList.get(i);
            if (item.getType() == 8) {
                mItemList.remove(i);
                break;
            }
        }
        // The countersign item, type 9, always goes first, ahead of every base item.
        mItemList.add(
            0,
            new ShareItem(
                R.drawable.icon_share_countersign_selector,
                AppState.getContext().getString(R.string.ku_countersign),
                9
            )
        );
        return mItemList;
    }

    @Override
    protected boolean onShareItemClick(ShareItem item) {
        // Each failed precondition consumes the click by returning true, so the base handler never
        // runs. The first check shows the no_network toast, and the second shows a default dialog.
        if (!SystemUtils.isLegacySpecialDevice(getContext())) {
            ToastUtil.show(getContext(), R.string.no_network);
            return true;
        } else if (!AdConfig.isAdFreeUser()) {
            SystemUtils.showDefaultDialog(getContext());
            return true;
        } else {
            ShareStats.traceSharePlatform(item.getType(), shareList);
            if (item.getType() == 9) {
                if (transToCountersign()) {
                    finishOnUiThread();
                }
                return true;
            } else {
                return super.onShareItemClick(item);
            }
        }
    }

    @Override
    public boolean shareOther(ShareItem item) {
        if (shareList instanceof MusicQueeuShareList) {
            String queue = ShareUtils.shareQueue(
                getActivity(),
                shareList.getShareSubtitle(),
                ((MusicQueeuShareList) shareList).getQueueData()
            );
            if (!TextUtils.isEmpty(queue)) {
                ShareUtils.shareTextByIntent(getContext(), queue);
            }
        }
        // For queue lists, both the queue text share and the base share run, and the base result
        // is the one returned.
        return super.shareOther(item);
    }

    @Override
    public boolean shareQQFriend(ShareItem item) {
        if (shareList instanceof MusicQueeuShareList) {
            getQQEntry().sharePlayQueue(
                (MusicQueeuShareList) shareList
            );
        }
        return super.shareQQFriend(item);
    }

    @Override
    public boolean shareQQZone(ShareItem item) {
        if (shareList instanceof MusicQueeuShareList) {
            getQQZoneEntry().shareMusicQueue(
                (MusicQueeuShareList) shareList
            );
        }
        return super.shareQQZone(item);
    }

    @Override
    public boolean shareSina(ShareItem item) {
        if (shareList instanceof MusicQueeuShareList) {
            getSinaEntry().shareCountersign(
                getActivity(),
                (MusicQueeuShareList) shareList
            );
        }
        return super.shareSina(item);
    }

    @Override
    protected boolean shareWeixin(ShareItem item, boolean fromCircle) {
        // The queue share receives the inverse of fromCircle, while super still gets the original
        // flag.
        boolean notFromCircle = !fromCircle;
        if (shareList instanceof MusicQueeuShareList) {
            getWeiXinEntry().shareMusicQueue(
                mActivity,
                notFromCircle,
                shareList.getShareSubtitle(),
                shareList.getShareLabel(),
                shareList.getShareIcon(),
                shareList.getCoverUrl(),
                ((MusicQueeuShareList) shareList).getQueueData()
            );
        }
        return super.shareWeixin(item, fromCircle);
    }
}
