/*
 * Covers the statistics paths. Commit statistics are pushed to Redis queues, popped, saved with
 * their counts summed per id, then found by period and monitor user and handed out once for
 * checking. Per-minute counters live in Redis hashes keyed by minute, and the last-minute success
 * rates are read from them. Alarms are saved in batches. Report-time records are kept in one Redis
 * hash, picked by send age and marked by reports. The five-minute SP marker, the report-time
 * switch and the per-minute send count end the file.
 */
package com.valrevan.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valrevan.sms.common.utils.FormatUtils;
import com.valrevan.sms.core.service.StatRedisService;
import com.valrevan.sms.core.service.domain.StatReportTime;
import com.valrevan.sms.db.domain.ChannelStatAlarm;
import com.valrevan.sms.db.domain.SimpleSms;
import com.valrevan.sms.db.domain.Sms;
import com.valrevan.sms.db.domain.SpStatAlarm;
import com.valrevan.sms.db.service.ChannelCommitStatService;
import com.valrevan.sms.db.service.ChannelStatAlarmService;
import com.valrevan.sms.db.service.SpCommitStatService;
import com.valrevan.sms.db.service.SpStatAlarmService;
import com.valrevan.sms.redis.message.ChannelCommitStat;
import com.valrevan.sms.redis.message.SpCommitStat;
import com.valrevan.sms.redis.service.ChannelStatQueueService;
import com.valrevan.sms.redis.service.SpStatQueueService;
import com.valrevan.sms.redis.service.UserService;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

/** J31: commit statistics, per-minute rates and stat alarms; J32: report latency and the five-minute marker. */
public class StatTest extends ContextTest {

    /**
     * The services are injected from the base class's context, which the tests share.
     */
    @Autowired private ChannelStatQueueService channelQueue;
    @Autowired private SpStatQueueService spQueue;
    @Autowired private ChannelCommitStatService channelStats;
    @Autowired private SpCommitStatService spStats;
    @Autowired private ChannelStatAlarmService channelAlarms;
    @Autowired private SpStatAlarmService spAlarms;
    @Autowired private UserService redisUser;
    @Autowired private StatRedisService statRedis;

    /**
     * The minute string starts every stat id and ends every per-minute hash key in these tests.
     */
    private static String minute(long millis) {
        return FormatUtils.formatMinute(new Date(millis));
    }

    /**
     * Collecting to a set drops duplicates, so only membership can be asserted.
     */
    private static <T> Set<String> ids(List<T> rows, Function<T, String> id) {
        return rows.stream().map(id).collect(Collectors.toSet());
    }

    /** Waits out the last seconds of a minute, so that the minute buckets a test writes and reads are the same. */
    private static void awayFromMinuteEnd() throws InterruptedException {
        // From second 54 on, the method sleeps until second 1 of the next minute. For example, at
        // second 56 it sleeps (61 - 56) = 5 s.
        int second = Calendar.getInstance().get(Calendar.SECOND);
        if (second >= 54) {
            Thread.sleep((61 - second) * 1000L);
        }
    }

