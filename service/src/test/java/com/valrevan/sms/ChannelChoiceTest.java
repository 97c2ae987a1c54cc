/*
 * Tests the choice of an SMS channel from a channel group and the split of a package of mobiles by
 * carrier with its charge count. Each test inserts channels, puts them into a group loaded into
 * ChannelService, stores the SP hash in Redis, and sets the Redis keys the choice reads:
 * connection state, queue length, reported signatures, province limits and the soft-path corp-id
 * hashes in the second Redis. Every key a test may create is recorded in keys or secondFields, and
 * @After deletes them. pick asks both the current and the old choice service and fails unless they
 * agree. The package tests take their mobiles from CarrierAndChannelTest's carrier prefixes.
 */
package com.valrevan.sms;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.valrevan.sms.common.message.PackageMessage;
import com.valrevan.sms.core.service.ChannelChoiceService;
import com.valrevan.sms.core.service.ChannelChoiceServiceOld;
import com.valrevan.sms.core.service.ChannelPackageService;
import com.valrevan.sms.db.domain.Channel;
import com.valrevan.sms.db.service.ChannelService;
import com.valrevan.sms.db.service.IMdnSectionService;
import com.valrevan.sms.db.service.SystemParamService;
import com.valrevan.sms.redis.service.UserService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.junit.After;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;

/** J15 choice of the SMS channel (normal, old and soft paths); J16 split of a package by carrier and its charge. */
public class ChannelChoiceTest extends ContextTest {

    /**
     * send_provinces is a bit mask with one bit per province id. BIT (1 << 5 = 32) is the bit of
     * PROVINCE 5, so a mask of 1 << 6 serves only province 6 and 0 serves every province.
     */
    private static final int PROVINCE = 5, BIT = 1 << 5;

    @Autowired
    private ChannelChoiceService choice;
    @Autowired
    private ChannelChoiceServiceOld old;
    @Autowired
    private ChannelPackageService packages;
    @Autowired
    private ChannelService channels;
    @Autowired
    private IMdnSectionService mdn;
    @Autowired
    private SystemParamService params;
    @Autowired
    private UserService redisUser;
    @Resource(name = "secondRedisTemplate")
    private StringRedisTemplate second;

    /**
     * Redis keys of the main template deleted after each test; the list holds keys even if the
     * test never wrote them.
     */
    private final List<String> keys = new ArrayList<>();
    /**
     * Second-Redis fields to delete after each test, grouped by hash key, so shared hashes lose
     * only this test's fields.
     */
    private final Map<String, List<Object>> secondFields = new HashMap<>();

    @After
    public void clean() {
        redisTemplate.delete(keys);
        secondFields.forEach((key, fields) -> second.opsForHash().delete(key, fields.toArray()));
    }

    /**
     * extend, subExtend and maxQueue set is_extend, support_sub_extend and max_queue_num. common
     * and longNum set the characters per part of a single and of a long message. The Redis keys
     * the choice may read for this channel are recorded for cleanup.
     */
    private int channel(int carriers, long provinces, int extend, int subExtend, int maxQueue, int common, int longNum) {
        int id = uniqueInt();
        jdbc.update("insert into sms_channel_info (id, config_name, carriers_type, send_provinces, tps, channel_max_connect, thread_num, extend_num, is_extend,"
                + " max_queue_num, package_num, signature_processing, sms_common_charge_num, sms_long_charge_num, status, support_sub_extend, template_id)"
                + " values (?, ?, ?, ?, 10, 1, 1, 0, ?, ?, 100, 0, ?, ?, 1, ?, 0)", id, "c" + id, carriers, provinces, extend, maxQueue, common, longNum, subExtend);
        keys.add("channel.signdetail-" + id);
        keys.add("channel.signdetail.province-" + id);
        keys.add("SMS.CHANNEL-CONNECT-STATE-" + id);
        keys.add("SMS.QUEUE-CHNANEL-NEW-" + id + "-PRIORITY-3");
        return id;
    }

    private int channel(int carriers, long provinces) {
        // An ordinary channel with no extension and no queue limit, at 70 characters a part and 67
        // per part of a long message.
        return channel(carriers, provinces, 0, 0, 0, 70, 67);
    }

    /** A channel group of these channels in this priority order, loaded into ChannelService. */
    private int group(int... ids) {
        int group = uniqueInt();
        jdbc.update("insert into sms_channel_group (id) values (?)", group);
        for (int i = 0; i < ids.length; i++) {
            // Each channel's priority is its position in ids, so the first argument is tried
            // first.
            jdbc.update("insert into sms_channel_and_group (id, group_id, channel_id, priority_index) values (?, ?, ?, ?)", uniqueInt(), group, ids[i], i);
        }
        // Reloads the groups so that findByGroupId sees the new group.
        channels.loadChannelGroup();
        return group;
    }

