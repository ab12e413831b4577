/*
 * Binds a list of string maps to row_rss rows in a ListView. Each map is either an ad placeholder
 * ("iklan" = "y") or a content row holding a title, an id string, a summary, an image URL and
 * watched/total durations. The adapter keeps the very list object its activity fills, so the
 * activity's clear, add and notifyDataSetChanged refresh the rows. An image load that fails with
 * 404 removes its own map from that same list. Rows drawn for the kategori activity hide the id
 * and summary texts.
 */
package calvazo.doraemon;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class ListAdapter extends BaseAdapter {

	private Activity activity;
	/**
	 * Each adapter keeps an inflater from its own activity.
	 */
	private LayoutInflater inflater=null;
	private ArrayList<HashMap<String, String>> data;
	database db;

	public ListAdapter(Activity a, ArrayList<HashMap<String, String>> b) {
		activity = a;
		data=b;
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		db= new database(a);
	}

	public int getCount() {
		return data.size();
	}

	/**
	 * Returns the position itself, not the map; the activities index their own menuItems list
	 * instead.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Ad rows hold no video or category, and their hidden card keeps whatever a recycled view
	 * showed, so the list doesn't click them.
	 */
	@Override
	public boolean isEnabled(int position) {
		// Every map must hold the "iklan" key, or this throws NullPointerException.
		return !data.get(position).get("iklan").equals("y");
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
 		View vi=convertView;
        String lastdurasi="", durasi="";
        LinearLayout lmerah, lputih;
        CardView linearweb;
        TextView judulrss, tglrss, isirss;
		HashMap<String, String> map;
        float porsi;
        ImageView ikonlist;
        AdView adView;

        map = data.get(position);

		// A recycled view keeps the visibility and bar weights of the row it showed before, so the
		// content branch below sets each of them again.
		if(convertView==null) vi = inflater.inflate(R.layout.row_rss, null);

		lmerah = vi.findViewById(R.id.lmerah);
        lputih = vi.findViewById(R.id.lputih);
        linearweb = vi.findViewById(R.id.linearweb);
		judulrss = vi.findViewById(R.id.judulrss);
		tglrss = vi.findViewById(R.id.tglrss);
        adView = vi.findViewById(R.id.adView);
        isirss = vi.findViewById(R.id.isirss);
		ikonlist = vi.findViewById(R.id.ikonlist);
		
		// An ad row only hides the card; the title, image and bar views keep their old contents
		// underneath.
		if(map.get("iklan").equals("y")) {

            linearweb.setVisibility(View.GONE);
			
		} else {

            lastdurasi = map.get("lastdurasi");
            durasi = map.get("durasi");
            // share of the video already watched, shown as a red/white progress bar
            porsi = Float.parseFloat(lastdurasi)/Float.parseFloat(durasi);
            // Example: lastdurasi "30.0" and durasi "120.0" give porsi 0.25, so the red part gets
            // weight 0.25 and the white part 0.75. A non-numeric or null string makes parseFloat
            // throw.
            if(porsi==0) {

                lmerah.setVisibility(View.GONE);
                lputih.setVisibility(View.GONE);
            } else {

                // Width 0 lets the weights alone split the bar, which is 100 px high.
                lmerah.setLayoutParams(new LinearLayout.LayoutParams(0, 100, porsi));
                lputih.setLayoutParams(new LinearLayout.LayoutParams(0, 100, 1.0f-porsi));
                lmerah.setVisibility(View.VISIBLE);
                lputih.setVisibility(View.VISIBLE);
            }
			linearweb.setVisibility(View.VISIBLE);
            adView.setVisibility(View.GONE);
			judulrss.setSelected(true);	
			judulrss.requestFocus();
			isirss.setSelected(true);	
			isirss.requestFocus();
			
			judulrss.setText(map.get(MainActivity.KEY_JUDUL));	
			// The id goes into tglrss; favorit's click handler reads the video id back from this
			// view's text.
			tglrss.setText(map.get(MainActivity.KEY_LINK));	
			isirss.setText(map.get(MainActivity.KEY_RINGKAS));
			// The header drawable shows until the URL loads; onSuccess needs no work.
			Picasso.get().load(map.get(MainActivity.KEY_MEDIA)).placeholder(R.drawable.header).into(ikonlist, new Callback() {

                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onError(Exception e) {
                            // A 404 drops this row from the shared list, wherever it stands by
                            // now, so the list shrinks under the ListView.
                            if("HTTP 404".equals(e.getMessage())) {

                                try {

                                    // HashMap equality compares contents, so this removes the
                                    // first map equal to this row's, and a failure inside is
                                    // ignored.
                                    data.remove(map);
                                    notifyDataSetChanged();
                                } catch (Exception f) {
                                }
                            }
                        }
                    });
		}
		
		// Category rows show only a name and an icon, so the two lower texts are hidden.
		if(activity.getClass().getSimpleName().equals("kategori")) {

            tglrss.setVisibility(View.GONE);
            isirss.setVisibility(View.GONE);
        }

        return vi;
    }
}
