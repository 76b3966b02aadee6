/*
 * Builds version codes for the app's plugins and loads plugins on demand. The version codes come
 * either from Small bundle versions or from PluginVersionCodeHelper. They are packed as two hex
 * digits per plugin, either in a fixed sequence (getCode, cached after the first build) or in a
 * byte array placed by each plugin's upload order. Loading first probes a plugin's check class
 * through isLoaded2, installs the plugin through Small when the probe fails, and then asks the
 * other process's PluginLoader to load it too, reporting the outcome through PluginStatus. Helpers
 * also read the bundled feature inventory asset and the feature-meta JSON inside a plugin archive.
 */
package app.plugin;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import app.context2.AppState;
import com.zaltatro.android.sv.SVPluginUtil;
import com.zaltatro.common.utils.DebugLog;

import classloader.ClassUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import net.jaltador.small.Plugin;
import net.jaltador.small.Small;
import net.jaltador.small.PluginStatus;
import net.jaltador.small.PluginVersionCodeHelper;

import plugin2.PluginLoader;
import plugin2.StorageUtils;

import static net.jaltador.small.Plugin.*;

public class PluginUtil {
    public static String pluginIds = new String();
    public static String pluginSummary = new String();
    public static String pluginSignature = new String();

    /**
     * Created lazily by getInstance; volatile so that other threads see the published reference.
     */
    private volatile static PluginUtil instance;
    /**
     * Filled by the first getCode call and returned by every later one; null means no code has
     * been built yet.
     */
    public static String cachedKey = null;

    private Context context;
    private ArrayList<String> pluginNames = new ArrayList<>();
    private static String logTag = "DEX";

    /**
     * The context argument is not stored; the instance takes the application-wide context from
     * AppState instead.
     */
    private PluginUtil(Context context) {
        this.context = AppState.getContext();
    }

    public void reportStatus(int status) {
    }

    /**
     * Renders one value as exactly two uppercase hex digits. OR-ing with 0xFFFFFF00 yields eight
     * hex digits whose last two are the value, e.g. 10 gives ffffff0a and then 0A. Values outside
     * 0..255, such as 300 or -1, are written as 00.
     */
    private static String toHexByte(int num) {
        if (num < 0 || num > 255) {
            num = 0;
        }
        // 转为2位16进制
        return Integer.toHexString(0xFFFFFF00 | num).substring(6).toUpperCase();
    }

    /**
     * Concatenates two hex digits per plugin in a fixed sequence, with a literal 00 in two
     * positions, so a plugin's version is identified only by its position in the string; a version
     * above 255 shows as 00.
     */
    public static String buildCodeFromSmall() {
        return toHexByte(Small.getBundleVersion(ANDROIDFANXING)) +
                toHexByte(Small.getBundleVersion(ANDROIDFANXINGMEDIA)) +
                toHexByte(Small.getBundleVersion(MODULEGAME)) +
                toHexByte(Small.getBundleVersion(ANDROIDKTV)) +
                toHexByte(Small.getBundleVersion(ANDROIDKUQUN)) +
                toHexByte(Small.getBundleVersion(ANDROIDLYRICMAKER)) +
                "00" +
                toHexByte(Small.getBundleVersion(ANDROIDZEGO)) +
                toHexByte(Small.getBundleVersion(ANDROIDH5)) +
                toHexByte(Small.getBundleVersion(ANDROIDKTVSECOND)) +
                toHexByte(Small.getBundleVersion(ANDROIDVOICEHELPER)) +
                toHexByte(Small.getBundleVersion(ANDROIDFANXINGDYNAMIC)) +
                toHexByte(Small.getBundleVersion(ANDROIDSHORTVIDEORECORD)) +
                "00" +
                toHexByte(Small.getBundleVersion(ANDROIDDYNAMICUPAY)) +
                toHexByte(Small.getBundleVersion(ANDROIDMODULETAG)) +
                toHexByte(Small.getBundleVersion(ANDROIDSHORTVIDEOPLAY));
    }

