package app.prefs4;

/**
 * 缺省参数 boolean类型
 *
 */
public class BooleanPrefs extends PrefsWriter {

    boolean value ;

    /**
     * 缺省参数 boolean类型
     * @param key  key
     * @param value 值
     */
    public BooleanPrefs (String key, boolean value )
    {
        // Short form uses the file "default_sp_name"; key becomes the base keyPrefix.
        this ( "default_sp_name", key, value );
    }

    /**
     * 全参数构造
     * @param fileName  存储分区
     * @param key  key
     * @param value 值
     */
    public BooleanPrefs (String fileName, String key, boolean value )
    {
        // The key argument is passed as keyPrefix, not as a full key.
        super ( fileName, key );
        this.value = value;
    }

}
