/*
 * Plain DAO for POUser rows, using only the inherited operations.
 */
package com.yixia.base.db;

import com.yixia.bean.user.POUser;

public class UserDao extends BaseDao<POUser, Long> {

    public UserDao(Class<POUser> c) {
        super(c);
    }
}
