/*
 * Holds one statistics record that can cross process boundaries as a Parcelable and be turned into
 * a byte packet by toBytes. The public constructors pick the body kind: raw bytes (type 0), a
 * serializable key-value map rendered as JSON (type 3), or tag, detail and payload text (type 4).
 * Each constructor first runs the private one that records the time, network class, user id,
 * channel and carrier. toBytes dispatches on dataType to a builder, and each builder puts a
 * tab-separated header line ending in CRLF, whose first field is the body's byte length, in front
 * of the body. writeToParcel and CREATOR must keep the same field order, and the callback is not
 * parceled.
 */
package com.zaltatro.common.statistics.cscc.entity;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.text.TextUtils;

import com.zaltatro.common.business.unicom.UnicomProxyManager;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;

import app.context2.AppState;
import cscc.DataIdMapper;
import app.cscc.KeyManager;
import app.user.CommonEnvManager;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 传递给交互层的数据体对象
 */
public class CsccEntity implements Parcelable{
	private long extraId;
	private int channelId;
	private int carrierId;
	private long timestamp;
	private int dataId;
	/**
	 * Body kind: 0 raw, 3 JSON, 4 text. It chooses the builder in toBytes and is the third header
	 * field.
	 */
	protected int dataType = 4;
	private int subType = 0;
	private Map<String, Object> params;
	private byte[] payload;
	private String tag;
	private String detail;
	private byte[] rawData;
	
	private boolean enabled;
	private boolean valid;
	/**
	 * 1 for wifi, 4, 3 or 2 for the mobile generation, 0 for anything else.
	 */
	private int networkType;
	/**
	 * Not written to the parcel, so an unparceled entity has no callback until setCallback is
	 * called.
	 */
	private ICsccCallback callback;
	
	/**
	 * Raw data without a callback, enabled.
	 */
	public CsccEntity(int dataId, byte[] rawData, int subType){
		// Same as the full raw constructor with no callback and enabled set to true.
		this(dataId, null, rawData, true, subType);
	}

	/**
	 * 实例化数据对象
	 * @param dataId	数据id
	 * @param callback	回调
	 * @param rawData	原始字节格式
	 * @param enabled	是否启用
	 */
	public CsccEntity(int dataId,ICsccCallback callback,byte[] rawData,boolean enabled,int subType){
		// The private constructor runs first to fill the header fields, and dataType is then set
		// to the raw kind.
		this(callback);
		// 原始数据类型
		this.dataType = 0;
		this.dataId = dataId;
		this.rawData = rawData;
		this.enabled = enabled;
		this.subType = subType;
	}
	
	/**
	 * 实例化数据对象
	 * @param dataId	数据id
	 * @param callback	回调
	 * @param params	参数数据描述
	 * @param enabled	是否启用
	 */
	public <T extends Map<String, Object> & Serializable>  CsccEntity(int dataId,ICsccCallback callback,T params,boolean enabled){
		this(dataId,callback,params,enabled,0);
	}
	
