/*
 * Converts raw feed data into display models. resolveItems swaps completed write-for cards for
 * editor-pick cards, and toCardItem turns one card item into an EditorPickItem chosen by its
 * numeric card type. Both paths share helpers that reduce jump actions to a URL, a button title
 * and string-only extra parameters. Inner entries lacking required data map to null and are
 * dropped by mapNotNull.
 */
package app.homepage

/**
 * Keeps list order and size; only write-for cards whose isCompletedCard() is true are replaced.
 */
internal fun List<CardModel>.resolveItems(): List<CardModel> {
    return map {
        if (it is WriteForCardModel && it.isCompletedCard()) {
            it.toFeaturedSongCard()
        } else {
            it
        }
    }
}

/**
 * Each write-for item with a usable jump action becomes its own type-2 item holding a one-entry
 * activity list; other items are dropped, so the card can end up empty.
 */
internal fun WriteForCardModel.toFeaturedSongCard(): EditorPickCardModel {
    val editorPickItems = writeForItems.mapNotNull { item ->
        item.toSimpleItem()?.let {
            EditorPickItem(
                songInfo = EMPTY_ITEM,
                authorInfo = AuthorDisplayInfo(),
                itemType = 2,
                activityList = listOf(it)
            )
        }
    }
    return EditorPickCardModel(
        title = title,
        content = content,
        shelfId = shelfId,
        version = version,
        editorPickItems = editorPickItems,
        sceneArgs =  sceneArgs,
        tabGroup = tabGroup
    )
}

/**
 * Only the first jump action counts: a null or empty list, or an empty scheme on that action,
 * gives null even if a later action has a scheme.
 */
private fun WriteForItem.toSimpleItem(): TunedFeedActivityItem? {
    val jumpAction = jumpActionList?.firstOrNull() ?: return null
    val jumpUrl = jumpAction.scheme.takeIf { it.isNotEmpty() } ?: return null
    return TunedFeedActivityItem(
        title = title,
        subtitle = description,
        coverUrl = posterUrl,
        jumpUrl = jumpUrl,
        buttonTitle = buttonText,
        extraParams = jumpAction.extInfo.filterStringValues()
    )
}

/**
 * Keeps String values in their original order, so {a="x", b=1, c=null} gives {a="x"}; returns null
 * for null input or when nothing is left, so callers never get an empty map.
 */
private fun Map<String, Any?>?.filterStringValues(): Map<String, String>? {
    if (this == null) return null
    val ans = LinkedHashMap<String, String>()
    forEach {
        if (it.value is String) {
            ans[it.key] = it.value as String
        }
    }
    if (ans.isNotEmpty()) {
        return ans
    } else {
        return null
    }
}

/**
 * Four empty strings, shared as songInfo by every item built without a song.
 */
private val EMPTY_ITEM = SongDisplayInfo("", "", "", "")

fun CardItem.toCardItem(): EditorPickItem? {
    return when (cardType) {
        // Types 1 and 4 show the first song and its first author, or a default AuthorInfo2; no
        // songs gives null.
        1, 4 -> {
            val firstSong = songs?.firstOrNull() ?: return null
            val firstAuthor = firstSong.authors.firstOrNull() ?: AuthorInfo2()
            val personalWorkPublishButton: PersonalWorkPublishButtonInfo? =
                if (cardType == 4) {
                    val firstValidCard = jumpActionList?.firstOrNull()?.takeIf { it.scheme.isNotEmpty() }
                    if (firstValidCard != null) {
                        PersonalWorkPublishButtonInfo(
                            buttonTitle = firstValidCard.buttonTitle,
                            jumpUrl = firstValidCard.scheme,
                            extraParams = firstValidCard.extInfo.filterStringValues(),
                        )
                    } else {
                        null
                    }
                } else {
                    null
                }
            EditorPickItem(
                songInfo = firstSong.toTrackInfo(),
                authorInfo = firstAuthor.toDetailInfo(),
                hot = firstSong.hot,
                subtitle = subtitle,
                itemType = cardType,
                personalWorkPublishButton = personalWorkPublishButton
            )
        }

        2 -> {
            // The return inside the elvis below exits toCardItem, so a null list or one where no
            // entry maps yields no item.
            val item = this.activityList ?: return null
            EditorPickItem(
                songInfo = EMPTY_ITEM,
                authorInfo = AuthorDisplayInfo(),
                itemType = 2,
                activityList = item.mapNotNull {
                    val act = it.toTunedRankItem()
                    act
                }.takeIf { it.isNotEmpty() } ?: return null
            )
        }

        8 -> {
            // Type 8 uses only the first MV and its first author.
            val mv = this.mvList?.firstOrNull() ?:  return null
            val author = mv.authors.firstOrNull() ?: AuthorInfo2()
            EditorPickItem(
                songInfo = EMPTY_ITEM,
                authorInfo = author.toDetailInfo(),
                itemType = 8,
                mvInfo = mv
            )
        }

        3 -> {
            // Same rule as type 2: a null list or one with no mappable rank card returns null.
            val item = this.rankList ?: return null
            EditorPickItem(
                songInfo = EMPTY_ITEM,
                authorInfo = AuthorDisplayInfo(),
                itemType = 3,
                rankList = item.mapNotNull {
                    val rank = it.toTunedRankItem()
                    rank
                }.takeIf { it.isNotEmpty() } ?: return null
            )
        }

        else -> {
            null
        }
    }
}

