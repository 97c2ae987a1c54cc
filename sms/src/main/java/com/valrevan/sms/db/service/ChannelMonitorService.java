/*
 * Saves channel monitor records by passing each one to the DAO's save and returning the result of
 * that call.
 */
package com.valrevan.sms.db.service;

import com.valrevan.sms.db.dao.ChannelMonitorDao;
import com.valrevan.sms.db.domain.ChannelMonitor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ChannelMonitorService {

    private static final Logger log = LoggerFactory.getLogger(ChannelMonitorService.class);

    @Autowired
    private ChannelMonitorDao channelMonitorDao;

    public ChannelMonitor saveChannelMonitor(ChannelMonitor channelMonitor){
        return channelMonitorDao.save(channelMonitor);
    }

}
