/*
 * Repository for UserVoiceFileUpload rows keyed by String, adding a batch lookup by id.
 */
package com.valrevan.sms.db.dao;

import com.valrevan.sms.db.domain.UserVoiceFileUpload;

import java.util.Collection;
import java.util.List;

import org.springframework.data.repository.PagingAndSortingRepository;

public interface UserVoiceFileUploadDao extends
        PagingAndSortingRepository<UserVoiceFileUpload, String> {
    /**
     * Ids with no row are simply absent from the result.
     */
    List<UserVoiceFileUpload> findByIdIn(Collection<String> ids);

}
