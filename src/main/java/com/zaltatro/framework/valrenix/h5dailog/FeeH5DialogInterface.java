/*
 * Contract for a fee dialog. It supplies fee info and per-quality fee results as pairs, records
 * fee state, reports free listening, and shows tips, the dialog and wrapped music.
 */
package com.zaltatro.framework.valrenix.h5dailog;

import android.app.Activity;
import android.util.Pair;

import com.zaltatro.framework.service.entity.KGTalleRel;

public interface FeeH5DialogInterface {

    public Pair<Long,String> getFeeInfo();

    public Pair<Long,Integer> getFeeResult(int musicQuality, int code);

    public void setFeeState(int musicQuality, int code);


    boolean isFreeListening();

    void updateFeeResult(int errorCode, boolean isExpireSongPass);

    void showFeeTip(int tipType);

    public void showDialog(Activity activity);

    public void playWrappedMusic(int playPos,String from,KGTalleRel talleRel);
}
