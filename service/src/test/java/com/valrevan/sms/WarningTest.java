/*
 * Checks how SmsWarningRedisService reads warnings out of Redis hashes, how the alert, monitor,
 * screen and contact services save their rows, the sales-manager lookup, and UserService's Redis
 * counters. The first test writes JSON under one new field in several fixed hashes and reads it
 * back through the service. A finally block deletes just that field and the account key, so other
 * data in those hashes stays. The second test saves entities and checks their rows with jdbc, and
 * the third raises counters from zero on a new account. Each test takes its ids and names from
 * uniqueInt and unique.
 */
package com.valrevan.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valrevan.sms.core.service.SmsWarningRedisService;
import com.valrevan.sms.core.service.domain.ChannelWarning;
import com.valrevan.sms.core.service.domain.CmppConnStateWarning;
import com.valrevan.sms.core.service.domain.CommonWarning;
import com.valrevan.sms.core.service.domain.CustomerWarningUser;
import com.valrevan.sms.core.service.domain.FiveNoMessageWarning;
import com.valrevan.sms.core.service.domain.ReportBlockWarning;
import com.valrevan.sms.core.service.domain.SpWarning;
import com.valrevan.sms.db.domain.AlertInfo;
import com.valrevan.sms.db.domain.AlertInfoVoice;
import com.valrevan.sms.db.domain.ChannelMonitor;
import com.valrevan.sms.db.domain.ContactsRefChannel;
import com.valrevan.sms.db.domain.ScreenMonitor;
import com.valrevan.sms.db.service.AlertInfoService;
import com.valrevan.sms.db.service.AlertInfoVoiceService;
import com.valrevan.sms.db.service.ChannelMonitorService;
import com.valrevan.sms.db.service.ContactsRefChannelService;
import com.valrevan.sms.db.service.ScreenMonitorService;
import com.valrevan.sms.db.service.SmsService;
import com.valrevan.sms.redis.service.UserService;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

/** J33: warnings from their Redis hashes, monitor and alert rows, screen counts. */
public class WarningTest extends ContextTest {

    /**
     * The service under test in the first test: its getters parse the JSON held in each hash into
     * maps, single objects or lists.
     */
    @Autowired private SmsWarningRedisService warnings;
    @Autowired private AlertInfoService alertInfo;
    @Autowired private AlertInfoVoiceService alertInfoVoice;
    @Autowired private ChannelMonitorService channelMonitor;
    @Autowired private ScreenMonitorService screenMonitor;
    @Autowired private ContactsRefChannelService contactsRefChannel;
    @Autowired private SmsService smsService;
    /**
     * Per-account Redis counters, which the third test starts from zero on a new account.
     */
    @Autowired private UserService redisUser;

    private static String user(String name) {
        return "{\"userName\":\"" + name + "\",\"userPhone\":\"1380013" + name.length() + "\",\"userEmail\":\"" + name
                + "@x\",\"timeInterval\":\"5\",\"noticeType\":\"1,2\",\"alertLevel\":\"high\"}";
    }

    /**
     * Writes one field of a hash through the redisTemplate the base class provides.
     */
    private void put(String hash, String field, String json) {
        redisTemplate.opsForHash().put(hash, field, json);
    }

