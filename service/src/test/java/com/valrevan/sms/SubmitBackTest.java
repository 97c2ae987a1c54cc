/*
 * Sets up carrier number prefixes and a phone section for the run, then drives each service's
 * submit-answer handler and checks the MT rows it writes. Those rows carry per-mobile carrier,
 * section and province, and a failed submit raises its package's error count. `@Before` adds the
 * prefixes to global section config and reloads the lookup services, and `@After` removes them
 * again, so test order does not matter. SMS and MMS rows are also cached in Redis, per mobile or
 * per message, and read back once with getAndRemove.
 */
package com.valrevan.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.valrevan.sms.common.SmsStatus;
import com.valrevan.sms.core.service.SmsRedisService;
import com.valrevan.sms.db.domain.InterSms;
import com.valrevan.sms.db.domain.InterSmsPackage;
import com.valrevan.sms.db.domain.MmsSms;
import com.valrevan.sms.db.domain.MmsSmsPackage;
import com.valrevan.sms.db.domain.Sms;
import com.valrevan.sms.db.domain.VoiceSms;
import com.valrevan.sms.db.domain.VoiceSmsPackage;
import com.valrevan.sms.db.service.IMdnSectionService;
import com.valrevan.sms.db.service.InterSmsPackageService;
import com.valrevan.sms.db.service.InterSmsService;
import com.valrevan.sms.db.service.MmsSmsPackageService;
import com.valrevan.sms.db.service.MmsSmsService;
import com.valrevan.sms.db.service.PhoneSectionService;
import com.valrevan.sms.db.service.SmsPackageService;
import com.valrevan.sms.db.service.SmsService;
import com.valrevan.sms.db.service.VoiceSmsPackageService;
import com.valrevan.sms.db.service.VoiceSmsService;

import java.util.Arrays;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * J25: a channel's answer to a submit is recorded as MT rows, one per mobile, with carrier,
 * province and section; a failed submit counts errors on its package; the rows are kept in Redis
 * for report matching.
 */
public class SubmitBackTest extends ContextTest {

    /**
     * Status codes passed to the handlers and compared with the `status` column.
     */
    private static final int OK = SmsStatus.SUCCESS.getStatus();
    private static final int FAILED = SmsStatus.SENDFAILED.getStatus();

    @Autowired
    private SmsService smsService;
    @Autowired
    private SmsPackageService smsPackageService;
    @Autowired
    private SmsRedisService smsRedisService;
    @Autowired
    private InterSmsService interSmsService;
    @Autowired
    private InterSmsPackageService interPackageService;
    @Autowired
    private MmsSmsService mmsSmsService;
    @Autowired
    private MmsSmsPackageService mmsPackageService;
    @Autowired
    private VoiceSmsService voiceSmsService;
    @Autowired
    private VoiceSmsPackageService voicePackageService;
    @Autowired
    private IMdnSectionService mdnSectionService;
    @Autowired
    private PhoneSectionService phoneSectionService;

    /** Carrier 1, 2 and 3 number prefixes of this run ("10" + carrier + 4 digits: no real mobile starts so). */
    private String[] prefix = new String[4];
    /**
     * The province id given to the first prefix's phone section. Carriers 2 and 3 have no section
     * and must show province 0.
     */
    private int province;
    private String city;
    private int channel;
    private String msgId;

    /**
     * The carrier prefix sets are global config: this run's prefixes are added to the rows of each
     * carrier (or a row of its own) and taken out again afterwards. The first prefix also gets a
     * phone section (province and city).
     */
    @Before
    public void sections() throws InterruptedException {
        ensureTodayTables();
        int base = uniqueInt() % 10000;
        for (int type = 1; type <= 3; type++) {
            // The prefix is "10", the carrier type and four digits. For base 42 and type 2 this
            // gives "1020042". Mobiles then add four more digits, for 11 characters.
            prefix[type] = String.format("10%d%04d", type, base);
            // The prefix is appended, after a "、" separator, to every row of that carrier type.
            // Only when no row exists is a row of its own inserted, with a negative id, so cleanup
            // can tell it apart.
            if (jdbc.update("update sms_mdn_section set num = num || ? where type = ?", "、" + prefix[type], type) == 0) {
                jdbc.update("insert into sms_mdn_section (id, num, type) values (?, ?, ?)", -uniqueInt(), prefix[type], type);
            }
        }
        // The section service only sees the changed prefixes after a reload.
        mdnSectionService.reload();
        province = base + 1;
        city = "city" + base;
        jdbc.update("insert into sms_phone_section (id, carries_type, city, province, province_id, section)"
                + " values (nextval('sms_phone_section_id_seq'), 1, ?, 'p', ?, ?)", city, province, prefix[1]);
        // The phone section may become visible after `init` returns, so the lookup is polled up to
        // 100 times at 100 ms, for at most 10 s.
        phoneSectionService.init();
        for (int i = 0; i < 100 && phoneSectionService.getPhoneSection(prefix[1] + "0000") == null; i++) {
            Thread.sleep(100);
        }
        channel = uniqueInt();
        msgId = unique("msg");
    }

