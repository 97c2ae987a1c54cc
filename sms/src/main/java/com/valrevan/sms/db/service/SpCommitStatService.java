/*
 * Stores per-SP send and report counters and hands out batches of rows for a periodic check. The
 * counter overload of saveSpCommitStat adds new counts to the row with the same id, or creates
 * that row. findSpCommitStat reads up to 500 rows past a cut-off id built from the time 12 hours
 * ago, and flags them as checked in the same transaction. findAllInfo picks a query depending on
 * whether a user id is given.
 */
package com.valrevan.sms.db.service;

import com.valrevan.sms.db.dao.SpCommitStatDao;
import com.valrevan.sms.db.domain.SpCommitStat;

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
public class SpCommitStatService {
	private final static Logger log = LoggerFactory.getLogger(SpCommitStatService.class);

	@Autowired
	private SpCommitStatDao spCommitStatDao;

	private SimpleDateFormat	dateFormat	= new SimpleDateFormat("yyyyMMdd");

	public SpCommitStat saveSpCommitStat(SpCommitStat spCommitStat) {
		return spCommitStatDao.save(spCommitStat);
	}

	/**
	 * Only the six counters are added when the id already exists; spId, date, hour and minute are
	 * used only when a new row is created. For example, a stored sendCount of 10 plus a call with
	 * sendCount 3 saves 13.
	 */
	public SpCommitStat saveSpCommitStat(String id, int spId, String date, int hour, int minute, int sendCount,
	                                     int sendSuccess, int sendFailed, int reportCount, int reportSuccess,
	                                     int reportFailed) {
		SpCommitStat stat = spCommitStatDao.findOne(id);
		if (stat != null) {
			stat.setReportCount(stat.getReportCount() + reportCount);
			stat.setReportFailed(stat.getReportFailed() + reportFailed);
			stat.setReportSuccess(stat.getReportSuccess() + reportSuccess);
			stat.setSendCount(stat.getSendCount() + sendCount);
			stat.setSendFailed(stat.getSendFailed() + sendFailed);
			stat.setSendSuccess(stat.getSendSuccess() + sendSuccess);
		} else {
			stat = new SpCommitStat(id, spId, date, hour, minute, sendCount, sendSuccess, sendFailed, reportCount,
			                        reportSuccess, reportFailed);
		}
		return spCommitStatDao.save(stat);
	}

	@Transactional
	public List<SpCommitStat> findSpCommitStat() {
		// Descending id order with page 0 and size 500 returns at most the 500 highest ids that
		// match.
		Sort sort = new Sort(Sort.Direction.DESC, "id");
		PageRequest pageable = new PageRequest(0, 500, sort);

		//获取12小时之前的id
		long twelveHoursBefore = System.currentTimeMillis() - 1000*3600*12;
		Date twelveHoursBeforeDate = new Date(twelveHoursBefore);
		String twelveHoursBeforeStr = DateFormatUtils.format(twelveHoursBeforeDate, "yyyyMMddHHmm");
		// The cut-off id is the minute stamp yyyyMMddHHmm followed by four zeros, which makes it
		// 16 characters long.
		String id = twelveHoursBeforeStr + "0000";
		Page<SpCommitStat> page = spCommitStatDao.findByIsCheckFalse(id,pageable);
		List<String> ids = new ArrayList<>();
		page.getContent().forEach(spCommitStat -> {
			ids.add(spCommitStat.getId());
		});
		if (!ids.isEmpty()) {
			log.info("3分钟应用检测，提取的数据量：" + ids.size());
			// The fetched ids are flagged in the same transaction, and the list returned below is
			// the one read before the flag changed.
			spCommitStatDao.updateIsCheckByIds(true,ids);
		}
		return page.getContent();
	}
	@Transactional
	public List<SpCommitStat> findAllInfo(String startTime, String endTime, Integer userId) {
    //如果不传UserID信息
    if (userId == null || StringUtils.isBlank(userId.toString())){
      return spCommitStatDao.findAllInfo(startTime, endTime);
    }
    //如果传UserID信息
    else {
      return spCommitStatDao.findAllInfoByUserId(startTime, endTime, userId);
    }
	}

}
