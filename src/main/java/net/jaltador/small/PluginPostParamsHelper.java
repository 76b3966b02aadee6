/*
 * Copies per-plugin version numbers into request parameter containers, using the same fixed list
 * of twenty plugins keyed by plugin name in each method. putPluginBuildVersions and
 * putPluginBuildVersionsToMap read live versions from Small.getBundleVersion.
 * putInstalledPluginVersions and addInstalledPluginVersionParams read the codes stored through
 * PluginVersionCodeHelper. putPluginBuildVersions refreshes those stored codes for every Plugin
 * value after filling its table, so calling it first makes the installed-version methods report
 * the same numbers as the live ones.
 */
package net.jaltador.small;

import android.util.Log;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 作用: 获取插件的版本
 */
public class PluginPostParamsHelper {

    /**
     * Fills the table with each listed plugin's current bundle version, then persists the
     * installed version of every Plugin constant. A null table returns at once, so neither the
     * parameters nor the stored versions are updated.
     */
    public static void putPluginBuildVersions(Hashtable<String, String> postParams) {
        if (postParams == null) {
            return;
        }

        // Each value is the int version converted to a decimal string, for example 305 becomes
        // "305", so no null value reaches Hashtable.put. A repeated plugin name overwrites the
        // earlier entry.
        Plugin plugin = Plugin.MODULEGAME;
        // Hashtable.put throws NullPointerException on a null key, so a plugin whose getName
        // returned null would end the method here, before the stored versions are updated.
        postParams.put(plugin.getName(), Small.getBundleVersion(plugin) + "");
        plugin = Plugin.ANDROIDFANXING;
        postParams.put(plugin.getName(), Small.getBundleVersion(plugin) + "");
        plugin = Plugin.ANDROIDFANXING2;
        postParams.put(plugin.getName(), Small.getBundleVersion(plugin) + "");
        plugin = Plugin.ANDROIDFANXINGMEDIA;
        postParams.put(plugin.getName(), Small.getBundleVersion(plugin) + "");
        plugin = Plugin.ANDROIDKTV;
        postParams.put(plugin.getName(), Small.getBundleVersion(plugin) + "");
        plugin = Plugin.MODULEDLNA;
        postParams.put(plugin.getName(), Small.getBundleVersion(plugin) + "");
        plugin = Plugin.MODULENETWORKTEST;
        postParams.put(plugin.getName(), Small.getBundleVersion(plugin) + "");
        plugin = Plugin.MODULERINGTONE;
        postParams.put(plugin.getName(), Small.getBundleVersion(plugin) + "");
        plugin = Plugin.MODULETRANSFER;
        postParams.put(plugin.getName(), Small.getBundleVersion(plugin) + "");
        plugin = Plugin.ANDROIDKUQUN;
        postParams.put(plugin.getName(), Small.getBundleVersion(plugin) + "");
        plugin = Plugin.ANDROIDLYRICMAKER;
        postParams.put(plugin.getName(), Small.getBundleVersion(plugin) + "");
        plugin = Plugin.ANDROIDZEGO;
        postParams.put(plugin.getName(), Small.getBundleVersion(plugin) + "");
        plugin = Plugin.ANDROIDH5;
        postParams.put(plugin.getName(), Small.getBundleVersion(plugin) + "");
        plugin = Plugin.ANDROIDKTVSECOND;
        postParams.put(plugin.getName(), Small.getBundleVersion(plugin) + "");
        plugin = Plugin.ANDROIDVOICEHELPER;
        postParams.put(plugin.getName(), Small.getBundleVersion(plugin) + "");
        plugin = Plugin.ANDROIDFANXINGDYNAMIC;
        postParams.put(plugin.getName(), Small.getBundleVersion(plugin) + "");
        plugin = Plugin.ANDROIDSHORTVIDEORECORD;
        postParams.put(plugin.getName(), Small.getBundleVersion(plugin) + "");
        plugin = Plugin.ANDROIDDYNAMICUPAY;
        postParams.put(plugin.getName(), Small.getBundleVersion(plugin) + "");
        plugin = Plugin.ANDROIDMODULETAG;
        postParams.put(plugin.getName(), Small.getBundleVersion(plugin) + "");
        plugin = Plugin.ANDROIDSHORTVIDEOPLAY;
        postParams.put(plugin.getName(), Small.getBundleVersion(plugin) + "");

        // Runs over Plugin.values(), not just the twenty names above, so plugins left out of the
        // parameters still get their installed version stored. updateInstalledVersion catches its
        // own exceptions, so one failure does not stop the loop.
        for (Plugin p : Plugin.values()) {
            PluginVersionCodeHelper.updateInstalledVersion(p);
        }
    }

