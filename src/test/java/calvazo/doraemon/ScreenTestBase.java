package calvazo.doraemon;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import youtube.YouTubeDataApi;

/** The host's part: Picasso's provider set up and the API pointed at the replacement in stubs/. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {

    static final String IKON = "android.resource://calvazo.doraemon/drawable/header";
    YouTubeDataApi api;
    database db;

    @Before
    public void host() throws Exception {
        // Picasso takes its context from this provider, so it has to exist before any screen loads
        // an image.
        Robolectric.setupContentProvider(PicassoProvider.class);
        api = new YouTubeDataApi("stubs/catalogue.json");
        // Has to be set before any MainActivity is built, because getData reads YoutubeAPI when it
        // fetches. The field is static and stays set between tests.
        MainActivity.YoutubeAPI = api.base();
        db = new database(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopApi() {
        api.stop();
    }

    /** Stores a video of the given language and date, as MainActivity's fetch does. */
    void video(String id, String judul, String bahasa, String waktu) {
        // The order is judul, ringkas, ikon, bahasa, waktu, id, as insert binds them.
        assertTrue(db.insert(new String[]{judul, "ringkas " + judul, IKON, bahasa, waktu, id}));
    }

    /** Runs the main looper until done holds, while an AsyncTask or Picasso works on its own thread. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 1000 rounds of 10 ms real sleep plus 10 ms of looper time, then the assert fails.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue(done.getAsBoolean());
    }

    /** The titles that the list shows, "ad" for an ad row, as ListAdapter draws them. */
    static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // This depends on ListAdapter hiding linearweb in ad rows.
            rows.add(row.findViewById(R.id.linearweb).getVisibility() == View.GONE ? "ad"
                    : ((TextView) row.findViewById(R.id.judulrss)).getText().toString());
        }
        return rows;
    }

    static favorit favorit(String kategori) {
        return Robolectric.buildActivity(favorit.class, new Intent().putExtra("kategori", kategori)).setup().get();
    }
}
