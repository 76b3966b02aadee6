package com.zaltatro.pag;

import android.content.res.AssetManager;
import android.graphics.Matrix;

import org.libpag.PAGFile;

/** A PAG file: loaded from a path or the assets, its size, texts, colour, matrix and stretch mode. */
public interface PagFileInterface {

    int getHeight();

    int getWidth();

    void replaceText(int index, String text, boolean bold);

    void load(String path);

    void loadFromAssets(AssetManager manager, String assetPath);

    PAGFile getFile();

    void setTimeStretchMode(int mode);

    void setMatrix(Matrix matrix);

    void setSolidColor(int color);
}
