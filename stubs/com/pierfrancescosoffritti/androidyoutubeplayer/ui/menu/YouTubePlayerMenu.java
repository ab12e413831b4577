// Stand-in for the android-youtube-player library (its old API, not served here): plays no video and uses no
// network; the player reports to its listeners what it is told.
package com.pierfrancescosoffritti.androidyoutubeplayer.ui.menu;

import java.util.ArrayList;
import java.util.List;

/** Keeps its items; shows nothing. */
public class YouTubePlayerMenu {

    private final List<MenuItem> items = new ArrayList<>();

    public int getItemCount() {
        return items.size();
    }

    public void addItem(MenuItem item) {
        items.add(item);
    }

    public void removeItem(int index) {
        items.remove(index);
    }

    public void dismiss() {
    }
}
