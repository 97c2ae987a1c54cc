/*
 * Maps a row of MMS_MODEL as a JPA entity and adds one check, isRegularFrameDetail, that parses
 * the frameDetail string. The id comes from the database sequence mms_model_id_seq through
 * Hibernate's sequence generator, so it stays null until the entity is persisted. Every field is a
 * boxed type with plain accessors, so unset values are null rather than 0; isRegularFrameDetail
 * reads only frameDetail and changes no state.
 */
package com.valrevan.sms.db.domain;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;

@Entity
@Table(name = "MMS_MODEL")
public class MmsModel {

	@Id
	@GeneratedValue(generator = "mmsModelIdGenerator")
	@GenericGenerator(name = "mmsModelIdGenerator", strategy = "sequence", parameters = { @org.hibernate.annotations.Parameter(name = "sequence", value = "mms_model_id_seq") })
	private Integer id;

	private Integer userId;

	private Integer spId;

	private String title;

	/**
	 * Comma-separated entries of the form x|type|frameNo, as parsed by isRegularFrameDetail; the
	 * setter does not validate the format.
	 */
	private String frameDetail;

	private Date createTime;

	private Date updateTime;

	private Integer status;

	private Date auditingTime;

	/**
	 * ydStatus, ltStatus and dxStatus are set independently; nothing here derives status from them
	 * or keeps them in step.
	 */
	private Integer ydStatus;

	private Integer ltStatus;

	private Integer dxStatus;

	private Integer delMark;

	private String modelTextContent;

	private Integer mmsChannelGroupId;

	private Integer modelVarMark;

	private Date statusPushTime;

	private Integer statusPushMark;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public Integer getSpId() {
		return spId;
	}

	public void setSpId(Integer spId) {
		this.spId = spId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getFrameDetail() {
		return frameDetail;
	}

	public void setFrameDetail(String frameDetail) {
		this.frameDetail = frameDetail;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public Date getAuditingTime() {
		return auditingTime;
	}

	public void setAuditingTime(Date auditingTime) {
		this.auditingTime = auditingTime;
	}

	public Integer getYdStatus() {
		return ydStatus;
	}

	public void setYdStatus(Integer ydStatus) {
		this.ydStatus = ydStatus;
	}

	public Integer getLtStatus() {
		return ltStatus;
	}

	public void setLtStatus(Integer ltStatus) {
		this.ltStatus = ltStatus;
	}

	public Integer getDxStatus() {
		return dxStatus;
	}

	public void setDxStatus(Integer dxStatus) {
		this.dxStatus = dxStatus;
	}

	public Integer getDelMark() {
		return delMark;
	}

	public void setDelMark(Integer delMark) {
		this.delMark = delMark;
	}

	public String getModelTextContent() {
		return modelTextContent;
	}

	public void setModelTextContent(String modelTextContent) {
		this.modelTextContent = modelTextContent;
	}

	public Integer getMmsChannelGroupId() {
		return mmsChannelGroupId;
	}

	public void setMmsChannelGroupId(Integer mmsChannelGroupId) {
		this.mmsChannelGroupId = mmsChannelGroupId;
	}

	public Integer getModelVarMark() {
		return modelVarMark;
	}

	public void setModelVarMark(Integer modelVarMark) {
		this.modelVarMark = modelVarMark;
	}

	public Date getStatusPushTime() {
		return statusPushTime;
	}

	public void setStatusPushTime(Date statusPushTime) {
		this.statusPushTime = statusPushTime;
	}

	public Integer getStatusPushMark() {
		return statusPushMark;
	}

	public void setStatusPushMark(Integer statusPushMark) {
		this.statusPushMark = statusPushMark;
	}

	// Each entry is "x|type|frameNo"; regular means at most one media file per frame
	public boolean isRegularFrameDetail() {
		// Null or empty detail is reported as not regular rather than as valid.
		if (frameDetail == null || frameDetail.length() == 0) {
			return false;
		}

		// Quick pre-check on the whole string: if no media type field appears anywhere, the
		// template is text only and is reported as not regular.
		if (frameDetail.indexOf("|image|") == -1 && frameDetail.indexOf("|video|") == -1
				&& frameDetail.indexOf("|audio|") == -1) {
			return false;
		}
		// Maps each frame number to the count of image, video and audio entries in that frame.
		Map<Integer, Integer> frameFileCountMap = new HashMap<>();
		// Each entry needs at least three |-separated parts with a numeric third part; otherwise
		// indexing throws ArrayIndexOutOfBoundsException or parseInt throws NumberFormatException.
		String[] materialArray = frameDetail.split(",");
		for (int i = 0; i < materialArray.length; i++) {
			String[] mediaOrTxtArray = materialArray[i].split("\\|");
			// Every frame gets a 0 entry first, so text-only frames are present and the get()
			// below never returns null, which would throw when unboxed for the + 1.
			if (!frameFileCountMap.containsKey(Integer.parseInt(mediaOrTxtArray[2]))) {
				frameFileCountMap.put(Integer.parseInt(mediaOrTxtArray[2]), 0);
			}
			// Exact, case-sensitive match on the middle field; any other type, such as text,
			// leaves the frame's count unchanged.
			if (mediaOrTxtArray[1].equals("image") || mediaOrTxtArray[1].equals("video")
					|| mediaOrTxtArray[1].equals("audio")) {
				frameFileCountMap.put(Integer.parseInt(mediaOrTxtArray[2]),
						frameFileCountMap.get(Integer.parseInt(mediaOrTxtArray[2])) + 1);
			}
		}
		// Example: "a|image|1,b|text|1,c|audio|2" builds {1=1, 2=1} and returns true;
		// "a|image|1,b|video|1" builds {1=2} and returns false.
		for (Integer value : frameFileCountMap.values()) {
			if (value > 1) {
				return false;
			}
		}
		return true;

	}
}
