/*
 * Maps a row of MMS_FILE_RELATION as a JPA entity that pairs a local file identifier,
 * mmsUserFileId, with channelSideFileId for a given channelId. The id is drawn from the database
 * sequence mms_file_relation_id_seq through Hibernate's sequence generator, so it stays null until
 * the entity is persisted.
 */
package com.valrevan.sms.db.domain;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;

@Entity
@Table(name = "MMS_FILE_RELATION")
public class MmsFileRelation {

	@Id
	@GeneratedValue(generator = "mmsFileRelationIdGenerator")
	@GenericGenerator(name = "mmsFileRelationIdGenerator", strategy = "sequence", parameters = { @org.hibernate.annotations.Parameter(name = "sequence", value = "mms_file_relation_id_seq") })
	private Integer id;

	private Integer channelId;

	private String mmsUserFileId;

	private String channelSideFileId;

	/**
	 * Nothing in the class sets it, so it stays null unless a caller assigns it before saving.
	 */
	private Date createTime;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getChannelId() {
		return channelId;
	}

	public void setChannelId(Integer channelId) {
		this.channelId = channelId;
	}

	public String getChannelSideFileId() {
		return channelSideFileId;
	}

	public void setChannelSideFileId(String channelSideFileId) {
		this.channelSideFileId = channelSideFileId;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public String getMmsUserFileId() {
		return mmsUserFileId;
	}

	public void setMmsUserFileId(String mmsUserFileId) {
		this.mmsUserFileId = mmsUserFileId;
	}
}
