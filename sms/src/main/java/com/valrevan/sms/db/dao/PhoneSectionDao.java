/*
 * Spring Data repository for PhoneSection rows with Integer ids. findAll is redeclared so the full
 * read returns a List, next to the paged form.
 */
package com.valrevan.sms.db.dao;

import com.valrevan.sms.db.domain.PhoneSection;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.repository.PagingAndSortingRepository;

public interface PhoneSectionDao extends PagingAndSortingRepository<PhoneSection, Integer>
{
	public List<PhoneSection> findAll();
	public Page<PhoneSection> findAll(Pageable pageable);
}
