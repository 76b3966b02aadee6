// Stand-in for the vivo karaoke media SDK (com.vivo.mediatune, not served by any registry): the helper is only created; no vendor karaoke feature is present.
package com.vivo.mediatune;

import android.content.Context;

public class KaraokeMediaHelperOld {

    public KaraokeMediaHelperOld(Context context) {
    }
}
