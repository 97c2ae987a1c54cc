/*
 * Exercises charging, per-mobile send limits and repeated-content detection against the running
 * application's Redis and database. The sp helper writes a uniquely named SP hash through
 * UserService.setSpInfo, so later calls read balance, charge type and limits from it. The record
 * helper builds ChargeRecord rows whose amount is twice the count. Most tests delete the Redis
 * keys or hash fields they made. Key names built from today's date or the current minute make the
 * TTL and bucket assertions depend on the clock at run time.
 */
package com.valrevan.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.valrevan.sms.common.utils.FormatUtils;
import com.valrevan.sms.db.domain.ChargeRecord;
import com.valrevan.sms.db.service.ChargeRecordService;
import com.valrevan.sms.db.service.SpChargeService;
import com.valrevan.sms.redis.service.SmsBlackContentRedisService;
import com.valrevan.sms.redis.service.UserService;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * J7 charging and balance, J8 per-mobile send limits and counts, J9 repeated-content detection.
 */
public class ChargeAndLimitTest extends ContextTest {

    @Autowired
    private UserService users;

    @Autowired
    private SpChargeService spCharge;

    @Autowired
    private ChargeRecordService chargeRecords;

    @Autowired
    private SmsBlackContentRedisService blackContent;

    /** An SP in Redis as DbToRedis writes it: unsend is the balance, returnType the charge type. */
    private String sp(String... fields) {
        // unique gives a name no earlier run used, so the hash SMS.USER-<account> starts out
        // holding only what is put here.
        String account = unique("chg");
        Map<String, String> map = new HashMap<>();
        map.put("name", account);
        // fields is read as name/value pairs; an odd count throws ArrayIndexOutOfBoundsException
        // at fields[i + 1].
        for (int i = 0; i < fields.length; i += 2) {
            map.put(fields[i], fields[i + 1]);
        }
        // name is always set, so even sp() with no fields yields an existing hash, and its missing
        // fields show the service's defaults.
        users.setSpInfo(account, map);
        return account;
    }

    private void drop(String... keys) {
        // Deletes all given keys in one Redis call; Redis ignores keys that do not exist.
        redisTemplate.delete(Arrays.asList(keys));
    }

    private static String today() {
        // The date string the tests put into the SMS.PHONECOUNT- and YZM.PHONECOUNT- key names
        // and, cut by two characters, into the charge-record day table name.
        return FormatUtils.formatDate(new Date());
    }

    // J7: a prepaid charge comes off the balance and one past it is refused; postpaid goes below zero
    @Test
    public void rechargeTakesPrepaidBalanceAndLetsPostpaidGoNegative() {
        // Balance 10 and prepaid type; the charge type is read back through getChargeType rather
        // than hard-coded, so the test follows the service's own mapping of returnType.
        String prepaid = sp("unsend", "10", "returnType", "0");
        int type = users.getSpInfo(prepaid).getChargeType();
        // recharge returns the new balance: 10 - 3 = 7.
        assertEquals(7, users.recharge(prepaid, 3, type));
        assertEquals(7, users.getBalance(prepaid));
        // 8 is more than the balance of 7, so the charge is refused with Long.MAX_VALUE and the
        // balance stays at 7.
        assertEquals(Long.MAX_VALUE, users.recharge(prepaid, 8, type));
        assertEquals(7, users.getBalance(prepaid));
        // Charging exactly the balance is allowed and leaves 0; after that even 1 is refused.
        assertEquals(0, users.recharge(prepaid, 7, type));
        assertEquals(Long.MAX_VALUE, users.recharge(prepaid, 1, type));
        assertEquals(0, users.getBalance(prepaid));
        // a refund adds back
        assertEquals(5, users.unsendCount(prepaid, 5));
        assertEquals(5, users.getBalance(prepaid));

        String postpaid = sp("unsend", "2", "returnType", "1");
        // 2 - 5 = -3: a postpaid charge is taken even when it drives the balance below zero.
        assertEquals(-3, users.recharge(postpaid, 5, users.getSpInfo(postpaid).getChargeType()));
        assertEquals(-3, users.getBalance(postpaid));

        // no balance field: a prepaid SP has nothing to charge
        String empty = sp("returnType", "0");
        // Charge type 0 is passed directly; with no unsend field the balance reads as 0, so a
        // charge of 1 is refused.
        assertEquals(Long.MAX_VALUE, users.recharge(empty, 1, 0));
        assertEquals(0, users.getBalance(empty));
        drop("SMS.USER-" + prepaid, "SMS.USER-" + postpaid, "SMS.USER-" + empty);
    }

