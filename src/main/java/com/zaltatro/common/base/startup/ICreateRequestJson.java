package com.zaltatro.common.base.startup;

import org.json.JSONObject;

/**
 * One module of the start-up request: the JSON it adds to the request, the module key its
 * response comes back under, and what it makes of that response.
 */
public interface ICreateRequestJson {
    JSONObject createRequestJson();

    String getKey();

    void makeBean(BaseStartUpBean baseStartUpBean);
}
