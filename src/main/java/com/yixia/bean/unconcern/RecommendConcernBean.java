/*
 * Holds one recommendation group: a type string and a list of users. It can report whether every
 * user in the list already has a nonzero relation.
 */
package com.yixia.bean.unconcern;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RecommendConcernBean implements Serializable {
    public String type = "";
    public List<RecommendConcernUser> list = new ArrayList<>();// 用户数组

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * 用户列表
     */
    public List<RecommendConcernUser> getList() {
        return list;
    }

    public void setList(List<RecommendConcernUser> list) {
        this.list = list;
    }

    /**
     * 是否是全关注状态
     */
    public boolean isAllConcern() {
        // A null or empty list gives false. Otherwise the first user with relation 0 ends the scan
        // with false. For example, relations [1, 2, 0] give false and [1, 1] give true.
        if (list != null && list.size() > 0) {
            Iterator<RecommendConcernUser> iterator = list.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getRelation() == 0) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }
}
