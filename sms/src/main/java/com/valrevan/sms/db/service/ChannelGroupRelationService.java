/*
 * Reads channel-group relations from the DAO, either all of them or those of one group; the latter
 * uses a finder whose name asks for ascending priority index order.
 */
package com.valrevan.sms.db.service;

import com.valrevan.sms.db.dao.ChannelGroupRelationDao;
import com.valrevan.sms.db.domain.ChannelGroupRelation;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ChannelGroupRelationService {


    @Autowired
    private ChannelGroupRelationDao shannelGroupRelationDao;

    /**
     * 查询所有的通道组中通道关系
     * @return
     */
    public List<ChannelGroupRelation> findAll(){
        return shannelGroupRelationDao.findAll();
    }

    /**
     * 根据通道组ID查询
     * @param groupId
     * @return
     */
    public List<ChannelGroupRelation> findByGroupId(int groupId){
        return shannelGroupRelationDao.findByGroupIdOrderByPriorityIndexAsc(groupId);
    }
}
