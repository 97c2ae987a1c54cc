/*
 * Returns the international SMS price detail rows for an SP account name straight from the DAO.
 */
package com.valrevan.sms.db.service;

import com.valrevan.sms.db.dao.InterSmsPriceDetailDao;
import com.valrevan.sms.db.domain.InterSmsPriceDetail;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class InterSmsPriceDetailService {
    private static final Logger log = LoggerFactory.getLogger(InterSmsPriceDetailService.class);
    
    @Autowired
    private InterSmsPriceDetailDao interSmsPriceDetailDao;
    
    /**
     * The account name is passed through unchanged; matching is done by the DAO query.
     */
    public List<InterSmsPriceDetail> findBySpAccountName(String accountName){
    	return interSmsPriceDetailDao.findBySpAccountName(accountName);
    }
}