    @Test
    public void warningsAreReadFromTheirHashes() {
        // The ids and the account are new on each run, so looking them up in the service's maps
        // finds only this test's entries, even when the hashes hold other fields.
        int channelId = uniqueInt(), spId = uniqueInt();
        String account = unique("J33-"), field = unique("f"), users = "[" + user("ann") + "]";
        // the other programs key the fields as they like: the maps are keyed by the ids inside
        put("sms-channel-warning-1", field, "{\"channelId\":" + channelId + ",\"channelName\":\"ch\",\"commitSuccessRate\":80,\"sendSuccessRate\":70,\"userlist\":" + users + "}");
        // getSpWarning keys its map by the spId inside this JSON, as getChannelWarning keys by
        // channelId, whatever the field name is.
        put("sms-spinfo-warning", field, "{\"spId\":" + spId + ",\"spAccount\":\"" + account + "\",\"commitSuccessRate\":90,\"sendSuccessRate\":60,\"warningTime\":15,\"userlist\":" + users + "}");
        put("sms-spinfo-warning-fivenomessage", field, "{\"spId\":" + spId + ",\"spName\":\"sp\",\"spAccount\":\"" + account + "\",\"userlist\":" + users + "}");
        put("sms-spinfo-warning-cmppdisconn", field, "{\"spId\":" + spId + ",\"spAccount\":\"" + account + "\",\"warningTime\":3,\"userlist\":" + users + "}");
        put("sms-spinfo-warning-reportblock", field, "{\"spId\":" + spId + ",\"spAccount\":\"" + account + "\",\"warningTime\":4,\"userlist\":" + users + "}");
        put("sms-warning-contacts", field, "{\"warningTitle\":\"t\",\"warningRemark\":\"r\",\"userlist\":" + users + "}");
        // This hash holds a JSON array of users under the field rather than a single object.
        put("APP_USER_MONITOR", field, "[" + user("bob") + "," + user("cy") + "]");
        // The account name is itself a hash key here, with warningPhones and warningEmails fields
        // that the two getters read by account.
        put(account, "warningPhones", "13800138000,13900139000");
        put(account, "warningEmails", "a@x");
        try {
            // The numeric JSON values come back as Integer objects, so they are cast to int to
            // compare them with int literals.
            ChannelWarning c = warnings.getChannelWarning().get(channelId);
            assertEquals("ch", c.getChannelName());
            assertEquals(80, (int) c.getCommitSuccessRate());
            assertEquals(70, (int) c.getSendSuccessRate());
            assertEquals("ann", c.getUserlist().get(0).getUserName());
            assertEquals("13800133", c.getUserlist().get(0).getUserPhone());

            SpWarning s = warnings.getSpWarning().get(spId);
            assertEquals(account, s.getSpAccount());
            assertEquals(90, (int) s.getCommitSuccessRate());
            assertEquals(60, (int) s.getSendSuccessRate());
            assertEquals(15, (int) s.getWarningTime());
            assertEquals("ann@x", s.getUserlist().get(0).getUserEmail());

            FiveNoMessageWarning f = warnings.getfiveNoMessageWarning().get(spId);
            assertEquals("sp", f.getSpName());
            assertEquals(account, f.getSpAccount());
            assertEquals("high", f.getUserlist().get(0).getAlertLevel());

            // The cmpp-disconnect and report-block maps are keyed by spAccount, not by spId, so
            // these lookups use the account string.
            CmppConnStateWarning cmpp = warnings.getCmppConnStateWarning().get(account);
            assertEquals(spId, (int) cmpp.getSpId());
            assertEquals(3, (int) cmpp.getWarningTime());
            assertEquals("5", cmpp.getUserlist().get(0).getTimeInterval());

            ReportBlockWarning r = warnings.getReportBlockWarning().get(account);
            assertEquals(4, (int) r.getWarningTime());
            assertEquals("1,2", r.getUserlist().get(0).getNoticeType());

            // getCommonWarning takes the hash field itself, and a field that is absent gives null.
            CommonWarning common = warnings.getCommonWarning(field);
            assertEquals("t", common.getWarningTitle());
            assertEquals("r", common.getWarningRemark());
            assertEquals("ann", common.getUserlist().get(0).getUserName());
            assertNull(warnings.getCommonWarning(field + "x"));

            // The list follows the JSON array order, bob then cy, so the second entry's phone is
            // "1380013" plus the length 2 of "cy".
            List<CustomerWarningUser> customers = warnings.getCustomerWarningUser(field);
            assertEquals("bob,cy", customers.stream().map(CustomerWarningUser::getUserName).collect(Collectors.joining(",")));
            assertEquals("13800132", customers.get(1).getUserPhone());
            assertNull(warnings.getCustomerWarningUser(field + "x"));

            // The phones come back as the stored comma-separated string, not split, and an account
            // with no such hash gives null.
            assertEquals("13800138000,13900139000", warnings.getWarningPhones(account));
            assertEquals("a@x", warnings.getWarningEmails(account));
            assertNull(warnings.getWarningPhones(account + "x"));
        } finally {
            // Only this test's field is removed from each shared hash, and the account's own hash
            // key is deleted whole.
            for (String hash : new String[] {"sms-channel-warning-1", "sms-spinfo-warning", "sms-spinfo-warning-fivenomessage",
                    "sms-spinfo-warning-cmppdisconn", "sms-spinfo-warning-reportblock", "sms-warning-contacts", "APP_USER_MONITOR"}) {
                redisTemplate.opsForHash().delete(hash, field);
            }
            redisTemplate.delete(account);
        }
    }

