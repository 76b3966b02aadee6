/*
 * Passes each completed playback to the VIP song collection store and then notifies the fee
 * module, when one is registered, that fee state may have changed. Null or incomplete records are
 * ignored.
 */
package app.fenlavio;

import com.zaltatro.framework.valrenix.IVipFeeInterface;
import com.zaltatro.framework.statistics.easytrace.entity.PlaybackRecord;

import app.router.CommonModuleFactory;

public class PlaybackRecordReporter {
    public static void reportPlayback(PlaybackRecord record) {
        if (record == null) {
            return;
        }
        if (record.isPlayComplete()) {
            VipSongCollectionDao.recordSongPlay(record.getMixId(), record.getDisplayName(), record.isLoaded());
            IVipFeeInterface vipFeeInterface = CommonModuleFactory.getInstance().getSingleImpl(IVipFeeInterface.class);
            if (vipFeeInterface != null) {
                vipFeeInterface.notifyFeeChanged();
            }
        }
    }
}
