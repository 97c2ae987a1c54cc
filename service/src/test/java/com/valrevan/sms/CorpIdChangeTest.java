/*
 * Checks that an SP's extension (corp id) change reaches the database rows, the first Redis
 * connection, the second Redis connection and a waiting package, and how channel extensions on the
 * second connection are shared, moved to history and matched. Each test takes its ids from
 * uniqueInt and inserts SP rows through sp. Keys and corp ids it touches go into keys and corpIds,
 * which cleanRedis removes from both connections after every test. The first test replays a change
 * step by step: database updates, Redis mappings, then a package change pushed to a shared list
 * and taken back by popChange before the package row is updated.
 */
package com.valrevan.sms;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.valrevan.sms.common.utils.DateFormat;
import com.valrevan.sms.db.domain.SmsPackage;
import com.valrevan.sms.db.domain.SpInfoDetail;
import com.valrevan.sms.db.service.SmsPackageService;
import com.valrevan.sms.db.service.SpInfoDetailService;
import com.valrevan.sms.db.service.SpInfoService;
import com.valrevan.sms.redis.message.PackageOldFullCorpIdFullNewCorpId;
import com.valrevan.sms.redis.service.PriorityQueueService;
import com.valrevan.sms.redis.service.UserService;
import com.valrevan.sms.redis.service.UserServiceSecondRedis;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.data.redis.core.StringRedisTemplate;

/** J34: an SP's extension (corp id) changes in the DB, in both Redis connections and in its waiting packages. */
public class CorpIdChangeTest extends ContextTest {

    /**
     * The shared Redis list to which popChange returns the entries of other packages.
     */
    private static final String PACKAGE_LIST = "PACKAGE.OLDCORPID.NEWCORPID";

    @Autowired
    private UserService redisUser;
    @Autowired
    private UserServiceSecondRedis secondUser;
    /**
     * The second Redis connection, where the UserServiceSecondRedis data lives; cleanup deletes
     * from it as well as from the first.
     */
    @Autowired
    @Qualifier("secondRedisTemplate")
    private StringRedisTemplate second;
    @Autowired
    private PriorityQueueService queue;
    @Autowired
    private SmsPackageService packages;
    @Autowired
    private SpInfoService spInfos;
    @Autowired
    private SpInfoDetailService details;

    /**
     * Whole keys a test created, deleted from both connections after it.
     */
    private final List<String> keys = new ArrayList<>();
    /**
     * Extensions used as fields of shared hashes; only these fields are removed, never the hashes
     * themselves.
     */
    private final List<String> corpIds = new ArrayList<>();

    @After
    public void cleanRedis() {
        // Keys are deleted on both connections because a key may live on either; Redis ignores
        // absent keys.
        redisTemplate.delete(keys);
        second.delete(keys);
        for (String corpId : corpIds) {
            redisTemplate.opsForHash().delete("SMS.USER-CORPID", corpId);
            redisTemplate.opsForHash().delete("SMS.USER-CORPID.STOP.DEL", corpId);
            second.opsForHash().delete("FULL_CORP_SP", corpId);
        }
    }

    /** An SP with its extension in sms_sp_info and, for one signature, in sms_sp_info_detail; returns its account. */
    private String sp(int id, String extend, String signature) {
        String account = "J34SP" + id;
        // The other columns get fixed values; extend is the value the tests later change.
        jdbc.update("insert into sms_sp_info (id, user_id, account_name, password, signature, extend, ismulti, sp_through_status,"
                + " status, is_audit_word, is_use_blacklist) values (?, ?, ?, 'pw', ?, ?, 0, 0, 0, 1, 1)", id, id, account, signature, extend);
        SpInfoDetail detail = new SpInfoDetail();
        detail.setId(id);
        detail.setSpInfoId(id);
        detail.setSignature(signature);
        detail.setExtend(extend);
        details.saveSpInfoDetail(detail);
        // The account's hash and its signature hash are queued for cleanRedis.
        keys.add("SMS.USER-" + account);
        keys.add("SMS.USER-" + account + "-SIGNATURE");
        return account;
    }

