/*
 * Saves strings, packs and a ListPack into PackStore under type keys and checks the running byte
 * total kept in LocalStore. It then reads everything back grouped by key before clearing the
 * store.
 */
package co.ronash.pushe.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import co.ronash.pushe.notification.ListPack;
import co.ronash.pushe.notification.Pack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PackStoreTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void totalCountsBytesOfStringsAndPacksButNotListPacks() {
        PackStore store = new PackStore(app);
        Pack pack = new Pack();
        pack.putString("a", "b");
        // save returns a positive value for both the string and the pack saved under t5.
        assertTrue(store.save("سلام", "t5") > 0);
        assertTrue(store.save(pack, "t5") > 0);
        store.save(new ListPack(Arrays.asList("xyz")), "t6");
        // Eight is the UTF-8 size of the four two-byte letters and nine is counted for the pack;
        // the t6 ListPack adds nothing to the total.
        assertEquals(8 + 9, LocalStore.get(app).getLong("_$_sch_total_size", 0));

        // Both t5 saves land in one ListPack in save order, the string first.
        Map<String, ListPack> all = store.getAll();
        assertEquals("سلام", all.get("t5").getString(0));
        assertEquals("b", all.get("t5").get(1).getString("a"));
        assertEquals("xyz", all.get("t6").getString(0));
        store.clear();
        assertTrue(store.getAll().isEmpty());
    }
}
