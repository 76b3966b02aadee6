/*
 * Builds the POST request that uploads one crash file. The constructor fills the query parameters
 * from the file's stored hash. getGetRequestParams turns those parameters into a query string,
 * while getPostRequestEntity sends the file itself as the body. The target is
 * CrashHttpUrls.crashAttachUrl when it is set, otherwise a fixed upload address.
 */
package app.crash3;

import android.text.TextUtils;

import com.zaltatro.common.network.protocol.RequestPackage;
import com.zaltatro.common.utils.EncodeUtils;
import com.zaltatro.common.utils.PreferenceHelper;
import com.zaltatro.common.utils.Md5Hasher;

import java.io.File;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.FileEntity;

public class CrashFileUploadRequest implements RequestPackage {

    private Hashtable<String, String> mParams;
    private String filePath = "";

    public CrashFileUploadRequest(File crashDirFile) {
        fillParams(crashDirFile);
        filePath = crashDirFile.getAbsolutePath();
    }

    /**
     * 填充上传请求参数
     *
     * @param crashDirFile 要上传的文件
     */
    private void fillParams(File crashDirFile) {
        if (mParams == null) {
            mParams = new Hashtable<String, String>();
        } else
            mParams.clear();
        String hash = PreferenceHelper.getInstance().getFileHash(crashDirFile);
        Md5Hasher hasher = new Md5Hasher();
        // The key is the MD5 of the hash followed by a fixed suffix. It is computed and sent even
        // when hash is null, while hash itself is only added when present.
        String key = hasher.md5(hash + "simpleupload", "UTF-8");
        if (hash != null)
            mParams.put("hash", hash);
        mParams.put("ext", "zip");
        mParams.put("key", key);
    }

    @Override
    public Header[] getHttpHeaders() {
        return null;
    }

    @Override
    public String getGetRequestParams() {
        String data = null;
        Set<String> keys = mParams.keySet();
        StringBuilder builder = new StringBuilder();
        Iterator<String> ite = keys.iterator();
        // Pairs are joined with & between them but not after the last. Order follows Hashtable
        // iteration, not insertion, so with all three keys the result is three key=value pairs and
        // two ampersands.
        while (ite.hasNext()) {
            String key = ite.next();
            builder.append(key + "=" + EncodeUtils.encode(mParams.get(key), "UTF-8"));
            if (ite.hasNext()) {
                builder.append("&");
            }
        }
        data = builder.toString();
        return data;
    }

    @Override
    public HttpEntity getPostRequestEntity() {
        // A new FileEntity is built on each call, sending the file bytes unchanged.
        return new FileEntity(new File(filePath), "binary/octet-stream");
    }

    @Override
    public String getRequestModuleName() {
        return "collectCrashInfo";
    }

    @Override
    public String getRequestType() {
        return "POST";
    }

    @Override
    public String getUrl() {
        if (!TextUtils.isEmpty(CrashHttpUrls.crashAttachUrl))
            return CrashHttpUrls.crashAttachUrl;
        else
            return "http://upload.res.example/fileupload/stream.php";
    }

}
