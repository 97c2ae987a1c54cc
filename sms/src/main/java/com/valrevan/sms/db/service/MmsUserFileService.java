/*
 * Wraps MmsUserFileDao to save and delete user file records and to look them up by id, by a list
 * of ids, or by creation time.
 */
package com.valrevan.sms.db.service;

import com.valrevan.sms.db.dao.MmsUserFileDao;
import com.valrevan.sms.db.domain.MmsUserFile;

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
public class MmsUserFileService {
    @Autowired
    private MmsUserFileDao mmsUserFileDao;

    /**
     * 删除文件
     * @param entities
     */
    public void deleteFile(List<MmsUserFile> entities){
        mmsUserFileDao.delete(entities);
    }

    /**
     * 保存文件
     * @param mmsUserFile
     * @return
     */
    public MmsUserFile save(MmsUserFile mmsUserFile){
        return mmsUserFileDao.save(mmsUserFile);
    }

    /**
     * 批量查询文件
     * @param ids
     * @return
     */
    public List<MmsUserFile> findMmsUserFileList(String[] ids){
        // Turns the ids array into a list for a single IN lookup; ids with no record are absent
        // from the result.
        List<String> idList = Stream.of(ids).collect(Collectors.toList());
        return mmsUserFileDao.findByIdIn(idList);
    }

    public MmsUserFile findMmsUserFile(String id){
        return mmsUserFileDao.findOne(id);
    }

    /**
     * index is the zero-based page number and size is the page length, ordered by id ascending.
     * Only records with media type 0 created between start and end are returned.
     */
    public List<MmsUserFile> findByTime(Date start,Date end,int index,int size){
        Sort sort = new Sort(Sort.Direction.ASC, "id");
        PageRequest pageRequest = new PageRequest(index, size, sort);
        Page<MmsUserFile> page = mmsUserFileDao.findByCreateTimeBetweenAndMediaType(start,end,0,pageRequest);
        return page.getContent();
    }
}
