package com.zaltatro.framework.database.localprogram;

import com.zaltatro.common.database.CommonProfile;

/**
 * Profile of the local audio list tables: their uris are built on the common provider authority.
 */
public interface ILocalAudioListProfile extends CommonProfile {
}
