/*
 * Runs the package services of the four package kinds (SMS, international, MMS and voice) against
 * the database and Redis of the shared test context. Each package is saved, read back through its
 * service, changed through the update calls, and read again so the stored effect can be asserted.
 * Timed packages are saved with a due time, picked up or passed over by findByTimingTimeLessThan,
 * and then deleted; package relations map an old package id to a new one. SMS packages land in a
 * day table named with a yyMMdd suffix, so that test calls ensureTodayTables before saving. Ids
 * and SP ids come from unique and uniqueInt so rows from other tests do not collide with the
 * assertions.
 */
package com.valrevan.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.valrevan.sms.common.PackageStatus;
import com.valrevan.sms.core.service.SmsPackageRedisService;
import com.valrevan.sms.db.domain.InterSmsPackage;
import com.valrevan.sms.db.domain.InterSmsPackageTiming;
import com.valrevan.sms.db.domain.MmsSmsPackage;
import com.valrevan.sms.db.domain.MmsSmsPackageTiming;
import com.valrevan.sms.db.domain.PackageRelation;
import com.valrevan.sms.db.domain.SimpleSmsPackage;
import com.valrevan.sms.db.domain.SmsPackage;
import com.valrevan.sms.db.domain.SmsPackageTiming;
import com.valrevan.sms.db.domain.VoiceSmsPackage;
import com.valrevan.sms.db.domain.VoiceSmsPackageTiming;
import com.valrevan.sms.db.service.InterSmsPackageService;
import com.valrevan.sms.db.service.InterSmsPackageTimingService;
import com.valrevan.sms.db.service.MmsSmsPackageService;
import com.valrevan.sms.db.service.MmsSmsPackageTimingService;
import com.valrevan.sms.db.service.PackageRelationService;
import com.valrevan.sms.db.service.SmsPackageService;
import com.valrevan.sms.db.service.SmsPackageTimingService;
import com.valrevan.sms.db.service.SmsService;
import com.valrevan.sms.db.service.VoiceSmsPackageService;
import com.valrevan.sms.db.service.VoiceSmsPackageTimingService;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.function.Function;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

/** J24: packages and timed packages of all four kinds are saved, read back, changed and deleted. */
public class PackageTest extends ContextTest {

    /**
     * One hour before the class loads. Timed packages given this time are already due, and
     * packages sent at it show a strictly later send time once updateSendTime has run, which the
     * after(PAST) checks rely on.
     */
    private static final Date PAST = new Date(System.currentTimeMillis() - 3600 * 1000L);

    /**
     * Spring injects these services from the test context; each package kind has one service for
     * packages and one for its timed packages.
     */
    @Autowired
    private SmsPackageService smsPackageService;
    @Autowired
    private SmsService smsService;
    @Autowired
    private SmsPackageRedisService smsPackageRedisService;
    @Autowired
    private SmsPackageTimingService timingService;
    @Autowired
    private PackageRelationService relationService;
    @Autowired
    private InterSmsPackageService interService;
    @Autowired
    private InterSmsPackageTimingService interTimingService;
    @Autowired
    private MmsSmsPackageService mmsService;
    @Autowired
    private MmsSmsPackageTimingService mmsTimingService;
    @Autowired
    private VoiceSmsPackageService voiceService;
    @Autowired
    private VoiceSmsPackageTimingService voiceTimingService;

    /** A package with every field set, as the platform's submit path fills it. */
    static SmsPackage smsPackage(int spId) {
        // Builds a WAIT package whose account, name, corp id and join number all embed spId, so a
        // read-back can be tied to the call that made it. A charge count of 10 leaves room for the
        // counter test to move three to errors.
        SmsPackage p = new SmsPackage();
        p.setUserSpId(spId);
        p.setUserSpAccount("acc" + spId);
        p.setUserSpName("sp" + spId);
        p.setUserSpSignature("sig");
        p.setSpCorpId("corp" + spId);
        p.setAuditingUserName("auditor");
        p.setCompany("co");
        p.setMobiles("13800000001,13800000002");
        p.setMessageContent("hello");
        p.setMessageIds("m1,m2");
        p.setPhoneCount(2);
        p.setChargeCount(10);
        p.setStatus(PackageStatus.WAIT.getStatus());
        p.setStatusDescription("ok");
        p.setSubmitTime(new Date());
        // Sent an hour ago, so the send time written by updateSendTime is later than this one.
        p.setSendTime(PAST);
        p.setSpJoinNumber("1069" + spId);
        p.setRemoteIp("127.0.0.1");
        p.setMsgType(2);
        p.setCustomContent("custom");
        p.setChannelChangeMark("1000");
        return p;
    }

