/*
 * Repository for UserVoiceFile rows keyed by String, fetched by a batch of ids or by creation
 * window and type.
 */
package com.valrevan.sms.db.dao;

import com.valrevan.sms.db.domain.UserVoiceFile;

import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.repository.PagingAndSortingRepository;

public interface UserVoiceFileDao extends
        PagingAndSortingRepository<UserVoiceFile, String> {
    /**
     * Ids with no row are skipped, so the list may be shorter than the input.
     */
    List<UserVoiceFile> findByIdIn(Collection<String> ids);

    /**
     * Between includes both endpoints; the type must match exactly and results come back one page
     * at a time.
     */
    Page<UserVoiceFile> findByCreateTimeBetweenAndType(Date startTime,
                                                       Date endTime, int type, Pageable pageable);
}
