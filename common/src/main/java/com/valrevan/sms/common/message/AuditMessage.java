/*
 * Serializable message that carries only an audit package id. It can be built empty and filled
 * through the setter, or given the id in the constructor, and toString prints the id.
 */
package com.valrevan.sms.common.message;

import java.io.Serializable;

public class AuditMessage implements Serializable{
	private static final long serialVersionUID = 1L;
	
	private String auditPackageId;
	
	public AuditMessage() {
		
	}

	public AuditMessage(String auditPackageId) {
		this.auditPackageId = auditPackageId;
	}

	public String getAuditPackageId() {
		return auditPackageId;
	}

	public void setAuditPackageId(String auditPackageId) {
		this.auditPackageId = auditPackageId;
	}

	@Override
	public String toString() {
		return "AuditMessage [auditPackageId=" + auditPackageId + "]";
	}
}
