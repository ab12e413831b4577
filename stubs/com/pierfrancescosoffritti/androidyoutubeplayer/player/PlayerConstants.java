// Stand-in for the android-youtube-player library (its old API, not served here): plays no video and uses no
// network; the player reports to its listeners what it is told.
package com.pierfrancescosoffritti.androidyoutubeplayer.player;

public class PlayerConstants {

    /**
     * Lacks the library's UNKNOWN and VIDEO_CUED states.
     */
    public enum PlayerState { UNSTARTED, BUFFERING, PLAYING, PAUSED, ENDED }

    public enum PlaybackQuality { DEFAULT }

    public enum PlaybackRate { RATE_1 }

    public enum PlayerError { VIDEO_NOT_FOUND }
}
