/*
 * Records MT rows for SMS, international, MMS and voice sends and drives the report side of the
 * services over them. This covers matching a delivery report through the Redis cache or the
 * database, writing dr_result and dr_reason, moving package charge counts to error counts, and the
 * queries that hand an SP's or user's reports back. The row and mt helpers insert rows straight
 * through JDBC, so each test picks its status, dr_result and dr_time. dr and counts read the
 * stored results back, and ids turns any row list into its ids. SP, user, package and message ids
 * are unique per test, since all tests share the tables.
 */
package com.valrevan.sms;

import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valrevan.sms.common.utils.SequenceGenerator;
import com.valrevan.sms.core.service.SmsRedisService;
import com.valrevan.sms.core.service.domain.ReportMessageWrapper;
import com.valrevan.sms.db.domain.InterSms;
import com.valrevan.sms.db.domain.MmsSms;
import com.valrevan.sms.db.domain.SimpleMms;
import com.valrevan.sms.db.domain.SimpleSms;
import com.valrevan.sms.db.domain.Sms;
import com.valrevan.sms.db.service.IMdnSectionService;
import com.valrevan.sms.db.service.InterSmsService;
import com.valrevan.sms.db.service.MmsSmsService;
import com.valrevan.sms.db.service.SmsService;
import com.valrevan.sms.db.service.VoiceSmsService;
import com.valrevan.sms.redis.service.UserService;

import java.sql.Timestamp;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

/**
 * J26: delivery reports are matched to recorded MT rows and stored in the right table; report-error
 * lists and resend counts. J27: an SP's or user's reports are handed back once.
 */
public class ReportTest extends ContextTest {

    @Autowired
    private SmsService smsService;
    @Autowired
    private InterSmsService interSmsService;
    @Autowired
    private MmsSmsService mmsSmsService;
    @Autowired
    private VoiceSmsService voiceSmsService;
    @Autowired
    private SmsRedisService smsRedisService;
    @Autowired
    private UserService redisUserService;
    @Autowired
    private IMdnSectionService mdnSectionService;
    /**
     * The MT id generator; the first six characters of its ids name the sms_mt day table a row
     * goes into.
     */
    @Autowired
    @Qualifier("mtIdGenerator")
    private SequenceGenerator mtIds;

    /**
     * A mobile of 139 followed by eight zero-padded digits: a uniqueInt of 1234 gives 13900001234.
     */
    private static String mobile() {
        return String.format("139%08d", uniqueInt() % 100000000);
    }

    /** Inserts a row; integer NOT NULL columns not given are 0. */
    private void row(String table, Object... kv) {
        // Columns keep insertion order, so keys and values line up in the insert. Every NOT NULL
        // integer column of the table is first set to 0, then the name-value pairs override. For
        // example, row("mms_package", "id", x, "charge_count", 5) inserts charge 5 with every
        // other required integer 0. Pairs must alternate name and value; an odd count throws.
        Map<String, Object> v = new LinkedHashMap<>();
        for (String c : jdbc.queryForList("select column_name from information_schema.columns where table_name = ? "
                + "and is_nullable = 'NO' and data_type = 'integer'", String.class, table)) {
            v.put(c, 0);
        }
        for (int i = 0; i < kv.length; i += 2) {
            v.put((String) kv[i], kv[i + 1]);
        }
        jdbc.update("insert into " + table + " (" + String.join(",", v.keySet()) + ") values ("
                + String.join(",", Collections.nCopies(v.size(), "?")) + ")", v.values().toArray());
    }

    /** An MT row sent now; drTime 0 means no report yet. */
    private String mt(String table, int sp, int user, int status, int drResult, long drTime, String pkg) {
        // SMS rows go to the day table sms_mt_ plus the id's first six characters; other table
        // names are used as given. A drTime of 0 stores dr_time as null, and send_time is always
        // the current time.
        String id = mtIds.get();
        row(table.equals("sms_mt") ? "sms_mt_" + id.substring(0, 6) : table, "id", id, "sp_id", sp, "user_id", user,
                "status", status, "dr_result", drResult, "dr_time", drTime == 0 ? null : new Timestamp(drTime),
                "send_time", new Timestamp(System.currentTimeMillis()), "package_id", pkg);
        return id;
    }

