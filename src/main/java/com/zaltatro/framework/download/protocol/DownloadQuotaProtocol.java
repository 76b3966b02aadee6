/*
 * Asks a download-quota service how many downloads the current user has left, over a custom binary
 * protocol. requestQuota pairs a QuotaRequestPackage, which serialises user, VIP, channel and
 * per-song fields into a byte buffer framed by CrcXorCipher.packFrame, with a
 * QuotaResponsePackage, which keeps the raw reply bytes and later decodes them into a QuotaResult.
 * The request reads context, songs, channelId, userId and deviceId from the outer instance, so all
 * of them must be set by the constructor before requestQuota runs. The remaining count is also
 * pushed to AdConfig.setLabelText as it is decoded.
 */
package com.zaltatro.framework.download.protocol;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.protocol.RequestPackage;
import com.zaltatro.common.network.protocol.ResponsePackage;
import com.zaltatro.common.network.ResponseType;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.CrcXorCipher;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.ByteConvertUtils;

import app.realtime.ConfigManager2;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.util.ByteArrayBuffer;

import app.alarm.store.AdConfig;
import app.user.CommonEnvManager;

public class DownloadQuotaProtocol
{

        private Context context;
        /**
         * Read once when the object is created, so a later login change is not picked up by an
         * existing instance.
         */
        private long userId =CommonEnvManager.getUserId();
        private KGSong[] songs;
        private short channelId;
        private String deviceId;

        public DownloadQuotaProtocol(Context ctx, KGSong[] songs, short channelId) {
            deviceId = SystemUtils.getDeviceUuid(ctx);

            this.context = ctx;
            this.songs = songs;
            this.channelId = channelId;
        }

        /**
         * 发送request
         *
         * @return 服务器返回解析数据
         */
        public QuotaResult requestQuota() {
            // Always returns a QuotaResult, never null. If the request fails or no body arrives,
            // the fields keep their defaults: status 0, and null count and tip.
            QuotaRequestPackage req = new QuotaRequestPackage();
            ResponsePackage<QuotaResult> resp = new QuotaResponsePackage();
            QuotaResult result = new QuotaResult();

            try {
                NetworkManager.getHttpClientFactory().performRequest(req, resp);
            } catch (Exception ex) {
                // Network failures are only reported. Decoding below still runs and simply finds
                // no stored bytes.
                DebugLog.reportException(ex);
            }

            resp.getResponseData(result);
            return result;
        }

        /**
         * request 包
         *
         *
         */
        private class QuotaRequestPackage implements RequestPackage {

            @Override
            public String getRequestType() {
                return "POST";
            }

            @Override
            public String getUrl() {
                // The endpoint comes from runtime configuration each time it is asked for.
                return ConfigManager2.getInstance().getConfigValue(CommonConfigKeys.vipPrivilegeUrl);
            }

            @Override
            public String getRequestModuleName() {
                return "Download";
            }

            @Override
            public Header[] getHttpHeaders() {
                // No extra headers are sent. The content type is set on the entity instead.
                return null;
            }

            @Override
            public String getGetRequestParams() {
                return "";
            }

