// Stand-in for the short-video media engine (native edit player, not rebuilt here): the player handed to the player listeners.
package com.zaltatro.shortvideo.media.player;

public class EditPlayer {
}
