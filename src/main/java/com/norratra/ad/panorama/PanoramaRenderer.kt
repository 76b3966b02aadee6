/*
 * Renders a sphere textured with a bitmap, using OpenGL ES 2.0 through GLSurfaceView, which calls
 * these methods on its GL thread. onSurfaceCreated links the shader program. If the model has no
 * geometry yet, it builds a sphere mesh once into a process-wide cache held by PanoramaUtil and
 * binds the vertex and texture buffers to the shader attributes. onSurfaceChanged records the
 * viewport aspect ratio. onDrawFrame uploads a new texture whenever the source flags a pending
 * background, then draws with projection times rotation. The source's pending flag and background
 * are the state shared with other code.
 */
package com.norratra.ad.panorama

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.opengl.GLUtils
import android.opengl.Matrix
import com.norratra.ad.panoramaview.PanoramaCallback
import com.norratra.ad.panoramaview.PanoramaRefreshTask
import com.norratra.ad.panoramaview.PanoramaSource
import com.norratra.ad.panoramautil.GlTextureUtil
import com.norratra.ad.panoramautil.PanoramaUtil
import com.norratra.ad.panoramautil.ShaderUtil
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.thread.TaskExecutor
import com.norratra.ad.tmead.nativead.template.panorama.PanoramaLayout
import java.nio.ByteBuffer
import java.nio.ByteOrder
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

/**
 * @Description：GLSurfaceView.Renderer解析
 */
