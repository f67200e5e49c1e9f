/*
 * Round-trips a nested Pack through BundleConverter and checks that strings, ints, nested packs
 * and mixed ListPacks come back unchanged.
 */
package co.ronash.pushe.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PackTest {

    @Test
    public void packAndListPackSurviveTheBundleRoundTrip() {
        Pack inner = new Pack();
        inner.putString("title", "سلام");
        inner.putInt("n", 5);
        ListPack list = new ListPack();
        list.add(inner);
        // The list mixes a Pack with a string that looks like broken JSON, and text below does the
        // same, to check such strings come back as strings.
        list.add("{not json");
        Pack pack = new Pack();
        pack.putListPack("t1", list);
        pack.putPack("data", inner);
        pack.putString("text", "[x");

        Bundle bundle = BundleConverter.toBundle(pack);
        // Only t1 is listed under types, as the one key holding a ListPack; data and text are not.
        assertEquals("[\"t1\"]", bundle.getString("types"));
        Pack back = BundleConverter.fromBundle(bundle);

        assertEquals(5, back.getPack("data").getInt("n", 0));
        assertEquals("[x", back.getString("text"));
        ListPack t1 = back.getListPack("t1");
        assertEquals("سلام", t1.get(0).getString("title"));
        assertEquals("{not json", t1.getString(1));
        // A string element can be read with getString, but get, which returns a Pack, throws
        // ClassCastException for it.
        try {
            t1.get(1);
            fail("a string element is not a Pack");
        } catch (ClassCastException expected) {
        }
    }
}
