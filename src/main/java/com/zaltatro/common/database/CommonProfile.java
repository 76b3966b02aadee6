/*
 * Content URIs for one provider authority, built from a fixed base name plus the current process
 * suffix and passed through PackageUtils. The three raw paths hang off that base URI. As interface
 * fields, they are computed once, on first access.
 */
package com.zaltatro.common.database;

import android.net.Uri;

import com.zaltatro.android.increase.base.ProcessSuffix;

import app.context2.PackageUtils;

public interface CommonProfile {
    String authority = PackageUtils.getProviderAuthority2("com.norratra.venus.provider" + ProcessSuffix.getProcessSuffix());
    Uri baseUri = Uri.parse("content://" + authority);
    Uri rawQueryUri = Uri.parse("content://" + authority + "/rawQuery");
    Uri rawQueryAttachUri = Uri.parse("content://" + authority + "/rawQueryAttach");
    Uri upgradeDbUri = Uri.parse("content://" + authority + "/upgrateDB");
}
