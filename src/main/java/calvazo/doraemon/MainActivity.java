/*
 * Keeps a local list of videos in step with a YouTube Data API search and shows it. onCreate
 * stores the device language when none is stored, wires the list, banner and refresh views, then
 * starts getData. getData searches on a worker thread for the app's name in the stored language,
 * writes each result into the video table and, back on the main thread, calls updatelist.
 * updatelist rebuilds the shared menuItems from the database under the current search text, so
 * search, resume and every fetch all redraw through it. A tap on a row passes that row's id,
 * description and thumbnail to isi.
 */
package calvazo.doraemon;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * The launcher: lists the stored videos of the chosen language, and fetches new ones from the
 * YouTube Data API on start and on refresh.
 */
public class MainActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {

    /**
     * Keys of each row map that updatelist fills: title, video id, thumbnail URL and description;
     * the tap handler reads the last three back to build isi's extras.
     */
    static String KEY_JUDUL = "h2", KEY_LINK = "a", KEY_MEDIA = "img", KEY_RINGKAS = "p";
    /**
     * Preference keys for switching ads off; this screen reads only prefHapusIklan and
     * disableBottomAd, and either one being true skips the banner request.
     */
    static final String prefHapusIklan = "prefHapusIklan", disableTopAd = "disableTopAd",
            disableBottomAd = "disableBottomAd", disableInters = "disableInters";
    // Titles that hold one of these words are never listed.
    static String[] kata = {"18+", "horror", "prank"};
    // A real YouTube Data API key goes here.
    static String[] ArrayYoutubeAPIKey = {"YOUR_API_KEY"};
    // Base of the YouTube Data API; a run may point it at the replacement in stubs/.
    static String YoutubeAPI = "https://www.googleapis.com/youtube/v3/";
    ListView list;
    /**
     * Passed to the adapter in onCreate and refilled in place by updatelist before
     * notifyDataSetChanged, so both rely on this one instance staying the same object.
     */
    ArrayList<HashMap<String, String>> menuItems = new ArrayList<HashMap<String, String>>();
    ListAdapter adapter;
    database db;
    private SharedPreferences defpref;
    private AdView ad;
    private SwipeRefreshLayout refreshLayout;

