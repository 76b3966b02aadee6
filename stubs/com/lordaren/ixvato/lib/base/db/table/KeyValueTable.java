// Stand-in for the IxvaTo performance/crash monitor SDK (com.lordaren.ixvato, which no registry here serves): a row of the SDK's key-value table (key, and the value to write).
package com.lordaren.ixvato.lib.base.db.table;

public class KeyValueTable {
    public final String key;
    public final String value;

    public KeyValueTable(String key) {
        this(key, null);
    }

    public KeyValueTable(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
