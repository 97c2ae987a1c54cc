/*
 * Records international SMS submissions and their delivery reports. It uses native SQL through the
 * shared EntityManager alongside queries on InterSmsDao and InterSmsPackageDao. Submit results
 * enter through onSubmitBack, or through batchInsertErrorSms for a batch of failures; both insert
 * rows into inter_sms_mt and adjust counters on the owning inter_sms_package row. Delivery reports
 * later update those rows by id through report or reportError. The paging readers collect reports
 * waiting to be forwarded, and querySmsDrBySpId and querySmsDrByUserId also stamp each row they
 * return within the same transaction.
 */
package com.valrevan.sms.db.service;

import com.valrevan.sms.common.SmsStatus;
import com.valrevan.sms.common.utils.DateFormat;
import com.valrevan.sms.common.utils.SequenceGenerator;
import com.valrevan.sms.db.dao.InterSmsDao;
import com.valrevan.sms.db.dao.InterSmsPackageDao;
import com.valrevan.sms.db.domain.InterSms;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
public class InterSmsService {
    /**
     * Shared persistence context used by every native insert and update below, so these statements
     * join the caller's Spring transaction.
     */
    @PersistenceContext
    protected EntityManager em;
    @Autowired
    private InterSmsDao smsDao;
    /**
     * Supplies the id of each row created by onSubmitBack; batchInsertErrorSms instead takes the
     * id already set on each InterSms.
     */
    @Autowired
    @Qualifier("mtIdGenerator")
    private SequenceGenerator sequenceGenerator;
    @Autowired
    private InterSmsPackageDao smsPackageDao;

    /**
     * Lowers charge_count and raises error_count on one package by errCount, then inserts every
     * InterSms in smsList as its own row. Because the method is transactional, a failure in any
     * insert rolls back the counter change along with the inserts already made. An empty list
     * still adjusts the counters.
     */
    @Transactional
    public List<InterSms> batchInsertErrorSms(String packageId, int errCount, List<InterSms> smsList) {
        String table = "inter_sms_package";
        Query query = em.createNativeQuery(
                "update " + table + " set charge_count=charge_count-?,error_count=error_count+? where id=?"
        );
        query.setParameter(1, errCount);
        query.setParameter(2, errCount);
        query.setParameter(3, packageId);
        query.executeUpdate();
        // The native statement is rebuilt on each pass. Parameters bind by position, so the column
        // list and the setParameter indices must stay aligned; this column order differs from the
        // one used in onSubmitBack.
        for (InterSms sms: smsList) {
            table = "inter_sms_mt";
            query = em.createNativeQuery(
                    "insert into " + table + " (corp_id,description,dr_dr_result, dr_result, " +
                            "message_id, mobile, package_id, pk_number, pk_size, send_channel_id, send_time, sp_account," +
                            " sp_id, status, submit_time, user_id,content,sp_name,send_channel_name,price,message_size,id,price_id,country,channel_cost,profit)" +
                            " values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,?,?,?,?,?)"
            );
            query.setParameter(1, sms.getCorpId());
            query.setParameter(2, sms.getDescription());
            query.setParameter(3, sms.getDrDrResult());
            query.setParameter(4, sms.getDrResult());
            query.setParameter(5, sms.getMessageId());
            query.setParameter(6, sms.getMobile());
            query.setParameter(7, sms.getPackageId());
            query.setParameter(8, sms.getPkNumber());
            query.setParameter(9, sms.getPkSize());
            query.setParameter(10, sms.getSendChannelId());
            query.setParameter(11,  sms.getSendTime());
            query.setParameter(12, sms.getSpAccount());
            query.setParameter(13,  sms.getSpId());
            query.setParameter(14, sms.getStatus());
            query.setParameter(15,  sms.getSubmitTime());
            query.setParameter(16, sms.getUserId());
            query.setParameter(17,  sms.getContent());
            query.setParameter(18,  sms.getSpName());
            query.setParameter(19, sms.getSendChannelName());
            query.setParameter(20, sms.getPrice());
            query.setParameter(21, sms.getMessageSize());
            query.setParameter(22, sms.getId());
            query.setParameter(23, sms.getPriceId());
            query.setParameter(24, sms.getCountry());
            query.setParameter(25, sms.getChannelCost());
            // Profit is not read from the entity but derived as price minus channel cost, for
            // example price 10 and cost 7 give profit 3.
            query.setParameter(26, sms.getPrice()-sms.getChannelCost());
            query.executeUpdate();
        }
        // Returns the same list it was given; the passed objects are only read, never changed.
        return smsList;
    }