    /** An SP as the platform keeps it in Redis (SMS.USER-<account>). */
    private String sp(String corpId, String signature, int isMulti) {
        String account = unique("j15sp");
        Map<String, String> info = new HashMap<>();
        info.put("name", account);
        info.put("id", String.valueOf(uniqueInt()));
        info.put("corpId", corpId);
        info.put("signature", signature);
        info.put("isMulti", String.valueOf(isMulti));
        redisTemplate.opsForHash().putAll("SMS.USER-" + account, info);
        keys.add("SMS.USER-" + account);
        // The signature hash is only recorded here. Tests that give the SP more signatures write
        // it themselves.
        keys.add("SMS.USER-" + account + "-SIGNATURE");
        return account;
    }

    private PackageMessage message(String account, int group, String signature, String corpId) {
        PackageMessage m = new PackageMessage();
        m.setSpAccount(account);
        m.setChannelGroupId(group);
        m.setSignature(signature);
        m.setSpCorpId(corpId);
        m.setMessageContent("hello");
        return m;
    }

    private void secondPut(String key, String field, String value) {
        second.opsForHash().put(key, field, value);
        secondFields.computeIfAbsent(key, k -> new ArrayList<>()).add(field);
    }

    /** The channel both choice services pick (0 for none): the old one answers as the new one. */
    private int pick(int type, int province, Set<String> exclude, PackageMessage m) {
        Channel picked = choice.findOptimizeChannel(type, province, exclude, m);
        Channel byOld = old.findOptimizeChannel(type, province, exclude, m);
        int id = picked == null ? 0 : picked.getId();
        // The old service must pick the same channel, with null counted as 0.
        assertEquals(id, byOld == null ? 0 : byOld.getId());
        return id;
    }

    private static Set<String> ex(int... ids) {
        Set<String> set = new HashSet<>();
        for (int id : ids) {
            // The exclude set holds channel ids as strings.
            set.add(String.valueOf(id));
        }
        return set;
    }

    @Test
    public void picksProvinceChannelOfCarrierBeforeNationwide() {
        // own serves provinces 5 and 1, other serves only 6, and nationwide serves all. Group
        // order puts nationwide first, yet province 5 gets own, province 6 gets other, and
        // province 7 falls to nationwide.
        int nationwide = channel(2, 0), other = channel(2, 1 << 6), own = channel(2, BIT | 2);
        PackageMessage m = message(sp("1", "【A】", 0), group(nationwide, other, own), "【A】", "1");
        assertEquals(own, pick(2, PROVINCE, null, m));
        assertEquals(other, pick(2, 6, null, m));
        assertEquals(nationwide, pick(2, 7, null, m));
    }

    @Test
    public void skipsExcludedDisconnectedAndFullChannelsThenFallsBackToType1() {
        // full has max_queue_num 2. The two type-1 channels serve any carrier and are tried only
        // after every type-2 channel fails.
        int full = channel(2, BIT, 0, 0, 2, 70, 67), own = channel(2, BIT), nationwide = channel(2, 0);
        int allOwn = channel(1, BIT), all = channel(1, 0);
        PackageMessage m = message(sp("1", "【A】", 0), group(full, own, nationwide, allOwn, all), "【A】", "1");
        assertEquals(full, pick(2, PROVINCE, null, m));
        assertEquals(own, pick(2, PROVINCE, ex(full), m));
        // A connection state of 0 makes full unusable; state 1 restores it.
        redisTemplate.opsForValue().set("SMS.CHANNEL-CONNECT-STATE-" + full, "0");
        assertEquals(own, pick(2, PROVINCE, null, m));
        redisTemplate.opsForValue().set("SMS.CHANNEL-CONNECT-STATE-" + full, "1");
        // With one queued message full is still below its limit of 2; the second push fills it and
        // the choice moves to own.
        redisTemplate.opsForList().leftPush("SMS.QUEUE-CHNANEL-NEW-" + full + "-PRIORITY-3", "x");
        assertEquals(full, pick(2, PROVINCE, null, m));
        redisTemplate.opsForList().leftPush("SMS.QUEUE-CHNANEL-NEW-" + full + "-PRIORITY-3", "y");
        assertEquals(own, pick(2, PROVINCE, null, m));
        assertEquals(nationwide, pick(2, PROVINCE, ex(own), m));
        assertEquals(allOwn, pick(2, PROVINCE, ex(own, nationwide), m));
        // A type-3 request also falls back to type-1 channels: with allOwn excluded it gets all.
        assertEquals(all, pick(3, PROVINCE, ex(allOwn), m));
        assertEquals(0, pick(2, PROVINCE, ex(own, nationwide, allOwn, all), m));

        // only the new service keeps long messages with "|" off the LTZX channel
        jdbc.update("update sms_channel_info set config_name = 'LTZX联通通道' where id = ?", own);
        channels.reloadChannel(own);
        m.setMessageContent("a|b");
        assertEquals(nationwide, choice.findOptimizeChannel(2, PROVINCE, ex(full), m).getId());
        assertEquals(own, old.findOptimizeChannel(2, PROVINCE, ex(full), m).getId());
    }