            @Override
            public HttpEntity getPostRequestEntity() {
                // 10 is only the starting capacity; the buffer grows as fields are appended.
                ByteArrayBuffer buffer = new ByteArrayBuffer(10);
                byte[] part;
                // Fixed 16-bit value that starts every request body.
                Short _part = 10171;
                part = ByteConvertUtils.shortToBytes(_part);
                buffer.append(part, 0, part.length);

                // 多媒体协议标记
                byte mediaProtocolFlag = 0;
                // A single zero byte follows the leading short.
                Integer mediaProtocolFlagTemp = (int) mediaProtocolFlag;
                byte[] mediaProtocolFlagBuffer = new byte[1];
                mediaProtocolFlagBuffer[0] = mediaProtocolFlagTemp
                        .byteValue();
                buffer.append(mediaProtocolFlagBuffer, 0, mediaProtocolFlagBuffer.length);

                String clientSize = "" + SystemUtils.getScreenWidth(context);
                // The screen width is sent as a 16-bit field, so it must lie within -32768..32767,
                // the range parseShort accepts.
                short clientSizeValue = Short.parseShort(clientSize);
                part = ByteConvertUtils.shortToBytes(clientSizeValue);
                buffer.append(part, 0, part.length);

                // 用户id
                part = ByteConvertUtils.longToBytes(userId);
                // The user id taken when the object was created, written as 8 bytes.
                buffer.append(part, 0, part.length);

                // 终端id
                short deviceIdValue = Short.valueOf(deviceId);
                // The device id string is parsed as a decimal number and written as 2 bytes.
                part = ByteConvertUtils.shortToBytes(deviceIdValue);
                buffer.append(part, 0, part.length);

                // 联通卡标志
                int unicomCard = CommonEnvManager.getUnicomCardType();
                part = ByteConvertUtils.intToBytes(unicomCard);
                buffer.append(part, 0, part.length);

                // VIP 开始时间
                long beginTime = Long.parseLong(CommonEnvManager.getVipStartTimestamp());
                // Both VIP timestamps are text values parsed to long and written as 8 bytes each.
                // A non-numeric value throws NumberFormatException.
                part = ByteConvertUtils.longToBytes(beginTime);
                buffer.append(part, 0, part.length);

                // VIP 结束时间
                long endTime = Long.parseLong(CommonEnvManager.getVipExpireTimestamp27());
                part = ByteConvertUtils.longToBytes(endTime);
                buffer.append(part, 0, part.length);

                // VIP标志
                int flag = Integer.parseInt(CommonEnvManager.getVipBeginTime24());
                // Only the low 8 bits of the parsed value are sent. For example, 257 becomes the
                // byte 1.
                byte vipFlag = (byte) (flag & 0xff);
                Integer vipFlagTmp = (int) vipFlag;
                byte[] vipFlagBuffer = new byte[1];
                vipFlagBuffer[0] = vipFlagTmp.byteValue();
                buffer.append(vipFlagBuffer, 0, vipFlagBuffer.length);

                //渠道号
                String channel = StringUtils2.normalize(SystemUtils.getChannelName(context));
                // getBytes() uses the platform default charset. The single length byte is the byte
                // count masked to 0..255 and is followed by the raw bytes.
                byte[] channelp = channel.getBytes();
                int channelLength = ((int) (channelp.length & 0xff));
                byte[] channeldd = new byte[1];
                Integer _channellenght = channelLength;
                channeldd[0] = _channellenght.byteValue();
                buffer.append(channeldd, 0, channeldd.length);
                buffer.append(channelp, 0, channelp.length);


                // 歌曲数量
                String songNum = "" + songs.length;
                // The song count is written as a 16-bit field. An empty array writes 0 and no song
                // entries.
                short songNumValue = Short.parseShort(songNum);
                part = ByteConvertUtils.shortToBytes(songNumValue);
                buffer.append(part, 0, part.length);

                // Each song is written as: name length byte plus name bytes, hash bytes, bitrate
                // short, channel short, album length byte plus album bytes. The server reads these
                // strictly by position, so the order must not change.
                for (int i = 0; i < songs.length; i++) {

                    KGSong song = songs[i];

                    // 歌曲名字节数
                    String songName = song.getSongName();
                    if (TextUtils.isEmpty(songName))
                        songName = "";

                    // A null or empty name becomes "", which writes a single 0 length byte and no
                    // name bytes.
                    byte[] songNameBuffer = songName.getBytes();
                    int bufferLength = (int) (songNameBuffer.length & 0xff);
                    byte[] bufferNumBuffer = new byte[1];
                    Integer bufferLengthTmp = bufferLength;
                    bufferNumBuffer[0] = bufferLengthTmp.byteValue();
                    buffer.append(bufferNumBuffer, 0, bufferNumBuffer.length);
                    buffer.append(songNameBuffer, 0, songNameBuffer.length);

                    // 歌曲hash
                    String hash = song.getHash();
                    if (TextUtils.isEmpty(hash))
                        hash = "";

                    // The hash text is converted by hexStringToBytes and written with no length
                    // prefix.
                    byte[] hashBuffer = ByteConvertUtils.hexStringToBytes(hash);
                    buffer.append(hashBuffer, 0, hashBuffer.length);

                    // 歌曲比特
                    String songBitrate = "" + song.getBitrate();
                    short songBitrateValue = Short.parseShort(songBitrate);
                    part = ByteConvertUtils.shortToBytes(songBitrateValue);
                    buffer.append(part, 0, part.length);

                    // 渠道
                    part = ByteConvertUtils.shortToBytes(channelId);
                    // The same channelId from the constructor is repeated in every song entry.
                    buffer.append(part, 0, part.length);

                    //专辑名

                    String albumName = song.getAlbumName();

                    if (TextUtils.isEmpty(albumName)){

                        albumName = "";
                    }

                    // Same length-byte scheme as the song name. An empty album name writes only a
                    // 0 byte.
                    byte[] albumNameBuffer = albumName.getBytes();

                    int albumBufferLength = (int) (albumNameBuffer.length & 0xff);
                    byte[] albumBufferNumBuffer = new byte[1];
                    Integer albumBufferLengthTmp = albumBufferLength;
                    albumBufferNumBuffer[0] = albumBufferLengthTmp.byteValue();
                    buffer.append(albumBufferNumBuffer, 0, albumBufferNumBuffer.length);
                    buffer.append(albumNameBuffer, 0, albumNameBuffer.length);



                }
                // The whole body is framed by CrcXorCipher.packFrame before sending. The response
                // side reverses this with unpackFrame.
                AbstractHttpEntity entity = new ByteArrayEntity(
                        CrcXorCipher.packFrame(buffer.toByteArray()));
                entity.setContentType("application/octet-stream");
                return entity;

            }

        }

