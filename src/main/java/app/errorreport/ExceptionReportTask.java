/*
 * Extends the library report task to decide, from the operation id in the exception data, whether
 * a report may be retried, using the login and ad configuration flags.
 */
package app.errorreport;

import android.content.Context;

import app.alarm.store.AdConfig;
import app.user.CommonEnvManager;

import exception.report.ExceptionData;

public class ExceptionReportTask extends exception.report.ExceptionReportTask {
	
	public ExceptionReportTask(Context context, ExceptionData exceptionData) {
		super(context, exceptionData);
	}
	
	@Override
	protected boolean isRetryable(){
		int oid = this.getExceptionData().getOid();
		boolean enabled = true;
		// Ids 11 and 45 skip every check below and reach the final return, which needs both the
		// login flag and the auto-open flag; for example, oid 11 with auto-open off gives false.
		if (oid != 11) {
			if (oid == 12) {
				return true;
			}
			if (oid == 17) {
				return CommonEnvManager.isUnicomLoginEnabled();
			}
			if (oid == 40) {
				return true;
			}
			if (oid != 45) {
				if (oid == 125 || oid == 23 || oid == 24) {
					return true;
				}
				switch(oid) {
				case 1:
					return !CommonEnvManager.isUnicomLoginEnabled() || !AdConfig.isAutoOpenEnabled() ? false : enabled;
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
				case 8:
				case 9:
					// Ids 2 to 6, 8 and 9 leave the switch and depend only on the login flag.
					break;
				case 7:
					return AdConfig.shouldShowBanner();
				default:
					switch(oid) {
					case 109:
					case 110:
					case 111:
						return CommonEnvManager.isUnicomLoginEnabled();
					// Any id not matched above is never retried.
					default:
						return false;
					}
				}
				return CommonEnvManager.isUnicomLoginEnabled();
			}
		}
		return !CommonEnvManager.isUnicomLoginEnabled() || !AdConfig.isAutoOpenEnabled() ? false : enabled;
	}
}
