/*
 * Keeps blacklisted numbers in memory for fast lookup and writes new blacklist rows through the
 * DAO. System-wide rows (type 1) are read page by page on a background thread into three
 * number-to-ID maps, split by description text, and the filled maps are published by assigning the
 * volatile fields. Per-channel rows (type 2) are cached as one list per channel ID. The add and
 * delete methods keep both caches in step between full loads, while rows saved here go only to the
 * database.
 */
package com.valrevan.sms.db.service;

import com.valrevan.sms.common.utils.MobileUtils;
import com.valrevan.sms.db.dao.BlackPhoneDao;
import com.valrevan.sms.db.domain.BlackPhone;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.PostConstruct;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Component;

@Component
public class BlackPhoneService {

    private static final Logger log = LoggerFactory.getLogger(BlackPhoneService.class);

    @Value("${spring.application.name}")
    private String applicationName;

    @Autowired
    private BlackPhoneDao blackPhoneDao;

    /**
     * Key is the number and value the blacklist row ID, for rows matching neither special
     * description. The three system maps are volatile because the loader thread replaces them
     * whole, and reader threads must see the new reference.
     */
    private volatile Map<String, Integer> sysBlackPhoneMap = new ConcurrentHashMap<>(); //黑名单key号码，value黑名单ID
    private volatile Map<String, Integer> sysBlackPhoneMapExtend = new ConcurrentHashMap<>();//黑名单(仅会员营销生效)
    private volatile Map<String, Integer> sysBlackPhoneMapGame = new ConcurrentHashMap<>();//黑名单(仅高投诉应用生效)
    private Map<String,Integer> appsMap = new ConcurrentHashMap<>();
    /**
     * Lists here are replaced, never edited in place, so a list already returned by
     * getChannelBlackList does not change under its reader.
     */
    private Map<Integer, List<BlackPhone>> channelBlackList = new ConcurrentHashMap<>(); //key 通道ID，

    /**
     * Only the two named filter applications load the system maps at startup; elsewhere they stay
     * empty until a reload. The live maps are passed in, so lookups see them fill while loading
     * runs.
     */
    @PostConstruct
    public void init() {
        log.info("applicationName is {}", this.applicationName);
        if (this.applicationName != null && ("filter-module".equals(this.applicationName) || "mms-filter-module".equals(this.applicationName))) {
            loadSystemBalackPhone(sysBlackPhoneMap, sysBlackPhoneMapExtend, sysBlackPhoneMapGame);
        }
    }

    public List<BlackPhone> findAll() {
        return blackPhoneDao.findAll();
    }

    public List<BlackPhone> findSysBlackPhone() {
        return blackPhoneDao.findByType(1);
    }

    /**
     * Returns the current map; a caller that keeps this reference across a reload goes on reading
     * the old map.
     */
    public Map<String, Integer> getSystemBlackMap() {
        return sysBlackPhoneMap;
    }

    public Map<String, Integer> getSystemBlackMapExtend() {
        return sysBlackPhoneMapExtend;
    }

    public Map<String, Integer> getSystemBlackMapGame() {
        return sysBlackPhoneMapGame;
    }

    public Map<String, Integer> getAppsMap() {
        return appsMap;
    }

    /**
     * Picks the map by reading the row's description, the same rule the loader uses; if no row has
     * this ID the number goes to the general map. A number already present gets the new ID.
     */
    public void addBlackPhone(int id, String content) {
        log.info("添加前：sysBlackPhoneMap.size===" + sysBlackPhoneMap.size());
        BlackPhone currBlackPhone = blackPhoneDao.findOne(id);
        if(currBlackPhone != null && !StringUtils.isEmpty(currBlackPhone.getDescption()) && "仅会员营销生效".equals(currBlackPhone.getDescption())){
            sysBlackPhoneMapExtend.put(content, id);
            log.info("添加后：sysBlackPhoneMapExtend.size===" + sysBlackPhoneMapExtend.size());
        }else if(currBlackPhone != null && !StringUtils.isEmpty(currBlackPhone.getDescption()) && "仅高投诉应用生效".equals(currBlackPhone.getDescption())){
            sysBlackPhoneMapGame.put(content, id);
            log.info("添加后：sysBlackPhoneMapGame.size===" + sysBlackPhoneMapGame.size());
        }else{
            sysBlackPhoneMap.put(content, id);
        }
        log.info("添加后：sysBlackPhoneMap.size===" + sysBlackPhoneMap.size());
    }

