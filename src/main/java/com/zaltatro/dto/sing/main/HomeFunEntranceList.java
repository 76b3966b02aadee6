package com.zaltatro.dto.sing.main;

/**
 * Response data of HomeFunEntranceProtocol (what its callback receives). No code of the tree reads a member of it,
 * so it declares none.
 */
public class HomeFunEntranceList {
}
