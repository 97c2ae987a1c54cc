/*
 * Wraps WhitePhoneDao for white-phone records: listing all of them, those with a given spId, or
 * those with a given spId and mdn, plus saving and deleting by id. Nothing is cached.
 */
package com.valrevan.sms.db.service;

import com.valrevan.sms.db.dao.WhitePhoneDao;
import com.valrevan.sms.db.domain.WhitePhone;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class WhitePhoneService {

	@Autowired
	private WhitePhoneDao whitePhoneDao;

	public List<WhitePhone> findAll() {
		return whitePhoneDao.findAll();
	}
	
	public List<WhitePhone> findBySpId(int spId){
		return whitePhoneDao.findBySpId(spId);
	}
	
	public List<WhitePhone> findBySpIdAndMdn(int spId,String mdn){
		return whitePhoneDao.findBySpIdAndMdn(spId,mdn);
	}
	
	public WhitePhone saveWhitePhone(WhitePhone whitePhone){
		// Returns the entity that save gives back, which callers should use from then on.
		return whitePhoneDao.save(whitePhone);
	}
	
	public void delWhitePhone(Integer id){
		whitePhoneDao.delete(id);
	}
}
