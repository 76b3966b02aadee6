/*
 * Carries optional extras for a file request, and toJsonString turns two of them, quality and
 * extraJson, into a JSON object string. The other fields and the nested TokenInfo, QualityInfo,
 * UrlInfo and HashInfo2 holders are public value slots that nothing in this class reads.
 * toJsonString first hands the call to SwordProxy when SwordSwitches.switches5 is non-null, and
 * returns the proxy's result if it reports isSupported; otherwise the body below runs.
 */
package com.zaltatro.common.filemanager.protocol;

import com.zaltatro.common.entity.AudioQuality;
import albedor.PageKey;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 附加参数，可拼装为 JSON 字符串
 */
public class ProtocolExtras {

    /**
     * 音质
     */
    public int quality = -1;

    /**
     * 扩展参数
     */
    public PageKey extraJson = null;

    public int status;

    public String hash;

    public long timeLength;// 播放时长

    public String format;// 文件格式

    public int bitRate;// 编码速率

    public long fileSize;// 文件大小

    public int errorCode;

    /** The list a download was collected from and when (collect_list_id/collect_time of the batch auth request; -1 = sent regardless). */
    public long collectListId;
    public long collectTime;

    public TokenInfo tokenInfo; // token信息
    public QualityInfo qualityInfo; // quality信息
    public UrlInfo urlInfo; // urlInfo信息

    public static class TokenInfo {
        public long expireTime;
        public String token;

        public TokenInfo(long expireTime, String token) {
            this.expireTime = expireTime;
            this.token = token;
        }
    }

    /**
     * The two constructors fill separate field sets. The label/level/desc constructor leaves
     * qualityKey, extraInfo and authKey null. The qualityKey/extraInfo/authKey constructor leaves
     * label and desc null and level at 0.
     */
    public static class QualityInfo {
        public String label;
        public int level;
        public String desc;

        public QualityInfo(String label, int level, String desc){
            this.label = label;
            this.level = level;
            this.desc = desc;
        }

        /** A download's quality key with the extra info and auth key that came with it. */
        public String qualityKey;
        public String extraInfo;
        public String authKey;

        public QualityInfo(String qualityKey, String extraInfo, String authKey) {
            this.qualityKey = qualityKey;
            this.extraInfo = extraInfo;
            this.authKey = authKey;
        }
    }
    /** A download's URL with its auth key and the extra info that came with it. */
    public static class UrlInfo {
        public String url;
        public String authKey;
        public String extraInfo;

        public UrlInfo(String url, String authKey, String extraInfo) {
            this.url = url;
            this.authKey = authKey;
            this.extraInfo = extraInfo;
        }
    }

    public static class HashInfo2 {
        public String value;
        public String name;
        public int size;

        public HashInfo2(String value, String name, int size) {
            this.value = value;
            this.name = name;
            this.size = size;
        }
    }

    public String toJsonString() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 501115310583850L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}

		// Returns an empty string, not "{}", when quality is -1 and extraJson is null. Otherwise
		// it builds a single JSON object by hand.
		if (quality == -1 && extraJson == null) {
			return "";
		} else {
			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append('{');
			String extr = "";
			// extr starts empty and becomes a comma after the quality entry, so a separator is
			// written only when something comes before the page fragment. Example: with quality
			// set and extraJson present the result is {"quality":"<name>",<fragment>}. With
			// quality -1 and extraJson present it is {<fragment>}.
			if (quality != -1) {
				// The quality is written as the quoted name from AudioQuality.getQualityName, not
				// as the raw int.
				stringBuilder.append(extr).append("\"quality\":\"").append(AudioQuality.getQualityName(quality)).append('\"');
				extr = ",";
			}
			if (extraJson != null) {
				// The fragment is appended verbatim between the braces, so the result is valid
				// JSON only if the fragment is a list of object members.
				stringBuilder.append(extr).append(extraJson.getPageJsonFragment());
			}
			stringBuilder.append('}');
			return stringBuilder.toString();
		}
	}
}
