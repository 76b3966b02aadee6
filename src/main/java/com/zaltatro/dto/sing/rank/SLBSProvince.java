package com.zaltatro.dto.sing.rank;

/**
 * Response data of GetLbsCityListProtocol (what its callback receives). No code of the tree reads a member of it,
 * so it declares none.
 */
public class SLBSProvince {
}
