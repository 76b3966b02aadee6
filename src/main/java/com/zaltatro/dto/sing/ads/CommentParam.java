package com.zaltatro.dto.sing.ads;

/**
 * The comment parameters an opus of ContributeRecommendOpus carries. No code of the tree reads a
 * member of it, so it declares none.
 */
public class CommentParam {
}