    /**
     * Scans the general, then member-marketing, then high-complaint map for the first entry with
     * this row ID, removes it and returns true at once, so any other entry with the same ID stays.
     * ConcurrentHashMap allows removal through its entry set during iteration.
     */
    public boolean delBlackPhone(int id) {
        Set<Map.Entry<String, Integer>> set = sysBlackPhoneMap.entrySet();
        for (Map.Entry<String, Integer> st : set) {
            if (st.getValue() == id) {
                set.remove(st);
                return true;
            }
        }
        Set<Map.Entry<String, Integer>> setExtend = sysBlackPhoneMapExtend.entrySet();
        for (Map.Entry<String, Integer> st : setExtend) {
            if (st.getValue() == id) {
                setExtend.remove(st);
                return true;
            }
        }
        Set<Map.Entry<String, Integer>> setGame = sysBlackPhoneMapGame.entrySet();
        for (Map.Entry<String, Integer> st : setGame) {
            if (st.getValue() == id) {
                setGame.remove(st);
                return true;
            }
        }
        return false;
    }

    /**
     * Saves a type 3 row for this SP ID; no in-memory map is updated.
     */
    public BlackPhone addUserBlackList(int spId, String phone) {
        BlackPhone blackPhone = new BlackPhone();
        blackPhone.setMdn(phone);
        blackPhone.setTargetId(spId);
        blackPhone.setDescption("大量提交失败加黑");
        blackPhone.setBlackSource("大量提交失败加黑");
        blackPhone.setType(3);
        blackPhone.setMobileMdn(MobileUtils.getPhoneMdn(phone));
        return blackPhoneDao.save(blackPhone);
    }


    /**
     * Like addUserBlackList, but the row records a user's unsubscribe reply.
     */
    public BlackPhone tdForUser(int spId, String phone) {
        BlackPhone blackPhone = new BlackPhone();
        blackPhone.setMdn(phone);
        blackPhone.setTargetId(spId);
        blackPhone.setDescption("用户退订上行");
        blackPhone.setBlackSource("用户退订上行");
        blackPhone.setType(3);
        blackPhone.setMobileMdn(MobileUtils.getPhoneMdn(phone));
        return blackPhoneDao.save(blackPhone);
    }

    /**
     * 系统自行退订
     * @param phone
     * @return
     */
    public BlackPhone tdForSystem(String phone) {
        // Saves a type 1 row, the type the loader reads, so the number reaches the system maps on
        // the next load or when addBlackPhone gets the saved ID.
        BlackPhone blackPhone = new BlackPhone();
        blackPhone.setMdn(phone);
        blackPhone.setTargetId(0);
        blackPhone.setDescption("用户退订上行");
        blackPhone.setBlackSource("用户退订上行");
        blackPhone.setType(1);
        blackPhone.setMobileMdn(MobileUtils.getPhoneMdn(phone));
        return blackPhoneDao.save(blackPhone);
    }


    /**
     * A null result keeps the previously cached list; an empty list replaces it.
     */
    public void loadChannelBlackList(int channelId) {
        List<BlackPhone> channelBlackSet = blackPhoneDao.findByTypeAndTargetId(2, channelId);
        if (channelBlackSet != null) {
            channelBlackList.put(channelId, channelBlackSet);
        }
    }

    /**
     * 获取通道黑名单
     *
     * @param channelId
     * @return
     */
    public List<BlackPhone> getChannelBlackList(int channelId) {
        // Null when nothing was loaded or added for this channel.
        return channelBlackList.get(channelId);
    }


    /**
     * Copy-on-write: a new list holding the old entries plus this one (only ID and number set)
     * replaces the cached list. Synchronized with delChannelBlackPhone so two edits cannot
     * overwrite each other's copy. A duplicate ID is added again.
     */
    public synchronized void addChannelBlackPhone(int channelId, int id, String content) {
        List<BlackPhone> list = getChannelBlackList(channelId);
        BlackPhone blackPhone = new BlackPhone();
        blackPhone.setId(id);
        blackPhone.setMdn(content);
        List<BlackPhone> temp = null;
        if(list == null){
            temp = new ArrayList<>();
        }else{
             temp = new ArrayList<>(list);
        }
        temp.add(blackPhone);
        channelBlackList.put(channelId, temp);
    }

