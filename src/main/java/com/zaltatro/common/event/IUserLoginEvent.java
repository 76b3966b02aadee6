/*
 * Callback contract for account info, login success and registration results; the login and
 * register callbacks also receive a DownloadRequest, a result code and NetApmData.
 */
package com.zaltatro.common.event;

import com.zaltatro.common.network.DownloadRequest;

import account.LoginRequestParams2;
import account.TextRecord;

import netapm.NetApmData;

public interface IUserLoginEvent {
    void onAccountInfo(int type, LoginRequestParams2 loginRequestParams2, TextRecord textRecord);

    void onLoginSuccess(long id, String name, int type, DownloadRequest downloadRequest, int code, boolean firstOption, boolean secondOption, boolean thirdOption, NetApmData netApmData);

    void onRegisterResult(String name, String value, int type, int code, DownloadRequest downloadRequest, NetApmData netApmData);
}
