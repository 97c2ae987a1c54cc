/*
 * Tests MMS channel choice and carrier splitting against channels inserted into the database, with
 * signature and model-audit entries written to two Redis hashes, and also checks the voice
 * package's per-mobile charge count. Each test builds channels with channel() and then groups them
 * in priority order with message(). message() reloads the channel groups before the choice or
 * package service is asked. The Redis fields that are written are recorded in two lists and
 * deleted after each test, so one test's entries do not reach another.
 */
package com.valrevan.sms;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.valrevan.sms.common.core.AssertError;
import com.valrevan.sms.common.message.MmsSmsPackageMessage;
import com.valrevan.sms.common.message.VoiceSmsPackageMessage;
import com.valrevan.sms.core.service.MmsChannelChoiceService;
import com.valrevan.sms.core.service.MmsChannelPackageService;
import com.valrevan.sms.core.service.VoiceChannelPackageService;
import com.valrevan.sms.db.domain.MmsSmsChannel;
import com.valrevan.sms.db.service.IMdnSectionService;
import com.valrevan.sms.db.service.MmsSmsChannelService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

/** J18 MMS channel choice and carrier split; J19 voice package charge. */
public class MmsVoiceChannelTest extends ContextTest {

    private static final String SIGN = "【M】";

    @Autowired
    private MmsChannelChoiceService choice;
    @Autowired
    private MmsChannelPackageService packages;
    @Autowired
    private MmsSmsChannelService mmsChannels;
    @Autowired
    private IMdnSectionService mdn;
    @Autowired
    private VoiceChannelPackageService voice;

    /**
     * The model id is unique per test instance, so audit fields written for other models never
     * match this one.
     */
    private final String model = String.valueOf(uniqueInt());
    private final List<Object> signFields = new ArrayList<>(), modelFields = new ArrayList<>();

    @After
    public void clean() {
        // Skipped when nothing was written, so no hash delete is issued with an empty field list.
        if (!signFields.isEmpty()) {
            redisTemplate.opsForHash().delete("MMS.CHANNEL.SIGNATURE", signFields.toArray());
        }
        if (!modelFields.isEmpty()) {
            redisTemplate.opsForHash().delete("MMS.MODEL.AUDIT", modelFields.toArray());
        }
    }

    /** An MMS channel; with the signature's sign id and the model audited for these carriers (yd, lt, dx) when given. */
    private int channel(int carriers, long provinces, boolean signed, String... audited) {
        int id = uniqueInt();
        // The province argument is a bit mask in which province n is bit 1 << n. The tests treat 0
        // as covering every province, since such a channel is picked for province 6.
        jdbc.update("insert into mms_channel_info (id, config_name, carriers_type, send_provinces, package_num, tps, extend_num, thread_num, status, template_id)"
                + " values (?, ?, ?, ?, 1, 1, 0, 1, 1, 0)", id, "m" + id, carriers, provinces);
        if (signed) {
            // The field joins the channel id and SIGN, the same signature that message() sets, so
            // only channels signed here match.
            redisTemplate.opsForHash().put("MMS.CHANNEL.SIGNATURE", id + "_" + SIGN, "s" + id);
            signFields.add(id + "_" + SIGN);
        }
        for (String carrier : audited) {
            // One audit field per carrier code given, keyed by this test's model, the channel id
            // and the carrier.
            redisTemplate.opsForHash().put("MMS.MODEL.AUDIT", model + "_" + id + "_" + carrier, "a" + id);
            modelFields.add(model + "_" + id + "_" + carrier);
        }
        return id;
    }

    private MmsSmsPackageMessage message(int... ids) {
        int group = uniqueInt();
        jdbc.update("insert into mms_channel_group (id) values (?)", group);
        for (int i = 0; i < ids.length; i++) {
            // The loop index becomes priority_index, so the channels take priority in the order
            // they are passed.
            jdbc.update("insert into mms_channel_and_group (id, group_id, channel_id, priority_index) values (?, ?, ?, ?)", uniqueInt(), group, ids[i], i);
        }
        // Reloads the cached groups so the group just inserted is visible to the choice and
        // package services.
        mmsChannels.loadChannelGroup();
        MmsSmsPackageMessage m = new MmsSmsPackageMessage();
        m.setChannelGroupId(group);
        m.setSignature(SIGN);
        m.setModelId(model);
        return m;
    }

    private int pick(int type, int province, MmsSmsPackageMessage m) {
        MmsSmsChannel channel = choice.findOptimizeMmsChannel(type, province, null, m);
        // A null choice is returned as 0, meaning no channel was found.
        return channel == null ? 0 : channel.getId();
    }

    @Test
    public void mmsChannelOfCarrierAndProvince() {
        int nationwide = channel(2, 0, true, "yd"), own = channel(2, 1 << 5, true, "yd");
        // Province 5 is bit 5 of own's mask, so own wins for province 5 although nationwide has
        // priority 0. Province 6 is outside that mask, which leaves nationwide.
        assertEquals(own, pick(2, 5, message(nationwide, own)));
        assertEquals(nationwide, pick(2, 6, message(nationwide, own)));
    }