    /**
     * Removes the first entry with this ID from the first channel list that holds it, on a copy
     * that replaces the cached list; later channels are not searched.
     */
    public synchronized boolean delChannelBlackPhone(int id) {
        for (Map.Entry<Integer, List<BlackPhone>> entry : channelBlackList.entrySet()) {
            int channelId = entry.getKey();
            List<BlackPhone> list = entry.getValue();
            if (list != null && !list.isEmpty()) {
                int index = 0;
                List<BlackPhone> temp = new ArrayList<>(list);
                for (BlackPhone blackPhone : temp) {
                    if (blackPhone.getId() == id) {
                        break;
                    }
                    index++;
                }
                // index equals the size when nothing matched: ids [5, 7, 9] with id 7 give index 1
                // and leave [5, 9], while id 8 gives index 3 and moves on.
                if (index < temp.size()) {
                    temp.remove(index);
                    channelBlackList.put(channelId, temp);
                    return true;
                }
            }
        }
        return false;
    }

    public List<BlackPhone> getSpBlackPhone(int spId) {
        return blackPhoneDao.findSpBlackPhone(spId);
    }

    /**
     * 重新加载系统黑名单
     */
    public void reloadSystemBlackList() {
        // The lists load into new maps, which replace the live ones when loading ends, so
        // filtering keeps the old lists until then.
        loadSystemBalackPhone(new ConcurrentHashMap<>(), new ConcurrentHashMap<>(), new ConcurrentHashMap<>());
    }

    /**
     * 在后台线程中分页加载系统黑名单MAP
     */
    public void loadSystemBalackPhone(Map<String, Integer> sysBlackPhoneMap, Map<String, Integer> sysBlackPhoneMapExtend, Map<String, Integer> sysBlackPhoneMapGame) {
        log.info("begin read blackPhone from db ...");
        // Returns right after starting the thread, so the maps may still be empty or partly filled
        // when the call returns.
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        int index = 0;
                        while (true) {
                            Sort sort = new Sort(Sort.Direction.ASC, "id");
                            // Sorting by ID gives a steady page order: 2500 rows come as pages 0,
                            // 1 and 2 (1000, 1000, 500), and the empty page 3 ends the loop.
                            PageRequest pageRequest = new PageRequest(index, 1000, sort);
                            Page<BlackPhone> page = blackPhoneDao.findByType(1, pageRequest);
                            List<BlackPhone> lb = page.getContent();
                            if (lb.size() <= 0)
                                break;
                            for (BlackPhone bp : lb){
                                // Within one map a repeated number keeps its highest ID, since
                                // rows arrive in ascending ID order.
                                if(!StringUtils.isEmpty(bp.getDescption()) && "仅会员营销生效".equals(bp.getDescption())){
                                    sysBlackPhoneMapExtend.put(bp.getMdn(), bp.getId());
                                }else if(!StringUtils.isEmpty(bp.getDescption()) && "仅高投诉应用生效".equals(bp.getDescption())){
                                    sysBlackPhoneMapGame.put(bp.getMdn(), bp.getId());
                                }else{
                                    sysBlackPhoneMap.put(bp.getMdn(), bp.getId());
                                }
                            }
                            index++;
                            // An interrupt only prints its trace; loading goes on.
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        log.info("read blackPhone finished!");
                        // Once assigned, the filled maps are visible to all threads; callers still
                        // holding the old maps keep them.
                        BlackPhoneService.this.sysBlackPhoneMap = sysBlackPhoneMap;
                        BlackPhoneService.this.sysBlackPhoneMapExtend = sysBlackPhoneMapExtend;
                        BlackPhoneService.this.sysBlackPhoneMapGame = sysBlackPhoneMapGame;
                        log.info("load system black phone end . sysBlackPhoneMap 集合大小" + sysBlackPhoneMap.size());
                        log.info("load system black phone end . sysBlackPhoneMapExtend 集合大小" + sysBlackPhoneMapExtend.size());
                        log.info("load system black phone end . sysBlackPhoneMapGame 集合大小" + sysBlackPhoneMapGame.size());
                    }
                }
        ).start();
    }

}
