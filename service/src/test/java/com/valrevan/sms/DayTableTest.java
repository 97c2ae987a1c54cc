package com.valrevan.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import com.valrevan.sms.db.domain.ChargeRecord;
import com.valrevan.sms.db.domain.SmsPackage;
import com.valrevan.sms.db.service.SmsPackageService;
import com.valrevan.sms.db.service.SmsService;
import com.valrevan.sms.db.service.SpChargeService;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataAccessException;

/**
 * J28: createSecondDayTable makes a later day's sms_mt, sms_package and sms_charge_record child
 * tables; rows of that day go in and are read through the parent (entity) tables, rows of other
 * days are refused by the CHECK, and a second call for the same day fails.
 */
public class DayTableTest extends ContextTest {

    private static final long DAY = 24 * 3600 * 1000L;

    @Autowired
    private SmsService smsService;

    @Autowired
    private SmsPackageService smsPackageService;

    @Autowired
    private SpChargeService spChargeService;

    private static String day(int offset) {
        return new SimpleDateFormat("yyMMdd").format(new Date(System.currentTimeMillis() + offset * DAY));
    }

    private String parent(String child) {
        return jdbc.queryForObject("select p.relname from pg_inherits i join pg_class c on c.oid = i.inhrelid"
                + " join pg_class p on p.oid = i.inhparent where c.relname = ?", String.class, child);
    }

    /** The first day (2..24 days ahead, the reach of the int interval) whose tables no run made yet. */
    private int freshOffset() {
        for (int d = 2; d <= 24; d++) {
            String day = day(d);
            if (!exists("sms_mt_" + day) && !exists("sms_package_" + day) && !exists("sms_charge_record_" + day)) {
                return d;
            }
        }
        return 0;
    }

    private static void refused(Runnable run) {
        try {
            run.run();
            fail("expected a refusal");
        } catch (DataAccessException | javax.persistence.PersistenceException expected) {
            // the table is there, or the row is outside the table's day
        }
    }

    private void insertMt(String table, String id) {
        jdbc.update("insert into " + table + " (id, dr_dr_result, dr_result, pk_number, pk_size, province_id, section,"
                + " send_channel_id, sp_id, status, user_id) values (?, 0, 0, 1, 1, 0, 0, 0, 0, 0, 0)", id);
    }

    @Test
    public void makesTheDayTablesThatTakeThatDaysRows() {
        int offset = freshOffset();
        if (offset == 0) {
            offset = 24; // every reachable day has its tables from earlier runs: check them
        } else {
            smsService.createSecondDayTable((int) (offset * DAY));
            smsPackageService.createSecondDayTable(offset * DAY);
            spChargeService.createSecondDayTable((int) (offset * DAY));
        }
        String day = day(offset);
        // the day tables are children of the entities' tables
        assertEquals("sms_mt", parent("sms_mt_" + day));
        assertEquals("sms_package", parent("sms_package_" + day));
        assertEquals("sms_charge_record", parent("sms_charge_record_" + day));

        String mtId = day + String.format("%012d", uniqueInt());
        insertMt("sms_mt_" + day, mtId);
        assertEquals(mtId, smsService.findById(mtId).getId());

        SmsPackage pack = PackageTest.smsPackage(uniqueInt());
        pack.setId(day + String.format("%012d", uniqueInt()));
        smsPackageService.save(pack);
        assertNotNull(smsPackageService.findById(pack.getId()));
        assertEquals(1, (int) jdbc.queryForObject("select count(*) from sms_package_" + day + " where id = ?", Integer.class, pack.getId()));

        int spId = uniqueInt();
        ChargeRecord record = new ChargeRecord();
        record.setSpId(spId);
        record.setAmount(5);
        record.setChargeNum(1);
        record.setDescption("J28");
        record.setChargeTime(new Date(System.currentTimeMillis() + offset * DAY));
        spChargeService.insertChargeRecord(Collections.singletonList(record));
        assertEquals(1, (int) jdbc.queryForObject("select count(*) from sms_charge_record_" + day + " where sp_id = ?", Integer.class, spId));
        assertEquals(1, (int) jdbc.queryForObject("select count(*) from sms_charge_record where sp_id = ?", Integer.class, spId));
    }

    @Test
    public void refusesOtherDaysRowsAndASecondTable() {
        ensureTodayTables();
        String today = day(0);
        String tomorrow = day(1);
        // a row of another day does not go into today's tables
        refused(() -> insertMt("sms_mt_" + today, tomorrow + String.format("%012d", uniqueInt())));
        refused(() -> jdbc.update("insert into sms_package_" + today + " (id, auditing_user_id, channel_group_id, charge_count,"
                + " cmpp_channel_id, cmpp_count, company_id, error_count, phone_count, priority, sended_count, sgip_channel_id,"
                + " sgip_count, smgp_channel_id, smgp_count, status, submit_type, user_sp_id, user_sp_type)"
                + " values (?, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0)", tomorrow + String.format("%012d", uniqueInt())));
        Date later = new Date(System.currentTimeMillis() + DAY);
        refused(() -> jdbc.update("insert into sms_charge_record_" + today + " (amount, balance, charge_num, charge_time, price, sp_id, type)"
                + " values (0, 0, 0, ?, 0, ?, 0)", later, uniqueInt()));
        // the day's tables are there, so a second call fails
        refused(() -> smsService.createSecondDayTable(0));
        refused(() -> smsPackageService.createSecondDayTable(0));
        refused(() -> spChargeService.createSecondDayTable(0));
    }
}
