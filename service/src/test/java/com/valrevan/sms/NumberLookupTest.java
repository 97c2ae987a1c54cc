/*
 * Runs the international package service against price and channel rows inserted for each test, SP
 * price bills and channel costs written to Redis, and a Python lookup server that the class starts
 * on a free local port. The port is chosen when the class loads and published as a system property
 * before the Spring context resolves the lookup URL placeholder, so the service calls the local
 * server. channelPackage() reloads the price and channel caches so each run sees fresh rows.
 * cleanUp() deletes those rows and keys and reloads the prices again.
 */
package com.valrevan.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.valrevan.sms.common.message.InterSmsMobileDetail;
import com.valrevan.sms.common.message.InterSmsPackageMessage;
import com.valrevan.sms.core.service.InterChannelPackageService;
import com.valrevan.sms.db.service.InterSmsChannelService;
import com.valrevan.sms.db.service.InterSmsPriceService;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.TestPropertySource;
import org.springframework.web.client.RestTemplate;

/**
 * J17: an international package priced per mobile, with each number's country asked of the
 * number-lookup stand-in (stubs/number_lookup.py), which this class starts on a free port.
 */
@TestPropertySource(properties = {"spring.application.name=inter-gateway-module",
        "paaso.lookup.url=http://127.0.0.1:${numberLookupTest.port}/lookup?key=k&secret=s&number="})
public class NumberLookupTest extends ContextTest {

    private static final int PORT = freePort();
    private static Process stub;

    static {
        // The static block runs at class load, before the test context resolves the
        // ${numberLookupTest.port} placeholder in the property source.
        System.setProperty("numberLookupTest.port", String.valueOf(PORT));
    }

    @Autowired
    private InterChannelPackageService packageService;
    @Autowired
    private InterSmsPriceService priceService;
    @Autowired
    private InterSmsChannelService channelService;

    private final List<Integer> rows = new ArrayList<>();
    private final List<String> keys = new ArrayList<>();

    private static int freePort() {
        // Binding to port 0 makes the OS pick a free port, and the socket is closed again when the
        // try block ends.
        try (ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            return socket.getLocalPort();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @BeforeClass
    public static void startStub() throws Exception {
        File log = File.createTempFile("number-lookup-stub", ".log");
        log.deleteOnExit();
        // The script path is relative to the working directory, and its output and errors are
        // merged into a temporary log file.
        stub = new ProcessBuilder("python3", "../stubs/number_lookup.py", String.valueOf(PORT))
                .redirectErrorStream(true).redirectOutput(log).start();
        // Polls the port every 200 ms. It gives up after 52 failed attempts, or as soon as the
        // process has exited.
        for (int i = 0; ; i++) {
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress("127.0.0.1", PORT), 200);
                return;
            } catch (Exception e) {
                if (i > 50 || !stub.isAlive()) {
                    throw new IllegalStateException("number-lookup stub did not start", e);
                }
                Thread.sleep(200);
            }
        }
    }

    @AfterClass
    public static void stopStub() {
        stub.destroy();
    }

    @After
    public void cleanUp() {
        rows.forEach(id -> {
            // Channel and price rows share one id, so a single list cleans both tables.
            jdbc.update("delete from inter_sms_price where id = ?", id);
            jdbc.update("delete from inter_sms_channel_info where id = ?", id);
        });
        redisTemplate.delete(keys);
        // The reload drops the deleted prices from the cached price list.
        priceService.reload();
    }

    /** A channel of the template and a price row for the country on it; returns both ids. */
    private int price(String code, String iso, int price, int template) {
        int id = uniqueInt();
        rows.add(id);
        // Both rows are inserted with the same id, which is why assertDetail expects the channel
        // id and the price id to be equal.
        jdbc.update("insert into inter_sms_channel_info (id, config_name, template_id) values (?, ?, ?)", id, "ch" + id, template);
        jdbc.update("insert into inter_sms_price (id, country_code, country_short_name, country_cn, price, channel_id) values (?, ?, ?, ?, ?, ?)",
                id, code, iso, "c" + iso, price, id);
        return id;
    }

