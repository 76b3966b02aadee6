/*
 * Collects request settings through chained setters and turns them into an AbsJaltaVoProtocol
 * whose getters read this builder's fields at call time, so changes made after build still apply.
 * The protocol's callbacks write results back here: APM data, the URL requested, the success flag,
 * the error and the stored response data. execute builds a fresh protocol per call, so each run
 * overwrites those fields. executeAndReport also fills and sends a report through the handler
 * given to setHandler, which must be set first for any report to go out.
 */
package com.zaltatro.framework.jaltavo.protocol;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import app.valrenix.feefront.FeeFrontInterceptApmUtils;
import app.valrenix.feefront.FeeFrontInterceptApmUtils.FeeFrontInterceptApmInfo;

import errorcode.ErrorCodeMapper;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import netapm.NetApmData;

public class JaltaVoRequestBuilder<T> {

	private String url;
	private String[] backupUrls;
	private Class<T> responseClass;
	private boolean signRequired;
	private boolean encrypted;
	private RequestBody body;
	/**
	 * Defaults are caching on, query encoding on and no device headers. encodeQuery has no setter
	 * here, so GETs always use the encoded variant.
	 */
	private boolean cacheEnabled = true;
	private boolean encodeQuery = true;
	private boolean deviceInfoRequired = false;
	private Map<String, String> headers;
	private Map<String, String> params;
	private JaltaVoResponseHandler<T> handler;
	private String requestUrl;
	private String interfaceUrl;
	private String method;
	/** The caller's name for this request ("free_mode", "RewardAd"); set by RewardAdObleVelProtocol, read by nothing yet. */
	private String tag;

	/**
	 * Created by setHandler and reused by every later executeAndReport call on this builder.
	 */
	private FeeFrontInterceptApmInfo reportRecord;

	public JaltaVoRequestBuilder(Class<T> responseClass) {
		this.responseClass = responseClass;
		params = new HashMap<>();
		headers = new HashMap<>();
	}

	public JaltaVoRequestBuilder<T> setSignRequired(boolean signRequired) {
		this.signRequired = signRequired;
		return this;
	}

	/**
	 * Copies into the builder's own map, and null just clears it. That map is what execute2
	 * receives, and it may add device headers to it.
	 */
	public JaltaVoRequestBuilder<T> setHeaders(Map<String, String> headers) {
		this.headers.clear();
		if (headers != null) {
			this.headers.putAll(headers);
		}
		return this;
	}

	public JaltaVoRequestBuilder<T> setParams(Map<String, String> params) {
		this.params.clear();
		if (params != null) {
			this.params.putAll(params);
		}
		return this;
	}

	public JaltaVoRequestBuilder<T> setTag(String tag) {
		this.tag = tag;
		return this;
	}

	public JaltaVoRequestBuilder<T> setUrl(String url) {
		this.url = url;
		return this;
	}

	public JaltaVoRequestBuilder<T> setBackupUrls(String[] url) {
		this.backupUrls = url;
		return this;
	}

	public JaltaVoRequestBuilder<T> setDeviceInfoRequired(boolean deviceInfoRequired) {
		this.deviceInfoRequired = deviceInfoRequired;
		return this;
	}

	public JaltaVoRequestBuilder<T> setEncrypted(boolean encrypted) {
		this.encrypted = encrypted;
		return this;
	}

	public JaltaVoRequestBuilder<T> setCacheEnabled(boolean cacheEnabled) {
		this.cacheEnabled = cacheEnabled;
		return this;
	}


	/**
	 * The media type here has no charset, unlike the converter factory's request body type.
	 */
	public JaltaVoRequestBuilder<T> setJsonBody(String json) {
		this.body = RequestBody.create(MediaType.parse("application/json"), json);
		return this;
	}

	public JaltaVoRequestBuilder<T> setBody(RequestBody body) {
		this.body = body;
		return this;
	}

	public JaltaVoRequestBuilder<T> setMethod(String method) {
		this.method = method;
		return this;
	}

