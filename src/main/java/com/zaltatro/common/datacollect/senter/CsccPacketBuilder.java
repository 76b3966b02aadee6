/*
 * Serializes a fixed binary header describing the device, login session and app build, then
 * appends each entity's bytes to form one upload packet. buildHeader reads its values from shared
 * singletons at call time, so each packet reflects the state current when buildPacket runs. The
 * header is written first, and entities follow it in list order.
 */
package com.zaltatro.common.datacollect.senter;

import app.context2.AppState;
import app.model12.ThirdAuthInfo;
import app.user.CommonEnvManager;

import com.zaltatro.common.datacollect.cache.DataCollectDao;
import com.zaltatro.common.statistics.cscc.entity.CsccEntity;
import com.zaltatro.common.datacollect.util.Base62Decoder;
import com.zaltatro.common.datacollect.util.ByteArrays;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

import net.jaltador.small.Small;

public class CsccPacketBuilder 
{
	
	/*
	 * package length (short), 10 (byte), m6..m9 (4 ints), uuid (long), time (long),
	 * brand length (byte) + brand, 1005 (short), data version (int), channel (short),
	 * module version length (byte) + module version bytes, process index (int)
	 */
	private static byte[] buildHeader()
	{
		long uuid = MachineInfo.getInstance().getUuid();
		ThirdAuthInfo authInfo = CommonEnvManager.getLoginInfo();
		long time = authInfo.timestamp;
		String brand = authInfo.title;
		int version = DataCollectDao.getInstance().getCurDataVersion();
		// A non-numeric or out-of-range channel string makes parseShort throw
		// NumberFormatException, which escapes both buildHeader and buildPacket.
		short channelID = Short.parseShort(SystemUtils.getAppChannel2(AppState.getContext()));
		byte[] moduleVersion = Small.packVersions();
		String m6m9 = CommonSettingPrefs.getInstance().getDeviceCodes();
		int[] m6m9Result = new int[4];
		byte[] retBytes = new byte[0];
		// The device codes are used only when exactly 24 characters long, read as four 6-character
		// Base62 groups at offsets 0, 6, 12 and 18. Null or any other length leaves all four ints
		// at zero, so the header keeps the same width.
		if (m6m9 != null && m6m9.length() == 24)
		{
			for (int i=0;i<4;i++)
			{
				m6m9Result[i] = (int) Base62Decoder.decodeBase62(m6m9.substring(i * 6, i * 6 + 6));
			}
		}
		// The length omits its own 2-byte field. 47 is the fixed fields after it (1 marker + 16
		// for four ints + 8 + 8 + 1 brand length + 2 + 4 + 2 + 1 module length + 4), plus the
		// brand and module version bodies; the brand is counted with String.length().
		short packageLength = (short) (moduleVersion.length + 47 + brand.length());
		retBytes = ByteArrays.appendShort(retBytes, packageLength);
		retBytes = ByteArrays.appendInts(ByteArrays.appendByte(retBytes, (byte) 10), m6m9Result);
		retBytes = ByteArrays.appendLong(retBytes, uuid);
		retBytes = ByteArrays.appendLong(retBytes, time);
		retBytes = ByteArrays.appendByte(retBytes, (byte) brand.length());
		retBytes = ByteArrays.appendString(retBytes, brand);
		retBytes = ByteArrays.appendShort(retBytes, (short) 1005);
		retBytes = ByteArrays.appendInt(retBytes, version);
		retBytes = ByteArrays.appendShort(retBytes,  channelID);
		retBytes = ByteArrays.appendByte(retBytes, (byte) moduleVersion.length);
		retBytes = ByteArrays.appendBytes(retBytes, moduleVersion);
		retBytes = ByteArrays.appendInt(retBytes, AppState.processIndex);
		
		DebugLog.logDebugPair("siganid","heard length:" + retBytes.length + " packageLength:" + packageLength);
		return retBytes;
	}
	
	
	public static byte[] buildPacket(List<CsccEntity> list)
	{
		// A null list gives null, while an empty list gives a header-only packet.
		if (list == null)
		{
			return null;
		}
		byte[] headerByte = buildHeader();
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		try
		{
			byteArrayOutputStream.write(headerByte);
			for (int i = 0; i < list.size(); i++)
			{
				byte[] enityByte = list.get(i).toBytes();
				// Entities that yield no bytes are skipped, and the next entity follows directly.
				if (enityByte == null)
				{
					continue;
				}
				byteArrayOutputStream.write(enityByte);
				
			}
		} 
		catch (IOException e)
		{
			DebugLog.reportException(e);
		}
		return byteArrayOutputStream.toByteArray();
	}
	
	
}
