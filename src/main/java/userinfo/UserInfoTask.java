/*
 * Fetches user details over a binary protocol and applies them to ad configuration. load builds a
 * request and a response handler and sends them through NetworkManager. It then decodes whatever
 * bytes arrived into a UserInfo2 and passes that to AdConfig.saveConfig. Finally, it turns off
 * song auto-download when AdConfig.isTabEnabled returns false. The request body is a fixed
 * sequence of fields plus the client version, wrapped by CrcXorCipher.packFrame. The reply is
 * unwrapped with unpackFrame and read at fixed offsets. Request and parse failures are only
 * reported, so the later steps still run with whatever was filled in.
 */
package userinfo;

import android.content.Context;

import app.alarm.store.AdConfig;
import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.protocol.RequestPackage;
import com.zaltatro.common.network.protocol.ResponsePackage;
import com.zaltatro.common.network.ResponseType;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.ByteConvertUtils;
import com.zaltatro.common.utils.CrcXorCipher;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.util.ByteArrayBuffer;

/**
 * 查询用户信息接口
 */
public class UserInfoTask {
	private long userId;
	private String token;
	private Context context;

	/**
	 * The token must be a decimal string that fits in a short, since the request body encodes it
	 * with Short.valueOf.
	 */
	public UserInfoTask(Context pContext, long pUserId, String pToken) {
		userId = pUserId;
		token = pToken;
		context = pContext;
	}

	public void load() {
		UserInfoRequest oUserInfoRequest = new UserInfoRequest();
		UserInfoResponse oUserInfoResponse = new UserInfoResponse();
		UserInfo2 userInfo = new UserInfo2();

		try {
			NetworkManager.getInstance().request(oUserInfoRequest, oUserInfoResponse);
		} catch (Exception e) {
			DebugLog.reportException(e);
		}
		// Runs even after a failed request. When no bytes were stored, userInfo keeps status 0 and
		// null strings, and that default object is still saved.
		oUserInfoResponse.getResponseData(userInfo);
		AdConfig.saveConfig(userInfo);
		if(!AdConfig.isTabEnabled()){
			//不开启，关闭预下载
			DefaultPrefs.getInstance().setAutoDownloadSong(false);
		}
	}

	private class UserInfoRequest implements RequestPackage {
		@Override
		public String getUrl() {
			return ConfigManager2.getInstance().getString(CommonConfigKeys.vipPrivilegeUrl);
		}

