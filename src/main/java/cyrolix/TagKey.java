/*
 * Lookup key made of a string and an int id; name is carried along but takes no part in equality
 * or hashing.
 */
package cyrolix;

import android.text.TextUtils;

public class TagKey {

    private String key;
    private String name;
    private int id;

    public TagKey(String key) {
        this.key = key;
    }

    public TagKey(String key, int id) {
        this.key = key;
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof TagKey)) {
            return false;
        }
        TagKey tagKey = (TagKey) obj;
        // TextUtils.equals treats two null keys as equal.
        return TextUtils.equals(tagKey.key, key) && tagKey.id == id;
    }

    @Override
    public int hashCode() {
        // Joining key and id keeps the hash consistent with equals: key "a" with id 12 hashes
        // "a12", and a null key gives "null12".
        return (key + id).hashCode();
    }
}
