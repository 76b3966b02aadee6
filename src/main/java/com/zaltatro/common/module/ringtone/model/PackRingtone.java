/*
 * Holds one ringtone pack: id, title, memo, order count, modification time, an icon string, five
 * Ringtone slots (phone, SMS, alarm, RBT, notification), four play states, a Ringtone list and
 * several catalogue fields. Instances can travel through Java serialization or an Android Parcel.
 * The Parcel path carries only the id, icon string, title, memo, order count, modification time
 * and the five Ringtone slots, so every other field comes back at its default. Most public methods
 * first offer the call to SwordProxy when SwordSwitches.switches5 is set, and fall back to the
 * plain field access otherwise. Equality and hashing look only at the pack id.
 */
package com.zaltatro.common.module.ringtone.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.Serializable;
import java.util.List;

/**
 * Description: (铃声包实体类)
 */
public class PackRingtone implements Serializable, Parcelable {

    /**
     * Fixed version for Java serialization; changing it makes streams written with 101L fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 101L;

    /**
     * The only field that equals and hashCode compare, so two packs with the same id count as the
     * same pack whatever their other fields hold.
     */
    private int packRingtoneId;// id

    private String memo;// 详情描述

    private String title;// title

    private int orderTimes;// 订单次数

    private long lastModified;// modified

    private String headIconMash;// 头像组合图 1.png,2.png,2.png,4.png

    /**
     * Any of the five Ringtone slots may be null; writeParcelable writes a null marker for it and
     * readParcelable gives null back.
     */
    private Ringtone PhoneRingtone;// 来电铃声

    private Ringtone SMSRingtone;// 短信铃声

    private Ringtone AlarmRingtone;// 闹钟铃声

    private Ringtone RBTRingtone;// 彩铃铃声

    private Ringtone notificationRingtone;  //通知铃声

    /**
     * The four play states, like every field declared below them, are not written to a Parcel and
     * exist only in memory and in Java serialization.
     */
    private int rbtPlayState;// 彩铃试听

    private int phonePlayState;// 来电试听

    private int smsPlayState;// 短信试听

    private int alarmPlayState; // 闹钟试听

    /**
     * Package-private with no modifier, so other classes in this package can reach it without
     * getList/setList; the setter stores the caller's list reference as is.
     */
    List<Ringtone> mList;

    private String packTag;

    /**
     * The only field whose accessors skip the SwordProxy check.
     */
    private int status;

    private int slotId;

    private int ctId;

    private int hotOrNew;

    private String categoryIds;

    /**
     * Backs getType/setType even though the field name is plural.
     */
    private String types;
    /**
     * Android finds this public static field to rebuild packs from a Parcel; its read order must
     * match writeToParcel step for step, or each value lands in the wrong field.
     */
    public static final Creator<PackRingtone> CREATOR = new Creator<PackRingtone>() {

        @Override
        public PackRingtone createFromParcel(Parcel source) {
            // When switches5 is set and SwordProxy reports isSupported, its result is returned and
            // the normal read below is skipped entirely.
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(source, this, 413266048202284L);
                if (result.isSupported) {
                    return (PackRingtone) result.result;
                }
            }
            // Built through the no-argument constructor, then filled by the static assign helpers,
            // so the setters' proxy checks are not run while reading.
            PackRingtone packRingtone = new PackRingtone();
            assignPackRingtoneId(packRingtone, source.readInt());
            assignHeadIconMash(packRingtone, source.readString());
            assignTitle(packRingtone, source.readString());
            assignMemo(packRingtone, source.readString());
            assignOrderTimes(packRingtone, source.readInt());
            assignLastModified(packRingtone, source.readLong());
            // The class loader of this Creator's class lets readParcelable find Ringtone's own
            // creator; the slots are read in the same phone, SMS, alarm, RBT, notification order
            // in which they were written.
            assignPhoneRingtone(packRingtone, (Ringtone) source.readParcelable(getClass().getClassLoader()));
            assignSmsRingtone(packRingtone, (Ringtone) source.readParcelable(getClass().getClassLoader()));
            assignAlarmRingtone(packRingtone, (Ringtone) source.readParcelable(getClass().getClassLoader()));
            assignRbtRingtone(packRingtone, (Ringtone) source.readParcelable(getClass().getClassLoader()));
            assignNotificationRingtone(packRingtone, (Ringtone) source.readParcelable(getClass().getClassLoader()));
            return packRingtone;
        }