    /**
     * True when any row's id equals wanted; calling equals on wanted keeps a row with a null id
     * from throwing. Needed because the due-time queries return every due row in the table,
     * including those of other tests.
     */
    private static <T> boolean hasId(List<T> rows, Function<T, String> id, String wanted) {
        return rows.stream().anyMatch(row -> wanted.equals(id.apply(row)));
    }

    @Test
    public void smsPackageIsSavedReadAndChanged() {
        // SMS packages are stored in a table per day, sms_package_ plus the yyMMdd date, which
        // must exist before save.
        ensureTodayTables();
        int spId = uniqueInt();
        String id = smsPackageService.save(smsPackage(spId)).getId();
        // The six-digit day suffix; the raw count below checks that save put the row in today's
        // table.
        String today = new SimpleDateFormat("yyMMdd").format(new Date());
        assertEquals(1, (int) jdbc.queryForObject("select count(*) from sms_package_" + today + " where id = ?", Integer.class, id));

        // getMessageIds returns a reduced view holding the message ids, join number and message
        // type of the package.
        SimpleSmsPackage ids = smsPackageService.getMessageIds(id);
        assertEquals("m1,m2", ids.getMessageIds());
        assertEquals("1069" + spId, ids.getSpJoinNumber());
        assertEquals(2, (int) ids.getMsgType());
        SmsPackage read = smsPackageService.findById(id);
        assertEquals(spId, read.getUserSpId());
        assertEquals("13800000001,13800000002", read.getMobiles());
        // One real id and one absent id built from today's prefix and twelve nines: findByIds
        // returns only the row that exists, with no error for the missing one.
        assertEquals(1, smsPackageService.findByIds(Arrays.asList(id, today + "999999999999")).size());

        // Each update returns the number of rows it changed, which is 1 for an existing id.
        assertEquals(1, smsPackageService.setStatus(id, PackageStatus.LOST_CHANNEL.getStatus()));
        assertEquals(1, smsPackageService.updateSendTime(id));
        assertEquals(1, smsPackageService.updateMobile(id, "13800000003"));
        // the corp id changes only from the value it still holds
        assertEquals(0, smsPackageService.updatePackageCorpId(id, "other", "corpNew"));
        assertEquals(1, smsPackageService.updatePackageCorpId(id, "corp" + spId, "corpNew"));
        // failures move from the charge count to the error count
        smsService.updateChargeCountTx(id, 3);
        // Starting from a charge count of 10, moving 3 leaves charge 7 and error 3. These counts
        // are asserted below together with the earlier status, send time, mobile and corp id
        // changes.
        read = smsPackageService.findById(id);
        assertEquals(PackageStatus.LOST_CHANNEL.getStatus(), read.getStatus());
        assertTrue(read.getSendTime().after(PAST));
        assertEquals("13800000003", read.getMobiles());
        assertEquals("corpNew", read.getSpCorpId());
        assertEquals(7, read.getChargeCount());
        assertEquals(3, read.getErrorCount());
        // no row: getSingleResult throws, updates change nothing
        try {
            // An id shaped like today's ids but absent: the database getMessageIds throws
            // NoResultException instead of returning null.
            smsPackageService.getMessageIds(today + "999999999998");
            fail();
        } catch (javax.persistence.NoResultException expected) {
        }
        // setStatus on the same absent id changes no row and returns 0.
        assertEquals(0, smsPackageService.setStatus(today + "999999999998", 1));

        // the message ids of a package kept in Redis for the hour
        SimpleSmsPackage simple = new SimpleSmsPackage();
        // The Redis copy gets message ids that differ from the database ones, so the read-back can
        // only come from Redis.
        simple.setId(id);
        simple.setMessageIds("r1,r2");
        smsPackageRedisService.save(simple);
        assertEquals("r1,r2", smsPackageRedisService.getMessageIds(id).getMessageIds());
        // An id never saved gives null from Redis, unlike the database lookup above, which throws.
        assertNull(smsPackageRedisService.getMessageIds(unique("none")));
    }

