package com.zaltatro.dto.sing.song.newsongs;

/**
 * One singer category of SingerEntranceList.typeList. No code of the tree reads a member of it,
 * so it declares none.
 */
public class ClassifyDetailInfo {
}
