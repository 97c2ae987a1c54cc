/*
 * Integration tests that seed database rows with JdbcTemplate and Redis hash fields, call the
 * services' reload or load methods, and then check the cached lookups. The carrier tests run
 * against the prefix lists in sms_mdn_section, and the ported-number hash and its switch in Redis.
 * The channel tests run against the SMS, international, voice and MMS channel tables and their
 * group relations. Each service answers from what it last loaded, so every row change is followed
 * by the matching reload before it is asserted. Redis and table changes that outlive a test are
 * restored in finally blocks. ChannelChoiceTest reuses mobile and ensureCarrierPrefixes.
 */
package com.valrevan.sms;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.valrevan.sms.db.domain.Channel;
import com.valrevan.sms.db.domain.ChannelInfoDetail;
import com.valrevan.sms.db.domain.PhoneSection;
import com.valrevan.sms.db.service.ChannelDetailService;
import com.valrevan.sms.db.service.ChannelService;
import com.valrevan.sms.db.service.IMdnSectionService;
import com.valrevan.sms.db.service.InterSmsChannelService;
import com.valrevan.sms.db.service.MmsChannelInfoDetailService;
import com.valrevan.sms.db.service.MmsSmsChannelService;
import com.valrevan.sms.db.service.PhoneSectionService;
import com.valrevan.sms.db.service.VoiceSmsChannelService;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

/** J13 carrier and region of a mobile; J14 channel catalogues and their reloads. */
public class CarrierAndChannelTest extends ContextTest {

    /** Carrier prefixes of these tests: no real number segment starts with 0555. */
    static final String CM = "05551", CU = "05552", CT = "05553", NONE = "05550";

    @Autowired
    private IMdnSectionService mdn;
    @Autowired
    private PhoneSectionService phoneSections;
    @Autowired
    private ChannelService channels;
    @Autowired
    private ChannelDetailService details;
    @Autowired
    private MmsChannelInfoDetailService mmsDetails;
    @Autowired
    private InterSmsChannelService inter;
    @Autowired
    private VoiceSmsChannelService voice;
    @Autowired
    private MmsSmsChannelService mms;

    /** A mobile of 11 digits under the prefix. */
    static String mobile(String prefix) {
        // Pads the last six digits of uniqueInt to six places, so a five-character prefix gives
        // eleven characters: prefix 05551 and uniqueInt 1234567 give 05551234567.
        return prefix + String.format("%06d", uniqueInt() % 1000000);
    }

    /**
     * Makes sure the one sms_mdn_section row of each carrier lists this test's prefix (adding to what
     * is there, removing nothing) and reloads the service.
     */
    static void ensureCarrierPrefixes(JdbcTemplate jdbc, IMdnSectionService mdn) {
        // Index type - 1 ties carrier type 1 to CM, 2 to CU and 3 to CT, the same types getMdn
        // returns.
        String[] prefixes = {CM, CU, CT};
        for (int type = 1; type <= 3; type++) {
            String p = prefixes[type - 1];
            // Inserts a row only when the type has none, so an existing row of the type is kept
            // and only extended by the update below.
            jdbc.update("insert into sms_mdn_section (id, type, num) select ?, ?, ? where not exists (select 1 from sms_mdn_section where type = ?)",
                    uniqueInt(), type, p, type);
            // num holds prefixes separated by '、'. Wrapping it in separators on both sides makes
            // LIKE match whole entries only, so a prefix is appended at most once and repeated
            // runs add nothing. For example, num 139、05551 becomes 、139、05551、, which matches
            // %、05551、%, so no update happens.
            jdbc.update("update sms_mdn_section set num = num || '、' || ? where type = ? and '、' || num || '、' not like ?", p, type, "%、" + p + "、%");
        }
        // The service answers from its cached prefixes, so the rows written above only count after
        // this reload.
        mdn.reload();
    }

