/*
 * Integration tests for the parameter caches of the SMS and international services, loaded from
 * sms_system_param rows, and for ApiSettingService lookups. Each test inserts rows with unique
 * names through jdbc, drives addParam, reloadParam and deleteParam by row id, and reads back
 * through both services. A change made through one service shows up through the other, so the two
 * serve one parameter list. SystemParamCases adds row insertion and a check that a well-known
 * parameter's getter changes only on reload, with the name set inside a transaction that is rolled
 * back.
 */
package com.valrevan.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.valrevan.sms.db.domain.ApiSetting;
import com.valrevan.sms.db.service.ApiSettingService;
import com.valrevan.sms.db.service.InterSystemParamService;
import com.valrevan.sms.db.service.SystemParamService;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Objects;
import java.util.function.IntConsumer;
import java.util.function.Supplier;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

/** J35: SMS and international system parameters (the systemParamList every module loads) and API settings. */
public class SystemParamTest extends SystemParamCases {

    @Autowired
    private SystemParamService params;
    @Autowired
    private InterSystemParamService inter;
    @Autowired
    private ApiSettingService apiSettings;

    @Test
    public void paramsAreReadReloadedAddedAndDeletedAndApiSettingsFound() {
        String name = unique("J35P");
        // The inserted row is not visible to getters until addParam loads it by id.
        int id = row(name, "12");
        params.addParam(id);
        assertEquals("12", params.getStringParamValue(name, "d"));
        assertEquals(12, (int) params.getIntegerParamValue(name, 5));
        // The international service sees a row that only the SMS service added.
        assertEquals(12, (int) inter.getIntegerParamValue(name, 5));
        jdbc.update("update " + table + " set prm_value = '1,3' where id = ?", id);
        // Reload re-reads the row by id, picking up the new value 1,3.
        params.reloadParam(id);
        assertEquals("1,3", inter.getStringParamValue(name, "d"));
        // The value is split on commas into a set: 1,3 gives {1, 3}.
        assertEquals(new HashSet<>(Arrays.asList("1", "3")), params.getResendErrorCode(name));
        params.deleteParam(id);
        assertEquals("d", params.getStringParamValue(name, "d"));
        inter.addParam(id);
        assertEquals("1,3", params.getStringParamValue(name, "d"));
        inter.deleteParam(id);
        assertEquals("d", inter.getStringParamValue(name, "d"));
        // The row is removed so the table keeps no test data.
        jdbc.update("delete from " + table + " where id = ?", id);

        int spId = uniqueInt();
        // No load call comes before findById; the inserted return_type 2 and weight_level 3 come
        // straight back.
        jdbc.update("insert into sms_api_setting (sp_id, return_type, weight_level) values (?, 2, 3)", spId);
        ApiSetting setting = apiSettings.findById(spId);
        assertEquals(2, setting.getReturnType());
        assertEquals(3, setting.getWeightLevel());
        // An unknown sp id gives null.
        assertNull(apiSettings.findById(uniqueInt()));
    }

    @Test
    public void missingOrUnparsableParamsGiveDefaults() {
        String missing = unique("J35M");
        // For an absent name each getter returns the given default, while getResendErrorCode
        // returns null, not an empty set.
        assertEquals(5, (int) params.getIntegerParamValue(missing, 5));
        assertEquals(5, (int) inter.getIntegerParamValue(missing, 5));
        assertEquals(true, params.getBooleanParamValue(missing, true));
        assertNull(params.getResendErrorCode(missing));

        String name = unique("J35U");
        int id = row(name, "12a");
        params.addParam(id);
        // An unparsable value such as 12a gives the default instead of an exception.
        assertEquals(5, (int) params.getIntegerParamValue(name, 5));
        assertEquals(5, (int) inter.getIntegerParamValue(name, 5));
        assertEquals(true, params.getBooleanParamValue(name, true));
        jdbc.update("update " + table + " set prm_value = '0' where id = ?", id);
        inter.reloadParam(id);
        // A reload through the international service makes the value 0 read as false through the
        // SMS service.
        assertEquals(false, params.getBooleanParamValue(name, true));
        params.deleteParam(id);

        // a row that is not in the list is not added by a reload; unknown ids change nothing
        params.reloadParam(id);
        inter.reloadParam(id);
        // The name is still absent, so the null default comes straight back.
        assertNull(params.getStringParamValue(name, null));
        int unknown = uniqueInt();
        // Each call with an id that has no row must leave the cache unchanged and not throw.
        params.addParam(unknown);
        params.reloadParam(unknown);
        params.deleteParam(unknown);
        inter.deleteParam(unknown);
        assertNull(params.getStringParamValue(name, null));
        jdbc.update("delete from " + table + " where id = ?", id);
    }

