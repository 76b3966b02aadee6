package app.prefs4;

/**
 * 缺省参数 int 类型
 *
 */
public class IntPrefs extends PrefsWriter {

    int value ;

    /**
     * 缺省参数 int 类型
     * @param key  key
     * @param value 值
     */
    public IntPrefs (String key, int value )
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
    public IntPrefs (String fileName, String key, int value )
    {
        // The key argument is passed as keyPrefix.
        super ( fileName, key );
        this.value = value;
    }

}
