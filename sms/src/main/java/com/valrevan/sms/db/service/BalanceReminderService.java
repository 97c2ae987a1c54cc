package com.valrevan.sms.db.service;

import com.valrevan.sms.db.dao.BalanceReminderDao;
import com.valrevan.sms.db.domain.BalanceReminder;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class BalanceReminderService {
    @Autowired
    private BalanceReminderDao balanceReminderDao;

    /**
     * The first reminder row of the spId, or null when it has none.
     */
    public BalanceReminder findBySpId(int spId) {
        List<BalanceReminder> list = balanceReminderDao.findBySpId(spId);
        if (list == null || list.isEmpty()) {
            return null;
        }
        return list.get(0);
    }
}