        @Override
        public PackRingtone[] newArray(int size) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(size, this, 413270343169581L);
                if (result.isSupported) {
                    return (PackRingtone[]) result.result;
                }
            }
            // Every slot of the new array starts as null.
            PackRingtone[] params = new PackRingtone[size];
            return params;
        }
    };

    /**
     * Getter pattern shared by the proxied accessors: when switches5 is non-null, SwordProxy is
     * asked with this instance and the method's numeric key, and a supported result is cast and
     * returned in place of the field. A null or wrongly typed result makes the cast or the
     * unboxing throw.
     */
    public int getPackRingtoneId() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 413888818469421L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return packRingtoneId;
    }


    /**
     * The assign helpers write the field straight away with no proxy check; they exist so CREATOR
     * can fill a new pack directly.
     */
    static void assignPackRingtoneId(PackRingtone packRingtone, int packRingtoneId) {
        packRingtone.packRingtoneId = packRingtoneId;
    }

    /**
     * Setter pattern: if SwordProxy reports isSupported, the method returns before the assignment,
     * so the field keeps its old value.
     */
    public void setPackRingtoneId(int packRingtoneId) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(packRingtoneId, this, 413893113436718L).isSupported) {
            return;
        }
        this.packRingtoneId = packRingtoneId;
    }

    public String getMemo() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 413914588273707L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return memo;
    }


    static void assignMemo(PackRingtone packRingtone, String memo) {
        packRingtone.memo = memo;
    }

    public void setMemo(String memo) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(memo, this, 413918883241004L).isSupported) {
            return;
        }
        this.memo = memo;
    }

    public String getTitle() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 413905998339113L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return title;
    }


    static void assignTitle(PackRingtone packRingtone, String title) {
        packRingtone.title = title;
    }

    public void setTitle(String title) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(title, this, 413910293306410L).isSupported) {
            return;
        }
        this.title = title;
    }

    /**
     * Order count as an int; nothing here stops it from being negative.
     */
    public int getOrderTimes() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 413923178208301L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return orderTimes;
    }


    static void assignOrderTimes(PackRingtone packRingtone, int orderTimes) {
        packRingtone.orderTimes = orderTimes;
    }

    public void setOrderTimes(int orderTimes) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(orderTimes, this, 413927473175598L).isSupported) {
            return;
        }
        this.orderTimes = orderTimes;
    }

    /**
     * A supported proxy result must be a non-null Long for the unboxing to succeed.
     */
    public long getLastModified() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 413832983894056L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return lastModified;
    }


    static void assignLastModified(PackRingtone packRingtone, long lastModified) {
        packRingtone.lastModified = lastModified;
    }

    public void setLastModified(long lastModified) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(lastModified, this, 413828688926255L).isSupported) {
            return;
        }
        this.lastModified = lastModified;
    }

    /**
     * Returned exactly as stored; this class never splits the comma-separated names.
     */
    public String getHeadIconMash() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 413897408404015L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return headIconMash;
    }


    static void assignHeadIconMash(PackRingtone packRingtone, String headIconMash) {
        packRingtone.headIconMash = headIconMash;
    }

    public void setHeadIconMash(String headIconMash) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(headIconMash, this, 413901703371816L).isSupported) {
            return;
        }
        this.headIconMash = headIconMash;
    }

    public Ringtone getPhoneRingtone() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 413785739252781L);
            if (result.isSupported) {
                return (Ringtone) result.result;
            }
        }
        // Reads the capitalised field PhoneRingtone; the lower-case phoneRingtone name exists only
        // as a parameter.
        return PhoneRingtone;
    }


    static void assignPhoneRingtone(PackRingtone packRingtone, Ringtone phoneRingtone) {
        packRingtone.PhoneRingtone = phoneRingtone;
    }

    public void setPhoneRingtone(Ringtone phoneRingtone) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(phoneRingtone, this, 413790034220078L).isSupported) {
            return;
        }
        this.PhoneRingtone = phoneRingtone;
    }

    public Ringtone getSMSRingtone() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 413794329187375L);
            if (result.isSupported) {
                return (Ringtone) result.result;
            }
        }
        return SMSRingtone;
    }


    static void assignSmsRingtone(PackRingtone packRingtone, Ringtone SMSRingtone) {
        packRingtone.SMSRingtone = SMSRingtone;
    }

    /**
     * The parameter SMSringtone differs in case from the field SMSRingtone, so the assignment
     * below reaches the field without needing this.
     */
    public void setSMSRingtone(Ringtone SMSringtone) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(SMSringtone, this, 413798624155176L).isSupported) {
            return;
        }
        SMSRingtone = SMSringtone;
    }

    public Ringtone getAlarmRingtone() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 413802919122473L);
            if (result.isSupported) {
                return (Ringtone) result.result;
            }
        }
        return AlarmRingtone;
    }


    static void assignAlarmRingtone(PackRingtone packRingtone, Ringtone alarmRingtone) {
        packRingtone.AlarmRingtone = alarmRingtone;
    }

    /**
     * The field AlarmRingtone and the parameter alarmRingtone are separate identifiers, so no
     * shadowing happens.
     */
    public void setAlarmRingtone(Ringtone alarmRingtone) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(alarmRingtone, this, 413807214089770L).isSupported) {
            return;
        }
        AlarmRingtone = alarmRingtone;
    }

    public Ringtone getRBTRingtone() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 413811509057067L);
            if (result.isSupported) {
                return (Ringtone) result.result;
            }
        }
        return RBTRingtone;
    }


    static void assignRbtRingtone(PackRingtone packRingtone, Ringtone RBTRingtone) {
        packRingtone.RBTRingtone = RBTRingtone;
    }

    /**
     * The field RBTRingtone and the parameter rBTRingtone are distinct names, so the bare
     * assignment sets the field.
     */
    public void setRBTRingtone(Ringtone rBTRingtone) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(rBTRingtone, this, 413815804024364L).isSupported) {
            return;
        }
        RBTRingtone = rBTRingtone;
    }

    public Ringtone getNotificationRingtone() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 413820098991661L);
            if (result.isSupported) {
                return (Ringtone) result.result;
            }
        }
        return notificationRingtone;
    }


    static void assignNotificationRingtone(PackRingtone packRingtone, Ringtone notificationringtone) {
        packRingtone.notificationRingtone = notificationringtone;
    }

    public void setNotificationRingtone(Ringtone notificationringtone) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(notificationringtone, this, 413824393958958L).isSupported) {
            return;
        }
        this.notificationRingtone = notificationringtone;
    }

    /**
     * Play states are plain ints with no range check; their default is 0.
     */
    public int getRbtPlayState() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 413837278861353L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return rbtPlayState;
    }

    public void setRbtPlayState(int rbtPlayState) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(rbtPlayState, this, 413841573828650L).isSupported) {
            return;
        }
        this.rbtPlayState = rbtPlayState;
    }

    public int getPhonePlayState() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 413845868795947L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return phonePlayState;
    }

    public void setPhonePlayState(int phonePlayState) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(phonePlayState, this, 413850163763244L).isSupported) {
            return;
        }
        this.phonePlayState = phonePlayState;
    }

    public int getSmsPlayState() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 413854458730541L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return smsPlayState;
    }

    public void setSmsPlayState(int smsPlayState) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(smsPlayState, this, 413858753697838L).isSupported) {
            return;
        }
        this.smsPlayState = smsPlayState;
    }

    public int getAlarmPlayState() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 413863048665135L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return alarmPlayState;
    }

    public void setAlarmPlayState(int alarmPlayState) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(alarmPlayState, this, 413867343632936L).isSupported) {
            return;
        }
        this.alarmPlayState = alarmPlayState;
    }

    /**
     * A supported proxy result is cast to a raw List, so its element type is not checked here.
     */
    public List<Ringtone> getList() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 413944653045290L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        return mList;
    }

    public void setList(List<Ringtone> mList) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(mList, this, 413948948012587L).isSupported) {
            return;
        }
        this.mList = mList;
    }

    /**
     * Returns the types field.
     */
    public String getType() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 413880228534827L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return types;
    }

    public void setType(String type) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(type, this, 413884523502124L).isSupported) {
            return;
        }
        this.types = type;
    }

    public String getPackTag() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 413777149318187L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return packTag;
    }

    public void setPackTag(String packTag) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(packTag, this, 413781444285484L).isSupported) {
            return;
        }
        this.packTag = packTag;
    }

    /**
     * Reads the field directly, with no proxy check.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }


    /**
     * Like ctId and hotOrNew, a plain int that defaults to 0 and is not range checked.
     */
    public int getSlotId() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 413751379513901L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return slotId;
    }


    public void setSlotId(int slotId) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(slotId, this, 413755674481198L).isSupported) {
            return;
        }
        this.slotId = slotId;
    }


    public int getCtId() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 413759969448495L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return ctId;
    }

    public void setCtId(int ctId) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(ctId, this, 413764264416296L).isSupported) {
            return;
        }
        this.ctId = ctId;
    }

    public int getHotOrNew() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 413768559383593L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return hotOrNew;
    }

    public void setHotOrNew(int hotOrNew) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(hotOrNew, this, 413772854350890L).isSupported) {
            return;
        }
        this.hotOrNew = hotOrNew;
    }

    /**
     * Kept as one string; this class never parses it into separate ids.
     */
    public String getCategoryIds() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 413871638600233L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return categoryIds;
    }

    public void setCategoryIds(String categoryIds) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(categoryIds, this, 413875933567530L).isSupported) {
            return;
        }
        this.categoryIds = categoryIds;
    }

    /**
     * Reads the fields directly without the proxy. A null argument fails the instanceof test and
     * gives false, and a subclass instance with the same id counts as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PackRingtone)) {
            return false;
        }
        PackRingtone temp = (PackRingtone) o;
        return this.packRingtoneId == temp.packRingtoneId;
    }

    /**
     * For id 5: 37 * 17 + 5 = 629 + 5 = 634. Because only the id is used, the hash stays
     * consistent with equals; very large ids just wrap around in int arithmetic.
     */
    @Override
    public int hashCode() {
        int result = 17;
        result = 37 * result + packRingtoneId;
        return result;
    }

    /**
     * Reports no special contents unless the proxy supplies a value.
     */
    @Override
    public int describeContents() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 413936063110696L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return 0;
    }

    /**
     * The write order here defines the format that CREATOR reads; any field added to one side must
     * be added at the same position on the other.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(dest, flags, this, 413940358077993L).isSupported) {
            return;
        }
        dest.writeInt(packRingtoneId);
        dest.writeString(headIconMash);
        dest.writeString(title);
        dest.writeString(memo);
        dest.writeInt(orderTimes);
        dest.writeLong(lastModified);
        // writeParcelable passes its second argument to each Ringtone's own writeToParcel as its
        // flags, so each slot receives a different value from 0 to 4.
        dest.writeParcelable(PhoneRingtone, 0);
        dest.writeParcelable(SMSRingtone, 1);
        dest.writeParcelable(AlarmRingtone, 2);
        dest.writeParcelable(RBTRingtone, 3);
        dest.writeParcelable(notificationRingtone, 4);
    }

    /**
     * Leaves every field at its default; CREATOR relies on this constructor before it fills the
     * parcelled fields.
     */
    public PackRingtone() {

    }

    /**
     * Static, so null is passed to SwordProxy in place of an instance; otherwise it returns the
     * constant 101L.
     */
    public static long getSerialversionuid() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 413931768142895L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return serialVersionUID;
    }

}
