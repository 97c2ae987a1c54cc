/*
 * Loads number-prefix lists from MdnSectionDao into three in-memory sets and uses them to map
 * phone numbers to a type code of 1, 2 or 3, or 4 when no prefix matches. init runs once after
 * injection, and reload repeats the same load, replacing each set whose type appears in the rows.
 * Every lookup method reads these sets, so they must be loaded before getMdn, getSection or the
 * is...Phone checks run. getMdn first asks Redis for per-number overrides through getTransferMdn
 * and falls back to prefix matching only for numbers that have none.
 */
package com.valrevan.sms.core.service;

import com.valrevan.sms.common.utils.Helper;
import com.valrevan.sms.db.dao.MdnSectionDao;
import com.valrevan.sms.db.domain.MdnSection;
import com.valrevan.sms.db.service.IMdnSectionService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;

@Service
public class MdnSectionService implements IMdnSectionService {
    private static final Logger log = LoggerFactory.getLogger(MdnSectionService.class);
    /**
     * Prefixes for type 1, 2 and 3 rows respectively; each set is replaced as a whole and never
     * edited in place.
     */
    private Set<String> cmppSet;
    private Set<String> sgipSet;
    private Set<String> smgpSet;
    
    @Autowired
    private MdnSectionDao mdnSectionDao;

    @PostConstruct
    public void init() {
        List<MdnSection> sectionList = mdnSectionDao.findAll();
        for (MdnSection mdnSection : sectionList) {
            if (mdnSection.getType() == 1) {
                // The num column holds prefixes joined by '、', so "134、135" becomes {"134","135"};
                // a later row of the same type replaces the earlier set rather than merging with
                // it.
                cmppSet = Stream.of(mdnSection.getNum().split("、")).collect(Collectors.toSet());
            }
            if (mdnSection.getType() == 2) {
                sgipSet = Stream.of(mdnSection.getNum().split("、")).collect(Collectors.toSet());
            }
            if (mdnSection.getType() == 3) {
                smgpSet = Stream.of(mdnSection.getNum().split("、")).collect(Collectors.toSet());
            }
        }
    }

    public MdnSection findCmppPhone() {
        return mdnSectionDao.findByType(1);
    }

    public MdnSection findSgipPhone() {
        return mdnSectionDao.findByType(2);
    }

    public MdnSection findSmgpPhone() {
        return mdnSectionDao.findByType(3);
    }

    @Override
    public Map<String, Integer> getMdn(Object... phones) {
        Map<String, Integer> mdnMap = new HashMap<>();
        // getTransferMdn returns one entry per phone in argument order, so index i here matches
        // phones[i].
        List<Integer> mdns = getTransferMdn(phones);
        for (int i = 0; i < mdns.size(); i++) {
            Integer mdn = mdns.get(i);
            String phone = String.valueOf(phones[i]);
            // null means either there is no override in Redis or the override switch is off.
            if (mdn == null) {
                //判断手机号所在的运营商
                mdn = getPhoneMdn(phone);
            } else {
                log.info("转网手机号:{},运营商{}", phone, mdn);
            }
            // Equal numbers share a key, so a repeated phone yields one map entry.
            mdnMap.put(phone, mdn);
        }
        return mdnMap;
    }

    /**
     * Returns the matching prefix itself as a number, not the type: with "138" in cmppSet,
     * "13800138000" gives 138. The sets are searched in type order 1, 2, 3, and within a set in
     * HashSet iteration order, so if two prefixes overlap either may win; 0 means no prefix
     * matched.
     */
    public int getSection(String phone) {
        for (String p : cmppSet) {
            if (phone.startsWith(p)) {
                return Integer.parseInt(p);
            }
        }
        for (String p : sgipSet) {
            if (phone.startsWith(p)) {
                return Integer.parseInt(p);
            }
        }
        for (String p : smgpSet) {
            if (phone.startsWith(p)) {
                return Integer.parseInt(p);
            }
        }
        return 0;
    }

    /**
     * Type order decides ties: a number that matches prefixes in both the type 1 and type 2 sets
     * is reported as 1.
     */
    private int getPhoneMdn(String phone) {
        if (isCmppPhone(phone)) {
            return 1;
        } else if (isSgipPhone(phone)) {
            return 2;
        } else if (isSmgpPhone(phone)) {
            return 3;
        } else {
            log.error("号码:{}未找到对应的运营商!", phone);
            return 4;
        }
    }

    private boolean isCmppPhone(String phone) {
        for (String p :cmppSet ) {
            if (phone.startsWith(p)) {
                return true;
            }
        }
        return false;
    }

    private boolean isSgipPhone(String phone) {
        for (String p : sgipSet) {
            if (phone.startsWith(p)) {
                return true;
            }
        }
        return false;
    }

    private boolean isSmgpPhone(String phone) {
        for (String p : smgpSet) {
            if (phone.startsWith(p)) {
                return true;
            }
        }
        return false;
    }

    @Resource(name = "redisTemplate")
    private RedisTemplate<String, String> redisTemplate;

    /**
     * 返回运营商类型(转网)
     *
     * @param phones
     * @return 值为null需要重新判断运营商，1中国移动，2中国联通，3中国电信
     */
    private List<Integer> getTransferMdn(Object... phones) {
        // The switch is stored as a string in hash STAT.SWITCH; Helper.getIntValue with default 0
        // turns it into an int, and any non-zero value enables the lookup.
        String isStat = (String) redisTemplate.opsForHash().get("STAT.SWITCH", "SMS.TRANSFER.PHONE.SWITCH");
        boolean isOpen = Helper.getIntValue(isStat, 0) != 0;
        List<Integer> mdns = new ArrayList<>(phones.length);
        // With the switch off, Redis is not queried and every phone gets null, so getMdn uses
        // prefixes for all of them.
        if (!isOpen) {
            for (Object object : phones) {
                mdns.add(null);
            }
            return mdns;
        }

        //这里的key是string类型
        List<Object> list = new ArrayList<>(phones.length);
        for (Object object : phones) {
            String phone = String.valueOf(object);
            // Keys in SMS.TRANSFER.PHONE are the first 11 characters of the trimmed number, so
            // "13800138000 " is looked up as "13800138000". A shorter number is looked up whole.
            phone = StringUtils.left(phone.trim(), 11).trim();
            list.add(phone);
        }
        // multiGet returns values in the same order as the requested fields, with null for absent
        // fields, which keeps the result aligned with phones.
        List<Object> result = redisTemplate.opsForHash().multiGet("SMS.TRANSFER.PHONE", list);
        for (Object o : result) {
            if (o != null) {
                // Stored values are numeric strings such as "2"; they are used as the type code
                // directly.
                mdns.add(Integer.parseInt((String) o));
            } else {
                mdns.add(null);
            }
        }
        return mdns;
    }

    /**
     * Performs the same load as init so prefixes can be refreshed while running; a type with no
     * row keeps its previous set.
     */
    public void reload() {
        log.info("重新加载号段信息...");
        List<MdnSection> sectionList = mdnSectionDao.findAll();
        for (MdnSection mdnSection : sectionList) {
            if (mdnSection.getType() == 1) {
                cmppSet = Stream.of(mdnSection.getNum().split("、")).collect(Collectors.toSet());
            }
            if (mdnSection.getType() == 2) {
                sgipSet = Stream.of(mdnSection.getNum().split("、")).collect(Collectors.toSet());
            }
            if (mdnSection.getType() == 3) {
                smgpSet = Stream.of(mdnSection.getNum().split("、")).collect(Collectors.toSet());
            }
        }
    }
}
