/*
 * Makes a blurred, smaller copy of a bitmap by scaling it to 40 percent without filtering and
 * running RenderScript's built-in Gaussian blur over it at radius 15.
 */
package app.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class BlurUtil {
    public  static Bitmap blur(Context context,Bitmap bitmap){
        // Each side is scaled and rounded, so 1000x500 becomes 400x200; a 1-pixel side rounds to
        // 0, which bitmap creation rejects.
        int w = Math.round(bitmap.getWidth()*0.4f);
        int h = Math.round(bitmap.getHeight()*0.4f);
        Bitmap in = Bitmap.createScaledBitmap(bitmap, w, h, false);
        Bitmap out = Bitmap.createBitmap(in);
        RenderScript rs = RenderScript.create(context);
        ScriptIntrinsicBlur  theIntrinsic   =  ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation  tmpIn   =  Allocation.createFromBitmap(rs, in);
        Allocation  tmpOut  =  Allocation.createFromBitmap(rs, out);
        theIntrinsic.setRadius(15f);
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);
        tmpOut.copyTo(out);
        return  out;
    }
}
