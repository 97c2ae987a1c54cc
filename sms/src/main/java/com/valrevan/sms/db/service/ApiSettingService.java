/*
 * Looks up a user's API settings by passing the user ID straight to the DAO's findOne, so the
 * settings record is keyed by that user ID.
 */
package com.valrevan.sms.db.service;

import com.valrevan.sms.db.dao.ApiSettingDao;
import com.valrevan.sms.db.domain.ApiSetting;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ApiSettingService {


    @Autowired
    private ApiSettingDao apiSettingDao;

    /**
     * 根据用户ID查询接口设置
     * @param userId
     * @return
     */
    public ApiSetting findById(int userId){
        return apiSettingDao.findOne(userId);
    }
}
