package headers;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

/**
 * Request headers of the image downloaders: the request's KG-TID (as app.avatar3.AvatarGetRequest
 * and ProtocolRequest send it), e.g. 10002 album poster, 10003 small avatar.
 */
public class HeaderFactory {

    public static Header[] createHeaders(int tid) {
        return new Header[]{new BasicHeader("KG-TID", String.valueOf(tid))};
    }
}
