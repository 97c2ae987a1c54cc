/*
 * Maps each row of sms_api_setting to a JPA entity keyed by spId. The key has no generator, so the
 * caller sets it before persisting.
 */
package com.valrevan.sms.db.domain;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "sms_api_setting")
public class ApiSetting {
    // ID
    @Id
    private int spId;
    // 返回类型
    private int returnType;
    // 权重等级
    private int weightLevel;

    /**
     * JPA uses this public no-argument constructor to create the object before it fills the
     * fields.
     */
    public ApiSetting() {
    }

    public int getSpId() {
        return spId;
    }

    public void setSpId(int spId) {
        this.spId = spId;
    }

    public int getReturnType() {
        return returnType;
    }

    public void setReturnType(int returnType) {
        this.returnType = returnType;
    }

    public int getWeightLevel() {
        return weightLevel;
    }

    public void setWeightLevel(int weightLevel) {
        this.weightLevel = weightLevel;
    }
}
