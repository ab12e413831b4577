/*
 * Drives one MainActivity launch against the sample catalogue: waits for the first fetch, checks
 * the listed titles and the stored language, refetches to show rows are updated and not added,
 * then searches, taps a row and opens the history.
 */
package calvazo.doraemon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;

public class MainActivityTest extends ScreenTestBase {

    @Test
    public void fetchesStoresAndListsVideosSearchesAndOpensScreens() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SwipeRefreshLayout refresh = main.findViewById(R.id.refresh);
        ListView list = main.findViewById(R.id.listrss);
        // getData runs off the main thread, so the test pumps the looper until the spinner clears.
        await(() -> !refresh.isRefreshing());

        // The sample catalogue: six videos match the app's name, one of them has a blocked word.
        List<String> fetched = Arrays.asList("Doraemon - Senter Pengecil", "Doraemon - Roti Penghafal",
                "Doraemon - Mesin Waktu", "Doraemon - Pintu ke Mana Saja", "Doraemon - Baling-Baling Bambu");
        assertEquals(fetched, rows(list));
        Cursor bahasa = db.Selek("select bahasa, kode from bahasa");
        bahasa.moveToFirst();
        assertEquals("English en", bahasa.getString(0) + " " + bahasa.getString(1));

        // A second fetch updates the stored rows rather than adding to them.
        db.Kueri("update video set judul='lama' where id='Mw5Ht8yUc2C'");
        // The refetch writes the API's title back over 'lama', so the list matches the first fetch
        // again.
        shadowOf(main).clickMenuItem(R.id.refresh);
        await(() -> !refresh.isRefreshing());
        assertEquals(fetched, rows(list));
        // Six rows are stored but five listed, because the blocked word is filtered only when
        // listing.
        Cursor count = db.Selek("select count(*) from video");
        count.moveToFirst();
        assertEquals(6, count.getInt(0));

        main.onQueryTextChange("mesin");
        assertEquals(Arrays.asList("Doraemon - Mesin Waktu"), rows(list));

        // Position 0 is the one match left after the search, with no ad row before it.
        list.performItemClick(null, 0, 0);
        Intent isi = shadowOf(main).getNextStartedActivity();
        assertEquals("Mw5Ht8yUc2C", isi.getStringExtra("videoId"));
        assertEquals(IKON, isi.getStringExtra("ikon"));

        // Item 2 is the history entry added in onCreateOptionsMenu.
        shadowOf(main).clickMenuItem(2);
        assertEquals(main.getString(R.string.riwayat), shadowOf(main).getNextStartedActivity().getStringExtra("kategori"));
    }
}
