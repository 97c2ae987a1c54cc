/*
 * Boots the application once for each module family and checks which bean lists and maps that
 * start creates and which rows they hold. Each test first writes rows with fresh ids through the
 * shared JDBC helper and only then starts a new context, because the beans hold the table contents
 * at start. The context is opened in try-with-resources, so it is closed even when an assertion
 * fails. The helpers `word`, `list` and `has` insert sensitive words, fetch a bean as a typed list
 * and look for an id in it.
 */
package com.valrevan.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valrevan.sms.common.utils.SequenceGenerator;
import com.valrevan.sms.db.domain.InterSmsPrice;
import com.valrevan.sms.db.domain.SensitiveWord;
import com.valrevan.sms.db.domain.SysTemplate;
import com.valrevan.sms.db.domain.SystemParam;
import com.valrevan.sms.db.domain.VoiceSystemParam;

import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.junit.Test;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.data.redis.core.StringRedisTemplate;

/**
 * J1: the start class boots as each module family, and DataConfig's beans hold the rows of the
 * database at that start.
 */
public class StartTest extends ContextTest {

    /**
     * The application name passed as a command-line argument chooses the module family, and so
     * which beans exist. Each call builds a new context, separate from the one the base class runs
     * in.
     */
    private ConfigurableApplicationContext start(String module) {
        return new SpringApplicationBuilder(SmsApplication.class).run("--spring.application.name=" + module);
    }

    /**
     * The word's type and status decide the list it lands in. Type 1 with status 1 goes to the SMS
     * list, type 1 with status 2 to the voice list, and type 3 to the audit list, as the tests
     * below show.
     */
    private int word(int type, int status) {
        int id = uniqueInt();
        jdbc.update("insert into sms_sensitive_word (id, type, target_id, status) values (?, ?, 0, ?)", id, type, status);
        return id;
    }

    /**
     * The cast is unchecked. A bean holding other element types fails only when an element is
     * used, with a ClassCastException.
     */
    @SuppressWarnings("unchecked")
    private static <T> List<T> list(ConfigurableApplicationContext context, String bean) {
        return (List<T>) context.getBean(bean);
    }

    /**
     * The Integer returned by `id` is unboxed before `==`, so values are compared, not references.
     * A row with a null id would throw a NullPointerException here.
     */
    private static <T> boolean has(List<T> rows, Function<T, Integer> id, int wanted) {
        return rows.stream().anyMatch(row -> id.apply(row) == wanted);
    }

    private static boolean hasWord(List<SensitiveWord> words, int id) {
        return has(words, SensitiveWord::getId, id);
    }

    @Test
    public void smsModuleLoadsTemplatesWordsAndParams() {
        // The rows are inserted before `start`, because the beans read the tables only when the
        // context starts.
        int template = uniqueInt();
        jdbc.update("insert into sms_sys_template (id, content) values (?, ?)", template, "tpl" + template);
        int smsWord = word(1, 1);
        int voiceWord = word(1, 2);
        int auditWord = word(3, 1);
        int param = uniqueInt();
        jdbc.update("insert into sms_system_param (id, prm_name, prm_type, prm_value) values (?, ?, 1, ?)", param, "p" + param, "v");

        try (ConfigurableApplicationContext context = start("filter-module")) {
            assertTrue(has(list(context, "sysTemplateList"), SysTemplate::getId, template));
            List<SensitiveWord> sys = list(context, "sysSensitiveWordList");
            assertTrue(hasWord(sys, smsWord));
            // A status-2 word belongs to the voice list and a type-3 word to the audit list, so
            // neither may appear in the SMS list.
            assertFalse(hasWord(sys, voiceWord));
            assertFalse(hasWord(sys, auditWord));
            assertTrue(hasWord(list(context, "auditSensitiveWordList"), auditWord));
            assertTrue(has(list(context, "systemParamList"), SystemParam::getId, param));
            // The filter module gets neither the international price map nor the voice parameters.
            assertFalse(context.containsBean("interSmsPriceMap"));
            assertFalse(context.containsBean("voiceSystemParamList"));

            // The three generators must be distinct beans; two equal generators would fail
            // `assertNotEquals`.
            SequenceGenerator package1 = context.getBean("packageIdGenerator", SequenceGenerator.class);
            assertNotEquals(package1, context.getBean("mtIdGenerator", SequenceGenerator.class));
            assertNotEquals(package1, context.getBean("moIdGenerator", SequenceGenerator.class));

            // the two Redis connections are two databases
            String key = unique("J1-");
            // The key is written through the first template, so the second template must not see
            // it. Writing it there must then leave the first value unchanged.
            context.getBean("redisTemplate", StringRedisTemplate.class).opsForValue().set(key, "first");
            StringRedisTemplate second = context.getBean("secondRedisTemplate", StringRedisTemplate.class);
            assertNull(second.opsForValue().get(key));
            second.opsForValue().set(key, "second");
            assertEquals("first", context.getBean("redisTemplate", StringRedisTemplate.class).opsForValue().get(key));
            // The key is deleted through both connections, so no test key remains in either
            // database.
            redisTemplate.delete(key);
            second.delete(key);
        }
    }

    @Test
    public void voiceModuleLoadsItsWordsAndParams() {
        int smsWord = word(1, 1);
        int voiceWord = word(1, 2);
        int param = uniqueInt();
        jdbc.update("insert into voice_sms_system_param (id, prm_name, prm_type, prm_value) values (?, ?, 1, ?)", param, "p" + param, "v");

        // The voice gateway name selects the status-2 words and the voice parameter table, and no
        // SMS templates or prices.
        try (ConfigurableApplicationContext context = start("voice-gateway-module")) {
            List<SensitiveWord> sys = list(context, "sysSensitiveWordList");
            assertTrue(hasWord(sys, voiceWord));
            assertFalse(hasWord(sys, smsWord));
            assertTrue(has(list(context, "voiceSystemParamList"), VoiceSystemParam::getId, param));
            assertFalse(context.containsBean("sysTemplateList"));
            assertFalse(context.containsBean("interSmsPriceMap"));
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void internationalModuleLoadsPrices() {
        int id = uniqueInt();
        // The country code is built from the unique id, so the map entry found is this test's row.
        // For id 123 the code is "9123".
        String code = "9" + id;
        jdbc.update("insert into inter_sms_price (id, country_code, country_short_name, country_cn, price, channel_id) values (?, ?, 'ZZ', 'zz', 42, 7)", id, code);

        try (ConfigurableApplicationContext context = start("inter-gateway-module")) {
            Map<String, InterSmsPrice> byCode = (Map<String, InterSmsPrice>) context.getBean("interSmsPriceMap");
            assertEquals(42, byCode.get(code).getPrice());
            // The second map is keyed by code, a dash and short name, for example "9123-ZZ". The
            // first map is keyed by code alone.
            Map<String, InterSmsPrice> byCodeAndName = (Map<String, InterSmsPrice>) context.getBean("interSmsPriceAllMap");
            assertEquals(id, byCodeAndName.get(code + "-ZZ").getId());
            assertFalse(context.containsBean("sysSensitiveWordList"));
        }
    }
}
