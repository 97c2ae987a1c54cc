/*
 * Thin pass-through to the contacts-to-channel DAO: one method saves a single mapping and returns
 * what the DAO returns, and one lists the mappings of a given type.
 */
package com.valrevan.sms.db.service;

import com.valrevan.sms.db.dao.ContactsRefChannelDao;
import com.valrevan.sms.db.domain.ContactsRefChannel;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ContactsRefChannelService {
    private static final Logger log = LoggerFactory.getLogger(ContactsRefChannelService.class);
	
	@Autowired
	private ContactsRefChannelDao contactsRefChannelDao;


	public ContactsRefChannel saveContactsRefChannel(ContactsRefChannel contactsRefChannel) {
		return contactsRefChannelDao.save(contactsRefChannel);
	}
	
    /**
     * The boxed Integer is handed to the DAO unchanged.
     */
    public List<ContactsRefChannel> findByType(Integer type) {
        return contactsRefChannelDao.findByType(type);
    }
}
