package com.zaltatro.welvanix.syvenor.entity;

/**
 * One image of a picture-set session, as the publish helper hands the list on.
 */
public class ImgInfoEntity {
}
