/*
 * Builds the rows of a recycler list of video edit functions, each row showing a name and an icon.
 * onBindData first resets the row to enabled, full alpha and an untinted icon, because recycled
 * holders keep state from earlier binds. It then adjusts three function types from session state:
 * clipping is enabled only when some material is a video, delete only when there is more than one
 * material, and music shows an on/off label and tint from the session's video-volume flag. Every
 * other type keeps the reset defaults.
 */
package com.zaltatro.welvanix.mvcontribut;

import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.welvanix.api.session.SyveNorSessionManager;
import com.zaltatro.welvanix.common.adapter.AbsRecyclerViewAdapter;
import com.zaltatro.welvanix.materialselection.data.MaterialItem;
import com.zaltatro.welvanix.syvenor.entity.MaterialEditPlayerItem;
import com.zaltatro.welvanix.syvenor.entity.VideoFuncEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;

import editfunc.BaseFuncAdapter;
import svres.ModuleLayoutRes;

public class FuncAdapter extends BaseFuncAdapter {
    @Override
    public AbsRecyclerViewAdapter.ViewHolderBase<VideoFuncEntity> onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(viewGroup, Integer.valueOf(i), this, 116277649801232L);
            if (result.isSupported) {
                return (AbsRecyclerViewAdapter.ViewHolderBase) result.result;
            }
        }
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(ModuleLayoutRes.func_item, viewGroup, false);
        return new FuncViewHolder(inflate);
    }

    public class FuncViewHolder extends BaseFuncAdapter.BaseFuncViewHolder {
        public FuncViewHolder(View view) {
            super(view);
        }

        @Override
        public void onBindData(VideoFuncEntity videoFuncEntity) {
            boolean z;
            // f is the alpha for a disabled row; each branch raises it to 1.0 when z is true.
            float f = 0.3f;
            if (SwordSwitches.switches2 == null || !SwordProxy.proxy1Arg(videoFuncEntity, this, 117974161908243L).isSupported) {
                nameView.setText(videoFuncEntity.name);
                iconView.setImageResource(videoFuncEntity.iconRes);
                // Resetting before the type checks clears the tint, enabled state and alpha left
                // over from a previous binding of this holder.
                iconView.clearColorFilter();
                this.itemView.setEnabled(true);
                this.itemView.setAlpha(1.0f);
                ArrayList<MaterialEditPlayerItem> materialList = SyveNorSessionManager.getInstance().getMaterialList();
                int i;
                // Example: a list of [image, video] finds a video at index 1, so z is true and
                // alpha is 1.0; a null list or a list of only images leaves z false, and the row
                // is disabled at alpha 0.3.
                if (TextUtils.equals(videoFuncEntity.type, "func_video_clipping")) {
                    z = false;
                    if (materialList != null && materialList.size() > 0) {
                        for (i = 0; i < materialList.size(); i++) {
                            MaterialItem materialItem = materialList.get(i);
                            if (materialItem != null && materialItem.isVideo()) {
                                z = true;
                                break;
                            }
                        }
                    }
                    this.itemView.setEnabled(z);
                    View view = this.itemView;
                    if (z) {
                        f = 1.0f;
                    }
                    view.setAlpha(f);
                } else if (TextUtils.equals(videoFuncEntity.type, "func_video_delete")) {
                    // Needs at least two materials, so with a single material the delete row is
                    // disabled and dimmed.
                    z = materialList != null && materialList.size() > 1;
                    this.itemView.setEnabled(z);
                    View view2 = this.itemView;
                    if (z) {
                        f = 1.0f;
                    }
                    view2.setAlpha(f);
                } else if (TextUtils.equals(videoFuncEntity.type, "func_video_music")) {
                    // The music row stays enabled. When video volume is enabled, the icon is
                    // tinted -16733697 with SRC_IN and the label reads "原声开" (original sound on);
                    // otherwise it keeps the reset icon and reads "原声关" (off).
                    z = SyveNorSessionManager.getInstance().getVideoVolumeEnable();
                    if (z) {
                        iconView.setColorFilter(-16733697, PorterDuff.Mode.SRC_IN);
                    }
                    String str = "原声关";
                    if (z) {
                        str = "原声开";
                    }
                    nameView.setText(str);
                }
            }
        }
    }
}
