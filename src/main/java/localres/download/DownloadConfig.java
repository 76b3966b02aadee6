/*
 * Holds a name, a config key and a string value, each set once by the constructor and never read
 * in this class.
 */
package localres.download;

import com.zaltatro.common.config.ConfigKey;

/**
 * 本地资源下载相关配置
 */
public class DownloadConfig {
    private String name;
    private ConfigKey key;
    private String value;

    public DownloadConfig(String name, ConfigKey key, String value) {
        this.name = name;
        this.key = key;
        this.value = value;
    }
}
