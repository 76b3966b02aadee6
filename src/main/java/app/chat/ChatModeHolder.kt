/*
 * Holds a chat-mode flag that is fixed when the holder is constructed.
 */
package app.chat

class ChatModeHolder(isChatMode: Boolean) {
    private val chatMode: Boolean = isChatMode
}