		@Override
		public String getRequestType() {
			return "POST";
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
			// The buffer starts at ten bytes and grows as fields are appended; the append order
			// below is the order sent.
			ByteArrayBuffer oByteArrayBuffer = new ByteArrayBuffer(10);
			byte[] oReqTypeByte = ByteConvertUtils
					.shortToBytes((short) 10170);// 请求类型
			oByteArrayBuffer.append(oReqTypeByte, 0, oReqTypeByte.length);

			byte[] waveCode = { Integer.valueOf(0)
					.byteValue() };// 版本号
			oByteArrayBuffer.append(waveCode, 0, waveCode.length);

			// Short.parseShort throws NumberFormatException for a screen width above 32767.
			byte[] widthByte = ByteConvertUtils.shortToBytes(Short
					.parseShort(SystemUtils.getScreenWidth(context) + ""));
			oByteArrayBuffer.append(widthByte, 0, widthByte.length);// 宽度

			byte[] oUserIdByte = ByteConvertUtils.longToBytes(userId);// 用户ID
			oByteArrayBuffer.append(oUserIdByte, 0, oUserIdByte.length);

			byte[] oTokenByte = ByteConvertUtils.shortToBytes(Short
					.valueOf(token));// 判定标识
			oByteArrayBuffer.append(oTokenByte, 0, oTokenByte.length);

			byte[] cardType = ByteConvertUtils.intToBytes(CommonEnvManager
					.getUnicomCardType());// 卡类型
			oByteArrayBuffer.append(cardType, 0, cardType.length);

			byte[] vipStartTimestampBytes = ByteConvertUtils
					.longToBytes(Long.parseLong(CommonEnvManager
							.getVipStartTimestamp()));// vip开始时间
			oByteArrayBuffer.append(vipStartTimestampBytes, 0,
					vipStartTimestampBytes.length);

			byte[] vipExpireTimestamp27Bytes = ByteConvertUtils
					.longToBytes(Long.parseLong(CommonEnvManager
							.getVipExpireTimestamp27()));// 27级vip到期时间
			oByteArrayBuffer.append(vipExpireTimestamp27Bytes, 0,
					vipExpireTimestamp27Bytes.length);

			// 24级vip开通时间
			byte[] vipBeginTime24Bytes = { Integer.valueOf(
					Integer.parseInt((CommonEnvManager.getVipBeginTime24().equals("null") ? "65536"
							: CommonEnvManager.getVipBeginTime24())) & 0xFF).byteValue() };
			// Only one byte is sent, the parsed value's low eight bits: 300 goes out as 44, and
			// the text "null" becomes 65536, whose low byte is 0.
			oByteArrayBuffer.append(vipBeginTime24Bytes, 0,
					vipBeginTime24Bytes.length);

			// getBytes uses the platform's default charset.
			byte[] clientVerBytes = StringUtils2.normalize(
					SystemUtils.getVersionName(context)).getBytes();

			// The length prefix is one byte, so a version of 256 bytes or more sends only the
			// length's low byte. A 5-byte version gives prefix 5 and a body of 36 + 1 + 5 = 42
			// bytes before framing.
			byte[] clientVerBytesLenth = { Integer
					.valueOf(clientVerBytes.length & 0xFF).byteValue() };

			oByteArrayBuffer.append(clientVerBytesLenth, 0,
					clientVerBytesLenth.length);

			oByteArrayBuffer.append(clientVerBytes, 0, clientVerBytes.length);

			byte[] byteArrayThatConstructRequest = oByteArrayBuffer
					.toByteArray();

			// The complete body goes through packFrame, and the framed bytes, not the raw body,
			// become the POST entity.
			byteArrayThatConstructRequest = CrcXorCipher
					.packFrame(byteArrayThatConstructRequest);

			ByteArrayEntity oByteArrayEntity = new ByteArrayEntity(
					byteArrayThatConstructRequest);
			oByteArrayEntity.setContentType("application/octet-stream");

			return oByteArrayEntity;
		}

		@Override
		public String getRequestModuleName() {
			return "User";
		}

	}

	private class UserInfoResponse implements ResponsePackage<UserInfo2> {

		private byte[] responseBytes = null;

		@Override
		public void setContext(byte[] abyte0) {
			// Null or empty replies are ignored, leaving responseBytes null so getResponseData
			// skips decoding.
			if (abyte0 != null && abyte0.length > 0) {
				responseBytes = abyte0;
			}
		}

