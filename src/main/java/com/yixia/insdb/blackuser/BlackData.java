package com.yixia.insdb.blackuser;

/**
 * 拉黑的用户
 */
public class BlackData {
}