    @Test
    public void commitStatsArePoppedStoredAccumulatedAndFound() {
        int channelId = uniqueInt();
        int spId = uniqueInt();
        int user = uniqueInt();
        long now = System.currentTimeMillis();
        // The same id is used for the channel and the SP stat, so both tables are checked by one
        // id.
        String id = minute(now) + channelId;
        // Thirteen hours back puts `old` outside the 12-hour window of `findChannelCommitStat`.
        String old = minute(now - 13 * 3600 * 1000L) + channelId;
        // The monitor rows link `user` to this channel and SP, which the user-filtered
        // `findAllInfo` calls rely on.
        jdbc.update("insert into sms_channel_ref_monitor (user_id, channel_id) values (?, ?)", user, channelId);
        jdbc.update("insert into sms_sp_ref_monitor (user_id, sp_id) values (?, ?)", user, spId);

        // Two stats share one id, with counts scaled by `i`. Sends of 10 and 20 must add up to 30
        // in the saved row.
        for (int i = 1; i <= 2; i++) {
            ChannelCommitStat c = new ChannelCommitStat(id, channelId, "20240102", 3, 4);
            c.setSendCount(10 * i); c.setSendSuccess(8 * i); c.setSendFailed(2 * i);
            c.setReportCount(5 * i); c.setReportSuccess(4 * i); c.setReportFailed(i);
            channelQueue.push(c);
            SpCommitStat s = new SpCommitStat(id, spId, "20240102", 3, 4);
            s.setSendCount(10 * i); s.setSendSuccess(8 * i); s.setSendFailed(2 * i);
            s.setReportCount(5 * i); s.setReportSuccess(4 * i); s.setReportFailed(i);
            spQueue.push(s);
        }
        // The old entries carry no counts. They only test the time window.
        channelQueue.push(new ChannelCommitStat(old, channelId, "20240101", 1, 2));
        spQueue.push(new SpCommitStat(old, spId, "20240101", 1, 2));

        // The queues are shared with other tests, so only this channel's entries are kept. The
        // first popped one has 10 sends, so pop returns entries oldest first.
        List<ChannelCommitStat> popped = channelQueue.pop(100).stream().filter(c -> c.getChannelId() == channelId).collect(Collectors.toList());
        assertEquals(3, popped.size());
        assertEquals(10, popped.get(0).getSendCount()); // oldest first
        // Each popped stat is saved on its own. The two with the same id must be summed into one
        // row, not overwritten.
        popped.forEach(c -> channelStats.saveChannelCommitStat(c.getId(), c.getChannelId(), c.getDate(), c.getHour(), c.getMinute(),
                c.getSendCount(), c.getSendSuccess(), c.getSendFailed(), c.getReportCount(), c.getReportSuccess(), c.getReportFailed()));
        List<SpCommitStat> spPopped = spQueue.pop(100).stream().filter(s -> s.getSpId() == spId).collect(Collectors.toList());
        assertEquals(3, spPopped.size());
        spPopped.forEach(s -> spStats.saveSpCommitStat(s.getId(), s.getSpId(), s.getDate(), s.getHour(), s.getMinute(),
                s.getSendCount(), s.getSendSuccess(), s.getSendFailed(), s.getReportCount(), s.getReportSuccess(), s.getReportFailed()));

        for (String table : Arrays.asList("sms_channel_commit_stat", "sms_sp_commit_stat")) {
            // Both tables must hold the summed counts: 10+20 sent, 8+16 succeeded, 2+4 failed,
            // 5+10 reported, 4+8 and 1+2. The row must still be unchecked.
            Map<String, Object> row = jdbc.queryForMap("select * from " + table + " where id = ?", id);
            assertEquals(30, row.get("send_count"));
            assertEquals(24, row.get("send_success"));
            assertEquals(6, row.get("send_failed"));
            assertEquals(15, row.get("report_count"));
            assertEquals(12, row.get("report_success"));
            assertEquals(3, row.get("report_failed"));
            assertEquals("20240102", row.get("stat_date"));
            assertEquals(false, row.get("is_check"));
        }

        // per period and per monitor user (bounds exclusive)
        String from = minute(now - 60000), to = minute(now + 60000) + "z";
        assertTrue(ids(channelStats.findAllInfo(from, to, null), r -> r.getId()).contains(id));
        assertTrue(ids(channelStats.findAllInfo(from, to, user), r -> r.getId()).contains(id));
        assertFalse(ids(channelStats.findAllInfo(from, to, user + 1), r -> r.getId()).contains(id));
        // The bounds are exclusive, so using the id itself as the lower bound leaves its own row
        // out.
        assertFalse(ids(channelStats.findAllInfo(id, to, null), r -> r.getId()).contains(id));
        assertTrue(ids(spStats.findAllInfo(from, to, null), r -> r.getId()).contains(id));
        assertTrue(ids(spStats.findAllInfo(from, to, user), r -> r.getId()).contains(id));
        assertFalse(ids(spStats.findAllInfo(from, to, user + 1), r -> r.getId()).contains(id));

        // unchecked rows of the last 12 hours are handed out once
        Set<String> check = ids(channelStats.findChannelCommitStat(), r -> r.getId());
        assertTrue(check.contains(id));
        assertFalse(check.contains(old));
        assertFalse(ids(channelStats.findChannelCommitStat(), r -> r.getId()).contains(id));
        Set<String> spCheck = ids(spStats.findSpCommitStat(), r -> r.getId());
        assertTrue(spCheck.contains(id));
        assertFalse(spCheck.contains(old));
        assertFalse(ids(spStats.findSpCommitStat(), r -> r.getId()).contains(id));
        assertEquals(true, jdbc.queryForObject("select is_check from sms_sp_commit_stat where id = ?", Boolean.class, id));
    }

