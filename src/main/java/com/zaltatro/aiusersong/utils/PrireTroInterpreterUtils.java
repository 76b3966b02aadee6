package com.zaltatro.aiusersong.utils;

import android.text.TextUtils;

import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.framework.service.entity.ModelInferPlayerEntity;

import app.context2.AppState;

import java.io.File;

/**
 * The files of one inferred song (voice model plus song): the PCM the player records as it plays
 * (AiSoundDataProvider) and the tone offset the inference service reports, both under the app's
 * files, named by the entity (getPcmFileName, getToneOffsetFileName).
 */
public class PrireTroInterpreterUtils {
    private static final String DIR_NAME = "prire_tro";

    private static File getFile(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        File dir = new File(AppState.getContext().getFilesDir(), DIR_NAME);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, name);
    }

    /** The recorded PCM of the entity's song; null when the entity names no voice or song. */
    public static File getOutputFile(ModelInferPlayerEntity entity) {
        return entity == null ? null : getFile(entity.getPcmFileName());
    }

    /** The file holding the entity's tone offset; null when the entity names no voice or song. */
    public static File getInputFile(ModelInferPlayerEntity entity) {
        return entity == null ? null : getFile(entity.getToneOffsetFileName());
    }

    /** The tone offset saved for the entity, or null when none was saved. */
    public static Float readToneOffset(ModelInferPlayerEntity entity) {
        File input = getInputFile(entity);
        if (input == null || !input.exists()) {
            return null;
        }
        String text = FileUtil.readString(input.getAbsolutePath());
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return Float.parseFloat(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
