/*
 * Retrofit service that sends a bodiless HEAD request to a full caller-given URL.
 */
package com.zaltatro.ktv.qm.download.protocol;

import retrofit2.Call;
import retrofit2.http.HEAD;
import retrofit2.http.Url;

public interface GetMd5Protocol$ApiService {
	@HEAD
	Call<Void> headRequest(@Url String url);
}
