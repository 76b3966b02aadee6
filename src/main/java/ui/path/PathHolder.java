/*
 * Holds a drawing mode, a Path, a counter and a six-float buffer; only setPath has behavior.
 */
package ui.path;

import android.graphics.Path;

public class PathHolder {

    // 绘制模式
    private int mode = 0;

    // 绘制路径
    private Path path = new Path();

    private int count = 0;

    private float[] points = new float[6];

    /**
     * Rejects null, then rewinds the given Path, clearing anything the caller had already drawn
     * into it.
     */
    public void setPath(Path path) {

        if (path == null) {

            throw new IllegalArgumentException("path 不能为 null");
        }

        this.path = path;

        path.rewind();
    }
}
