/*
 * Holds one provider authority and the content URIs built from it for raw queries, attached raw
 * queries and database upgrade requests, plus the provider class name.
 */
package com.zaltatro.common.audiobook.db;

import android.net.Uri;

import app.context2.PackageUtils;

public interface CommonProfile {

    String AUTHORITY = PackageUtils.getProviderAuthority2("com.norratra.venus.ObtaNoDataProvider");

    String PROVIDER_CLASS_NAME = ObtaNoDataProvider.class.getName();

    Uri RAW_QUERY_URI = Uri.parse("content://" + AUTHORITY + "/rawQuery");

    Uri RAW_QUERY_ATTACH_URI = Uri.parse("content://" + AUTHORITY + "/rawQueryAttach");

    Uri UPGRADE_DB_URI = Uri.parse("content://" + AUTHORITY + "/upgrateDB");
}
