/*
 * Identifies a singer by id and name, comparing both fields for equality.
 */
package app.music.entity;

import androidx.annotation.Nullable;

import java.util.Objects;

public class SingerInfo2 {
    // 歌手id
    public long singerId;
    // 歌手名称
    public String singerName;

    @Override
    public boolean equals(@Nullable Object o) {
        if (o instanceof SingerInfo2) {
            SingerInfo2 obj = (SingerInfo2) o;
            // Equality needs matching ids and a non-null, equal name on this object, so an entry
            // with a null name equals no object, itself included.
            return this.singerId == obj.singerId && this.singerName != null &&
                    this.singerName.equals(obj.singerName);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hash(singerId, singerName);
    }

    @Override
    public String toString() {
        return "SingerInfo{" +
                "id=" + singerId +
                ", name='" + singerName + '\'' +
                '}';
    }
}