    /** Pops the shared list up to the change of this package, puts the others back, and returns it. */
    private PackageOldFullCorpIdFullNewCorpId popChange(String packageId) {
        List<String> others = new ArrayList<>();
        PackageOldFullCorpIdFullNewCorpId got;
        // Pops until this package's entry turns up or the list is empty, setting other packages'
        // entries aside; got is null if the entry never turns up.
        while ((got = queue.popPackageCorpIds()) != null && !packageId.equals(got.getPackageId())) {
            others.add(JSON.toJSONString(got));
        }
        if (!others.isEmpty()) {
            // The set-aside entries are reversed and pushed back, so tests sharing the list still
            // find them.
            Collections.reverse(others);
            redisTemplate.opsForList().rightPushAll(PACKAGE_LIST, others);
        }
        return got;
    }

    @Test
    public void extensionChangeReachesDbRedisAndWaitingPackages() {
        // The day tables must exist before the package is saved.
        ensureTodayTables();
        int id = uniqueInt();
        String old = "J34O" + id;
        String neu = "J34N" + id;
        corpIds.add(old);
        corpIds.add(neu);
        String account = sp(id, old, "sig");
        // what the account had before the change, as DbToRedis loads it
        redisUser.setSpCorp(old, account);
        redisTemplate.opsForHash().put("SMS.USER-" + account, "name", account);
        redisTemplate.opsForHash().put("SMS.USER-" + account, "corpId", old);
        SmsPackage pkg = PackageTest.smsPackage(id);
        pkg.setUserSpAccount(account);
        // The package's full corp id is the extension plus the suffix 01, the same suffix later
        // passed to setCorpIdChangeWay.
        pkg.setSpCorpId(old + "01");
        String packageId = packages.save(pkg).getId();

        // the change, step by step as the platform's caller makes it
        assertEquals(1, spInfos.upSpExtend(account, old, neu));
        // Updates only the detail row holding the old extension for signature sig, returning 1
        // row.
        assertEquals(1, details.updateSpDetailExtend(id, old, neu, "sig"));
        redisUser.setSpCorp(neu, account);
        // The old extension's active mapping is removed but kept in the stop-delete hash, so a
        // lookup by old + 01 returns null while getUserAccountByStopDelCorpId still finds the
        // account.
        redisUser.delOldCorpId(old);
        redisUser.setSpCorpStopDel(old, account);
        redisUser.setSpNewCorpId(account, neu);
        redisUser.setSignatureCorpId(account, "sig", neu);
        // Records old and new extension under the account and the old full corp id; it reads back
        // as "old,new".
        redisUser.setCorpIdChangeWay(account, old, neu, "01");
        secondUser.setCorpSp(neu, account);
        PackageOldFullCorpIdFullNewCorpId change = new PackageOldFullCorpIdFullNewCorpId();
        change.setPackageId(packageId);
        change.setOldFullCorpId(old + "01");
        change.setNewFullCorpId(neu + "01");
        // The result can be more than 1 when other entries already wait on the shared list.
        assertTrue(redisUser.setPackageNewCorpId(Collections.singletonList(change)) >= 1);
        PackageOldFullCorpIdFullNewCorpId got = popChange(packageId);
        // The package row changes only from the old full corp id the change carries, so 1 row is
        // updated.
        assertEquals(1, packages.updatePackageCorpId(got.getPackageId(), got.getOldFullCorpId(), got.getNewFullCorpId()));

        assertEquals(neu, spInfos.findOne(id).getExtend());
        assertEquals(neu, details.findBySpInfoIdAndSignature(id, "sig").getExtend());
        assertEquals(neu, details.findBySpInfoId(id).get(0).getExtend());
        assertEquals(neu + "01", packages.findById(packageId).getSpCorpId());
        // A lookup by the full corp id neu + 01 returns the bare extension and the account.
        assertArrayEquals(new String[] {neu, account}, redisUser.getUserAccountByCorpId(neu + "01"));
        assertNull(redisUser.getUserAccountByCorpId(old + "01"));
        assertArrayEquals(new String[] {old, account}, redisUser.getUserAccountByStopDelCorpId(old));
        assertEquals(neu, redisUser.getSpInfo(account).getCorpId());
        assertEquals(neu, redisUser.getExtend(account, "sig"));
        assertEquals(old + "," + neu, redisUser.getCorpIdChangeWay(account, old + "01"));
        keys.add("CORPID.CHANGE.WAY-" + account + "-" + old + "01");
        assertEquals(account, secondUser.getSpByCorp(neu));
        // The second connection's mapping is not written to FULL_CORP_SP on the first connection.
        assertNull(redisTemplate.opsForHash().get("FULL_CORP_SP", neu));
    }

