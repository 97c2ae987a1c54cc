/*
 * Delivers SMS, MMS and international MO messages through the MO services and checks what is
 * stored and how each read path hands rows back. The get reads leave the sended flag alone, while
 * the query reads return unsent rows once and mark them as sent. It also stores long-message parts
 * in Redis through the two Redis services and checks their order, expiry and removal. Unique SP
 * and user ids keep each test's rows apart from any existing data.
 */
package com.valrevan.sms;

import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valrevan.sms.core.service.SmsRedisService;
import com.valrevan.sms.core.service.domain.DeliverLongMessage;
import com.valrevan.sms.db.domain.MmsMo;
import com.valrevan.sms.db.domain.SmsMo;
import com.valrevan.sms.db.service.InterSmsMoService;
import com.valrevan.sms.db.service.MmsMoService;
import com.valrevan.sms.db.service.SmsMoService;
import com.valrevan.sms.redis.message.CmppLongMsg;
import com.valrevan.sms.redis.service.UserService;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * J29: MO messages are recorded and handed to their SP or user once; long-message parts are kept
 * and come back in order.
 */
public class MoTest extends ContextTest {

    private static final long DAY = 86400000L;

    @Autowired
    private SmsMoService smsMoService;
    @Autowired
    private MmsMoService mmsMoService;
    @Autowired
    private InterSmsMoService interSmsMoService;
    @Autowired
    private SmsRedisService smsRedisService;
    @Autowired
    private UserService redisUserService;

    private SmsMo sms(int user, int sp, long ago) {
        // The arguments are positional. The ago argument moves the receive time into the past, so
        // the one-day window of the SP reads can be tested.
        return smsMoService.deliver(7, "ch", 1, "1069" + sp, "TD", unique("msg"), new Date(System.currentTimeMillis() - ago),
                "a" + sp, user, "sp", sp, "01", "13900000000", 1, 1);
    }

    private MmsMo mms(int user, int sp) {
        return mmsMoService.deliver(7, "ch", 1, "1069" + sp, "pic", unique("msg"), new Date(), "a" + sp, user, "sp", sp,
                "01", "13900000000", 1, 1);
    }

    private static <T> List<String> ids(List<T> rows, Function<T, String> id) {
        return rows.stream().map(id).collect(Collectors.toList());
    }

    @Test
    public void moIsRecordedAndHandedToItsSpOnce() {
        int sp = uniqueInt();
        SmsMo mo = sms(uniqueInt(), sp, 0);
        SmsMo old = sms(uniqueInt(), sp, 2 * DAY);
        // The row map keeps the select's column order, so its values compare as content, sended
        // flag 0 and SP id.
        assertEquals(asList("TD", 0, sp), asList(jdbc.queryForList("select message_content, sended, user_sp_id from sms_mo where id = ?",
                mo.getId()).get(0).values().toArray()));

        // only the last day's unsent messages; reading does not mark them, handing back does
        assertEquals(asList(mo.getId()), ids(smsMoService.getSmsMoBySpId(sp, 10), SmsMo::getId));
        // A second get returns the same row, which shows that getSmsMoBySpId does not mark it.
        assertEquals(asList(mo.getId()), ids(smsMoService.getSmsMoBySpId(sp, 10), SmsMo::getId));
        assertEquals(asList(mo.getId()), ids(smsMoService.querySmsMoBySpId(sp, 10), SmsMo::getId));
        // The first query marked the row, so the second finds nothing.
        assertEquals(emptyList(), smsMoService.querySmsMoBySpId(sp, 10));
        assertEquals(asList(mo.getId()), ids(smsMoService.findByUserSpIdAndSended(sp, 1), SmsMo::getId));
        // The message received two days ago falls outside the window, so it was never returned and
        // still has flag 0.
        assertEquals(asList(old.getId()), ids(smsMoService.findByUserSpIdAndSended(sp, 0), SmsMo::getId));
    }

