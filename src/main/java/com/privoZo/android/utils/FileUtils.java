/*
 * Provides static stream helpers over the app's AssetManager: reading a text asset as a list of
 * lines, copying an asset to a file path through copyFile, and decoding an image asset into a
 * Bitmap. Each method first tries SwordProxy when SwordSwitches.switches7 is set, and returns the
 * proxy's result if it reports isSupported.
 */
package com.privoZo.android.utils;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;

public class FileUtils {
    /**
     * Throws, so the class cannot be instantiated, even through reflection.
     */
    private FileUtils() {
        throw new AssertionError();
    }

    /**
     * Returns one entry per line with line terminators stripped. An IOException is printed, and
     * the lines read before it, possibly none, are returned.
     */
    public static ArrayList<String> ReadListFromFile(AssetManager am, String filePath) {
        if(SwordSwitches.switches7!=null){
            final SwordProxyResult run= SwordProxy.proxy2Arg(am,filePath,null,630350875374140L);
            if(run.isSupported) {
                return (ArrayList<String>)run.result;
            }
        }
        ArrayList<String> list = new ArrayList<String>();
        try {
            InputStreamReader isr = new InputStreamReader(am.open(filePath));
            BufferedReader br = new BufferedReader(isr);

            String lineTxt = null;
            while ((lineTxt = br.readLine()) != null) {
                list.add(lineTxt);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Returns true once the whole asset has been written to toPath, replacing any existing
     * contents. Any exception, such as a missing asset or an unwritable path, is printed and
     * yields false.
     */
    public static boolean copyAsset(AssetManager assetManager,
                                    String fromAssetPath, String toPath) {
        if(SwordSwitches.switches7!=null){
            final SwordProxyResult run= SwordProxy.proxy3Arg(assetManager,fromAssetPath,toPath,null,630337990472249L);
            if(run.isSupported) {
                return (boolean)run.result;
            }
        }
        try {
            InputStream is = assetManager.open(fromAssetPath);
            new File(toPath).createNewFile();
            FileOutputStream fos = new FileOutputStream(toPath);
            copyFile(is, fos);
            is.close();
            fos.flush();
            fos.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Copies in 1 KB chunks until read returns -1. Neither stream is closed here, so the caller
     * owns closing them, as copyAsset does.
     */
    public static void copyFile(InputStream is, OutputStream fos) throws IOException {
        if(SwordSwitches.switches7!=null){
            final SwordProxyResult run= SwordProxy.proxy2Arg(is,fos,null,630342285439546L);
            if(run.isSupported) {
                return ;
            }
        }
        byte[] buffer = new byte[1024];
        int readByteCount ;
        while ((readByteCount = is.read(buffer)) != -1) {
            fos.write(buffer, 0, readByteCount);
        }
    }

    //从assets中读图片
    public static Bitmap readBitmapFromFile(AssetManager am,String filePath)
    {
        if(SwordSwitches.switches7!=null){
            final SwordProxyResult run= SwordProxy.proxy2Arg(am,filePath,null,630346580406843L);
            if(run.isSupported) {
                return (Bitmap)run.result;
            }
        }
        // If opening fails, the exception is printed and in stays null, which is then handed to
        // decodeStream.
        InputStream in = null;
        try
        {
            in = am.open(filePath);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return BitmapFactory.decodeStream(in);
    }

}
