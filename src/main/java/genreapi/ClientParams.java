/*
 * Reads a library version number from the first line of a file and builds a table of client
 * request parameters that includes it. readLibVersion opens the file at GlobalEnv.Q, parses the
 * first line, closes both streams, and falls back to 1528653601 when the file is absent, empty or
 * not a number. buildRequestParams stores the value in libVersion and puts it in a Hashtable
 * alongside device, user and app values. In both methods, when SwordSwitches.switches4 is set,
 * SwordProxy may answer the call instead, and the body is then skipped.
 */
package genreapi;

import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.PathFile;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;
import app.user.CommonEnvManager;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Hashtable;

/**
 *  存放客户端各种信息，给接口赋值
 */
public class ClientParams {
	/**
	 * Starts at the same value readLibVersion falls back to, and is replaced on each run of
	 * buildRequestParams.
	 */
	private int libVersion = 1528653601;
	
	//从文件中读取版本号
	public static int readLibVersion() {
		// If the proxy reports isSupported, its boxed Integer is returned and the file is never
		// opened; a null switch table always goes to the file.
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(null, 326962975606310L);
			if (result.isSupported) {
				return ((Integer) result.result).intValue();
			}
		}
        BufferedReader bufferedReader1 = null;
        FileInputStream fileInputStream2 = null;
		try {
			// If the file cannot be opened, the outer FileNotFoundException catch returns the
			// fallback; no stream exists yet, so nothing needs closing.
			fileInputStream2 = new FileInputStream(new PathFile(GlobalEnv.Q));
			bufferedReader1 = new BufferedReader(new InputStreamReader(fileInputStream2));
            try {
				// Only the first line counts; for example "42" yields 42. An empty file makes
				// readLine return null, and Integer.valueOf rejects it with NumberFormatException,
				// as it does text like "12a"; both cases give the fallback.
				int intValue = Integer.valueOf(bufferedReader1.readLine());
                try {
                    // Close failures are only reported, so the parsed value is still returned.
                    bufferedReader1.close();
                } catch (IOException exception) {
                    DebugLog.reportException(exception);
                }
				if(fileInputStream2 != null) {
                    try {
						fileInputStream2.close();
                    } catch (IOException exception) {
						DebugLog.reportException(exception);
                    }
				}
				return intValue;
            } catch (FileNotFoundException e) {
                if (bufferedReader1 != null) {
                    try {
                        bufferedReader1.close();
                    } catch (IOException exception) {
                        DebugLog.reportException(exception);
                    }
                }
                if (fileInputStream2 != null) {
                    try {
                        fileInputStream2.close();
                    } catch (IOException exception) {
                        DebugLog.reportException(exception);
                    }
                }
                return 1528653601;

            } catch (NumberFormatException e) {
                if (bufferedReader1 != null) {
                    try {
                        bufferedReader1.close();
                    } catch (IOException exception) {
                        DebugLog.reportException(exception);
                    }
                }
                if (fileInputStream2 != null) {
                    try {
                        fileInputStream2.close();
                    } catch (IOException exception) {
                        DebugLog.reportException(exception);
                    }
                }
                return 1528653601;

            } catch (IOException e) {
                if (bufferedReader1 != null) {
                    try {
                        bufferedReader1.close();
                    } catch (IOException exception) {
                        DebugLog.reportException(exception);
                    }
                }
                if (fileInputStream2 != null) {
                    try {
                        fileInputStream2.close();
                    } catch (IOException exception) {
                        DebugLog.reportException(exception);
                    }
                }
                return 1528653601;

            } catch (Throwable th) {
                if (bufferedReader1 != null) {
                    try {
                        bufferedReader1.close();
                    } catch (IOException exception) {
                        DebugLog.reportException(exception);
                    }
                }
                if (fileInputStream2 != null) {
                    try {
                    	fileInputStream2.close();
                    } catch (IOException exception) {
                        DebugLog.reportException(exception);
                    }
                }
                throw th;
            }
		} catch (FileNotFoundException e) {
			return 1528653601;
		}
	}
	
	
	public boolean buildRequestParams() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 326958680639013L);
			if (result.isSupported) {
				return ((Boolean) result.result).booleanValue();
			}
		}
		// Capacity 2 is only a starting size; the table grows to hold all eight entries.
		Hashtable<String, String> param = new Hashtable<String, String>(2);
		param.put("cmd", String.valueOf(107));
		// Refreshed before the put so "libver" reflects the file's current content.
		this.libVersion = readLibVersion();
		param.put("libver", String.valueOf(this.libVersion));
		// Hashtable throws NullPointerException on a null value, so any getter here that returns
		// null aborts the method.
		param.put("dfid", CommonSettingPrefs.getInstance().getDfid());
		param.put("mid", SystemUtils.getAppIdentifier(AppState.getContext()));
		// Concatenating with "" turns the id into its string form.
		param.put("userid", "" + CommonEnvManager.getUserId());
		param.put("token", CommonEnvManager.getUnicomAccountTokenOrName());
		param.put("appid", String.valueOf(SystemUtils.getConfiguredTimeout()));
		param.put("clientver", String.valueOf(SystemUtils.getVersionCode(AppState.getContext())));
		
		// Once the body runs past the proxy check it reports true; a failure can only surface as
		// an exception.
		return true;
	}
	
	
}
