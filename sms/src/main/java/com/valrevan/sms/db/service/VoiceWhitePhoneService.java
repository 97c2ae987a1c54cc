/*
 * Read access to voice white-phone records, passed straight to VoiceWhitePhoneDao: all records or
 * only those with a given spId. Nothing is cached, so each call queries the dao.
 */
package com.valrevan.sms.db.service;

import com.valrevan.sms.db.dao.VoiceWhitePhoneDao;
import com.valrevan.sms.db.domain.VoiceWhitePhone;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class VoiceWhitePhoneService {

	@Autowired
	private VoiceWhitePhoneDao voiceWhitePhoneDao;

	public List<VoiceWhitePhone> findAll() {
		return voiceWhitePhoneDao.findAll();
	}
	
	public List<VoiceWhitePhone> findBySpId(int spId){
		return voiceWhitePhoneDao.findBySpId(spId);
	}
}
