/*
 * Supplies logging settings through IALogConfig: a context, a log directory, file and sample
 * configs, and a native library loader. LogConfigBuilder collects optional values and build()
 * hands them to the constructor, which swaps each null for a default, so the getters return
 * non-null objects when the context is non-null.
 */
package app.alog2;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.alog.config.IALogConfig;
import com.zaltatro.alog.config.IALogSoLoader;
import com.zaltatro.alog.config.bean.LogFileConfig;
import com.zaltatro.alog.config.bean.SampleConfig;

import java.io.File;

public class LogConfig implements IALogConfig {

  private final Context context;
  private LogFileConfig fileConfig;            // 日志文件配置
  private SampleConfig sampleConfig;
  private final String logDir;
  private final IALogSoLoader soLoader;

  public LogConfig(
      Context context,
      String logDir,
      LogFileConfig fileConfig,
      SampleConfig sampleConfig,
      IALogSoLoader soLoader) {
    this.context = context;
    // The directory always ends in an ALog subfolder: a null or empty value falls back to the app
    // cache directory, and "/data/logs" becomes "/data/logs/ALog".
    this.logDir = TextUtils.isEmpty(logDir) ? context.getCacheDir().getAbsolutePath() + File.separator + "ALog" : logDir + File.separator + "ALog";
    this.fileConfig = fileConfig == null ? new LogFileConfig() : fileConfig;
    this.sampleConfig = sampleConfig == null ? new SampleConfig() : sampleConfig;
    // A null loader falls back to NativeLogSoLoader, so getSoLoader never returns null.
    this.soLoader = soLoader == null ? new NativeLogSoLoader() : soLoader;

  }

  @Override
  public IALogSoLoader getSoLoader() {
    return soLoader;
  }

  @Override
  public LogFileConfig getFileConfig() {
    return this.fileConfig;
  }

  @Override
  public String getLogDir() {
    return logDir;
  }

  @Override
  public SampleConfig getSampleConfig() {
    return this.sampleConfig;
  }

  @Override
  public Context getContext() {
    return this.context;
  }

  public static final class LogConfigBuilder {

    private final Context context;
    private LogFileConfig fileConfig;            // 日志文件配置
    private SampleConfig sampleConfig;
    private String logDir;
    private IALogSoLoader soLoader;

    public LogConfigBuilder(Context context) {
      // Keeps the application context rather than the passed object; a null context throws here.
      this.context = context.getApplicationContext();
    }

    /**
     * Unset builder fields reach the constructor as null and get their defaults there; each call
     * makes a new LogConfig sharing the same config objects.
     */
    public LogConfig build() {
      return new LogConfig(context, logDir, fileConfig, sampleConfig, soLoader);
    }

    public LogConfigBuilder setFileConfig(LogFileConfig fileConfig) {
      this.fileConfig = fileConfig;
      return this;
    }

    public LogConfigBuilder setLogDir(String logDir) {
      this.logDir = logDir;
      return this;
    }

    public LogConfigBuilder setSampleConfig(SampleConfig sampleConfig) {
      this.sampleConfig = sampleConfig;
      return this;
    }

    public LogConfigBuilder setSoLoader(IALogSoLoader soLoader) {
      this.soLoader = soLoader;
      return this;
    }
  }
}