    @After
    public void dropSections() {
        for (int type = 1; type <= 3; type++) {
            // Cleanup reverses both cases: it deletes the test's own negative-id row, then strips
            // the appended prefix from shared rows.
            jdbc.update("delete from sms_mdn_section where num = ? and id < 0", prefix[type]);
            jdbc.update("update sms_mdn_section set num = replace(num, ?, '') where type = ?", "、" + prefix[type], type);
        }
        jdbc.update("delete from sms_phone_section where section = ?", prefix[1]);
        mdnSectionService.reload();
    }

    private String mobile(int type) {
        return prefix[type] + String.format("%04d", uniqueInt() % 10000);
    }

    private Map<String, Object> row(String table, String id) {
        return jdbc.queryForMap("select * from " + table + " where id = ?", id);
    }

    /** The package's error count once the counting (on another thread for SMS) has reached it. */
    private int errors(String table, String packageId, int wanted) throws InterruptedException {
        // Polling starts at -1, then reads up to 50 times at 100 ms. If the count never matches,
        // the last read value is returned, so the assertion shows the actual count.
        int count = -1;
        for (int i = 0; i < 50 && count != wanted; i++) {
            count = jdbc.queryForObject("select error_count from " + table + " where id = ?", Integer.class, packageId);
            if (count != wanted) {
                Thread.sleep(100);
            }
        }
        return count;
    }

    private String smsPackage() {
        return smsPackageService.save(PackageTest.smsPackage(uniqueInt())).getId();
    }

    /**
     * The map goes from mobile to package id; a Hashtable accepts no null keys or values.
     */
    private Hashtable<String, String> table(String packageId, String... mobiles) {
        Hashtable<String, String> table = new Hashtable<>();
        for (String m : mobiles) {
            table.put(m, packageId);
        }
        return table;
    }

    /**
     * The `mdn` column holds the carrier type and `section` the prefix as a number. Only carrier 1
     * has a phone section, so only it gets a province.
     */
    private void assertCarrier(Map<String, Object> row, int type) {
        assertEquals(type, row.get("mdn"));
        assertEquals(Integer.parseInt(prefix[type]), row.get("section"));
        assertEquals(type == 1 ? province : 0, row.get("province_id"));
    }

    @Test
    public void smsSubmitRecordsEachMobileAndKeepsItForReports() {
        String pack = smsPackage();
        String first = mobile(1);
        String second = mobile(2);
        Date now = new Date();
        // a key may carry a "_n" suffix so that one mobile can appear twice
        List<Sms> rows = smsService.onSubmitBack(7, 8, "acc", channel, msgId, table(pack, first, second + "_2"), "corp",
                now, OK, "ok", 2, 1, "hello", "sp", "ch", now);
        assertEquals(2, rows.size());
        assertNotEquals(rows.get(0).getId(), rows.get(1).getId());
        for (Sms sms : rows) {
            // Each row is read from the table named by the first six characters of its id. A
            // successful submit leaves `dr_result` 0.
            Map<String, Object> row = row("sms_mt_" + sms.getId().substring(0, 6), sms.getId());
            assertEquals(pack, row.get("package_id"));
            assertEquals(msgId, row.get("message_id"));
            assertEquals(0, row.get("dr_result"));
            assertCarrier(row, sms.getMobile().equals(first) ? 1 : 2);
            assertEquals(sms.getMobile().equals(first) ? city : "", row.get("city"));
        }
        assertEquals(second, rows.stream().filter(s -> !s.getMobile().equals(first)).findFirst().get().getMobile());

        // kept per mobile for the report of each, or as one list for the message
        smsRedisService.insert(msgId, channel, rows, true);
        assertEquals(1, smsRedisService.getAndRemove(msgId, channel, first).size());
        assertEquals(pack, smsRedisService.getAndRemove(msgId, channel, second).get(0).getPackageId());
        smsRedisService.insert(msgId, channel, rows, false);
        assertEquals(2, smsRedisService.getAndRemove(msgId, channel, null).size());
        assertNull(smsRedisService.getAndRemove(msgId, channel, null));
    }

