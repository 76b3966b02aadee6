package com.zaltatro.dto.sing.main;

/**
 * Response data of SignTaskReceiveFlowerProtocol (what its callback receives). No code of the tree reads a member of it,
 * so it declares none.
 */
public class SignFlowerResult {
}