    @Test
    public void extensionChannelsNeedTheSignatureReportedForTheCorpId() {
        // ext and sub are extension channels, and sub also takes sub-extensions. Neither is picked
        // until a signature is reported for the message's corp id.
        int ext = channel(2, BIT, 1, 0, 0, 70, 67), sub = channel(2, BIT, 1, 1, 0, 70, 67), nationwide = channel(2, 0);
        String account = sp("7001", "【A】", 0);
        int group = group(ext, sub, nationwide);
        PackageMessage m = message(account, group, "【A】", "7001");
        assertEquals(nationwide, pick(2, PROVINCE, null, m));
        // channel.signdetail-<id> maps a corp id to the signature reported on that channel.
        redisTemplate.opsForHash().put("channel.signdetail-" + ext, "7001", "【A】");
        assertEquals(ext, pick(2, PROVINCE, null, m));
        // the corp id's signature is limited to other provinces, then to none
        redisTemplate.opsForHash().put("channel.signdetail.province-" + ext, "7001_【A】", String.valueOf(1 << 6));
        assertEquals(nationwide, pick(2, PROVINCE, null, m));
        redisTemplate.opsForHash().put("channel.signdetail.province-" + ext, "7001_【A】", "0");
        assertEquals(ext, pick(2, PROVINCE, null, m));
        // a corp id other than the SP's, a blank signature
        assertEquals(nationwide, pick(2, PROVINCE, null, message(account, group, "【A】", "7009")));
        assertEquals(nationwide, pick(2, PROVINCE, null, message(account, group, " ", "7001")));
        // another signature of the SP: its extension from SMS.USER-<account>-SIGNATURE
        redisTemplate.opsForHash().put("SMS.USER-" + account + "-SIGNATURE", "【B】", "7002");
        redisTemplate.opsForHash().put("channel.signdetail-" + ext, "7002", "【B】");
        assertEquals(ext, pick(2, PROVINCE, null, message(account, group, "【B】", "7002")));
        // a channel with sub-extensions matches any 4 to 8 digit prefix of the message's corp id
        redisTemplate.opsForHash().put("channel.signdetail-" + sub, "70012", "【C】");
        assertEquals(sub, pick(2, PROVINCE, null, message(account, group, "【C】", "7001234")));
        // an SP with a single extension does not use extension channels
        assertEquals(nationwide, pick(2, PROVINCE, null, message(sp("7001", "【A】", 2), group, "【A】", "7001")));
    }