    @Test
    public void failedSmsSubmitCountsErrorsResendAndErrorRows() throws InterruptedException {
        String packA = smsPackage();
        String packB = smsPackage();
        String a1 = mobile(1);
        String a2 = mobile(3);
        String b1 = mobile(2);
        Hashtable<String, String> table = table(packA, a1, a2);
        table.put(b1, packB);
        Date now = new Date();
        List<Sms> rows = smsService.onSubmitBack(7, 8, "acc", channel, msgId, table, "corp", now, FAILED, "failed", 1, 1,
                "hello", "sp", "ch", now);
        for (Sms sms : rows) {
            // A failed submit writes `dr_result` -2 on every row.
            assertEquals(-2, row("sms_mt", sms.getId()).get("dr_result"));
        }
        assertCarrier(row("sms_mt", rows.stream().filter(s -> s.getMobile().equals(a2)).findFirst().get().getId()), 3);
        // Errors are counted per package: packA had two mobiles, packB one.
        assertEquals(2, errors("sms_package", packA, 2));
        assertEquals(1, errors("sms_package", packB, 1));

        // a resend updates the mobile's row of that package and part
        List<Sms> resent = smsService.resendOnSubmitBack(rows.get(0).getId(), 7, 8, "acc", channel + 1, "again",
                table(packA, a1), "corp", now, OK, "ok", 1, 1, "hello", "sp", "ch2", now, 2);
        Map<String, Object> row = row("sms_mt", resent.get(0).getId());
        assertEquals(a1, row.get("mobile"));
        assertEquals("again", row.get("message_id"));
        assertEquals(OK, row.get("status"));
        assertEquals(2, row.get("send_count"));
        // A failed resend adds one error to packA, so 2 becomes 3.
        smsService.resendOnSubmitBack(rows.get(0).getId(), 7, 8, "acc", channel, "third", table(packA, a1), "corp", now,
                FAILED, "failed", 1, 1, "hello", "sp", "ch", now, 3);
        assertEquals(3, errors("sms_package", packA, 3));

        // mobiles refused before submit: rows of the first 11 characters, errors counted as given
        String c1 = mobile(2);
        // The mobile with " x" appended is cut to its first 11 characters. packB's errors go from
        // 1 to 3, matching the 2 passed after "corp".
        List<Sms> errorRows = smsService.batchInsertErrorSms(packB, 7, 8, "acc", channel, Arrays.asList(c1 + " x", mobile(1)),
                SmsStatus.SYS_BLACKLIST, "corp", 2, 1, 1, "hello", "sp", "ch");
        row = row("sms_mt", errorRows.get(0).getId());
        assertEquals(c1, row.get("mobile"));
        assertEquals(-2, row.get("dr_result"));
        assertEquals(SmsStatus.SYS_BLACKLIST.getStatus(), row.get("status"));
        assertCarrier(row, 2);
        assertEquals(3, errors("sms_package", packB, 3));
    }

    private String interPackage(Date now) {
        InterSmsPackage p = new InterSmsPackage();
        p.setSendTime(now);
        p.setSubmitTime(now);
        return interPackageService.save(p).getId();
    }

    private String mmsPackage(Date now) {
        MmsSmsPackage p = new MmsSmsPackage();
        p.setSendTime(now);
        p.setSubmitTime(now);
        return mmsPackageService.save(p).getId();
    }

    private String voicePackage(Date now) {
        VoiceSmsPackage p = new VoiceSmsPackage();
        p.setSendTime(now);
        p.setSubmitTime(now);
        // The voice package is given an auditing user id as well as times; the other package
        // helpers set times only.
        p.setAuditingUserId(1);
        return voicePackageService.save(p).getId();
    }