    @Test
    public void staleOrUnknownExtensionsChangeNothing() {
        int id = uniqueInt();
        String old = "J34O" + id;
        String neu = "J34N" + id;
        corpIds.add(old);
        corpIds.add(neu);
        String account = sp(id, old, "sig");

        // the DB rows change only from the extension they still hold, for the signature given
        assertEquals(0, spInfos.upSpExtend(account, "J34X" + id, neu));
        assertEquals(0, details.updateSpDetailExtend(id, old, neu, "other"));
        assertEquals(0, details.updateSpDetailExtend(id, "J34X" + id, neu, "sig"));
        assertEquals(old, spInfos.findOne(id).getExtend());
        assertEquals(old, details.findBySpInfoIdAndSignature(id, "sig").getExtend());
        // No detail exists for a signature the SP was never given.
        assertNull(details.findBySpInfoIdAndSignature(id, "other"));

        // unknown extensions and change ways are null; a change way lasts eight hours
        assertNull(redisUser.getUserAccountByStopDelCorpId(old));
        assertNull(redisUser.getCorpIdChangeWay(account, old + "01"));
        redisUser.setCorpIdChangeWay(account, old, neu, "01");
        String way = "CORPID.CHANGE.WAY-" + account + "-" + old + "01";
        keys.add(way);
        long ttl = redisTemplate.getExpire(way, TimeUnit.SECONDS);
        assertTrue(ttl > 7 * 3600 && ttl <= 8 * 3600);

        // the second connection keeps each account once per extension
        assertNull(secondUser.getSpByCorp(neu));
        secondUser.setCorpSp(neu, account);
        secondUser.setCorpSp(neu, account);
        secondUser.setCorpSp(neu, "J34OTHER" + id);
        // A second set for the same account adds nothing; accounts are joined with commas in the
        // order they were added.
        assertEquals(account + ",J34OTHER" + id, secondUser.getSpByCorp(neu));

        // today's count of stop-driven changes
        long times = redisUser.setCorpIdStopTimes();
        assertTrue(times >= 1);
        assertTrue(redisUser.getCorpIdStopTimes() >= times);
    }

    @Test
    public void channelExtensionsOfAChangedAccountGoToHistory() {
        int id = uniqueInt();
        String channel = "J34C" + id;
        String corp = "106" + id;
        String a = "J34A" + id;
        String b = "J34B" + id;
        // The CHANNEL.CORPID.USED.NOW field for this channel, signature and extension, deleted in
        // finally.
        String used = channel + "_sig_" + corp;
        try {
            // Two accounts take the same extension corp on one channel and signature, so isShare
            // holds for both.
            secondUser.setSpChannelCorpNow(channel, "sig", corp, corp + "1", corp + "12", new String[] {corp}, a, true);
            secondUser.setSpChannelCorpNow(channel, "sig", corp, corp + "2", corp + "22", new String[] {corp}, b, true);
            assertTrue(secondUser.isShare(channel, "sig", corp, a) && secondUser.isShare(channel, "sig", corp, b));
            assertEquals(corp, secondUser.getSpChannelCorpNow(a, channel, "sig"));

            // one account leaves the shared extension, then the extension is taken off the channel
            secondUser.removeSpChannelCorpid(a, channel, "sig", corp);
            assertNull(secondUser.getSpChannelCorpNow(a, channel, "sig"));
            assertEquals(corp, secondUser.getSpChannelCorpHis(a, channel, "sig"));
            // The used list keeps a trailing comma after the account left in it: b followed by
            // ",".
            assertEquals(b + ",", secondUser.getChannelCorpUsedNow(channel, "sig", corp));
            // Taking the extension off the channel moves b's current extension to history and
            // removes the used-list field.
            secondUser.deleteSpChannelCorpNow(channel, "sig", corp);
            assertNull(secondUser.getSpChannelCorpNow(b, channel, "sig"));
            assertEquals(corp, secondUser.getSpChannelCorpHis(b, channel, "sig"));
            assertNull(secondUser.getChannelCorpUsedNow(channel, "sig", corp));

            assertFalse(secondUser.isStopChannelCorpId(channel, corp));
            // The stop marker is its own key per channel and extension, as the cleanup shows.
            secondUser.setStopChannelCorpId(channel, corp);
            assertTrue(secondUser.isStopChannelCorpId(channel, corp));
            // Package and mobile map to the extension in a hash named for today's compact date.
            secondUser.setPackageIdMobileChannelCorpId("P" + id, "13800000001", corp);
            assertEquals(corp, secondUser.getChannelCorpIdByPackageIdMobile("P" + id, "13800000001"));
        } finally {
            for (String account : new String[] {a, b}) {
                second.opsForHash().delete("SP.CHANNEL.CORPID.NOW", account + "_sig_" + channel);
                second.opsForHash().delete("SP.CHANNEL.CORPID.HIS", account + "_sig_" + channel);
            }
            second.opsForHash().delete("CHANNEL.CORPID.USED.NOW", used);
            second.opsForHash().delete("PACKAGE.ID.CHANNEL.CORPID-" + DateFormat.getDateStrCompact(new Date()), "P" + id + "_13800000001");
            second.delete("STOP.CHANNEL.CORPID-" + channel + "-" + corp);
        }
    }

