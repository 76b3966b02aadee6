package com.zaltatro.dto.sing.ads;

/**
 * Response data of CommentOpusListProtocol (what its callback receives). No code of the tree reads a member of it,
 * so it declares none.
 */
public class ContributeRecommendOpusList {
}
