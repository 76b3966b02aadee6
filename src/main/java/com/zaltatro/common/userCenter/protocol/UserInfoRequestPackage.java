package com.zaltatro.common.userCenter.protocol;

import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.protocol.ConfigKeyPackage;

import org.apache.http.Header;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Map;

import app.user.CommonEnvManager;

/**
 * Base of the user-center (relation) requests. The url comes from the subclass's config key.
 * mParams starts with the common params (appid, clientver, mid, uuid, dfid, clienttime); subclasses
 * copy them into their JSON body. clientTime (seconds) is fixed at construction, so the encrypted
 * "p" of a request and its params carry the same time. getSignKey is the JSON body of requests
 * that send it as their POST body; getSignedGetParams gives the query signed over the params and
 * that body.
 */
public abstract class UserInfoRequestPackage extends ConfigKeyPackage {

    protected long clientTime;

    public UserInfoRequestPackage() {
        clientTime = System.currentTimeMillis() / 1000;
        mParams = new Hashtable<String, Object>(ParamGenerator.newInstance().addCommonParams().build());
        mParams.put("clienttime", clientTime);
    }

    /** The signed-in user's id (0 when signed out). */
    protected long currentUserId() {
        return CommonEnvManager.getUserId();
    }

    protected long getCurrentUserId() {
        return currentUserId();
    }

    /** The JSON body to sign (and send); none by default. */
    public String getSignKey() {
        return null;
    }

    /** "?k=v&..." of mParams plus "signature" over them and getSignKey(), URL-encoded. */
    public String getSignedGetParams() {
        ParamGenerator generator = ParamGenerator.newInstance();
        for (Map.Entry<String, Object> entry : mParams.entrySet()) {
            generator.put(entry.getKey(), entry.getValue());
        }
        Map<String, String> signed = generator.build(getSignKey());
        StringBuilder sb = new StringBuilder("?");
        for (Map.Entry<String, String> entry : signed.entrySet()) {
            if (sb.length() > 1) {
                sb.append('&');
            }
            sb.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
        }
        return sb.toString();
    }

    /** No headers of its own; never null, subclasses add to it. */
    @Override
    public Header[] getHttpHeaders() {
        return new Header[0];
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text == null ? "" : text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