	/**
	 * 实例化数据对象
	 * @param dataId	数据id
	 * @param callback	回调
	 * @param params	参数数据描述
	 * @param enabled	是否启用
	 */
	public <T extends Map<String, Object> & Serializable>  CsccEntity(int dataId,ICsccCallback callback,T params,boolean enabled,int subType){
		this(callback);
		// json数据类型
		this.dataType = 3;
		this.dataId = dataId;
		this.params = params;
		this.enabled = enabled;
		this.subType = subType;
	}
	
	
	/**
	 * 实例化数据对象
	 * @param appKey	appkey
	 * @param callback	回调
	 * @param tag		标记信息
	 * @param detail	描述信息
	 * @param payload	有效负载
	 * @param enabled	是否启用
	 */
	public CsccEntity(String appKey,ICsccCallback callback,String tag,String detail,byte[] payload,boolean enabled,boolean valid){
		this(callback);
		// text数据类型
		this.dataType = 4;
		// The data id is looked up from the app key rather than passed in.
		this.dataId = DataIdMapper.getInstance().getDataId(appKey);
		this.tag = tag;
		this.detail = detail;
		this.payload = payload;
		this.enabled = enabled;
		// Overrides the true that the private constructor sets.
		this.valid = valid;
	}
	
	
	private CsccEntity(ICsccCallback callback){
		this.callback = callback;
		this.valid = true;
		this.timestamp = System.currentTimeMillis();
		// The network type string is matched against literals, so a null or unknown value such as
		// "5G" falls to 0; "4G" gives 4.
		String networkType =SystemUtils.getNetworkType(AppState.getContext());
		if("wifi".equals(networkType)){
			this.networkType = 1;
		}else if("4G".equals(networkType)){
			this.networkType = 4;
		}else if("3G".equals(networkType)){
			this.networkType = 3;
		}else if("2G".equals(networkType)){
			this.networkType = 2;
		}else{
			this.networkType = 0;
		}
		// These values are captured at construction, so a packet built later still carries the
		// user, channel and carrier as they were when the entity was created.
		this.extraId = CommonEnvManager.getUserId();
		this.channelId = CommonEnvManager.getUnicomCardType();
		this.carrierId = UnicomProxyManager.getMoonType();
	}
	
	
	/**
	 * 构建json特殊包文
	 */
	private byte[] buildJsonPacket() {
		JSONObject jsonObj = new JSONObject();
		if(params!=null){
			for(Map.Entry<String, Object> entry:params.entrySet()){
				Object okey = entry.getKey();
				// The map's keys are declared as String, but a raw-typed map can still hold other
				// keys, so those are skipped.
				if(!(okey instanceof String)){
					continue;
				}
				String k = (String) entry.getKey();
				Object value = entry.getValue();
				// Empty keys and null values are left out of the JSON.
				if(TextUtils.isEmpty(k)||value==null){
					continue;
				}
				try {
					jsonObj.put(entry.getKey(), value);
				} catch (JSONException e) {
					// A failed put is logged and only that entry is dropped.
					DebugLog.reportException(e);
				}
			}
		}
		String json = jsonObj.toString();
		// If encoding fails the body stays empty, so the header declares length 0.
		byte[] dataByte = new byte[0];
		try {
			dataByte = json.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			DebugLog.reportException(e);
		}
		DebugLog.logDebugPair("siganid-bisdk", "json:"+json);
		// The header length is the UTF-8 byte count, not the character count: {"a":"中"} is 9
		// characters but 11 bytes.
		String header = buildHeader(dataByte.length);
		byte[] headerByte = new byte[0];
		try {
			headerByte = header.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			DebugLog.reportException(e);
		}
		byte[] dataLine = new byte[headerByte.length+dataByte.length];
		System.arraycopy(headerByte, 0, dataLine, 0, headerByte.length);
		System.arraycopy(dataByte, 0, dataLine, header.length(), dataByte.length);
		return dataLine;
	}
	
	/**
	 * 构建raw数据包
	 */
	private byte[] buildRawPacket() {
		if(rawData==null){
			// With no raw data toBytes returns null rather than a header with length 0.
			return null;
		}
		byte[] dataByte = rawData;
		String header = buildHeader(dataByte.length);
		byte[] headerByte = new byte[0];
		try {
			headerByte = header.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			DebugLog.reportException(e);
		}
		byte[] dataLine = new byte[headerByte.length+dataByte.length];
		System.arraycopy(headerByte, 0, dataLine, 0, headerByte.length);
		System.arraycopy(dataByte, 0, dataLine, header.length(), dataByte.length);
		return dataLine;
	}
	
	/**
	 * 构建头部信息
	 * @param length 有效负载长度
	 */
	private String buildHeader(int length){
		// Field order: body length, dataId, dataType, encoded timestamp, networkType, extraId,
		// channelId, carrierId. For example, an 11-byte JSON body with dataId 7 on wifi starts
		// "11\t7\t3\t<encoded time>\t1\t...".
		StringBuilder headerBuilder = new StringBuilder();
		headerBuilder.append(length);
		headerBuilder.append("\t"); 
		headerBuilder.append(dataId);
		headerBuilder.append("\t"); 
		headerBuilder.append(dataType);
		headerBuilder.append("\t");
		 //时间戳
		headerBuilder.append(KeyManager.getInstance().encodeTimestamp(timestamp));
		headerBuilder.append("\t");
		headerBuilder.append(networkType);
		headerBuilder.append("\t");
		headerBuilder.append(extraId);
		headerBuilder.append("\t");
		headerBuilder.append(channelId);
		headerBuilder.append("\t");
		headerBuilder.append(carrierId);
		headerBuilder.append("\r\n");
		DebugLog.logDebugPair("siganid-bisdk", "buildHeader:"+headerBuilder.toString());
		return headerBuilder.toString();
	}
	
	/**
	 * 构建text包
	 */
	private byte[] buildTextPacket() {
		// The body is tag TAB detail TAB followed by the payload bytes. A null tag or detail
		// leaves an empty field, so both tabs are always present: tag "a", no detail and a 3-byte
		// payload give "a\t\t" plus 3 bytes, a length of 6.
		StringBuilder tBuilder = new StringBuilder();
		if(tag!=null){
			tBuilder.append(tag);
		}
		tBuilder.append("\t");
		if(detail!=null){
			tBuilder.append(detail);
		}
		tBuilder.append("\t"); 
		String text = tBuilder.toString();
		byte[] textByte = null ;
		try {
			textByte = text.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			DebugLog.reportException(e);
		}
		if(payload!=null){
			byte[] valid = new byte[textByte.length+payload.length];
			System.arraycopy(textByte, 0, valid, 0, textByte.length);
			System.arraycopy(payload, 0, valid, textByte.length, payload.length);
			textByte = valid;
		}
		String header = buildHeader(textByte.length);
		byte[] headerByte = null;
		try {
			headerByte = header.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			DebugLog.reportException(e);
		}
		byte[] dataLine = new byte[headerByte.length+textByte.length];
		System.arraycopy(headerByte, 0, dataLine, 0, headerByte.length);
		System.arraycopy(textByte, 0, dataLine, header.length(), textByte.length);
		return dataLine;
	}

