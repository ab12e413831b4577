/*
 * Checks the category list built from rss rows, its search, that search cursors are closed, and
 * that a tap opens favorit titled with the chosen category.
 */
package calvazo.doraemon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowCloseGuard;

import java.util.Arrays;

public class kategoriTest extends ScreenTestBase {

    @Test
    public void listsEachCategoryOnceSortedSearchesAndOpensIt() {
        // The input holds a duplicate and an empty category; the list shows each non-empty
        // category once, sorted.
        for (String kategori : new String[]{"Petualangan", "Lucu", "", "Petualangan", "Sekolah"})
            db.Kueri("insert into rss(kategori, ikon) values ('" + kategori + "', '" + IKON + "')");

        kategori screen = Robolectric.buildActivity(kategori.class).setup().get();
        ListView list = screen.findViewById(R.id.listrss);
        assertEquals(Arrays.asList("Lucu", "Petualangan", "Sekolah"), rows(list));

        // The text "ua" occurs only in Petualangan.
        screen.onQueryTextChange("ua");
        assertEquals(Arrays.asList("Petualangan"), rows(list));
        // each search's cursor is closed, not left for the collector
        assertEquals(0, ShadowCloseGuard.getErrors().stream().filter(e -> String.valueOf(e.getMessage()).contains("Cursor")).count());

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(favorit.class.getName(), opened.getComponent().getClassName());
        // The started intent is replayed to build favorit, whose title is the category carried in
        // it.
        favorit favorit = Robolectric.buildActivity(favorit.class, opened).setup().get();
        assertEquals("Petualangan", favorit.getSupportActionBar().getTitle());
    }
}
