package com.zaltatro.framework.valrenix.telrimex.entity;

/**
 * The parsed answer of the China Mobile VIP product query (ChinamobileVipProductLoader). No code of
 * the tree reads a field of it, so it declares none: the parser fills nothing and a non-null
 * result only tells that the request succeeded.
 */
public class ChinamobileVipProductInfo {
}