    // J7: the reminder fires once a day per account
    @Test
    public void balanceRemindOncePerDay() {
        String account = unique("remind");
        String key = "SMS.USER-BALANCE-REMIND-" + account;
        // The first call sets the account's marker key and returns true, and the second sees the
        // key and returns false; another account's first call still returns true.
        assertTrue(users.isBalanceRemind(account));
        assertFalse(users.isBalanceRemind(account));
        assertTrue(users.isBalanceRemind(unique("remind")));
        long ttl = redisTemplate.getExpire(key, TimeUnit.SECONDS);
        // The marker lives a day: more than 23 and at most 24 hours, allowing for the time between
        // setting it and reading it.
        assertTrue(ttl > 23 * 3600 && ttl <= 24 * 3600);
        drop(key);
    }

    // J7: refund in sms_sp_account, charge records in the day table and in sms_charge_record
    @Test
    public void refundAndChargeRecordsInTheDatabase() {
        // insertChargeRecord writes into the charge-record table for today, so that table must
        // exist first.
        ensureTodayTables();
        int spId = uniqueInt();
        // Before the refund: use_num 10, leftover_num 5.
        jdbc.update("insert into sms_sp_account (sp_id, max_num, use_num, leftover_num) values (?, 100, 10, 5)", spId);
        spCharge.updateAccount(String.valueOf(spId), 3);
        // A refund of 3 moves use_num from 10 to 7 and leftover_num from 5 to 8; unnest returns
        // the two columns as two rows in array order.
        assertEquals(Arrays.asList(7, 8), jdbc.queryForList("select unnest(array[use_num, leftover_num]) from sms_sp_account where sp_id = ?", Integer.class, spId));
        assertEquals(100, spCharge.findBySpId(spId).getMaxNum());
        try {
            // The SP id is parsed as a number, so a non-numeric id throws NumberFormatException.
            spCharge.updateAccount("x" + spId, 1);
            fail();
        } catch (NumberFormatException expected) {
        }

        String table = "sms_charge_record_" + today().substring(2);
        // Both records go in one call, one of them with a null description, and both land in
        // today's table with distinct ids.
        spCharge.insertChargeRecord(Arrays.asList(record(spId, 10, "a"), record(spId, 20, null)));
        List<Map<String, Object>> rows = jdbc.queryForList("select id, charge_num, descption, price, amount, balance, type from " + table + " where sp_id = ? order by charge_num", spId);
        assertEquals(2, rows.size());
        assertNotEquals(rows.get(0).get("id"), rows.get(1).get("id"));
        assertEquals(10, rows.get(0).get("charge_num"));
        assertEquals("a", rows.get(0).get("descption"));
        assertEquals(2, rows.get(0).get("price"));
        assertEquals(20, rows.get(1).get("charge_num"));
        // amount is num * 2 from record: 20 * 2 = 40; balance is read back as a Long.
        assertEquals(40, rows.get(1).get("amount"));
        assertEquals(1000L, rows.get(1).get("balance"));

        // a record for a day without a table fails the call, and the whole list is rolled back
        int other = uniqueInt();
        ChargeRecord old = record(other, 2, "old");
        // Epoch time: no day table exists for that day, so this record cannot be inserted.
        old.setChargeTime(new Date(0));
        try {
            spCharge.insertChargeRecord(Arrays.asList(record(other, 1, "b"), old));
            fail();
        } catch (RuntimeException expected) {
        }
        // A count without ONLY also covers the day tables inheriting from sms_charge_record, so
        // the record inserted before the failing one would show here if it had been kept.
        assertEquals(0, (int) jdbc.queryForObject("select count(*) from sms_charge_record where sp_id = ?", Integer.class, other));

        // Arguments map to charge_num 5, balance 995, the SP, type 2 and the description, as the
        // row read below shows.
        ChargeRecord saved = chargeRecords.saveRecord(5, 995, spId, 2, "refund");
        // ONLY restricts the query to the parent table itself, so the row saveRecord writes is
        // shown to be there and not in a day table.
        Map<String, Object> row = jdbc.queryForMap("select sp_id, charge_num, balance, type, descption, charge_time from only sms_charge_record where id = ?", saved.getId());
        assertEquals(spId, row.get("sp_id"));
        assertEquals(5, row.get("charge_num"));
        assertEquals(995L, row.get("balance"));
        assertEquals("refund", row.get("descption"));
        // charge_time is set by the service to the current time, checked to within a minute.
        assertTrue(Math.abs(((Date) row.get("charge_time")).getTime() - System.currentTimeMillis()) < 60000);
    }

