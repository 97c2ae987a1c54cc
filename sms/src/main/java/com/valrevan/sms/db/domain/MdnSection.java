package com.valrevan.sms.db.domain;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * num holds the number prefixes of the carrier given by type (1 mobile, 2 unicom, 3 telecom),
 * separated by "、".
 */
@Entity
@Table(name = "sms_mdn_section")
public class MdnSection {

	@Id
	private Integer id;
	private int type;
	private String num;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}
}
