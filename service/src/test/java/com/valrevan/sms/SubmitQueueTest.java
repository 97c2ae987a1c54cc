/*
 * Integration tests that push submit requests onto Redis lists through the SMS and international
 * priority queue services and the MMS and voice queue services, then check pop order, priority
 * clamping, peeking, counting and moving items between channels. Each test takes a fresh channel
 * number from uniqueInt so its lists cannot collide with other runs. The helpers build bare
 * requests and read list lengths straight from redisTemplate to see which list a service wrote to.
 * Each test ends with its lists popped empty or deleted.
 */
package com.valrevan.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.valrevan.sms.redis.RedisConnection;
import com.valrevan.sms.redis.message.InterSubmitRequest;
import com.valrevan.sms.redis.message.MmsSubmitRequest;
import com.valrevan.sms.redis.message.PackageOldFullCorpIdFullNewCorpId;
import com.valrevan.sms.redis.message.SubmitRequest;
import com.valrevan.sms.redis.message.VoiceSubmitRequest;
import com.valrevan.sms.redis.service.InterPriorityQueueService;
import com.valrevan.sms.redis.service.MmsRedisQueueService;
import com.valrevan.sms.redis.service.PriorityQueueService;
import com.valrevan.sms.redis.service.RedisQueueService;
import com.valrevan.sms.redis.service.UserService;
import com.valrevan.sms.redis.service.VoiceRedisQueueService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.connection.jedis.JedisConnectionFactory;

/** J20 priority submit queues (SMS, international), J21 MMS and voice submit queues. */
public class SubmitQueueTest extends ContextTest {

    @Autowired
    private PriorityQueueService queue;
    @Autowired
    private InterPriorityQueueService interQueue;
    @Autowired
    private MmsRedisQueueService mmsQueue;
    @Autowired
    private VoiceRedisQueueService voiceQueue;
    @Autowired
    private RedisQueueService redisQueue;
    @Resource(name = "reidsUserService")
    private UserService userService;
    @Resource(name = "jedisConnectionFactory")
    private JedisConnectionFactory factory;

    /**
     * Sets only channel and priority, the two values the list key is built from.
     */
    private static SubmitRequest sms(int channel, int priority) {
        SubmitRequest r = new SubmitRequest();
        r.setChannelId(channel);
        r.setPriority(priority);
        return r;
    }

    private static InterSubmitRequest inter(int channel, int priority) {
        InterSubmitRequest r = new InterSubmitRequest();
        r.setChannelId(channel);
        r.setPriority(priority);
        return r;
    }

    /**
     * Must match the services' key character for character; channel 42 at priority 10 gives
     * SMS.QUEUE-CHNANEL-NEW-42-PRIORITY-10.
     */
    private static String key(int channel, int priority) {
        return String.format("SMS.QUEUE-CHNANEL-NEW-%d-PRIORITY-%d", channel, priority);
    }

    /**
     * Reads the list length directly from Redis, bypassing the services, so a test can tell which
     * level a request landed on.
     */
    private long len(String key) {
        return redisTemplate.opsForList().size(key);
    }

    @Test
    public void smsQueuePopsHighestPriorityFirst() {
        int c = uniqueInt();
        // The single-request lpush files the request by its own priority; leftPushAll takes the
        // level and channel as arguments instead.
        assertEquals(1, queue.lpush(sms(c, 2)));
        assertEquals(1, queue.leftPushAll(Arrays.asList(sms(c, 5)), 5, c));
        // A mutable ArrayList is needed because this lpush overload empties the list it is given,
        // which a fixed-size Arrays.asList list would not allow.
        List<SubmitRequest> batch = new ArrayList<>(Arrays.asList(sms(c, 3), sms(c, 3)));
        assertEquals(2, queue.lpush(batch, 3, c));
        assertTrue(batch.isEmpty());
        // Requests at levels 2, 3, 3 and 5 all count toward the channel size of 4.
        assertEquals(4, queue.getQueueSize(c));

        // The highest level is served first: the 5 comes out before both 3s.
        assertEquals(5, queue.brpopNew(c).getPriority());
        // This brpop overload uses the caller's connection, so the test closes it in finally to
        // hand it back to the pool.
        RedisConnection connection = new RedisConnection(factory.getConnection());
        try {
            assertEquals(3, queue.brpop(connection, c).getPriority());
        } finally {
            connection.close();
        }
        assertEquals(3, queue.brpop(c).getPriority());
        // brpop_temp with a level waits on that list only
        queue.lpush(sms(c, 7));
        // Level 2 is returned although a 7 is waiting, because only that level's list is read.
        assertEquals(2, queue.brpop_temp(c, 2).getPriority());
        assertEquals(7, queue.brpop_temp(c).getPriority());
        assertEquals(0, queue.getQueueSize(c));
    }

