/*
 * Checks how DbToRedis copies an SP's database rows into Redis and how the Redis UserService reads
 * them back, plus the database UserService's big-account login. Helpers insert users, SPs and
 * templates through JDBC with unique ids; the sp helper also records every Redis key and corp id
 * field the loaders may write, and an after-test hook deletes them. Each test loads with a
 * DbToRedis method, then checks the SpInfo hash, switch getters, prices, templates, signature
 * extends, corp id lookups and phone lists. Other tests cover the defaults for absent columns and
 * for unknown accounts.
 */
package com.valrevan.sms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valrevan.sms.common.utils.MD5Util;
import com.valrevan.sms.core.service.DbToRedis;
import com.valrevan.sms.redis.domain.SpInfo;
import com.valrevan.sms.redis.domain.User;
import com.valrevan.sms.redis.service.UserService;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * J3–J6: DbToRedis loads an SP's rows into Redis, and redis UserService (and db UserService)
 * read them back.
 */
public class SpAccountTest extends ContextTest {

    @Autowired
    private DbToRedis dbToRedis;
    @Autowired
    private UserService redisUser;
    /**
     * The database UserService, named in full because its simple name clashes with the imported
     * Redis one.
     */
    @Autowired
    private com.valrevan.sms.db.service.UserService dbUser;

    /**
     * Redis keys a test may create; cleanRedis deletes them after every test so runs do not see
     * each other's data.
     */
    private final List<String> keys = new ArrayList<>();
    /**
     * Extends stored as fields of the shared SMS.USER-CORPID hash; the cleanup removes them field
     * by field rather than deleting that hash.
     */
    private final List<String> corpIds = new ArrayList<>();

    @After
    public void cleanRedis() {
        redisTemplate.delete(keys);
        corpIds.forEach(corpId -> redisTemplate.opsForHash().delete("SMS.USER-CORPID", corpId));
    }