    @Test
    public void popSkipsEmptySlotsAndDropsBadEntries() {
        int channelId = uniqueInt();
        // Invalid JSON is pushed straight onto the queue keys ahead of a valid entry. Pop must
        // still return the valid one and remove the bad one from the list.
        redisTemplate.opsForList().leftPush("SMS.CHANNEL.STAT", "{not json");
        channelQueue.push(new ChannelCommitStat("x", channelId, "d", 0, 0));
        redisTemplate.opsForList().leftPush("SMS.SP.STAT", "{not json");
        spQueue.push(new SpCommitStat("x", channelId, "d", 0, 0));
        assertTrue(channelQueue.pop(50).stream().anyMatch(s -> s.getChannelId() == channelId));
        assertTrue(spQueue.pop(50).stream().anyMatch(s -> s.getSpId() == channelId));
        assertFalse(redisTemplate.opsForList().range("SMS.CHANNEL.STAT", 0, -1).contains("{not json"));
        assertFalse(redisTemplate.opsForList().range("SMS.SP.STAT", 0, -1).contains("{not json"));
        // A pop of 0 entries gives an empty list.
        assertTrue(channelQueue.pop(0).isEmpty());
    }

    @Test
    public void perMinuteCountsAndRates() throws InterruptedException {
        // Waiting first keeps `now` and the minute the counters write to the same. The rate reads
        // below also depend on the minute not changing.
        awayFromMinuteEnd();
        // counters of this minute, each in its own hash, with an expiry
        String counted = unique("J31c");
        String now = minute(System.currentTimeMillis());
        redisUser.setChannelSuccessStat(counted);
        redisUser.setChannelSuccessStat(counted);
        redisUser.setChannelFailStat(counted);
        redisUser.setChannelSendSuccessStat(counted);
        redisUser.setChannelSendFailStat(counted);
        redisUser.setSpSuccessStat(counted);
        redisUser.setSpFailStat(counted);
        redisUser.setSpSendSuccessStat(counted);
        redisUser.setSpSendFailStat(counted);
        // Counting the same field twice gives the string "2". Every other counter was bumped once,
        // so it gives "1" and must expire within 59 minutes.
        assertEquals("2", redisTemplate.opsForHash().get("CHANNEL.COMMIT.SUCCESS-" + now, counted));
        for (String k : Arrays.asList("CHANNEL.COMMIT.FAIL-", "CHANNEL.SEND.SUCCESS-", "CHANNEL.SEND.FAIL-",
                "SP.COMMIT.SUCCESS-", "SP.COMMIT.FAIL-", "SP.SEND.SUCCESS-", "SP.SEND.FAIL-")) {
            assertEquals(k, "1", redisTemplate.opsForHash().get(k + now, counted));
            long ttl = redisTemplate.getExpire(k + now, TimeUnit.SECONDS);
            assertTrue(k, ttl > 0 && ttl <= 59 * 60);
        }

        // rates of the last minute: success * 100 / (success + fail), one decimal; nothing counted gives 100
        String a = unique("J31r"), b = unique("J31r"), none = unique("J31r");
        // `m` is the previous minute, which the last-minute rate methods read.
        String m = minute(System.currentTimeMillis() - 60000);
        for (String p : Arrays.asList("CHANNEL.", "SP.")) {
            redisTemplate.opsForHash().put(p + "COMMIT.SUCCESS-" + m, a, "2");
            redisTemplate.opsForHash().put(p + "COMMIT.FAIL-" + m, a, "1");
            redisTemplate.opsForHash().put(p + "SEND.FAIL-" + m, a, "3");
            redisTemplate.opsForHash().put(p + "SEND.SUCCESS-" + m, b, "1");
            redisTemplate.opsForHash().put(p + "COMMIT.SUCCESS-" + m, b, "1");
            redisTemplate.opsForHash().put(p + "COMMIT.FAIL-" + m, b, "2");
            // The test's own hash keys get an hour's expiry, so they do not stay in Redis.
            redisTemplate.expire(p + "COMMIT.SUCCESS-" + m, 1, TimeUnit.HOURS);
            redisTemplate.expire(p + "COMMIT.FAIL-" + m, 1, TimeUnit.HOURS);
            redisTemplate.expire(p + "SEND.SUCCESS-" + m, 1, TimeUnit.HOURS);
            redisTemplate.expire(p + "SEND.FAIL-" + m, 1, TimeUnit.HOURS);
        }
        // For `a`, 2 successes and 1 failure give 2 * 100 / 3 = 66.7. For `b`, 1 of 3 gives 33.3.
        // For sends, `a` has only failures (0) and `b` only a success (100).
        assertEquals(66.7f, redisUser.getLastMinuteChannelCommitSuccessRate(a), 0.0001);
        assertEquals(33.3f, redisUser.getLastMinuteChannelCommitSuccessRate(b), 0.0001);
        assertEquals(0f, redisUser.getLastMinuteChannelSendSuccessRate(a), 0.0001);
        assertEquals(100f, redisUser.getLastMinuteChannelSendSuccessRate(b), 0.0001);
        assertEquals(100f, redisUser.getLastMinuteChannelCommitSuccessRate(none), 0.0001);
        assertEquals(100f, redisUser.getLastMinuteChannelSendSuccessRate(none), 0.0001);
        assertEquals(66.7f, redisUser.getLastMinuteSpCommitSuccessRate(a), 0.0001);
        assertEquals(33.3f, redisUser.getLastMinuteSpCommitSuccessRate(b), 0.0001);
        assertEquals(0f, redisUser.getLastMinuteSpSendSuccessRate(a), 0.0001);
        assertEquals(100f, redisUser.getLastMinuteSpSendSuccessRate(b), 0.0001);
        assertEquals(100f, redisUser.getLastMinuteSpCommitSuccessRate(none), 0.0001);
        assertEquals(100f, redisUser.getLastMinuteSpSendSuccessRate(none), 0.0001);
    }

