/*
 * Report record of nine fields mapped to tags 0 to 8 in declaration order. readFrom reads every
 * tag with the last argument false and passes each field's current value as the default; newInit
 * supplies a fresh all-zero instance. writeTo leaves out startTime, elapsedTime, errorCode and
 * extraFlag when they are zero. It always writes netType, sdkVersion, sequence, reportType and
 * dataSize.
 */
package talvarix.internal;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public final class TimedReport extends ProtoMessage {
    /**
    * 开始执行时间
    */
    public long startTime;
    /**
    * 耗时
    */
    public long elapsedTime;
    /**
    * 网络类型
    */
    public int  netType;
    /**
    * 错误码
    */
    public int  errorCode;
    /**
    * SDK版本号
    */
    public int  sdkVersion;
    /**
    * 序列号
    */
    public int  sequence;
    /**
    * 上报类型
    */
    public int  reportType;
    /**
    * 数据大小
    */
    public int  dataSize;
    /**
    * 额外标志
    */
    public int  extraFlag;

    static {
        SdkLoadIndicator_58.trigger();
    }

    /**
     * Every field starts at zero, the value writeTo treats as absent for tags 0, 1, 3 and 8.
     */
    public TimedReport() {
        startTime = 0L;
        elapsedTime = 0L;
        netType = 0;
        errorCode = 0;
        sdkVersion = 0;
        sequence = 0;
        reportType = 0;
        dataSize = 0;
        extraFlag = 0;
    }

    @Override
    public ProtoMessage newInit() {
        return new TimedReport();
    }

    @Override
    public void readFrom(ProtoReader reader) {
        // field 0
        startTime = reader.readLong(startTime, 0, false);
        // field 1
        elapsedTime = reader.readLong(elapsedTime, 1, false);
        // field 2
        netType = reader.readInt(netType, 2, false);
        // field 3
        errorCode = reader.readInt(errorCode, 3, false);
        // field 4
        sdkVersion = reader.readInt(sdkVersion, 4, false);
        // field 5
        sequence = reader.readInt(sequence, 5, false);
        // field 6
        reportType = reader.readInt(reportType, 6, false);
        // field 7
        dataSize = reader.readInt(dataSize, 7, false);
        // field 8
        extraFlag = reader.readInt(extraFlag, 8, false);
    }

    /**
     * For example, a report with errorCode 0 and extraFlag 0 carries no tag 3 or tag 8 at all, yet
     * netType 0 is still written as tag 2.
     */
    @Override
    public void writeTo(ProtoWriter writer) {
        // field 0
        if (startTime != 0) {
            writer.writeLong(startTime, 0);
        }
        // field 1
        if (elapsedTime != 0) {
            writer.writeLong(elapsedTime, 1);
        }
        // field 2
        writer.writeInt(netType, 2);
        // field 3
        if (errorCode != 0) {
            writer.writeInt(errorCode, 3);
        }
        // field 4
        writer.writeInt(sdkVersion, 4);
        // field 5
        writer.writeInt(sequence, 5);
        // field 6
        writer.writeInt(reportType, 6);
        // field 7
        writer.writeInt(dataSize, 7);
        // field 8
        if (extraFlag != 0) {
            writer.writeInt(extraFlag, 8);
        }
    }
}
