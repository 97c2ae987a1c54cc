/*
 * Stores, fetches and deletes voice template records through UserVoiceFileDao. Id arrays are
 * converted to lists, and time-range queries get a sorted page request.
 */
package com.valrevan.sms.db.service;

import com.valrevan.sms.db.dao.UserVoiceFileDao;
import com.valrevan.sms.db.domain.UserVoiceFile;

import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Component;

@Component
public class UserVoiceFileService {

	@Autowired
	private UserVoiceFileDao userVoiceFileDao;
	
	
	public void deleteFile(List<UserVoiceFile> entities) {
		userVoiceFileDao.delete(entities);
	}
	
	/**
	 * 保存语音模板信息
	 * @param userVoiceFile
	 * @return
	 */
	public UserVoiceFile save(UserVoiceFile userVoiceFile) {
		return userVoiceFileDao.save(userVoiceFile);
	}
	
	/**
	 * 获取语音模板信息
	 * @param ids
	 * @return
	 */
	public List<UserVoiceFile> findUserVoiceFileList(String[] ids) {
		// Copies the array into a List, which the DAO's findByIdIn takes as its argument.
		List<String> idList = Stream.of(ids).collect(Collectors.toList());
		return userVoiceFileDao.findByIdIn(idList);
	}
	
	public UserVoiceFile findUserVoiceFile(String id) {
		return userVoiceFileDao.findOne(id);
	}
	
	/**
	 * index is a zero-based page number and size is the page length. For example, index 2 with
	 * size 50 gives rows 101 to 150 by ascending id. The query is fixed to type 0 between start
	 * and end, and only the page content is returned, without totals.
	 */
	public List<UserVoiceFile> findByTime(Date start, Date end, int index, int size){
		 Sort sort = new Sort(Sort.Direction.ASC, "id");
		 PageRequest pageRequest =  new PageRequest(index, size, sort);
		 Page<UserVoiceFile> page= userVoiceFileDao.findByCreateTimeBetweenAndType(start, end, 0, pageRequest);
		 return page.getContent();
	 }
}