    @Test
    public void mmsChoiceNeedsSignAndModelThenFallsBackToType1() {
        int unsigned = channel(3, 1 << 5, false, "lt"), unaudited = channel(3, 1 << 5, true, "yd");
        int ltWhole = channel(3, 0, true, "lt"), allOwn = channel(1, 1 << 5, true, "lt", "dx"), all = channel(1, 0, true, "lt", "dx");
        // Type 3, province 5: unsigned has no signature and unaudited has no lt audit, so ltWhole
        // is the first usable channel. When ltWhole is removed, the choice falls back to allOwn, a
        // type 1 channel audited for lt.
        assertEquals(ltWhole, pick(3, 5, message(unsigned, unaudited, ltWhole, allOwn, all)));
        assertEquals(allOwn, pick(3, 5, message(unsigned, unaudited, allOwn, all)));
        // Type 4, province 6: allOwn covers only province 5, so the nationwide type 1 channel is
        // chosen.
        assertEquals(all, pick(4, 6, message(unsigned, allOwn, all)));
        assertEquals(0, pick(2, 5, message(unaudited, allOwn, all))); // type 1 channels need the model for the carrier asked
        assertEquals(0, pick(1, 5, message(allOwn)));                  // and no model is kept for carrier type 1
    }

    @Test
    public void mmsChoiceSkipsExcludedChannels() {
        int first = channel(2, 1 << 5, true, "yd"), second = channel(2, 1 << 5, true, "yd");
        // The excluded set holds channel ids as strings. Excluding first leaves second, although
        // first has the higher priority.
        MmsSmsChannel chosen = choice.findOptimizeMmsChannel(2, 5, new HashSet<>(asList(String.valueOf(first))), message(first, second));
        assertEquals(second, chosen.getId());
    }

    @Test
    public void mmsPackageSplitByCarrier() {
        // Carrier prefixes must exist so that each mobile can be mapped to a carrier.
        CarrierAndChannelTest.ensureCarrierPrefixes(jdbc, mdn);
        int unsigned = channel(2, 0, false, "yd", "lt", "dx"), yd = channel(2, 0, true, "yd"), all = channel(1, 0, true, "yd", "lt", "dx");
        MmsSmsPackageMessage m = message(unsigned, yd, all);
        String cm = CarrierAndChannelTest.mobile(CarrierAndChannelTest.CM);
        m.setMobile(new String[] {cm, CarrierAndChannelTest.mobile(CarrierAndChannelTest.CU), cm,
                CarrierAndChannelTest.mobile(CarrierAndChannelTest.CT), CarrierAndChannelTest.mobile(CarrierAndChannelTest.CT)});
        packages.channelPackage(m);
        // CMPP goes to yd because unsigned has no signature, while the other carriers fall to all.
        // The repeated cm mobile is counted once, so 1 + 1 + 2 mobiles give phone and charge
        // counts of 4.
        assertEquals(asList(yd, all, all), asList(m.getCmppChannelId(), m.getSgipChannelId(), m.getSmgpChannelId()));
        assertEquals(asList(1, 1, 2, 4, 4), asList(m.getCmppCount(), m.getSgipCount(), m.getSmgpCount(), m.getChargeCount(), m.getPhoneCount()));

        // no channel of the group has the model: channel 0
        MmsSmsPackageMessage none = message(channel(2, 0, true));
        none.setMobile(new String[] {cm});
        packages.channelPackage(none);
        // The only channel in this group has no model audit, so the CMPP channel id is 0, yet the
        // mobile is still charged.
        assertEquals(asList(0, 1), asList(none.getCmppChannelId(), none.getChargeCount()));

        // a mobile of no carrier stops the split with error -111
        MmsSmsPackageMessage unknown = message(yd);
        unknown.setMobile(new String[] {cm, CarrierAndChannelTest.mobile(CarrierAndChannelTest.NONE)});
        // The split must throw an AssertError with code -111 rather than return.
        try {
            packages.channelPackage(unknown);
            fail();
        } catch (AssertError e) {
            assertEquals(-111, e.getErrorCode());
        }
        // An unknown group id yields null, not an empty channel.
        assertNull(mmsChannels.findByGroupId(uniqueInt()));
    }

    @Test
    public void voicePackageChargesOneUnitAMobile() {
        VoiceSmsPackageMessage m = new VoiceSmsPackageMessage();
        m.setMobile(new String[] {"13800000001", "13800000002", "13800000003"});
        voice.channelPackage(m);
        // Three mobiles and no content give a charge count of 3, equal to the phone count.
        assertEquals(3, m.getChargeCount());
        assertEquals(3, m.getPhoneCount());
    }
}
