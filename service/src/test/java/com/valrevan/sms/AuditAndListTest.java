/*
 * Integration tests of the content and list checks. They cover sensitive-word sets and black and
 * white lists held in Redis, system templates, and black and white lists held in the database and
 * cached in memory. Each test writes its data under unique accounts, ids and phones, either
 * directly through jdbc or redisTemplate or through the services. It then checks that every lookup
 * answers only for its own target and set. Redis keys written by a test are deleted at its end.
 * The system black lists fill on another thread, so those checks poll with await.
 */
package com.valrevan.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valrevan.sms.db.domain.BlackPhone;
import com.valrevan.sms.db.domain.ThirdBlack;
import com.valrevan.sms.db.domain.WhitePhone;
import com.valrevan.sms.db.service.BlackPhoneService;
import com.valrevan.sms.db.service.SysTemplateService;
import com.valrevan.sms.db.service.ThirdBlackService;
import com.valrevan.sms.db.service.VoiceBlackPhoneService;
import com.valrevan.sms.db.service.VoiceWhitePhoneService;
import com.valrevan.sms.db.service.WhitePhoneService;
import com.valrevan.sms.redis.service.UserService;
import com.valrevan.sms.redis.service.UserSensitiveWordService;

import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

/** J10 content audit, J11 black lists, J12 white lists, as filter-module. */
public class AuditAndListTest extends ContextTest {

    @Autowired
    private UserSensitiveWordService words;
    @Autowired
    private SysTemplateService templates;
    @Autowired
    private BlackPhoneService black;
    @Autowired
    private VoiceBlackPhoneService voiceBlack;
    @Autowired
    private ThirdBlackService third;
    @Autowired
    private WhitePhoneService white;
    @Autowired
    private VoiceWhitePhoneService voiceWhite;
    @Autowired
    private UserService users;

    /** An 11-digit mobile of the given segment that no other run uses. */
    static String phone(String segment) {
        // The segment is followed by uniqueInt padded to eight digits; for example, "138" with 42
        // gives "13800000042". This stays 11 digits only while uniqueInt has at most eight digits.
        return segment + String.format("%08d", uniqueInt());
    }

    static Set<String> set(String... values) {
        return new HashSet<>(Arrays.asList(values));
    }

    static <T> Set<String> mdns(List<T> rows, Function<T, String> mdn) {
        // A null result counts as an empty set, so a list that was never loaded compares equal to
        // set().
        return rows == null ? set() : rows.stream().map(mdn).collect(Collectors.toSet());
    }

