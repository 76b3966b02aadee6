// Stand-in for a part of the VectorLayout SDK (com.tencent.vectorlayout, no registry serves it) that the tree does not hold:
// makes a stretchable NinePatchDrawable from a plain bitmap and the stretch area's x and y ranges, by writing the
// nine-patch chunk (one x and one y stretch range, nine "no colour" regions) that the platform reads.
package com.tencent.vectorlayout.vnutil.tool;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class NinePatchBitmapFactory {
    private static final int NO_COLOR = 0x00000001;

    private NinePatchBitmapFactory() {
    }

    public static NinePatchDrawable createNinePatchWithCapInsets(Resources res, Bitmap bitmap, int xStart, int xEnd,
            int yStart, int yEnd, String srcName) {
        byte[] chunk = buildChunk(xStart, xEnd, yStart, yEnd);
        return new NinePatchDrawable(res, bitmap, chunk, new Rect(), srcName);
    }

    private static byte[] buildChunk(int xStart, int xEnd, int yStart, int yEnd) {
        ByteBuffer buffer = ByteBuffer.allocate(84).order(ByteOrder.nativeOrder());
        buffer.put((byte) 0x01); // wasDeserialized
        buffer.put((byte) 0x02); // numXDivs
        buffer.put((byte) 0x02); // numYDivs
        buffer.put((byte) 0x09); // numColors
        buffer.putInt(0); // xDivs offset (unused)
        buffer.putInt(0); // yDivs offset (unused)
        buffer.putInt(0); // padding left
        buffer.putInt(0); // padding right
        buffer.putInt(0); // padding top
        buffer.putInt(0); // padding bottom
        buffer.putInt(0); // colors offset (unused)
        buffer.putInt(xStart);
        buffer.putInt(xEnd);
        buffer.putInt(yStart);
        buffer.putInt(yEnd);
        for (int i = 0; i < 9; i++) {
            buffer.putInt(NO_COLOR);
        }
        return buffer.array();
    }
}
