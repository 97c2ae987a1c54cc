/*
 * Defines the contract for looking up phone number sections and a reload hook, with the protocol
 * codes CMPP, SGIP, SMGP and OTHER numbered 1 to 4.
 */
package com.valrevan.sms.db.service;

import java.util.Map;

public interface IMdnSectionService {
	
	
	public static final  int CMPP = 1;
	
	public static final  int SGIP = 2;
	
	public static final  int SMGP = 3;
	
	public static final int OTHER = 4;
	
	
	
	Map<String,Integer> getMdn(Object ... mdn);
	
	
	/**
	 * 
	 * @param mdn
	 * @return <br>
	 *            移动：1 <br>
	 *            联通：2<br>
	 *            电信：3
	 * 
	 */
	int getSection(String mdn);

	void reload();
	
}
