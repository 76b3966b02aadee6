/*
 * Adds class-loading diagnostics to crash reports that match NoClassDefFoundError. It appends the
 * app class loader's reflected pathList first, then two AppState flags, in that order.
 */
package app.crash;

import android.content.Context;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.crash.CrashBean;
import com.zaltatro.crash.adapter.crashedprocess.JCrashedProcessAdapter;

import java.lang.reflect.Field;

import app.context2.AppState;
import plugin2.ReflectionUtils;

public class ClassLoaderAdapter implements JCrashedProcessAdapter
{
	private String getDexPathList()
	{
		try{
			// Reads the pathList field of the application's class loader by reflection and returns
			// its toString. Any failure is reported and yields an empty string, so the caller
			// still appends the flags.
			Field pathList = ReflectionUtils.findField(AppState.getContext().getClassLoader(), "pathList");
			return pathList.get(AppState.getContext().getClassLoader()).toString();
		}catch (Exception e){
			DebugLog.reportException(e);
			return "";
		}
	}


	@Override
	public void adapt(CrashBean crashBean, Thread thread, Throwable e,
			Context mContext)
	{
		if(crashBean.contains("NoClassDefFoundError")){
			crashBean.appendText(getDexPathList());
			crashBean.appendText(" isRestore: "+AppState.isForeground());
			crashBean.appendText(" isLoadDexFile: "+AppState.isAppEnabled() + "\n");
		}
	}
}