    /**
     * Looks up rows by channel message id, limited through a minimum id built from the date three
     * days ago.
     */
    public List<InterSms> findByMessageIdAndSendChannelId(String msgId,int channelId) {
        // 259200000 ms is 3 × 24 × 3600 × 1000, which is three days before now.
        Date lastThreeDay = new Date(System.currentTimeMillis()  - 259200000l);
        // Drops the first two characters of the compact date string and pads it with twelve zeros.
        // The result is passed to the DAO as minId, so the window depends on ids beginning with
        // that date text.
        String dateStr = DateFormat.getDateStrCompact(lastThreeDay).substring(2);
        String minId = dateStr + "000000000000";
        return this.smsDao.findByMessageIdAndSendChannelId(msgId,channelId,minId);
    }

    /**
     * Writes a delivery result, reason and time onto one row by id and returns the number of rows
     * changed, which is 0 when no row has that id.
     */
    @Transactional
    public int report(String id, int result, String reason,Date time) {
        String table = "inter_sms_mt";
        Query query = em.createNativeQuery(
                "update " + table
                        + " set dr_result = ?,dr_reason = ?,dr_time = ? where id= ?"
        );
        query.setParameter(1, result);
        query.setParameter(2, reason);
        query.setParameter(3, time);
        query.setParameter(4, id);
        return query.executeUpdate();
    }

    /**
     * Handles a failed delivery report. It moves one unit from charge_count to error_count on the
     * package and then writes the report onto the message row. Both updates share one transaction,
     * and the return value counts only the message-row update.
     */
    @Transactional
    public int reportError(String packageId, String smsId,int result, String reason,Date time) {
        String table = "inter_sms_package";
        Query query = em.createNativeQuery(
                "update " + table + " set charge_count=charge_count-?,error_count=error_count+? where id=?"
        );
        query.setParameter(1, 1);
        query.setParameter(2, 1);
        query.setParameter(3, packageId);
        query.executeUpdate();

        table = "inter_sms_mt";
        query = em.createNativeQuery(
                "update "
                        + table + " set dr_result = ?,dr_reason = ?,dr_time = ? where id= ?"
        );
        query.setParameter(1, result);
        query.setParameter(2, reason);
        query.setParameter(3, time);
        query.setParameter(4, smsId);
        return query.executeUpdate();
    }