    /**
     * Builds a record with price 2, amount num * 2, balance 1000, type 1 and the current time; a
     * test changes the time when it needs a day without a table.
     */
    private static ChargeRecord record(int spId, int num, String description) {
        ChargeRecord record = new ChargeRecord();
        record.setSpId(spId);
        record.setChargeNum(num);
        record.setAmount(num * 2);
        record.setPrice(2);
        record.setBalance(1000);
        record.setType(1);
        record.setDescption(description);
        record.setChargeTime(new Date());
        return record;
    }

    // J8: sends per account and mobile are counted in the day's hash
    @Test
    public void daySendCountRisesPerAccountAndMobile() {
        String account = unique("day");
        String phone1 = unique("139");
        String phone2 = unique("139");
        // One hash per day, with account-mobile pairs as fields, as the cleanup below shows.
        String collection = "SMS.PHONECOUNT-" + today();
        // phone1 is counted in both calls and phone2 in one, giving 2 and 1.
        users.countSendTime(new String[] {phone1, phone2}, account);
        users.countSendTime(new String[] {phone1}, account);
        assertEquals(2, users.getDaySendCount(collection, account, phone1));
        assertEquals(1, users.getDaySendCount(collection, account, phone2));
        // An account with no sends reads 0.
        assertEquals(0, users.getDaySendCount(collection, unique("day"), phone1));
        redisTemplate.opsForHash().delete(collection, account + "-" + phone1, account + "-" + phone2);

        // the same-mobile limit DbToRedis stores; none set means no limit
        assertEquals(5, users.getUserPhoneCount(sp("phoneCount", "5")));
        assertEquals(Integer.MAX_VALUE, users.getUserPhoneCount(sp()));
    }

    // J8: verification codes per mobile over 3 minutes; test sends: 3 a minute per account
    @Test
    public void verifyCodeAndTestSendWindows() {
        String account = unique("win");
        String phone = unique("138");
        // The per-account, per-mobile key that countVerifyCodeTime increments and getMinSendCount
        // reads.
        String key = "SMS.PHONECOUNT-" + account + "-" + phone;
        assertEquals(0, users.getMinSendCount(account, phone));
        users.countVerifyCodeTime(new String[] {phone}, account);
        // The first count creates the key with a 180-second life, the three-minute window.
        long ttl = redisTemplate.getExpire(key, TimeUnit.SECONDS);
        assertTrue(ttl > 170 && ttl <= 180);
        // The TTL is raised to 1000 s, so the next check shows whether a second count resets it to
        // 180.
        redisTemplate.expire(key, 1000, TimeUnit.SECONDS);
        users.countVerifyCodeTime(new String[] {phone}, account);
        assertEquals(2, users.getMinSendCount(account, phone));
        // the window is not renewed by later counts
        assertTrue(redisTemplate.getExpire(key, TimeUnit.SECONDS) > 900);
        assertEquals(0, users.getMinSendCount(unique("win"), phone));

        String testKey = "SMS.USER-TEST-" + account;
        // Three test sends per account are allowed in the window; the fourth is refused.
        assertTrue(users.canTestSend(account));
        assertTrue(users.canTestSend(account));
        assertTrue(users.canTestSend(account));
        assertFalse(users.canTestSend(account));
        assertTrue(users.canTestSend(unique("win")));
        ttl = redisTemplate.getExpire(testKey, TimeUnit.SECONDS);
        // The counter lives about 60 seconds, counted from the first send.
        assertTrue(ttl > 50 && ttl <= 60);
        // once the minute is over, counting starts again
        redisTemplate.delete(testKey);
        assertTrue(users.canTestSend(account));
        drop(key, testKey);
    }