    /**
     * Puts the same twenty entries as putPluginBuildVersions into any Map, but writes nothing to
     * the stored versions, so what getPluginVersionCode returns is left unchanged.
     */
    public static void putPluginBuildVersionsToMap(Map<String, String> map) {
        if (map == null) {
            return;
        }

        Plugin plugin = Plugin.MODULEGAME;
        // Map.put replaces any entries already under these names and leaves all other keys as they
        // are.
        map.put(plugin.getName(), Small.getBundleVersion(plugin) + "");
        plugin = Plugin.ANDROIDFANXING;
        map.put(plugin.getName(), Small.getBundleVersion(plugin) + "");
        plugin = Plugin.ANDROIDFANXING2;
        map.put(plugin.getName(), Small.getBundleVersion(plugin) + "");
        plugin = Plugin.ANDROIDFANXINGMEDIA;
        map.put(plugin.getName(), Small.getBundleVersion(plugin) + "");
        plugin = Plugin.ANDROIDKTV;
        map.put(plugin.getName(), Small.getBundleVersion(plugin) + "");
        plugin = Plugin.MODULEDLNA;
        map.put(plugin.getName(), Small.getBundleVersion(plugin) + "");
        plugin = Plugin.MODULENETWORKTEST;
        map.put(plugin.getName(), Small.getBundleVersion(plugin) + "");
        plugin = Plugin.MODULERINGTONE;
        map.put(plugin.getName(), Small.getBundleVersion(plugin) + "");
        plugin = Plugin.MODULETRANSFER;
        map.put(plugin.getName(), Small.getBundleVersion(plugin) + "");
        plugin = Plugin.ANDROIDKUQUN;
        map.put(plugin.getName(), Small.getBundleVersion(plugin) + "");
        plugin = Plugin.ANDROIDLYRICMAKER;
        map.put(plugin.getName(), Small.getBundleVersion(plugin) + "");
        plugin = Plugin.ANDROIDZEGO;
        map.put(plugin.getName(), Small.getBundleVersion(plugin) + "");
        plugin = Plugin.ANDROIDH5;
        map.put(plugin.getName(), Small.getBundleVersion(plugin) + "");
        plugin = Plugin.ANDROIDKTVSECOND;
        map.put(plugin.getName(), Small.getBundleVersion(plugin) + "");
        plugin = Plugin.ANDROIDVOICEHELPER;
        map.put(plugin.getName(), Small.getBundleVersion(plugin) + "");
        plugin = Plugin.ANDROIDFANXINGDYNAMIC;
        map.put(plugin.getName(), Small.getBundleVersion(plugin) + "");
        plugin = Plugin.ANDROIDSHORTVIDEORECORD;
        map.put(plugin.getName(), Small.getBundleVersion(plugin) + "");
        plugin = Plugin.ANDROIDDYNAMICUPAY;
        map.put(plugin.getName(), Small.getBundleVersion(plugin) + "");
        plugin = Plugin.ANDROIDMODULETAG;
        map.put(plugin.getName(), Small.getBundleVersion(plugin) + "");
        plugin = Plugin.ANDROIDSHORTVIDEOPLAY;
        map.put(plugin.getName(), Small.getBundleVersion(plugin) + "");
    }