    /**
     * Positions match buildCodeFromSmall, except that the fourth pair is a literal 00 and there is
     * no final pair, so this string is two hex digits shorter.
     */
    public static String buildCodeFromPluginLib() {
        return toHexByte(PluginVersionCodeHelper.getPluginVersionCode(ANDROIDFANXING)) +
                toHexByte(PluginVersionCodeHelper.getPluginVersionCode(ANDROIDFANXINGMEDIA)) +
                toHexByte(PluginVersionCodeHelper.getPluginVersionCode(MODULEGAME)) +
                "00" +
                toHexByte(PluginVersionCodeHelper.getPluginVersionCode(ANDROIDKUQUN)) +
                toHexByte(PluginVersionCodeHelper.getPluginVersionCode(ANDROIDLYRICMAKER)) +
                "00" +
                toHexByte(PluginVersionCodeHelper.getPluginVersionCode(ANDROIDZEGO)) +
                toHexByte(PluginVersionCodeHelper.getPluginVersionCode(ANDROIDH5)) +
                toHexByte(PluginVersionCodeHelper.getPluginVersionCode(ANDROIDKTVSECOND)) +
                toHexByte(PluginVersionCodeHelper.getPluginVersionCode(ANDROIDVOICEHELPER)) +
                toHexByte(PluginVersionCodeHelper.getPluginVersionCode(ANDROIDFANXINGDYNAMIC)) +
                toHexByte(PluginVersionCodeHelper.getPluginVersionCode(ANDROIDSHORTVIDEORECORD)) +
                "00" +
                toHexByte(PluginVersionCodeHelper.getPluginVersionCode(ANDROIDDYNAMICUPAY)) +
                toHexByte(PluginVersionCodeHelper.getPluginVersionCode(ANDROIDMODULETAG));
    }

    /**
     * Once any call has built a code, that cached string is returned regardless of fromPluginLib,
     * so the source chosen by the first call wins for as long as cachedKey stays set.
     */
    public static String getCode(boolean fromPluginLib){
        if(cachedKey!=null){
            return cachedKey;
        }
        String code = "";
        if(fromPluginLib){
            code = buildCodeFromPluginLib();
        }else {
            code = buildCodeFromSmall();
        }
        if(TextUtils.isEmpty(code)){
            code = "00";
        }
        cachedKey = code;
        return code;
    }

    /**
     * 构建上报数据字节串
     */
    public static byte[] buildUploadBytes(boolean fromPluginLib) {
        // Slot uploadOrder-1 receives each plugin's version byte. The array grows only as far as
        // the highest order with a non-zero version, and it stays empty when no plugin qualifies.
        byte[] bytes = new byte[0];
        for (Plugin plugin : Plugin.values()) {
            // Unused plugins and the two named here are skipped entirely, so their orders never
            // claim a slot.
            if (!plugin.isUsed() || plugin.equals(ANDROIDFANXINGMEDIA) || plugin.equals(MODULEGAME)) {
                continue;
            }

            int index = plugin.getUploadOrder();
            // Orders are 1-based; zero or a negative value would index before the array, so it
            // fails fast.
            if (index < 1) {
                throw new IllegalArgumentException("插件上报位数超范围:" + index);
            }

            // The casts below keep only the low eight bits, e.g. 300 becomes 44, and 256 becomes
            // 0, which is then treated as unreported.
            byte versionCode;
            if (fromPluginLib) {
                versionCode = (byte) PluginVersionCodeHelper.getPluginVersionCode(plugin);
            } else {
                versionCode = (byte) Small.getBundleVersion(plugin);
            }

            // A zero version writes nothing, leaving a zero slot that a later plugin with the same
            // order may still fill.
            if (versionCode == 0) {
                // 未上报, 占位符
            } else {
                // Arrays.copyOf pads new slots with zero. For example, orders 3 then 1 with
                // versions 5 and 7 give [0,0,5] and then [7,0,5].
                if (index > bytes.length) {
                    bytes = Arrays.copyOf(bytes, index);
                }
                // Only a non-zero slot counts as taken, so two plugins with the same order and
                // non-zero versions abort the whole build with an exception.
                if (bytes[index - 1] != (byte) 0) {
                    // 插件order覆盖则报错，占位符可覆盖
                    throw new IllegalArgumentException("插件上报位数重复:" + index);
                }
                bytes[index - 1] = versionCode;
            }
        }

        return bytes;
    }