    /**
     * 响应包
     *
     *
     */
    private class QuotaResponsePackage implements ResponsePackage<QuotaResult> {

        /**
         * Stays null unless a non-empty body arrives, and getResponseData uses null to skip
         * decoding.
         */
        private byte[] responseBytes = null;

        @Override
        public void setContext(byte[] context) {
            if (context != null && context.length > 0)
                responseBytes = context;
        }

        /**
         * Header and content errors are ignored here. They show up as an unchanged QuotaResult.
         */
        @Override
        public void onHeaderException(int status, String description,
                                      int failReason, Header[] headers) {
        }

        @Override
        public void onContentException(int status, String description,
                                       int failReason, byte[] responseBody) {
        }

        @Override
        public ResponseType getResponseType() {
            return ResponseType.BINARY;
        }

        @Override
        public void getResponseData(QuotaResult data) {
            byte[] buffer;
            if (responseBytes != null) {
                try {
                    int bufferLength = 0;
                    // The output array is ten bytes shorter than the raw reply, and unpackFrame
                    // writes the unframed payload into it.
                    buffer = new byte[responseBytes.length - 10];
                    CrcXorCipher.unpackFrame(responseBytes, buffer);

                    // 状态码
                    byte[] statusBuffer_4 = new byte[1];
                    System.arraycopy(buffer, bufferLength, statusBuffer_4, 0, statusBuffer_4.length);
                    // The first payload byte is an unsigned status from 0 to 255. Status 143 ends
                    // decoding here, so only status is set.
                    int status = (int) (statusBuffer_4[0] & 0xff);
                    bufferLength += statusBuffer_4.length;
                    data.status = status;
                    if (data.status == 143)
                        return;

                    // 剩余下载配额
                    byte[] restBuffer = new byte[4];
                    System.arraycopy(buffer, bufferLength, restBuffer, 0, restBuffer.length);
                    // A 4-byte count follows. It is stored as decimal text and also sent to
                    // AdConfig.setLabelText.
                    int restValue = ByteConvertUtils.bytesToInt(restBuffer);
                    String rest = String.valueOf(restValue);
                    data.restDownloadCount = rest;
                    AdConfig.setLabelText(rest);


                    bufferLength += restBuffer.length;
                    // Statuses 144 and 145 carry no tip: decoding stops after the count, so tip
                    // stays null.
                    if (status == 143 || status == 144 || status == 145)
                        return;

                    byte[] tipsLengthBuffer = new byte[1];
                    System.arraycopy(buffer, bufferLength, tipsLengthBuffer, 0,
                            tipsLengthBuffer.length);
                    // The tip is a length byte from 0 to 255 followed by that many GBK-encoded
                    // bytes.
                    int sizeValue = (int) (tipsLengthBuffer[0] & 0xff);
                    bufferLength += tipsLengthBuffer.length;

                    byte[] _gbkTipBuffer = new byte[sizeValue];
                    System.arraycopy(buffer, bufferLength, _gbkTipBuffer, 0, _gbkTipBuffer.length);
                    data.tip = new String(_gbkTipBuffer, "gbk");
                } catch (Exception ex) {
                    DebugLog.reportException(ex);

                }
            }
        }
    }


    /**
     * Inner, non-static class, so instances exist only through an enclosing DownloadQuotaProtocol,
     * as requestQuota creates them.
     */
    public class QuotaResult {
        public int status;
        public String restDownloadCount;
        public String tip;


        @Override
        public String toString() {
            return "status=" + status + " restDownloadCount=" + restDownloadCount
                    + " tip=" + tip;
        }
    }

}