    @Test
    public void carrierOfMobileByPrefixPortAndReload() {
        ensureCarrierPrefixes(jdbc, mdn);
        String cm = mobile(CM), cu = mobile(CU), ct = mobile(CT), none = mobile(NONE);
        // Each mobile maps to the carrier type of its prefix, and a mobile with no known prefix
        // maps to 4.
        Map<String, Integer> byMobile = mdn.getMdn(cm, cu, ct, none);
        assertEquals(Integer.valueOf(1), byMobile.get(cm));
        assertEquals(Integer.valueOf(2), byMobile.get(cu));
        assertEquals(Integer.valueOf(3), byMobile.get(ct));
        assertEquals(Integer.valueOf(4), byMobile.get(none));
        // getSection gives the matched prefix as a number, so 05552 becomes 5552 without its
        // leading zero; an unmatched mobile gives 0.
        assertEquals(5552, mdn.getSection(cu));
        assertEquals(0, mdn.getSection(none));

        // a ported number: its new carrier comes from SMS.TRANSFER.PHONE while the switch is on
        Object before = redisTemplate.opsForHash().get("STAT.SWITCH", "SMS.TRANSFER.PHONE.SWITCH");
        // SMS.TRANSFER.PHONE maps a mobile to its carrier type after porting; here it moves a CM
        // mobile to type 3.
        redisTemplate.opsForHash().put("SMS.TRANSFER.PHONE", cm, "3");
        try {
            redisTemplate.opsForHash().put("STAT.SWITCH", "SMS.TRANSFER.PHONE.SWITCH", "1");
            // The result is keyed by the input exactly as given, trailing space included, yet that
            // entry still resolves through the port entry for cm.
            Map<String, Integer> ported = mdn.getMdn(cm + " ", cu, cu.substring(0, 8));
            assertEquals(Integer.valueOf(3), ported.get(cm + " "));
            assertEquals(Integer.valueOf(2), ported.get(cu));
            // a number shorter than 11 digits is looked up whole
            assertEquals(Integer.valueOf(2), ported.get(cu.substring(0, 8)));
        } finally {
            redisTemplate.opsForHash().delete("SMS.TRANSFER.PHONE", cm);
            // A null means the field was absent before the test, so it is deleted rather than
            // written back.
            if (before == null) {
                redisTemplate.opsForHash().delete("STAT.SWITCH", "SMS.TRANSFER.PHONE.SWITCH");
            } else {
                redisTemplate.opsForHash().put("STAT.SWITCH", "SMS.TRANSFER.PHONE.SWITCH", before);
            }
        }

        // reload picks up a prefix added to a row, and its removal
        String added = "0556" + String.format("%04d", uniqueInt() % 10000);
        String fresh = added + "123";
        // Before the row change the mobile is unknown (4).
        assertEquals(Integer.valueOf(4), mdn.getMdn(fresh).get(fresh));
        // Appends the prefix to every type-2 row.
        jdbc.update("update sms_mdn_section set num = num || '、' || ? where type = 2", added);
        try {
            mdn.reload();
            assertEquals(Integer.valueOf(2), mdn.getMdn(fresh).get(fresh));
        } finally {
            // Removes exactly the '、' + prefix text that the update appended, then reloads so the
            // cache matches the table again.
            jdbc.update("update sms_mdn_section set num = replace(num, '、' || ?, '') where type = 2", added);
            mdn.reload();
        }
        // Back to 4 after the removal, so reload also drops prefixes, not only adds them.
        assertEquals(Integer.valueOf(4), mdn.getMdn(fresh).get(fresh));
    }

    @Test
    public void provinceAndSectionOfMobile() throws InterruptedException {
        // A seven-character section starting with 9. The mobile built from it has eleven digits.
        String section = String.format("9%06d", uniqueInt() % 1000000);
        PhoneSection row = new PhoneSection();
        row.setSection(section);
        row.setProvince_id(17);
        row.setProvince("P17");
        row.setCity("C" + section);
        phoneSections.save(row);
        phoneSections.init();
        String phone = section + "4321";
        // getProvince gives 0 until the new section is visible after init, so the loop polls for
        // up to 60 seconds (600 × 100 ms).
        for (int i = 0; i < 600 && phoneSections.getProvince(phone) == 0; i++) {
            Thread.sleep(100);
        }
        assertEquals(17, phoneSections.getProvince(phone));
        assertEquals("C" + section, phoneSections.getPhoneSection(phone).getCity());
        // A section with no row gives a null PhoneSection, and a three-digit number gives province
        // 0.
        assertNull(phoneSections.getPhoneSection("0000000" + "1234"));
        assertEquals(0, phoneSections.getProvince("123"));
    }

