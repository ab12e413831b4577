package calvazo.doraemon;

import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The README's start, not one of the tests: launches MainActivity in its host, Robolectric, against the
 * replacement API with the sample catalogue, lets the fetch finish and prints the rows that the list shows.
 */
public class Start extends ScreenTestBase {

    @Test
    public void start() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SwipeRefreshLayout refresh = main.findViewById(R.id.refresh);
        // Without this wait the list would still be empty when it is read.
        await(() -> !refresh.isRefreshing());
        ListView list = main.findViewById(R.id.listrss);
        // Prints the action bar title and then the rows.
        System.out.println("MainActivity (" + main.getSupportActionBar().getTitle() + ") lists:");
        for (String row : rows(list)) System.out.println("  " + row);
    }
}