		@Override
		public void getResponseData(UserInfo2 userInfo) {
			byte contentInflatedBuffer[] = null;
			if (responseBytes != null) {
				try {
					// The content is taken as ten bytes shorter than the reply. A reply under ten
					// bytes throws NegativeArraySizeException, which the catch below reports.
					byte oContentBytes[] = new byte[responseBytes.length - 10];
					// 解包后的内容写入 oContentBytes
					CrcXorCipher.unpackFrame(responseBytes, oContentBytes);
					contentInflatedBuffer = oContentBytes;
					byte[] statusBytes = new byte[1];
					System.arraycopy(contentInflatedBuffer, 0, statusBytes, 0,
							1);

					// Masking with 0xFF reads the byte unsigned, so 0x90 compares as 144 rather
					// than -112. Only that status fills the remaining fields.
					userInfo.status = statusBytes[0] & 0xFF;

					if (userInfo.status == 0x90) {// 查询成功
						// Content layout after the status byte: code at 1–2, type 3, level 4–5,
						// flag 6, state 7, group 8, create time 9–12, update time 13–16, role 17,
						// region 18, expire time 19–22, a length byte at 23, then that many GBK
						// bytes from 24.
						byte[] codeBytes = new byte[2];
						System.arraycopy(contentInflatedBuffer, 1, codeBytes, 0,
								2);
						userInfo.userCode = ByteConvertUtils
								.bytesToShort(codeBytes) + "";

						byte[] UserTypeBytes = new byte[1];
						System.arraycopy(contentInflatedBuffer, 3,
								UserTypeBytes, 0, 1);
						userInfo.userType = (UserTypeBytes[0] & 0xFF) + "";

						// codeBytes is reused here for the two level bytes.
						System.arraycopy(contentInflatedBuffer, 4, codeBytes, 0,
								2);
						userInfo.userLevel = ByteConvertUtils
								.bytesToShort(codeBytes) + "";

						byte[] flagBytes = new byte[1];
						System.arraycopy(contentInflatedBuffer, 6, flagBytes, 0,
								1);
						userInfo.userFlag = (flagBytes[0] & 0xFF) + "";

						byte[] userStateBytes = new byte[1];
						System.arraycopy(contentInflatedBuffer, 7,
								userStateBytes, 0, 1);
						userInfo.userState = (userStateBytes[0] & 0xFF) + "";

						byte[] userGroupBytes = new byte[1];
						System.arraycopy(contentInflatedBuffer, 8,
								userGroupBytes, 0, 1);
						userInfo.userGroup = (userGroupBytes[0] & 0xFF) + "";

						byte[] createTimeBytes = new byte[4];
						System.arraycopy(contentInflatedBuffer, 9,
								createTimeBytes, 0, 4);
						userInfo.createTime = ByteConvertUtils
								.bytesToInt(createTimeBytes) + "";

						byte[] updateTimeBytes = new byte[4];
						System.arraycopy(contentInflatedBuffer, 13,
								updateTimeBytes, 0, 4);
						userInfo.updateTime = ByteConvertUtils
								.bytesToInt(updateTimeBytes) + "";

						byte[] roleTypeBytes = new byte[1];
						System.arraycopy(contentInflatedBuffer, 17,
								roleTypeBytes, 0, 1);
						userInfo.roleType = (roleTypeBytes[0] & 0xFF) + "";

						byte[] regionBytes = new byte[1];
						System.arraycopy(contentInflatedBuffer, 18,
								regionBytes, 0, 1);
						userInfo.region = (regionBytes[0] & 0xFF) + "";

						byte[] expireTimeBytes = new byte[4];
						System.arraycopy(contentInflatedBuffer, 19,
								expireTimeBytes, 0, 4);

						userInfo.expireTime = ByteConvertUtils
								.bytesToInt(expireTimeBytes) + "";

						byte[] clientRefusedOrderTipsTypeBytes = new byte[1];
						System.arraycopy(contentInflatedBuffer, 23,
								clientRefusedOrderTipsTypeBytes, 0, 1);

						int clientRefusedOrderTipsTypeLenth = clientRefusedOrderTipsTypeBytes[0] & 0xFF;

						// A length of 0 gives an empty nickName. Content shorter than 24 plus the
						// length throws from arraycopy; the catch reports it, and fields set
						// before that point keep their values.
						byte[] clientRefusedOrderTipsContent = new byte[clientRefusedOrderTipsTypeLenth];
						System.arraycopy(contentInflatedBuffer, 24,
								clientRefusedOrderTipsContent, 0, clientRefusedOrderTipsTypeLenth);
						userInfo.nickName = new String(clientRefusedOrderTipsContent,"gbk");
					}

				} catch (Exception e) {
						DebugLog.reportException(e);
				}
			}
		}

		@Override
		public ResponseType getResponseType() {
			return ResponseType.BYTES;
		}

		@Override
		public void onContentException(int responseCode,
				String responseMessage, int contentLength, byte[] inputArray) {

		}

		@Override
		public void onHeaderException(int responseCode, String responseMessage,
				int contentLength, Header[] responseHeaders) {

		}

	}

	/**
	 * Decoded numbers are stored as decimal strings; status stays 0 and the strings stay null
	 * until a successful reply is decoded.
	 */
	public static class UserInfo2 {
		public int status;
		public String userCode;
		public String userType;
		public String userLevel;
		public String userFlag;
		public String userState;
		public String userGroup;
		public String createTime;
		public String updateTime;
		public String roleType;
		public String region;
		public String expireTime;
		public String nickName;
	}
}
