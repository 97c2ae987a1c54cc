/*
 * Draws 3000 ids on each of four threads from each of the three injected sequence generators, then
 * checks that every id is 18 digits with a day prefix, that ids rise within each thread, that all
 * 12000 are distinct, and that a later draw sorts after all of them. Each generator gets its own
 * four-thread pool, which is shut down once its futures have been read.
 */
package com.valrevan.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valrevan.sms.common.utils.SequenceGenerator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

/** J2: the package, MT and MO id generators of DbConfig. */
public class IdGeneratorTest extends ContextTest {

    @Autowired
    @Qualifier("packageIdGenerator")
    private SequenceGenerator packageIds;
    @Autowired
    @Qualifier("mtIdGenerator")
    private SequenceGenerator mtIds;
    @Autowired
    @Qualifier("moIdGenerator")
    private SequenceGenerator moIds;

    @Test
    public void idsAreUniqueDayPrefixedAndOrderedAcrossThreads() throws Exception {
        // The prefix is taken before the draws and again for each id, so a run that crosses
        // midnight accepts either day.
        String before = new SimpleDateFormat("yyMMdd").format(new Date());
        for (SequenceGenerator generator : new SequenceGenerator[] {packageIds, mtIds, moIds}) {
            ExecutorService pool = Executors.newFixedThreadPool(4);
            List<Future<List<String>>> drawn = new ArrayList<>();
            for (int t = 0; t < 4; t++) {
                drawn.add(pool.submit(() -> {
                    List<String> ids = new ArrayList<>();
                    for (int i = 0; i < 3000; i++) {
                        ids.add(generator.get());
                    }
                    return ids;
                }));
            }
            Set<String> all = new HashSet<>();
            for (Future<List<String>> future : drawn) {
                // The empty string sorts before any id, so the first id of each thread always
                // passes the ordering check.
                String last = "";
                for (String id : future.get()) {
                    assertTrue(id, id.matches("\\d{18}"));
                    String day = new SimpleDateFormat("yyMMdd").format(new Date());
                    assertTrue(id, id.startsWith(before) || id.startsWith(day));
                    // each thread sees its ids in creation order
                    assertTrue(last + " < " + id, id.compareTo(last) > 0);
                    last = id;
                    all.add(id);
                }
            }
            pool.shutdown();
            // Four threads times 3000 draws make 12000, so a smaller set means some id was handed
            // out twice.
            assertEquals(12000, all.size());
            // later draws sort after all earlier ones
            String next = generator.get();
            // Text comparison gives numeric order here only because every id has the same length
            // of 18 digits.
            assertTrue(all.stream().allMatch(id -> id.compareTo(next) < 0));
        }
    }
}
