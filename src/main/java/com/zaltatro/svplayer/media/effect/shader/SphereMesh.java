/*
 * Builds an indexed sphere once in the constructor and exposes its vertex and index buffers for
 * drawing. Vertices form (slices+1) rows of (slices+1) entries, each five native-order floats: x,
 * y, z, u, v. Indices are 16-bit triangles, two for each of the slices*slices quads. Both buffers
 * are rewound to position 0, so callers can hand them to GL using getStride bytes per vertex and
 * getIndexCount indices. Each getter returns the SwordProxy result instead when the proxy reports
 * the call supported.
 */
package com.zaltatro.svplayer.media.effect.shader;

import android.util.Log;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class SphereMesh {
    private FloatBuffer vertexBuffer;
    private ShortBuffer indexBuffer;
    private int maxIndices;
    private int indexCount;

    public SphereMesh(int slices, float cenX, float cenY, float cenZ, float radius) {
        int nVertexCount = (slices + 1) * (slices + 1);
        // Indices are signed shorts, so vertex numbers must stay under 32768. Slices 180 gives
        // 181*181=32761 and passes, while slices 181 gives 33124 and throws.
        if (nVertexCount > 32767) {
            throw new RuntimeException("nSlices " + slices + " too big for vertex");
        }
        // Six indices per quad: slices 10 gives 600 indices, a 2420-byte vertex buffer (121*5*4)
        // and a 1200-byte index buffer.
        this.maxIndices = slices * slices * 6;
        // Latitude spans 0 to pi over the rows and longitude spans 0 to 2pi over the columns. The
        // last column therefore repeats the first column's position with a different u.
        float angleStepLatitude = 3.1415927f / slices;
        float angleStepLongitude = 6.2831855f / slices;
        ByteBuffer vbb = ByteBuffer.allocateDirect(nVertexCount * 5 * 4);
        vbb.order(ByteOrder.nativeOrder());
        this.vertexBuffer = vbb.asFloatBuffer();
        int indexCount = (this.maxIndices / 6) * 6;
        this.indexCount = indexCount;
        ByteBuffer ibb = ByteBuffer.allocateDirect(indexCount * 2);
        ibb.order(ByteOrder.nativeOrder());
        this.indexBuffer = ibb.asShortBuffer();
        // one row of vertices: x, y, z, u, v per vertex
        float[] texCoords = new float[(slices + 1) * 5];
        for (int i = 0; i < slices + 1; i++) {
            for (int j = 0; j < slices + 1; j++) {
                int vertIndex = j * 5;
                float sinA = (float) Math.sin(i * angleStepLatitude);
                float sinB = (float) Math.sin(j * angleStepLongitude);
                float cosA = (float) Math.cos(i * angleStepLatitude);
                float cosB = (float) Math.cos(j * angleStepLongitude);
                // Row i=0 is the pole at cenZ+radius, where rProjected is 0. Each row is a ring of
                // radius sinA*radius around the z axis through the centre.
                float rProjected = sinA * radius;
                texCoords[vertIndex + 0] = cenX + (rProjected * sinB);
                texCoords[vertIndex + 1] = cenY + (rProjected * cosB);
                texCoords[vertIndex + 2] = cenZ + (radius * cosA);
                // u falls from 1 at j=0 to 0 at j=slices.
                texCoords[vertIndex + 3] = 1.0f - ((float) j / slices);
                texCoords[vertIndex + 4] = (1.0f - i) / slices;
            }
            // The row array is reused, so each row is appended in full before the next one
            // overwrites it. Vertex (i, j) therefore lands at index i*(slices+1)+j.
            this.vertexBuffer.put(texCoords, 0, texCoords.length);
        }
        short[] indices = new short[this.indexCount];
        int singleIndices = 0;
        for (int i2 = 0; i2 < slices; i2++) {
            int k = i2 + 1;
            for (int j2 = 0; j2 < slices; j2++) {
                int l = j2 + 1;
                // The quad corners are this vertex, the same column in the next row, the next
                // column in the next row, and the next column in this row. With slices 2, quad
                // (0,0) gives triangles 0,3,4 and 0,4,1.
                int i3 = i2 * (slices + 1) + j2;
                int i22 = (slices + 1) * k + j2;
                int i32 = (slices + 1) * k + l;
                int i4 = (slices + 1) * i2 + l;
                if (singleIndices >= this.indexCount) {
                    this.indexBuffer.put(indices, 0, this.indexCount);
                    Log.d("Sphere", "Sphere: index >= mNumIndices");
                    singleIndices = 0;
                }
                int singleIndices2 = singleIndices + 1;
                indices[singleIndices] = (short) i3;
                int singleIndices3 = singleIndices2 + 1;
                indices[singleIndices2] = (short) i22;
                int singleIndices4 = singleIndices3 + 1;
                indices[singleIndices3] = (short) i32;
                int singleIndices5 = singleIndices4 + 1;
                indices[singleIndices4] = (short) i3;
                int singleIndices6 = singleIndices5 + 1;
                indices[singleIndices5] = (short) i32;
                singleIndices = singleIndices6 + 1;
                indices[singleIndices6] = (short) i4;
            }
        }
        this.indexBuffer.put(indices, 0, this.indexCount);
        // Rewinding is needed because each put advanced the position to the end, and GL calls
        // taking a Buffer read from its current position.
        this.vertexBuffer.position(0);
        this.indexBuffer.position(0);
    }

    public FloatBuffer getVertexBuffer() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 588629563975218L);
            if (result.isSupported) {
                return (FloatBuffer) result.result;
            }
        }
        return this.vertexBuffer;
    }

    public int getStride() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 588633858942515L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Five floats of four bytes each, 20 bytes per vertex.
        return 5 * 4;
    }

    public ShortBuffer getIndexBuffer() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 588638153909812L);
            if (result.isSupported) {
                return (ShortBuffer) result.result;
            }
        }
        return this.indexBuffer;
    }

    public int getIndexCount() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 588642448877109L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return this.indexCount;
    }
}
