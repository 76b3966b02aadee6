/*
 * Describes a multipart POST to the exception upload endpoint. Each form field becomes a UTF-8
 * text part, and the lyric file, when it exists on disk, is attached as upfile. The URL is read
 * from the runtime config under the key getConfigKey returns. LyricUploader uses this request both
 * for the stats entity and for the direct network request.
 */
package app.errorreport;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.network.protocol.RequestPackage;
import com.zaltatro.common.utils.PathFile;
import com.zaltatro.common.utils.DebugLog;
import app.realtime.ConfigManager2;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;
import java.nio.charset.UnsupportedCharsetException;
import java.util.Hashtable;
import java.util.Iterator;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

class LyricUploadRequest implements RequestPackage {

    /**
     * Maps field name to value; each entry becomes one text part, in the table's iteration order.
     */
    private Hashtable<String, String> formFields;
    private String filePath;

    public LyricUploadRequest(Hashtable<String, String> hashtable, String str) {
        this.formFields = hashtable;
        this.filePath = str;
    }

    public ConfigKey getConfigKey() {
        return CommonConfigKeys.statsExceptionUploadUrl;
    }

    @Override
    public String getGetRequestParams() {
        return "";
    }

    @Override
    public Header[] getHttpHeaders() {
        // There are no extra headers; callers get null rather than an empty array.
        return null;
    }

    @Override
    public HttpEntity getPostRequestEntity() {
        MultipartEntity multipartEntity = new MultipartEntity();
        Iterator<String> it = this.formFields.keySet().iterator();
        while (it.hasNext()) {
            String str = it.next();
            // A field whose part cannot be built is reported and skipped, so the remaining fields
            // are still sent.
            try {
                multipartEntity.addPart(str, new StringBody(this.formFields.get(str), Charset.forName("UTF-8")));
            } catch (IllegalCharsetNameException e) {
                DebugLog.reportException(e);
            } catch (UnsupportedCharsetException e2) {
                DebugLog.reportException(e2);
            } catch (UnsupportedEncodingException e3) {
                DebugLog.reportException(e3);
            }
        }
        // A missing file is not an error; the request then carries only the text parts.
        PathFile pathFile = new PathFile(this.filePath);
        if (pathFile.exists()) {
            multipartEntity.addPart("upfile", new FileBody(pathFile));
        }
        return multipartEntity;
    }

    @Override
    public String getRequestModuleName() {
        return "exception";
    }

    @Override
    public String getRequestType() {
        return "POST";
    }

    @Override
    public String getUrl() {
        return ConfigManager2.getInstance().getString(getConfigKey());
    }
}