    @Test
    public void timedPackagesAndRelations() {
        int spId = uniqueInt();
        SmsPackageTiming due = new SmsPackageTiming();
        due.setUserSpId(spId);
        due.setTimingTime(PAST);
        due.setStatus(PackageStatus.TIMING_WAIT.getStatus());
        // Due: a past time and the TIMING_WAIT status.
        String dueId = timingService.save(due).getId();
        SmsPackageTiming held = new SmsPackageTiming();
        held.setTimingTime(PAST);
        held.setStatus(PackageStatus.TOBEIDENTIFIED.getStatus());
        // Also past, but with the TOBEIDENTIFIED status; the due query leaves it out, so it
        // filters on status as well as time.
        String heldId = timingService.save(held).getId();
        SmsPackageTiming later = new SmsPackageTiming();
        later.setTimingTime(new Date(System.currentTimeMillis() + 3600 * 1000L));
        // An hour ahead with no status set; left out because it is not yet due.
        String laterId = timingService.save(later).getId();

        assertEquals(spId, timingService.findById(dueId).getUserSpId());
        // The query returns due rows of any SP, so membership is checked with hasId rather than by
        // size.
        List<SmsPackageTiming> ready = timingService.findByTimingTimeLessThan(new Date());
        assertTrue(hasId(ready, SmsPackageTiming::getId, dueId));
        assertFalse(hasId(ready, SmsPackageTiming::getId, heldId));
        assertFalse(hasId(ready, SmsPackageTiming::getId, laterId));
        // Deletes all three; findById on a deleted id then returns null rather than throwing.
        for (String id : Arrays.asList(dueId, heldId, laterId)) {
            timingService.delete(id);
        }
        assertNull(timingService.findById(dueId));

        // A relation is looked up by its old package id, which is unique here, so no earlier row
        // can answer the lookup.
        PackageRelation relation = new PackageRelation();
        relation.setOldPackageId(unique("old"));
        relation.setNewPackageId("new" + spId);
        relation.setSpAccount("acc");
        relation.setRealQueueTime(new Date());
        relationService.savePackageRelation(relation);
        assertEquals("new" + spId, relationService.getPackageRelationById(relation.getOldPackageId()).getNewPackageId());
        // An old id with no relation gives null.
        assertNull(relationService.getPackageRelationById(unique("old")));
    }

