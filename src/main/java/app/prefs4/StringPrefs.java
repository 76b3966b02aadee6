package app.prefs4;

/**
 * 缺省参数 String 类型
 *
 */
public class StringPrefs extends PrefsWriter {

    String value ;

    /**
     * 缺省参数 String 类型
     * @param key  key
     * @param value 值
     */
    public StringPrefs (String key, String value )
    {
        // Short form uses the file "default_sp_name"; key becomes keyPrefix.
        this ( "default_sp_name", key, value );
    }

    /**
     * 全参数构造
     * @param fileName  存储分区
     * @param key  key
     * @param value 值
     */
    public StringPrefs (String fileName, String key, String value )
    {
        // The key argument is passed as keyPrefix.
        super ( fileName, key );
        this.value = value;
    }

}
