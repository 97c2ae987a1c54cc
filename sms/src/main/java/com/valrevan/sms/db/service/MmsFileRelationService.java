/*
 * Stores and looks up MMS file relations through the DAO. Saving runs in a transaction, and the
 * two finders read by primary key or by channel plus user file id.
 */
package com.valrevan.sms.db.service;

import com.valrevan.sms.db.dao.MmsFileRelationDao;
import com.valrevan.sms.db.domain.MmsFileRelation;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
public class MmsFileRelationService {
    @Autowired
    MmsFileRelationDao mmsFileRelationDao;

    @Transactional
    public MmsFileRelation save(MmsFileRelation mmsFileRelation) {
        return mmsFileRelationDao.save(mmsFileRelation);
    }

    public MmsFileRelation findById(Integer id) {
        return mmsFileRelationDao.findOne(id);
    }

    public List<MmsFileRelation> findByChannelIdAndMmsUserFileId(Integer channelId, String mmsUserFileId) {
        return mmsFileRelationDao.findByChannelIdAndMmsUserFileId(channelId, mmsUserFileId);
    }
}
