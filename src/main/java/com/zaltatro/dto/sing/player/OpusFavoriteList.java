package com.zaltatro.dto.sing.player;

/**
 * Response data of GetFavoriteListProtocol and NewGetFavoriteListProtocol (what their callbacks
 * receive). No code of the tree reads a member of it, so it declares none.
 */
public class OpusFavoriteList {
}