    /**
     * None of these three entities declares an id generator, so each is given an id before saving
     * and its row is then counted by that id.
     */
    @Test
    public void monitorAndAlertRowsAreSaved() {
        AlertInfo a = new AlertInfo();
        a.setId(uniqueInt());
        alertInfo.saveAlertInfo(a);
        assertEquals(1, (int) jdbc.queryForObject("select count(*) from sms_alert_info where id = ?", Integer.class, a.getId()));
        AlertInfoVoice v = new AlertInfoVoice();
        v.setId(uniqueInt());
        alertInfoVoice.saveAlertInfoVoice(v);
        assertEquals(1, (int) jdbc.queryForObject("select count(*) from voice_alert_info where id = ?", Integer.class, v.getId()));
        ChannelMonitor m = new ChannelMonitor();
        m.setId(uniqueInt());
        channelMonitor.saveChannelMonitor(m);
        assertEquals(1, (int) jdbc.queryForObject("select count(*) from sms_channel_monitor where id = ?", Integer.class, m.getId()));

        String account = unique("J33-");
        ScreenMonitor s = new ScreenMonitor();
        s.setSpAccount(account);
        s.setSpName("sp");
        s.setUserAccount("u");
        s.setScreenCount(7);
        s.setScreenTime(new Date());
        // The returned entity carries the id the save assigned, which locates the row. The columns
        // read back are the snake_case forms sp_account and screen_count.
        ScreenMonitor saved = screenMonitor.saveScreenMonitor(s);
        assertNotNull(saved.getId());
        Map<String, Object> row = jdbc.queryForMap("select * from sms_screen_monitor where id = ?", saved.getId());
        assertEquals(account, row.get("sp_account"));
        assertEquals(7, row.get("screen_count"));

        // Two rows share this type, so findByType returns both. The next type value is expected to
        // have no rows.
        int type = uniqueInt();
        for (int i = 0; i < 2; i++) {
            ContactsRefChannel c = new ContactsRefChannel();
            c.setId(uniqueInt());
            c.setType(type);
            contactsRefChannel.saveContactsRefChannel(c);
        }
        assertEquals(2, contactsRefChannel.findByType(type).size());
        assertTrue(contactsRefChannel.findByType(type + 1).isEmpty());

        // the sales manager a customer's warning goes to
        int userId = uniqueInt(), spId = uniqueInt();
        // querySaleManager goes from the account through sms_sp_info.user_id to
        // app_user_info.app_manager_id. Both rows are inserted so that chain resolves to "mgr"
        // plus the user id.
        jdbc.update("insert into app_user_info (id, app_manager_id) values (?, ?)", userId, "mgr" + userId);
        jdbc.update("insert into sms_sp_info (id, user_id, account_name, is_audit_word, is_use_blacklist, ismulti, sp_through_status, status)"
                + " values (?, ?, ?, 0, 0, 0, 0, 1)", spId, userId, account);
        assertEquals("mgr" + userId, smsService.querySaleManager(account));
    }

    @Test
    public void screenAndDisconnectCountsRise() {
        String account = unique("J33-");
        // A new account reads 0. addScreenCount adds one and returns the new total, while
        // addScreenNoticeCount adds its amount: 0+3 gives 3, then 3+2 gives 5. The screen count
        // stays 2 throughout, so the two counters are kept apart.
        assertEquals(0, redisUser.getScreenCount(account));
        assertEquals(1, redisUser.addScreenCount(account));
        assertEquals(2, redisUser.addScreenCount(account));
        assertEquals(2, redisUser.getScreenCount(account));
        assertEquals(0, redisUser.getScreenNoticeCount(account));
        assertEquals(3, redisUser.addScreenNoticeCount(account, 3));
        assertEquals(5, redisUser.addScreenNoticeCount(account, 2));
        assertEquals(5, redisUser.getScreenNoticeCount(account));
        assertEquals(2, redisUser.getScreenCount(account));

        // The disconnect notice count is a field named by the account in the hash
        // SMS.USER.CMPP.DISCONNECT. Removing the count deletes that field, which hasKey confirms.
        assertEquals(1, redisUser.addCmppDisConnNoticeCount(account));
        assertEquals(2, redisUser.addCmppDisConnNoticeCount(account));
        redisUser.removeCmppDisConnNoticeCount(account);
        assertFalse(redisTemplate.opsForHash().hasKey("SMS.USER.CMPP.DISCONNECT", account));
    }
}
