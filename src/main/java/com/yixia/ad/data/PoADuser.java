package com.yixia.ad.data;

import java.io.Serializable;

/**
 * The advertiser shown on an ad row, read from the ad's ext JSON.
 */
public class PoADuser implements Serializable {

    public String suid;
    public String nick;
    public String avatar;
}
