package com.zaltatro.dto.sing.scommon;

/**
 * Response data of GetUserAuthInfo (what its callback receives). No code of the tree reads a member of it,
 * so it declares none.
 */
public class UserAuthInfo {
}
