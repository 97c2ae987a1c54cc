package com.valrevan.sms;

import com.valrevan.sms.common.utils.DateFormat;
import com.valrevan.sms.db.service.SmsPackageService;
import com.valrevan.sms.db.service.SmsService;
import com.valrevan.sms.db.service.SpChargeService;

import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.SpringApplicationConfiguration;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

/**
 * Boots the program through its start class against this machine's services (as filter-module
 * unless a subclass sets spring.application.name with @TestPropertySource). Test data is made
 * unique per run, so reruns and other tests do not meet it.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@SpringApplicationConfiguration(classes = SmsApplication.class)
public abstract class ContextTest {

    private static final AtomicInteger SEQ = new AtomicInteger((int) (System.currentTimeMillis() / 1000 % 100000) * 1000);

    @Autowired
    protected JdbcTemplate jdbc;

    /** The first Redis connection. */
    @Autowired
    protected StringRedisTemplate redisTemplate;

    @Autowired
    private SmsService smsService;

    @Autowired
    private SmsPackageService smsPackageService;

    @Autowired
    private SpChargeService spChargeService;

    /** A number no other run of the tests has used (ids of config rows, SP ids). */
    protected static int uniqueInt() {
        return SEQ.incrementAndGet();
    }

    /** A name no other run of the tests has used. */
    protected static String unique(String prefix) {
        return prefix + uniqueInt();
    }

    /** Today's sms_mt, sms_package and sms_charge_record day tables, made by the code's own methods. */
    protected void ensureTodayTables() {
        String day = DateFormat.getDateStrCompact(new Date()).substring(2);
        if (!exists("sms_mt_" + day)) {
            create(() -> smsService.createSecondDayTable(0), "sms_mt_" + day);
        }
        if (!exists("sms_package_" + day)) {
            create(() -> smsPackageService.createSecondDayTable(0), "sms_package_" + day);
        }
        if (!exists("sms_charge_record_" + day)) {
            create(() -> spChargeService.createSecondDayTable(0), "sms_charge_record_" + day);
        }
    }

    protected boolean exists(String table) {
        return jdbc.queryForObject("select to_regclass(?) is not null", Boolean.class, table);
    }

    private void create(Runnable creator, String table) {
        try {
            creator.run();
        } catch (RuntimeException e) {
            // another test process made it at the same moment
            if (!exists(table)) {
                throw e;
            }
        }
    }
}
