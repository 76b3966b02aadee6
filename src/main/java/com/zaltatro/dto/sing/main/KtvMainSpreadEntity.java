package com.zaltatro.dto.sing.main;

/**
 * Response data of GetSpreadListProtocol (the home page's operation spots; one spot is a
 * KtvMainSpread). No code of the tree reads a member of it, so it declares none.
 */
public class KtvMainSpreadEntity {
}
