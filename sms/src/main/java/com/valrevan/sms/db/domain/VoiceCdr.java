/*
 * Maps one row of table voice_cdr to an object with a caller-assigned String key, start and stop
 * Dates, a phone, an SP account and numeric call fields. The @Id on a field makes JPA use field
 * access, so the accessors serve application code, not the persistence provider.
 */
package com.valrevan.sms.db.domain;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "voice_cdr")
public class VoiceCdr {
    /**
     * No generator is declared, so id must be set before the entity is persisted.
     */
    @Id
    private String id;

    private String spAccount;
    private Date startTime;
    private Date stopTime;
    private String phone;
    /**
     * holdTime and callLevel are primitives, so a new instance holds 0 and neither can hold NULL.
     * The Long flowNo can.
     */
    private int holdTime;
    private int  callLevel;
    private Long flowNo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSpAccount() {
        return spAccount;
    }

    public void setSpAccount(String spAccount) {
        this.spAccount = spAccount;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getStopTime() {
        return stopTime;
    }

    public void setStopTime(Date stopTime) {
        this.stopTime = stopTime;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getHoldTime() {
        return holdTime;
    }

    public void setHoldTime(int holdTime) {
        this.holdTime = holdTime;
    }

    public int getCallLevel() {
        return callLevel;
    }

    public void setCallLevel(int callLevel) {
        this.callLevel = callLevel;
    }

    public Long getFlowNo() {
        return flowNo;
    }

    public void setFlowNo(Long flowNo) {
        this.flowNo = flowNo;
    }
}
