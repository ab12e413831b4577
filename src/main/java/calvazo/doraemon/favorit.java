/*
 * Shows the favorite videos, or the already-watched videos when the "kategori" extra is non-empty.
 * Either list covers the language stored in the bahasa table, leaves out titles containing any
 * word of MainActivity.kata, and puts the newest first. updatelist rebuilds the shared menuItems
 * list from SQL, adds ad placeholder rows and then notifies the ListAdapter. It runs on create, on
 * each resume and on every search keystroke or submit. Tapping a row opens isi with the id read
 * back from the row's tglrss text, the summary and the icon URL.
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

public class favorit extends AppCompatActivity implements SearchView.OnQueryTextListener{

    static String KEY_ITEM = "article", KEY_JUDUL = "h2", KEY_LINK = "a", KEY_MEDIA = "img", KEY_ISI = "div#contents", KEY_RINGKAS = "p";
    static final String USER_AGENT = "Mozilla/5.0 (Windows; U; Windows NT 6.1; rv:2.2) Gecko/20110201";
    ProgressBar proses;
    ListView list;
    TextView kategori, kosong;
    String tabel="profil", err="", kategory="";
    private String videoId, ringkas;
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
        defpref = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        // The intent must carry extras with a "kategori" string, or this throws; an empty string
        // selects the favorites mode.
        kategory = getIntent().getExtras().getString("kategori");
        if(kategory.equals("")) {

            this.getSupportActionBar().setTitle(getString(R.string.favorit));
        } else this.getSupportActionBar().setTitle(kategory);
        // Quotes are doubled for SQL after the title shows the name as given.
        kategory = kategory.replace("'", "''");
        MobileAds.initialize(this, getString(R.string.idappadmob));

        refreshLayout = findViewById(R.id.refresh);
        // Pull to refresh is off; the list only reloads from the local database.
        refreshLayout.setEnabled(false);

        ad = findViewById(R.id.adView);
        // The banner stays hidden until onAdLoaded makes it visible.
        ad.setVisibility(View.GONE);
        list = findViewById(R.id.listrss);
        kosong = findViewById(R.id.kosong);
        kategori = findViewById(R.id.kategori);
        kategori.setVisibility(View.GONE);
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

        // An ad is requested only when neither preference is set.
        if(!(defpref.getBoolean(MainActivity.prefHapusIklan, false)) && !(defpref.getBoolean(MainActivity.disableBottomAd, false)))
            MainActivity.requestAdView(ad);
        // onResume runs right after onCreate, so the list is built twice on first show.
        updatelist(0, "");

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Ad rows are disabled in the adapter, so a click always lands on a content row
                // whose tglrss holds the id.
                videoId = ((TextView)view.findViewById(R.id.tglrss)).getText().toString();
                ringkas = ((TextView)view.findViewById(R.id.isirss)).getText().toString();

                Intent io = new Intent(getApplicationContext(), isi.class);
                io.putExtra("videoId",videoId);
                io.putExtra("ringkas",ringkas);
                // position indexes menuItems directly, since the ad rows are entries in the same
                // list.
                io.putExtra("ikon",menuItems.get(position).get(KEY_MEDIA));
                startActivity(io);
            }
        });
    }

    public void updatelist(int tipe, String a) {

        String bahasanya = "";
        // Example: kata {"x","y"} builds "(  judul not like '%x%' and  judul not like '%y%' )".
        // kata must hold at least one word, or the parenthesis never closes.
        String filter="( ";

        Cursor cr = db.Selek("select bahasa from bahasa");
        // With no language row, bahasanya stays "" and only videos stored with bahasa '' match.
        if(cr.moveToFirst()) {

            bahasanya = cr.getString(0);
        }
        cr.close();

        for(int x=0;x<MainActivity.kata.length;x++) {

            if(x<MainActivity.kata.length-1) {
                filter += " judul not like '%" + MainActivity.kata[x] + "%' and ";
            } else filter += " judul not like '%" + MainActivity.kata[x] + "%' )";
        }

        // The list is cleared before the query, so the empty branch leaves the adapter with no
        // rows.
        menuItems.clear();
        Cursor selek;
        // The category name itself is not used in the query; any non-empty extra gives the watched
        // history ordered by lastview.
        if(kategory.equals("")) {

            if (tipe == 0)
                selek = db.Selek("select * from video where "+filter+" and bahasa='" + bahasanya + "' and dihapus=0 and favorit=1 order by waktu desc");
            else
                selek = db.Selek("select * from video where "+filter+" and bahasa='" + bahasanya + "' and dihapus=0 and favorit=1 and judul like '%" + a.replace("'", "''") + "%' order by waktu desc");
        } else {

            if (tipe == 0)
                selek = db.Selek("select * from video where " + filter + " and bahasa='" + bahasanya + "' and dihapus=0 and lastview<>'' order by lastview desc");
            else
                selek = db.Selek("select * from video where " + filter + " and bahasa='" + bahasanya + "' and dihapus=0 and lastview<>'' and judul like '%" + a.replace("'", "''") + "%' order by lastview desc");
        }

        // no counts videos only. Example: with 12 videos, ads land at positions 5 and 11, for 14
        // rows in all.
        int no=0;
        if (selek.moveToFirst()) {
            do {

                // an ad placeholder row after every five videos
                if((no%5==0) && (no!=0)) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("iklan", "y");
                    menuItems.add(map);
                }

                no++;
                String judul = selek.getString(selek.getColumnIndex("judul"));
                String ringkas = selek.getString(selek.getColumnIndex("ringkas"));
                String link = selek.getString(selek.getColumnIndex("id"));
                String ikon = selek.getString(selek.getColumnIndex("ikon"));
                float durasi = selek.getFloat(selek.getColumnIndex("durasi"));
                float lastdurasi = selek.getFloat(selek.getColumnIndex("lastdurasi"));

                HashMap<String, String> map = new HashMap<String, String>();
                map.put(MainActivity.KEY_JUDUL, judul);
                map.put(MainActivity.KEY_LINK, link);
                map.put(MainActivity.KEY_RINGKAS, ringkas);
                map.put(MainActivity.KEY_MEDIA, ikon);
                // Stored as strings because the adapter parses them back with Float.parseFloat.
                map.put("durasi", String.valueOf(durasi));
                map.put("lastdurasi", String.valueOf(lastdurasi));
                map.put("row", "" + row);
                map.put("iklan", "n");
                menuItems.add(map);
            }
            while (selek.moveToNext());

            kosong.setVisibility(View.GONE);
            list.setVisibility(View.VISIBLE);
        } else {

            // The empty message depends on the mode, and the hidden list gives way to it.
            if(kategory.equals(""))
                kosong.setText(R.string.favoritkosong);
            else kosong.setText(getString(R.string.belumnonton));
            kosong.setVisibility(View.VISIBLE);
            list.setVisibility(View.GONE);
        }
        selek.close();
        // The adapter shares menuItems, so this notification alone redraws the new rows.
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_main, menu);

        // Text changes and submits both go to this activity's listener methods.
        SearchView sv = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        sv.setQueryHint(getString(R.string.keyword));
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

        // Each keystroke reruns the query; empty text matches '%%', so every row of the mode
        // shows.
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

    public void onResume() {
        super.onResume();

        updatelist(0, "");
    }
}
