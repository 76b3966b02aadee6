/*
 * Gives other code access to the app's assets through a Context that SetContext stores in a static
 * field on the singleton. loadTexture opens an asset, decodes it to a Bitmap and uploads it as a
 * new OpenGL ES 2.0 texture, returning the texture name, or 0 if the asset can't be opened or
 * decoded. getAssetManagerFormJava returns the AssetManager of the same Context. SetContext must
 * run first: with no context, loadTexture throws NullPointerException, while
 * getAssetManagerFormJava catches it and returns null. As in the callback class, each method
 * defers to SwordProxy first.
 */
package com.zaltatro.beauty;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.zaltatro.beauty.utils.LogUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.IOException;
import java.io.InputStream;

public class KuGouBeautyReader {
    private static Context sContext;
    private static KuGouBeautyReader sKuGouBeautyReader = null;

    private KuGouBeautyReader() {
    }

    public static synchronized KuGouBeautyReader instance() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 582788408365618L);
            if (result.isSupported) {
                return (KuGouBeautyReader) result.result;
            }
        }
        if (sKuGouBeautyReader == null) {
            sKuGouBeautyReader = new KuGouBeautyReader();
        }
        return sKuGouBeautyReader;
    }

    public void SetContext(Context context) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(context, this, 582792703332915L).isSupported) {
            return;
        }
        sContext = context;
    }

    public static int loadTexture(String file) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(file, null, 582801293267509L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // The one-element array receives the texture name from glGenTextures.
        int[] textures = new int[1];
        try {
            InputStream stream = sContext.getResources().getAssets().open(file);
            Bitmap bitmap = BitmapFactory.decodeStream(stream);
            stream.close();
            if (bitmap != null) {
                // These GLES20 calls act on the GL context current on the calling thread, so
                // loadTexture must be called from a thread that has one.
                GLES20.glGenTextures(1, textures, 0);
                GLES20.glBindTexture(3553, textures[0]);
                GLES20.glTexParameteri(3553, 10240, 9729);
                GLES20.glTexParameteri(3553, 10241, 9729);
                GLES20.glTexParameteri(3553, 10242, 33071);
                GLES20.glTexParameteri(3553, 10243, 33071);
                GLUtils.texImage2D(3553, 0, bitmap, 0);
                // The name is saved before recycle, and because the pixels are already uploaded,
                // the Bitmap can be freed.
                int i = textures[0];
                bitmap.recycle();
                return i;
            }
        } catch (IOException e) {
            LogUtils.d("Load Texture Exception");
        }
        // Reached when decodeStream returns null or opening the asset fails; glGenTextures never
        // returns 0 as a name, so 0 marks failure.
        return 0;
    }

    public static AssetManager getAssetManagerFormJava() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 582796998300212L);
            if (result.isSupported) {
                return (AssetManager) result.result;
            }
        }
        AssetManager assetManager = null;
        try {
            assetManager = sContext.getResources().getAssets();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return assetManager;
    }
}
