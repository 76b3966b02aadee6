/*
 * Uploads a single image in one request to a fixed bucket, and fetches the authorization that
 * request needs, caching it per user in shared preferences for 12 hours. uploadImage and
 * uploadBitmap take the authorization as an argument. uploadBitmap first writes the Bitmap as JPEG
 * to a path from MeetingImageProvider and then uploads that file. Every network call here runs
 * synchronously on the calling thread.
 */
package com.zaltatro.android.app.file.protocol;

import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.meeting.MeetingImageProvider;
import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;

import com.google.gson.Gson;
import com.zaltatro.android.app.file.entity.CompleteResult;
import com.zaltatro.android.app.file.entity.WebImageAuthorizationBean;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileExtUtil;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.Md5Hasher;
import com.zaltatro.common.utils.ImageUtil;
import com.zaltatro.common.utils.SpUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.Retrofit;
import retrofit2.MultiUrlRetrofitBuilder;
public class UploadWebImageFileDataProtocol {
	interface UploadWebImageFileDataProtocolServices {
		@POST
		Call<CompleteResult> completeUpload(@QueryMap Map<String, String> param, @Body RequestBody fileData);

		@GET
		Call<WebImageAuthorizationBean> reqWebImageAuthorization(@QueryMap Map<String, String> param);
	}

	/**
	 * The same bucket value is sent with the upload, with the authorization request, and inside
	 * the buVerifyCode hash.
	 */
	static String bucket = "qmximg";

	/**
	 * Reads the whole file into memory and sends it as one image/jpeg body whatever its extension;
	 * extendname comes from the file itself. Returns null when the call throws or the response is
	 * not successful.
	 */
	public static CompleteResult uploadImage(String authorization, String filePath) {
		UploadWebImageFileDataProtocolServices services = new MultiUrlRetrofitBuilder()
				.name("webimg_upload")
				.addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJavaCallAdapterFactory.create())
				.baseUrls(new String[]{"https://upload-service.example/v3/upload"})
				.applyDefaults().build()
				.create(UploadWebImageFileDataProtocolServices.class);

		byte[] data = FileUtil.readFileBytes(filePath);

		RequestBody fileData = RequestBody.create(MediaType.parse("image/jpeg"), data);
		return execute(services.completeUpload(ParamGenerator.create().putString("bucket", bucket)
				.putString("extendname", FileExtUtil.getExtension(new File(filePath)))
				.putString("authorization", authorization)
				.putInt("body_empty", 1)
				.putUserId("userid")
				.putToken("token")
				.putSignature(null)
				.toMap(), fileData));
	}

	@Nullable
	private static <T> T execute(Call<T> call) {
		try {
			return call.execute().body();
		} catch (Exception e) {
			if (DebugLog.debugEnabled)
				DebugLog.logException("file_upload", e);
		}
		return null;
	}

	/**
	 * Keyed by user id, so a different user id reads and writes a different cached entry.
	 */
	private static String authCacheKey() {
		return "WebImageAuthorization_" + CommonEnvManager.getUserId();
	}

	public static WebImageAuthorizationBean getAuthorization() {
		String cache = SpUtils.getDefault().getString(authCacheKey());
		if (!TextUtils.isEmpty(cache)) {
			WebImageAuthorizationBean authorizationBean = new Gson().fromJson(
					cache, WebImageAuthorizationBean.class);
			// The cached value is used only when errcode is 0 and its stored time is less than 12
			// hours (43,200,000 ms) old; otherwise a new one is requested.
			if (authorizationBean != null && authorizationBean.errcode == 0
					&& System.currentTimeMillis() - authorizationBean.time < 1000 * 60 * 60 * 12) {
				return authorizationBean;
			}
		}

		UploadWebImageFileDataProtocolServices services = new MultiUrlRetrofitBuilder()
				.name("webimg_upload")
				.addConverterFactory(GsonConverterFactory.create())
				.addCallAdapterFactory(RxJavaCallAdapterFactory.create())
				.baseUrls(new String[]{"https://upload-tracker.example/v1/upload/auth"})
				.applyDefaults().build()
				.create(UploadWebImageFileDataProtocolServices.class);

		WebImageAuthorizationBean authorizationBean = execute(services.reqWebImageAuthorization(ParamGenerator.create()
				.putMid().putClientVersion().putPlatform(35).putUuid().putClientTime().putDfid().putDefaultAppId()
				.putString("userid", CommonEnvManager.getUserId() + "")
				.putString("token", CommonEnvManager.getUnicomAccountTokenOrName())
				.putString("method", "POST")
				.putString("bucket", bucket)
				.putInt("extranet", 1)
				.putInt("loginType", CommonEnvManager.isLoggedIn() ? 1 : 0)
				.putString("buVerifyCode", Md5Hasher.hash(ConfigManager2.getInstance().getString(CommonConfigKeys.tunedAppId) + bucket + "YOUR_BU_SECRET"))
				.putDefaultSignature().toMap()));

		// time is stamped with the client clock when the response arrives, and only results with
		// errcode 0 are cached.
		if (authorizationBean != null && authorizationBean.errcode == 0) {
			authorizationBean.time = System.currentTimeMillis();
			String json = new Gson().toJson(authorizationBean);
			SpUtils.getDefault().putString(authCacheKey(), json);
		}
		return authorizationBean;
	}

	/**
	 * Throws FileNotFoundException when the bitmap cannot be saved; otherwise it returns what
	 * uploadImage returns for the saved JPEG.
	 */
	public static CompleteResult uploadBitmap(String authorization, Bitmap bitmap) throws Exception {
		String imgPath = MeetingImageProvider.getImagePath();
		boolean b = ImageUtil.saveBitmap(bitmap, imgPath, Bitmap.CompressFormat.JPEG);
		if (b) {
			return uploadImage(authorization, imgPath);
		} else {
			throw new FileNotFoundException();
		}
	}
}
