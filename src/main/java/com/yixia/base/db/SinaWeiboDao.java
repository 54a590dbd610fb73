/*
 * Plain DAO for PoSinaWeibo rows, using only the inherited operations.
 */
package com.yixia.base.db;

import com.yixia.bean.user.PoSinaWeibo;

public class SinaWeiboDao extends BaseDao<PoSinaWeibo, Long> {

    public SinaWeiboDao(Class<PoSinaWeibo> c) {
        super(c);
    }
}