    // J8: verification-code counts per mobile a day, overall and per account, and their limits
    @Test
    public void yzmCountsAndLimits() {
        String account = unique("yzm");
        String phone = unique("137");
        String all = "YZM.PHONECOUNT-" + today();
        String perAccount = all + "-" + account;
        // Two overall counts and one per-account count for the same mobile.
        users.setYzmSendCount(new String[] {phone});
        users.setYzmSendCount(new String[] {phone});
        users.setYzmAppSendCount(new String[] {phone}, account);
        assertEquals(2, users.getYzmDaySendCount(all, phone));
        assertEquals(1, users.getYzmAppDaySendCount(perAccount, phone));
        // The per-account hash key is the overall key plus "-" and the account, so another
        // account's key holds nothing for this mobile.
        assertEquals(0, users.getYzmAppDaySendCount(all + "-" + unique("yzm"), phone));
        redisTemplate.opsForHash().delete(all, phone);
        drop(perAccount);

        // appYzmLimitCount is returned as a number; limitAllYzmCount 1 turns the overall limit on,
        // and 0 turns it off.
        String limited = sp("appYzmLimitCount", "3", "limitAllYzmCount", "1");
        assertEquals(3, users.getAppYzmLimitCount(limited));
        assertTrue(users.isLimitAllYZMCount(limited));
        String open = sp("appYzmLimitCount", "0", "limitAllYzmCount", "0");
        assertEquals(0, users.getAppYzmLimitCount(open));
        assertFalse(users.isLimitAllYZMCount(open));
        drop("SMS.USER-" + limited, "SMS.USER-" + open);
    }

    // J9: the same content per SP is counted, saved as black and then found
    @Test
    public void repeatedContentIsCountedAndSavedAsBlack() {
        int sp = uniqueInt();
        String content = unique("bomb ");
        // The count is kept per SP and content and rises by one per call; another SP with the same
        // content starts again at 1.
        assertEquals(1, blackContent.incrContentCount(sp, content));
        assertEquals(2, blackContent.incrContentCount(sp, content));
        assertEquals(1, blackContent.incrContentCount(uniqueInt(), content));
        assertFalse(blackContent.isInBlack(sp, content));
        // The black entry is the SP id joined to the content with no separator, a member of the
        // set sms.black.content, as the cleanup shows.
        blackContent.saveBlackContent(sp, content);
        assertTrue(blackContent.isInBlack(sp, content));
        assertFalse(blackContent.isInBlack(uniqueInt(), content));
        redisTemplate.opsForSet().remove("sms.black.content", sp + content);
    }

    // J9: the window is this minute and the nine before it; an older bucket is not counted
    @Test
    public void contentWindowIsTenMinutes() throws InterruptedException {
        Calendar now = Calendar.getInstance();
        // Close to the end of a minute the test waits into the next one, so the minute read here
        // matches the one the service uses; at 58.300 s it sleeps 2200 ms and wakes at 0.500 s.
        if (now.get(Calendar.SECOND) >= 58) {
            Thread.sleep(2500 - now.get(Calendar.MILLISECOND));
            now = Calendar.getInstance();
        }
        int minute = now.get(Calendar.MINUTE);
        int sp = uniqueInt();
        String content = unique("win ");
        String field = sp + content;
        // Nine minutes back with wrap: at minute 5, (5 + 51) % 60 = 56, and the tenth bucket is (5
        // + 50) % 60 = 55.
        String ninth = "sms.black.content-" + (minute + 51) % 60;
        String tenth = "sms.black.content-" + (minute + 50) % 60;
        redisTemplate.opsForHash().put(ninth, field, "5");
        redisTemplate.opsForHash().put(tenth, field, "100");
        // 1 in the current bucket plus 5 in the ninth gives 6; the 100 in the tenth bucket is
        // outside the window.
        assertEquals(6, blackContent.incrContentCount(sp, content));
        String current = "sms.black.content-" + minute;
        long ttl = redisTemplate.getExpire(current, TimeUnit.SECONDS);
        // Each minute bucket lives 600 seconds, the length of the ten-minute window.
        assertTrue(ttl > 590 && ttl <= 600);
        for (String key : new String[] {ninth, tenth, current}) {
            redisTemplate.opsForHash().delete(key, field);
        }
    }
}
