/*
 * Resolves a lib directory beside the app's cache directory, or /data/data/<package>/lib/ if that
 * throws. It tries System.load on name, then name.so, then lib plus that, also checking app_p_lib
 * for the last. Only then does it fall back to System.loadLibrary, returning false only if that
 * final call throws.
 */
package talvarix.internal;

import android.content.Context;

import java.io.File;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

// Tries the app's own lib directories before falling back to System.loadLibrary.
@SdkMark(code = 58)
public final class NativeLibLoader
{
    static
    {
        SdkLoadIndicator_58.trigger();
    }

    @SdkMark(code = 58)
    public abstract interface LoadCallback
    {
    }

    public static boolean loadNativeLibrary(Context context, String name, LoadCallback callback)
    {
        String prefix = "";
        try
        {
            String cacheDir = context.getCacheDir().toString();
            if (cacheDir.endsWith("/"))
            {
                cacheDir = cacheDir.substring(0, cacheDir.length() - 2);
            }
            // For example, a cache dir of /data/data/pkg/cache gives the prefix
            // /data/data/pkg/lib/. A path without a slash leaves the prefix empty, so only
            // loadLibrary is tried.
            int lastIndex = cacheDir.lastIndexOf('/');
            if (lastIndex != -1)
            {
                prefix = cacheDir.substring(0, lastIndex) + "/lib/";
            }
        }
        catch (Throwable ex)
        {
            prefix = "/data/data/" + context.getPackageName() + "/lib/";
        }

        if (prefix.length() != 0)
        {
            boolean loadsuc = false;
            if (new File(prefix + name).exists())
            {
                try
                {
                    System.load(prefix + name);
                    loadsuc = true;
                }
                catch (Throwable tr)
                {
                    
                }
            }
            String name_ext;
            // name_ext is name.so only when nothing loaded yet and name lacks .so. Otherwise it is
            // name itself, so foo yields libfoo.so below, and libfoo.so skips this step.
            if (loadsuc == false && !name.endsWith(".so"))
            {
                name_ext = name + ".so";
                if (new File(prefix + name_ext).exists())
                {
                    try
                    {
                        System.load(prefix + name_ext);
                        loadsuc = true;
                    }
                    catch (Throwable tr)
                    {
                        
                    }
                }
            }
            else
            {
                name_ext = name;
            }
            if (loadsuc == false && !name_ext.startsWith("lib"))
            {
                String libName = "lib" + name_ext;
                File file = new File(prefix + libName);
                if (!file.exists())
                {
                    // The sibling app_p_lib directory is tried only for the lib-prefixed name.
                    // replace rewrites every "/lib/" in the prefix.
                    prefix = prefix.replace("/lib/", "/app_p_lib/");
                    file = new File(prefix + libName);
                }
                if (file.exists())
                {
                    try
                    {
                        System.load(prefix + libName);
                        loadsuc = true;
                    }
                    catch (Throwable tr)
                    {
                        
                    }
                }
            }
            if (loadsuc == false)
            {
                try
                {
                    // Gets the original name, which the runtime maps to its own file name, so foo
                    // becomes libfoo.so.
                    System.loadLibrary(name);
                }
                catch (Throwable ex)
                {
                    return false;
                }
            }
            return true;
        }
        else
        {
            try
            {
                System.loadLibrary(name);
            }
            catch (Throwable ex)
            {
                return false;
            }
            return true;
        }
    }
}