	public AbsJaltaVoProtocol<T> build() {
		// Each getter returns the live field rather than a snapshot, and the result setters route
		// values into the enclosing builder.
		return new AbsJaltaVoProtocol<T>() {
            @Override
            protected boolean isSignRequired() {
                return signRequired;
            }

            @Override
            protected Map<String, String> getHeaders() {
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                return params;
            }

            @Override
            protected String getUrl() {
                return url;
            }

            @Override
            protected String[] getBackupUrls() {
                return backupUrls;
            }

            @Override
            protected RequestBody getBody() {
                return body;
            }

			@Override
			protected String getMethod() {
				return method;
			}

			@Override
            protected Class<T> getResponseClass() {
                return responseClass;
            }

            @Override
            protected boolean isEncodeQuery() {
                return encodeQuery;
            }

			@Override
			protected boolean isDeviceInfoRequired() {
				return deviceInfoRequired;
			}

			@Override
			protected boolean isEncrypted() {
				return encrypted;
			}

			@Override
			protected boolean isCacheEnabled() {
				return cacheEnabled;
			}

			@Override
			protected void setLastResult(NetApmData lastResult) {
				JaltaVoRequestBuilder.this.lastResult = lastResult;
			}

			@Override
			protected void setRequestUrl(String url) {
				interfaceUrl = url;
			}

			@Override
			public void setSuccess(boolean success) {
				super.setSuccess(success);
				JaltaVoRequestBuilder.this.success = success;
			}

			@Override
			public void setResponseData(String responseData) {
				super.setResponseData(responseData);
				JaltaVoRequestBuilder.this.requestUrl = responseData;
			}

			@Override
			protected void onError(Throwable e) {
				// Only the latest error is kept; a later successful run does not clear it.
				JaltaVoRequestBuilder.this.error = e;
			}
		};
	}

	public T execute() {
		AbsJaltaVoProtocol<T> protocol = build();
		return protocol.execute2();
	}

    /**
     * The response may be null when the call failed, and handler methods then receive null.
     * Without a handler or report record, this behaves like execute.
     */
    public T executeAndReport() {
        T response = execute();
        if (handler != null && reportRecord != null) {
        	handler.fillReport(reportRecord, response);
			if (!TextUtils.isEmpty(interfaceUrl)) {
				reportRecord.putData("interfaceurl", interfaceUrl);
			}
			// A failure with a handler-supplied code is reported as error type E2 with status 1
			// and that code.
			if (handler.isSuccess(response)) {
				reportRecord.setSuccess(true);
			} else {
				String errorCode = handler.getErrorCode(response);
				if (!TextUtils.isEmpty(errorCode)) {
					NetApmData netApmData = new NetApmData();
					netApmData.setErrorType("E2");
					netApmData.setErrorCode(errorCode);
					netApmData.setStatusCode(1);
					reportRecord.setNetApmData(netApmData);
				} else {
					// Otherwise the transport-level APM data is reported, with defaults when it is
					// missing or has no code.
					reportRecord.setNetApmData(getLastResultOrDefault());
				}
				reportRecord.setSuccess(false);
			}
			// Reached only when setHandler was given a non-null handler.
			FeeFrontInterceptApmUtils.reportApmSync(reportRecord);
		}
        return response;
    }

    private Throwable error;

	private NetApmData lastResult;

	public Throwable getError() {
		return error;
	}

	public NetApmData getLastResult() {
		return lastResult;
	}

	/**
	 * Before any execute, lastResult is null and the 100026 default is returned. A response whose
	 * APM data has an empty error code yields the 100073 default. Error data that carries a code
	 * is returned as is.
	 */
	public NetApmData getLastResultOrDefault() {
		NetApmData res;
		if (lastResult == null) {
			res = ErrorCodeMapper.fromCode(0, "100026");
		} else if (TextUtils.isEmpty(lastResult.getErrorCode())) {
			res = ErrorCodeMapper.fromCode(0, "100073");
		} else {
			res = lastResult;
		}
		return res;
	}

	public String getInterfaceUrl() {
		return interfaceUrl;
	}

	public String getRequestUrl() {
		return requestUrl;
	}

    private boolean success = false;
    /**
     * A non-null handler always gets a fresh report record keyed by its report key. Passing null
     * leaves the old record in place, but reporting stops because handler is null.
     */
    public JaltaVoRequestBuilder<T> setHandler(JaltaVoResponseHandler<T> handler) {
        this.handler = handler;
        if (handler != null) {
            reportRecord = new FeeFrontInterceptApmInfo(handler.getReportKey());
        }
        return this;
    }
}