    private List<Object> dr(String table, String id) {
        // Returns [dr_result, dr_reason] so it can be compared with asList in one assertion;
        // queryForMap throws when the id has no row.
        Map<String, Object> r = jdbc.queryForMap("select dr_result, dr_reason from " + table + " where id = ?", id);
        return asList(r.get("dr_result"), r.get("dr_reason"));
    }

    private List<Object> counts(String table, String pkg) {
        // Returns [charge_count, error_count] of a package row.
        Map<String, Object> r = jdbc.queryForMap("select charge_count, error_count from " + table + " where id = ?", pkg);
        return asList(r.get("charge_count"), r.get("error_count"));
    }

    /**
     * Reads getId by reflection, so one helper serves every row type the services return; a type
     * without getId fails with IllegalStateException.
     */
    private static List<String> ids(List<?> rows) {
        return rows.stream().map(r -> {
            try {
                return (String) r.getClass().getMethod("getId").invoke(r);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }).collect(Collectors.toList());
    }

    @Test
    public void smsReportIsMatchedOnceAndRecorded() {
        ensureTodayTables();
        CarrierAndChannelTest.ensureCarrierPrefixes(jdbc, mdnSectionService);
        int channel = uniqueInt();
        int sp = uniqueInt();
        String msgId = unique("msg");
        String m1 = mobile();
        String m2 = mobile();
        // Both mobiles belong to the same package id.
        Hashtable<String, String> mobiles = new Hashtable<>();
        mobiles.put(m1, unique("pk"));
        mobiles.put(m2, mobiles.get(m1));
        List<Sms> rows = smsService.onSubmitBack(sp, sp, "a" + sp, channel, msgId, mobiles, "10690", new Date(), 200,
                "ok", 1, 1, "hello", "sp", "ch", new Date());
        // Caches the submitted rows in Redis under the message id and channel, where reports are
        // matched first.
        smsRedisService.insert(msgId, channel, rows, true);

        // getAndRemove returns the row for this message id, channel and mobile and removes it, so
        // a second report for the same mobile finds nothing in the cache.
        List<SimpleSms> found = smsRedisService.getAndRemove(msgId, channel, m1);
        assertEquals(1, found.size());
        assertEquals(m1, found.get(0).getMobile());
        assertEquals(1, smsService.report(found.get(0).getId(), 1, "DELIVRD", new Date()));
        assertEquals(asList(1, "DELIVRD"), dr("sms_mt", found.get(0).getId()));

        // matched once; another channel does not match; the database still finds the other mobile
        assertNull(smsRedisService.getAndRemove(msgId, channel, m1));
        assertNull(smsRedisService.getAndRemove(msgId, channel + 1, m2));
        // The uncached mobile is still found in the database, with dr_result 0 because no report
        // has arrived.
        List<SimpleSms> inDb = smsService.findByMessageIdAndSendChannelId(msgId, channel, m2, 1);
        assertEquals(asList(m2, 0), asList(inDb.get(0).getMobile(), inDb.get(0).getDrResult()));

        // an unknown id records nothing
        assertEquals(0, smsService.report(mtIds.get(), 1, "DELIVRD", new Date()));
    }

    @Test
    public void mmsInternationalAndVoiceReportsGoToTheirTables() {
        CarrierAndChannelTest.ensureCarrierPrefixes(jdbc, mdnSectionService);
        int channel = uniqueInt();
        int sp = uniqueInt();
        String msgId = unique("msg");
        String m = mobile();

        String mmsPkg = unique("pk");
        // A package row with charge 5, so the counter moves can be read as numbers.
        row("mms_package", "id", mmsPkg, "charge_count", 5);
        List<MmsSms> mms = mmsSmsService.onSubmitBack(mmsPkg, sp, sp, "a" + sp, channel, msgId, asList(m), "10690",
                new Date(), 200, "ok", "hi", "sp", "ch", "7", null);
        smsRedisService.insertMmsCache(msgId, channel, mms, true);
        List<SimpleMms> hit = smsRedisService.getAndRemoveMmsCache(msgId, channel, m);
        assertNull(smsRedisService.getAndRemoveMmsCache(msgId, channel, m));
        String mmsId = hit.get(0).getId();
        assertEquals(1, mmsSmsService.reportError(mmsPkg, mmsId, 3, "UNDELIV", new Date()));
        // a row with a result keeps it, though the package counters move again
        assertEquals(0, mmsSmsService.reportError(mmsPkg, mmsId, 4, "again", new Date()));
        assertEquals(asList(3, "UNDELIV"), dr("mms_mt", mmsId));
        // Both reportError calls moved the counters: charge went from 5 to 4 to 3, and error from
        // 0 to 1 to 2.
        assertEquals(asList(3, 2), counts("mms_package", mmsPkg));
        // report overwrites the result that reportError kept in place, and returns 1.
        assertEquals(1, mmsSmsService.report(mmsId, 1, "DELIVRD", new Date()));
        assertEquals(asList(1, "DELIVRD"), dr("mms_mt", mmsId));

        String interPkg = unique("pk");
        row("inter_sms_package", "id", interPkg, "charge_count", 5);
        InterSms inter = interSmsService.onSubmitBack(interPkg, sp, sp, "a" + sp, channel, msgId, asList(m), "10690",
                new Date(), 200, "ok", 1, 1, "hi", "sp", "ch", 10, 4, 1, 1, "CN");
        // The international lookup by message id and channel returns exactly the one row
        // submitted.
        assertEquals(asList(inter.getId()), ids(interSmsService.findByMessageIdAndSendChannelId(msgId, channel)));
        assertEquals(1, interSmsService.report(inter.getId(), 1, "DELIVRD", new Date()));
        assertEquals(asList(1, "DELIVRD"), dr("inter_sms_mt", inter.getId()));
        // For international rows, reportError still changes a row that already has a report; it
        // moves charge 5 to 4 with one error.
        assertEquals(1, interSmsService.reportError(interPkg, inter.getId(), 3, "UNDELIV", new Date()));
        assertEquals(asList(3, "UNDELIV"), dr("inter_sms_mt", inter.getId()));
        assertEquals(asList(4, 1), counts("inter_sms_package", interPkg));

        String voicePkg = unique("pk");
        row("voice_sms_package", "id", voicePkg, "charge_count", 5);
        // Voice rows are inserted directly, then given the message id and channel that the lookup
        // searches on.
        String voiceId = mt("voice_sms_mt", sp, sp, 200, 0, 0, voicePkg);
        jdbc.update("update voice_sms_mt set message_id = ?, send_channel_id = ? where id = ?", msgId, channel, voiceId);
        assertEquals(asList(voiceId), ids(voiceSmsService.findByMessageIdAndSendChannelId(msgId, channel)));
        assertEquals(1, voiceSmsService.reportError(voicePkg, voiceId, 3, "UNDELIV", new Date()));
        assertEquals(asList(3, "UNDELIV"), dr("voice_sms_mt", voiceId));
        assertEquals(asList(4, 1), counts("voice_sms_package", voicePkg));
        assertEquals(1, voiceSmsService.report(voiceId, 1, "DELIVRD", new Date()));
        assertEquals(asList(1, "DELIVRD"), dr("voice_sms_mt", voiceId));
        // A freshly generated id matches no row, so report returns 0.
        assertEquals(0, voiceSmsService.report(mtIds.get(), 1, "DELIVRD", new Date()));
    }

    @Test
    public void smsReportErrorListsAndResendCounts() throws InterruptedException {
        ensureTodayTables();
        int sp = uniqueInt();
        String pkg = unique("pk");
        row("sms_package", "id", pkg, "charge_count", 5);
        String id = mt("sms_mt", sp, sp, 200, 0, 0, pkg);
        // The first reportError marks the row; the second finds a result already there and returns
        // 0.
        assertEquals(1, smsService.reportError(pkg, id, 3, "UNDELIV", new Date()));
        assertEquals(0, smsService.reportError(pkg, id, 4, "again", new Date()));
        assertEquals(asList(3, "UNDELIV"), dr("sms_mt", id));
        // the package counts one error, on a pool thread, only for the call that moved the row
        for (int i = 0; i < 50 && !counts("sms_package", pkg).equals(asList(4, 1)); i++) {
            Thread.sleep(100);
        }
        Thread.sleep(300);
        assertEquals(asList(4, 1), counts("sms_package", pkg));

        // report-error lists: first in, first out, SMS and MMS apart; empty gives null
        ReportMessageWrapper a = new ReportMessageWrapper();
        a.setMsgId(unique("err"));
        ReportMessageWrapper b = new ReportMessageWrapper();
        b.setMsgId(unique("err"));
        b.setPopCount(2);
        smsRedisService.saveReportErrorList(a);
        smsRedisService.saveReportErrorList(b);
        smsRedisService.saveMmsReportErrorList(b);
        ReportMessageWrapper popped = smsRedisService.popReportErrorList();
        // Entries left by other tests are popped until a appears; b, pushed right after it, must
        // follow, and then the list is empty.
        while (popped != null && !a.getMsgId().equals(popped.getMsgId())) {
            popped = smsRedisService.popReportErrorList();
        }
        assertEquals(a.getMsgId(), popped.getMsgId());
        popped = smsRedisService.popReportErrorList();
        assertEquals(asList(b.getMsgId(), 2), asList(popped.getMsgId(), popped.getPopCount()));
        assertNull(smsRedisService.popReportErrorList());
        // The MMS list is separate: only b was pushed there.
        popped = smsRedisService.popMmsReportErrorList();
        while (popped != null && !b.getMsgId().equals(popped.getMsgId())) {
            popped = smsRedisService.popMmsReportErrorList();
        }
        assertEquals(b.getMsgId(), popped.getMsgId());

        // resend counts per package and mobile, cleared by delResendCount
        String m = mobile();
        // Counts per package and mobile start at 1 and go up by one per call; a different mobile
        // starts its own count.
        assertEquals(1, smsRedisService.resendCount(pkg, m));
        assertEquals(2, smsRedisService.resendCount(pkg, m));
        assertEquals(1, smsRedisService.resendCount(pkg, mobile()));
        smsRedisService.delResendCount(pkg, m);
        assertEquals(1, smsRedisService.resendCount(pkg, m));
        String codesKey = unique("J26-CODES-");
        // An absent key gives null; a stored value is split on commas into a set.
        assertNull(smsRedisService.getReSendStatusCode(codesKey));
        redisTemplate.opsForValue().set(codesKey, "MK:0001,UNDELIV");
        assertEquals(new HashSet<>(asList("MK:0001", "UNDELIV")), smsRedisService.getReSendStatusCode(codesKey));
        redisTemplate.delete(codesKey);

        // failed report write-backs of an account count up for a day
        String account = unique("acc");
        // Each call increments the account's count at REPORT.WRONG.URL-<account>, which expires
        // within a day: the TTL is above 23 hours and at most 24.
        assertEquals(1, redisUserService.getReportWrongURLCount(account));
        assertEquals(2, redisUserService.getReportWrongURLCount(account));
        long ttl = redisTemplate.getExpire("REPORT.WRONG.URL-" + account);
        assertTrue(ttl > 23 * 3600 && ttl <= 24 * 3600);
        redisTemplate.delete("REPORT.WRONG.URL-" + account);
    }

    /**
     * The shape shared by the getDrBySpId, querySmsDrBySpId and querySmsDrByUserId method
     * references of all four services.
     */
    private interface Dr {
        List<?> get(int id, int pageSize);
    }

    private void handedBackOnce(String table, Dr getBySp, Dr queryBySp, Dr queryByUser,
                                Consumer<String> markOne, Consumer<List<String>> markAll) {
        // Four rows per SP: one reported a minute ago, one failed with no report time, one sent
        // without a report, and one reported two days ago. Only the first two come back, in that
        // order.
        long now = System.currentTimeMillis();
        int sp = uniqueInt();
        int user = uniqueInt();
        String reported = mt(table, sp, user, 200, 1, now - 60000, null);
        String failed = mt(table, sp, user, 201, -2, 0, null);
        mt(table, sp, user, 200, 0, 0, null); // sent, no report yet
        mt(table, sp, user, 200, 1, now - 2 * 86400000L, null); // reported two days ago
        // getDrBySpId gives the same rows twice, so it leaves them unmarked, and with page size 1
        // it returns only the first. querySmsDrBySpId returns the rows once and then nothing, so
        // it marks what it hands back.
        assertEquals(table, asList(reported, failed), ids(getBySp.get(sp, 10)));
        assertEquals(table, asList(reported, failed), ids(getBySp.get(sp, 10)));
        assertEquals(table, asList(reported), ids(getBySp.get(sp, 1)));
        assertEquals(table, asList(reported, failed), ids(queryBySp.get(sp, 10)));
        assertEquals(table, emptyList(), ids(queryBySp.get(sp, 10)));

        // by user; an SP whose id is the user's id holds none of the user's reports
        int sp2 = uniqueInt();
        int user2 = uniqueInt();
        String reported2 = mt(table, sp2, user2, 200, 1, now, null);
        String failed2 = mt(table, sp2, user2, 201, -2, 0, null);
        mt(table, user2, uniqueInt(), 201, -2, 0, null);
        // Only reported2 and failed2 come back for user2, and a second call returns nothing.
        assertEquals(table, asList(reported2, failed2), ids(queryByUser.get(user2, 10)));
        assertEquals(table, emptyList(), ids(queryByUser.get(user2, 10)));

        int sp3 = uniqueInt();
        String one = mt(table, sp3, user, 200, 1, now, null);
        String two = mt(table, sp3, user, 201, -2, 0, null);
        // Marking one row by id and the other through the list form, both with result 1, removes
        // them from what getDrBySpId returns.
        markOne.accept(one);
        markAll.accept(asList(two));
        assertEquals(table, emptyList(), ids(getBySp.get(sp3, 10)));
    }

    private interface Pk {
        List<?> get(int sp, String pkg, int pageSize);
    }

    /**
     * The two-argument query returns every reported or failed row of the package, in any order,
     * and leaves none for the paged query. Rows without a report, and rows of another package, are
     * left out. The paged query on a fresh package returns both of its rows once, then nothing.
     */
    private void byPackage(String table, BiFunction<Integer, String, List<?>> all, Pk paged) {
        int sp = uniqueInt();
        String pkg = unique("pk");
        String reported = mt(table, sp, sp, 200, 1, System.currentTimeMillis(), pkg);
        String failed = mt(table, sp, sp, 201, -2, 0, pkg);
        mt(table, sp, sp, 200, 0, 0, pkg);
        mt(table, sp, sp, 200, 1, System.currentTimeMillis(), unique("pk"));
        assertEquals(table, new HashSet<>(asList(reported, failed)), new HashSet<>(ids(all.apply(sp, pkg))));
        assertEquals(table, emptyList(), ids(paged.get(sp, pkg, 10)));
        String pkg2 = unique("pk");
        String reported2 = mt(table, sp, sp, 200, 1, System.currentTimeMillis(), pkg2);
        String failed2 = mt(table, sp, sp, 201, -2, 0, pkg2);
        assertEquals(table, asList(reported2, failed2), ids(paged.get(sp, pkg2, 10)));
        assertEquals(table, emptyList(), ids(paged.get(sp, pkg2, 10)));
    }

    @Test
    public void packagePageIsFilledWithUnreportedFailedSendsAndMarksThem() {
        ensureTodayTables();
        for (String table : asList("sms_mt", "mms_mt")) {
            // The same check for SMS and MMS, through their paged queryByPackageId.
            Pk paged = table.equals("sms_mt") ? smsService::queryByPackageId : mmsSmsService::queryByPackageId;
            int sp = uniqueInt();
            String pkg = unique("pk");
            String reported = mt(table, sp, sp, 200, 1, System.currentTimeMillis(), pkg);
            String unsent = mt(table, sp, sp, 201, 0, 0, pkg); // submit failed: no report will come
            // A failed submit with dr_result 0 is returned along with the reported row; both are
            // then marked, so the second call is empty.
            assertEquals(table, asList(reported, unsent), ids(paged.get(sp, pkg, 10)));
            assertEquals(table, emptyList(), ids(paged.get(sp, pkg, 10)));
        }
    }

    @Test
    public void markingManyRowsStoresTheGivenResult() {
        ensureTodayTables();
        Map<String, Consumer<List<String>>> mark = new LinkedHashMap<>();
        // Each table's updateDrDrResult, called with result 3 and a list of ids.
        mark.put("sms_mt", ids -> smsService.updateDrDrResult(3, ids));
        mark.put("inter_sms_mt", ids -> interSmsService.updateDrDrResult(3, ids));
        mark.put("mms_mt", ids -> mmsSmsService.updateDrDrResult(3, ids));
        mark.put("voice_sms_mt", ids -> voiceSmsService.updateDrDrResult(3, ids));
        mark.forEach((table, marks) -> {
            int sp = uniqueInt();
            List<String> rows = asList(mt(table, sp, sp, 200, 1, System.currentTimeMillis(), null),
                    mt(table, sp, sp, 201, -2, 0, null));
            marks.accept(rows);
            for (String id : rows) {
                // Every listed row, reported or failed, holds 3 in dr_dr_result afterwards.
                assertEquals(table, (Integer) 3, jdbc.queryForObject("select dr_dr_result from " + table + " where id = ?", Integer.class, id));
            }
        });
    }

    @Test
    public void reportsAreHandedBackOnce() {
        ensureTodayTables();
        // The same hand-back checks run for all four MT tables, then the package queries run for
        // SMS and MMS.
        handedBackOnce("sms_mt", smsService::getDrBySpId, smsService::querySmsDrBySpId,
                smsService::querySmsDrByUserId, id -> smsService.updateDrDrResult(1, id),
                ids -> smsService.updateDrDrResult(1, ids));
        handedBackOnce("inter_sms_mt", interSmsService::getDrBySpId, interSmsService::querySmsDrBySpId,
                interSmsService::querySmsDrByUserId, id -> interSmsService.updateDrDrResult(1, id),
                ids -> interSmsService.updateDrDrResult(1, ids));
        handedBackOnce("mms_mt", mmsSmsService::getDrBySpId, mmsSmsService::querySmsDrBySpId,
                mmsSmsService::querySmsDrByUserId, id -> mmsSmsService.updateDrDrResult(1, id),
                ids -> mmsSmsService.updateDrDrResult(1, ids));
        handedBackOnce("voice_sms_mt", voiceSmsService::getDrBySpId, voiceSmsService::querySmsDrBySpId,
                voiceSmsService::querySmsDrByUserId, id -> voiceSmsService.updateDrDrResult(1, id),
                ids -> voiceSmsService.updateDrDrResult(1, ids));
        byPackage("sms_mt", smsService::queryByPackageId, smsService::queryByPackageId);
        byPackage("mms_mt", mmsSmsService::queryByPackageId, mmsSmsService::queryByPackageId);
    }
}
