package com.zaltatro.framework.service;

/**
 * KGPlayerManager's field type (no members used).
 */
class PlayTask {
}
