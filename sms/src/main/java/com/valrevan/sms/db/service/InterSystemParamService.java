/*
 * Serves system parameters from an injected in-memory list of SystemParam, with lazily cached
 * derived values for the content-length limit, the TD key and the gateway IP set. deleteParam,
 * reloadParam and addParam keep the list in step with the database by id. reloadParam also clears
 * the matching cache, so the next getter call reads the list again.
 */
package com.valrevan.sms.db.service;

import com.valrevan.sms.common.Constant;
import com.valrevan.sms.db.dao.SystemParamDao;
import com.valrevan.sms.db.domain.SystemParam;

import java.util.ArrayList;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class InterSystemParamService {
    private static final Logger log = LoggerFactory.getLogger(InterSystemParamService.class);

    /**
     * Optional bean; it may be absent, which is why the integer lookup guards against failure.
     */
    @Autowired(required = false)
    private ArrayList<SystemParam> systemParamList;
    /**
     * Cached result of getGatewayHttpNetIpSet; null means not yet built or cleared by reloadParam.
     */
    private Set<String> gatewayNetIps = null;

    @Autowired
    private SystemParamDao systemParamDao;

    private Integer maxContentLength = null;
    private String tdValue = null;

    /**
     * Parses the parameter on first use and falls back to Constant.CHINESE_MAX_LENGTH when it is
     * missing or not numeric; the value stays cached until reloadParam clears it.
     */
    public int getMaxContentLength() {
        if (maxContentLength == null) {
            maxContentLength = getIntegerParamValue("Interface.UserMaxSmsContextLength", Constant.CHINESE_MAX_LENGTH);
        }
        return maxContentLength;
    }

    public String getTdValue() {
        if (tdValue == null) {
            tdValue = getStringParamValue("TdKey", "TD");
        }

        return tdValue;
    }

    /**
     * Splits the comma-separated parameter into a set, so "a,b,a" gives {a, b}, with no trimming.
     * When the parameter is absent, the method returns null and tries again on the next call.
     */
    public Set<String> getGatewayHttpNetIpSet() {

        if (gatewayNetIps == null) {
            String gatewayNetIp = getStringParamValue("Gateway.Http.NetIp", null);
            if (gatewayNetIp != null) {
                gatewayNetIps = Stream.of(gatewayNetIp.split(",")).collect(Collectors.toSet());
            }
        }

        return gatewayNetIps;
    }

    /**
     * Linear scan that returns the value of the first entry whose name equals the key.
     */
    public String getStringParamValue(String key, String defaultValue)
    {
        for (SystemParam param: systemParamList)
        {
            if (param.getPrmName().equals(key)) {
                return param.getPrmValue();
            }
        }

        return defaultValue;
    }

    public Integer getIntegerParamValue(String key, int defaultValue) {

        try{
            for (SystemParam param: systemParamList)
            {
                if (param.getPrmName().equals(key)) {
                    return Integer.parseInt(param.getPrmValue());
                }
            }
        }catch(Exception e){
            // missing list or non-numeric value: fall back to the default
        }

        return defaultValue;
    }

    /**
     * Finds the first entry with the id. When none matches, index ends equal to the list size and
     * nothing is removed.
     */
    public void deleteParam(int id) {
        int index = 0;
        for (SystemParam param: systemParamList) {
            if (param.getId() == id) {
                break;
            }
            ++index;
        }
        if (index < systemParamList.size()) {
            log.info("删除系统参数：id = {}", id);
            systemParamList.remove(index);
        }
    }

    /**
     * Copies the fresh database values into the existing list entry instead of replacing it. An id
     * that is not in the list is ignored.
     */
    public void reloadParam(int id) {
        SystemParam param = this.systemParamDao.findOne(id);
        if (param == null) {
            return;
        }
        for (SystemParam temp: systemParamList) {
            if (temp.getId() == id) {
                log.info("修改系统参数：id = {} name = {} value = {}", param.getId(), param.getPrmName(),
                        param.getPrmValue());
                temp.setPrmName(param.getPrmName());
                temp.setPrmType(param.getPrmType());
                temp.setPrmValue(param.getPrmValue());
                // Clears whichever cached value depends on the reloaded name, so its getter
                // rebuilds it from the updated list.
                if (param.getPrmName().equals("Interface.UserMaxSmsContextLength")) {
                    this.maxContentLength = null;
                }
                if (param.getPrmName().equals("TdKey")) {
                    this.tdValue = null;
                }
                if (param.getPrmName().equals("Gateway.Http.NetIp")) {
                    this.gatewayNetIps = null;
                }
                break;
            }
        }
    }

    /**
     * Appends the row loaded by id; a missing row adds nothing. A repeated id would add a second
     * entry.
     */
    public void addParam(int id) {
        SystemParam param = this.systemParamDao.findOne(id);
        if (param != null) {
            log.info("新增系统参数：id = {} name = {} value = {}", param.getId(), param.getPrmName(),
                    param.getPrmValue());
            systemParamList.add(param);
        }
    }
}
