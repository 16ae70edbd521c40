/*
 * Checks LocationUtil's city autocomplete. PlacesServer is started before each test, and search
 * turns the callback-based findLocationsAutocomplete into a blocking call. The tests then assert
 * on the PlaceResult it delivers, from a full list of matches down to an empty one.
 */
package watch.richface.shared.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import watch.richface.stubs.server.PlacesServer;

@RunWith(RobolectricTestRunner.class)
public class LocationUtilTest {

    @Before
    public void setUp() {
        PlacesServer.start();
    }

    @Test
    public void citySearchListsTheMatchingPlaces() throws Exception {
        PlaceResult result = search("san");

        assertEquals(3, result.results.size());
        Place first = result.results.get(0);
        assertEquals("San Francisco", first.title);
        assertEquals("CA<br/>United States", first.vicinity);
        // position holds the latitude at index 0 and the longitude at index 1, each compared
        // within 0.0001.
        assertEquals(37.77713f, first.position.get(0), 0.0001f);
        assertEquals(-122.41964f, first.position.get(1), 0.0001f);
        // Punctuation is dropped from the query as LocationUtil sends it.
        assertEquals("St. Louis", search("St. Lo").results.get(0).title);
    }

    @Test
    public void queryWithoutMatchGivesAnEmptyList() throws Exception {
        assertTrue(search("Atlantis").results.isEmpty());
    }

    private static PlaceResult search(String query) throws InterruptedException {
        AtomicReference<PlaceResult> found = new AtomicReference<>();
        // The latch lets the test thread wait for the callback, which may run on another thread.
        // The AtomicReference carries the result back across that thread.
        CountDownLatch answered = new CountDownLatch(1);
        LocationUtil.findLocationsAutocomplete(query, places -> {
            found.set(places);
            answered.countDown();
        });
        // Fails the test after 10 seconds without an answer rather than hanging.
        assertTrue(answered.await(10, TimeUnit.SECONDS));
        return found.get();
    }
}
