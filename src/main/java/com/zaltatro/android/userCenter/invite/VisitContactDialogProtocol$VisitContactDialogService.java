/*
 * Declares one Retrofit POST that sends the given map as form-encoded fields and emits the parsed
 * report result as an Observable.
 */
package com.zaltatro.android.userCenter.invite;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface VisitContactDialogProtocol$VisitContactDialogService {
	@POST
	@FormUrlEncoded
	Observable<VisitContactDialogProtocol$ReportVisitContactDialogResult> visitContactDialog
			(@FieldMap Map<String, String> reportData);

}
