/*
 * Repository for SpTemplate rows keyed by Integer, adding one lookup.
 */
package com.valrevan.sms.db.dao;

import com.valrevan.sms.db.domain.SpTemplate;

import java.util.List;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.PagingAndSortingRepository;

public interface SpTemplateDao extends
        PagingAndSortingRepository<SpTemplate, Integer> {
    /**
     * All three filters must match exactly; an empty list comes back when none do.
     */
    @Query("from SpTemplate where spId = ?1 and status=?2 and type=?3")
    List<SpTemplate> findSpTemplates(int spId, int status, int type);
}
