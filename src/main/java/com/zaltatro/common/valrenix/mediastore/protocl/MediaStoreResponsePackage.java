package com.zaltatro.common.valrenix.mediastore.protocl;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.mediastore.FeeGoods;
import app.mediastore.MediaStoreResult;

/**
 * Reads the answer of the resource privilege request (BookStoreRequest.fetch) into the caller's
 * MediaStoreResult: status, error_code and error/message of the envelope, and, when withGoods is
 * set, the goods of its "data" array (each item a FeeGoods by its field names). A body that is no
 * JSON object throws JSONException; the caller logs it and keeps its error data.
 */
public class MediaStoreResponsePackage {

    public void parseResponseData(MediaStoreResult result, String response, boolean withGoods) throws JSONException {
        JSONObject json = new JSONObject(response);
        result.setStatus(json.optInt("status", FeeQueryProtocol.STATUS_ERROR));
        result.setErrorCode(json.optInt("error_code"));
        result.setMessage(json.has("error") ? json.optString("error") : json.optString("message"));
        if (!withGoods) {
            return;
        }
        JSONArray data = json.optJSONArray("data");
        List<FeeGoods> items = new ArrayList<>();
        if (data != null) {
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JSONObject item = data.optJSONObject(i);
                if (item != null) {
                    items.add(gson.fromJson(item.toString(), FeeGoods.class));
                }
            }
        }
        result.setItems(items);
    }
}
