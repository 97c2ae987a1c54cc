/*
 * Keeps per-channel send and report counts, one record per id. The second save method folds new
 * counts into an existing record or creates one. findChannelCommitStat takes up to 200 unchecked
 * records newer than a twelve-hour cut-off and flags them as checked in the same transaction, so
 * later calls move on to other records. findAllInfo returns records in a time range, narrowed to
 * one user when a user id is given.
 */
package com.valrevan.sms.db.service;

import com.valrevan.sms.db.dao.ChannelCommitStatDao;
import com.valrevan.sms.db.domain.ChannelCommitStat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
public class ChannelCommitStatService {

    private static final Logger log = LoggerFactory.getLogger(ChannelCommitStatService.class);

    @Autowired
    private ChannelCommitStatDao channelCommitStatDao;

    /**
     * 日期格式化
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");


    /**
     * 保存通道统计信息
     * @param channelCommitStat
     * @return
     */
    public ChannelCommitStat saveChannelCommitStat(ChannelCommitStat channelCommitStat) {
        return channelCommitStatDao.save(channelCommitStat);
    }

    /**
     * 保存通道统计信息
     * @param id
     * @param channelId
     * @param date
     * @param hour
     * @param minute
     * @param sendCount
     * @param sendSuccess
     * @param sendFailed
     * @param reportCount
     * @param reportSuccess
     * @param reportFailed
     * @return
     */
    public ChannelCommitStat saveChannelCommitStat(String id,int channelId,String date,int hour,int minute,
                                                   int sendCount,int sendSuccess,int sendFailed,int reportCount,int reportSuccess,int reportFailed) {
        // When a record with this id exists, each count is added to its stored total and the
        // channel, date, hour and minute arguments are ignored. For example, a stored sendCount of
        // 10 plus 5 becomes 15.
        ChannelCommitStat stat = channelCommitStatDao.findOne(id);
        if(stat != null){
            stat.setReportCount(stat.getReportCount()+reportCount);
            stat.setReportFailed(stat.getReportFailed()+reportFailed);
            stat.setReportSuccess(stat.getReportSuccess()+reportSuccess);
            stat.setSendCount(stat.getSendCount()+sendCount);
            stat.setSendFailed(stat.getSendFailed()+sendFailed);
            stat.setSendSuccess(stat.getSendSuccess()+sendSuccess);
        }else{
            // With no stored record, a new one is built from every argument.
            stat = new ChannelCommitStat(id,channelId,date,hour,minute,sendCount,sendSuccess,sendFailed,reportCount,reportSuccess,reportFailed);
        }
        return channelCommitStatDao.save(stat);
    }

    /**
     * 通道检测
     * @return
     */
    @Transactional
    public List<ChannelCommitStat> findChannelCommitStat(){
        // 每次获取200条未核查过的通道统计信息
        Sort sort = new Sort(Sort.Direction.DESC,"id");
        // Sorting by id descending takes the newest ids first when more than 200 unchecked records
        // exist.
        PageRequest pageable = new PageRequest(0, 200, sort);
        // 通道统计id以精确到分钟的时间开头，所以直接以此筛选
        long twelveHoursBefore = System.currentTimeMillis() - 12 * 60 * 60 * 1000;
        Date twelveHoursBeforeDate = new Date(twelveHoursBefore);
        // For example, a current time of 14:05 gives a cut-off minute of 02:05 on the same day.
        String twelveHoursBeforeStr = DateFormatUtils.format(twelveHoursBeforeDate, "yyyyMMddHHmm");
        // The 12-digit yyyyMMddHHmm value plus "000" forms a 15-character id to compare against
        // the time-prefixed ids.
        String id = twelveHoursBeforeStr + "000";
        Page<ChannelCommitStat> page = channelCommitStatDao.findByIsCheckFalse(id,pageable);
        // getSize() is the requested page size of 200, used here only as the initial capacity.
        List<String> ids=new ArrayList<>(page.getSize());
        page.getContent().forEach(channelCommitStat -> ids.add(channelCommitStat.getId()));
        if(!ids.isEmpty()){
            log.info("3分钟通道检测，提取的数据量："+ids.size());
            // Flagging the returned ids in the same transaction as the read keeps the next call
            // from returning them again. An empty page skips the update.
            channelCommitStatDao.updateIsCheckByIds(true,ids);
        }
        return page.getContent();
    }

    @Transactional
    public List<ChannelCommitStat> findAllInfo(String startTime,String endTime,Integer userId){
        // An Integer's string is never blank, so only a null userId leads to the unfiltered query.
        if (userId!=null && StringUtils.isNotBlank(userId.toString())) {
            return channelCommitStatDao.findAllInfoByUserId(startTime,endTime,userId);
        }
        return channelCommitStatDao.findAllInfo(startTime,endTime);
    }

}
