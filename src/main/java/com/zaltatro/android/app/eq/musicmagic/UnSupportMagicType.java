package com.zaltatro.android.app.eq.musicmagic;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks an int that is a magic type as IMagicHandler.getMagicType answers it (the handlers' vip/free
 * type values, which include the not-supported one); documentation only.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface UnSupportMagicType {
}
