package bluetooth2;

import com.zaltatro.common.entity.AudioQuality;

/**
 * One song-quality label/effect entry, built from a LabelEffectBean.LabelEffectData by
 * SongQualityJsonUtils. Mode 1 (bluetooth device) fills name and label; mode 2 (phone model)
 * fills data (the label shown) and extra (the effect/volume parameter).
 */
public class SongQualityEntity {

    private final AudioQuality quality;
    private String name;
    private String label;
    private String data;
    private String extra;

    public SongQualityEntity(AudioQuality quality) {
        this.quality = quality;
    }

    public AudioQuality getQuality() {
        return quality;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public String toString() {
        return "SongQualityEntity{quality=" + quality + ", name='" + name + "', label='" + label
                + "', data='" + data + "', extra='" + extra + "'}";
    }
}
