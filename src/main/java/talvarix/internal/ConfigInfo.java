/*
 * Holds one configuration record and converts it to and from the tag-numbered wire format of
 * ProtoReader and ProtoWriter. readFrom and writeTo visit the same tags, 0 through 20, in the same
 * order, with each field bound to one tag and one wire type. A nested NestedInfo travels as a
 * struct under tag 9. A tag or type changed in only one of the two methods makes the other side
 * look for the value under the wrong tag.
 */
package talvarix.internal;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

/**
 * 配置信息消息体（按字段标签序列化，内部使用）。
 */
@SdkMark(code = 58)
public final class ConfigInfo extends ProtoMessage {

    public String name = "";
    public String title = "";
    public String url = "";
    public String iconUrl = "";
    public String description = "";
    public String tag = "";
    public String type = "";
    public int count = 0;
    public int level = 0;
    public NestedInfo nestedInfo = null;
    public String key = "";
    public String value = "";
    public int width = 0;
    public int height = 0;
    public int left = 0;
    public int top = 0;
    public String label = "";
    public short flag = 0;
    public double latitude = 0.0D;
    public double longitude = 0.0D;
    public String address = "";

    /** 读取嵌套结构时使用的原型实例 */
    static NestedInfo prototype = null;

    static {
        SdkLoadIndicator_58.trigger();
    }

    @Override
    public void readFrom(ProtoReader pr) {
        // Tag 0 is the only read that passes true as the last argument, and writeTo writes name
        // with no null check, so every write includes tag 0.
        this.name = pr.readString(0, true);
        this.title = pr.readString(1, false);
        this.url = pr.readString(2, false);
        this.iconUrl = pr.readString(3, false);
        this.description = pr.readString(4, false);
        this.tag = pr.readString(5, false);
        this.type = pr.readString(6, false);
        // Numeric reads, unlike string reads, take the field's current value as their first
        // argument; on a freshly built instance that is the initializer value, 0 for count.
        this.count = pr.readInt(this.count, 7, false);
        this.level = pr.readInt(this.level, 8, false);
        // The template is created on the first readFrom of any ConfigInfo and then kept in the
        // static field, so every later call hands the same NestedInfo to readStruct; the returned
        // struct is cast back to NestedInfo.
        if (prototype == null) prototype = new NestedInfo();
        this.nestedInfo = (NestedInfo) pr.readStruct(prototype, 9, false);
        this.key = pr.readString(10, false);
        this.value = pr.readString(11, false);
        this.width = pr.readInt(this.width, 12, false);
        this.height = pr.readInt(this.height, 13, false);
        this.left = pr.readInt(this.left, 14, false);
        this.top = pr.readInt(this.top, 15, false);
        this.label = pr.readString(16, false);
        this.flag = pr.readShort(this.flag, 17, false);
        this.latitude = pr.readDouble(this.latitude, 18, false);
        this.longitude = pr.readDouble(this.longitude, 19, false);
        this.address = pr.readString(20, false);
    }

    @Override
    public void writeTo(ProtoWriter pw) {
        // Strings are skipped only when null, so the default empty strings are still written; name
        // is written even without that check.
        pw.writeString(this.name, 0);
        if (this.title != null) pw.writeString(this.title, 1);
        if (this.url != null) pw.writeString(this.url, 2);
        if (this.iconUrl != null) pw.writeString(this.iconUrl, 3);
        if (this.description != null) pw.writeString(this.description, 4);
        if (this.tag != null) pw.writeString(this.tag, 5);
        if (this.type != null) pw.writeString(this.type, 6);
        // Numbers, like nestedInfo below, are left out at their zero or null default: count 0
        // omits tag 7, while count 5 writes it.
        if (this.count != 0) pw.writeInt(this.count, 7);
        if (this.level != 0) pw.writeInt(this.level, 8);
        if (this.nestedInfo != null) pw.writeStruct(this.nestedInfo, 9);
        if (this.key != null) pw.writeString(this.key, 10);
        if (this.value != null) pw.writeString(this.value, 11);
        if (this.width != 0) pw.writeInt(this.width, 12);
        if (this.height != 0) pw.writeInt(this.height, 13);
        if (this.left != 0) pw.writeInt(this.left, 14);
        if (this.top != 0) pw.writeInt(this.top, 15);
        if (this.label != null) pw.writeString(this.label, 16);
        if (this.flag != 0) pw.writeShort(this.flag, 17);
        // The comparison is numeric, so both 0.0 and -0.0 leave tag 18 out, while NaN compares
        // unequal to 0 and is written.
        if (this.latitude != 0) pw.writeDouble(this.latitude, 18);
        if (this.longitude != 0) pw.writeDouble(this.longitude, 19);
        if (this.address != null) pw.writeString(this.address, 20);
    }
}
