/*
 * Looks up an SP's settings by its id through SpSettingDao.
 */
package com.valrevan.sms.db.service;

import com.valrevan.sms.db.dao.SpSettingDao;
import com.valrevan.sms.db.domain.SpSetting;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SpSettingService {
    @Autowired
    private SpSettingDao spSettingDao;

    /**
     * Returns null when no settings row exists for spId.
     */
    public SpSetting findById(int spId) {
        return spSettingDao.findOne(spId);
    }
}
