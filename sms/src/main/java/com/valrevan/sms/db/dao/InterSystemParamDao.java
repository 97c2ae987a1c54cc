/*
 * Repository for InterSystemParam rows, with findAll narrowed to return a List of every parameter.
 */
package com.valrevan.sms.db.dao;

import com.valrevan.sms.db.domain.InterSystemParam;

import java.util.List;

import org.springframework.data.repository.PagingAndSortingRepository;

/**
 * 系统参数配置
 *
 */
public interface InterSystemParamDao extends PagingAndSortingRepository<InterSystemParam, Integer> {

    @Override
    List<InterSystemParam> findAll();
}
