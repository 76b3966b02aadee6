/*
 * Downloads an image and saves it. downloadBitmap checks its arguments, sends a GET through the
 * shared NetworkManager using an ImageRequestPackage, and then asks the ImageResponseHandler to
 * fill an ImageResult with a stream over the received bytes. When a stream is present, it creates
 * the parent directory, writes the bytes to desPath, runs ImageUtil.compressImage on that path and
 * converts the result to a Bitmap. An empty argument, an exception from the request, or a response
 * the handler rejects gives null.
 */
package com.zaltatro.android.common.widget;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.zaltatro.android.common.protocol.BaseProtocolResponse;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.ResponseType;
import com.zaltatro.common.network.protocol.RequestPackage;
import com.zaltatro.common.utils.BitmapUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ImageUtil;
import com.zaltatro.common.utils.PathFile;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

public class ListImageLoader {

    public interface ImageCallback {

    }

    /**
     * 下載图片
     * @param imgUrl 图片url
     * @param desPath 文件保存路径
     */
    public static Bitmap loadBitmap(String imgUrl, String desPath) {
        // Uses 0 as the timeout, so the manager's current connect timeout is kept.
        return downloadBitmap(imgUrl, desPath, 0);
    }

    /**
     * 下載图片
     * @param imgUrl 图片url
     * @param desPath 文件保存路径
     * @param connectTimeOut  http链接超时时间,为0时为默认值
     */
    public static Bitmap downloadBitmap(String imgUrl, String desPath,int connectTimeOut) {
        if(TextUtils.isEmpty(imgUrl) || TextUtils.isEmpty(desPath)){
            return null;
        }
        ImageRequestPackage imgRequestPackage = new ImageRequestPackage(imgUrl);
        ImageResponseHandler imgResponseHandler = new ImageResponseHandler();
        ImageResult imgResult = new ImageResult();
        try{
            NetworkManager netWorkMgr = NetworkManager.getInstance();
            // A nonzero timeout is set on the shared singleton, not on this one request.
            if( connectTimeOut != 0){
            	netWorkMgr.setConnectTimeout(connectTimeOut);
            }
			netWorkMgr.request(imgRequestPackage, imgResponseHandler);
        }catch(Exception e){
        	DebugLog.reportException(e);
        	return null;
        }
        imgResponseHandler.getResponseData(imgResult);
        Bitmap desBitmap = null;
        if( imgResult.inputStream != null ){
        	String dirPath  = null;
        	// A directory is created only when the path contains '/'. For example,
        	// "cache/img/b.jpg" creates "cache/img", while a bare file name skips this step.
        	if(desPath.lastIndexOf("/") != -1){
        		dirPath = desPath.substring(0, desPath.lastIndexOf("/"));
        		PathFile file = new PathFile(dirPath);
        		if(!file.exists()){
        			file.mkdirs();
        		}
        	}
        	
            PathFile desFile = new PathFile(desPath);
            ImageUtil.saveStreamToFile(desFile, imgResult.inputStream);
                // Only a name ending in ".jpg" is compressed as JPEG; any other name, including
                // ".jpeg", uses PNG.
                desBitmap = BitmapUtil.toBitmap(ImageUtil.compressImage(desPath, desPath, desPath.endsWith(".jpg") ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG));
        }
        return desBitmap;
    }

    static class ImageResult {
        InputStream inputStream;
    }
    /**
     * Describes a plain GET to the given URL with no query string, headers or body, under the
     * module name "AsyncImage".
     */
    static class ImageRequestPackage implements RequestPackage{
        private String url;
        public ImageRequestPackage(String url){
            this.url = url;
        }
        @Override
        public String getGetRequestParams() {
            return "";
        }

        @Override
        public Header[] getHttpHeaders() {
            return null;
        }

        @Override
        public HttpEntity getPostRequestEntity() {
            return null;
        }

        @Override
        public String getRequestModuleName() {
            return "AsyncImage";
        }

        @Override
        public String getRequestType() {
            return "GET";
        }

        @Override
        public String getUrl() {
            return url;
        }
    }
    static class ImageResponseHandler extends BaseProtocolResponse<Object> {
        private byte[] responseBytes;
        @Override
        public void getResponseData(Object obj) {
            // Returns without touching obj when no text was received or the text contains
            // "status". inputStream then stays null and downloadBitmap returns null. Only an
            // ImageResult gets filled.
            if( mJsonString == null ){
                return;
            }
            try{
                if (mJsonString.contains("status")) {
                    return;
                }
            }catch(Exception e ){
                return;
            }
            if (obj instanceof ImageResult) {
                ((ImageResult) obj).inputStream = new ByteArrayInputStream(responseBytes);
            }
        }

        @Override
        public ResponseType getResponseType() {
            return ResponseType.BYTES;
        }

        @Override
        public void setContext(byte[] obj) {
            // Keeps the raw bytes, which getResponseData later wraps in a ByteArrayInputStream.
            super.setContext(obj);
            this.responseBytes = obj;
        }

    }
}
