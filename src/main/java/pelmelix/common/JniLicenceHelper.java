/*
 * Loads the SDK's native library once, registers native methods for a given class, and writes the
 * AppContext class name into a shared MemoryFile for native code to read. initJniEnv drives the
 * sequence: store the context, write the memory file, then load the library and register
 * TccCryptor's natives. libraryReady starts true and turns false on any load or registration
 * failure, and initJniEnv reports that flag rather than the return value of registerNatives.
 */
package pelmelix.common;

import android.content.Context;
import android.os.MemoryFile;

import com.tencent.tmsdual.l.Tlm;

import java.io.IOException;

import talvarix.internal.AppContext;
import talvarix.internal.NativeLibLoader;
import talvarix.internal.Logger2;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

import pelmelix.common.lib.TccCryptor;

/**
 * This class provides methods to perform native JNI and licence related operations.
 */
@SdkMark(code = 58)
public class JniLicenceHelper {
	private static Context appContext;
	private static MemoryFile jniMemory;

	static {
		SdkLoadIndicator_58.trigger();
	}
	
	private static boolean loadSucceeded;
	private static boolean libraryReady;	

	static {
		libraryReady = true;
	}

	public static boolean checkLisence() {
		// Returns true only when both local checks and the Tlm call all pass; the call reads
		// appContext, which initJniEnv sets.
		return fakeLicenceCheckOne() && Tlm.a(appContext).a() && fakeLicenceCheckTwo();
	}

	public static native int doRegisterNatives(int seed, Class<?> clz);

	public static boolean fakeLicenceCheckOne() {
		return true;
	}

	public static boolean fakeLicenceCheckTwo() {
		return true;
	}

	/**
	 * Shared memory layout: offset 0 holds the name length in one byte, and the UTF-8 class name
	 * follows from offset 1. For "talvarix.internal.AppContext", offset 0 holds 25 and offsets 1–25
	 * hold the name.
	 */
	public static void initJniContext() throws IOException {
		byte[] nameChars = AppContext.class.getName().getBytes("utf-8");
		// The length is cast to a single byte, so a name longer than 127 bytes is stored as a
		// negative length.
		byte[] nameLen = {(byte) nameChars.length};
		jniMemory = new MemoryFile("pelmelix2-jni-context", 512);
		jniMemory.writeBytes(nameLen, 0, 0, 1);
		jniMemory.writeBytes(nameChars, 0, 1, nameChars.length);
	}

	// Returns true if environment OK, else false
	public static boolean initJniEnv(Context ctx) {
		try {
			// The context is stored before the memory file is written, so it stays set even when
			// initJniContext fails and that failure is only logged.
			appContext = ctx;
			initJniContext();
		} catch (Throwable e) {
			Logger2.logErrorWithTrace("JniLicenceHelper", "skipping initJniContext", e);
		}
		registerNatives(ctx, 0, TccCryptor.class, null);
    	if (!libraryReady) {
			Logger2.logError("JniLicenceHelper", "Error: libTalvarix load failed!!");
			return false;
    	}
    	return true;
	}

	public static boolean loadSdkLibraryIfNot(Context context, NativeLibLoader.LoadCallback callback) {
		// Only a successful load is cached, so after a failure the next call tries again.
		if (loadSucceeded) {
			return true;
		}
		
		String sdkLibraryName = AppContext.getProperty("sdk_libname");

		libraryReady = NativeLibLoader.loadNativeLibrary(context.getApplicationContext(),
				sdkLibraryName, callback);
		if (!libraryReady) {
			Logger2.logError("JniLicenceHelper", "lib: " + sdkLibraryName + " load failed");
		}
		loadSucceeded = libraryReady;
		return loadSucceeded;
	}
	
	public static boolean registerNatives(Context context, int seed, Class<?> clz, NativeLibLoader.LoadCallback callback) {
	    try {
		    if (!loadSdkLibraryIfNot(context, callback)) {
		    	Logger2.logInfo("JniLicenceHelper", "so load failed!!");
		    	return false;
		    }
			
	        // A non-zero code from the native side marks the library as unusable, and initJniEnv
	        // then returns false.
	        int errCode = doRegisterNatives(seed, clz);
	        if (errCode != 0) {
	        	libraryReady = false;
	            Logger2.logError("JniLicenceHelper", "Failed to register " + clz.toString() + "(err=" + errCode + ")");
	            return false;
	        }
	        return true;
	    } catch (Error e) {
	    	libraryReady = false;
	        return false;
	    }
	}
}
