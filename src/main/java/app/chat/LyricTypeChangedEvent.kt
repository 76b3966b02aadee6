package app.chat

/** Posted on the EventBus when the lyric type of WelbeRexCache changes; it carries no value. */
class LyricTypeChangedEvent
