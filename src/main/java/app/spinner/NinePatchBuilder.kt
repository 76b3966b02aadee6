/*
 * Builds a NinePatchDrawable from a bitmap by writing the serialized nine-patch chunk by hand.
 * stretchCenterX and stretchCenterY each append the start and end of a centered stretchable band
 * to that axis's division list. toDrawable then turns the header, the divisions and nine color
 * entries into a native-order byte array. Divisions accumulate, so each stretch call adds another
 * pair to the same list.
 */
package app.spinner

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.NinePatch
import android.graphics.drawable.NinePatchDrawable

import java.nio.ByteBuffer
import java.nio.ByteOrder

class NinePatchBuilder(private var resources: Resources, private val bitmap: Bitmap) {

    private val width = bitmap.width
    private val height = bitmap.height

    private val xDivisions = mutableListOf<Int>()
    private val yDivisions = mutableListOf<Int>()

    private fun buildChunk(): ByteArray {
        // If no band was requested on an axis, the whole span from 0 to the width or height
        // becomes the single division pair.
        if (xDivisions.isEmpty()) {
            xDivisions.add(0)
            xDivisions.add(width)
        }
        if (yDivisions.isEmpty()) {
            yDivisions.add(0)
            yDivisions.add(height)
        }

        // The length is counted in ints and multiplied by 4 for bytes. The byte order follows the
        // platform that reads the chunk.
        val buffer = ByteBuffer.allocate(chunkLength() * 4).order(ByteOrder.nativeOrder())
        /* byte */ buffer.put(1.toByte())
        /* byte */ buffer.put(xDivisions.size.toByte())
        /* byte */ buffer.put(yDivisions.size.toByte())
        /* byte */ buffer.put((2 * 4 + 1).toByte())
        /* int  */ buffer.putInt(0)
        /* int  */ buffer.putInt(0)
        /* int  */ buffer.putInt(0)
        /* int  */ buffer.putInt(0)
        /* int  */ buffer.putInt(0)
        /* int  */ buffer.putInt(0)
        /* int  */ buffer.putInt(0)

        for (xDiv: Int in xDivisions) {
            /* int */ buffer.putInt(xDiv)
        }
        for (yDiv: Int in yDivisions) {
            /* int */ buffer.putInt(yDiv)
        }
        // Each of the nine color entries is written as the value 1.
        for (i in 0 until 9 /* colors */) {
            /* int */ buffer.putInt(1)
        }

        return buffer.array()
    }

    // Chunk length in ints: 8 for the header, then the divisions and the colors
    private fun chunkLength(): Int {
        // The 4 header bytes plus the 7 zero ints come to 32 bytes, which is 8 ints. With one X
        // band and the default Y pair, the total is 8 + 2 + 2 + 9 = 21 ints, or 84 bytes.
        val baseLength = 8
        return (baseLength +
                xDivisions.size +
                yDivisions.size +
                9 /* colors */)
    }

    private fun buildNinePatch(): NinePatch {
        // No padding rectangle is passed.
        return NinePatch(bitmap, buildChunk(), null)
    }

    fun stretchCenterX(size: Int): NinePatchBuilder {
        // For example, width 100 and size 20 give a band from 40 to 60. With width 101, integer
        // division still gives 40.
        val left = (width - size) / 2
        val right = left + size
        xDivisions.add(left)
        xDivisions.add(right)
        return this
    }

    fun stretchCenterY(size: Int): NinePatchBuilder {
        val top = (height - size) / 2
        val bottom = top + size
        yDivisions.add(top)
        yDivisions.add(bottom)
        return this
    }

    /**
     * The chunk is rebuilt on each call from the current division lists.
     */
    fun toDrawable(): NinePatchDrawable {
        return NinePatchDrawable(resources, buildNinePatch())
    }

    companion object

}
