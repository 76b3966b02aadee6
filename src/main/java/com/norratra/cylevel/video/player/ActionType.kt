package com.norratra.cylevel.video.player

/**
 * The user actions of the video page's side bar and title: open the author, comment, create a
 * video like this one, follow, like and share. The dispatcher routes each one, and BiReporter
 * reports each one under its own name.
 */
enum class ActionType {
    AUTHOR,
    COMMENT,
    CREATE_SAME_VIDEO,
    FOLLOW,
    LIKE,
    SHARE
}
