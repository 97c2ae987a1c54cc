/*
 * Pushes report and MO messages into per-account Redis queues through RedisQueueService and pops
 * them in batches. The checks cover four points: messages come out oldest first; each push returns
 * the queue length after it; the long pushReport overload fills every field; and the report
 * queue's key is gone once drained. Each test uses its own unique account, so the queues share no
 * entries.
 */
package com.valrevan.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valrevan.sms.redis.message.RedisDeliverMessage;
import com.valrevan.sms.redis.message.RedisReportMessage;
import com.valrevan.sms.redis.service.RedisQueueService;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

/** J22: per-account report and MO (deliver) queues. */
public class ReportQueueTest extends ContextTest {

    @Autowired
    private RedisQueueService queue;

    /**
     * Only the account and the SMS id are set; the SMS id marks each message's place in the order.
     */
    private static RedisReportMessage report(String account, String smsId) {
        RedisReportMessage r = new RedisReportMessage();
        r.setAccount(account);
        r.setSmsId(smsId);
        return r;
    }

    private static RedisDeliverMessage deliver(String account) {
        RedisDeliverMessage d = new RedisDeliverMessage();
        d.setAccount(account);
        return d;
    }

    private static List<String> smsIds(List<RedisReportMessage> list) {
        return list.stream().map(RedisReportMessage::getSmsId).collect(Collectors.toList());
    }

    @Test
    public void reportsComeBackOldestFirstInBatches() {
        String account = unique("J22-");
        // A fixed time, so the popped message must carry exactly the same milliseconds.
        Date time = new Date(1700000000000L);
        assertEquals(1, queue.pushReport(account, "106901", "13800138000", "p1", "DELIVRD", 0, "s1", 42, time, "88", "m1"));
        // The single-message overload queues under the message's own account; 2 is the length
        // after it.
        assertEquals(2, queue.pushReport(report(account, "s2")));
        // The list overload queues under the named account; an empty list adds nothing, as the
        // pops below find only s1 to s4.
        queue.pushReport(account, Arrays.asList(report(account, "s3"), report(account, "s4")));
        queue.pushReport(account, Collections.emptyList());

        // A batch of 3 from four entries takes s1 to s3 in push order; the next batch takes the
        // remaining s4, and the one after that is empty.
        List<RedisReportMessage> first = queue.popReport(account, 3);
        assertEquals(Arrays.asList("s1", "s2", "s3"), smsIds(first));
        RedisReportMessage r = first.get(0);
        assertEquals(account, r.getAccount());
        assertEquals("106901", r.getSpJoinNumber());
        assertEquals("13800138000", r.getMobile());
        assertEquals("p1", r.getPackageId());
        assertEquals("DELIVRD", r.getReason());
        assertEquals(42, r.getSpId());
        assertEquals(time, r.getTime());
        assertEquals("88", r.getCorpId());
        assertEquals("m1", r.getMessageIds());
        assertEquals(Arrays.asList("s4"), smsIds(queue.popReport(account, 3)));
        assertTrue(queue.popReport(account, 3).isEmpty());
        // Draining leaves no key: the report queue lives at SMS.USER-<account>-REPORT.
        assertFalse(redisTemplate.hasKey("SMS.USER-" + account + "-REPORT"));
    }

    @Test
    public void deliversComeBackOldestFirstInBatches() {
        String account = unique("J22-");
        // the message's own account marks its place; the queue is the account named
        assertEquals(2, queue.pushDeliver(account, Arrays.asList(deliver(account + "a"), deliver(account + "b"))));
        // Here the message's account is the queue's own account, so it lands third.
        assertEquals(3, queue.pushDeliver(deliver(account)));

        // Two per batch: a and b come first in push order, and the single message follows in the
        // next batch.
        List<RedisDeliverMessage> first = queue.popDeliver(account, 2);
        assertEquals(Arrays.asList(account + "a", account + "b"),
                first.stream().map(RedisDeliverMessage::getAccount).collect(Collectors.toList()));
        List<RedisDeliverMessage> rest = queue.popDeliver(account, 2);
        assertEquals(1, rest.size());
        assertEquals(account, rest.get(0).getAccount());
        assertTrue(queue.popDeliver(account, 2).isEmpty());
    }
}
