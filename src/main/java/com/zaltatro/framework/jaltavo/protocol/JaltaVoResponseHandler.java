/*
 * Lets executeAndReport key a report, fill it from the response, and judge success or an error
 * code; the response may be null.
 */
package com.zaltatro.framework.jaltavo.protocol;

import app.valrenix.feefront.FeeFrontInterceptApmUtils.FeeFrontInterceptApmInfo;

public abstract class JaltaVoResponseHandler<T> {

	public abstract String getReportKey();

	public abstract void fillReport(FeeFrontInterceptApmInfo report, T response);

	public abstract boolean isSuccess(T response);

	public abstract String getErrorCode(T response);


}