    /**
     * Builds an InterSms from the submit outcome, inserts it with a freshly generated id, and
     * returns the built object so the caller has the id and the field values.
     */
    @Transactional
    public InterSms onSubmitBack(String packageId, int userId, int spId, String spAccount, int channelId, String messageId, List<String> mobile, String corpId,
                                 Date submitTime, int status, String description, int pkSize, int pkNumber, String content, String spName,String sendChannelName,
                                 int price, int channelCost, int messageSize, int priceId, String country) {
        // A failed submit is counted against the package through the package DAO before the row is
        // written.
        if (status == SmsStatus.SENDFAILED.getStatus()) {
            smsPackageDao.updateErrorCount(packageId, 1);
        }

        String id = sequenceGenerator.get();
        String table = "inter_sms_mt";
        Query query = em.createNativeQuery(
                "insert into " + table + " (corp_id,description,dr_dr_result, dr_result, " +
                        "message_id, mobile, package_id, pk_number, pk_size, send_channel_id, send_time, sp_account," +
                        " sp_id, status, submit_time, user_id,send_channel_name,content,sp_name,price,channel_cost,profit,message_size,price_id,country,id)" +
                        " values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,?,?,?,?,?,?)"
        );
        InterSms sms = new InterSms();
        sms.setId(id);
        sms.setStatus(status);
        // Joins the recipient list with commas, for example ["a","b"] becomes "a,b"; a null list
        // yields null.
        sms.setMobile(StringUtils.join(mobile, ","));
        sms.setMessageId(messageId);
        sms.setPackageId(packageId);
        // sendTime is always the moment this method runs, while submitTime comes from the caller.
        sms.setSendTime(new Date());
        sms.setSpId(spId);
        sms.setCorpId(corpId);
        sms.setSpAccount(spAccount);
        sms.setUserId(userId);
        sms.setSubmitTime(submitTime);
        sms.setSendChannelId(channelId);
        sms.setDescription(description);
        sms.setPkSize(pkSize);
        sms.setPkNumber(pkNumber);
        sms.setSpName(spName);
        sms.setContent(content);
        sms.setSendChannelName(sendChannelName);
        sms.setPrice(price);
        sms.setChannelCost(channelCost);
        sms.setMessageSize(messageSize);
        sms.setPriceId(priceId);
        sms.setCountry(country);
        // Only failed submits get a delivery result, set to -2; otherwise it keeps the entity's
        // default.
        if (status == SmsStatus.SENDFAILED.getStatus()) {
            sms.setDrResult(-2);
        }
        // Binds by position against this statement's own column order: send_channel_name precedes
        // content, and id is last.
        query.setParameter(1, sms.getCorpId());
        query.setParameter(2, sms.getDescription());
        query.setParameter(3, sms.getDrDrResult());
        query.setParameter(4, sms.getDrResult());
        query.setParameter(5, sms.getMessageId());
        query.setParameter(6, sms.getMobile());
        query.setParameter(7, sms.getPackageId());
        query.setParameter(8, sms.getPkNumber());
        query.setParameter(9, sms.getPkSize());
        query.setParameter(10, sms.getSendChannelId());
        query.setParameter(11,  sms.getSendTime());
        query.setParameter(12, sms.getSpAccount());
        query.setParameter(13,  sms.getSpId());
        query.setParameter(14, sms.getStatus());
        query.setParameter(15,  sms.getSubmitTime());
        query.setParameter(16, sms.getUserId());
        query.setParameter(17, sms.getSendChannelName());
        query.setParameter(18,  sms.getContent());
        query.setParameter(19,  sms.getSpName());
        query.setParameter(20, sms.getPrice());
        query.setParameter(21, sms.getChannelCost());
        // Profit is stored as price minus channel cost, the same derivation batchInsertErrorSms
        // uses.
        query.setParameter(22, sms.getPrice()-sms.getChannelCost());
        query.setParameter(23, sms.getMessageSize());
        query.setParameter(24, sms.getPriceId());
        query.setParameter(25, sms.getCountry());
        query.setParameter(26, sms.getId());
        query.executeUpdate();
        return sms;
    }

    /**
     * Bulk variant: delegates to the DAO with the current time for every id in the collection.
     */
    @Transactional
    public int updateDrDrResult(int drdrResult, Collection<String> idList) {
        return smsDao.updateDrDrResult(drdrResult, new Date(), idList);
    }

    /**
     * Sets dr_dr_result and stamps dr_dr_time with the current time for a single row, returning
     * the number of rows changed.
     */
    @Transactional
    public int updateDrDrResult(int drdrResult, String id) {
        String table = "inter_sms_mt";
        Query query = em.createNativeQuery("update " + table + " set dr_dr_result = ?,dr_dr_time = ? where id= ?");
        query.setParameter(1, drdrResult);
        query.setParameter(2, new Date());
        query.setParameter(3, id);
        return query.executeUpdate();
    }

