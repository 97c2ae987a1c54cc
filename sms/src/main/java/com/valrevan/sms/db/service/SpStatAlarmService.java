/*
 * Saves SP statistic alarms in bulk through SpStatAlarmDao.
 */
package com.valrevan.sms.db.service;

import com.valrevan.sms.db.dao.SpStatAlarmDao;
import com.valrevan.sms.db.domain.SpStatAlarm;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SpStatAlarmService {
  @Autowired
  private SpStatAlarmDao spStatAlarmDao;

  /**
   * The whole list is passed to the DAO's save in a single call.
   */
  public void save(List<SpStatAlarm> spStatAlarms) {
    spStatAlarmDao.save(spStatAlarms);
  }
}
