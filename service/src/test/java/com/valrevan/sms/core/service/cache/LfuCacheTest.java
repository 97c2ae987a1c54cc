package com.valrevan.sms.core.service.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** J38: LFUCache's expiry and its eviction when full. */
public class LfuCacheTest {

    @Test
    public void entryStaysUntilItsExpiry() throws InterruptedException {
        LFUCache<String, String> cache = new LFUCache<>(10, 1000, false);
        cache.put("a", "A");
        cache.put("forever", "F", 0);
        Thread.sleep(500);
        assertEquals("A", cache.get("a"));
        Thread.sleep(800);
        assertNull(cache.get("a"));
        assertEquals(1, cache.size());
        assertEquals("F", cache.get("forever"));

        // with access expiry every read restarts the entry's time
        LFUCache<String, String> touched = new LFUCache<>(10, 1000, true);
        touched.put("b", "B");
        for (int i = 0; i < 3; i++) {
            Thread.sleep(500);
            assertEquals("B", touched.get("b"));
        }
        Thread.sleep(1300);
        assertNull(touched.get("b"));
    }

    @Test
    public void fullCacheEvictsExpiredFirstThenLeastUsed() throws InterruptedException {
        LFUCache<String, Integer> cache = new LFUCache<>(3, 0, false);
        cache.put("short", 0, 100);
        cache.put("a", 1);
        cache.put("b", 2);
        Thread.sleep(300);
        // only the expired entry goes, although a and b were never read
        cache.put("c", 3);
        assertEquals(3, cache.size());

        for (String key : new String[] {"a", "a", "a", "b", "c", "c"}) {
            cache.get(key);
        }
        // a=3, b=1, c=2: the minimum 1 is taken from each and b, at 0, goes
        cache.put("d", 4);
        assertNull(cache.get("b"));
        assertEquals(Integer.valueOf(1), cache.get("a"));
        assertEquals(Integer.valueOf(3), cache.get("c"));
        assertEquals(Integer.valueOf(4), cache.get("d"));

        // the counts kept what was left: a=3, c=2, d=1, so only d goes now
        assertEquals(1, cache.eliminate());
        assertNull(cache.get("d"));
        assertEquals(2, cache.size());
    }
}
