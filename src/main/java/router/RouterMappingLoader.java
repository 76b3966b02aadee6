/*
 * Keeps a fixed list of mapping class names. On the first loadMappings call not taken over by
 * SwordProxy, it passes each name in array order to Router.registerModuleByName. RouteBuilder
 * calls it before every route lookup.
 */
package router;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import router2.Router;

public class RouterMappingLoader {
    private static boolean initialized = false;
    private static final String[] mappingClasses = new String[]{
            "com.zaltatro.common.page.router.mapping.KGRouter_Common_Mapping",
            "com.zaltatro.common.page.router.mapping.KGRouter_Listen_Mapping",
            "com.zaltatro.common.page.router.mapping.KGRouter_Priribex_Mapping",
            "com.zaltatro.common.page.router.mapping.KGRouter_Ktv_Mapping",
            "com.zaltatro.common.page.router.mapping.KGRouter_KtvSecond_Mapping",
            "com.zaltatro.common.page.router.mapping.KGRouter_Ringtone_Mapping", 
            "com.zaltatro.common.page.router.mapping.KGRouter_LyricMaker_Mapping",
            "com.zaltatro.common.page.router.mapping.KGRouter_ShortVideoPlay_Mapping"
    };
    
    // Registers every module's route mapping once per process.
    public static void loadMappings() {
        // A supported proxy result returns at once, without registering anything or setting
        // initialized.
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 580804133445172L);
            if (result.isSupported) {
                return;
            }
        }
        
        // The outer check skips locking once loading is done. The inner check under the class lock
        // stops two simultaneous first callers from registering twice.
        if (!initialized) {
            synchronized (RouterMappingLoader.class) {
                if (!initialized) {
                    for (String className : mappingClasses) {
                        Router.getInstance().registerModuleByName(className);
                    }
                    // Set only after the loop. If a registration throws, the flag stays false and
                    // the next call starts again from the first name.
                    initialized = true;
                }
            }
        }
    }
}