    /**
     * Inserts an active (status 1) SMS channel of the given carrier type with send_provinces 0.
     * Its template_id equals its own id, which lets the test find it by template.
     */
    private int channel(int carriers, String name) {
        int id = uniqueInt();
        jdbc.update("insert into sms_channel_info (id, config_name, carriers_type, send_provinces, tps, channel_max_connect, thread_num, extend_num, is_extend,"
                + " max_queue_num, package_num, signature_processing, sms_common_charge_num, sms_long_charge_num, status, support_sub_extend, template_id)"
                + " values (?, ?, ?, 0, 10, 1, 1, 0, 0, 0, 100, 0, 70, 67, 1, 0, ?)", id, name, carriers, id);
        return id;
    }

    /**
     * The table name is concatenated into the SQL. Callers pass one of the channel-and-group
     * relation tables.
     */
    private void relate(String table, int group, int channel, int priority) {
        jdbc.update("insert into " + table + " (id, group_id, channel_id, priority_index) values (?, ?, ?, ?)", uniqueInt(), group, channel, priority);
    }

    private static List<Integer> ids(List<Channel> list) {
        return list.stream().map(Channel::getId).collect(Collectors.toList());
    }

    @Test
    public void smsChannelsOfGroupInPriorityOrderAndReloads() {
        int a = channel(2, "a"), b = channel(3, "b"), c = channel(4, "c");
        int group = uniqueInt();
        jdbc.update("insert into sms_channel_group (id) values (?)", group);
        relate("sms_channel_and_group", group, a, 3);
        relate("sms_channel_and_group", group, b, 1);
        relate("sms_channel_and_group", group, c, 2);
        // This relation has no channel row. The assertion below shows the load leaves it out of
        // the group.
        relate("sms_channel_and_group", group, uniqueInt(), 0); // a channel that does not exist
        // Nothing is cached for the new group until loadChannelGroup runs.
        assertNull(channels.findByGroupId(group));
        channels.loadChannelGroup();
        // Channels come back in ascending priority_index: b (1), c (2), a (3).
        assertEquals(asList(b, c, a), ids(channels.findByGroupId(group)));
        assertEquals("a", channels.findOne(a).getConfigName());
        assertEquals(a, channels.findByTemplateId(a).get(0).getId());

        // reloadChannel copies changed fields onto the cached channel, and evicts a deleted one
        Channel cached = channels.findChannel(a);
        jdbc.update("update sms_channel_info set config_name = 'a2', carriers_type = 1 where id = ?", a);
        // The table change is not seen until the channel is reloaded.
        assertEquals("a", channels.findChannel(a).getConfigName());
        channels.reloadChannel(a);
        assertSame(cached, channels.findChannel(a));
        assertEquals("a2", cached.getConfigName());
        assertEquals(1, cached.getCarriersType());
        jdbc.update("delete from sms_channel_info where id = ?", c);
        // For a deleted row, reloadChannel drops the channel from both the channel cache and its
        // group list.
        channels.reloadChannel(c);
        assertNull(channels.findChannel(c));
        assertEquals(asList(b, a), ids(channels.findByGroupId(group)));

        // reload adds new channels
        int d = channel(2, "d");
        // A channel inserted after the last load is unknown until reload.
        assertNull(channels.findChannel(d));
        channels.reload();
        assertEquals("d", channels.findChannel(d).getConfigName());
        assertTrue(ids(channels.getChannelList()).contains(d));
    }