    /** The system lists load on a background thread: wait for them. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls at most 300 times at 100 ms, about 30 s. It then asserts once more, so a timeout
        // fails the test instead of passing silently.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        assertTrue(condition.getAsBoolean());
    }

    private int blackRow(String mdn, int type, int target, String description) {
        int id = uniqueInt();
        // Writes a row directly with mobile_mdn 1. The type and target_id values decide which list
        // the row is read into, as the tests below show.
        jdbc.update("insert into sms_black_phone (id, mdn, type, target_id, descption, mobile_mdn) values (?, ?, ?, ?, ?, 1)",
                id, mdn, type, target, description);
        return id;
    }

    private int mobileMdn(BlackPhone row) {
        // Reads back the carrier column that the service filled in when it created the row,
        // matched by id, type and target.
        return jdbc.queryForObject("select mobile_mdn from sms_black_phone where id = ? and type = ? and target_id = ?",
                Integer.class, row.getId(), row.getType(), row.getTargetId());
    }

    @Test
    public void sensitiveWordIsFoundOnlyInItsOwnSet() {
        String account = unique("J10-"), channel = unique("J10CH-");
        // unique(...) gives words no other run uses, so a hit can only come from the set written
        // here.
        String sms = unique("敏"), voice = unique("声"), mms = unique("彩"), chan = unique("道");
        // One word goes into each of four sets: the account's SMS, voice and MMS sets and the
        // channel's set.
        String[] keys = {"SMS.USER-" + account + "-SENSITIVEWORDS", "SMS.USER-" + account + "-SENSITIVEWORDS-VOICE",
            "SMS.USER-" + account + "-SENSITIVEWORDS-MMS", "SMS.CHANNEL-" + channel + "-SENSITIVEWORDS"};
        String[] values = {sms, voice, mms, chan};
        for (int i = 0; i < keys.length; i++) {
            redisTemplate.opsForSet().add(keys[i], values[i]);
        }
        // A word that occurs in the content is returned as the hit. Null means no word of that set
        // occurs, even when words from the account's other sets do.
        assertEquals(sms, words.hasUserSensitivewords(account, "前" + sms + "后"));
        assertNull(words.hasUserSensitivewords(account, "clean " + voice + mms));
        assertEquals(voice, words.hasVoiceUserSensitivewords(account, "x" + voice));
        assertNull(words.hasVoiceUserSensitivewords(account, sms));
        assertEquals(mms, words.hasMmsUserSensitivewords(account, mms + "!"));
        assertNull(words.hasMmsUserSensitivewords(account, sms));
        Set<String> channelWords = words.getChannelSensitivewords(channel);
        // haveWords searches the set it is given, here the channel's, with the same hit-or-null
        // result.
        assertEquals(chan, UserSensitiveWordService.haveWords(channelWords, "a" + chan));
        assertNull(UserSensitiveWordService.haveWords(channelWords, sms));
        // an SP without a set passes everything
        assertNull(words.hasUserSensitivewords(unique("J10-"), sms));
        redisTemplate.delete(Arrays.asList(keys));
    }

    @Test
    public void systemTemplateMatchesWholeContentWithoutSignature() {
        int id = uniqueInt();
        String tag = "T" + id;
        // The stored template starts with a 【…】 signature and has @ as a gap. Content without the
        // signature still matches, so the signature is not part of the pattern.
        templates.addSysTemplate(id, "【签名" + id + "】" + tag + "您的验证码是@，请于5分钟(内)使用.");
        assertTrue(templates.isInSystemTemplate("a", tag + "您的验证码是123456，请于5分钟(内)使用."));
        // A line break inside the gap still matches.
        assertTrue(templates.isInSystemTemplate("a", tag + "您的验证码是12\r\n34，请于5分钟(内)使用."));
        // special characters are literal, the gap is at most 20 characters, the whole content must match
        assertFalse(templates.isInSystemTemplate("a", tag + "您的验证码是1，请于5分钟(内)使用!"));
        assertFalse(templates.isInSystemTemplate("a", tag + "您的验证码是" + StringUtils.repeat("1", 21) + "，请于5分钟(内)使用."));
        assertFalse(templates.isInSystemTemplate("a", "x" + tag + "您的验证码是1，请于5分钟(内)使用."));

        // Resetting the same id replaces its pattern. With @@, a gap of 40 characters matches and
        // 41 does not, and the old pattern stops matching.
        templates.resetSysTemplate(id, tag + "尊敬的@@客户");
        assertTrue(templates.isInSystemTemplate("a", tag + "尊敬的" + StringUtils.repeat("张", 40) + "客户"));
        assertFalse(templates.isInSystemTemplate("a", tag + "尊敬的" + StringUtils.repeat("张", 41) + "客户"));
        assertFalse(templates.isInSystemTemplate("a", tag + "您的验证码是1，请于5分钟(内)使用."));
        templates.delSysTemplate(id);
        // After deletion the template matches nothing.
        assertFalse(templates.isInSystemTemplate("a", tag + "尊敬的张三客户"));
    }

    @Test
    public void systemBlackListLoadsInFilterModuleByDescription() throws InterruptedException {
        String plain = phone("138"), extend = phone("139"), game = phone("150"), sp = phone("151");
        // plain has no description and goes into the general map. extend and game carry the two
        // descriptions that place them in the extend and game maps. The type-3 row enters none of
        // them.
        int plainId = blackRow(plain, 1, 0, null);
        int extendId = blackRow(extend, 1, 0, "仅会员营销生效");
        int gameId = blackRow(game, 1, 0, "仅高投诉应用生效");
        blackRow(sp, 3, uniqueInt(), null);
        String voicePhone = phone("136");
        jdbc.update("insert into voice_black_phone (id, mdn, type, target_id) values (?, ?, 1, 0)", uniqueInt(), voicePhone);

        // init returns before loading finishes, so the maps are read only through await.
        black.init();
        voiceBlack.init();
        // sys is the map held before any reload. The later add of loose is checked through this
        // same instance.
        Map<String, Integer> sys = black.getSystemBlackMap();
        await(() -> sys.containsKey(plain) && black.getSystemBlackMapExtend().containsKey(extend)
                && black.getSystemBlackMapGame().containsKey(game));
        // The map's value is the row id.
        assertEquals(plainId, (int) sys.get(plain));
        assertFalse(sys.containsKey(extend) || sys.containsKey(game) || sys.containsKey(sp));
        // filter-module does not preload the voice list
        assertFalse(voiceBlack.getSystemBlackMap().containsKey(voicePhone));

        // Deleting by row id removes the number from its map and returns true. Deleting the same
        // id again returns false.
        assertTrue(black.delBlackPhone(extendId));
        assertFalse(black.getSystemBlackMapExtend().containsKey(extend));
        assertFalse(black.delBlackPhone(extendId));
        // a number added under a row id goes to that row's map; without a row, to the general one
        String added = phone("152"), loose = phone("157");
        black.addBlackPhone(gameId, added);
        black.addBlackPhone(uniqueInt(), loose);
        assertTrue(black.getSystemBlackMapGame().containsKey(added) && sys.containsKey(loose));

        // tdForSystem stores a type-1 row. Its carrier column is 3, the telecom code that
        // MobileUtils gives segment 189.
        BlackPhone td = black.tdForSystem(phone("189"));
        assertEquals(1, td.getType());
        assertEquals(3, mobileMdn(td));
        // The reload fills a new map and then swaps it in. loose was added only in memory and has
        // no row, so it is gone once the new map is in place.
        black.reloadSystemBlackList();
        // filtering keeps the old list while the new one loads
        assertTrue(black.getSystemBlackMap().containsKey(loose) && black.getSystemBlackMapGame().containsKey(added));
        // td's number and plain come from table rows, so finding both shows the reloaded map is
        // the one now held.
        await(() -> black.getSystemBlackMap().containsKey(td.getMdn()) && black.getSystemBlackMap().containsKey(plain));
        assertFalse(black.getSystemBlackMap().containsKey(loose));
    }

    @Test
    public void channelAndSpBlackListsAnswerOnlyForTheirTarget() {
        int channelA = uniqueInt(), channelB = uniqueInt();
        String number = phone("137"), other = phone("187");
        // Only the type-2 row is read into channel A's list. The type-1 row targeting channel B is
        // not read into B's list.
        int rowId = blackRow(number, 2, channelA, null);
        blackRow(other, 1, channelB, null);
        black.loadChannelBlackList(channelA);
        black.loadChannelBlackList(channelB);
        assertEquals(set(number), mdns(black.getChannelBlackList(channelA), BlackPhone::getMdn));
        assertEquals(set(), mdns(black.getChannelBlackList(channelB), BlackPhone::getMdn));
        // addChannelBlackPhone adds the number to B's loaded list without a table row.
        black.addChannelBlackPhone(channelB, uniqueInt(), other);
        assertEquals(set(other), mdns(black.getChannelBlackList(channelB), BlackPhone::getMdn));
        assertTrue(black.delChannelBlackPhone(rowId));
        assertEquals(set(), mdns(black.getChannelBlackList(channelA), BlackPhone::getMdn));
        assertFalse(black.delChannelBlackPhone(rowId));

        int spId = uniqueInt();
        // addUserBlackList and tdForUser store rows for the SP with carriers 1 and 2, the
        // MobileUtils codes for segments 138 and 186.
        BlackPhone failed = black.addUserBlackList(spId, phone("138"));
        BlackPhone unsubscribed = black.tdForUser(spId, phone("186"));
        // A type-2 row written directly for the same SP is missing from getSpBlackPhone's result,
        // as the set assertion below shows.
        blackRow(phone("135"), 2, spId, null);
        assertEquals(1, mobileMdn(failed));
        assertEquals(2, mobileMdn(unsubscribed));
        assertEquals(set(failed.getMdn(), unsubscribed.getMdn()), mdns(black.getSpBlackPhone(spId), BlackPhone::getMdn));
        // An SP with no rows gives an empty result, not null.
        assertTrue(black.getSpBlackPhone(uniqueInt()).isEmpty());
    }

    @Test
    public void thirdPartyAndRedisSpBlackLists() {
        String mobile = phone("135");
        ThirdBlack row = new ThirdBlack();
        row.setBlackMobile(mobile);
        row.setMdn(1);
        row.setCreateTime(new Date());
        third.saveThirdBlack(row);
        // getById looks a row up by its mobile, and a mobile without a row gives null.
        assertEquals(1, (int) third.getById(mobile).getMdn());
        assertNull(third.getById(phone("135")));

        String account = unique("J11-"), voiceKey = "SMS.USER-" + account + "-BLACKLIST-VOICE";
        String mmsKey = "SMS.USER-" + account + "-BLACKLIST-MMS", more = phone("136");
        // addUserBlackList writes the set SMS.USER-<account>-BLACKLIST, the key deleted at the
        // end.
        users.addUserBlackList(account, mobile);
        assertTrue(users.isUserBlack(account, mobile));
        assertFalse(users.isUserBlack(unique("J11-"), mobile));
        assertFalse(users.isUserBlack(account, more));
        // setUserBlackList adds to the existing set rather than replacing it, and the empty string
        // is dropped, so only mobile and more remain.
        users.setUserBlackList(account, set(more, ""));
        assertEquals(set(mobile, more), users.getUserBlackList(account));
        // The voice and MMS black lists are separate keys read by their own getters.
        redisTemplate.opsForSet().add(voiceKey, "v" + more);
        redisTemplate.opsForSet().add(mmsKey, "m" + more);
        assertEquals(set("v" + more), users.getVoiceUserBlackList(account));
        assertEquals(set("m" + more), users.getMmsUserBlackList(account));
        redisTemplate.delete(Arrays.asList("SMS.USER-" + account + "-BLACKLIST", voiceKey, mmsKey));
    }

    @Test
    public void whiteListsAddFindDelete() {
        int spId = uniqueInt();
        String mobile = phone("139"), second = phone("130");
        WhitePhone row = new WhitePhone();
        row.setId(uniqueInt());
        row.setSpId(spId);
        row.setMdn(mobile);
        // saveWhitePhone returns the saved row, and that row's id is the one used for deletion.
        int id = white.saveWhitePhone(row).getId();
        assertEquals(1, white.findBySpIdAndMdn(spId, mobile).size());
        assertTrue(white.findBySpIdAndMdn(spId, second).isEmpty());
        assertEquals(set(mobile), mdns(white.findBySpId(spId), WhitePhone::getMdn));
        assertTrue(white.findBySpId(uniqueInt()).isEmpty());
        white.delWhitePhone(id);
        assertTrue(white.findBySpId(spId).isEmpty());

        // The voice white list is written directly, since only its finder is tested.
        jdbc.update("insert into voice_white_phone (id, sp_id, mdn) values (?, ?, ?)", uniqueInt(), spId, second);
        assertEquals(second, voiceWhite.findBySpId(spId).get(0).getMdn());
        assertTrue(voiceWhite.findBySpId(uniqueInt()).isEmpty());

        String account = unique("J12-");
        // The empty string is dropped here as well. addAppWhitePhone and removeAppWhitePhone
        // change single members of the set.
        users.setUserWhiteList(account, set(mobile, ""));
        users.addAppWhitePhone(account, second);
        assertEquals(set(mobile, second), users.getUserWhiteList(account));
        users.removeAppWhitePhone(account, mobile);
        assertEquals(set(second), users.getUserWhiteList(account));
        // The voice and MMS white lists live under their own keys. Writing them leaves the SMS
        // list unchanged, which the last check confirms.
        users.setUserVoiceWhiteList(account, set("v" + mobile));
        users.setUserMmsWhiteList(account, set("m" + mobile));
        assertEquals(set("v" + mobile), users.getUserVoiceWhiteList(account));
        assertEquals(set("m" + mobile), users.getUserMmsWhiteList(account));
        assertEquals(set(second), users.getUserWhiteList(account));
        String key = "SMS.USER-" + account + "-WHITELIST";
        redisTemplate.delete(Arrays.asList(key, key + "-VOICE", key + "-MMS"));
    }
}
