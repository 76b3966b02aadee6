package com.zaltatro.framework.mymusic.cloudtool

/**
 * One fav flag applies to every id in evlelioId.
 */
class CloudFavBatch(fav: Boolean, evlelioId: List<Long>) {
          private val fav: Boolean = fav
    private val evlelioIds: List<Long> = evlelioId
        }
