/*
 * Integration tests, run as voice-filter-module, for voice system template matching and the voice
 * black lists at system, channel and user level. They also check that this module keeps the SMS
 * system templates but does not preload the SMS black list. Rows are inserted through jdbc with
 * unique ids, then the services' init or load methods read them. Static helpers from
 * AuditAndListTest make unique phone numbers, wait for background loads and collect numbers into
 * sets.
 */
package com.valrevan.sms;

import static com.valrevan.sms.AuditAndListTest.await;
import static com.valrevan.sms.AuditAndListTest.mdns;
import static com.valrevan.sms.AuditAndListTest.phone;
import static com.valrevan.sms.AuditAndListTest.set;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valrevan.sms.db.domain.VoiceBlackPhone;
import com.valrevan.sms.db.service.BlackPhoneService;
import com.valrevan.sms.db.service.SysTemplateService;
import com.valrevan.sms.db.service.VoiceBlackPhoneService;
import com.valrevan.sms.db.service.VoiceSysTemplateService;

import java.util.Map;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.TestPropertySource;

/** J10 voice templates and J11 voice black lists, as voice-filter-module. */
@TestPropertySource(properties = "spring.application.name=voice-filter-module")
public class VoiceAuditAndListTest extends ContextTest {

    @Autowired
    private VoiceSysTemplateService voiceTemplates;
    @Autowired
    private SysTemplateService templates;
    @Autowired
    private VoiceBlackPhoneService voiceBlack;
    @Autowired
    private BlackPhoneService black;

    /**
     * Inserts a voice black list row and returns its unique id; the tests use type 1 with target 0
     * for system entries and type 2 with a channel or sp id.
     */
    private int voiceRow(String mdn, int type, int target) {
        int id = uniqueInt();
        jdbc.update("insert into voice_black_phone (id, mdn, type, target_id) values (?, ?, ?, ?)", id, mdn, type, target);
        return id;
    }

    @Test
    public void voiceSystemTemplateMatchesWithoutSignature() {
        int id = uniqueInt();
        String tag = "V" + id;
        // The signature in brackets is dropped when matching, and @ stands for variable text, so
        // content without the signature and with 1234 in its place matches.
        jdbc.update("insert into voice_sys_template (id, content) values (?, ?)", id, "【语音" + id + "】" + tag + "您的验证码是@。");
        voiceTemplates.init();
        assertTrue(voiceTemplates.isInSystemTemplate("a", tag + "您的验证码是1234。"));
        // Changing only the final punctuation mark breaks the match.
        assertFalse(voiceTemplates.isInSystemTemplate("a", tag + "您的验证码是1234!"));
        // The template held for this id is replaced in memory; its @@ then matches TD.
        voiceTemplates.resetSysTemplate(id, tag + "请回复@@[退订]");
        assertTrue(voiceTemplates.isInSystemTemplate("a", tag + "请回复TD[退订]"));
        voiceTemplates.delSysTemplate(id);
        assertFalse(voiceTemplates.isInSystemTemplate("a", tag + "请回复TD[退订]"));
        // A trailing @ matches any tail, here x.
        voiceTemplates.addSysTemplate(id, tag + "@");
        assertTrue(voiceTemplates.isInSystemTemplate("a", tag + "x"));
        voiceTemplates.delSysTemplate(id);
        // voice-filter-module also has the SMS system templates
        templates.addSysTemplate(id, "【短信】" + tag + "好@");
        assertTrue(templates.isInSystemTemplate("a", tag + "好的"));
        templates.delSysTemplate(id);
    }

    @Test
    public void voiceBlackListsAnswerPerLevel() throws InterruptedException {
        String sysPhone = phone("138"), smsPhone = phone("139");
        int sysId = voiceRow(sysPhone, 1, 0);
        jdbc.update("insert into sms_black_phone (id, mdn, type, target_id, mobile_mdn) values (?, ?, 1, 0, 1)", uniqueInt(), smsPhone);
        voiceBlack.init();
        black.init();
        Map<String, Integer> sys = voiceBlack.getSystemBlackMap();
        // init loads in the background, so the test waits for the entry before reading it.
        await(() -> sys.containsKey(sysPhone));
        // Map values are the row ids.
        assertEquals(sysId, (int) sys.get(sysPhone));
        // voice-filter-module does not preload the SMS list
        assertFalse(black.getSystemBlackMap().containsKey(smsPhone));
        // Deleting succeeds once; a second delete of the same id returns false and the number is
        // gone.
        assertTrue(voiceBlack.delBlackPhone(sysId));
        assertFalse(sys.containsKey(sysPhone) || voiceBlack.delBlackPhone(sysId));
        String added = phone("150");
        // The added number is in the map at once, with no reload.
        voiceBlack.addBlackPhone(uniqueInt(), added);
        assertTrue(sys.containsKey(added));
        // The unsubscribe entry shows up in the map after the reload below.
        VoiceBlackPhone td = voiceBlack.tdForSystem(phone("189"));
        voiceBlack.reloadSystemBlackList();
        // checks keep the old list while the new one loads
        assertTrue(voiceBlack.getSystemBlackMap().containsKey(added));
        await(() -> voiceBlack.getSystemBlackMap().containsKey(td.getMdn()) && voiceBlack.getSystemBlackMap().containsKey(sysPhone));
        // After the swap the map holds the unsubscribe entry and the table row, but no longer the
        // number added in memory.
        assertFalse(voiceBlack.getSystemBlackMap().containsKey(added));

        int channelA = uniqueInt(), channelB = uniqueInt(), spId = uniqueInt();
        String number = phone("137"), other = phone("187");
        int rowId = voiceRow(number, 2, channelA);
        voiceRow(other, 3, channelB);
        // Each channel's list is loaded on its own.
        voiceBlack.loadChannelBlackList(channelA);
        voiceBlack.loadChannelBlackList(channelB);
        assertEquals(set(number), mdns(voiceBlack.getChannelBlackList(channelA), VoiceBlackPhone::getMdn));
        // The type 3 row for channelB was not loaded, so its list is empty.
        assertEquals(set(), mdns(voiceBlack.getChannelBlackList(channelB), VoiceBlackPhone::getMdn));
        // Adding updates the channel's list at once.
        voiceBlack.addChannelBlackPhone(channelB, uniqueInt(), other);
        assertEquals(set(other), mdns(voiceBlack.getChannelBlackList(channelB), VoiceBlackPhone::getMdn));
        // Channel entries are deleted by row id.
        assertTrue(voiceBlack.delChannelBlackPhone(rowId));
        assertEquals(set(), mdns(voiceBlack.getChannelBlackList(channelA), VoiceBlackPhone::getMdn));

        VoiceBlackPhone failed = voiceBlack.addUserBlackList(spId, phone("135"));
        VoiceBlackPhone unsubscribed = voiceBlack.tdForUser(spId, phone("186"));
        voiceRow(phone("136"), 2, spId);
        // Only the entries made through addUserBlackList and tdForUser are in the user list; the
        // type 2 row inserted directly for this sp id is not.
        assertEquals(set(failed.getMdn(), unsubscribed.getMdn()), mdns(voiceBlack.getSpBlackPhone(spId), VoiceBlackPhone::getMdn));
        // An unknown sp id gives an empty list, not null.
        assertTrue(voiceBlack.getSpBlackPhone(uniqueInt()).isEmpty());
    }
}
