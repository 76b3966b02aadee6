package com.zaltatro.dto.sing.opus;

/**
 * Response data of AddCommentProtocol (what its callback receives). No code of the tree reads a member of it,
 * so it declares none.
 */
public class SAddOpusComment {
}
