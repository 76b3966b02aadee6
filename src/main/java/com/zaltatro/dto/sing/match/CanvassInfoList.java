package com.zaltatro.dto.sing.match;

/**
 * Response data of GetCanvassInfoProtocol (what its callback receives). No code of the tree reads a member of it,
 * so it declares none.
 */
public class CanvassInfoList {
}
