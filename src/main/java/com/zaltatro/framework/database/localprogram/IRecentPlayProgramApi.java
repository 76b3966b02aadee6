/*
 * Declares one Retrofit call that uploads recently played programs for a non-negative radio id.
 */
package com.zaltatro.framework.database.localprogram;

import androidx.annotation.IntRange;

import com.zaltatro.android.common.entity.RecentPlayProgram;

import java.util.List;

import retrofit2.Call;

public interface IRecentPlayProgramApi {
    Call<RecentPlayProgramUploadBean> uploadRecentPlays(@IntRange(from = 0) long radioId, List<RecentPlayProgram> programData);

}
