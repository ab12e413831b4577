/*
 * Fills the database directly and opens favorit with an empty kategori for favourites or a title
 * for history. The tests check ordering, the ad row, the language and blocked-word filters,
 * searching, each screen's empty message, and that a row whose thumbnail fails is dropped even
 * after the list has changed.
 */
package calvazo.doraemon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import java.util.Arrays;

public class favoritTest extends ScreenTestBase {

    @Test
    public void favouritesListNewestFirstWithAdRowSearchAndEmptyMessage() {
        db.insertBahasa(new String[]{"English", "en"});
        String[] judul = {"Bambu", "Pintu", "Mesin", "Roti", "Senter", "Kain", "Horror Night", "Lagu"};
        for (int i = 0; i < judul.length; i++) {
            // Dates step one month per index, so Kain at index 5 is newest of those shown; Lagu is
            // stored in another language and Horror Night holds a blocked word, so neither is
            // listed.
            video("id" + i, judul[i], i == 7 ? "Indonesia" : "English", "2021-0" + (i + 1) + "-01T08:00:00Z");
            db.favorit(new String[]{"1", "id" + i});
        }
        video("id8", "Bukan favorit", "English", "2021-09-01T08:00:00Z");

        favorit screen = favorit("");
        ListView list = screen.findViewById(R.id.listrss);
        assertEquals("Favorit", screen.getSupportActionBar().getTitle());
        // Six favourites remain, newest first, so the ad row falls before the sixth, Bambu.
        assertEquals(Arrays.asList("Kain", "Senter", "Roti", "Mesin", "Pintu", "ad", "Bambu"), rows(list));

        screen.onQueryTextChange("rot");
        assertEquals(Arrays.asList("Roti"), rows(list));

        // Lagu is a favourite but of another language, so the search finds nothing and the empty
        // message replaces the list.
        screen.onQueryTextChange("Lagu");
        TextView kosong = screen.findViewById(R.id.kosong);
        assertEquals(View.VISIBLE, kosong.getVisibility());
        assertEquals(screen.getString(R.string.favoritkosong), kosong.getText().toString());
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void aMissingThumbnailDropsItsOwnRowAfterTheListChanged() throws Exception {
        db.insertBahasa(new String[]{"English", "en"});
        video("a", "Bambu", "English", "2021-03-01T08:00:00Z");
        assertTrue(db.insert(new String[]{"Pintu", "ringkas", api.base() + "hilang.jpg", "English", "2021-02-01T08:00:00Z", "b"}));
        video("c", "Mesin", "English", "2021-01-01T08:00:00Z");
        for (String id : new String[]{"a", "b", "c"}) db.favorit(new String[]{"1", id});

        favorit screen = favorit("");
        ListView list = screen.findViewById(R.id.listrss);
        assertEquals(Arrays.asList("Bambu", "Pintu", "Mesin"), rows(list));
        // Pintu moves up a row before its thumbnail's 404 comes back.
        screen.onQueryTextChange("in");
        // The thumbnail fails on another thread, so the looper is pumped until the list shrinks.
        await(() -> list.getAdapter().getCount() < 2);
        assertEquals(Arrays.asList("Mesin"), rows(list));
    }

    @Test
    public void historyListsWatchedVideosLatestFirstWithItsOwnEmptyMessage() {
        db.insertBahasa(new String[]{"English", "en"});
        video("a", "Bambu", "English", "2021-01-01T08:00:00Z");
        video("b", "Pintu", "English", "2021-02-01T08:00:00Z");
        video("c", "Mesin", "English", "2021-03-01T08:00:00Z");
        db.updateLastView("a");
        db.updateLastView("b");
        // b's view time is pushed before a's, so the expected order comes from lastview and not
        // from the videos' own dates, which would put Pintu first.
        db.Kueri("update video set lastview='2020-01-01 00:00:00' where id='b'");

        favorit screen = favorit("Riwayat");
        ListView list = screen.findViewById(R.id.listrss);
        assertEquals("Riwayat", screen.getSupportActionBar().getTitle());
        // c was never viewed, so it is left out.
        assertEquals(Arrays.asList("Bambu", "Pintu"), rows(list));

        screen.onQueryTextChange("Mesin");
        assertEquals(screen.getString(R.string.belumnonton), ((TextView) screen.findViewById(R.id.kosong)).getText().toString());
    }
}
