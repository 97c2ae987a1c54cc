/*
 * Maps one row of voice_sms_system_param: an int key with a parameter name, a numeric type and a
 * text value. The entity does no conversion of prmValue according to prmType.
 */
package com.valrevan.sms.db.domain;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "voice_sms_system_param")
public class VoiceSystemParam {
    /**
     * No generator is declared and a new instance's id is 0, so an unset id would make a second
     * new row collide on key 0.
     */
    @Id
    private int id;
    private String prmName;
    private int prmType;
    private String prmValue;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPrmName() {
        return prmName;
    }

    public void setPrmName(String prmName) {
        this.prmName = prmName;
    }

    public int getPrmType() {
        return prmType;
    }

    public void setPrmType(int prmType) {
        this.prmType = prmType;
    }

    public String getPrmValue() {
        return prmValue;
    }

    public void setPrmValue(String prmValue) {
        this.prmValue = prmValue;
    }
}
