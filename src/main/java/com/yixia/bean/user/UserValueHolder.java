/*
 * Its single public field is read and written directly and starts at 0.
 */
package com.yixia.bean.user;

import java.io.Serializable;

/**
 * 通过 Serializable 传递一个数字
 */
public class UserValueHolder implements Serializable {
    public int value;
}