    /**
     * 构建上报数据16进制字符串
     */
    public static String buildUploadHex(boolean fromPluginLib) {
        String str = "";
        // Exceptions from buildUploadBytes propagate to the caller; an empty array yields an empty
        // string.
        byte[] bytes = buildUploadBytes(fromPluginLib);
        if (bytes != null && bytes.length > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < bytes.length; i++) {
                // Masking with 0xFF undoes sign extension, so a byte such as (byte)200, held as
                // -56, prints as C8; the earlier example [7,0,5] becomes 070005.
                String hex = String.format("%02x", bytes[i] & 0xFF).toUpperCase();
                sb.append(hex);
            }
            str = sb.toString();
        }
        return str;
    }

    /**
     * Synchronized lazy creation; only the first call's context reaches the constructor, and later
     * arguments are ignored.
     */
    public static synchronized PluginUtil getInstance(Context context) {
        if (instance == null) {
            instance = new PluginUtil(context);
        }
        return instance;
    }

    /**
     * 读取动态插件块清单
     */
    public static FeatureBlocksInventory loadInventory() {
        // The asset's lines are joined without separators before parsing. A missing asset, a read
        // error or a parse exception is logged and, like an empty file, yields an empty inventory.
        final Context context = AppState.getContext();
        try {
            try (final InputStream inputStream = context.getAssets().open("dynamic_features_inventory.json")) {
                final BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream,
                        StandardCharsets.UTF_8));
                StringBuilder builder = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
                if (builder.length() > 0) {
                    final FeatureBlocksInventory inventory = FeatureBlocksInventory.fromJsonArray(builder.toString());
                    return inventory;
                }
            }
        } catch (Exception e) {
            Log.e("PluginUtil", "读取插件块清单失败", e);
        }
        return new FeatureBlocksInventory(new ArrayList<>());
    }

    @Nullable
    public static PatchInfo2 readFeatureMeta(String filePath) {
        // Takes the first entry, in the archive's enumeration order, whose full path starts with
        // feature-meta-, so an entry inside a subfolder does not match. Any I/O or parse exception
        // returns null, just like a missing entry.
        try (ZipFile zip = new ZipFile(filePath)) {
            // 遍历查找 feature-meta- 开头的文件
            Enumeration<? extends ZipEntry> entries = zip.entries();
            ZipEntry targetEntry = null;
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String name = entry.getName();
                // 找 feature-meta- 开头的文件，不含目录
                if (name.startsWith("feature-meta-") && !entry.isDirectory()) {
                    targetEntry = entry;
                    break;
                }
            }
            if (targetEntry != null) {
                // 读取 feature-meta JSON
                try (InputStream is = zip.getInputStream(targetEntry);
                     BufferedReader reader = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8))) {
                    // Lines are concatenated without newlines; JSON needs none between tokens.
                    StringBuilder sb = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                    }
                    Log.d("small", "featureMetaJson: " + sb);
                    return PatchInfo2.parse(sb.toString());
                }
            } else {
                return null;
            }
        } catch (Exception e) {
            Log.d("small", "read meta info fail: ", e);
            return null;
        }
    }

    public static int readFeatureVersion(String filePath) {
        // A missing or unreadable meta entry falls back to version 1.
        final PatchInfo2 patchInfo2 = readFeatureMeta(filePath);
        return patchInfo2 != null ? patchInfo2.version : 1;
    }

    public static void clearCache() {
        StorageUtils.showLoadFailToast();
    }


    /**
     * Probes loading by resolving the plugin's check class. Any Exception from the lookup is
     * logged and read as not loaded, and no install is attempted here.
     */
    public boolean isLoaded2(Plugin plugin) {
        try {
            String checkClass = plugin.getCheckClass();
            ClassUtils.loadClassByName(checkClass);
            SVPluginUtil.logInfo("PluginUtil#isLoaded() called 插件已加载 checkClassName=" + checkClass + " plugin=" + plugin);
            return true;
        } catch (Exception e) {
            // This null check lets the catch block finish logging even when the try failed on a
            // null plugin.
            if(plugin!=null){
                SVPluginUtil.logMessage("PluginUtil#isLoaded() called 插件未加载！！！ checkClassName=" + plugin.getCheckClass() + " plugin=" + plugin, true);
            }
            DebugLog.logThrowable(e);
            return false;
        }
    }

    /* 检查插件是否已经加载
    * 未加载，去加载这个插件
    * 已经加载，直接回调完成方法
    * */
    public synchronized void loadDex(final Plugin plugin, final Small.OnCompleteListener onCompleteListener) {
        // Without a listener, the plugin is prepared synchronously and the boolean result is
        // dropped. With a listener, an already loaded plugin completes at once on the calling
        // thread; otherwise Small.installPlugin receives the listener.
        if (onCompleteListener == null) {
            prepareDex(plugin);
        } else {
            Log.e(logTag, "beforecombineDex " + plugin.getName());
            if (isLoaded2(plugin)) {
                onCompleteListener.onComplete();
            } else {
                Small.installPlugin(plugin, onCompleteListener);
            }
        }
    }


    /**
     * Synchronized on the same instance as loadDex, which calls it while already holding the lock.
     * Returns true for a loaded plugin and otherwise the result of Small's blocking install.
     */
    public synchronized boolean prepareDex(final Plugin plugin) {
        String pluginName = plugin.getName();
        Log.e(logTag, "beforecombineDex " + pluginName);
        if (isLoaded2(plugin)) {
            return true;
        } else {
            return Small.installPluginSync(plugin);
        }

    }

    /**
     * 加载指定插件，成功后再在另一进程中加载一次。
     */
    public void loadPluginWithFallback(final Plugin plugin, final Small.OnCompleteListener OnCompleteListener) {
        if(plugin!=null){
            SVPluginUtil.logInfo("架构层 loadDexForceAndBack() called plugin.name" + plugin.getName() + " listener=" + OnCompleteListener);
        }else {
            SVPluginUtil.logMessage("架构层 loadDexForceAndBack() called plugin为null listener=" + OnCompleteListener, true);
        }
        // With no listener, the two-step load runs synchronously through loadPlugin and its result
        // is dropped.
        if (OnCompleteListener == null) {
            loadPlugin(plugin);
        } else {
            Log.e(logTag, ">>> 开始加载插件 " + plugin.getName());
            long start = System.currentTimeMillis();
            // The wrapper listener turns a successful first load into a second one in the other
            // loader: a foreground process asks the alternate loader, and any other process asks
            // the default loader.
            loadDex(plugin, new Small.OnCompleteListener() {
                @Override
                public void onComplete() {
                    // This start shadows the outer one and times only the second load.
                    long start = System.currentTimeMillis();
                    boolean anotherProcessLoaded;
                    if (AppState.isForeProcess()) {
                        anotherProcessLoaded = PluginLoader.getAlternate().loadPlugin4(plugin.getName());
                    } else {
                        anotherProcessLoaded = PluginLoader.getDefault().loadPlugin4(plugin.getName());
                    }
                    Log.d("torahlog", "onComplete --- 第二次加载 " + "usedTime:" + (System.currentTimeMillis()- start)+" anotherProcessLoaded="+anotherProcessLoaded);
                    // Status 110 marks success and 103 marks failure; the message distinguishes a
                    // failed second load (fail 1) from a failed first load (fail 2).
                    if (anotherProcessLoaded) {
                        SVPluginUtil.logInfo("架构层 loadDexForceAndBack() called 加载成功 方法调用结束 isForeProcess=" + AppState.isForeProcess());
                        //加载成功，上报
                        PluginStatus.reportPluginApm(plugin.getAppid(), 110,"");
                        OnCompleteListener.onComplete();
                    } else {
                        SVPluginUtil.logMessage("架构层 loadDexForceAndBack() called 加载失败 方法调用结束 isForeProcess=" + AppState.isForeProcess(), true);
                        //加载失败，上报
                        PluginStatus.reportPluginApm(plugin.getAppid(), 103,"loadDexForceAndBack fail 1");
                        OnCompleteListener.onFailed();
                    }
                }

                @Override
                public void onFailed() {
                    PluginStatus.reportPluginApm(plugin.getAppid(), 103,"loadDexForceAndBack fail 2");
                    OnCompleteListener.onFailed();
                }
            });
            // The elapsed time covers only the time spent inside loadDex, so it includes the
            // callback only when that ran before loadDex returned.
            Log.e(logTag, "<<< 加载插件结束 " + plugin.getName() + " 耗时 " + (System.currentTimeMillis() - start));
        }
    }

    /* 加载插件，成功后再在另一进程中加载一次，
     * 两步都成功才返回 true
     * */
    public boolean loadPlugin(Plugin plugin) {
        Log.e("small", ">>> 开始加载插件 " + plugin.getName());
        boolean result = true;
        boolean resultForce = false;
        boolean resultSupport = false;
        // The result is prepareDex's success combined with one load in the other loader. In the
        // foreground process, resultSupport comes from the alternate loader and resultForce is set
        // true; otherwise resultForce comes from the default loader. If preparation fails, both
        // stay false.
        boolean prepare = prepareDex(plugin);
        if (prepare) {
            if (AppState.isForeProcess()) {
                resultSupport = PluginLoader.getAlternate().loadPlugin4(plugin.getName());
                resultForce = true;
            } else {
                resultForce = PluginLoader.getDefault().loadPlugin4(plugin.getName());
                resultSupport = true;
            }
        }
        Log.e("small", "<<< 加载插件结束 " + plugin.getName() + ", resultForce = " + resultForce + ", resultSupport = " + resultSupport);
        boolean result1 = resultForce && resultSupport;
        return result1 && result;
    }
}
