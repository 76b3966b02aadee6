/*
 * Declares an empty public interface with no methods, constants or nested types.
 */
package com.zaltatro.android.netmusic.pb.rank.nano;

public interface RankAudionTagResponse {}