    @Test
    public void softChoiceBindsAChannelCorpIdInTheSecondRedis() {
        // Of these, otherCarrier and otherProvince can never serve a type-2 mobile in province 5.
        // So the soft choice is between ext and the type-1 channel all.
        int otherCarrier = channel(3, 0), otherProvince = channel(2, 1 << 6), ext = channel(2, 0, 1, 0, 0, 70, 67), all = channel(1, 0);
        String account = sp("8001", "【C】", 0);
        int group = group(otherCarrier, otherProvince, ext, all);
        PackageMessage m = message(account, group, "【C】", "8001");
        assertEquals(all, choice.findOptimizeChannelSoft(2, PROVINCE, null, m).getId());

        // On the soft path CHANNEL.SIGNATURE.CORPIDS, keyed <channel>_<signature>, names the corp
        // id allowed on the channel.
        secondPut("CHANNEL.SIGNATURE.CORPIDS", ext + "_【C】", "8001");
        String now = account + "_【C】_" + ext, used = ext + "_【C】_8001";
        // The choice itself writes these two fields, so they are recorded for cleanup before being
        // created.
        secondFields.computeIfAbsent("SP.CHANNEL.CORPID.NOW", k -> new ArrayList<>()).add(now);
        secondFields.computeIfAbsent("CHANNEL.CORPID.USED.NOW", k -> new ArrayList<>()).add(used);
        assertEquals(ext, choice.findOptimizeChannelSoft(2, PROVINCE, null, m).getId());
        // Binding records corp id 8001 for this account, signature and channel, and this account
        // as the user of the corp id on ext.
        assertEquals("8001", second.opsForHash().get("SP.CHANNEL.CORPID.NOW", now));
        assertEquals(account, second.opsForHash().get("CHANNEL.CORPID.USED.NOW", used));
        // A second choice with the binding already present picks ext again.
        assertEquals(ext, choice.findOptimizeChannelSoft(2, PROVINCE, null, m).getId());
        // the corp id is another SP's alone
        String other = sp("8001", "【C】", 0);
        // An SP sharing the corp id cannot take a binding that another account holds, so it gets
        // all.
        assertEquals(all, choice.findOptimizeChannelSoft(2, PROVINCE, null, message(other, group, "【C】", "8001")).getId());
        // shared by accounts of which one only contains this SP's name
        second.opsForHash().put("CHANNEL.CORPID.USED.NOW", used, "x" + other + "," + account + ",");
        assertEquals(all, choice.findOptimizeChannelSoft(2, PROVINCE, null, message(other, group, "【C】", "8001")).getId());
        // the signature is limited to other provinces on the channel
        secondPut("CHANNEL.SIGNATURE.PROVINCE", ext + "_【C】", String.valueOf(1 << 6));
        assertEquals(all, choice.findOptimizeChannelSoft(2, PROVINCE, null, m).getId());
        // The soft choice returns null, not a channel, when nothing is left.
        assertNull(choice.findOptimizeChannelSoft(2, PROVINCE, ex(all), m));
    }

    private String[] mobiles(String... prefixes) {
        // Makes sure the carrier prefixes are listed and loaded before the mobiles are generated.
        CarrierAndChannelTest.ensureCarrierPrefixes(jdbc, mdn);
        String[] result = new String[prefixes.length];
        for (int i = 0; i < prefixes.length; i++) {
            result[i] = CarrierAndChannelTest.mobile(prefixes[i]);
        }
        return result;
    }

    @Test
    public void packageSplitByCarrierWithChargeOfContentLength() {
        // all charges 160 characters a part and 60 per part of a long message. own serves only
        // province 5.
        int own = channel(2, BIT), nationwide = channel(2, 0), all = channel(1, 0, 0, 0, 0, 160, 60);
        String account = sp("1", "【A】", 0);
        PackageMessage m = message(account, group(own, nationwide, all), "【A】", "1");
        String[] mobiles = mobiles(CarrierAndChannelTest.CM, CarrierAndChannelTest.CU, CarrierAndChannelTest.CT, CarrierAndChannelTest.CM, CarrierAndChannelTest.NONE);
        m.setMobile(mobiles);
        m.setMessageContent(StringUtils.repeat('x', 150));
        packages.channelPackage(m, redisUser.getSpInfo(account));
        assertEquals(nationwide, m.getCmppChannelId());
        assertEquals(all, m.getSgipChannelId());
        assertEquals(all, m.getSmgpChannelId());
        // The two CM mobiles go to CMPP, the CU one to SGIP and the CT one to SMGP; the NONE
        // mobile is counted under none.
        assertEquals(asList(2, 1, 1), asList(m.getCmppCount(), m.getSgipCount(), m.getSmgpCount()));
        List<String> split = asList(m.getMobile());
        // The split mobiles list the CMPP mobiles first in either order, then CU, then CT.
        assertEquals(new HashSet<>(asList(mobiles[0], mobiles[3])), new HashSet<>(split.subList(0, 2)));
        assertEquals(asList(mobiles[1], mobiles[2]), split.subList(2, 4));
        assertEquals(3 * 2 + 1 + 1, m.getChargeCount()); // 150 chars: 3 parts of 67 on the mobile channel, 1 of 160 on the other
    }

