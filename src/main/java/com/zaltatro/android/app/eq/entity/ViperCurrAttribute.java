/*
 * Declares the contract shared by effect entries: naming and key accessors, irs and vpf file
 * locations, usage time, privilege, type, JSON output and save. It extends Parcelable so an entry
 * can be passed in a Parcel, and it redeclares equals and hashCode.
 */
package com.zaltatro.android.app.eq.entity;

import android.os.Parcelable;

import androidx.annotation.IntRange;

import org.json.JSONObject;

public interface ViperCurrAttribute extends Parcelable, AbsSoundEffectEntity {
    int getLevel();

    String getDisplayName();

    String getDescription();

    String getBaseName();

    String getKey();

    String getVpfPath();

    long getUsedTime();

    String getCacheKey();

    @Override
    boolean equals(Object o);

    int getPrivilege();

    void save();

    @Override
    int hashCode();

    String getIrsPath();

    String getIrsUrl();

    long getFileSize();

    String getVpfUrl();

    String getSourceUrl();

    int getViperType();

    void setUsedTime(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) long time);

    JSONObject toJson();
}
