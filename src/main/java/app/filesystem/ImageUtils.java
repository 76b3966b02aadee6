/*
 * Loads local images scaled toward a target size and turned upright from EXIF data, and uploads a
 * chosen image for a server-side check. loadScaledBitmap decodes twice through decodeFileStream: a
 * bounds-only pass feeds calculateInSampleSize, then a full decode uses that factor, and
 * readExifRotation with rotateBitmap can turn the result. uploadCheckImage runs authorization,
 * upload and check in that order and stops at the first failure with a localized failure text.
 */
package app.filesystem;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import androidx.annotation.IntRange;

import app.msgcenter4.SocialState;
import app.user.CommonEnvManager;

import com.zaltatro.android.R;
import com.zaltatro.android.app.lyrics_video.CheckImgCallback;
import com.zaltatro.android.syvavo.entity.CheckImg;
import com.zaltatro.common.msgcenter.protocol.BssUploadProtocol;
import com.zaltatro.common.msgcenter.protocol.UploadAuthProtocol;
import com.zaltatro.common.msgcenter.protocol.UploadImageChatMsgProtocol;
import com.zaltatro.common.useraccount.protocol.LyricsVideoProtocol;
import com.zaltatro.common.utils.Md5Hasher;
import com.zaltatro.common.utils.IoCloseUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;

import org.jetbrains.annotations.NotNull;

