/*
 * Receives the KGMusic list once it is ready; the list is annotated as never null.
 */
package com.zaltatro.common.web;

import androidx.annotation.NonNull;

import com.zaltatro.android.common.entity.KGMusic;

import java.util.List;

public interface IKugouPlayNetMusicWebCallback {
  void onNetMusicListReady(@NonNull List<KGMusic> songArray);
}
