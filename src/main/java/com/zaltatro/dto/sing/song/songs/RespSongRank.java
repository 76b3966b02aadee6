package com.zaltatro.dto.sing.song.songs;

/**
 * Response data of GetSongRankProtocol (what its callback receives). No code of the tree reads a member of it,
 * so it declares none.
 */
public class RespSongRank {
}
