/*
 * Runs the same checks for the voice and MMS parameter services, with the application name set to
 * voice-gateway-module and rows kept in voice_sms_system_param. Changes made through either
 * service show up through the other, as with the SMS pair. The well-known cases reuse
 * cachedUntilReloaded from SystemParamCases.
 */
package com.valrevan.sms;

import static org.junit.Assert.assertEquals;

import com.valrevan.sms.db.service.MmsSystemParamService;
import com.valrevan.sms.db.service.VoiceSystemParamService;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.TestPropertySource;

/** J35: voice and MMS system parameters, read from the voiceSystemParamList that voice-gateway-module loads. */
@TestPropertySource(properties = "spring.application.name=voice-gateway-module")
public class SystemParamVoiceTest extends SystemParamCases {

    @Autowired
    private VoiceSystemParamService voice;
    @Autowired
    private MmsSystemParamService mms;

    {
        // An instance initializer, run for each test instance before any test method, so row and
        // cachedUntilReloaded use the voice table.
        table = "voice_sms_system_param";
    }

    @Test
    public void voiceAndMmsParamsAreReadReloadedAddedAndDeleted() {
        String name = unique("J35V");
        int id = row(name, "12");
        voice.addParam(id);
        assertEquals(12, (int) voice.getIntegerParamValue(name, 5));
        assertEquals("12", mms.getStringParamValue(name, "d"));
        jdbc.update("update " + table + " set prm_value = '12a' where id = ?", id);
        // A reload through the MMS service updates what the voice service returns.
        mms.reloadParam(id);
        assertEquals("12a", voice.getStringParamValue(name, "d"));
        // The string getter returns 12a unchanged, while both integer getters fall back to the
        // default.
        assertEquals(5, (int) voice.getIntegerParamValue(name, 5));
        assertEquals(5, (int) mms.getIntegerParamValue(name, 5));
        voice.deleteParam(id);
        assertEquals("d", mms.getStringParamValue(name, "d"));
        mms.addParam(id);
        assertEquals("12a", voice.getStringParamValue(name, "d"));
        mms.deleteParam(id);
        voice.reloadParam(id);
        // Reloading an id that is no longer in the list does not add it back.
        assertEquals("d", voice.getStringParamValue(name, "d"));
        jdbc.update("delete from " + table + " where id = ?", id);
        voice.addParam(id);
        // The row was deleted from the table first, so addParam finds nothing and the default 7
        // comes back.
        assertEquals(7, (int) mms.getIntegerParamValue(name, 7));
    }

    @Test
    public void wellKnownVoiceAndMmsParamsAreCachedUntilReloaded() {
        // Each service's getters are checked on their own, including names that both services
        // read.
        cachedUntilReloaded(voice::addParam, voice::reloadParam, voice::deleteParam,
                "Interface.UserMaxSmsContextLength", "7", voice::getMaxContentLength, 7);
        cachedUntilReloaded(voice::addParam, voice::reloadParam, voice::deleteParam,
                "Gateway.Overall.Allow.IP", "127.0.0.1,127.0.0.2", voice::getOverallAllowIpsSet,
                new HashSet<>(Arrays.asList("127.0.0.1", "127.0.0.2")));
        cachedUntilReloaded(mms::addParam, mms::reloadParam, mms::deleteParam,
                "TdKey", "T1", mms::getTdValue, "T1");
        cachedUntilReloaded(mms::addParam, mms::reloadParam, mms::deleteParam,
                "Gateway.Overall.Allow.IP", "127.0.0.3", mms::getOverallAllowIpsSet,
                new HashSet<>(Arrays.asList("127.0.0.3")));
        cachedUntilReloaded(voice::addParam, voice::reloadParam, voice::deleteParam,
                "Gateway.Http.NetIp", "127.0.0.5", voice::getGatewayHttpNetIpSet, new HashSet<>(Arrays.asList("127.0.0.5")));
        cachedUntilReloaded(mms::addParam, mms::reloadParam, mms::deleteParam,
                "Gateway.Http.NetIp", "127.0.0.6", mms::getGatewayHttpNetIpSet, new HashSet<>(Arrays.asList("127.0.0.6")));
    }
}