    @Test
    public void internationalMmsAndVoiceSubmits() throws InterruptedException {
        Date now = new Date();
        String m1 = mobile(1);
        String m2 = mobile(2);
        List<String> mobiles = Arrays.asList(m1, m2);
        String failedInter = interPackage(now);
        String failedMms = mmsPackage(now);
        String failedVoice = voicePackage(now);

        // international: one row for all the mobiles, with its profit
        InterSms interSms = interSmsService.onSubmitBack(interPackage(now), 7, 8, "acc", channel, msgId, mobiles, "corp", now,
                OK, "ok", 1, 1, "hi", "sp", "ch", 50, 30, 1, 5, "HK");
        Map<String, Object> row = row("inter_sms_mt", interSms.getId());
        assertEquals(m1 + "," + m2, row.get("mobile"));
        assertEquals(20, row.get("profit"));
        // The failed international row counts one error for the whole package, although it has two
        // mobiles.
        interSmsService.onSubmitBack(failedInter, 7, 8, "acc", channel, msgId, mobiles, "corp", now,
                FAILED, "failed", 1, 1, "hi", "sp", "ch", 50, 30, 1, 5, "HK");
        assertEquals(1, errors("inter_sms_package", failedInter, 1));

        // MMS: a row per mobile, each with its own id and carrier
        Hashtable<String, String> vars = new Hashtable<>();
        // Only `m1` has a variable, so `m2`'s row must hold null in `cloud_mas_vars`.
        vars.put(m1, "v1");
        List<MmsSms> mmsRows = mmsSmsService.onSubmitBack(mmsPackage(now), 7, 8, "acc", channel, msgId, mobiles, "corp", now,
                OK, "ok", "hi", "sp", "ch", "model", vars);
        assertNotEquals(mmsRows.get(0).getId(), mmsRows.get(1).getId());
        for (int i = 0; i < 2; i++) {
            row = row("mms_mt", mmsRows.get(i).getId());
            assertEquals(mobiles.get(i), row.get("mobile"));
            assertEquals(i == 0 ? "v1" : null, row.get("cloud_mas_vars"));
            // `m1` comes from prefix 1 and `m2` from prefix 2, so the carrier is `i + 1`.
            assertCarrier(row, i + 1);
        }
        smsRedisService.insertMmsCache(msgId, channel, mmsRows, true);
        assertEquals(mmsRows.get(1).getId(), smsRedisService.getAndRemoveMmsCache(msgId, channel, m2).get(0).getId());
        smsRedisService.insertMmsCache(msgId, channel, mmsRows, false);
        assertEquals(2, smsRedisService.getAndRemoveMmsCache(msgId, channel, null).size());
        smsRedisService.getAndRemoveMmsCache(msgId, channel, m1);
        mmsSmsService.onSubmitBack(failedMms, 7, 8, "acc", channel, msgId, mobiles, "corp", now,
                FAILED, "failed", "hi", "sp", "ch", "model", null);
        // A failed MMS submit counts one error per mobile, so two mobiles give 2.
        assertEquals(2, errors("mms_package", failedMms, 2));

        // voice: a row per mobile, each with its own id; a failed call counts one error
        List<VoiceSms> voiceRows = voiceSmsService.onSubmitBack(voicePackage(now), 7, 8, "acc", channel, msgId, mobiles, now,
                OK, "ok", "hi", "sp", "ch", "f1", 1);
        assertNotEquals(voiceRows.get(0).getId(), voiceRows.get(1).getId());
        for (int i = 0; i < 2; i++) {
            row = row("voice_sms_mt", voiceRows.get(i).getId());
            assertEquals(mobiles.get(i), row.get("mobile"));
            assertCarrier(row, i + 1);
        }
        // A failed voice submit marks rows with `dr_result` -2 but counts one error for the
        // package, not one per mobile.
        List<VoiceSms> failed = voiceSmsService.onSubmitBack(failedVoice, 7, 8, "acc", channel, msgId, mobiles, now,
                FAILED, "failed", "hi", "sp", "ch", "f1", 0);
        assertEquals(-2, row("voice_sms_mt", failed.get(1).getId()).get("dr_result"));
        assertEquals(1, errors("voice_sms_package", failedVoice, 1));
    }
}
