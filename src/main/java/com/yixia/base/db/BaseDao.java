/*
 * Generic OrmLite data access base. The constructor takes a DAO for the entity class from the
 * shared DbHelper. insert, update and delete wrap the DAO calls, printing and swallowing
 * exceptions.
 */
package com.yixia.base.db;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.yixia.base.BaseApp;

public abstract class BaseDao<TYPE, ID> {


    private DbHelper helper;
    private Dao<TYPE, ID> dao;

    /**
     * Passes the application context, so every DAO shares the single DbHelper instance.
     */
    public BaseDao(Class<TYPE> clazz) {
        try {
            helper = DbHelper.getInstance(BaseApp.getAppContext());
            dao = helper.getDao(clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Dao<TYPE, ID> getDao() {
        return dao;
    }

    public int insert(TYPE t) {
        // -1 reports a failure; otherwise the value is the row count the DAO returns.
        int result = -1;
        try {
            result = dao.create(t);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    public int update(TYPE t) {
        int result = -1;
        try {
            result =  dao.update(t);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    public QueryBuilder<TYPE, ID> getQueryBuilder() {
        return dao.queryBuilder();
    }


    /**
     * 删除
     */
    public int delete(TYPE t) {
        int result = -1;
        try {
            result = dao.delete(t);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