    private void hash(String key, String field, String value) {
        keys.add(key);
        redisTemplate.opsForHash().put(key, field, value);
    }

    private InterSmsPackageMessage channelPackage(String account, String content, String... mobiles) {
        // Both caches are reloaded so the rows this test inserted are visible to the package
        // service.
        priceService.reload();
        channelService.reload();
        InterSmsPackageMessage message = new InterSmsPackageMessage();
        message.setSpAccount(account);
        message.setMessageContent(content);
        packageService.channelPackage(message, mobiles, account, new RestTemplate());
        return message;
    }

    private static void assertDetail(InterSmsMobileDetail detail, String mobile, int price, int size, int channel, int cost) {
        assertEquals(mobile, detail.getMobile());
        assertEquals(price, detail.getPrice());
        assertEquals(size, detail.getMessageSize());
        assertEquals(channel, detail.getChannelId());
        assertEquals(channel, detail.getPriceId());
        assertEquals("ch" + channel, detail.getChannelName());
        assertEquals(cost, detail.getChannelCost());
    }

    @Test
    public void pricesMobilesOfTwoCountriesFromTheSpPriceBill() {
        int gb = price("0044", "GB", 30, 2);
        int fr = price("0033", "FR", 40, 0);
        String account = unique("j17sp");
        // This bill's field is keyed by country code and short name and overrides the row price of
        // 30 for GB.
        hash("SMS.USER-" + account + "-ALL-PRICEBILL", "0044-GB", "55");
        hash("SMS.CHANNEL-" + gb + "-INTER-COST", "0044-GB", "90");

        // 170 characters: two parts on a template-2 channel, one on a template-0 channel
        InterSmsPackageMessage message = channelPackage(account, StringUtils.repeat('a', 170), "00447700900123", "0033612345678");

        assertEquals(2, message.getPhoneCount());
        // Two parts for GB and one for FR give 3. GB is priced 55 per part from the SP's bill, and
        // FR is priced 40 from its price row.
        assertEquals(3, message.getChargeCount());
        assertEquals(55 * 2 + 40, message.getPriceCount());
        assertDetail(message.getMobileDetailList().get(0), "00447700900123", 55, 2, gb, 90);
        // No cost entry is written for the FR channel, and its cost comes out as 150, as it does
        // for AU below.
        assertDetail(message.getMobileDetailList().get(1), "0033612345678", 40, 1, fr, 150);
        assertEquals("cFR", message.getMobileDetailList().get(1).getCountry());
    }

    @Test
    public void badUnpricedAndUnknownNumbers() {
        // the stub does not know 61: the price comes from the raw number's prefix and the SP's
        // code-only price bill
        int au = price("0061", "AU", 25, 0);
        String account = unique("j17sp");
        // A code-only bill field, keyed by the dialling code alone.
        hash("SMS.USER-" + account + "-PRICEBILL", "0061", "70");

        // not digits (format 0), Hong Kong with no price row and an unknown code with none are skipped
        InterSmsPackageMessage message = channelPackage(account, "hello", "0044abc123", "0085291234567", "0062812345678", "0061412345678");

        // Only the AU number is kept: one phone and one part, priced 70 from the bill rather than
        // the row's 25.
        assertEquals(1, message.getPhoneCount());
        assertEquals(1, message.getChargeCount());
        assertEquals(70, message.getPriceCount());
        assertEquals(1, message.getMobileDetailList().size());
        assertDetail(message.getMobileDetailList().get(0), "0061412345678", 70, 1, au, 150);
        // No price row was inserted for Hong Kong, so the lookup gives null.
        assertNull(priceService.getPrice("00852", "HK"));
    }
}
