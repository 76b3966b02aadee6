/*
 * Wraps a libpag PAGFile loaded from a path or from assets, and exposes its size, text,
 * time-stretch, matrix and solid-color settings. An exception during loading is caught and logged
 * only when debug logging is on, and it leaves the field unchanged. Every accessor guards against
 * a null file: width and height return 0, and the other calls do nothing.
 */
package app.pag2;

import android.content.res.AssetManager;
import android.graphics.Matrix;
import android.util.Log;

import androidx.annotation.IntRange;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.pag.PagFileInterface;


import org.libpag.PAGFile;
import org.libpag.PAGLayer;
import org.libpag.PAGSolidLayer;
import org.libpag.PAGText;

public class PagFileWrapper implements PagFileInterface {
    private PAGFile file;

    @Override
    public int getHeight() {
        if (file != null) {
            return file.height();
        }
        return 0;
    }

    /**
     * Reads the existing text data at index, overwrites its text and faux-bold flag, and writes it
     * back. A null text or missing text data makes this a no-op. A textColor of 0 keeps the
     * current fill color, so a color value of 0 cannot be applied through this path.
     */
    public void replaceTextData(@IntRange(from = 0) int index, String text, boolean facuxBold, int textColor) {
        if (file != null) {
            if (null == text) {
                return;
            }
            //获取文本配置数据
            PAGText textData = file.getTextData(index);
            if (null == textData) {
                return;
            }
            textData.text = text;
            textData.fauxBold = facuxBold;
            if (0 != textColor) {
                textData.fillColor = textColor;
            }
            //更新文本配置
            file.replaceText(index, textData);
        }
    }

    @Override
    public void replaceText(@IntRange(from = 0) int index, String text, boolean facuxBold) {
        // Passes 0 as the color so the layer keeps its existing fill color.
        replaceTextData(index, text, facuxBold, 0);

    }

    @Override
    public void load(String path) {
        try {
            file = PAGFile.Load(path);
        } catch (Exception e) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("PagFileWrapper", "" + Log.getStackTraceString(e));
            }
        }
    }

    @Override
    public void loadFromAssets(AssetManager manager, String assetPath) {
        try {
            file = PAGFile.Load(manager, assetPath);
        } catch (Exception e) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("PagFileWrapper", "" + Log.getStackTraceString(e));
            }
        }
    }

    @Override
    public PAGFile getFile() {
        return file;
    }

    @Override
    public void setTimeStretchMode(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int mode) {
        if (file != null) {
            file.setTimeStretchMode(mode);
        }
    }

    @Override
    public int getWidth() {
        if (file != null) {
            return file.width();
        }
        return 0;
    }

    @Override
    public void setMatrix(Matrix matrix) {
        if (file != null) {
            file.setMatrix(matrix);
        }
    }

    @Override
    public void setSolidColor(int color) {
        if (file != null) {
            // Only direct children are visited, so solid layers nested inside child compositions
            // are not recolored.
            for (int i = 0; i < file.numChildren(); i++) {
                PAGLayer layer = file.getLayerAt(i);
                if (layer instanceof PAGSolidLayer) {
                    ((PAGSolidLayer) layer).setSolidColor(color);
                }
            }
        }
    }
}
