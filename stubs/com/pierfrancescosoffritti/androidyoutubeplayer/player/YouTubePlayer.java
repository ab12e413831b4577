// Stand-in for the android-youtube-player library (its old API, not served here): plays no video and uses no
// network; the player reports to its listeners what it is told.
package com.pierfrancescosoffritti.androidyoutubeplayer.player;

import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerListener;

import java.util.ArrayList;
import java.util.List;

public class YouTubePlayer {

    private final List<YouTubePlayerListener> listeners = new ArrayList<>();

    public boolean addListener(YouTubePlayerListener listener) {
        return listeners.add(listener);
    }

    /** Listeners may add listeners while they are told something, so each call goes through a copy. */
    private List<YouTubePlayerListener> listeners() {
        return new ArrayList<>(listeners);
    }

    void ready() {
        for (YouTubePlayerListener listener : listeners()) listener.onReady();
    }

    /**
     * Ignores videoId and reports only startSeconds; the library loads and plays the video.
     */
    public void loadVideo(String videoId, float startSeconds) {
        seekTo(startSeconds);
    }

    public void seekTo(float seconds) {
        for (YouTubePlayerListener listener : listeners()) listener.onCurrentSecond(seconds);
    }

    public void play() {
        for (YouTubePlayerListener listener : listeners()) listener.onStateChange(PlayerConstants.PlayerState.PLAYING);
    }

    public void pause() {
        for (YouTubePlayerListener listener : listeners()) listener.onStateChange(PlayerConstants.PlayerState.PAUSED);
    }

    public void setVolume(int volumePercent) {
    }
}
