/*
 * Maps one row of sms_phone_section: a number section with its province, city and an integer
 * carriesType code. The id comes from the database sequence sms_phone_section_id_seq through
 * Hibernate's sequence generator, so the provider assigns it on persist and callers do not.
 */
package com.valrevan.sms.db.domain;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Parameter;

@Entity
@Table(name = "sms_phone_section")
public class PhoneSection {
/**
 * As a primitive int, id reads 0 until the provider fills in the sequence value at persist time.
 */
@Id
@GeneratedValue(generator="phoneSectionIdGenerator")
@GenericGenerator(name="phoneSectionIdGenerator", strategy="sequence", parameters = {
		@Parameter(name = "sequence", value = "sms_phone_section_id_seq")
			})
private int id;
private String section;
/**
 * The underscore stays in both the field and its accessors, so queries must use the property name
 * province_id as written.
 */
private int province_id;
private String province;
private String city;
/**
 * Stored as a bare int code; this class gives no meaning to its values and does not check them.
 */
private int carriesType;

public String getSection() {
	return section;
}
public void setSection(String section) {
	this.section = section;
}
public int getProvince_id() {
	return province_id;
}
public void setProvince_id(int province_id) {
	this.province_id = province_id;
}
public String getProvince() {
	return province;
}
public void setProvince(String province) {
	this.province = province;
}
public String getCity() {
	return city;
}
public void setCity(String city) {
	this.city = city;
}
public int getCarriesType() {
	return carriesType;
}
public void setCarriesType(int carriesType) {
	this.carriesType = carriesType;
}
public int getId() {
	return id;
}
public void setId(int id) {
	this.id = id;
}
}
