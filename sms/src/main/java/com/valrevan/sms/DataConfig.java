/*
 * Loads reference data from the database into Spring beans when the context starts. Which beans
 * exist depends on matching spring.application.name against fixed module names. Each bean method
 * calls one DAO, copies the rows into a new ArrayList or HashMap and returns it, so consumers see
 * the rows as they were when the bean was created. The sensitive-word beans come in pairs that
 * share a bean name but have non-overlapping conditions: gateway-module and filter-module get rows
 * with status 1, and the voice modules get rows with status 2. As a result, one application
 * registers at most one bean under each name.
 */
package com.valrevan.sms;

import com.valrevan.sms.db.dao.InterSmsPriceDao;
import com.valrevan.sms.db.dao.SensitiveWordDao;
import com.valrevan.sms.db.dao.SysTemplateDao;
import com.valrevan.sms.db.dao.SystemParamDao;
import com.valrevan.sms.db.dao.VoiceSysTemplateDao;
import com.valrevan.sms.db.dao.VoiceSystemParamDao;
import com.valrevan.sms.db.domain.InterSmsPrice;
import com.valrevan.sms.db.domain.SensitiveWord;
import com.valrevan.sms.db.domain.SysTemplate;
import com.valrevan.sms.db.domain.SystemParam;
import com.valrevan.sms.db.domain.VoiceSystemParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnExpression;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * 数据库配置数据类
 *
 */
@Configuration
public class DataConfig {

    @Autowired
    private SensitiveWordDao sensitiveWordDao;

    @Autowired
    private SysTemplateDao sysTemplateDao;

    @Autowired
    private VoiceSysTemplateDao voiceSysTemplateDao;

    @Autowired
    private SystemParamDao systemParamDao;

    @Autowired
    private InterSmsPriceDao interSmsPriceDao;

    @Autowired
    private VoiceSystemParamDao voiceSystemParamDao;

    //内容过滤用模板
    @Bean(name = "sysTemplateList")
    @ConditionalOnExpression("'${spring.application.name}'=='filter-module' or '${spring.application.name}'=='voice-filter-module'")
    public ArrayList<SysTemplate> sysTemplateList(){
        // Only filter-module and voice-filter-module build this list, and every template row is
        // copied without filtering.
        ArrayList<SysTemplate> list = new ArrayList<>();
        List<SysTemplate> templateList = sysTemplateDao.findAll();
        list.addAll(templateList);
        return list;
    }


    @Bean(name = "sysSensitiveWordList")
    @ConditionalOnExpression("'${spring.application.name}'=='gateway-module' or '${spring.application.name}'=='filter-module'")
    public ArrayList<SensitiveWord> smsSysSensitiveWordList(){
        ArrayList<SensitiveWord> list = new ArrayList<>();
        // Type 1 rows feed this list and type 3 rows feed auditSensitiveWordList. The status check
        // runs in memory after the query, so all type 1 rows are fetched and those whose status is
        // not 1 are dropped.
        List<SensitiveWord> sensitiveWordList = sensitiveWordDao.findByType(1);

        sensitiveWordList = sensitiveWordList.stream().filter(sensitiveWord -> sensitiveWord.getStatus()==1).collect(Collectors.toList());
        list.addAll(sensitiveWordList);
        return list;
    }

    @Bean(name = "sysSensitiveWordList")
    @ConditionalOnExpression("'${spring.application.name}'=='voice-filter-module' or '${spring.application.name}'=='voice-gateway-module'")
    public ArrayList<SensitiveWord> voiceSysSensitiveWordList(){
        // This runs the same query as the SMS variant but keeps status 2. The two conditions never
        // both hold, so only one of the two methods registers sysSensitiveWordList in a given
        // application.
        ArrayList<SensitiveWord> list = new ArrayList<>();
        List<SensitiveWord> sensitiveWordList = sensitiveWordDao.findByType(1);
        sensitiveWordList = sensitiveWordList.stream().filter(sensitiveWord -> sensitiveWord.getStatus()==2).collect(Collectors.toList());
        list.addAll(sensitiveWordList);
        return list;
    }