    @Test
    public void internationalMmsAndVoicePackages() {
        int spId = uniqueInt();
        // International packages carry a price count; no status is set before setStatus changes it
        // to 7.
        InterSmsPackage inter = new InterSmsPackage();
        inter.setUserSpId(spId);
        inter.setUserSpAccount("acc");
        inter.setUserSpName("sp");
        inter.setUserSpSignature("sig");
        inter.setSpCorpId("corp");
        inter.setAuditingUserName("a");
        inter.setCompany("co");
        inter.setMobiles("85212345678");
        inter.setMessageContent("hi");
        inter.setMessageIds("i1");
        inter.setSpJoinNumber("00" + spId);
        inter.setStatusDescription("d");
        inter.setSubmitTime(new Date());
        inter.setSendTime(PAST);
        inter.setPriceCount(42);
        String interId = interService.save(inter).getId();
        // Both the message ids and the join number come back through getMessageIds, as they do for
        // SMS packages.
        assertEquals("i1", interService.getMessageIds(interId).getMessageIds());
        assertEquals("00" + spId, interService.getMessageIds(interId).getSpJoinNumber());
        assertEquals(1, interService.setStatus(interId, 7));
        assertEquals(1, interService.updateSendTime(interId));
        InterSmsPackage interRead = interService.findById(interId);
        assertEquals(42, interRead.getPriceCount());
        assertEquals(7, interRead.getStatus());
        assertTrue(interRead.getSendTime().after(PAST));

        // A timed international package with only the SP id and time set still comes back from the
        // due query; it is then deleted.
        InterSmsPackageTiming interTiming = new InterSmsPackageTiming();
        interTiming.setUserSpId(spId);
        interTiming.setTimingTime(PAST);
        String interTimingId = interTimingService.save(interTiming).getId();
        assertEquals(spId, interTimingService.findById(interTimingId).getUserSpId());
        assertTrue(hasId(interTimingService.findByTimingTimeLessThan(new Date()), InterSmsPackageTiming::getId, interTimingId));
        interTimingService.delete(interTimingId);
        assertNull(interTimingService.findById(interTimingId));

        MmsSmsPackage mms = new MmsSmsPackage();
        mms.setUserSpId(spId);
        mms.setUserSpAccount("acc");
        mms.setUserSpName("sp");
        mms.setUserSpSignature("sig");
        mms.setAuditingUserName("a");
        mms.setCompany("co");
        mms.setMobiles("13800000001");
        mms.setMessageContent("hi");
        mms.setStatusDescription("d");
        mms.setSubmitTime(new Date());
        mms.setSendTime(PAST);
        mms.setMmsTitle("title");
        mms.setChannelChangeMark("1000");
        mms.setRemoteIp("127.0.0.1");
        mms.setModelId("model");
        mms.setCloudVars("vars");
        mms.setChargeCount(5);
        String mmsId = mmsService.save(mms).getId();
        // updateErrorCountById moves one from the charge count to the error count: with charge 5,
        // the read-back shows charge 4 and error 1.
        assertEquals(1, mmsService.updateErrorCountById(mmsId));
        assertEquals(1, mmsService.setStatus(mmsId, 8));
        assertEquals(1, mmsService.updateSendTime(mmsId));
        MmsSmsPackage mmsRead = mmsService.findById(mmsId);
        assertEquals("title", mmsRead.getMmsTitle());
        assertEquals(4, mmsRead.getChargeCount());
        assertEquals(1, mmsRead.getErrorCount());
        assertEquals(8, mmsRead.getStatus());

        // The MMS timed package keeps its model id through save and findById.
        MmsSmsPackageTiming mmsTiming = new MmsSmsPackageTiming();
        mmsTiming.setUserSpId(spId);
        mmsTiming.setTimingTime(PAST);
        mmsTiming.setModelId("model");
        String mmsTimingId = mmsTimingService.save(mmsTiming).getId();
        assertEquals("model", mmsTimingService.findById(mmsTimingId).getModelId());
        assertTrue(hasId(mmsTimingService.findByTimingTimeLessThan(new Date()), MmsSmsPackageTiming::getId, mmsTimingId));
        mmsTimingService.delete(mmsTimingId);
        assertNull(mmsTimingService.findById(mmsTimingId));

        VoiceSmsPackage voice = new VoiceSmsPackage();
        voice.setUserSpId(spId);
        voice.setAuditingUserId(1);
        voice.setUserSpAccount("acc");
        voice.setUserSpName("sp");
        voice.setUserSpSignature("sig");
        voice.setAuditingUserName("a");
        voice.setCompany("co");
        voice.setMobiles("13800000001");
        voice.setMessageContent("hi");
        voice.setStatusDescription("d");
        voice.setSubmitTime(new Date());
        voice.setSendTime(PAST);
        voice.setFileIds("f1");
        voice.setChargeCount(5);
        voice.setSpeed(3);
        String voiceId = voiceService.save(voice).getId();
        // Same move as for MMS: charge 5 becomes 4, with one error.
        assertEquals(1, voiceService.updateErrorCountById(voiceId));
        assertEquals(1, voiceService.setStatus(voiceId, 9));
        assertEquals(1, voiceService.updateSendTime(voiceId));
        VoiceSmsPackage voiceRead = voiceService.findById(voiceId);
        assertEquals("f1", voiceRead.getFileIds());
        assertEquals(3, (int) voiceRead.getSpeed());
        assertEquals(0, (int) voiceRead.getRepeat()); // unset options are stored as 0
        assertEquals(4, voiceRead.getChargeCount());
        assertEquals(1, voiceRead.getErrorCount());
        assertEquals(9, voiceRead.getStatus());

        // Voice timed packages keep their file ids; each of the four timed kinds goes through the
        // same cycle of save, due query and delete.
        VoiceSmsPackageTiming voiceTiming = new VoiceSmsPackageTiming();
        voiceTiming.setUserSpId(spId);
        voiceTiming.setTimingTime(PAST);
        voiceTiming.setFileIds("f1");
        String voiceTimingId = voiceTimingService.save(voiceTiming).getId();
        assertEquals("f1", voiceTimingService.findById(voiceTimingId).getFileIds());
        assertTrue(hasId(voiceTimingService.findByTimingTimeLessThan(new Date()), VoiceSmsPackageTiming::getId, voiceTimingId));
        voiceTimingService.delete(voiceTimingId);
        assertNull(voiceTimingService.findById(voiceTimingId));
    }
}
