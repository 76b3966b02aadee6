/*
 * Collects an event id, content and URL through setters; report() then packages them as type-8
 * exception data and dispatches it asynchronously. The URL receiver stores whatever the HTTP
 * client sets, but report() uses the separately set url field, not the receiver's value.
 */
package app.errorreport;

import android.content.Context;

import com.zaltatro.common.network.AbsHttpClient;
import com.zaltatro.common.statistics.StatisticsDispatcher;
import com.zaltatro.common.utils.DebugLog;
import exception.report.ExceptionData;

public class LibraryErrorReporter {
	private Context context;
	private String url;
	private int code;
	private String errorContent;
	
	private AbsHttpClient.IRequestUrlReceiver urlReceiver = new AbsHttpClient.IRequestUrlReceiver() {
		String url = "";
		
		@Override
		public void setRequestUrl(String url) {
			this.url = url;
		}
		
		@Override
		public String getRequestUrl(String url) {
			return this.url;
		}

		@Override
		public void onRequestResult(String str, boolean z) {		
		}

		@Override
		public void updateRequestUrl(String str) {
			this.url = str;
		}
	};
	
	public LibraryErrorReporter(Context context) {
		this.context = context;
	}
	
	public AbsHttpClient.IRequestUrlReceiver getUrlReceiver() {
		return urlReceiver;
	}
	
	/**
	 * Reads whatever the setters last stored, so fields that were never set go out as code 0 with
	 * null content and URL. Type 8 is retried only when the login flag is on.
	 */
	public void report() {
		ExceptionData exceptionData = new ExceptionData(8, code);
		exceptionData.setContent(errorContent);
		exceptionData.setRequestUrl(url);
		if (DebugLog.anyLogEnabled) {
			DebugLog.logInfo("乐库异常上报 content:" + errorContent + "  URL:" + url + "  eid:" + code);
		}
		StatisticsDispatcher.dispatchAsync(new ExceptionReportTask(context, exceptionData));
	}

	public void setErrorContent(String errorContent) {
		this.errorContent = errorContent;
	}

	public void setEid(int code) {
		this.code = code;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
