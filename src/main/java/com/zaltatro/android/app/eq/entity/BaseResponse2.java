/*
 * Gson envelope for a response carrying errcode, status and error, with data kept as an untyped
 * JsonElement for later parsing.
 */
package com.zaltatro.android.app.eq.entity;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

public class BaseResponse2 {
    @SerializedName("errcode") public int errCode;
    @SerializedName("status") public int status;
    @SerializedName("error") public String error;
    @SerializedName("data") public JsonElement data;
}
