/*
 * Lists the distinct category names from the rss table in alphabetical order, each with an icon,
 * with an ad placeholder row after each five. It uses the same ListAdapter, which hides the id and
 * summary texts because this activity's class name is kategori. Search narrows names by substring.
 * Tapping a category opens favorit with the name as the "kategori" extra. The list is built on
 * create and on search only, as there is no onResume reload.
 */
package calvazo.doraemon;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.HashMap;

public class kategori extends AppCompatActivity implements SearchView.OnQueryTextListener{

    static String KEY_ITEM = "article", KEY_JUDUL = "h2", KEY_LINK = "a", KEY_MEDIA = "img", KEY_ISI = "div#contents", KEY_RINGKAS = "p";
    static final String USER_AGENT = "Mozilla/5.0 (Windows; U; Windows NT 6.1; rv:2.2) Gecko/20110201";
    ProgressBar proses;
    ListView list;
    TextView kategoriView;
    String tabel="profil", err="";
    int cat=3, row=1;
    Handler h = new Handler();
    int tot=2, hal=1;
    ArrayList<HashMap<String, String>> menuItems;
    ListAdapter adapter;
    boolean eror;
    private SharedPreferences defpref;
    database db;
    private AdView ad;
    private SwipeRefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        this.getSupportActionBar().setTitle("Kategori");

        defpref = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        // The app id string comes from resources and the banner request follows below.
        MobileAds.initialize(this, getString(R.string.idappadmob));

        refreshLayout = findViewById(R.id.refresh);
        // Pull to refresh is off; the categories come only from the local database.
        refreshLayout.setEnabled(false);

        ad = findViewById(R.id.adView);
        ad.setVisibility(View.GONE);
        list = findViewById(R.id.listrss);

        kategoriView = findViewById(R.id.kategori);
        kategoriView.setVisibility(View.GONE);
        menuItems = new ArrayList<HashMap<String, String>>();
        adapter = new ListAdapter(this, menuItems);
        list.setAdapter(adapter);
        db = new database(getApplicationContext());

        ad.setAdListener(new AdListener() {

            public void onAdLoaded() {
                super.onAdLoaded();

                ad.setVisibility(View.VISIBLE);
            }

            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);

            }
        });

        // The banner is requested only when both ad preferences are false.
        if(!(defpref.getBoolean(MainActivity.prefHapusIklan, false)) && !(defpref.getBoolean(MainActivity.disableBottomAd, false)))
            MainActivity.requestAdView(ad);
        updatelist(0, "");

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // The adapter wrote the category name into judulrss, so the row's text is the name
                // passed on.
                String kat = ((TextView)view.findViewById(R.id.judulrss)).getText().toString();

                Intent io = new Intent(getApplicationContext(), favorit.class);
                io.putExtra("kategori", kat);
                startActivity(io);
            }
        });
    }

    public void updatelist(int tipe, String a) {

        menuItems.clear();
        Cursor selek;
        if (tipe == 0)
            selek = db.Selek("select * from rss group by kategori order by kategori");
        else
            selek = db.Selek("select * from rss where kategori like '%"+a.replace("'", "''")+"%' group by kategori order by kategori");

        // no counts skipped empty names too. Example: rows "", A, B, C, D, E place an ad before E
        // after only four visible categories.
        int no=0;
        if (selek.moveToFirst()) {
            do {

                // an ad placeholder row after every five categories
                if((no%5==0) && (no!=0)) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("iklan", "y");
                    menuItems.add(map);
                }

                no++;
                String ikon = selek.getString(selek.getColumnIndex("ikon"));
                String kategori = selek.getString(selek.getColumnIndex("kategori"));
                float durasi = selek.getFloat(selek.getColumnIndex("durasi"));
                float lastdurasi = selek.getFloat(selek.getColumnIndex("lastdurasi"));

                HashMap<String, String> map = new HashMap<String, String>();
                map.put(MainActivity.KEY_JUDUL, kategori);
                // Categories have no id or summary, so these are empty strings.
                map.put(MainActivity.KEY_LINK, "");
                map.put(MainActivity.KEY_RINGKAS, "");
                map.put(MainActivity.KEY_MEDIA, ikon);
                map.put("durasi", String.valueOf(durasi));
                map.put("lastdurasi", String.valueOf(lastdurasi));
                map.put("row", "" + row);
                map.put("iklan", "n");
                // Rows with an empty name are dropped; a NULL name would make equals throw.
                if(!kategori.equals(""))
                    menuItems.add(map);
            }
            while (selek.moveToNext());
        }
        selek.close();
        // Unlike favorit, an empty result shows no message, just an empty list.
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_main, menu);

        SearchView sv = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        sv.setQueryHint("Ketik judul");
        sv.setOnQueryTextListener(this);
        menu.findItem(R.id.action_share).setVisible(false);
        menu.findItem(R.id.refresh).setVisible(false);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {

        updatelist(1, query);
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {

        // Every keystroke reruns the LIKE query; empty text matches all names.
        updatelist(1, newText);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen; every item is reported as handled.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }
}
