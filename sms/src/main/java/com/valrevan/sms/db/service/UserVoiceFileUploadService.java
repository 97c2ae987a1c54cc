/*
 * Saves, fetches and deletes voice upload records through UserVoiceFileUploadDao, converting id
 * arrays to lists for multi-id lookups.
 */
package com.valrevan.sms.db.service;

import com.valrevan.sms.db.dao.UserVoiceFileUploadDao;
import com.valrevan.sms.db.domain.UserVoiceFileUpload;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class UserVoiceFileUploadService {

	@Autowired
	private UserVoiceFileUploadDao userVoiceFileDao;
	
	
	/**
	 * Passes the whole list to the DAO in a single delete call.
	 */
	public void deleteFile(List<UserVoiceFileUpload> entities) {
		userVoiceFileDao.delete(entities);
	}
	
	/**
	 * 保存语音模板信息
	 * @param userVoiceFile
	 * @return
	 */
	public UserVoiceFileUpload save(UserVoiceFileUpload userVoiceFile) {
		return userVoiceFileDao.save(userVoiceFile);
	}
	
	/**
	 * 获取语音模板信息
	 * @param ids
	 * @return
	 */
	public List<UserVoiceFileUpload> findUserVoiceFileList(String[] ids) {
		// Copies the array into a List for the DAO's findByIdIn and returns its result unchanged.
		List<String> idList = Stream.of(ids).collect(Collectors.toList());
		return userVoiceFileDao.findByIdIn(idList);
	}
	
	public UserVoiceFileUpload findUserVoiceFile(String id) {
		return userVoiceFileDao.findOne(id);
	}
}
