/*
 * Uploads a user's avatar image and records the new image on the account. The usual path runs
 * uploadAvatar, uploadAvatarWithSync and uploadAvatarInternal, then processImageFile, which
 * uploads the file through HttpsSignUpload and returns a Banner. uploadImageFile then sends the
 * uploaded name to the profile service and, on success, stores the full URL locally. A Banner
 * counts as a successful upload only when it is non-null, visible and has a non-empty subtitle,
 * which is taken as the uploaded file name, while its title carries the error text.
 * updateMusicianAvatar applies an already uploaded Banner to the musician profile instead, and the
 * updateFlag field set by resetAvatarWithFlag is copied into each profile update.
 */
package com.zaltatro.common.useraccount.protocol;

import android.text.TextUtils;

import account.AccountResult;
import account.Banner;
import app.account3.ErrorMessageUtil;
import app.user.CommonEnvManager;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.useraccount.entity.UpdateMusicianUserInfo;
import com.zaltatro.common.useraccount.entity.UpdateUserInfo;
import com.zaltatro.common.userinfo.helper.LoginHelper;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.TakingUserImageUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class UserImageUploader {

    /**
     * Holds whatever resetAvatarWithFlag last set; false until then.
     */
    private boolean updateFlag = false;


    /**
     * Null or empty names come back unchanged; any other name is appended to the fixed user-icon
     * base address, so a.jpg becomes that base followed by a.jpg.
     */
    public static String getAvatarUrl(String fileNameOnly) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyMethod = SwordProxy.proxy1Arg(fileNameOnly, null, 439254895697455L);
            if (proxyMethod.isSupported) {
                return (String) proxyMethod.result;
            }
        }
        if (TextUtils.isEmpty(fileNameOnly)) {
            return fileNameOnly;
        }
        return "http://images.example/v2/usericon/" + fileNameOnly;
    }

    public AccountResult updateMusicianAvatar(Banner banner) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(banner, this, 439250600730158L);
            if (proxy1Arg.isSupported) {
                return (AccountResult) proxy1Arg.result;
            }
        }
        // The Banner must describe an upload that succeeded; otherwise the network-error message
        // is returned without calling the service.
        if (banner == null || !banner.isVisible() || TextUtils.isEmpty(banner.getSubtitle())) {
            return new AccountResult(false, "网络错误，请稍后重试");
        }
        UpdateMusicianInfoProtocol.MusicianEditInfoResponse responseData;
        UpdateMusicianUserInfo updateUserInfo = new UpdateMusicianUserInfo();
        // The full avatar URL, not the bare name, goes into the alias field of the update.
        updateUserInfo.setAlias(getAvatarUrl(banner.getSubtitle()));
        updateUserInfo.setUpdateFlag(this.updateFlag);

        responseData = UpdateMusicianInfoProtocol.INSTANCE.updateMusicianInfo2(updateUserInfo);
        if (responseData == null) {
            return new AccountResult(false, "网络错误，请稍后重试");
        }
        if (responseData.isSuc()) {
            return new AccountResult(true, null);
        }
        // The failure message falls back to the fixed change-avatar-failed text when the response
        // carries no data.
        int code = responseData.getErrcode();
        String message = "修改头像失败";
        if (responseData.getData() != null) {
            message = responseData.getData().getMessage();
        }
        return new AccountResult(false, code, message);
    }

    public AccountResult resetAvatar() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 439224830926376L);
            if (proxy0Arg.isSupported) {
                return (AccountResult) proxy0Arg.result;
            }
        }
        // An empty path makes processImageFile upload the file at
        // TakingUserImageUtil.uploadImagePath.
        return uploadAvatar("");
    }


    public AccountResult uploadAvatar(String avatarPath) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(avatarPath, this, 439229125893673L);
            if (proxy1Arg.isSupported) {
                return (AccountResult) proxy1Arg.result;
            }
        }
        return uploadAvatarWithSync(avatarPath,false);
    }


    public AccountResult uploadAvatarWithSync(String avatarPath, boolean syncToDH) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy2Arg = SwordProxy.proxy2Arg(avatarPath, Boolean.valueOf(syncToDH), this, 439233420860970L);
            if (proxy2Arg.isSupported) {
                return (AccountResult) proxy2Arg.result;
            }
        }
        return uploadAvatarInternal(avatarPath, syncToDH,false);
    }


    /**
     * With upDateFlag false the upload goes on to the profile update; with true it stops after the
     * upload and returns the Banner title, success meaning only that the upload worked. This
     * parameter is separate from the updateFlag field.
     */
    public AccountResult uploadAvatarInternal(String avatarPath, boolean syncToDH, boolean upDateFlag) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy3Arg = SwordProxy.proxy3Arg(avatarPath, Boolean.valueOf(syncToDH), Boolean.valueOf(upDateFlag), this, 439237715828267L);
            if (proxy3Arg.isSupported) {
                return (AccountResult) proxy3Arg.result;
            }
        }
        Banner process = processImageFile(avatarPath);
        if (!upDateFlag) {
            return uploadImageFile(process, syncToDH);
        }
        if (process == null || !process.isVisible() || TextUtils.isEmpty(process.getSubtitle())) {
            String title = "";
            if (process != null) {
                title = process.getTitle();
            }
            return new AccountResult(false, title);
        }
        return new AccountResult(true, process.getTitle());
    }


    public AccountResult resetAvatarWithFlag(boolean flag) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(flag, this, 439220535958575L);
            if (proxy1Arg.isSupported) {
                return (AccountResult) proxy1Arg.result;
            }
        }
        // The flag stays set on this instance for later uploads too.
        this.updateFlag = flag;
        return uploadAvatar("");
    }

    public Banner processImageFile(String avatarPath) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(avatarPath, this, 439242010795564L);
            if (proxy1Arg.isSupported) {
                return (Banner) proxy1Arg.result;
            }
        }
        // The APM trace is ended before the upload; uploadImageFile begins a new one on success or
        // on its two listed error codes.
        UserImageUplodApmHelper.getInstance().endTrace();
        if (TextUtils.isEmpty(avatarPath)) {
            avatarPath = TakingUserImageUtil.uploadImagePath;
        }
        HttpsSignUpload httpsSignUpload = new HttpsSignUpload();
        return httpsSignUpload.uploadImage(avatarPath);
    }


    public AccountResult uploadImageFile(Banner bannerEntity, boolean syncToDH) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy2Arg = SwordProxy.proxy2Arg(bannerEntity, Boolean.valueOf(syncToDH), this, 439246305762861L);
            if (proxy2Arg.isSupported) {
                return (AccountResult) proxy2Arg.result;
            }
        }
        // On failure the title is mapped to a code: 11107 picks the too-large message, 11108 the
        // unsupported-extension message, 11109 and 11110 the not-to-rule message, and anything
        // else the network-error message.
        if (bannerEntity == null || !bannerEntity.isVisible() || TextUtils.isEmpty(bannerEntity.getSubtitle())) {
            UserImageUplodApmHelper.getInstance().reportResult(bannerEntity);
            String errorCode = ErrorMessageUtil.getErrorCode(bannerEntity != null ? bannerEntity.getTitle() : "");
            String message = "网络错误，请稍后重试";
            if ("11107".equals(errorCode)) {
                message = "上传的图片太大，请选择其他图片重试"; 
            } else if ("11108".equals(errorCode)) {
                message = "不支持图片文件扩展名";
            } else if ("11109".equals(errorCode) || "11110".equals(errorCode)) {
                message = "上传的图片不符合规范，请选择其他图片重试";
            }
            return new AccountResult(false, message);
        }
        UpdateUserInfoResponse protocol = new UpdateUserInfoResponse();
        UpdateUserInfo updateUserInfo = new UpdateUserInfo();
        // The profile gets the bare file name, while local storage keeps the full URL built from
        // it.
        String fillPath = UserImageUploader.getAvatarUrl(bannerEntity.getSubtitle());
        updateUserInfo.setUserImage(bannerEntity.getSubtitle());
        updateUserInfo.setUpdateFlag(this.updateFlag);

        // The update is sent for the current user id from CommonEnvManager.
        UpdateUserInfoResponse.UpdateUserInfoResult result = protocol.updateUserInfo(String.valueOf(CommonEnvManager.getUserId()), updateUserInfo);
        if (result.isSuccess()) {
            LoginHelper.getInstance().saveUserImg(fillPath);
            // The file at uploadImagePath is copied to the path that CommonSettingPrefs derives
            // from the new URL.
            FileUtil.copyFile(TakingUserImageUtil.uploadImagePath, CommonSettingPrefs.getInstance().getUserImagePath(fillPath));
            CommonSettingPrefs.getInstance().setUserImageUrl(fillPath);
            CommonEnvManager.setPreUserHeadUrl(fillPath);

            // With syncToDH set, the URL is also saved under the user id.
            if (syncToDH) {  
                com.zaltatro.common.setting.CommonSettingPrefs.getInstance().saveUserImageUrl(CommonEnvManager.getUserId() + "", fillPath);
            }

            UserImageUplodApmHelper.getInstance().beginTrace();
            CommonEnvManager.noopFlag(false);
            return new AccountResult(true, null);
        }

        // Codes 34235 and 34236 restart the trace instead of being reported as errors; either way
        // the message comes from ErrorMessageUtil.
        if (result.errorCode == 34235 || result.errorCode == 34236) {
            UserImageUplodApmHelper.getInstance().beginTrace();
        } else {
            UserImageUplodApmHelper.getInstance().reportError(result);
        }
        return new AccountResult(false, result.errorCode, ErrorMessageUtil.getErrorMessage(result.errorCode, result.errorMessage));

    }


}