    /**
     * Reports the stored version codes rather than live bundle versions. A plugin whose code was
     * never stored, or whose read fails, is sent as "0". A null table returns at once, before the
     * bundle list is read.
     */
    public static void putInstalledPluginVersions(Hashtable<String, String> postParams) {
        if (postParams == null) {
            return;
        }

        // Each bundle's name and version code is logged and collected. An IllegalArgumentException
        // from one bundle is printed and skipped, so the remaining bundles are still read.
        List<Bundle2> bundles = Small.getBundles();
        Map pluginVersionCodeMap = new HashMap();
        for (Bundle2 bundle : bundles) {
            try {
                // Log.i writes every bundle on each call, whatever the DebugLog switch used
                // elsewhere is set to.
                Log.i("PluginPostParamsHelper", bundle.getPluginName() + ": " + bundle.getVersionCode());

                pluginVersionCodeMap.put(bundle.getPluginName(), bundle.getVersionCode());
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

        // Values come from the "PluginVersionCode" preferences, so they reflect whatever
        // updateInstalledVersion last stored, for example during putPluginBuildVersions. They do
        // not come from the bundle list read above.
        Plugin plugin = Plugin.MODULEGAME;
        // getPluginVersionCode returns 0 on any exception, so a failed preference read never
        // aborts this run of puts.
        postParams.put(plugin.getName(), PluginVersionCodeHelper.getPluginVersionCode(plugin) + "");
        plugin = Plugin.ANDROIDFANXING;
        postParams.put(plugin.getName(), PluginVersionCodeHelper.getPluginVersionCode(plugin) + "");
        plugin = Plugin.ANDROIDFANXING2;
        postParams.put(plugin.getName(), PluginVersionCodeHelper.getPluginVersionCode(plugin) + "");
        plugin = Plugin.ANDROIDFANXINGMEDIA;
        postParams.put(plugin.getName(), PluginVersionCodeHelper.getPluginVersionCode(plugin) + "");
        plugin = Plugin.ANDROIDKTV;
        postParams.put(plugin.getName(), PluginVersionCodeHelper.getPluginVersionCode(plugin) + "");
        plugin = Plugin.MODULEDLNA;
        postParams.put(plugin.getName(), PluginVersionCodeHelper.getPluginVersionCode(plugin) + "");
        plugin = Plugin.MODULENETWORKTEST;
        postParams.put(plugin.getName(), PluginVersionCodeHelper.getPluginVersionCode(plugin) + "");
        plugin = Plugin.MODULERINGTONE;
        postParams.put(plugin.getName(), PluginVersionCodeHelper.getPluginVersionCode(plugin) + "");
        plugin = Plugin.MODULETRANSFER;
        postParams.put(plugin.getName(), PluginVersionCodeHelper.getPluginVersionCode(plugin) + "");
        plugin = Plugin.ANDROIDKUQUN;
        postParams.put(plugin.getName(), PluginVersionCodeHelper.getPluginVersionCode(plugin) + "");
        plugin = Plugin.ANDROIDLYRICMAKER;
        postParams.put(plugin.getName(), PluginVersionCodeHelper.getPluginVersionCode(plugin) + "");
        plugin = Plugin.ANDROIDZEGO;
        postParams.put(plugin.getName(), PluginVersionCodeHelper.getPluginVersionCode(plugin) + "");
        plugin = Plugin.ANDROIDH5;
        postParams.put(plugin.getName(), PluginVersionCodeHelper.getPluginVersionCode(plugin) + "");
        plugin = Plugin.ANDROIDKTVSECOND;
        postParams.put(plugin.getName(), PluginVersionCodeHelper.getPluginVersionCode(plugin) + "");
        plugin = Plugin.ANDROIDVOICEHELPER;
        postParams.put(plugin.getName(), PluginVersionCodeHelper.getPluginVersionCode(plugin) + "");
        plugin = Plugin.ANDROIDFANXINGDYNAMIC;
        postParams.put(plugin.getName(), PluginVersionCodeHelper.getPluginVersionCode(plugin) + "");
        plugin = Plugin.ANDROIDSHORTVIDEORECORD;
        postParams.put(plugin.getName(), PluginVersionCodeHelper.getPluginVersionCode(plugin) + "");
        plugin = Plugin.ANDROIDDYNAMICUPAY;
        postParams.put(plugin.getName(), PluginVersionCodeHelper.getPluginVersionCode(plugin) + "");
        plugin = Plugin.ANDROIDMODULETAG;
        postParams.put(plugin.getName(), PluginVersionCodeHelper.getPluginVersionCode(plugin) + "");
        plugin = Plugin.ANDROIDSHORTVIDEOPLAY;
        postParams.put(plugin.getName(), PluginVersionCodeHelper.getPluginVersionCode(plugin) + "");
    }

    /**
     * List form of putInstalledPluginVersions for HTTP name-value parameters, without the bundle
     * scan. Entries are appended in a fixed order, so calling it twice on one list adds every name
     * twice instead of overwriting.
     */
    public static void addInstalledPluginVersionParams(List<NameValuePair> params) {
        if (params == null) {
            return;
        }

        Plugin plugin = Plugin.MODULEGAME;
        // Each pair is the plugin name and its stored code as a decimal string; for example, a
        // stored 12 gives the pair (name, "12").
        params.add(new BasicNameValuePair(plugin.getName(), PluginVersionCodeHelper.getPluginVersionCode(plugin) + ""));
        plugin = Plugin.ANDROIDFANXING;
        params.add(new BasicNameValuePair(plugin.getName(), PluginVersionCodeHelper.getPluginVersionCode(plugin) + ""));
        plugin = Plugin.ANDROIDFANXING2;
        params.add(new BasicNameValuePair(plugin.getName(), PluginVersionCodeHelper.getPluginVersionCode(plugin) + ""));
        plugin = Plugin.ANDROIDFANXINGMEDIA;
        params.add(new BasicNameValuePair(plugin.getName(), PluginVersionCodeHelper.getPluginVersionCode(plugin) + ""));
        plugin = Plugin.ANDROIDKTV;
        params.add(new BasicNameValuePair(plugin.getName(), PluginVersionCodeHelper.getPluginVersionCode(plugin) + ""));
        plugin = Plugin.MODULEDLNA;
        params.add(new BasicNameValuePair(plugin.getName(), PluginVersionCodeHelper.getPluginVersionCode(plugin) + ""));
        plugin = Plugin.MODULENETWORKTEST;
        params.add(new BasicNameValuePair(plugin.getName(), PluginVersionCodeHelper.getPluginVersionCode(plugin) + ""));
        plugin = Plugin.MODULERINGTONE;
        params.add(new BasicNameValuePair(plugin.getName(), PluginVersionCodeHelper.getPluginVersionCode(plugin) + ""));
        plugin = Plugin.MODULETRANSFER;
        params.add(new BasicNameValuePair(plugin.getName(), PluginVersionCodeHelper.getPluginVersionCode(plugin) + ""));
        plugin = Plugin.ANDROIDKUQUN;
        params.add(new BasicNameValuePair(plugin.getName(), PluginVersionCodeHelper.getPluginVersionCode(plugin) + ""));
        plugin = Plugin.ANDROIDLYRICMAKER;
        params.add(new BasicNameValuePair(plugin.getName(), PluginVersionCodeHelper.getPluginVersionCode(plugin) + ""));
        plugin = Plugin.ANDROIDZEGO;
        params.add(new BasicNameValuePair(plugin.getName(), PluginVersionCodeHelper.getPluginVersionCode(plugin) + ""));
        plugin = Plugin.ANDROIDH5;
        params.add(new BasicNameValuePair(plugin.getName(), PluginVersionCodeHelper.getPluginVersionCode(plugin) + ""));
        plugin = Plugin.ANDROIDKTVSECOND;
        params.add(new BasicNameValuePair(plugin.getName(), PluginVersionCodeHelper.getPluginVersionCode(plugin) + ""));
        plugin = Plugin.ANDROIDVOICEHELPER;
        params.add(new BasicNameValuePair(plugin.getName(), PluginVersionCodeHelper.getPluginVersionCode(plugin) + ""));
        plugin = Plugin.ANDROIDFANXINGDYNAMIC;
        params.add(new BasicNameValuePair(plugin.getName(), PluginVersionCodeHelper.getPluginVersionCode(plugin) + ""));
        plugin = Plugin.ANDROIDSHORTVIDEORECORD;
        params.add(new BasicNameValuePair(plugin.getName(), PluginVersionCodeHelper.getPluginVersionCode(plugin) + ""));
        plugin = Plugin.ANDROIDDYNAMICUPAY;
        params.add(new BasicNameValuePair(plugin.getName(), PluginVersionCodeHelper.getPluginVersionCode(plugin) + ""));
        plugin = Plugin.ANDROIDMODULETAG;
        params.add(new BasicNameValuePair(plugin.getName(), PluginVersionCodeHelper.getPluginVersionCode(plugin) + ""));
        plugin = Plugin.ANDROIDSHORTVIDEOPLAY;
        params.add(new BasicNameValuePair(plugin.getName(), PluginVersionCodeHelper.getPluginVersionCode(plugin) + ""));
    }

}
