/*
 * Opens isi for stored videos and checks what it fetches, stores and shows: details fetched once,
 * the error path, the resume point, fullscreen, favourite toggling and the ways back. Each test
 * first stores English as the language, and open waits until any detail fetch has cleared the
 * spinner; fetchedVideo pre-fills the details for the tests that need no fetch.
 */
package calvazo.doraemon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.Menu;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.ShareActionProvider;
import androidx.appcompat.widget.Toolbar;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.Arrays;

public class isiTest extends ScreenTestBase {

    @Before
    public void language() {
        db.insertBahasa(new String[]{"English", "en"});
    }

    /** Opens the video as a row's tap does, and lets a fetch of its details finish. */
    isi open(String videoId) throws InterruptedException {
        isi screen = Robolectric.buildActivity(isi.class, new Intent().putExtra("videoId", videoId)
                .putExtra("ringkas", "ringkas").putExtra("ikon", IKON)).setup().get();
        await(() -> !screen.refreshLayout.isRefreshing());
        return screen;
    }

    /** Stores a video whose details were fetched before, so that isi fetches none. */
    void fetchedVideo(String id, String judul) {
        video(id, judul, "English", "2021-03-01T08:00:00Z");
        db.updateIsi(new String[]{"isi " + judul, IKON, "16", "9", "0", id});
    }

    static Menu actionBar(isi screen) {
        // Items shown on the action bar live in the toolbar's own menu, so they are looked up
        // there and not through the activity.
        return ((Toolbar) screen.findViewById(androidx.appcompat.R.id.action_bar)).getMenu();
    }

    String row(String column, String id) {
        Cursor row = db.Selek("select " + column + " from video where id='" + id + "'");
        row.moveToFirst();
        return row.getString(0);
    }

    @Test
    public void fetchesDetailsOnceAndShowsTitleDateDescriptionAndShare() throws Exception {
        video("Bm3Ka9xQp1A", "Doraemon - Baling-Baling Bambu", "English", "2021-03-01T08:00:00Z");
        isi screen = open("Bm3Ka9xQp1A");

        String description = "Nobita terbang ke sekolah dengan baling-baling bambu dari Doraemon.";
        // Description, thumbnail and the 480 by 270 size come from the details fetch and are
        // written to the row.
        assertEquals(Arrays.asList(description, IKON, "480", "270"), Arrays.asList(row("isi", "Bm3Ka9xQp1A"),
                row("ikonbesar", "Bm3Ka9xQp1A"), row("width", "Bm3Ka9xQp1A"), row("height", "Bm3Ka9xQp1A")));
        assertEquals("Doraemon - Baling-Baling Bambu", ((TextView) screen.findViewById(R.id.judulisi)).getText().toString());
        assertEquals(description, ((TextView) screen.findViewById(R.id.isiisi)).getText().toString());
        // The date is formatted from the stored waktu using the stored language code en.
        assertEquals("Monday, 1 March 2021", ((TextView) screen.findViewById(R.id.tglisi)).getText().toString());

        // ShareActionProvider keeps its intent in appcompat's ActivityChooserModel.
        Method model = Class.forName("androidx.appcompat.widget.ActivityChooserModel").getDeclaredMethod("get", Context.class, String.class);
        model.setAccessible(true);
        // The default share history file name selects the same model that the screen's provider
        // fills.
        Object chooser = model.invoke(null, screen, ShareActionProvider.DEFAULT_SHARE_HISTORY_FILE_NAME);
        Method intent = chooser.getClass().getDeclaredMethod("getIntent");
        intent.setAccessible(true);
        assertEquals(description, ((Intent) intent.invoke(chooser)).getCharSequenceExtra(Intent.EXTRA_TEXT).toString());
    }

    @Test
    public void unknownVideoShowsTheErrorAndIsNotFetchedAgain() throws Exception {
        video("Unknown0001", "Hilang", "English", "2021-03-01T08:00:00Z");
        isi screen = open("Unknown0001");
        // Any toast text passes, since the message comes from the failure.
        assertNotNull(ShadowToast.getTextOfLatestToast());

        // A second call on the same id returns without starting a fetch, so the spinner stays off.
        screen.getdata("Unknown0001");
        assertFalse(screen.refreshLayout.isRefreshing());
    }

    @Test
    public void playsFromTheResumePointSavesThePositionAndTogglesFullscreen() throws Exception {
        // Each case is saved position, duration and expected start: 100 of 600 gives 96.7, 2 gives
        // 2, and 599.5 of 600 gives 0, a start from the beginning.
        float[][] cases = {{100f, 600f, 96.7f}, {2f, 600f, 2f}, {599.5f, 600f, 0f}};
        for (int i = 0; i < cases.length; i++) {
            fetchedVideo("v" + i, "Video " + i);
            db.updateLastDurasi(new String[]{String.valueOf(cases[i][0]), "v" + i});
            db.updateDurasi(new String[]{String.valueOf(cases[i][1]), "v" + i});
            assertEquals(cases[i][2], open("v" + i).currentSec, 0.001f);
        }
        // After playback starts at 96.7 the row holds that value, and lastview is set, which
        // places the video in the history.
        assertEquals("96.7", row("lastdurasi", "v0"));
        assertFalse(row("lastview", "v0").isEmpty());
        assertTrue(rows(favorit("Riwayat").list).contains("Video 0"));

        isi screen = open("v0");
        ImageView fullscrn = screen.findViewById(R.id.fullscrn);
        // Each click flips fullscreen and swaps the button's icon to match.
        fullscrn.performClick();
        assertTrue(screen.youTubePlayerView.isFullScreen());
        assertEquals(R.drawable.extfullscrn, shadowOf(fullscrn.getDrawable()).getCreatedFromResId());
        fullscrn.performClick();
        assertFalse(screen.youTubePlayerView.isFullScreen());
        assertEquals(R.drawable.fullscrn, shadowOf(fullscrn.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void actionBarTogglesTheFavouriteWithAToast() throws Exception {
        fetchedVideo("v", "Video");
        isi screen = open("v");
        // Item 1 adds to favourites; after the click item 2, which removes, takes its place and
        // the player menu holds one entry.
        assertNotNull(actionBar(screen).findItem(1));

        shadowOf(screen).clickMenuItem(1);
        assertEquals(screen.getString(R.string.hasaddfav), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Video"), rows(favorit("").list));
        assertEquals(1, screen.youTubePlayerMenu.getItemCount());
        assertNotNull(actionBar(screen).findItem(2));

        shadowOf(screen).clickMenuItem(2);
        assertEquals(screen.getString(R.string.hasdelfav), ShadowToast.getTextOfLatestToast());
        // Removing sets favorit to 0 rather than deleting the row.
        assertEquals("0", row("favorit", "v"));
    }

    @Test
    public void backUpAndTheBackArrowFinishAtOnceWithNoAdLoaded() throws Exception {
        fetchedVideo("v", "Video");
        isi screen = open("v");
        // The back key, the home arrow and the back view each finish the screen at once, with no
        // ad shown first.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        screen = open("v");
        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertTrue(screen.isFinishing());
        screen = open("v");
        screen.findViewById(R.id.back).performClick();
        assertTrue(screen.isFinishing());
    }
}