	public ICsccCallback getCallback() {
		return callback;
	}

	public boolean isValid() {
		return valid;
	}

	public int getDataId() {
		return dataId;
	}

	public int getSubType() {
		return subType;
	}

	public boolean isEnabled() {
		return enabled;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * 通知反馈信息给客户端
	 */
	public void notifyCallback(String msg){
		// Does nothing without a callback; a RemoteException from the other process is reported,
		// not thrown.
		if(callback!=null){
			try {
				callback.onMessage(msg);
			} catch (RemoteException e) {
				DebugLog.reportException(e);
			}
		}
	}
	
	
	@Override
	public void writeToParcel(Parcel dest, int i) {
		// CREATOR reads the fields back in exactly this order, so any change here must be matched
		// there.
		dest.writeInt(this.dataType);
		dest.writeInt(this.dataId);
		dest.writeLong(this.timestamp);
		dest.writeInt(this.networkType);
		dest.writeLong(this.extraId);
		dest.writeInt(this.channelId);
		dest.writeInt(this.carrierId);
		dest.writeInt(this.subType);
		dest.writeString(this.tag);
		dest.writeString(this.detail);
		
		// -1 marks a null array, so the reader restores null rather than an empty array; otherwise
		// the length lets the reader allocate the array that readByteArray fills.
		if(payload==null){
			dest.writeInt(-1);
			
		}else{
			dest.writeInt(payload.length);
			dest.writeByteArray(payload);
		}
		if(rawData==null){
			dest.writeInt(-1);
			
		}else{
			dest.writeInt(rawData.length);
			dest.writeByteArray(rawData);
		}
		dest.writeInt(enabled?1:0);
		dest.writeInt(valid?1:0);
		// The map is stored only if it is Serializable. Otherwise an empty bundle is written and
		// the reader gets null params.
		Bundle bundle = new Bundle();
		if(params instanceof Serializable){
			bundle.putSerializable("param", (Serializable)params);	
		}
		dest.writeBundle(bundle);
	}

	/**
	 * IPC处理，必须实现
	 */
	public static final Parcelable.Creator<CsccEntity> CREATOR = new Creator<CsccEntity>() {
		@Override
		public CsccEntity[] newArray(int size) {
			return new CsccEntity[size];
		}
		
		@Override
		public CsccEntity createFromParcel(Parcel source) {
			// The no-argument constructor skips the time and network capture, so every value comes
			// from the parcel.
			CsccEntity entity = new CsccEntity();
			entity.dataType = source.readInt();
			entity.dataId = source.readInt();
			entity.timestamp = source.readLong();
			entity.networkType = source.readInt();
			entity.extraId = source.readLong();
			entity.channelId = source.readInt();
			entity.carrierId = source.readInt();
			entity.subType = source.readInt();
			entity.tag = source.readString();
			entity.detail = source.readString();
			int length = source.readInt();
			if(length>=0){
				entity.payload = new byte[length];
				source.readByteArray(entity.payload);
			}
			int rawLength = source.readInt();
			if(rawLength>=0){
				entity.rawData = new byte[rawLength];
				source.readByteArray(entity.rawData);
			}
			if(source.readInt()==1){
				entity.enabled = true;
			}else{
				entity.enabled = false;
			}
			if(source.readInt()==1){
				entity.valid = true;
			}else{
				entity.valid = false;
			}
			// The app's class loader is passed so the serialized map class can be resolved in this
			// process.
			Bundle bl = source.readBundle(AppState.getContext().getClassLoader());
			@SuppressWarnings("unchecked")
			Map<String, Object> parceled= (Map<String, Object>) bl.getSerializable("param");
			entity.params = parceled;
			return entity;
		}
	};
	
	public void setCallback(ICsccCallback callback) {
		this.callback = callback;
	}
	
	/**
	 * 处理数据结构，返回byte数组
	 */
	public byte[] toBytes() {
		byte[] dataLine = null;
		// Any dataType other than 4, 3 or 0 yields null.
		switch (dataType) {
		case 4:
			dataLine = buildTextPacket();
			break;
		case 3:
			dataLine = buildJsonPacket();
			break;
		case 0:
			dataLine = buildRawPacket();
			break;
		default:
			break;
		}
		if(dataId==42228){
			DebugLog.logDebugPair("siganid-bisdk", "mDataType:"+dataType+" dataLine:"+dataLine);
		}
		return dataLine;
	}
	
	private CsccEntity() {
		
	}
}
