// Stand-in for the android-youtube-player library (its old API, not served here): plays no video and uses no
// network; the player reports to its listeners what it is told.
package com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners;

import com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayer;

public interface YouTubePlayerInitListener {

    void onInitSuccess(YouTubePlayer youTubePlayer);
}
