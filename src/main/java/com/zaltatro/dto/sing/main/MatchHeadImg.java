package com.zaltatro.dto.sing.main;

/**
 * One head image entry of KtvMatchOpusList.headImgUrls. No code of the tree reads a member of it,
 * so it declares none.
 */
public class MatchHeadImg {
}
