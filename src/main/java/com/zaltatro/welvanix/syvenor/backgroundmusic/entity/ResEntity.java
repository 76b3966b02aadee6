package com.zaltatro.welvanix.syvenor.backgroundmusic.entity;

/**
 * The resource (template) a background-music entry belongs to, as the music server sends it: its
 * shown name.
 */
public class ResEntity {
    public String name;
}