    @Test
    public void statAlarmsAreSaved() {
        // The unique name lets the count query see only this test's alarms.
        String name = unique("J31-alarm-");
        ChannelStatAlarm c1 = new ChannelStatAlarm();
        c1.setChannelName(name);
        c1.setSendSucceedRate(66.7);
        c1.setReportSucceedRate(12.5);
        c1.setStatTime(5);
        c1.setCreateTime(new Date());
        ChannelStatAlarm c2 = new ChannelStatAlarm();
        c2.setChannelName(name);
        // `c2` has only a name, yet it is saved too, so the count is 2. After `save`, `c1` carries
        // its generated id.
        channelAlarms.save(Arrays.asList(c1, c2));
        assertNotNull(c1.getId());
        assertEquals(2, (int) jdbc.queryForObject("select count(*) from sms_channel_stat_alarm where channel_name = ?", Integer.class, name));
        assertEquals(66.7, jdbc.queryForObject("select send_succeed_rate from sms_channel_stat_alarm where id = ?", Double.class, c1.getId()), 0.0001);

        SpStatAlarm s = new SpStatAlarm();
        s.setSpName(name);
        s.setReportSucceedPercent(40.0);
        s.setStatTime(10);
        spAlarms.save(Collections.singletonList(s));
        Map<String, Object> row = jdbc.queryForMap("select * from sms_sp_stat_alarm where id = ?", s.getId());
        assertEquals(name, row.get("sp_name"));
        assertEquals(40.0, row.get("report_succeed_percent"));
        assertEquals(10, row.get("stat_time"));
    }

    /**
     * `sentAgo` in milliseconds sets the send time that far before now, which decides the
     * report-time windows below.
     */
    private static Sms sms(String id, int spId, int channelId, long sentAgo) {
        Sms sms = new Sms();
        sms.setId(id);
        sms.setSpId(spId);
        sms.setSpName("sp" + spId);
        sms.setSendChannelId(channelId);
        sms.setSendChannelName("ch" + channelId);
        sms.setPackageId("p" + id);
        sms.setMessageId("m" + id);
        sms.setMobile("13800138000");
        sms.setSendTime(new Date(System.currentTimeMillis() - sentAgo));
        return sms;
    }

    /**
     * Only the id is set, since the report-time lookup goes by SMS id.
     */
    private static SimpleSms simple(String id) {
        SimpleSms s = new SimpleSms();
        s.setId(id);
        return s;
    }