    @Test
    public void accountsAndExtensionsAreMatchedWholeInTheirLists() {
        int id = uniqueInt();
        // next lengthens corp by one digit, and longer ends with a, so each step shows whether
        // list edits compare whole entries or substrings.
        String channel = "J34C" + id, corp = "106" + id, next = corp + "9";
        String a = "J34A" + id, longer = "X" + a;
        try {
            secondUser.setCorpSp(corp, longer);
            secondUser.setCorpSp(corp, a);
            // Adding a after longer is not taken as a duplicate, although longer ends with a.
            assertEquals(longer + "," + a, secondUser.getSpByCorp(corp));

            secondUser.setSpChannelCorpNow(channel, "sig", corp, corp + "1", corp + "12", new String[] {corp}, longer, true);
            secondUser.setSpChannelCorpNow(channel, "sig", corp, corp + "2", corp + "22", new String[] {corp}, a, true);
            String shared = secondUser.getChannelCorpUsedNow(channel, "sig", corp);
            // Compared as sets, because the order of the used list is not asserted.
            assertEquals(new HashSet<>(asList(longer, a)), new HashSet<>(asList(shared.split(","))));
            // leaving the list, or moving to another extension, keeps the longer name whole
            secondUser.removeSpChannelCorpid(a, channel, "sig", corp);
            assertEquals(longer + ",", secondUser.getChannelCorpUsedNow(channel, "sig", corp));
            // Moving a to next, with both corp and next in the extension array, still leaves
            // longer whole in corp's list.
            secondUser.setSpChannelCorpNow(channel, "sig", next, next + "1", next + "12", new String[] {corp, next}, a, true);
            assertEquals(longer + ",", secondUser.getChannelCorpUsedNow(channel, "sig", corp));

            // The signature's extensions hold 9 + corp, which contains corp, yet corp is reported
            // as absent.
            secondUser.setChannelSignatureCorpids(channel, "sig", "9" + corp);
            assertFalse(secondUser.isExistThisResource(channel, "sig", corp));
        } finally {
            second.opsForHash().delete("FULL_CORP_SP", corp);
            for (String account : new String[] {a, longer}) {
                second.opsForHash().delete("SP.CHANNEL.CORPID.NOW", account + "_sig_" + channel);
                second.opsForHash().delete("SP.CHANNEL.CORPID.HIS", account + "_sig_" + channel);
            }
            second.opsForHash().delete("CHANNEL.CORPID.USED.NOW", channel + "_sig_" + corp, channel + "_sig_" + next);
            // The signature's extension list is removed through the service itself.
            secondUser.removeChannelSignatureCorpids(channel, "sig");
        }
    }
}
