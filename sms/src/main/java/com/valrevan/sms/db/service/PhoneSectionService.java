/*
 * Keeps an in-memory map from the first seven characters of a phone number to its PhoneSection
 * row, so lookups avoid the database. init runs after injection and starts one background thread
 * that fills the shared map page by page. Lookups made before that thread finishes find only the
 * prefixes loaded so far and return null or 0 for the rest. save writes only through the DAO and
 * leaves the map unchanged, so a saved row is not seen by lookups until the map is filled again.
 */
package com.valrevan.sms.db.service;

import com.valrevan.sms.db.dao.PhoneSectionDao;
import com.valrevan.sms.db.domain.PhoneSection;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Component;

@Component
public class PhoneSectionService {
	private static final Logger log = LoggerFactory.getLogger(PhoneSectionService.class);
	@Autowired
	public PhoneSectionDao phoneSectionDao;

	/**
	 * Written by the loader thread and read by request threads at the same time, hence a
	 * concurrent map; being a ConcurrentHashMap it throws NullPointerException on a null section
	 * key.
	 */
	private Map<String, PhoneSection> phoneSectionMap = new ConcurrentHashMap<String, PhoneSection>();

	@PostConstruct
	public void init() {
		// Returns at once because the loading happens on a separate thread.
		loadPhoneSection(phoneSectionMap);
	}

	public void save(PhoneSection phoneSection) {
		phoneSectionDao.save(phoneSection);
	}

	// Loads all phone sections page by page in a background thread
	public void loadPhoneSection(final Map<String, PhoneSection> phoneSectionMap) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				int index = 0;
				// Stops at the first empty page; pages are sorted by id, so page n always covers
				// rows 3000n to 3000n+2999, e.g. page 2 holds rows 6000 to 8999.
				while (true) {
					Sort sort = new Sort(Sort.Direction.ASC, "id");
					PageRequest pageRequest = new PageRequest(index, 3000, sort);
					Page<PhoneSection> page = phoneSectionDao.findAll(pageRequest);
					List<PhoneSection> content = page.getContent();
					if (content.size() <= 0) {
						break;
					}
					for (PhoneSection phoneSection : content) {
						// If two rows share a section, the one with the higher id is written last
						// and wins.
						phoneSectionMap.put(phoneSection.getSection(), phoneSection);
					}
					index++;
					try {
						// Waits 500 ms between page reads; an interrupt is only printed and the
						// loop goes on to the next page.
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				log.info("load phone section end . map 集合大小" + phoneSectionMap.size());
			}
		}).start();
	}

	public PhoneSection getPhoneSection(String phone) {
		// For example "13812345678" gives the key "1381234"; a phone shorter than seven characters
		// throws StringIndexOutOfBoundsException here.
		String sub_phone = phone.substring(0, 7);
		return phoneSectionMap.get(sub_phone);
	}

	/**
	 * Returns 0 for an unknown prefix, a not-yet-loaded prefix, a null phone or one shorter than
	 * seven characters, because the catch turns those exceptions into 0.
	 */
	public int getProvince(String phone) {
		try {
			String sub_phone = phone.substring(0, 7);
			PhoneSection phoneSection = phoneSectionMap.get(sub_phone);
			if (phoneSection == null) {
				return 0;
			}
			return phoneSection.getProvince_id();
		} catch (Exception e) {
			log.info("getProvince error,{}", e);
			return 0;
		}
	}
}