    @Test
    public void packageRulesDefaultChannelAndExtensionFilters() {
        String account = sp("6001", "【A】", 0);
        // a group of no channel: channel 0, 70 characters a part, 67 for each part of a long one
        PackageMessage m = message(account, group(), "【A】", "6001");
        m.setMobile(mobiles(CarrierAndChannelTest.CM, CarrierAndChannelTest.CT));
        m.setMessageContent(StringUtils.repeat('x', 140));
        packages.channelPackage(m, redisUser.getSpInfo(account));
        // With 140 characters, over the 70 of a single part, a mobile takes ceil(140 / 67) = 3
        // parts; two mobiles give 6.
        assertEquals(asList(0, 0, 3 + 3), asList(m.getCmppChannelId(), m.getSmgpChannelId(), m.getChargeCount()));

        Channel provinceOnly = channels.findOne(channel(2, BIT)), whole = channels.findOne(channel(1, 0));
        // A default channel passed in is returned. With a null default, the channel in the list is
        // returned, and with a null list, the default is.
        assertSame(whole, packages.findDefaultChannel(Collections.singletonList(provinceOnly), whole));
        assertSame(provinceOnly, packages.findDefaultChannel(Collections.singletonList(provinceOnly), null));
        assertSame(whole, packages.findDefaultChannel(null, whole));

        // an extension channel: kept when the signature is reported for the corp id (signature
        // details), or on the soft path (system parameter Corp.Switch = 1) when the channel has corp ids for it
        int ext = channel(2, 0, 1, 0, 0, 70, 67), nationwide = channel(2, 0);
        int group = group(ext, nationwide);
        // Without a reported signature the extension channel is skipped for the CMPP mobile.
        assertEquals(nationwide, cmppChannel(account, group));
        redisTemplate.opsForHash().put("channel.signdetail-" + ext, "6001", "【A】");
        assertEquals(ext, cmppChannel(account, group));
        int param = uniqueInt();
        // A Corp.Switch of 1, loaded through addParam, puts packaging on the soft path. There, a
        // reported signature alone no longer keeps ext; the corp id entry in the second Redis
        // does.
        jdbc.update("insert into sms_system_param (id, prm_name, prm_type, prm_value) values (?, 'Corp.Switch', 1, '1')", param);
        params.addParam(param);
        try {
            assertEquals(nationwide, cmppChannel(account, group));
            secondPut("CHANNEL.SIGNATURE.CORPIDS", ext + "_【A】", "6001");
            assertEquals(ext, cmppChannel(account, group));
        } finally {
            // The switch is turned off and reloaded before the row and its cached parameter are
            // removed.
            jdbc.update("update sms_system_param set prm_value = '0' where id = ?", param);
            params.reloadParam(param);
            jdbc.update("delete from sms_system_param where id = ?", param);
            params.deleteParam(param);
        }
    }

    /**
     * Packages one CM mobile for the account and returns the CMPP channel chosen for it.
     */
    private int cmppChannel(String account, int group) {
        PackageMessage m = message(account, group, "【A】", "6001");
        m.setMobile(mobiles(CarrierAndChannelTest.CM));
        packages.channelPackage(m, redisUser.getSpInfo(account));
        return m.getCmppChannelId();
    }

    @Test
    public void packageWithContentPerMobile() {
        // The contents table gives each mobile its own text, and channelPackage reads the mobiles
        // from its keys.
        int ext = channel(2, 0, 1, 0, 0, 70, 67), nationwide = channel(2, 0), all = channel(1, 0, 0, 0, 0, 160, 60);
        String[] mobiles = mobiles(CarrierAndChannelTest.CM, CarrierAndChannelTest.CU, CarrierAndChannelTest.NONE);
        Hashtable<String, String> contents = new Hashtable<>();
        contents.put(mobiles[0], StringUtils.repeat('a', 100));
        contents.put(mobiles[1], "hi");
        contents.put(mobiles[2], "unknown");
        int group = group(ext, nationwide, all);
        PackageMessage m = message(sp("9001", "【A】", 0), group, "【A】", "9001");
        packages.channelPackage(m, contents);
        // 100 characters on nationwide take ceil(100 / 67) = 2 parts, and hi on all takes 1,
        // giving 3. The NONE mobile is not charged.
        assertEquals(asList(nationwide, all, 2 + 1), asList(m.getCmppChannelId(), m.getSgipChannelId(), m.getChargeCount()));
        // the mobiles in the order the carrier counts give, without the unmapped one
        assertEquals(asList(mobiles[0], mobiles[1]), asList(m.getMobile()));
        // Each mobile and its text are joined by a space, and entries are joined by |#|.
        assertEquals(mobiles[0] + " " + contents.get(mobiles[0]) + " |#| " + mobiles[1] + " hi", m.getCustomContent());
        // any reported signature for a prefix of the corp id keeps the extension channel
        redisTemplate.opsForHash().put("channel.signdetail-" + ext, "9001", "【Z】");
        m.setSpCorpId("900155");
        packages.channelPackage(m, contents);
        assertEquals(ext, m.getCmppChannelId());
        // without a corp id the extension channel is not used
        m.setSpCorpId(null);
        // With a null corp id the CM mobile goes back to nationwide.
        packages.channelPackage(m, contents);
        assertEquals(nationwide, m.getCmppChannelId());
    }
}
