/*
 * Saves a batch of channel statistics alarms by passing the whole list to the DAO in a single save
 * call.
 */
package com.valrevan.sms.db.service;

import com.valrevan.sms.db.dao.ChannelStatAlarmDao;
import com.valrevan.sms.db.domain.ChannelStatAlarm;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ChannelStatAlarmService {
    
    @Autowired
    private ChannelStatAlarmDao channelStatAlarmDao;
    
    public void save( List<ChannelStatAlarm> channelStatAlarms) {
        channelStatAlarmDao.save(channelStatAlarms);
    }

}
