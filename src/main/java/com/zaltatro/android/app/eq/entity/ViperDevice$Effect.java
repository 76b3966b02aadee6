/*
 * Describes one sound effect entry: its id, version, privilege, display text, and the remote names
 * or URLs of its sound, xml, vpf and backup files. Version 2 changes which field the accessors
 * use. getSound, getSoundBackup, setXml and setXmlBackup switch between the xml and sound fields,
 * while getVpf and getBpfBackup return null. The local path helpers build on those accessors by
 * joining EqManager.viperDir with a sanitized file name. JSON carries the backups as one-element
 * arrays, and status, tag and desc travel only through the Parcel form.
 */
package com.zaltatro.android.app.eq.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zaltatro.android.app.eq.EqManager;
import com.zaltatro.common.utils.FileUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.audio2.UrlUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViperDevice$Effect implements Parcelable {
    private int id;
    private int version;
    private String subtitle;
    private String activeImage;
    private String sound;
    private String soundBackup;
    private String vpf;
    private String xml;
    private String xmlBackup;
    private String bpfBackup;
    private String name;
    private int mark;
    private int status;
    private int privilege;
    private String tag;
    private String desc;

    /**
     * Public empty constructor. fromJson also returns a blank instance like this for a null
     * object, so callers get an effect with id 0 and null strings.
     */
    public ViperDevice$Effect() {
    }

    /**
     * The order must mirror writeToParcel exactly: four ints, eight strings, status, then tag,
     * desc and name. A mismatch shifts every later value.
     */
    public ViperDevice$Effect(Parcel parcel) {
        this.id = parcel.readInt();
        this.version = parcel.readInt();
        this.privilege = parcel.readInt();
        this.mark = parcel.readInt();
        this.subtitle = parcel.readString();
        this.activeImage = parcel.readString();
        this.xml = parcel.readString();
        this.xmlBackup = parcel.readString();
        this.sound = parcel.readString();
        this.soundBackup = parcel.readString();
        this.vpf = parcel.readString();
        this.bpfBackup = parcel.readString();
        this.status = parcel.readInt();
        this.tag = parcel.readString();
        this.desc = parcel.readString();
        this.name = parcel.readString();
    }

    public static ViperDevice$Effect fromJson(JSONObject json) {
        JSONArray soundArray;
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(json, null, 240015657906714L);
            if (result.isSupported) {
                return (ViperDevice$Effect) result.result;
            }
        }
        // Unlike the brand and model parsers, null input gives an empty effect rather than null.
        // As a result, a model parsed without a "sound" object still holds a non-null effect.
        if (json == null) {
            return new ViperDevice$Effect();
        }
        ViperDevice$Effect effect = new ViperDevice$Effect();
        effect.id = json.optInt("id");
        // The JSON key "ver" supplies the version. A value of 2 selects the xml-based fields in
        // the accessors below.
        effect.version = json.optInt("ver");
        effect.privilege = json.optInt("privilege");
        effect.mark = json.optInt("mark");
        effect.subtitle = json.optString("subtitle");
        effect.activeImage = json.optString("active_image");
        effect.sound = json.optString("sound");
        effect.vpf = json.optString("vpf");
        effect.xml = json.optString("xml");
        effect.name = json.optString("name");
        // Only the first element of each backup array is kept. For example, "sound_bk": ["a.mp3",
        // "b.mp3"] stores just "a.mp3". An empty array, a non-array value or a missing key leaves
        // the field null.
        if (json.has("sound_bk") && (soundArray = json.optJSONArray("sound_bk")) != null && soundArray.length() > 0) {
            effect.soundBackup = soundArray.optString(0);
        }
        if (json.has("bpf_bk")) {
            JSONArray bpfArray = json.optJSONArray("bpf_bk");
            if (bpfArray != null && bpfArray.length() > 0) {
                effect.bpfBackup = bpfArray.optString(0);
            }
        }
        if (json.has("xml_bk")) {
            JSONArray xmlArray = json.optJSONArray("xml_bk");
            if (xmlArray != null && xmlArray.length() > 0) {
                effect.xmlBackup = xmlArray.optString(0);
            }
        }
        return effect;
    }

    public int getId() {
        return this.id;
    }

    public String getName() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 239938348494360L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.name;
    }

    public String getSoundBackup() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 239964118298142L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Version 2 entries keep their backup in xmlBackup; every other version uses soundBackup.
        if (this.version == 2) {
            return this.xmlBackup;
        }
        return this.soundBackup;
    }

    @Override
    public int describeContents() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 240028542808605L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return 0;
    }

    public String getSound() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 239946938428954L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Version 2 effects use their xml file as the sound. Callers of getSound and
        // getLocalSoundPath therefore get xml for version 2 and sound for any other version.
        if (this.version == 2) {
            return this.xml;
        }
        return this.sound;
    }

    public String getLocalSoundPath() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 239981298167834L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // UrlUtils extracts the file name from the sound URL, and FileUtil turns it into a local
        // name. The emptiness check looks at the raw name, so an empty name gives "" rather than
        // the bare directory.
        String fileName = UrlUtils.getFileName(getSound());
        String localName = FileUtil.toValidFileName(fileName);
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }
        return EqManager.viperDir + localName;
    }

    public String getTag() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 239989888102428L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.tag;
    }

    public int getPrivilege() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 239886808885788L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return this.privilege;
    }

    public String getDesc() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 239998478037022L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.desc;
    }

    public int getStatus() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 240007067972120L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return this.status;
    }

    public int getVersion() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 239878218951194L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return this.version;
    }

    public String getBpfBackup() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 239972708233240L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Version 2 effects have no bpf backup, so this returns null even if the field was filled
        // from JSON or by setBpfBackup.
        if (this.version == 2) {
            return null;
        }
        return this.bpfBackup;
    }

    public String getVpf() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 239955528363548L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Follows the same rule as getBpfBackup: vpf is ignored for version 2, so getLocalVpfPath
        // receives null for such effects.
        if (this.version == 2) {
            return null;
        }
        return this.vpf;
    }

    public String getLocalVpfPath() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 239985593135131L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Mirrors getLocalSoundPath, but starts from getVpf instead of getSound. An empty raw file
        // name again gives "".
        String fileName = UrlUtils.getFileName(getVpf());
        String localName = FileUtil.toValidFileName(fileName);
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }
        return EqManager.viperDir + localName;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Despite its name, for any version other than 2 this writes soundBackup, matching how
     * getSoundBackup reads it. The version must be set before this call, because it picks the
     * target field.
     */
    public void setXmlBackup(String xmlBackup) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(xmlBackup, this, 239968413265439L).isSupported) {
            return;
        }
        if (this.version == 2) {
            this.xmlBackup = xmlBackup;
        } else {
            this.soundBackup = xmlBackup;
        }
    }

    public void setXml(String xml) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(xml, this, 239951233396251L).isSupported) {
            return;
        }
        // Routed by version like getSound, so a later getSound returns this value for either
        // version.
        if (this.version == 2) {
            this.xml = xml;
        } else {
            this.sound = xml;
        }
    }

    public void setTag(String tag) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(tag, this, 239994183069725L).isSupported) {
            return;
        }
        this.tag = tag;
    }

    public void setDesc(String desc) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(desc, this, 240002773004319L).isSupported) {
            return;
        }
        this.desc = desc;
    }

    public void setBpfBackup(String bpfBackup) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(bpfBackup, this, 239977003200537L).isSupported) {
            return;
        }
        // Stored regardless of version, but getBpfBackup still hides it for version 2.
        this.bpfBackup = bpfBackup;
    }

    public void setVpf(String vpf) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(vpf, this, 239959823330845L).isSupported) {
            return;
        }
        // Stored regardless of version, but getVpf still returns null for version 2.
        this.vpf = vpf;
    }

    public JSONObject toJson() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 240019952874011L);
            if (result.isSupported) {
                return (JSONObject) result.result;
            }
        }
        JSONObject json = new JSONObject();
        try {
            json.put("id", this.id);
            json.put("ver", this.version);
            json.put("privilege", this.privilege);
            json.put("mark", this.mark);
            json.put("subtitle", this.subtitle);
            json.put("active_image", this.activeImage);
            json.put("sound", this.sound);
            json.put("vpf", this.vpf);
            json.put("xml", this.xml);
            json.put("name", this.name);
            // Backups are written only when non-empty, each as a one-element array that fromJson
            // reads back from index 0. The sound, vpf and xml fields are written unchanged
            // whatever the version.
            if (!TextUtils.isEmpty(this.soundBackup)) {
                JSONArray soundArray = new JSONArray();
                soundArray.put(this.soundBackup);
                json.put("sound_bk", soundArray);
            }
            if (!TextUtils.isEmpty(this.bpfBackup)) {
                JSONArray bpfArray = new JSONArray();
                bpfArray.put(this.bpfBackup);
                json.put("bpf_bk", bpfArray);
            }
            if (!TextUtils.isEmpty(this.xmlBackup)) {
                JSONArray xmlArray = new JSONArray();
                xmlArray.put(this.xmlBackup);
                json.put("xml_bk", xmlArray);
            }
        } catch (JSONException e) {
            // A failed put is only printed, and the partly filled object is still returned.
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(parcel, flags, this, 240032837775902L).isSupported) {
            return;
        }
        parcel.writeInt(this.id);
        parcel.writeInt(this.version);
        parcel.writeInt(this.privilege);
        parcel.writeInt(this.mark);
        parcel.writeString(this.subtitle);
        parcel.writeString(this.activeImage);
        parcel.writeString(this.xml);
        parcel.writeString(this.xmlBackup);
        parcel.writeString(this.sound);
        parcel.writeString(this.soundBackup);
        parcel.writeString(this.vpf);
        parcel.writeString(this.bpfBackup);
        parcel.writeInt(this.status);
        parcel.writeString(this.tag);
        parcel.writeString(this.desc);
        parcel.writeString(this.name);
    }

    /**
     * readParcelable uses this creator when a ViperDevice$Model restores its nested effect.
     */
    public static final Parcelable.Creator<ViperDevice$Effect> CREATOR = new Parcelable.Creator<ViperDevice$Effect>() {
        @Override
        public ViperDevice$Effect createFromParcel(Parcel parcel) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(parcel, this, 239629110844440L);
                if (result.isSupported) {
                    return (ViperDevice$Effect) result.result;
                }
            }
            return new ViperDevice$Effect(parcel);
        }

        @Override
        public ViperDevice$Effect[] newArray(int size) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(size, this, 239633405811737L);
                if (result.isSupported) {
                    return (ViperDevice$Effect[]) result.result;
                }
            }
            return new ViperDevice$Effect[size];
        }
    };
}