/**
 * Needs a jumpType 1 action with a non-empty scheme. The button title is the first jumpType 2
 * action's non-empty title, else that action's own, else the fixed default text.
 */
private fun ActivityFeedCard.toTunedRankItem(): TunedFeedActivityItem? {
    val activity = (jumpActionList ?: return null).firstOrNull {
        it.jumpType == 1
    } ?: return null
    val scheme = activity.scheme?.takeIf{ it.isNotEmpty() } ?: return null
    val buttonTitle =
        jumpActionList.firstOrNull { it.jumpType == 2 }?.buttonTitle?.takeIf { it.isNotEmpty() }
            ?: activity.buttonTitle.takeIf { it.isNotEmpty() }
            ?: "去创作"
    val extra = activity.extInfo.filterStringValues()
    return TunedFeedActivityItem(
        title = title,
        subtitle = subtitle,
        coverUrl = coverpic,
        jumpUrl = scheme,
        buttonTitle = buttonTitle,
        extraParams = extra,
    )
}

/**
 * Numbers songs from 1, so the third gets rank "3" and rankSort 3. Unlike the activity mapping, a
 * missing jumpType 1 action leaves an empty scheme instead of rejecting the card.
 */
private fun RankFeedCard.toTunedRankItem(): FeedRankItem? {
    val ans = songs?.takeIf { it.isNotEmpty() } ?: return null
    val items = ans.mapIndexed { index, song ->
        val i = index + 1
        RankingItem(
            songInfo = song.toTrackInfo(),
            authorInfo = (song.authors.firstOrNull() ?: AuthorInfo2()).toDetailInfo(),
            songId = song.id,
            rank = i.toString(),
            rankSort = i,
            rankDelta = "",
            rankType = ""
            )
    }
    val list = RankingList(
        listId = this.title,
        title = title,
        items = items,
        nextPage = "0"
    )
    val scheme = jumpActionList?.firstOrNull {
        it.jumpType == 1
    }?.scheme ?: ""
    return FeedRankItem(
        title = title,
        listId = jumpType,
        rankingList = list,
        scheme = scheme
    )
}

fun AuthorInfo2.toDetailInfo() = AuthorDisplayInfo(
    authorId = this.id,
    venusId = this.venusId,
    authorName = this.name,
    authorAvatar = this.iconPic,
)

// 第一个标签名不为空时使用标签名，否则使用 prompt
fun SongInfo2.toDescription(): String =
    this.tags.firstOrNull()?.name?.takeIf { it.isNotEmpty() } ?: this.prompt

/**
 * The display's songTitle gets the song's name, and its description gets toDescription().
 */
fun SongInfo2.toTrackInfo(): SongDisplayInfo {
    val songName = this.name
    val songCover = this.coverPic
    val songTitle = this.toDescription()
    val songId = this.id
    return SongDisplayInfo(
        mId = songId,
        posterUrl = songCover,
        songTitle = songName,
        description = songTitle,
        hot = this.hot,
        playCntText = this.playCntText,
        shareCntText = this.shareCntText,
        commentCntText = this.commentCntText,
        likeCntText = this.likeCntText,
        adaptionCntText = this.adaptionCntText,
        adaptionPerm = this.adaptionPerm,
    )
}
