package com.zaltatro.common.player.kugouplayer.effect;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * A ViPER creative core config (the effect file an HA/Viper effect downloads), sent to the core
 * player through the effect channel of ViPERCreativeCoreEffect.
 */
public class ViPERCreativeCoreConfig {

    private final byte[] data;

    public ViPERCreativeCoreConfig(byte[] data) {
        this.data = data;
    }

    /** The config held in the file; null when the path is empty or the file missing, empty or unreadable. */
    public static ViPERCreativeCoreConfig fromFile(String filePath) {
        if (filePath == null || filePath.isEmpty()) {
            return null;
        }
        File file = new File(filePath);
        if (!file.isFile() || file.length() <= 0 || file.length() > Integer.MAX_VALUE) {
            return null;
        }
        byte[] bytes = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int off = 0;
            while (off < bytes.length) {
                int n = in.read(bytes, off, bytes.length - off);
                if (n < 0) {
                    return null;
                }
                off += n;
            }
        } catch (IOException e) {
            return null;
        }
        return new ViPERCreativeCoreConfig(bytes);
    }

    /** The config as the effect parameter: its bytes with their length, as ParamBuilder writes arrays. */
    public byte[] toEffectParamBytes() {
        return AudioEffect.ParamBuilder.newBuilder().writeByteArray(data).finish();
    }
}
