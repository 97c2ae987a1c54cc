/*
 * Read-only access to relations between MMS channels and channel groups. findByGroupId returns one
 * group's relations from the DAO, sorted ascending by priority index.
 */
package com.valrevan.sms.db.service;

import com.valrevan.sms.db.dao.MmsChannelGroupRelationDao;
import com.valrevan.sms.db.domain.MmsChannelGroupRelation;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MmsChannelGroupRelationService {
    @Autowired
    private MmsChannelGroupRelationDao mmsChannelGroupRelationDao;

    public List<MmsChannelGroupRelation> findAll() {
        return mmsChannelGroupRelationDao.findAll();
    }

    public List<MmsChannelGroupRelation> findByGroupId(int groupId) {
        return mmsChannelGroupRelationDao.findByGroupIdOrderByPriorityIndexAsc(groupId);
    }
}