    @Test
    public void reportTimesGiveLateChannelsAndSps() {
        int spId = uniqueInt(), otherSp = uniqueInt(), channelId = uniqueInt();
        String late = unique("J32-"), fresh = unique("J32-"), stale = unique("J32-"), otherLate = unique("J32-"), missing = unique("J32-");
        // Four records: `late` at 40 s, `fresh` at 5 s, `stale` at 200 s, and `otherLate` at 40 s
        // for another SP.
        statRedis.insertStatReportTime(Arrays.asList(sms(late, spId, channelId, 40000), sms(fresh, spId, channelId, 5000),
                sms(stale, spId, channelId, 200000), sms(otherLate, otherSp, channelId, 40000)));

        Map<String, StatReportTime> times = statRedis.getStatReportTime(Arrays.asList(simple(late), simple(fresh), simple(missing)));
        // The map is keyed by SMS id. `missing` was never inserted, so it has no key.
        assertEquals(new HashSet<>(Arrays.asList(late, fresh)), times.keySet());
        StatReportTime t = times.get(late);
        assertEquals(channelId, t.getSendChannelId());
        assertEquals("ch" + channelId, t.getSendChannelName());
        assertEquals(Integer.valueOf(spId), t.getSpId());
        assertEquals("sp" + spId, t.getSpName());
        assertEquals("p" + late, t.getPackageId());
        assertEquals("m" + late, t.getMessageId());
        assertEquals("13800138000", t.getMobile());

        // SPs asked for: sent between 30 and 59 seconds ago
        Set<String> sp = ids(statRedis.getStatSpReportTime(Collections.singleton(spId), 30), StatReportTime::getSmsId);
        assertTrue(sp.contains(late));
        // `fresh` is too recent, `stale` too old, and `otherLate` belongs to an SP not asked for.
        assertFalse(sp.contains(fresh) || sp.contains(stale) || sp.contains(otherLate));
        // channels: the same window, and records older than two minutes are dropped
        Set<String> ch = ids(statRedis.getStatChannelReportTime(), StatReportTime::getSmsId);
        assertTrue(ch.contains(late) && ch.contains(otherLate));
        assertFalse(ch.contains(fresh) || ch.contains(stale));
        assertNull(redisTemplate.opsForHash().get("stat-report-time", stale));
        assertNotNull(redisTemplate.opsForHash().get("stat-report-time", fresh));

        // a report marks the record
        t.setDrTime(new Date());
        t.setReportSucceed(true);
        // The map key "any" is not what picks the record: `late`'s record is updated, so it is
        // matched by the value's own data.
        statRedis.remarkStatReportTime(Collections.singletonMap("any", t));
        assertEquals(Boolean.TRUE, statRedis.getStatReportTime(Collections.singletonList(simple(late))).get(late).getReportSucceed());
        // Cleanup; `stale` was already removed by the channel query.
        redisTemplate.opsForHash().delete("stat-report-time", late, fresh, otherLate);
    }

    @Test
    public void fiveMinuteMarkerSwitchAndMinuteCount() throws InterruptedException {
        int spId = uniqueInt();
        // An SP with no counter key counts as having no message in five minutes. One count sets
        // the key for at most 300 seconds.
        assertTrue(statRedis.isSpSendFiveNoMessage(spId));
        statRedis.spSendFiveCount(spId);
        assertFalse(statRedis.isSpSendFiveNoMessage(spId));
        long ttl = redisTemplate.getExpire("SMS-SP-SEND-COUNT-" + spId, TimeUnit.SECONDS);
        assertTrue(ttl > 0 && ttl <= 300);

        // The switch is a shared hash field, so its earlier value is saved and put back in
        // `finally`. When it was absent, the field is deleted.
        Object before = redisTemplate.opsForHash().get("STAT.SWITCH", "REPORT.TIME.STAT");
        try {
            redisTemplate.opsForHash().put("STAT.SWITCH", "REPORT.TIME.STAT", "1");
            assertTrue(statRedis.isStatReportTime());
            redisTemplate.opsForHash().put("STAT.SWITCH", "REPORT.TIME.STAT", "0");
            assertFalse(statRedis.isStatReportTime());
        } finally {
            if (before == null) {
                redisTemplate.opsForHash().delete("STAT.SWITCH", "REPORT.TIME.STAT");
            } else {
                redisTemplate.opsForHash().put("STAT.SWITCH", "REPORT.TIME.STAT", before);
            }
        }

        awayFromMinuteEnd();
        // The count is kept per day of year, in a field named after the minute string without its
        // first four characters.
        String key = "stat.send.count.day-" + Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        String field = "stat.send.count.minute-" + FormatUtils.formatMinute(new Date()).substring(4);
        // An absent field gives "null" from `String.valueOf`, which becomes "0" here.
        long was = Long.parseLong(String.valueOf(redisTemplate.opsForHash().get(key, field)).replace("null", "0"));
        statRedis.addStatMinuteSendCount();
        assertTrue(Long.parseLong((String) redisTemplate.opsForHash().get(key, field)) > was);
        long dayTtl = redisTemplate.getExpire(key, TimeUnit.SECONDS);
        assertTrue(dayTtl > 0 && dayTtl <= 2 * 86400);
    }
}
