/*
 * Checks a group of small stores against Redis and the database: program versions and key removal
 * in Redis, the ordered SMS cache batch, test-send history, not-clean test logs, SP settings and
 * companies. Each test uses unique names and ids, writes through a service and reads back through
 * another service, plain JDBC or the Redis template. Redis fields the tests create are removed at
 * the end of each test.
 */
package com.valrevan.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.valrevan.sms.db.domain.SmsCache;
import com.valrevan.sms.db.domain.SmsMtTestHistory;
import com.valrevan.sms.db.domain.SmsTestMobileLog;
import com.valrevan.sms.db.service.SmsCacheService;
import com.valrevan.sms.db.service.SmsMtTestHistoryService;
import com.valrevan.sms.db.service.SmsTestMobileLogService;
import com.valrevan.sms.db.service.SpSettingService;
import com.valrevan.sms.db.service.UserCompanyService;
import com.valrevan.sms.redis.service.AssistService;
import com.valrevan.sms.redis.service.RedisVersionService;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.EmptyResultDataAccessException;

/** J37: program versions, key removal, the SMS cache batch, test-send history and logs, SP settings and companies. */
public class SmallRecordTest extends ContextTest {

    @Autowired
    private RedisVersionService versions;
    @Autowired
    private AssistService assist;
    @Autowired
    private SmsCacheService caches;
    @Autowired
    private SmsMtTestHistoryService testHistory;
    @Autowired
    private SmsTestMobileLogService testLogs;
    @Autowired
    private SpSettingService spSettings;
    @Autowired
    private UserCompanyService companies;

    /**
     * Saves a cache row with only its id set; callers use it for the side effect and ignore the
     * returned row.
     */
    private SmsCache cache(int id) {
        SmsCache cache = new SmsCache();
        cache.setId(id);
        return caches.saveSmsCache(cache);
    }

    /**
     * Tests save the same id twice with a different clean mark, so the later asserts rely on the
     * second save replacing the first.
     */
    private SmsTestMobileLog log(int id, Date created, int cleanMark) {
        SmsTestMobileLog log = new SmsTestMobileLog();
        log.setId(id);
        log.setCreateTime(created);
        log.setCleanMark(cleanMark);
        return testLogs.saveSmsTestMobileLog(log);
    }

    /**
     * Ids of the current batch in the order returned, so asserts can check position as well as
     * presence.
     */
    private List<Integer> batchIds() {
        return caches.getBatchSmsCache().stream().map(SmsCache::getId).collect(Collectors.toList());
    }

    /**
     * The not-clean result may hold other rows, so only the presence of this id is checked.
     */
    private boolean notClean(Date after, int id) {
        return testLogs.findNotClean(after).stream().anyMatch(log -> log.getId() == id);
    }

    @Test
    public void smallRecordsAndVersionsAreKept() {
        // The unique program name keeps this field apart from other runs; it is removed from the
        // PROGRAM_VERSION hash at the end.
        String program = unique("J37-");
        versions.setVersion(program, "1.0");
        assertEquals("1.0", versions.getVersionInfo().get(program));
        String key = unique("J37KEY-");
        redisTemplate.opsForValue().set(key, "v");
        assist.delete(key);
        assertFalse(redisTemplate.hasKey(key));

        int first = uniqueInt();
        int second = uniqueInt();
        // Saving second before first means any order the assertion sees comes from the ids, not
        // from insertion order.
        cache(second);
        cache(first);
        List<Integer> batch = batchIds();
        assertTrue(batch.indexOf(first) >= 0 && batch.indexOf(first) < batch.indexOf(second));
        caches.batchDeleteSmsCache(Arrays.asList(first, second));
        assertFalse(batchIds().contains(first) || batchIds().contains(second));

        String historyId = unique("J37H");
        SmsMtTestHistory history = new SmsMtTestHistory();
        history.setId(historyId);
        history.setSpId(37);
        history.setMobile("13800000037");
        testHistory.saveSmsMtTestHistory(history);
        // Read straight from the table, so the check does not depend on any read method of the
        // history service.
        assertEquals("13800000037", jdbc.queryForObject("select mobile from sms_mt_test_history where id = ? and sp_id = 37",
                String.class, historyId));

        int logId = uniqueInt();
        Date created = new Date();
        log(logId, created, 0);
        // A bound one minute (60000 ms) before creation lies before the row's time, so the
        // unmarked log is included.
        assertTrue(notClean(new Date(created.getTime() - 60000), logId));
        // Saving again under the same id with clean mark 1 must drop the log from the not-clean
        // result.
        log(logId, created, 1);
        assertFalse(notClean(new Date(created.getTime() - 60000), logId));

        int spId = uniqueInt();
        // same_mdn_max_num is written as text and read back as the string 5, while corp_id_cut_num
        // comes back as a boxed number cast to int.
        jdbc.update("insert into sms_sp_setting (sp_id, corp_id_cut_num, same_mdn_max_num) values (?, 3, '5')", spId);
        assertEquals(3, (int) spSettings.findById(spId).getCorpIdCutNum());
        assertEquals("5", spSettings.findById(spId).getSameMdnMaxNum());
        jdbc.update("insert into sms_user_company (id, company) values (?, ?)", spId, "co" + spId);
        assertEquals("co" + spId, companies.findById(spId).getCompany());
        redisTemplate.opsForHash().delete("PROGRAM_VERSION", program);
    }

    @Test
    public void recordsFollowTheirEdgesAndMisses() {
        // a version is overwritten in place; deleting a missing key is no error
        String program = unique("J37-");
        versions.setVersion(program, "1.0");
        // The second set replaces the value for the same program field.
        versions.setVersion(program, "2.0");
        assertEquals("2.0", versions.getVersionInfo().get(program));
        redisTemplate.opsForHash().delete("PROGRAM_VERSION", program);
        assist.delete(unique("J37NONE-"));

        // the batch is the lowest ids in order, at most 200; deleting one cache row that is not there fails
        int id = uniqueInt();
        cache(id);
        List<Integer> batch = batchIds();
        // The batch can hold other tests' rows, so only its size cap and ascending order are
        // checked.
        assertTrue(batch.size() <= 200);
        List<Integer> sorted = batch.stream().sorted().collect(Collectors.toList());
        assertEquals(sorted, batch);
        caches.delSmsCache(id);
        assertFalse(batchIds().contains(id));
        try {
            // A single delete of a missing row throws EmptyResultDataAccessException, while the
            // batch delete just after, with the same missing id, raises nothing.
            caches.delSmsCache(id);
            fail();
        } catch (EmptyResultDataAccessException expected) {
        }
        caches.batchDeleteSmsCache(Collections.singletonList(id));

        // only logs made strictly after the time are not clean
        int logId = uniqueInt();
        // Milliseconds are dropped, e.g. 5734 ms becomes 5000 ms, so the bound below equals the
        // saved time exactly.
        Date created = new Date(System.currentTimeMillis() / 1000 * 1000);
        log(logId, created, 0);
        // Bound equal to the creation time: excluded; one millisecond earlier: included.
        assertFalse(notClean(created, logId));
        assertTrue(notClean(new Date(created.getTime() - 1), logId));

        // settings and companies that are not there are null
        assertNull(spSettings.findById(uniqueInt()));
        assertNull(companies.findById(uniqueInt()));
    }
}