    static void requestAdView(AdView adView) {
        adView.loadAd(new AdRequest.Builder().build());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        defpref = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        MobileAds.initialize(this, getString(R.string.idappadmob));
        db = new database(getApplicationContext());
        // On first start the device's language is stored: lists filter on its name, dates use its code.
        Cursor bahasa = db.Selek("select kode from bahasa");
        // An empty bahasa table means first start; the row is stored as display name and code,
        // e.g. English and en, and since it is only written when empty, later starts keep it even
        // if the device language changes.
        if (!bahasa.moveToFirst())
            db.insertBahasa(new String[]{Locale.getDefault().getDisplayLanguage(), Locale.getDefault().getLanguage()});
        bahasa.close();

        refreshLayout = findViewById(R.id.refresh);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new getData().execute();
            }
        });
        ad = findViewById(R.id.adView);
        // The banner stays hidden until the listener below hears of a loaded ad, so a skipped or
        // failed request leaves no blank space.
        ad.setVisibility(View.GONE);
        findViewById(R.id.kategori).setVisibility(View.GONE);
        list = findViewById(R.id.listrss);
        adapter = new ListAdapter(this, menuItems);
        list.setAdapter(adapter);

        ad.setAdListener(new AdListener() {
            public void onAdLoaded() {
                ad.setVisibility(View.VISIBLE);
            }
        });
        // Both preferences default to false, so a fresh install asks for a banner.
        if (!(defpref.getBoolean(prefHapusIklan, false)) && !(defpref.getBoolean(disableBottomAd, false)))
            requestAdView(ad);
        // The fetch runs on every creation; meanwhile onResume, which follows onCreate, already
        // draws the stored rows, and the fetch's onPostExecute draws them again with any new ones.
        new getData().execute();

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes menuItems, the list the adapter was given, so ad rows count
                // toward it.
                HashMap<String, String> map = menuItems.get(position);
                Intent io = new Intent(getApplicationContext(), isi.class);
                io.putExtra("videoId", map.get(KEY_LINK));
                io.putExtra("ringkas", map.get(KEY_RINGKAS));
                io.putExtra("ikon", map.get(KEY_MEDIA));
                startActivity(io);
            }
        });
    }

    /**
     * Lists the videos of the stored language whose title holds a, newest first, with an ad row
     * after every five.
     */
    public void updatelist(String a) {

        // The language filter takes the name from the stored bahasa row; the search text is bound
        // as an argument, and an empty a becomes %% which matches every title.
        String q = "select * from video where bahasa=(select bahasa from bahasa) and dihapus=0 and judul like ?";
        ArrayList<String> args = new ArrayList<String>();
        args.add("%" + a + "%");
        // One not-like clause and one argument per blocked word, so with three words the query
        // binds four arguments; SQLite's LIKE ignores ASCII case, so horror also drops a title
        // such as Horror Night.
        for (String k : kata) {
            q += " and judul not like ?";
            args.add("%" + k + "%");
        }
        // waktu holds the API's publishedAt text, and as ISO 8601 text it sorts by date, so newest
        // comes first.
        Cursor selek = db.getReadableDatabase().rawQuery(q + " order by waktu desc", args.toArray(new String[0]));

        menuItems.clear();
        // no counts videos already read; an ad row goes in before the sixth, eleventh and so on,
        // so twelve videos give fourteen rows and five videos give none.
        for (int no = 0; selek.moveToNext(); no++) {
            if ((no % 5 == 0) && (no != 0)) {
                HashMap<String, String> map = new HashMap<String, String>();
                // Ad rows hold only iklan=y while every video row sets iklan=n, so the two kinds
                // can be told apart.
                map.put("iklan", "y");
                menuItems.add(map);
            }
            HashMap<String, String> map = new HashMap<String, String>();
            map.put(KEY_JUDUL, selek.getString(selek.getColumnIndex("judul")));
            map.put(KEY_LINK, selek.getString(selek.getColumnIndex("id")));
            map.put(KEY_RINGKAS, selek.getString(selek.getColumnIndex("ringkas")));
            map.put(KEY_MEDIA, selek.getString(selek.getColumnIndex("ikon")));
            // Durations are kept as float text, e.g. 96.7 becomes "96.7".
            map.put("durasi", String.valueOf(selek.getFloat(selek.getColumnIndex("durasi"))));
            map.put("lastdurasi", String.valueOf(selek.getFloat(selek.getColumnIndex("lastdurasi"))));
            map.put("iklan", "n");
            menuItems.add(map);
        }
        selek.close();
        // Without this the view keeps drawing its old rows although menuItems changed.
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_main, menu);

        SearchView sv = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        sv.setQueryHint(getString(R.string.keyword));
        sv.setOnQueryTextListener(this);
        // Share is hidden here, and the numbers 1 to 3 given below are the ids that
        // onOptionsItemSelected matches.
        menu.findItem(R.id.action_share).setVisible(false);
        menu.add(0, 1, 0, getString(R.string.favorit));
        menu.add(0, 2, 0, getString(R.string.riwayat));
        menu.add(0, 3, 0, getString(R.string.kategori));
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {

        updatelist(query);
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {

        // Every keystroke reruns the database query, so the list narrows as the user types.
        updatelist(newText);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The refresh menu item shares its id with the swipe layout and starts the same fetch as a
        // pull.
        if (item.getItemId() == R.id.refresh) {
            new getData().execute();
        } else if (item.getItemId() == 3) {
            startActivity(new Intent(getApplicationContext(), kategori.class));
        } else if (item.getItemId() == 1 || item.getItemId() == 2) {
            // An empty "kategori" opens the favourites, any other value the history under that title.
            Intent io = new Intent(getApplicationContext(), favorit.class);
            io.putExtra("kategori", item.getItemId() == 1 ? "" : getString(R.string.riwayat));
            startActivity(io);
        }
        return true;
    }

    public void onResume() {
        super.onResume();

        // Rebuilt unfiltered from the database each time the screen returns, so it shows values
        // written elsewhere while it was away, such as durations saved while watching.
        updatelist("");
    }

    /**
     * doInBackground does the network call and database writes off the main thread, and
     * onPostExecute then touches views on it; errMsg and eror carry a failure between the two.
     */
    private class getData extends AsyncTask {
        String errMsg;
        boolean eror;

        @Override
        protected void onPreExecute() {
            // Set for launch and menu fetches too, not only pulls, and onPostExecute always clears
            // it.
            refreshLayout.setRefreshing(true);
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            try {
                // Column 0 is the language name stored with each video, column 1 the code sent as
                // relevanceLanguage.
                Cursor bahasa = db.Selek("select bahasa, kode from bahasa");
                bahasa.moveToFirst();
                // Asks for up to 50 videos matching the app's name with the key at the stored
                // index, 0 when unset; ignoreContentType lets Jsoup accept the JSON reply, and
                // text() hands its body to JSONObject.
                JSONArray items = new JSONObject(Jsoup
                        .connect(YoutubeAPI + "search")
                        .data("key", ArrayYoutubeAPIKey[defpref.getInt(splash.IndexYoutubeAPI, 0)])
                        .data("part", "snippet").data("type", "video").data("maxResults", "50")
                        .data("relevanceLanguage", bahasa.getString(1))
                        .data("q", getString(R.string.app_name))
                        .ignoreContentType(true)
                        .get().text()).getJSONArray("items");
                for (int i = 0; i < items.length(); i++) {
                    JSONObject snippet = items.getJSONObject(i).getJSONObject("snippet");
                    // Order as database.insert and database.update bind them: judul, ringkas, ikon,
                    // bahasa, waktu, id.
                    String[] data = new String[]{snippet.getString("title"), snippet.getString("description"),
                            snippet.getJSONObject("thumbnails").getJSONObject("high").getString("url"),
                            bahasa.getString(0), snippet.getString("publishedAt"),
                            items.getJSONObject(i).getJSONObject("id").getString("videoId")};
                    // When insert reports false the same array goes to update, so a refetch
                    // refreshes stored titles instead of adding rows.
                    if (!db.insert(data)) db.update(data);
                }
                bahasa.close();
            } catch (Exception e) {
                errMsg = e.getMessage();
                eror = true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // The list is redrawn even after a failure, so stored rows stay on screen under the
            // toast.
            updatelist("");
            refreshLayout.setRefreshing(false);
            if (eror) {
                Toast.makeText(getApplicationContext(), errMsg, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
