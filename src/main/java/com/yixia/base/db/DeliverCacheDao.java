/*
 * Reads and deletes cached delivery records through the shared DAO, filtering on the type column.
 * Both query methods return null when the query throws, and errors on deletion are printed and
 * swallowed.
 */
package com.yixia.base.db;

import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.yixia.base.utils.Logger;
import com.yixia.deliver.PODeliverCache;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeliverCacheDao extends BaseDao<PODeliverCache, Long> {


    public DeliverCacheDao(Class<PODeliverCache> c) {
        super(c);
    }


    public List<PODeliverCache> queryByType(int type) {
        Map<String, Object> map = new HashMap<>();
        // The map key must equal the column name; queryForFieldValues matches each entry by
        // equality.
        map.put("type", type);
        List<PODeliverCache> list = null;
        try {
            list = getDao().queryForFieldValues(map);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    public void deleteList(List<PODeliverCache> list) {
        try {
            getDao().delete(list);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same filter as queryByType, but capped at limit rows, with the query built by hand through a
     * query builder.
     */
    public List<PODeliverCache> queryByTypeWithLimit(int type, long limit) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        List<PODeliverCache> list = null;
        try {
            QueryBuilder<PODeliverCache, Long> queryBuilder = getDao().queryBuilder();
            queryBuilder.limit(limit);
            Where<PODeliverCache, Long> where = queryBuilder.where();
            int i = 0;
            // The first condition is added bare and each later one is chained with and(); with the
            // single type entry this is just type = value.
            for (String fieldName : map.keySet()) {
                if (i == 0) {
                    where.eq(fieldName, map.get(fieldName));
                } else {
                    where.and().eq(fieldName, map.get(fieldName));
                }
                i++;
            }
            PreparedQuery<PODeliverCache> preparedQuery = queryBuilder.prepare();
            list = getDao().query(preparedQuery);
        } catch (Exception e) {
            Logger.e(e.getMessage() + "");
        }
        return list;
    }
}