    @Test
    public void wellKnownParamsAreCachedUntilReloaded() {
        // Each case pairs a well-known name with a row value and the parsed result expected: 7
        // gives 7, 0 gives false, a comma list gives a set, 1 gives true.
        cachedUntilReloaded(params::addParam, params::reloadParam, params::deleteParam,
                "Interface.UserMaxSmsContextLength", "7", params::getMaxContentLength, 7);
        cachedUntilReloaded(params::addParam, params::reloadParam, params::deleteParam,
                "Channel.Send.Stat", "0", params::isSendStat, false);
        cachedUntilReloaded(params::addParam, params::reloadParam, params::deleteParam,
                "Gateway.Http.NetIp", "127.0.0.1,127.0.0.2", params::getGatewayHttpNetIpSet,
                new HashSet<>(Arrays.asList("127.0.0.1", "127.0.0.2")));
        cachedUntilReloaded(params::addParam, params::reloadParam, params::deleteParam,
                "Third.Black.Service", "1", params::isUsedThirdBlackService, true);
        cachedUntilReloaded(params::addParam, params::reloadParam, params::deleteParam,
                "Black.Factory", "9", params::getBlackFactory, "9");
        // The international service has its own cached getters, so the same names are checked
        // through it separately.
        cachedUntilReloaded(inter::addParam, inter::reloadParam, inter::deleteParam,
                "Interface.UserMaxSmsContextLength", "8", inter::getMaxContentLength, 8);
        cachedUntilReloaded(inter::addParam, inter::reloadParam, inter::deleteParam,
                "TdKey", "T1", inter::getTdValue, "T1");
        cachedUntilReloaded(inter::addParam, inter::reloadParam, inter::deleteParam,
                "Gateway.Http.NetIp", "127.0.0.4", inter::getGatewayHttpNetIpSet, new HashSet<>(Arrays.asList("127.0.0.4")));
    }
}

/**
 * Param rows of the test's own; well-known names are given only inside a transaction that is rolled
 * back, so no other process ever reads them from the table.
 */
abstract class SystemParamCases extends ContextTest {

    @Autowired
    private PlatformTransactionManager transactions;

    /**
     * Not final, so a subclass can point row and cachedUntilReloaded at another table.
     */
    protected String table = "sms_system_param";

    /**
     * Inserts with prm_type 1 and returns the new unique id for the add, reload and delete calls.
     */
    protected int row(String name, String value) {
        int id = uniqueInt();
        jdbc.update("insert into " + table + " (id, prm_name, prm_type, prm_value) values (?, ?, 1, ?)", id, name, value);
        return id;
    }

    /** Reloads the param while its row, uncommitted, holds this name and value. */
    private void reloadAs(int id, String name, String value, IntConsumer reload) {
        // The reload runs inside the transaction, so it reads the name and value written just
        // before it.
        new TransactionTemplate(transactions).execute(status -> {
            jdbc.update("update " + table + " set prm_name = ?, prm_value = ? where id = ?", name, value, id);
            reload.accept(id);
            // After the rollback the row again holds its unique name and the value x.
            status.setRollbackOnly();
            return null;
        });
    }

    /** The getter keeps its value until the param of its name is reloaded; the well-known param is gone after. */
    protected <T> void cachedUntilReloaded(IntConsumer add, IntConsumer reload, IntConsumer delete, String name, String value,
            Supplier<T> getter, T expected) {
        // A placeholder row with a unique name and value x, which the well-known getter cannot
        // read.
        int id = row(unique("J35C"), "x");
        add.accept(id);
        T before = getter.get();
        // The value before reload must differ from the expected one, or the later checks would
        // prove nothing.
        assertEquals(false, Objects.equals(before, expected));
        reloadAs(id, name, value, reload);
        // The parameter name is the assertion message, so a failure says which case broke.
        assertEquals(name, expected, getter.get());
        delete.accept(id);
        // The first delete leaves the getter's value in place.
        assertEquals(name, expected, getter.get());
        add.accept(id);
        reloadAs(id, name, value, reload);
        delete.accept(id);
        // This second round of add, reload and delete must put the getter back to its value before
        // the test.
        assertEquals(name, before, getter.get());
        jdbc.update("delete from " + table + " where id = ?", id);
    }
}