    @Test
    public void smsQueueClampsPriority() {
        int c = uniqueInt();
        SubmitRequest zero = sms(c, 0);
        SubmitRequest high = sms(c, 15);
        // lpush clamps the priority on the request object itself, keeping it within 1 to 10: 0
        // becomes 1 and 15 becomes 10.
        queue.lpush(zero);
        queue.lpush(high);
        assertEquals(1, zero.getPriority());
        assertEquals(10, high.getPriority());
        // The batch overloads clamp the level argument too: 0 files into level 1 and 99 into level
        // 10.
        queue.leftPushAll(Arrays.asList(sms(c, 0)), 0, c);
        queue.lpush(new ArrayList<>(Arrays.asList(sms(c, 99))), 99, c);
        assertEquals(2, len(key(c, 1)));
        assertEquals(2, len(key(c, 10)));
        // Index -1 is the oldest entry, the request pushed as 15; its stored JSON already holds
        // 10, so clamping happens before serialization.
        assertEquals(10, JSON.parseObject(redisTemplate.opsForList().index(key(c, 10), -1), SubmitRequest.class).getPriority());
        // a negative priority passes through to a list no read scans
        queue.leftPushAll(Arrays.asList(sms(c, -1)), -1, c);
        assertEquals(1, len(key(c, -1)));
        // Five requests are stored, but the size covers only the clamped levels, so the level -1
        // entry is not counted.
        assertEquals(4, queue.getQueueSize(c));
        // Deleted directly because no pop reads level -1, and the levels 1 and 10 entries are left
        // unpopped.
        redisTemplate.delete(Arrays.asList(key(c, 1), key(c, 10), key(c, -1)));
    }

    @Test
    public void smsQueuePeekTransferAndCount() {
        int a = uniqueInt();
        int b = uniqueInt();
        queue.leftPushAll(Arrays.asList(sms(a, 1), sms(a, 1)), 1, a);
        queue.lpush(sms(a, 2));
        // get returns up to the given count without removing anything; a count of 0 gives an empty
        // list.
        assertEquals(2, queue.get(a, 2).size());
        assertTrue(queue.get(a, 0).isEmpty());
        // Listing goes from the lowest level up, so the two level-1 requests precede the level-2
        // one; all three are still queued.
        assertEquals(Arrays.asList(1, 1, 2), priorities(queue.getSubmitRequestList(a, 5)));
        assertEquals(3, queue.getQueueSize(a));

        // queueTransfer moves up to the given count from channel a to channel b and returns how
        // many moved; the two level-1 requests go first.
        assertEquals(2, queue.queueTransfer(a, b, 2));
        assertEquals(Arrays.asList(2), priorities(queue.getSubmitRequestList(a, 5)));
        // Asking for 5 with one left moves just that one.
        assertEquals(1, queue.queueTransfer(a, b, 5));
        // every call hands its pooled connection back (the pool holds 16)
        for (int i = 0; i < 20; i++) {
            // Twenty rounds exceed the pool size, so a call that kept its connection would leave
            // later calls waiting.
            assertEquals(0, queue.getQueueSize(a));
            assertEquals(3, queue.getQueueSize(b));
        }
        // On channel b the level-2 request still comes out ahead of the level-1 ones.
        assertEquals(2, queue.brpopNew(b).getPriority());

        // RedisQueueService.popSms reads the level-1 list
        assertEquals(2, redisQueue.popSms(String.valueOf(b), 5).size());
        // popSms takes the channel as a string and returned both level-1 requests, leaving channel
        // b empty.
        assertEquals(0, queue.getQueueSize(b));
    }

    private static List<Integer> priorities(List<SubmitRequest> list) {
        return list.stream().map(SubmitRequest::getPriority).collect(Collectors.toList());
    }

