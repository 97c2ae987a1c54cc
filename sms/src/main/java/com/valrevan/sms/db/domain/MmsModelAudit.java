/*
 * Maps a row of MMS_MODEL_AUDIT as a JPA entity pairing a modelId with a channelId and recording,
 * for each of the yd, lt and dx prefixes, an auditing time, status and description. The id is
 * drawn from the sequence mms_model_audit_id_seq via Hibernate's sequence generator and is null
 * until persisted. modelId and channelId are plain Integer columns rather than JPA associations,
 * so loading an audit row fetches no MmsModel and callers resolve the link through their own
 * queries.
 */
package com.valrevan.sms.db.domain;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;

@Entity
@Table(name = "MMS_MODEL_AUDIT")
public class MmsModelAudit {

	@Id
	@GeneratedValue(generator = "mmsModelAuditIdGenerator")
	@GenericGenerator(name = "mmsModelAuditIdGenerator", strategy = "sequence", parameters = {
			@org.hibernate.annotations.Parameter(name = "sequence", value = "mms_model_audit_id_seq") })
	private Integer id;

	private Integer modelId;

	private Integer channelId;

	private Date createTime;

	/**
	 * Each prefix group of time, status and description is set independently; nothing here keeps
	 * the three in step or ties them to the matching status fields on MmsModel.
	 */
	private Date ydAuditingTime;

	private Integer ydStatus;

	private String ydAuditingDesc;

	private Date ltAuditingTime;

	private Integer ltStatus;

	private String ltAuditingDesc;

	private Date dxAuditingTime;

	private Integer dxStatus;

	private String dxAuditingDesc;

	/**
	 * Boxed like every field in this class, so unset values stay null rather than 0.
	 */
	private Integer delMark;

	/**
	 * Identifier assigned on the channel's side, kept as a String next to the local numeric id.
	 */
	private String channelSideModelId;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getModelId() {
		return modelId;
	}

	public void setModelId(Integer modelId) {
		this.modelId = modelId;
	}

	public Integer getChannelId() {
		return channelId;
	}

	public void setChannelId(Integer channelId) {
		this.channelId = channelId;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Date getYdAuditingTime() {
		return ydAuditingTime;
	}

	public void setYdAuditingTime(Date ydAuditingTime) {
		this.ydAuditingTime = ydAuditingTime;
	}

	public Integer getYdStatus() {
		return ydStatus;
	}

	public void setYdStatus(Integer ydStatus) {
		this.ydStatus = ydStatus;
	}

	public String getYdAuditingDesc() {
		return ydAuditingDesc;
	}

	public void setYdAuditingDesc(String ydAuditingDesc) {
		this.ydAuditingDesc = ydAuditingDesc;
	}

	public Date getLtAuditingTime() {
		return ltAuditingTime;
	}

	public void setLtAuditingTime(Date ltAuditingTime) {
		this.ltAuditingTime = ltAuditingTime;
	}

	public Integer getLtStatus() {
		return ltStatus;
	}

	public void setLtStatus(Integer ltStatus) {
		this.ltStatus = ltStatus;
	}

	public String getLtAuditingDesc() {
		return ltAuditingDesc;
	}

	public void setLtAuditingDesc(String ltAuditingDesc) {
		this.ltAuditingDesc = ltAuditingDesc;
	}

	public Date getDxAuditingTime() {
		return dxAuditingTime;
	}

	public void setDxAuditingTime(Date dxAuditingTime) {
		this.dxAuditingTime = dxAuditingTime;
	}

	public Integer getDxStatus() {
		return dxStatus;
	}

	public void setDxStatus(Integer dxStatus) {
		this.dxStatus = dxStatus;
	}

	public String getDxAuditingDesc() {
		return dxAuditingDesc;
	}

	public void setDxAuditingDesc(String dxAuditingDesc) {
		this.dxAuditingDesc = dxAuditingDesc;
	}
	
	public Integer getDelMark() {
		return delMark;
	}

	public void setDelMark(Integer delMark) {
		this.delMark = delMark;
	}

	public String getChannelSideModelId() {
		return channelSideModelId;
	}

	public void setChannelSideModelId(String channelSideModelId) {
		this.channelSideModelId = channelSideModelId;
	}

}