    @Bean(name = "auditSensitiveWordList")
    @ConditionalOnExpression("'${spring.application.name}'=='gateway-module' or '${spring.application.name}'=='filter-module'")
    public ArrayList<SensitiveWord> smsAuditSensitiveWordList(){
        // Builds the audit list for gateway-module and filter-module from type 3 rows with status
        // 1.
        ArrayList<SensitiveWord> list = new ArrayList<>();
        List<SensitiveWord> sensitiveWordList = sensitiveWordDao.findByType(3);
        sensitiveWordList = sensitiveWordList.stream().filter(sensitiveWord -> sensitiveWord.getStatus()==1).collect(Collectors.toList());
        list.addAll(sensitiveWordList);
        return list;
    }

    @Bean(name = "auditSensitiveWordList")
    @ConditionalOnExpression("'${spring.application.name}'=='voice-filter-module' or '${spring.application.name}'=='voice-gateway-module'")
    public ArrayList<SensitiveWord> voiceAuditSensitiveWordList(){
        // Builds the voice audit list from type 3 rows with status 2.
        ArrayList<SensitiveWord> list = new ArrayList<>();
        List<SensitiveWord> sensitiveWordList = sensitiveWordDao.findByType(3);
        sensitiveWordList = sensitiveWordList.stream().filter(sensitiveWord -> sensitiveWord.getStatus()==2).collect(Collectors.toList());
        list.addAll(sensitiveWordList);
        return list;
    }



    @Bean(name = "systemParamList")
    public ArrayList<SystemParam> systemParamList(){
        // This bean has no condition, so every application that loads this configuration reads the
        // whole parameter table at startup.
        ArrayList<SystemParam> list = new ArrayList<>();
        List<SystemParam> systemParamList = systemParamDao.findAll();
        list.addAll(systemParamList);
        return list;
    }


    @Bean(name = "interSmsPriceMap")
    @ConditionalOnExpression("'${spring.application.name}'=='inter-gateway-module' or '${spring.application.name}'=='inter-filter-module' or '${spring.application.name}'=='inter-delivery-module'")
    public HashMap<String, InterSmsPrice> interSmsPriceMap(){
        // The map is keyed by country code alone. When two rows share a code, the later one in
        // findAll order overwrites the earlier, so only one row survives per code.
        HashMap<String, InterSmsPrice> interSmsPriceMap = new HashMap<>();
        List<InterSmsPrice> list = interSmsPriceDao.findAll();
        for (InterSmsPrice price : list) {
            interSmsPriceMap.put(price.getCountryCode(),price);
        }
        return interSmsPriceMap;
    }

    @Bean(name = "interSmsPriceAllMap")
    @ConditionalOnExpression("'${spring.application.name}'=='inter-gateway-module' or '${spring.application.name}'=='inter-filter-module' or '${spring.application.name}'=='inter-delivery-module'")
    public HashMap<String, InterSmsPrice> interSmsPriceAllMap(){
        HashMap<String, InterSmsPrice> interSmsPriceAllMap = new HashMap<>();
        List<InterSmsPrice> list = interSmsPriceDao.findAll();
        for (InterSmsPrice price : list) {
            // The key is the country code, a hyphen, then the short name; for example, code 44
            // with short name GB gives "44-GB". A null short name becomes the text "null" in the
            // key.
            interSmsPriceAllMap.put(price.getCountryCode()+"-"+price.getCountryShortName(),price);
        }
        return interSmsPriceAllMap;
    }

    @Bean(name = "voiceSystemParamList")
    @ConditionalOnExpression("'${spring.application.name}'=='voice-gateway-module'")
    public ArrayList<VoiceSystemParam> voiceSystemParamList() {
        // Built only in voice-gateway-module, with every row copied unfiltered.
        ArrayList<VoiceSystemParam> list = new ArrayList<>();
        List<VoiceSystemParam> voiceSystemParamList = voiceSystemParamDao.findAll();
        list.addAll(voiceSystemParamList);
        return list;
    }

}
