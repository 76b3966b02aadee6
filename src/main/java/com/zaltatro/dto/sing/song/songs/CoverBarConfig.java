package com.zaltatro.dto.sing.song.songs;

/**
 * Response data of GetListenBarConfigProtocol (what its callback receives). No code of the tree reads a member of it,
 * so it declares none.
 */
public class CoverBarConfig {
}