class PanoramaRenderer(
    private val source: PanoramaSource,
    private val listener: PanoramaCallback?
) : GLSurfaceView.Renderer {

    /**
     * Set to 0 when program creation or linking fails, and every later lookup then uses id 0.
     */
    private var programId: Int = 0
    /**
     * 0 means no texture is loaded, and it is the value bound when an upload fails.
     */
    private var textureId: Int = 0
    private var background: Drawable? = null
    /**
     * May be null; then frames are only cleared and nothing is drawn.
     */
    private val model = source.getModel()

    override fun onSurfaceCreated(gl: GL10, config: EGLConfig?) {
        // Clears to fully transparent black, so the view behind shows through until a texture is
        // drawn.
        GLES20.glClearColor(0f, 0f, 0f, 0f)
        // 创建，编译顶点着色器
        val vertexShaderId = ShaderUtil.compileShader(GLES20.GL_VERTEX_SHADER, vertexShaderCode)
        // 创建，编译片段着色器
        val fragmentShaderId = ShaderUtil.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderCode)
        // 创建并链接OpenGL程序
        var program = GLES20.glCreateProgram()
        // glCreateProgram returns 0 on failure, so shaders are attached only to a real program.
        if (program == 0) {
            CoreLog.logError("Panorama_ShaderUtil", "glCreateProgram: fail")
        } else {
            GLES20.glAttachShader(program, vertexShaderId)
            GLES20.glAttachShader(program, fragmentShaderId)
            GLES20.glLinkProgram(program)
            val linkStatus = IntArray(1)
            GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0)
            CoreLog.logError("Panorama_ShaderUtil", "glGetShaderiv: " + GLES20.glGetShaderInfoLog(program))
            // A failed link deletes the program and records 0 instead of a half-built id.
            if (linkStatus[0] == 0) {
                GLES20.glDeleteProgram(program)
                CoreLog.logError("Panorama_ShaderUtil", "glGetProgramiv: fail 0 ")
                program = 0
            }
        }
        programId = program
        // 使用OpenGL程序
        GLES20.glUseProgram(program)
        if (model != null) {
            // The field of view is reset to 90 degrees each time the surface is created.
            model.fieldOfView = 90f
            // Geometry is built only when either buffer is missing, so a recreated surface reuses
            // buffers the model already holds.
            if (model.vertexBuffer == null || model.textureBuffer == null) {
                // Creates the shared PanoramaUtil instance lazily with double-checked locking, so
                // concurrent renderers create only one.
                if (PanoramaUtil.instance == null) {
                    synchronized(PanoramaUtil::class.java) {
                        if (PanoramaUtil.instance == null) {
                            PanoramaUtil.instance = PanoramaUtil()
                        }
                    }
                }
                val util = PanoramaUtil.instance!!
                if (util.sphereList == null) {
                    util.sphereList = ArrayList()
                }
                val sphereList = util.sphereList!!
                CoreLog.logInfo("Panorama_PanoramaUtil", "sphereList size = " + sphereList.size)
                // The cache is valid only as exactly two non-empty arrays: index 0 holds vertices
                // and index 1 holds texture coordinates. Anything else is cleared and rebuilt.
                if (!(sphereList.size == 2 && sphereList[0]?.isNotEmpty() == true && sphereList[1]?.isNotEmpty() == true)) {
                    // 生成球面顶点及纹理坐标
                    sphereList.clear()
                    val step = 72f
                    // 6.283185307179586 is 2π, so angleStep is 5 degrees. phi uses it whole for 72
                    // steps around the y axis (360 degrees), and theta uses half for 72 rings from
                    // pole to pole (180 degrees).
                    val angleStep = 6.283185307179586 / step
                    // With 72 steps each texture cell is 1/72, about 0.0139, of the image in u and
                    // in v.
                    val texStep = (1.0f / step).toDouble()
                    val radius = 4f
                    val vertices = ArrayList<Float>()
                    val texCoords = ArrayList<Float>()
                    for (i in 0 until 72) {
                        for (j in 0 until 72) {
                            // theta is measured from the +y axis (y = cos theta) and phi turns
                            // around the y axis.
                            val theta1 = i * angleStep / 2.0
                            val theta2 = (i + 1) * angleStep / 2.0
                            val phi1 = j * angleStep
                            val phi2 = (j + 1) * angleStep

                            // Quad corners: a = (theta1, phi1), b = (theta2, phi1), c = (theta2,
                            // phi2), d = (theta1, phi2), all scaled to radius 4.
                            val ax = (Math.cos(phi1) * Math.sin(theta1)).toFloat() * radius
                            val ay = Math.cos(theta1).toFloat() * radius
                            val az = (Math.sin(phi1) * Math.sin(theta1)).toFloat() * radius

                            val bx = (Math.cos(phi1) * Math.sin(theta2)).toFloat() * radius
                            val by = Math.cos(theta2).toFloat() * radius
                            val bz = (Math.sin(theta2) * Math.sin(phi1)).toFloat() * radius

                            val cx = (Math.cos(phi2) * Math.sin(theta2)).toFloat() * radius
                            val cy = Math.cos(theta2).toFloat() * radius
                            val cz = (Math.sin(theta2) * Math.sin(phi2)).toFloat() * radius

                            val dx = (Math.cos(phi2) * Math.sin(theta1)).toFloat() * radius
                            val dy = Math.cos(theta1).toFloat() * radius
                            val dz = (Math.sin(theta1) * Math.sin(phi2)).toFloat() * radius

                            // Each quad is written as two triangles, a-b-c and c-d-a, which is 6
                            // points or 18 floats.
                            vertices.add(ax)
                            vertices.add(ay)
                            vertices.add(az)
                            vertices.add(bx)
                            vertices.add(by)
                            vertices.add(bz)
                            vertices.add(cx)
                            vertices.add(cy)
                            vertices.add(cz)
                            vertices.add(cx)
                            vertices.add(cy)
                            vertices.add(cz)
                            vertices.add(dx)
                            vertices.add(dy)
                            vertices.add(dz)
                            vertices.add(ax)
                            vertices.add(ay)
                            vertices.add(az)

                            // v follows the ring i and u the segment j, in the same a, b, c, c, d,
                            // a order as the vertices; for i = 0, j = 0 the cell runs from (0, 0)
                            // to about (0.0139, 0.0139).
                            val v1 = (i * texStep).toFloat()
                            val u1 = (j * texStep).toFloat()
                            val v2 = ((i + 1) * texStep).toFloat()
                            val u2 = ((j + 1) * texStep).toFloat()
                            texCoords.add(u1)
                            texCoords.add(v1)
                            texCoords.add(u1)
                            texCoords.add(v2)
                            texCoords.add(u2)
                            texCoords.add(v2)
                            texCoords.add(u2)
                            texCoords.add(v2)
                            texCoords.add(u2)
                            texCoords.add(v1)
                            texCoords.add(u1)
                            texCoords.add(v1)
                        }
                    }
                    // 72 × 72 quads × 6 points gives 31104 points, so 93312 vertex floats and
                    // 62208 texture floats.
                    val pointCount = vertices.size / 3
                    val vertexSize = pointCount * 3
                    val vertexArray = FloatArray(vertexSize)
                    // Copies the boxed Float lists into primitive arrays that can be put into a
                    // FloatBuffer.
                    for (k in 0 until vertexSize) {
                        vertexArray[k] = vertices[k]
                    }
                    sphereList.add(vertexArray)
                    val texSize = pointCount * 2
                    val texArray = FloatArray(texSize)
                    for (k in 0 until texSize) {
                        texArray[k] = texCoords[k]
                    }
                    sphereList.add(texArray)
                }
                if (sphereList.size == 2) {
                    val vertexArray = sphereList[0]
                    if (vertexArray != null) {
                        // 31104 for the sphere built above; glDrawArrays draws this many points.
                        model.vertexCount = vertexArray.size / 3
                        // Uses a direct buffer in native byte order at 4 bytes per float, which
                        // glVertexAttribPointer needs. Rewinding after put lets GL read from the
                        // start.
                        val vertexBuffer = ByteBuffer.allocateDirect(vertexArray.size * 4)
                            .order(ByteOrder.nativeOrder()).asFloatBuffer()
                        model.vertexBuffer = vertexBuffer
                        vertexBuffer.put(vertexArray)
                        vertexBuffer.position(0)
                    }
                    val texArray = sphereList[1]
                    if (texArray != null) {
                        val textureBuffer = ByteBuffer.allocateDirect(texArray.size * 4)
                            .order(ByteOrder.nativeOrder()).asFloatBuffer()
                        model.textureBuffer = textureBuffer
                        textureBuffer.put(texArray)
                        textureBuffer.position(0)
                    }
                }
            }

            // 获取顶点坐标属性引用
            model.positionAttr = GLES20.glGetAttribLocation(programId, "aPosition")
            model.projectMatrixLocation = GLES20.glGetUniformLocation(programId, "uProjectMatrix")
            model.texCoordAttr = GLES20.glGetAttribLocation(programId, "aTextureCoord")
            model.vertexBuffer?.apply {
                position(0)
                // 3 tightly packed floats per position (stride 0).
                GLES20.glVertexAttribPointer(
                    model.positionAttr,
                    3,
                    GLES20.GL_FLOAT,
                    false,
                    0,
                    model.vertexBuffer
                )
                GLES20.glEnableVertexAttribArray(model.positionAttr)
            }
            model.textureBuffer?.apply {
                position(0)
                // 2 tightly packed floats per texture coordinate.
                GLES20.glVertexAttribPointer(
                    model.texCoordAttr,
                    2,
                    GLES20.GL_FLOAT,
                    false,
                    0,
                    model.textureBuffer
                )
                GLES20.glEnableVertexAttribArray(model.texCoordAttr)
            }
            // Both matrices start as identity, so until something else writes them the sphere is
            // drawn untransformed.
            Matrix.setIdentityM(model.rotationMatrix, 0)
            Matrix.setIdentityM(model.projectionMatrix, 0)
        }
    }

    override fun onSurfaceChanged(gl: GL10, width: Int, height: Int) {
        GLES20.glViewport(0, 0, width, height)
        // For example, 1080 by 1920 gives 0.5625; the float conversion avoids integer division,
        // which would give 0.
        val aspectRatio = width / height.toFloat()
        if (model != null) {
            model.aspectRatio = aspectRatio
            // Only modelType 1 gets a scaleFactor here; other types keep whatever value they
            // already hold.
            if (model.modelType == 1) {
                model.scaleFactor = 0.41426522f
            }
        }
    }

    override fun onDrawFrame(gl: GL10) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
        // The flag is cleared before the upload, so each change of background is uploaded once.
        if (source.pending) {
            source.pending = false
            background = source.pendingBackground
            // The previous texture is deleted before a new one is generated, so only one is held
            // at a time.
            GlTextureUtil.deleteTexture(textureId)
            // pendingBackground must be a BitmapDrawable here; the cast takes its bitmap.
            val bitmap = (background as BitmapDrawable).bitmap
            // 加载纹理
            val textures = IntArray(1)
            GLES20.glGenTextures(1, textures, 0)
            // Three outcomes: texture generation fails (0), the bitmap is usable (upload and keep
            // the id), or the bitmap is null or recycled (free the generated name and use 0).
            textureId = if (textures[0] == 0) {
                CoreLog.logError("Panorama_TextureUtil", "glGenTextures: fail 0 ")
                0
            } else if (bitmap != null && !bitmap.isRecycled) {
                // Uploads the bitmap as level 0, builds mipmaps, then unbinds so the texture is
                // bound again explicitly when drawing.
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0])
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST)
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
                GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0)
                GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D)
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
                textures[0]
            } else {
                CoreLog.logError("Panorama_TextureUtil", "loadTexture: bitmap  == null || isRecycled")
                GLES20.glDeleteTextures(1, textures, 0)
                0
            }
            // The refresh task is dispatched after every pending change, even when the upload
            // ended with texture 0; listener must be a PanoramaLayout.
            if (listener != null) {
                TaskExecutor.dispatch(PanoramaRefreshTask(listener as PanoramaLayout), true)
            }
        }
        if (model != null) {
            // Copied every frame, so a texture id of 0 binds no texture.
            model.texture = textureId
            model.prepare()
            // uTexture is never set, so it keeps the default unit 0, which is why the texture is
            // bound on GL_TEXTURE0.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, model.texture)

            // 绘制
            val location = model.projectMatrixLocation
            // result = projection × rotation. rotationMatrix is then reset to identity, so a
            // rotation written into it affects only the next frame drawn.
            val resultMatrix = FloatArray(16)
            Matrix.setIdentityM(resultMatrix, 0)
            Matrix.multiplyMM(resultMatrix, 0, model.projectionMatrix, 0, model.rotationMatrix, 0)
            Matrix.setIdentityM(model.rotationMatrix, 0)
            GLES20.glUniformMatrix4fv(location, 1, false, resultMatrix, 0)
            GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, model.vertexCount)
        }
    }

    /**
     * The vertex shader transforms each position by the single combined matrix and passes the
     * texture coordinate through to the fragment shader.
     */
    private val vertexShaderCode = """attribute vec4 aPosition;
uniform mat4 uProjectMatrix;
attribute vec2 aTextureCoord;
varying vec2 vTextureCoord;
void main(){
	gl_Position = uProjectMatrix * aPosition;
    vTextureCoord = aTextureCoord;
}"""

    /**
     * The fragment shader samples the bound texture at the interpolated coordinate and outputs
     * that color unchanged.
     */
    private val fragmentShaderCode = """precision mediump float;
uniform sampler2D uTexture;
varying vec2 vTextureCoord;
void main(){
	gl_FragColor = texture2D(uTexture, vTextureCoord);
}"""
}
