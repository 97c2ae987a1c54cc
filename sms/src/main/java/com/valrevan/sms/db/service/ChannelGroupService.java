/*
 * Returns every channel group the DAO holds, with no filtering or caching.
 */
package com.valrevan.sms.db.service;

import com.valrevan.sms.db.dao.ChannelGroupDao;
import com.valrevan.sms.db.domain.ChannelGroup;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ChannelGroupService {

    @Autowired
    private ChannelGroupDao channelGroupDao;

    public List<ChannelGroup> findAll(){
        return channelGroupDao.findAll();
    }

}