    @Test
    public void byUserMmsAndInternationalMoAreHandedBackOnce() {
        // by user: newest first, whatever the age, then marked
        int user = uniqueInt();
        SmsMo old = sms(user, uniqueInt(), 2 * DAY);
        SmsMo recent = sms(user, uniqueInt(), 0);
        // By user, rows come newest first whatever their age, so recent comes before the one
        // received two days earlier.
        assertEquals(asList(recent.getId(), old.getId()), ids(smsMoService.querySmsMoByUserId(user, 10), SmsMo::getId));
        assertEquals(emptyList(), smsMoService.querySmsMoByUserId(user, 10));

        int sp = uniqueInt();
        MmsMo mms = mms(uniqueInt(), sp);
        assertEquals(asList(mms.getId()), ids(mmsMoService.getMmsMoBySpId(sp, 10), MmsMo::getId));
        assertEquals(asList(mms.getId()), ids(mmsMoService.queryMmsMoBySpId(sp, 10), MmsMo::getId));
        assertEquals(emptyList(), mmsMoService.queryMmsMoBySpId(sp, 10));
        assertEquals(asList(mms.getId()), ids(mmsMoService.findByUserSpIdAndSended(sp, 1), MmsMo::getId));
        int mmsUser = uniqueInt();
        MmsMo first = mms(mmsUser, uniqueInt());
        MmsMo second = mms(mmsUser, uniqueInt());
        // second was delivered after first, so the newest-first order puts it at the head.
        assertEquals(asList(second.getId(), first.getId()), ids(mmsMoService.queryMmsMoByUserId(mmsUser, 10), MmsMo::getId));
        assertEquals(emptyList(), mmsMoService.queryMmsMoByUserId(mmsUser, 10));

        int interSp = uniqueInt();
        int interUser = uniqueInt();
        SmsMo inter = interSmsMoService.deliver(9, "ch", 1, "00" + interSp, "hi", unique("msg"), new Date(), "a" + interSp,
                interUser, "sp", interSp, "01", "447700900000", 1, 1);
        assertEquals(asList(inter.getId()), ids(interSmsMoService.getSmsMoBySpId(interSp, 10), SmsMo::getId));
        assertEquals(asList(inter.getId()), ids(interSmsMoService.querySmsMoBySpId(interSp, 10), SmsMo::getId));
        assertEquals(emptyList(), interSmsMoService.querySmsMoBySpId(interSp, 10));
        assertEquals(asList(inter.getId()), ids(interSmsMoService.findByUserSpIdAndSended(interSp, 1), SmsMo::getId));
        // Resets the flag to 0 so the by-user query can return the row that the SP query already
        // marked.
        interSmsMoService.updateSended(0, inter.getId());
        assertEquals(asList(inter.getId()), ids(interSmsMoService.querySmsMoByUserId(interUser, 10), SmsMo::getId));
        assertEquals(emptyList(), interSmsMoService.querySmsMoByUserId(interUser, 10));
    }

    @Test
    public void longMessagePartsAreKeptAndComeBackInOrder() {
        int channel = uniqueInt();
        int ref = uniqueInt() % 256;
        String mobile = String.format("139%08d", uniqueInt() % 100000000);
        for (int n : new int[] {2, 3, 1}) {
            // The parts are inserted out of order (2, 3, 1) to test the sorting below.
            smsRedisService.insertDeliverLongMessages(channel, ref, mobile, new DeliverLongMessage(3, n, "p" + n));
        }
        // The parts of one long message share a key built from the channel, the reference and the
        // mobile.
        long ttl = redisTemplate.getExpire("SMS-DELIVER-" + channel + "-" + ref + "-" + mobile);
        // The expiry is just under one day (86400 seconds); the lower bound allows for the time
        // the test itself takes.
        assertTrue(ttl > 86000 && ttl <= 86400);
        List<DeliverLongMessage> parts = smsRedisService.getDeliverLongMessages(channel, ref, mobile);
        // Parts come back in arrival order, and sorting by DeliverLongMessage's natural order is
        // what puts them in part order.
        assertEquals(asList(2, 3, 1), parts.stream().map(DeliverLongMessage::getPkNumber).collect(Collectors.toList()));
        Collections.sort(parts);
        assertEquals("p1p2p3", parts.stream().map(DeliverLongMessage::getMessageContent).collect(Collectors.joining()));
        // A different reference gives a different key, so nothing is found.
        assertEquals(emptyList(), smsRedisService.getDeliverLongMessages(channel, ref + 1, mobile));
        smsRedisService.delDeliverLongMessages(channel, ref, mobile);
        assertEquals(emptyList(), smsRedisService.getDeliverLongMessages(channel, ref, mobile));
        // 40 parts arriving interleaved (21, 1, 22, 2, ...) are sorted too
        for (int i = 0; i < 40; i++) {
            // Worked: i=0 gives part 21, i=1 gives 1, i=2 gives 22, i=3 gives 2, and so on up to
            // i=39 giving 20. After sorting the parts must read 1 to 40, which a text order would
            // fail (10 before 2).
            smsRedisService.insertDeliverLongMessages(channel, ref, mobile, new DeliverLongMessage(40, i % 2 == 0 ? i / 2 + 21 : i / 2 + 1, ""));
        }
        parts = smsRedisService.getDeliverLongMessages(channel, ref, mobile);
        // Deleted before the asserts so the key is removed even when an assertion fails.
        smsRedisService.delDeliverLongMessages(channel, ref, mobile);
        Collections.sort(parts);
        for (int i = 0; i < 40; i++) {
            assertEquals(i + 1, parts.get(i).getPkNumber());
        }

        // CMPP long messages of an SP account: parts in index order, taken once
        String account = unique("acc");
        String uniqueId = unique("u");
        long size = 0;
        for (int index : new int[] {3, 1, 2}) {
            CmppLongMsg part = new CmppLongMsg();
            part.setIndex(index);
            // putSpCmppLongMsg returns the number of parts stored so far, so it is expected to
            // return 1, 2 and then 3.
            assertEquals(++size, redisUserService.putSpCmppLongMsg(account, uniqueId, part));
        }
        ttl = redisTemplate.getExpire("SMS.USER-" + account + "-CMPP.LONGMSG-" + uniqueId);
        // The CMPP long-message key expires after ten minutes (600 seconds).
        assertTrue(ttl > 590 && ttl <= 600);
        // The parts come back sorted by index though they were put in as 3, 1, 2. The empty second
        // read shows that reading takes them away.
        assertEquals(asList(1, 2, 3), redisUserService.getUserCmppLongMsg(account, uniqueId).stream()
                .map(CmppLongMsg::getIndex).collect(Collectors.toList()));
        assertEquals(emptyList(), redisUserService.getUserCmppLongMsg(account, uniqueId));
    }
}
