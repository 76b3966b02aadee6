/*
 * Declares the Retrofit GET endpoint "/v1/upload/auth", which takes any query-parameter map, and
 * the Gson-mapped types its response is parsed into: status, error_code and a data object carrying
 * an authorization string. The class is abstract and adds no IAuthProtocol logic of its own.
 */
package com.zaltatro.common.utils;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.common.base.INoProguard;
import com.zaltatro.welvanix.api.upload.IAuthProtocol;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public abstract class KGUploadNewAuthProtocol implements IAuthProtocol {
    interface IAuthService {
        @GET("/v1/upload/auth")
        Call<KGUploadNewAuthProtocol.AuthResult> getAuth(@QueryMap Map<String, String> map);
    }

    public class AuthResult implements INoProguard {
        @SerializedName("data")
        public Data data;
        @SerializedName("error_code")
        public int errorCode;
        @SerializedName("status")
        public int status;

        public AuthResult() {
        }
    }

    public class Data implements INoProguard {
        @SerializedName("authorization")
        public String authorization;

        public Data() {
        }
    }
}