    /**
     * Hex MD5 of the UTF-8 bytes, used both to store a hashed password and to compute expected
     * values.
     */
    private static String md5(String text) {
        return MD5Util.md5(text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The password is stored as given, so the big-account test passes an MD5 digest.
     */
    private int user(String accountName, String password) {
        int id = uniqueInt();
        jdbc.update("insert into sms_user (id, account_name, password) values (?, ?, ?)", id, accountName, password);
        return id;
    }

    /** An SP with the required columns of sms_sp_info, sms_sp_setting and sms_sp_account; its keys go away after the test. */
    private String sp(int id, int userId, String extend, String signature, int ismulti, int throughStatus, int serviceType) {
        String account = "J3SP" + id;
        // Through status, service type, multi flag, extend and signature come from the arguments;
        // status, is_audit_word and is_use_blacklist get 0, 1 and 1.
        jdbc.update("insert into sms_sp_info (id, user_id, account_name, password, signature, extend, ismulti, sp_through_status,"
                + " sp_service_type, status, is_audit_word, is_use_blacklist) values (?, ?, ?, 'pw', ?, ?, ?, ?, ?, 0, 1, 1)",
                id, userId, account, signature, extend, ismulti, throughStatus, serviceType);
        jdbc.update("insert into sms_sp_setting (sp_id, return_type, min_send_total, is_valid_bome, content_type) values (?, 0, 1, 1, 0)", id);
        jdbc.update("insert into sms_sp_account (sp_id, max_num, use_num, leftover_num) values (?, 0, 0, 0)", id);
        // One entry per Redis key the loaders can write for this account, so the cleanup covers
        // them whether or not the test made them.
        for (String suffix : new String[] {"", "-TEMPLATE", "-SIGNATURE", "-PRICEBILL", "-ALL-PRICEBILL", "-WHITELIST",
                "-WHITELIST-VOICE", "-WHITELIST-MMS", "-BLACKLIST"}) {
            keys.add("SMS.USER-" + account + suffix);
        }
        // A null extend gives no corp id field to remove.
        if (extend != null) {
            corpIds.add(extend);
        }
        return account;
    }

    private void template(int spId, int status, String content) {
        // Each call gets a fresh id; only status 0 templates reach Redis, as the tests show.
        jdbc.update("insert into sms_sp_template (id, sp_id, status, type, content) values (?, ?, ?, 1, ?)", uniqueInt(), spId, status, content);
    }

    @Test
    public void spInfoLoadsProfilePricesTemplatesAndCorpIds() {
        int id = uniqueInt();
        // The extend is the SP id as text, so corp id lookups below are unique to this run.
        String extend = String.valueOf(id);
        int userId = user(unique("J3U"), "x");
        String account = sp(id, userId, extend, "sig" + id, 1, 2, 2);
        // Overwrites the values sp() wrote so most fields checked below differ from their
        // defaults.
        jdbc.update("update sms_sp_info set password = 'pw1', sp_name = 'name1', ip = '10.0.0.1', report_url = 'http://127.0.0.1/r',"
                + " reply_url = 'http://127.0.0.1/m', masssend = 20, is_men_sensitive = 0, app_yzm_limit_count = 3,"
                + " limit_all_yzm_count = 1, screen_count = 7, cmpp_max_connect = 2, cmpp_tps = 50, is_audit_word = 0,"
                + " is_use_blacklist = 0 where id = ?", id);
        jdbc.update("update sms_sp_setting set return_type = 2, weight_level = 4, same_mdn_max_num = '8', min_send_total = 5,"
                + " deduction_type = 1, is_valid_bome = 0, channel_group_id = 6, join_number = 'J1', corp_id_cut_num = 2,"
                + " receive_mode = 2, content_type = 1 where sp_id = ?", id);
        jdbc.update("update sms_sp_account set leftover_num = 500 where sp_id = ?", id);
        jdbc.update("insert into sms_balance_reminder (id, sp_id, balance, reminder_phone) values (?, ?, 100, '13800000001')", uniqueInt(), id);
        // A detail extend one digit longer than the SP's own; it goes into corpIds because loading
        // registers it in the corp id hash as well.
        jdbc.update("insert into sms_sp_info_detail (id, sp_info_id, signature, extend) values (?, ?, 'd1', ?)", uniqueInt(), id, extend + "5");
        corpIds.add(extend + "5");
        jdbc.update("insert into inter_sms_price_detail (id, sp_account_name, country_code, country_short_name, price) values (?, ?, '0044', 'GB', 30)", uniqueInt(), account);
        template(id, 0, "tpl-on");
        template(id, 1, "tpl-off");

        assertTrue(dbToRedis.spInfoFromDbToRedis(account));

        // Several inputs are 2 (through status, service type, return type, receive mode), so these
        // asserts alone do not show which column feeds getStatus or getChargeType.
        SpInfo info = redisUser.getSpInfo(account);
        assertEquals(account, info.getAccount());
        assertEquals(id, info.getId());
        assertEquals("pw1", info.getPassword());
        assertEquals(md5("pw1"), info.getPasswordMD5());
        assertEquals(2, info.getStatus());
        assertEquals(2, info.getChargeType());
        assertEquals(extend, info.getCorpId());
        assertEquals("sig" + id, info.getSignature());
        assertEquals("10.0.0.1", info.getIp());
        assertEquals("name1", info.getSpName());
        // Priority comes out as 4 with weight_level 4, and phone count as 8 from the text
        // same_mdn_max_num.
        assertEquals(4, info.getPriority());
        assertEquals(1, info.getIsMulti());
        assertEquals(jdbc.queryForObject("select account_name from sms_user where id = ?", String.class, userId), info.getUserAccount());
        assertEquals(6, info.getGroupId());
        assertEquals(8, info.getPhoneCount());
        assertEquals(0, info.getIsAuditWord());
        assertEquals(5, info.getMinSendTotal());
        // Reminder balance and phone come from the sms_balance_reminder row.
        assertEquals(100, info.getReminderBalance());
        assertEquals("13800000001", info.getReminderPhone());
        assertEquals(2, info.getSpServiceType());
        assertEquals(20, info.getMasssend());
        assertEquals(0, info.getIs_men_sensitive());
        assertEquals(2, info.getCmppMaxConnectSize());
        assertEquals(50, info.getCmppTps());
        assertEquals(1, info.getContentType());

        // J5: the switch getters read the same hash
        assertEquals("http://127.0.0.1/r", redisUser.getReportUrl(account));
        assertEquals("http://127.0.0.1/m", redisUser.getReplyUrl(account));
        // Receive mode 2 with a report URL gives both report switches true; the defaults test,
        // with receive mode 1, gets both false.
        assertTrue(redisUser.isNeedReport(account));
        assertTrue(redisUser.isPushReport(account));
        assertEquals(1, redisUser.getBillType(account));
        assertFalse(redisUser.isAuditWord(account));
        assertFalse(redisUser.isAuditBalckList(account));
        assertFalse(redisUser.isAuditSensitiveWord(account));
        assertFalse(redisUser.isAuditBomb(account));
        assertEquals(20, redisUser.getMasssend(account));
        assertEquals(2, redisUser.getCorpIdCutNum(account));
        assertEquals("J1", redisUser.getJoinNumber(account));
        assertEquals(3, redisUser.getAppYzmLimitCount(account));
        assertTrue(redisUser.isLimitAllYZMCount(account));
        assertEquals(8, redisUser.getUserPhoneCount(account));
        // Balance matches leftover_num 500; the screen count is returned as the string 7.
        assertEquals(500, redisUser.getBalance(account));
        assertEquals("7", redisUser.getSpAccountScreenCount(account));

        // international prices, and only the templates with status 0
        assertEquals("30", redisUser.getInterPrice(account, "0044"));
        assertEquals("30", redisUser.getAllInterPrice(account, "0044", "GB"));
        // The status 1 template is left out.
        assertEquals(Collections.singletonList("tpl-on"), redisTemplate.opsForHash().values("SMS.USER-" + account + "-TEMPLATE"));

        // J6: the SP's own extend and (multi account) its detail extends lead to it, longest prefix first
        assertArrayEquals(new String[] {extend, account}, redisUser.getUserAccountByCorpId(extend + "12"));
        assertArrayEquals(new String[] {extend + "5", account}, redisUser.getUserAccountByCorpId(extend + "577"));
    }

    @Test
    public void missingColumnsAndKeysGiveDefaults() {
        int id = uniqueInt();
        // No extend, no signature and ismulti 0, so the optional columns read below stay unset.
        String account = sp(id, user(unique("J3U"), "x"), null, null, 0, 2, 1);
        jdbc.update("update sms_sp_info set masssend = 0 where id = ?", id);
        // A join number of -1 reads back as null, and receive mode 1 leaves the reportUrl field
        // out.
        jdbc.update("update sms_sp_setting set join_number = '-1', receive_mode = 1 where sp_id = ?", id);

        assertTrue(dbToRedis.spInfoFromDbToRedis(account));
        SpInfo info = redisUser.getSpInfo(account);
        // Defaults for a loaded SP with absent columns: empty corp id, priority 3, phone count 5,
        // 5 connections and TPS 400.
        assertEquals("", info.getCorpId());
        assertEquals(3, info.getPriority());
        assertEquals(5, info.getPhoneCount());
        assertEquals(0, info.getMasssend());
        // masssend 0 is kept as 0 in SpInfo, but getMasssend gives 10, the same value it gives an
        // unknown account.
        assertEquals(10, redisUser.getMasssend(account));
        assertEquals(0, info.getReminderBalance());
        assertNull(info.getReminderPhone());
        assertEquals(5, info.getCmppMaxConnectSize());
        assertEquals(400, info.getCmppTps());
        assertFalse(redisTemplate.opsForHash().hasKey("SMS.USER-" + account, "reportUrl"));
        assertNull(redisUser.getReportUrl(account));
        assertFalse(redisUser.isNeedReport(account));
        assertFalse(redisUser.isPushReport(account));
        assertNull(redisUser.getJoinNumber(account));
        // A loaded SP without corp_id_cut_num gets 0, while an unknown account gets -1.
        assertEquals(0, redisUser.getCorpIdCutNum(account));
        assertEquals(0, redisUser.getBillType(account));
        assertTrue(redisUser.isAuditWord(account));
        // no templates: the key stays absent
        assertFalse(redisTemplate.hasKey("SMS.USER-" + account + "-TEMPLATE"));

        // an unknown account writes nothing, and the getters give their defaults
        String unknown = unique("J3NONE");
        assertFalse(dbToRedis.spInfoFromDbToRedis(unknown));
        assertFalse(redisTemplate.hasKey("SMS.USER-" + unknown));
        assertNull(redisUser.getSpInfo(unknown));
        // Without a hash every audit switch is true, need-report true but push-report false, and
        // the phone count is unlimited (Integer.MAX_VALUE).
        assertEquals(0, redisUser.getBillType(unknown));
        assertTrue(redisUser.isAuditWord(unknown));
        assertTrue(redisUser.isAuditBalckList(unknown));
        assertTrue(redisUser.isAuditSensitiveWord(unknown));
        assertTrue(redisUser.isAuditBomb(unknown));
        assertEquals(10, redisUser.getMasssend(unknown));
        assertTrue(redisUser.isNeedReport(unknown));
        assertFalse(redisUser.isPushReport(unknown));
        assertEquals(-1, redisUser.getCorpIdCutNum(unknown));
        assertEquals(Integer.MAX_VALUE, redisUser.getUserPhoneCount(unknown));
        assertNull(redisUser.getUserAccountByCorpId("J3NONE" + id));
    }

    @Test
    public void spWithoutServiceTypeLoadsAsType1WithItsTemplates() {
        int id = uniqueInt();
        String account = sp(id, user(unique("J3U"), "x"), null, null, 0, 2, 1);
        // A null service type loads as 1, and the templates still load.
        jdbc.update("update sms_sp_info set sp_service_type = null where id = ?", id);
        template(id, 0, "tpl");
        assertTrue(dbToRedis.spInfoFromDbToRedis(account));
        assertEquals(1, redisUser.getSpInfo(account).getSpServiceType());
        assertEquals(Collections.singletonList("tpl"), redisTemplate.opsForHash().values("SMS.USER-" + account + "-TEMPLATE"));
    }

    @Test
    public void extendsAndTemplatesLoadFromTheirRows() {
        int id = uniqueInt();
        String account = sp(id, user(unique("J3U"), "x"), null, null, 0, 2, 1);
        // Two detail rows map signature a to extend 11 and b to 22.
        jdbc.update("insert into sms_sp_info_detail (id, sp_info_id, signature, extend) values (?, ?, 'a', '11'), (?, ?, 'b', '22')",
                uniqueInt(), id, uniqueInt(), id);
        dbToRedis.extendFromDbToRedis(account);
        // getExtend looks up the extend by signature; an unknown signature gives null.
        assertEquals("11", redisUser.getExtend(account, "a"));
        assertEquals("22", redisUser.getExtend(account, "b"));
        assertNull(redisUser.getExtend(account, "c"));

        // an SP without details gets no signature hash
        String bare = sp(uniqueInt(), user(unique("J3U"), "x"), null, null, 0, 2, 1);
        dbToRedis.extendFromDbToRedis(bare);
        assertFalse(redisTemplate.hasKey("SMS.USER-" + bare + "-SIGNATURE"));

        // templates are loaded by spInfo only while their key is absent; spTemplateFromDbToRedis adds new ones
        template(id, 0, "t1");
        // The first load creates the template key with t1; the second load leaves t2 out because
        // the key now exists.
        dbToRedis.spInfoFromDbToRedis(account);
        template(id, 0, "t2");
        dbToRedis.spInfoFromDbToRedis(account);
        String key = "SMS.USER-" + account + "-TEMPLATE";
        assertEquals(Collections.singletonList("t1"), redisTemplate.opsForHash().values(key));
        // This loader adds t2 next to t1, so the hash is compared as a set.
        dbToRedis.spTemplateFromDbToRedis(account);
        assertEquals(new HashSet<>(Arrays.asList("t1", "t2")), new HashSet<>(redisTemplate.opsForHash().values(key)));
    }

    @Test
    public void bigAccountAuthenticatesAndFindsItsSps() {
        // The big account is keyed by its mobile number, and its user row stores the MD5 of the
        // password.
        String mobile = "139" + uniqueInt();
        int userId = user(mobile, md5("secret"));
        jdbc.update("insert into sms_user_company (id, company) values (?, 'ACME')", userId);
        int on = uniqueInt();
        String online = sp(on, userId, null, "sigOn" + on, 0, 2, 1);
        int off = uniqueInt();
        // Through status 1 and never loaded into Redis.
        sp(off, userId, null, "sigOff" + off, 0, 1, 1);
        int tpl = uniqueInt();
        String other = sp(tpl, user(unique("J3U"), "x"), null, null, 0, 2, 1);
        template(tpl, 0, "big");
        // The user key the big-account load writes, added for cleanup.
        keys.add("USER-" + mobile);

        dbToRedis.spInfoFromDbToRedis(online);
        // Besides the user, this load puts the other account's templates in Redis, as the next
        // assert shows.
        dbToRedis.bigAccountFromDbToRedis(mobile, other);
        assertEquals(Collections.singletonList("big"), redisTemplate.opsForHash().values("SMS.USER-" + other + "-TEMPLATE"));

        assertTrue(redisUser.isBigAccount(mobile, "secret"));
        // The plain password and its lowercase MD5 both pass; a wrong or null password and an
        // unknown mobile fail.
        assertTrue(redisUser.isBigAccount(mobile, md5("secret").toLowerCase()));
        assertFalse(redisUser.isBigAccount(mobile, "wrong"));
        assertFalse(redisUser.isBigAccount(mobile, null));
        assertFalse(redisUser.isBigAccount(unique("J3NONE"), "secret"));

        User user = redisUser.getUser(mobile);
        assertEquals(userId, user.getId());
        // The company name comes from the sms_user_company row with the user's id.
        assertEquals("ACME", user.getCompanyName());
        assertNull(redisUser.getUser(unique("J3NONE")));

        SpInfo found = redisUser.findBySignature(mobile, "sigOn" + on);
        assertEquals(online, found.getAccount());
        // Only the loaded, through status 2 SP is found by signature; the other gives null from
        // both lookups.
        assertNull(redisUser.findBySignature(mobile, "sigOff" + off));
        assertEquals(online, redisUser.getSpAccount(mobile, "sigOn" + on));
        assertNull(redisUser.getSpAccount(mobile, "sigOff" + off));

        // The database service checks the same login without Redis, returning the user or null.
        assertNotNull(dbUser.getBigAccount(mobile, "secret"));
        assertEquals(userId, dbUser.getBigAccount(mobile, "secret").getId());
        assertNull(dbUser.getBigAccount(mobile, "wrong"));
        assertNull(dbUser.getBigAccount(unique("J3NONE"), "secret"));
    }

    @Test
    public void whiteAndBlackListsLoadIntoTheSpSets() {
        int id = uniqueInt();
        String account = sp(id, user(unique("J4U"), "x"), null, null, 0, 2, 1);
        int otherId = uniqueInt();
        String white1 = "135" + id;
        String white2 = "136" + id;
        String black = "137" + id;
        // The row for otherId must not appear in this SP's white lists.
        jdbc.update("insert into sms_white_phone (id, sp_id, mdn) values (?, ?, ?), (?, ?, ?), (?, ?, ?)",
                uniqueInt(), id, white1, uniqueInt(), id, white2, uniqueInt(), otherId, "138" + id);
        // Only the type 3 row targeting this SP counts; the type 3 row for otherId and the type 2
        // row for this SP stay out.
        jdbc.update("insert into sms_black_phone (id, mdn, type, target_id, mobile_mdn) values (?, ?, 3, ?, 0), (?, ?, 3, ?, 0), (?, ?, 2, ?, 0)",
                uniqueInt(), black, id, uniqueInt(), "138" + id, otherId, uniqueInt(), "139" + id, id);

        HashSet<String> whites = new HashSet<>(Arrays.asList(white1, white2));
        // Each white-list loader returns the set it wrote under its own key, so each getter is
        // checked against its own loader.
        assertEquals(whites, dbToRedis.spWhitePhoneFromDbToRedis(account));
        assertEquals(whites, redisUser.getUserWhiteList(account));
        assertEquals(whites, dbToRedis.spVoiceWhitePhoneFromDbToRedis(account));
        assertEquals(whites, redisUser.getUserVoiceWhiteList(account));
        assertEquals(whites, dbToRedis.spMmsWhitePhoneFromDbToRedis(account));
        assertEquals(whites, redisUser.getUserMmsWhiteList(account));

        dbToRedis.blackListDbToRedis(account);
        assertEquals(Collections.singleton(black), redisUser.getUserBlackList(account));
        assertTrue(redisUser.isUserBlack(account, black));
        assertFalse(redisUser.isUserBlack(account, white1));

        // an unknown account: empty sets, nothing written
        String unknown = unique("J4NONE");
        // An unknown account yields an empty set and writes neither list key.
        assertTrue(dbToRedis.spWhitePhoneFromDbToRedis(unknown).isEmpty());
        dbToRedis.blackListDbToRedis(unknown);
        assertFalse(redisTemplate.hasKey("SMS.USER-" + unknown + "-WHITELIST"));
        assertFalse(redisTemplate.hasKey("SMS.USER-" + unknown + "-BLACKLIST"));
    }
}
