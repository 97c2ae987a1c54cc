/*
 * Writes international SMS packages with native SQL through the EntityManager, and uses the DAO
 * only for findById. save assigns a packageIdGenerator id when none is set, then inserts every
 * column in one statement. setStatus and updateSendTime change single columns by id. getMessageIds
 * reads only the id, message ids and join number into a lighter InterSimpleSmsPackage.
 */
package com.valrevan.sms.db.service;

import com.valrevan.sms.common.utils.SequenceGenerator;
import com.valrevan.sms.db.dao.InterSmsPackageDao;
import com.valrevan.sms.db.domain.InterSimpleSmsPackage;
import com.valrevan.sms.db.domain.InterSmsPackage;

import java.util.Date;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
public class InterSmsPackageService {

    @PersistenceContext
    protected EntityManager em;
    
    @Autowired
    private InterSmsPackageDao smsPackageDao;
    
    @Autowired
    @Qualifier("packageIdGenerator")
    private SequenceGenerator sequenceGenerator;
    
    @Transactional
    public InterSmsPackage save(InterSmsPackage smsPackage) {
        // A caller-supplied id is kept; only a null id gets a new one from the sequence.
        if (smsPackage.getId() == null) {
            smsPackage.setId(sequenceGenerator.get());
        }
        
        String table = "inter_sms_package";
        
        StringBuilder sb = new StringBuilder();
        // The 25 column names must stay in the same order as the positional parameters below; id
        // is the last column and parameter 25.
        sb.append("insert into " + table
               + " (auditing_user_id, auditing_user_name, charge_count,phone_count, company, company_id, error_count, message_content, ");
        sb.append("message_ids, mobiles, priority, send_time, sp_corp_id, status, status_description, submit_time, submit_type, ");
        sb.append("user_sp_account, user_sp_id, user_sp_name, user_sp_signature, user_sp_type,price_count,sp_join_number, id) ");
        sb.append("values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
        Query query = em.createNativeQuery(sb.toString());
        query.setParameter(1, smsPackage.getAuditingUserId());
        query.setParameter(2, smsPackage.getAuditingUserName());
        query.setParameter(3, smsPackage.getChargeCount());
        query.setParameter(4, smsPackage.getPhoneCount());
        query.setParameter(5, smsPackage.getCompany());
        query.setParameter(6, smsPackage.getCompanyId());
        query.setParameter(7, smsPackage.getErrorCount());
        query.setParameter(8, smsPackage.getMessageContent());
        query.setParameter(9, smsPackage.getMessageIds());
        query.setParameter(10, smsPackage.getMobiles());
        query.setParameter(11, smsPackage.getPriority());
        query.setParameter(12, smsPackage.getSendTime());
        query.setParameter(13, smsPackage.getSpCorpId());
        query.setParameter(14, smsPackage.getStatus());
        query.setParameter(15, smsPackage.getStatusDescription());
        query.setParameter(16, smsPackage.getSubmitTime());
        query.setParameter(17, smsPackage.getSubmitType());
        query.setParameter(18, smsPackage.getUserSpAccount());
        query.setParameter(19, smsPackage.getUserSpId());
        query.setParameter(20, smsPackage.getUserSpName());
        query.setParameter(21, smsPackage.getUserSpSignature());
        query.setParameter(22, smsPackage.getUserSpType());
        query.setParameter(23, smsPackage.getPriceCount());
        query.setParameter(24, smsPackage.getSpJoinNumber());
        query.setParameter(25, smsPackage.getId());
        
        // A native insert does not attach the object to the persistence context, so the passed
        // object is returned as is.
        query.executeUpdate();
        
        return smsPackage;
    }
    
    
    @Transactional
    public int setStatus(String packageId,int status) {
        String table = "inter_sms_package";
    	Query query = em.createNativeQuery("update " + table + " set status = ? where id= ?");
        query.setParameter(1, status);
        query.setParameter(2, packageId);
    	
        // Returns the number of rows changed, which is 0 when no package has that id.
        return query.executeUpdate();
    }
    
    @Transactional
    public int updateSendTime(String packageId) {
        String table = "inter_sms_package";
    	Query query = em.createNativeQuery("update " + table + " set send_time = ? where id= ?");
        // The send time is the server time when this runs.
        query.setParameter(1, new Date());
        query.setParameter(2, packageId);
    	
        return query.executeUpdate();
    }
    
    
    @Transactional
    public InterSmsPackage findById(String id) {
        return smsPackageDao.findById(id);
    }
    
    
    @Transactional
    public InterSimpleSmsPackage getMessageIds(String packageId) {
        String table = "inter_sms_package";
        Query query = em.createNativeQuery("select id,message_ids,sp_join_number from " + table + " where id = ?", InterSimpleSmsPackage.class);
        query.setParameter(1, packageId);
        
        // getSingleResult throws NoResultException when no row matches, and
        // NonUniqueResultException when more than one does.
        return (InterSimpleSmsPackage) query.getSingleResult();
    }
    
    
    
}
