/*
 * Keeps SP account counters and per-day charge record tables up to date through native SQL on the
 * injected EntityManager, and uses SpChargeDao only to look an account up by id. updateAccount
 * moves an amount from use_num to leftover_num for one sp_id. insertChargeRecord writes each
 * record into the day table named from that record's charge time. createSecondDayTable builds such
 * a day table in advance, so inserts for a day only succeed once that day's table exists.
 */
package com.valrevan.sms.db.service;

import com.valrevan.sms.common.utils.DateFormat;
import com.valrevan.sms.db.dao.SpChargeDao;
import com.valrevan.sms.db.domain.ChargeRecord;
import com.valrevan.sms.db.domain.SpAccount;

import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.transaction.Transactional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SpChargeService {
	private final static Logger log = LoggerFactory.getLogger(SpChargeService.class);

	@Autowired
	private SpChargeDao spChargeDao;

	@PersistenceContext
	protected EntityManager em;

	@Transactional
	public void updateAccount(String spId, Integer account) {
		// Both columns change by the same amount, so use_num + leftover_num stays the same; the
		// returned row count is ignored, so an unknown sp_id changes nothing and raises no error.
		Query query = em.createNativeQuery("update sms_sp_account set use_num=use_num-?,leftover_num=leftover_num+? where sp_id=?");
		query.setParameter(1, account);
		query.setParameter(2, account);
		// A non-numeric spId throws NumberFormatException here, before any update runs.
		query.setParameter(3, Integer.parseInt(spId));
		query.executeUpdate();
	}

	@Transactional
	public void insertChargeRecord(List<ChargeRecord> chargeRecordList) {
		Query query = null;
		String table = null;
		for (ChargeRecord chargeRecord : chargeRecordList) {
			// The suffix is built the same way as in createSecondDayTable, so each record goes to
			// the table created for its charge day.
			String operateTable = "sms_charge_record_" + DateFormat.getDateStrCompact(chargeRecord.getChargeTime()).substring(2);
			// The statement is rebuilt only when the target table changes, so a run of records
			// from the same day reuses one query. An empty list runs nothing.
			if (table == null || !operateTable.equals(table)) {
				table = operateTable;
				query = em.createNativeQuery("insert into "+table+" (amount, balance, charge_num, charge_time, descption, price, sp_id, type) "
						+ "values (?, ?, ?, ?, ?, ?, ?, ?)");
			}
			
			// Parameter positions follow the column list above, from amount (1) to type (8).
			query.setParameter(1, chargeRecord.getAmount());
			query.setParameter(2, chargeRecord.getBalance());
			query.setParameter(3, chargeRecord.getChargeNum());
			query.setParameter(4, chargeRecord.getChargeTime());
			query.setParameter(5, chargeRecord.getDescption());
			query.setParameter(6, chargeRecord.getPrice());
			query.setParameter(7, chargeRecord.getSpId());
			query.setParameter(8, chargeRecord.getType());
	
			// One statement runs per record inside the single transaction, so a runtime failure
			// such as a missing day table rolls back the records already written in this call.
			query.executeUpdate();
		}
	}
	@Transactional
	public void createSecondDayTable(int intervalTime) {
		//创建当前时间加intervalTime那一天的分表
		Date secondDay = new Date(System.currentTimeMillis()+intervalTime);	//目标日
		// 24*3600*1000 = 86,400,000 ms (one day) fits in an int, and adding it to the long time
		// value gives the start of the check range for the next day.
		Date secondDayAdd1 = new Date(System.currentTimeMillis()+intervalTime+24*3600*1000); //目标日的下一天
		String dateStr = DateFormat.getDateStrCompact(secondDay).substring(2);	//分表后缀，去掉年份前两位
		String date = DateFormat.getDateStr(secondDay);
		String dateAdd1 = DateFormat.getDateStr(secondDayAdd1);
		StringBuilder createTbSb = new StringBuilder();
		createTbSb.append("CREATE TABLE sms_charge_record_");
		createTbSb.append(dateStr);		//处理分表后缀
		// The range is half-open: it includes the target day's date and excludes the next day's
		// date, so each charge_time belongs to exactly one day table.
		createTbSb.append("(CHECK ( charge_time >= DATE '"+date+"' AND charge_time < DATE '"+dateAdd1+"')");
		// In PostgreSQL a child table does not inherit its parent's primary key or indexes, which
		// is why the steps below add them.
		createTbSb.append(") INHERITS (sms_charge_record)");
		// If the table already exists the CREATE fails and the transaction rolls back, so each day
		// needs exactly one call.
		Query query = em.createNativeQuery(createTbSb.toString());//创建表
		query.executeUpdate();
		//给新添加的表的的id添加主键
		StringBuilder primaryKey = new StringBuilder();
		primaryKey.append("ALTER TABLE sms_charge_record_" + dateStr + " ADD PRIMARY KEY (id)");
		query = em.createNativeQuery(primaryKey.toString());
		query.executeUpdate();
		//给新添加的表的兴建索引 charge_time
		StringBuilder indexOne = new StringBuilder();
		indexOne.append("CREATE INDEX idx_time_record_" + dateStr + " ON sms_charge_record_" + dateStr + "(charge_time)");
		query = em.createNativeQuery(indexOne.toString());
		query.executeUpdate();
		//给新添加的表的兴建索引 sp_id  
		StringBuilder indexTwo = new StringBuilder();
		indexTwo.append("CREATE INDEX idx_sp_id_record_" + dateStr + " ON sms_charge_record_" + dateStr + "(sp_id)");
		query = em.createNativeQuery(indexTwo.toString());
		query.executeUpdate();
	}
	
	public SpAccount findBySpId(int spId) {
		return spChargeDao.findOne(spId);
	}

}
