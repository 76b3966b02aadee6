package difftime;

import com.zaltatro.common.network.protocol.RequestPackage;

import org.apache.http.HttpEntity;

/**
 * The time-difference request GlobalWorkHandler sends before the rating dialog may show. No address
 * of this service is known in the project, so the url is null: the client refuses the request
 * (no url) and the response stays unsuccessful.
 */
public class GetDiffTimeRequest implements RequestPackage {

    @Override
    public String getUrl() {
        return null;
    }

    @Override
    public String getRequestType() {
        return "GET";
    }

    @Override
    public String getGetRequestParams() {
        return null;
    }

    @Override
    public HttpEntity getPostRequestEntity() {
        return null;
    }

    @Override
    public String getRequestModuleName() {
        return "GetDiffTime";
    }
}
