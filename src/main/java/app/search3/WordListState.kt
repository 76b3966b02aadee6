/*
 * Empty state; WordListView holds its words and keyword privately instead.
 */
package app.search3

import app.jalderel.core.BaseState

class WordListState : BaseState()
