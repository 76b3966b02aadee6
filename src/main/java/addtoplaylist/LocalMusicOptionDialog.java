/*
 * Bottom sheet of actions for one local song, shown for a fragment. Each option row carries an
 * Integer tag that onOptionClick maps to an action: 1 downloads, 2 deletes asynchronously and then
 * shows a result toast and dismisses, 3 posts a Slot event. Option taps send statistic 1 and the
 * negative button sends 2.
 */
package addtoplaylist;

import android.view.View;

import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.common.entity.LocalMusic;
import com.zaltatro.common.R;
import com.zaltatro.common.dialog8.BottomDialog;
import com.zaltatro.common.dialog8.OnDialogClickListener;
import com.zaltatro.common.dialog8.OptionRow;
import com.zaltatro.common.utils.ThreadUtils2;

import de.greenrobot.event.EventBus;

import holder.Slot;

import localmusic.LocalMusicUtil;
import localmusic.RemoveResultCallback;

public class LocalMusicOptionDialog extends BottomDialog implements
        android.view.View.OnClickListener, com.zaltatro.common.dialog8.OnDialogClickListener {

    public volatile static boolean dialogShown = false;
    private LocalMusic music;
    private DelegateFragment fragment;

    protected LocalMusicOptionDialog() {
        super(null);
    }

    /**
     * Sends a Slot whose value is 1 on the default EventBus, for whatever subscriber handles it.
     */
    private void postLocalMusicEvent() {
        Slot event = new Slot();
        event.value = 1;
        EventBus.getDefault().post(event);
    }

    @Override
    public void onOptionClick(final OptionRow item) {
        // The row tag must be an Integer; a missing tag fails when it is unboxed below. Tags other
        // than 1 to 3 only send the statistic.
        Integer tag = (Integer) item.getTag();
        sendStatistic(1);
        int type = tag;
        switch (type) {

            case 1: // 下载
                LocalMusicUtil.downloadMusic(music, fragment);
                break;

            case 2: // 删除
                LocalMusicUtil.deleteLocalMusicAsync(music, fragment, 7, true, new RemoveResultCallback() {
                    @Override
                    public void onRemoveResult(final int result) {
                        // Result 1 counts as removed; any other result shows the failure toast. In
                        // both cases the dialog is dismissed afterwards.
                        ThreadUtils2.runOnIoThread(new Runnable() {
                            @Override
                            public void run() {
                                if (result == 1) {
                                    fragment.showToast("已移除歌曲");
                                } else {
                                    fragment.showToast(R.string.remove_uncached_song_fail);
                                }
                                dismiss();
                            }
                        });
                    }
                });
                break;
            case 3:
                postLocalMusicEvent();
                break;
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onNegativeClick() {
        sendStatistic(2);
    }

}
