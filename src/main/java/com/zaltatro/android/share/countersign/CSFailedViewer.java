/*
 * Dialog presenter for a failed countersign generation: when extras are set it wires the recreate
 * button to the callback, fills the message views according to the "state" extra, and records a
 * failed-generation stat.
 */
package com.zaltatro.android.share.countersign;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.android.R;

import app.countersign.ShareStats;

import share.ui.DialogPresenter;

public class CSFailedViewer extends DialogPresenter{
    private Callback callback = null;

    public CSFailedViewer(Dialog target) {
        super(target);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void setExtras(Bundle extras) {
        super.setExtras(extras);
        // The dialog views must already exist when extras arrive, because binding looks them up
        // from getDialog at this point.
        bindDialogState();
    }

    private void bindDialogState(){
        Dialog d = getDialog();
        TextView tvMsg = d.findViewById(R.ViewIdResources.tv_msg);
        TextView tvFailedSituation = d.findViewById(R.ViewIdResources.tv_failed_situation);
        View tvRecreate = d.findViewById(R.ViewIdResources.scbtn_recreate_sign);

        tvRecreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field is read at click time, so a callback set after setExtras is still
                // used; with none set, the click does nothing.
                if(callback != null){
                    callback.onRecreateClicked();
                }
            }
        });

        // A missing state reads as 0, which matches neither case and leaves the views as inflated;
        // state 1 shows a network error with the recreate button, and state 2 hides the button and
        // shows the failure text.
        switch (getExtras().getInt("state", 0)){
            case 1: {
                tvRecreate.setVisibility(View.VISIBLE);
                tvFailedSituation.setVisibility(View.GONE);
                tvMsg.setText(com.zaltatro.common.R.string.ku_network_error);
            }
            break;
            case 2:{
                tvRecreate.setVisibility(View.GONE);
                tvFailedSituation.setVisibility(View.VISIBLE);
                String text = getExtras().getString("msg");
                // An empty or absent msg keeps whatever text the failure view already has.
                if (!TextUtils.isEmpty(text)) {
                    tvFailedSituation.setText(text);
                }
                tvMsg.setText(com.zaltatro.common.R.string.ku_create_countersign_error);
                break;
            }
        }
        // Recorded for every state, including unknown ones.
        ShareStats.traceCommandGenerateState("生成失败");
    }


    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback{
        void onRecreateClicked();
    }
}
