/*
 * Maps one sms_sp_account row keyed by an assigned int spId, with three plain int counters. No
 * setter checks or links them, so leftoverNum is not derived from maxNum and useNum here.
 */
package com.valrevan.sms.db.domain;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "sms_sp_account")
public class SpAccount {

	@Id
	private int spId;
	private int maxNum;
	private int useNum;
	private int leftoverNum;

	public int getSpId() {
		return spId;
	}

	public void setSpId(int spId) {
		this.spId = spId;
	}

	public int getMaxNum() {
		return maxNum;
	}

	public void setMaxNum(int maxNum) {
		this.maxNum = maxNum;
	}

	public int getUseNum() {
		return useNum;
	}

	public void setUseNum(int useNum) {
		this.useNum = useNum;
	}

	public int getLeftoverNum() {
		return leftoverNum;
	}

	public void setLeftoverNum(int leftoverNum) {
		this.leftoverNum = leftoverNum;
	}

}