    @Test
    public void corpIdChangeIsPopped() {
        // A unique package id tells this change apart from entries that other processes may have
        // queued.
        String pkg = unique("J20-pkg-");
        PackageOldFullCorpIdFullNewCorpId change = new PackageOldFullCorpIdFullNewCorpId();
        change.setPackageId(pkg);
        change.setOldFullCorpId("1001");
        change.setNewFullCorpId("2002");
        userService.setPackageNewCorpId(Arrays.asList(change));

        // the list is shared: pop until ours, then put others back where they were
        List<String> others = new ArrayList<>();
        PackageOldFullCorpIdFullNewCorpId got;
        // Stops on this test's entry, or on null once the shared list is drained.
        while ((got = queue.popPackageCorpIds()) != null && !pkg.equals(got.getPackageId())) {
            others.add(JSON.toJSONString(got));
        }
        if (!others.isEmpty()) {
            // rightPushAll appends in list order, so reversing makes the first-popped entry the
            // last pushed and the outermost on the right.
            Collections.reverse(others);
            redisTemplate.opsForList().rightPushAll("PACKAGE.OLDCORPID.NEWCORPID", others);
        }
        assertEquals(pkg, got.getPackageId());
        assertEquals("1001", got.getOldFullCorpId());
        assertEquals("2002", got.getNewFullCorpId());
    }

    @Test
    public void interQueuePopsHighestFirstAndClamps() {
        int c = uniqueInt();
        InterSubmitRequest zero = inter(c, 0);
        // The international queue clamps like the SMS one: priority 0 on the request becomes 1.
        assertEquals(1, interQueue.lpush(zero));
        assertEquals(1, zero.getPriority());
        interQueue.leftPushAll(Arrays.asList(inter(c, 15)), 15, c);
        List<InterSubmitRequest> batch = new ArrayList<>(Arrays.asList(inter(c, 4)));
        assertEquals(1, interQueue.lpush(batch, 4, c));
        assertTrue(batch.isEmpty());
        // The batch push of 15 lands in the level-10 list, under the same key format the SMS queue
        // uses.
        assertEquals(1, len(key(c, 10)));
        assertEquals(3, interQueue.getQueueSize(c));
        assertEquals(1, interQueue.get(c, 1).size());
        // The batch path filed the request under level 10 but left its own priority field at 15,
        // which the listed requests still show.
        assertEquals(Arrays.asList(1, 4, 15), interQueue.getSubmitRequestList(c, 5).stream()
                .map(InterSubmitRequest::getPriority).collect(Collectors.toList()));

        RedisConnection connection = new RedisConnection(factory.getConnection());
        try {
            // The level-10 request pops first, ahead of levels 4 and 1.
            assertEquals(15, interQueue.brpop(connection, c).getPriority());
        } finally {
            connection.close();
        }
        assertEquals(4, interQueue.brpop(c).getPriority());
        assertEquals(1, interQueue.brpop(c).getPriority());
        assertEquals(0, interQueue.getQueueSize(c));
    }

    @Test
    public void mmsAndVoiceQueuesAreFirstInFirstOut() {
        int c = uniqueInt();
        // the request's own channel id marks its place; the queue is the one named
        assertEquals(2, mmsQueue.pushReport(c, Arrays.asList(mms(c + 1), mms(c + 2))));
        // The single push files the request under its own channel, c, and the count shows the list
        // now holds 3.
        assertEquals(3, mmsQueue.lpush(mms(c)));
        // Entries come out in push order, the pushReport pair before the later lpush.
        assertEquals(c + 1, mmsQueue.brpopNew(c).getChannelId());
        assertEquals(c + 2, mmsQueue.brpop(c).getChannelId());
        assertEquals(c, mmsQueue.brpop(c).getChannelId());
        // On an empty queue brpop returns null instead of blocking for good.
        assertNull(mmsQueue.brpop(c));

        // The voice queue follows the same rules: the list named by the argument, length returned,
        // first in first out.
        assertEquals(1, voiceQueue.pushReport(c, Arrays.asList(voice(c + 1))));
        assertEquals(2, voiceQueue.lpush(voice(c)));
        assertEquals(c + 1, voiceQueue.brpop(c).getChannelId());
        assertEquals(c, voiceQueue.brpop(c).getChannelId());
        assertNull(voiceQueue.brpop(c));
    }

    private static MmsSubmitRequest mms(int channel) {
        MmsSubmitRequest r = new MmsSubmitRequest();
        r.setChannelId(channel);
        return r;
    }

    private static VoiceSubmitRequest voice(int channel) {
        VoiceSubmitRequest r = new VoiceSubmitRequest();
        r.setChannelId(channel);
        return r;
    }
}
