package com.zaltatro.ktv.android.record.helper;

/**
 * Marker interface with no members; FastRecordAd implements it.
 */
public interface KtvAdFastRecordAudioUtil$IRecordAD
{
}