    @Test
    public void otherChannelCataloguesAndDetails() {
        int i1 = uniqueInt(), i2 = uniqueInt(), v = uniqueInt(), m1 = uniqueInt(), m2 = uniqueInt(), group = uniqueInt();
        // Both international channels share template id i1, so findByTemplateId(i1) returns two
        // channels.
        jdbc.update("insert into inter_sms_channel_info (id, config_name, template_id) values (?, 'i1', ?), (?, 'i2', ?)", i1, i1, i2, i1);
        jdbc.update("insert into voice_sms_channel_info (id, template_id) values (?, ?)", v, v);
        jdbc.update("insert into mms_channel_info (id, config_name, carriers_type, send_provinces, package_num, tps, extend_num, thread_num, status, template_id)"
                + " values (?, 'm1', 2, 0, 1, 1, 0, 1, 1, 0), (?, 'm2', 3, 0, 1, 1, 0, 1, 1, 0)", m1, m2);
        jdbc.update("insert into mms_channel_group (id) values (?)", group);
        // m2 has the lower priority_index, so it comes before m1 in the group.
        relate("mms_channel_and_group", group, m1, 2);
        relate("mms_channel_and_group", group, m2, 1);

        // Each catalogue loads separately, so each needs its own reload before its lookups see the
        // new rows.
        inter.reload();
        voice.reload();
        mms.loadChannelGroup();
        assertEquals("i2", inter.findChannel(i2).getConfigName());
        assertEquals(2, inter.findByTemplateId(i1).size());
        assertEquals(v, voice.findChannel(v).getId());
        assertEquals(v, voice.findByTemplateId(v).get(0).getId());
        assertEquals(asList(m2, m1), mms.findByGroupId(group).stream().map(c -> c.getId()).collect(Collectors.toList()));

        // reload keeps a deleted international channel, reloadChannel drops it
        jdbc.update("delete from inter_sms_channel_info where id = ?", i2);
        // reload leaves a deleted international channel in the cache, while the no-argument
        // reloadChannel below removes it.
        inter.reload();
        assertEquals("i2", inter.findChannel(i2).getConfigName());
        inter.reloadChannel();
        assertNull(inter.findChannel(i2));
        // an MMS channel changed in place, and a deleted one leaves its group
        jdbc.update("update mms_channel_info set config_name = 'm1b' where id = ?", m1);
        jdbc.update("delete from mms_channel_info where id = ?", m2);
        mms.reloadChannel(m1);
        // Reloading the deleted m2 removes it from its group, leaving only m1.
        mms.reloadChannel(m2);
        assertEquals("m1b", mms.findChannel(m1).getConfigName());
        assertEquals(asList(m1), mms.findByGroupId(group).stream().map(c -> c.getId()).collect(Collectors.toList()));

        // channel details: signature and extension lookups read only locked rows (isLock = 1)
        String sign = unique("【S") + "】";
        detail(v, sign, "1002", 1);
        detail(v, sign, "1001", 1);
        detail(v, sign, "1003", 0);
        // Only the two locked rows come back, 1001 before 1002, though 1002 was saved first.
        assertEquals(asList("1001", "1002"), details.queryChannelInfoByChannelIdAndSignature(v, sign).stream()
                .map(ChannelInfoDetail::getExtend).collect(Collectors.toList()));
        assertEquals(0, details.queryChannelInfoByChannelIdAndExtend(v, "1003").size());
        // The ALL variant also reads unlocked rows, so it finds the row that the lock-filtered
        // query skipped.
        assertEquals(sign, details.queryChannelInfoByChannelIdAndExtendALL(v, "1003").get(0).getSignature());
        // One locked and one unlocked MMS detail, each under its own signature.
        jdbc.update("insert into mms_channel_info_detail (id, channel_id, signature, is_lock) values (?, ?, ?, 1), (?, ?, ?, 0)",
                uniqueInt(), m1, sign, uniqueInt(), m1, sign + "x");
        assertEquals(1, mmsDetails.findByChannelIdAndSignature(m1, sign).size());
        assertEquals(0, mmsDetails.findByChannelIdAndSignature(m1, sign + "x").size());
    }

    /**
     * Saves a channel detail through ChannelDetailService with the given extension and lock flag.
     */
    private void detail(int channel, String sign, String extend, int lock) {
        ChannelInfoDetail d = new ChannelInfoDetail();
        d.setId(uniqueInt());
        d.setChannelId(channel);
        d.setSignature(sign);
        d.setExtend(extend);
        d.setIsLock(lock);
        details.save(d);
    }
}
