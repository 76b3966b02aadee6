package com.norratra.cylevel.massif.api

/**
 * 点赞
 *
 */
interface IMassifLikeApi
