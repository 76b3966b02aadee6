/*
 * Uploads an image to a fixed HTTP endpoint and returns the URL from the server's JSON reply.
 * uploadBitmap first saves the bitmap as a JPEG at the path from MeetingImageProvider, then hands
 * that file to uploadFile. uploadFile checks the file, sends an ImageUploadRequest through
 * NetworkManager and parses the reply. The inner request class supplies the URL, the POST method,
 * the module name, optional query parameters and a multipart body, reading progressListener and
 * includeUserParams from the outer uploader. Both upload methods report failures by throwing.
 */
package app.upload2;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.zaltatro.android.app.flexowebview.upload.CustomMultiPartEntity;
import com.zaltatro.android.share.countersign.utils.StringResponseHandler;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.protocol.RequestBase;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.ImageUtil;
import com.zaltatro.common.utils.PathFile;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;
import java.io.FileNotFoundException;

import org.apache.http.HttpEntity;
import org.apache.http.entity.mime.FormBodyPart;
import org.apache.http.entity.mime.Header;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.json.JSONObject;

import app.context2.AppState;
import app.media.ImageTypeDetector;
import app.meeting.MeetingImageProvider;
import app.user.CommonEnvManager;

public class ImageUploader {

    /**
     * If this is set before an upload, the body is built as a CustomMultiPartEntity that reports
     * progress to the listener; otherwise a plain MultipartEntity is used.
     */
    CustomMultiPartEntity.ProgressListener progressListener;
    /**
     * Decides whether getGetRequestParams adds the user and device query string; when false, the
     * URL goes out with no query.
     */
    private boolean includeUserParams = false;

    /**
     * @param inputBitmap the desired bitmap to be uploaded
     * @return uploaded image's url
     */
    public String uploadBitmap(Bitmap inputBitmap) throws Exception {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(inputBitmap, this, 95202246501389L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String imagePath = MeetingImageProvider.getImagePath();
        // If saving fails, no upload is attempted and FileNotFoundException is thrown.
        if (ImageUtil.saveBitmap(inputBitmap, imagePath, Bitmap.CompressFormat.JPEG)) {
            return uploadFile(new File(imagePath));
        }
        throw new FileNotFoundException();
    }

    /**
     * @param imageFile the file to be uploaded
     * @return uploaded image's url
     */
    public String uploadFile(File imageFile) throws Exception {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(imageFile, this, 95206541468686L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // A null, directory or missing file fails fast, before any network work.
        if (imageFile == null || imageFile.isDirectory() || !imageFile.exists()) {
            throw new FileNotFoundException();
        }
        ImageUploadRequest imageUploadRequest = new ImageUploadRequest(imageFile);
        // The response string is read as soon as request returns; an empty or missing one is
        // turned into an exception.
        StringResponseHandler responseHandler = new StringResponseHandler(null, null, null);
        NetworkManager.getInstance().request(imageUploadRequest, responseHandler);
        String responseJson = responseHandler.getResponseString();
        if (TextUtils.isEmpty(responseJson)) {
            throw new Exception("Response JSON Cannot be Empty");
        }
        JSONObject jSONObject = new JSONObject(responseJson);
        // Success means status 1 only. In that case the url field is returned, or an empty string
        // if it is absent; any other status throws with the server's message in the text.
        if (jSONObject.optInt("status") == 1) {
            return jSONObject.optString("url");
        }
        throw new Exception("Upload Failed: " + jSONObject.optString("message"));
    }

    /**
     * Non-static, so it can read the outer uploader's progressListener and includeUserParams when
     * the network layer asks for the query and the body.
     */
    private class ImageUploadRequest extends RequestBase {

        private File file;

        public ImageUploadRequest(File file) {
            this.file = file;
        }

        @Override
        public String getGetRequestParams() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 95215131403784L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            if (!includeUserParams) {
                return "";
            }
            // The query starts with ? and joins the user id, account token or name, dfid, app id,
            // mid and version code, in that order.
            return "?userid=" + CommonEnvManager.getUserId() + "&token=" + CommonEnvManager.getUnicomAccountTokenOrName() + "&dfid=" + CommonSettingPrefs.getInstance().getDfid() + "&appid=" + SystemUtils.getAppId() + "&mid=" + SystemUtils.getMid(AppState.getContext()) + "&clientver=" + SystemUtils.getVersionCode(AppState.getContext());
        }

        @Override
        public String getUrl() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 95219426371081L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return "https://www2.upload.example/node/node_song_report/uploadImg";
        }

        @Override
        public String getRequestType() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 95223721338378L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return "POST";
        }

        @Override
        public String getRequestModuleName() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 95228016305675L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return "UploadAccMeetingImageProtocol";
        }

        @Override
        public HttpEntity getPostRequestEntity() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 95210836435983L);
                if (result.isSupported) {
                    return (HttpEntity) result.result;
                }
            }
            // Repeats uploadFile's file check; here a bad file yields a null body instead of an
            // exception.
            if (file == null || file.isDirectory() || !file.exists()) {
                return null;
            }
            MultipartEntity observableMultipartEntity;
            if (progressListener != null) {
                observableMultipartEntity = new CustomMultiPartEntity(progressListener);
            } else {
                observableMultipartEntity = new MultipartEntity();
            }
            // The file goes into a form part named img. Its Content-Type is replaced with a MIME
            // type looked up from the file's extension, but only when the part has a header.
            FormBodyPart formBodyPart = new FormBodyPart("img", new FileBody(new PathFile(file.getPath())));
            Header header = formBodyPart.getHeader();
            if (header != null) {
                header.removeFields("Content-Type");
                formBodyPart.addField("Content-Type", ImageTypeDetector.getMimeType(ImageTypeDetector.getImageExtension(file.getPath())));
            }
            observableMultipartEntity.addPart(formBodyPart);
            return observableMultipartEntity;
        }


    }
}
