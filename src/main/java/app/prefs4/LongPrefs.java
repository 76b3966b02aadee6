package app.prefs4;

/**
 * 缺省参数 long 类型
 *
 */
public class LongPrefs extends PrefsWriter {

    long value ;

    /**
     * 缺省参数 long 类型
     * @param key  key
     * @param value 值
     */
    public LongPrefs (String key, long value )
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
    public LongPrefs (String fileName, String key, long value )
    {
        super ( fileName, key );
        this.value = value;
    }

    /**
     * Stores under keyPrefix + key; the parameter hides the field, so the value field stays
     * unchanged.
     */
    public void putLongValue ( long value, String key )
    {
        super.putLong ( value, key );
    }
}