    /**
     * Reads up to pageSize reports for a provider without marking them. The first query asks the
     * DAO for unreported rows since 24 hours ago, ordered by drTime. If fewer than pageSize come
     * back, the shortfall is filled from the DAO's unsent-report query with SUCCESS status,
     * ordered by sendTime. For example, pageSize 50 with 30 first-query rows asks for 20 more.
     */
    public List<InterSms> getDrBySpId(int spId, int pageSize) {

        Sort sort = new Sort(Sort.Direction.ASC, "drTime");
        PageRequest pageRequest = new PageRequest(0, pageSize, sort);
        // 3600000 * 24 is 86400000 ms, which is one day and fits in an int.
        Date date = new Date(System.currentTimeMillis() - 3600000 * 24);
        Page<InterSms> page = smsDao.findUnReportBySpId(spId, 0, 0, date, pageRequest);
        List<InterSms> list = page.getContent();
        List<InterSms> listSms = new ArrayList<>();
        listSms.addAll(list);
        // The second query runs only when the first leaves room, so the result never exceeds
        // pageSize.
        if (listSms.size() < pageSize) {
            int len = pageSize - listSms.size();
            sort = new Sort(Sort.Direction.ASC, "sendTime");
            pageRequest = new PageRequest(0, len, sort);
            page = smsDao.findUnSendReportBySpId(spId, SmsStatus.SUCCESS.getStatus(), 0, date, pageRequest);
            List<InterSms> tempList = page.getContent();
            for (InterSms sms : tempList) {
                listSms.add(sms);
            }
        }
        return listSms;
    }

    /**
     * Same collection as getDrBySpId, but the fetched rows are also stamped with value 1 through
     * the DAO inside this transaction.
     */
    @Transactional
    public List<InterSms> querySmsDrBySpId(int spId, int pageSize) {
        Sort sort = new Sort(Sort.Direction.ASC, "drTime");
        PageRequest pageRequest = new PageRequest(0, pageSize, sort);
        Date date = new Date(System.currentTimeMillis() - 3600000 * 24);
        Page<InterSms> page = smsDao.findUnReportBySpId(spId, 0, 0, date, pageRequest);
        List<InterSms> list = page.getContent();
        List<InterSms> listSms = new ArrayList<>();
        listSms.addAll(list);
        if (listSms.size() < pageSize) {
            int len = pageSize - listSms.size();
            sort = new Sort(Sort.Direction.ASC, "sendTime");
            pageRequest = new PageRequest(0, len, sort);
            page = smsDao.findUnSendReportBySpId(spId, SmsStatus.SUCCESS.getStatus(), 0, date, pageRequest);
            List<InterSms> tempList = page.getContent();
            for (InterSms sms : tempList) {
                listSms.add(sms);
            }
        }
        // Gathers the ids of every returned row, from both queries, for the bulk stamp.
        List<String> idList = new ArrayList<>();
        for (InterSms sms : listSms)
        {
            idList.add(sms.getId());
        }
        // Skips the bulk update when nothing was fetched, so the DAO never receives an empty id
        // list.
        if (idList.size() > 0)
        {
            smsDao.updateDrDrResult(1, new Date(), idList);
        }
        return listSms;
    }

    /**
     * User-keyed counterpart of querySmsDrBySpId. It fills up to pageSize rows in the same two
     * steps, using the DAO's user-id queries, and then stamps every returned id with value 1.
     */
    @Transactional
    public List<InterSms> querySmsDrByUserId(int userId, int pageSize) {
        Sort sort = new Sort(Sort.Direction.ASC, "drTime");
        PageRequest pageRequest = new PageRequest(0, pageSize, sort);
        Date date = new Date(System.currentTimeMillis() - 3600000 * 24);
        Page<InterSms> page = smsDao.findUnReportByUserId(userId, 0, 0, date, pageRequest);
        List<InterSms> list = page.getContent();
        List<InterSms> listSms = new ArrayList<>();
        listSms.addAll(list);
        if (listSms.size() < pageSize) {
            int len = pageSize - listSms.size();
            sort = new Sort(Sort.Direction.ASC, "sendTime");
            pageRequest = new PageRequest(0, len, sort);
            page = smsDao.findUnSendReportByUserId(userId, SmsStatus.SUCCESS.getStatus(), 0, date, pageRequest);
            List<InterSms> tempList = page.getContent();
            for (InterSms sms : tempList) {
                listSms.add(sms);
            }
        }
        List<String> idList = new ArrayList<>();
        for (InterSms sms : listSms)
        {
            idList.add(sms.getId());
        }
        if (idList.size() > 0)
        {
            smsDao.updateDrDrResult(1, new Date(), idList);
        }
        return listSms;
    }

}
