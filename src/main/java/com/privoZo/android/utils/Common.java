/*
 * Gathers static and instance helpers for a model demo: copying model assets into app storage,
 * scoring binary hash strings, converting and resampling RGBA frames to RGB or Bitmap, saving
 * Bitmaps as JPEG and drawing a labelled box. Every method first offers its call to SwordProxy
 * when SwordSwitches.switches7 is set, and returns the proxy result if it reports isSupported,
 * before running its own body. initModel relies on listFile and FileUtils.copyAsset. The helpers
 * keep no shared state.
 */
package com.privoZo.android.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Environment;
import android.util.Log;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Common extends Activity {
    public static String TAG="MNNDemo";

    /**
     * Returns the fraction of positions where the two arrays agree, measured over datax's length,
     * so datay must be at least as long. Null or empty datax gives 1. Example: "abcd" against
     * "abxd" has one mismatch, giving 1 - 1/4 = 0.75.
     */
    public static float calHash(char[] datax,char[] datay){
        if(SwordSwitches.switches7!=null){
            final SwordProxyResult run= SwordProxy.proxy2Arg(datax,datay,null,630325105569854L);
            if(run.isSupported) {
                return (float)run.result;
            }
        }
        float a =0;
        if(datax==null||datax.length==0)
            a = 1;
        else{
            for(int i = 0;i<datax.length;i++){
                if(datax[i]!=datay[i]) a+=1;
            }
            a= 1 - a/datax.length;
        }
        return a;
    }

    /**
     * Takes the mean m = (x+y)/2 and returns sqrt((x+m)(y+m)), with the product computed in float.
     * Example: x=2 and y=8 give m=5 and sqrt(7*13) = sqrt(91), about 9.54.
     */
    public static double Valcal_scale(float x,float y){
        if(SwordSwitches.switches7!=null){
            final SwordProxyResult run= SwordProxy.proxy2Arg(x,y,null,630316515635260L);
            if(run.isSupported) {
                return (double)run.result;
            }
        }
        float scale = (x+y)*(float) 0.5;
        double xx = Math.sqrt((x+scale)*(y+scale));
        return xx;
    }

    /**
     * Folds a ratio so it is at least 1 whichever way round it was taken: 0.5 and 2 both give 2.
     * An input of zero gives positive infinity, because 1/0.0 is infinite in double arithmetic.
     */
    public static double change(double x){
        if(SwordSwitches.switches7!=null){
            final SwordProxyResult run= SwordProxy.proxy1Arg(x,null,630312220667963L);
            if(run.isSupported) {
                return (double)run.result;
            }
        }
        return Math.max(x,1/x);
    }

    /**
     * Builds a 575-character string by comparing each neighbouring pair img_bin[i] and
     * img_bin[i+1], so img_bin needs at least 576 entries. '1' marks a drop from one entry to the
     * next. Example: values 3, 1, 2 start the string with "10".
     */
    public static String dHash(float[] img_bin){
        if(SwordSwitches.switches7!=null){
            final SwordProxyResult run= SwordProxy.proxy1Arg(img_bin,null,630320810602557L);
            if(run.isSupported) {
                return (String)run.result;
            }
        }

        String hashstr ="";
        for(int i=0;i<575;i++){
            if(img_bin[i]>img_bin[i+1]){
                hashstr+="1";
            }else {
                hashstr+="0";
            }
        }
        return hashstr;

    }

    /**
     * Returns the asset names directly under model_name, or null when listing throws IOException.
     */
    public static String[] listFile(Activity activity, String model_name) {
        if(SwordSwitches.switches7!=null){
            final SwordProxyResult run= SwordProxy.proxy2Arg(activity,model_name,null,630329400537151L);
            if(run.isSupported) {
                return (String[])run.result;
            }
        }
        String[] allModels = null;
        try {
            allModels = activity.getAssets().list(model_name);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return allModels;
    }

    /**
     * Streams the asset to dstFilePath in 1 KB chunks, overwriting any existing file, and then
     * marks it readable. Open and write failures reach the caller as IOException.
     */
    public static void copyAssetResource2File(Context context, String asset_name,
                                              String dstFilePath) throws IOException{
        if(SwordSwitches.switches7!=null){
            final SwordProxyResult run= SwordProxy.proxy3Arg(context,asset_name,dstFilePath,null,630286450863677L);
            if(run.isSupported) {
                return ;
            }
        }

        InputStream is = context.getAssets().open(asset_name);
        File destFile = new File(dstFilePath);
        FileOutputStream fos = new FileOutputStream(destFile);
        byte[] buffer = new byte[1024];
        int readByteCount ;
        while((readByteCount = is.read(buffer)) != -1) {
            fos.write(buffer, 0, readByteCount);
        }
        fos.flush();
        is.close();
        fos.close();
        destFile.setReadable(true);
    }

    /**
     * Copies every asset in model_dir_path into the app's private files directory under the same
     * file name, and returns that directory's absolute path. model_dir_path must be non-empty,
     * since its last character is read; a missing trailing slash is added, so "models" and
     * "models/" list the same folder.
     */
    public static String initModel(Activity activity, String model_dir_path) {
        if(SwordSwitches.switches7!=null){
            final SwordProxyResult run= SwordProxy.proxy2Arg(activity,model_dir_path,null,630333695504952L);
            if(run.isSupported) {
                return (String)run.result;
            }
        }
        String foldpath = activity.getFilesDir().getAbsolutePath();
        String a = model_dir_path.substring(model_dir_path.length() - 1, model_dir_path.length());
        if (!a.equals("/")) {
            model_dir_path += "/";
        }
        String[] allModels = Common.listFile(activity, model_dir_path);
        for (int i = 0; i < allModels.length; i++) {
            String model_name = allModels[i];
            String destFileName = foldpath + "/" + model_name;
            FileUtils.copyAsset(activity.getAssets(), model_dir_path + model_name, destFileName);
        }
        return foldpath;

    }

    /**
     * Packs each RGBA pixel into one ARGB int with alpha forced to 0xFF, discarding the source
     * alpha byte. Example: bytes 10 20 30 80 in hex become 0xFF102030. RGBA must hold at least
     * 4*width*height bytes.
     */
    public static Bitmap convertRGBA2Bitmap(byte[] RGBA, int width, int height){
        if(SwordSwitches.switches7!=null){
            final SwordProxyResult run= SwordProxy.proxy3Arg(RGBA,width,height,null,630303630733369L);
            if(run.isSupported) {
                return (Bitmap)run.result;
            }
        }
        int dataLen = width * height;
        int [] data_ARGB = new int[dataLen];
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                data_ARGB[i*width+j] = 0xFF;
                data_ARGB[i*width+j] = (data_ARGB[i*width+j] << 8) + (0xFF&RGBA[4*(i*width+j)]);
                data_ARGB[i*width+j] = (data_ARGB[i*width+j] << 8) + (0xFF&RGBA[4*(i*width+j)+1]);
                data_ARGB[i*width+j] = (data_ARGB[i*width+j] << 8) + (0xFF&RGBA[4*(i*width+j)+2]);
            }
        }
        return Bitmap.createBitmap(data_ARGB,width,height, Bitmap.Config.ARGB_8888);
    }

    //缩放：第一个参数是字节类型的RGBA数据，缩放成固定尺寸后的RGB写入output，返回0表示成功
    public int resizeRgba2RGB(byte[] input,
                              int input_width, int input_height, int input_channel,
                              byte[] output,
                              int output_width, int output_height, int output_channel){
        if(SwordSwitches.switches7!=null){
            final SwordProxyResult run= SwordProxy.proxyALotArgs(new Object[]{input,
                    input_width, input_height, input_channel,
                    output,
                    output_width, output_height, output_channel},
                    this,   630295040798271L);
            if(run.isSupported) {
                return (int)run.result;
            }
        }
        // Returns -1 for a zero output dimension and -2 when input is shorter than
        // width*height*channel bytes; 0 means output was filled.
        if( (0 == output_width) || (0 == output_height)){
            return -1;
        }

        if (input.length < input_width * input_height * input_channel) {
            return -2;
        }


        // Nearest-neighbour sampling: each output pixel takes the input pixel at its truncated
        // scaled position. Example: 640x480 down to 320x240 gives steps of 2, so output row j,
        // column k reads input row 2j, column 2k.
        float w_step = (float) input_width / output_width;
        float h_step = (float) input_height / output_height;

        int index = 0;
        int line_start = input_width * input_channel;
        int n = 0;

        for (int j = 0; j < output_height; j++) {
            int row_start = (int)(j*h_step) * line_start;
            for (int k = 0;k < output_width;k++) {
                index = row_start + (int)(k*w_step) * input_channel;

                // Only the first three channels are copied, so with input_channel 4 the alpha byte
                // is dropped. output must hold output_width*output_height*output_channel bytes,
                // and output_channel must be at least 3 for pixels not to overlap.
                output[n+0] = (byte)input[index];
                output[n+1] = (byte)input[index+1];
                output[n+2] = (byte)input[index+2];
                n+=output_channel;
            }
        }

        return 0;
    }

    //裁剪并缩放：第一个参数是字节类型的RGBA数据，裁剪缩放成固定尺寸后的RGB写入output，返回0表示成功
    public int cropResizeRgba2RGB(byte[] input,
                              int input_width, int input_height, int input_channel,
                              byte[] output,
                              int output_width, int output_height, int output_channel,
                              int x_min, int x_max, int y_min, int y_max){
        if(SwordSwitches.switches7!=null){
            final SwordProxyResult run= SwordProxy.proxyALotArgs(new Object[]{input,
                            input_width, input_height, input_channel,
                            output,
                            output_width, output_height, output_channel,
                            x_min,x_max,y_min,y_max},
                    this,   630299335766072L);
            if(run.isSupported) {
                return (int)run.result;
            }
        }

        // Uses the same codes as resizeRgba2RGB, plus -3 when y_max or x_max lies outside the
        // image.
        if( (0 == output_width) || (0 == output_height)){
            return -1;
        }

        if (input.length < input_width * input_height * input_channel) {
            return -2;
        }
        if((y_max >= input_height) || (x_max >= input_width))
            return -3;

        // Steps span the crop rather than the whole image, and sampling starts at x_min, y_min.
        // Example: x_min=100, x_max=300 and output_width=100 give w_step 2, so column k reads
        // input column 100+2k, up to 298; x_max itself is never reached.
        float w_step = (float) (x_max-x_min) / output_width;
        float h_step = (float) (y_max-y_min) / output_height;

        int index = 0;
        int line_start = input_width * input_channel;
        int n = 0;

        for (int j = 0; j < output_height; j++) {
            int row_start = (y_min+(int)(j*h_step)) * line_start;
            for (int k = 0;k < output_width;k++) {
                index = row_start + (x_min + (int)(k*w_step)) * input_channel;

                // Writes happen only while n is below the output size minus 2, so the three bytes
                // at n..n+2 fit in an output of exactly output_width*output_height*output_channel
                // bytes; n advances only when a pixel is written.
                if(n+0<(output_width*output_height*output_channel - 2)) {
                    output[n + 0] = (byte) input[index];
                    output[n + 1] = (byte) input[index + 1];
                    output[n + 2] = (byte) input[index + 2];
                    n += output_channel;
                }
            }
        }

        return 0;
    }



    /**
     * Writes the bitmap as JPEG at quality 100, creating parent directories and the file if
     * absent, but only when external storage reports MEDIA_MOUNTED. Errors are logged, not thrown,
     * so the log is the only sign of failure.
     */
    public static void saveBitmap(Bitmap bitmap, String Bitmappath) {
        if(SwordSwitches.switches7!=null){
            final SwordProxyResult run= SwordProxy.proxy2Arg(bitmap,Bitmappath,null,630290745830974L);
            if(run.isSupported) {
                return ;
            }
        }

        String newPath = Bitmappath;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File file ;
            try {
                file = new File(newPath);
                if (!file.exists()) {
                    file.getParentFile().mkdirs();
                    file.createNewFile();
                }
                FileOutputStream out = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                out.close();
            } catch (IOException e) {
                Log.e("tag", "saveBitmap: " + e.getMessage());
                return;
            }
            Log.i("tag", "saveBitmap success: " + file.getAbsolutePath());
        }else {
            Log.e("tag", "saveBitmap failure : sdcard not mounted");
        }
    }

    /**
     * Returns a mutable ARGB_8888 copy with a 2-pixel red rectangle outline and tag drawn in
     * 22-pixel text, leaving originalBitmap unchanged. drawText treats (left, top) as the text
     * baseline, so the label sits just above the box's top edge. tag must be non-null.
     */
    public Bitmap drawBitmapBoxAndTxt(Bitmap originalBitmap, int left, int top, int right, int bottom, String tag) {
        if(SwordSwitches.switches7!=null){
            final SwordProxyResult run= SwordProxy.proxy6Arg(originalBitmap,left,top,right,bottom,tag,this,630307925700666L);
            if(run.isSupported) {
                return (Bitmap) run.result;
            }
        }
        Bitmap canvasbitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(canvasbitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);

        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        canvas.drawRect(left,top,right,bottom,paint);

        paint.setTextSize(22);
        Rect boundstext = new Rect();
        paint.getTextBounds(tag, 0, tag.length(), boundstext);
        canvas.drawText(tag,left,top,paint);

        return canvasbitmap;
    }

}
