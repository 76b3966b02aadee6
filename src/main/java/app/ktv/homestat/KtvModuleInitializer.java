package app.ktv.homestat;

import android.content.Context;

import ktv.host.KtvModule;

/**
 * Brings the KTV module up before a sing page or a KTV setting is used: loads it and runs its init
 * once (with the app context).
 */
public class KtvModuleInitializer {

    public static void init(Context context) {
        KtvModule.initModule(true);
    }
}
