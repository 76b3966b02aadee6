/*
 * Builds the fixed list of five video effects, each with an id, a display name, an icon path under
 * the dynamic resource icon directory and a colour resource.
 */
package app.syvenor;

import com.zaltatro.welvanix.syvenor.effect.entity.VideoEffectEntity;
import com.zaltatro.sveditimpl.R;

import java.io.File;
import java.util.ArrayList;

import media.dyres.SvDyResImpl;

public class EffectListProvider {

    /**
     * 构建特效列表
     */
    public ArrayList<VideoEffectEntity> buildEffectList() {
        String iconDir = SvDyResImpl.getInstance().getVeiconDir() + File.separator;
        ArrayList<VideoEffectEntity> list = new ArrayList<>();
        list.add(new VideoEffectEntity(3, "酷动", iconDir + "sv_small_clip_3.png", R.color.sv_effect_3));
        list.add(new VideoEffectEntity(2, "出窍", iconDir + "sv_small_clip_2.png", R.color.sv_effect_2));
        list.add(new VideoEffectEntity(1, "镜像", iconDir + "sv_small_clip_1.png", R.color.sv_effect_1));
        // Entries are added in the order 3, 2, 1, 0, 5, and the caller receives them in that order
        // rather than sorted by id.
        list.add(new VideoEffectEntity(0, "black", iconDir + "sv_small_clip_0.png", R.color.sv_effect_0));
        list.add(new VideoEffectEntity(5, "干扰", iconDir + "sv_small_clip_5.png", R.color.sv_effect_5));
        return list;
    }
}
