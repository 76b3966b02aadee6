/*
 * Gives the request framework the feedback call's url, method, form body and module name. The map
 * is kept as passed and is read only when getPostRequestEntity builds the body, so entries put in
 * before that call are sent.
 */
package feedback;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.network.protocol.RequestBase;

import app.realtime.ConfigManager2;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

/**
 * POST of a user feedback (FeedBackFragment's commit): the given parameters form-encoded as UTF-8
 * in the body, sent to the feedback url (listen.utilmodule.url.feedback).
 */
public class FeedbackRequest extends RequestBase {

    private final Map<String, String> body;

    public FeedbackRequest(Map<String, String> body) {
        this.body = body;
    }

    @Override
    public String getUrl() {
        // Read from the config on every call and not cached, so a changed config value applies to
        // the next request.
        return ConfigManager2.getInstance().getConfigValue(CommonConfigKeys.utilFeedbackUrl);
    }

    @Override
    public String getRequestType() {
        return "POST";
    }

    /** An encoding failure gives a null body. */
    @Override
    public HttpEntity getPostRequestEntity() {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        // A null map gives an empty form body, not a null one. For example, {"content": "a b"} is
        // sent as content=a+b.
        if (body != null) {
            for (Map.Entry<String, String> entry : body.entrySet()) {
                pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
            }
        }
        try {
            // The charset is given by name, so the checked UnsupportedEncodingException has to be
            // caught.
            return new UrlEncodedFormEntity(pairs, "utf-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    @Override
    public String getRequestModuleName() {
        return "Feedback";
    }
}