public class ImageUtils {
    /**
     * bitmap 压缩
     *
     * @param options 已解码出原图宽高的 options
     * @return inSampleSize
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // When the switch array is set and the proxy marks this call supported, its result
        // replaces the body below; every method here begins this way.
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(options, reqWidth, reqHeight, null, 99187976211469L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        int height = options.outHeight;

        int width = options.outWidth;

        int inSampleSize = 1;

        // Options must already hold the source size from a bounds-only decode. The factor stays 1
        // unless a side exceeds its target. For a 4000x3000 source and a 1000x750 target, width is
        // larger, so the factor is round(3000/750) = 4; when width is not larger, the width ratio
        // is used.
        if (height > reqHeight || width > reqWidth) {
            if (width >
                    height) {
                inSampleSize = Math.round((float) height / (float) reqHeight);
            } else {
                inSampleSize = Math.round((float) width / (float) reqWidth);
            }
        }
        return inSampleSize;
    }

    /**
     * @param type 1、2、3 分别使用 lyricvideo_、cdvideo_、rendalor_ 文件名前缀，其他无前缀
     */
    @NotNull
    public static Pair<Boolean, String> uploadCheckImage(Context context, String imagePath, CheckImgCallback callback, @IntRange(from = 0) int type) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy4Arg(context, imagePath, callback, type, null, 99205156081161L);
            if (proxyResult.isSupported) {
                return (Pair) proxyResult.result;
            }
        }
        File file;
        boolean isSuccess;
        String msgContent;
        String url;
        // These defaults stay when imagePath is empty: file stays null and the upload name is
        // empty, yet the authorization request below still runs.
        String hashSn = "";

        String msgPrefix = "";
        String src_file_name = "";
        if (TextUtils.isEmpty(imagePath)) {
            file = null;
        } else {
            file = new File(imagePath);
            // The result of Md5Hasher.hashFile names the upload. For example, type 2 gives
            // cdvideo_ followed by the hash and .jpg, and types outside 1 to 3 get no prefix.
            hashSn = Md5Hasher.hashFile(file);
            if (1 == type) {
                msgPrefix = "lyricvideo_";
            } else if (2 == type) {
                msgPrefix = "cdvideo_";
            } else if (3 == type) {
                msgPrefix = "rendalor_";
            }
            src_file_name = msgPrefix + hashSn + ".jpg";
        }

        UploadAuthProtocol.UploadAuthResult result =
                new UploadAuthProtocol().requestUploadAuthDetailed("coolimg", src_file_name,
                        "POST", 3, CommonEnvManager.isLoggedIn() ? 1 : 0,
                        "YOUR_APP_KEY");

        // Authorization counts as granted only with status 1 and a non-empty authorization value;
        // otherwise nothing is uploaded and the generic failure text is returned.
        if (null == result || result.status != 1 || TextUtils.isEmpty(result.authorization)) {
            isSuccess = false;
            url = "";
            msgContent = context.getString(R.string.kg_lyric_video_choose_fail);
        } else {
            // The signed upload sends the file as jpg under the same name that the authorization
            // was requested for.
            BssUploadProtocol uploadProtocol = new UploadImageChatMsgProtocol(60000, 30000);
            uploadProtocol.setSignRequest(true);
            SocialState socialState = uploadProtocol.uploadFileExtended(file, "coolimg",
                    result.authorization, src_file_name, "jpg");

            // The upload succeeds only with status 1 and a non-empty URL in the detail; that URL
            // and type are then passed to the check.
            if (socialState.getStatus() != 1 || null == socialState.getDetail() || TextUtils.isEmpty(socialState.getDetail().getUrl())) {
                isSuccess = false;
                url = "";
                msgContent = context.getString(R.string.kg_lyric_video_choose_fail);
            } else {
                CheckImg checkImg = LyricsVideoProtocol.validateImage(socialState.getDetail().getUrl(), "coolimg", type);

                if (null == checkImg) {
                    isSuccess = false;
                    url = "";
                    msgContent = context.getString(R.string.kg_lyric_video_choose_fail);
                } else if (1 != checkImg.status || null == checkImg.data || 1 != checkImg.data.chk_result) {
                    isSuccess = false;
                    url = "";
                    if (null != checkImg.data && !TextUtils.isEmpty(checkImg.data.toast_txt)) {
                        msgContent = checkImg.data.toast_txt;
                    } else {
                        msgContent = context.getString(R.string.kg_lyric_video_choose_fail);
                    }
                } else {
                    // 上传成功,审核通过
                    isSuccess = true;
                    url = socialState.getDetail().getUrl();
                    msgContent = "";
                    // The callback runs only after a passed check, directly on the calling thread,
                    // with the local path and the uploaded URL.
                    if (null != callback) {
                        callback.onCheckResult(imagePath, socialState.getDetail().getUrl());
                    }
                }
            }
        }
        // The second element is the message when there is one, else the URL, so a pass yields
        // (true, url) and any failure yields (false, message).
        Pair<Boolean, String> pair = new Pair<>(isSuccess, TextUtils.isEmpty(msgContent) ? url : msgContent);
        return pair;
    }

    public static Bitmap decodeFileStream(String file, BitmapFactory.Options opts) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(file, opts, null, 99175091309578L);
            if (result.isSupported) {
                return (Bitmap) result.result;
            }
        }
        Bitmap bm = null;
        FileInputStream stream = null;
        BufferedInputStream bis = null;
        // Any exception, a missing file included, is logged and yields null. A bounds-only decode
        // also returns null but fills the size fields of opts.
        try {
            stream = new FileInputStream(file);
            bis = new BufferedInputStream(stream, 32 * 1024);
            bm = BitmapFactory.decodeStream(bis, null, opts);
        } catch (Exception e) {
            Log.e("BitmapFactory", "Unable to decode stream: " + e);
        } finally {
            IoCloseUtils.closeStream(stream);
            IoCloseUtils.closeStream(bis);
        }
        return bm;
    }

    /**
     * bitmap 使用
     *
     * @param targetWidth  目标宽度
     * @param targetHeight 目标高度
     * @param needRotation 查找 EXIF 信息，有些场景下需要使用
     */
    public static Bitmap loadScaledBitmap(String imagePath, int targetWidth, int targetHeight, boolean needRotation) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(imagePath, targetWidth, targetHeight, needRotation, null, 99170796342281L);
            if (result.isSupported) {
                return (Bitmap) result.result;
            }
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass decodes bounds only, filling options with the source size without
        // allocating pixels.
        options.inJustDecodeBounds = true;
        decodeFileStream(imagePath, options);
        options.inSampleSize = calculateInSampleSize(options, targetWidth, targetHeight);
        // The second pass must clear inJustDecodeBounds or it would again return no bitmap. The
        // sample factor then shrinks the decode, so a factor of 4 reads a 4000x3000 file as
        // 1000x750.
        options.inJustDecodeBounds = false;
        Bitmap bitmap = decodeFileStream(imagePath, options);
        // Rotation happens only when requested and the EXIF angle is non-zero; otherwise the
        // decoded bitmap is returned as is.
        if (needRotation) {
            int degree = readExifRotation(imagePath);
            if (degree != 0) {
                bitmap = rotateBitmap(bitmap, degree);
            }
        }
        return bitmap;
    }

    /**
     * 需要对图片旋转
     */
    public static int readExifRotation(String imagePath) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(imagePath, null, 99183681244172L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Maps the EXIF Orientation tag, which defaults to 1 when absent: 3 gives 180, 6 gives 90,
        // 8 gives 270, and every other value, mirrored orientations included, gives 0.
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(imagePath);
            int orientation = exifInterface.getAttributeInt("Orientation", 1);
            if (orientation != 3) {
                if (orientation != 6) {
                    if (orientation == 8) {
                        degree = 270;
                    }
                } else {
                    degree = 90;
                }
            } else {
                degree = 180;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return degree;
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(bitmap, degree, null, 99200861113864L);
            if (result.isSupported) {
                return (Bitmap) result.result;
            }
        }
        // A zero angle returns the same bitmap. Otherwise a new filtered bitmap is created, and
        // its width and height swap for 90 or 270.
        if (degree != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degree);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        return bitmap;
    }
}
