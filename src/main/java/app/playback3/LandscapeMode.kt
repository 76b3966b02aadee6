package app.playback3

// LandscapeMode: holds landscape state.
class LandscapeMode(private val isLandScapeMode: Boolean) {
    
        /**
         * The value is set only at construction and never changes.
         */
        fun isLandscape(): Boolean = isLandScapeMode
}
