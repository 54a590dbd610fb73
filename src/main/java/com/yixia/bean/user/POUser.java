/*
 * ORMLite entity for a user, where each DatabaseField is a column. The database generates _id, and
 * the Sina Weibo data sits in another table, linked through the weibo_id column. myfollow has no
 * annotation, so it lives only in memory. Most methods are plain accessors; getPhone and isWeibo
 * derive their results, and toString builds a one-line dump for logging.
 */
package com.yixia.bean.user;

import com.j256.ormlite.field.DatabaseField;
import com.yixia.bean.DontObs;

/**
 * 用户 ORM 实体
 */
public class POUser implements DontObs {

    /**
     * generatedId makes ORMLite fill this in from the database when the row is created.
     */
    @DatabaseField(generatedId = true)
    private long _id;// 数据库自增的id
    @DatabaseField
    private String token;
    @DatabaseField
    private String suid;
    @DatabaseField
    private String nick;
    @DatabaseField
    private String birthday;
    @DatabaseField
    private String email;
    @DatabaseField
    private String desc;
    @DatabaseField
    private String area;
    @DatabaseField
    private String reg_time;
    @DatabaseField
    private String avatar;
    @DatabaseField
    private int v;//是否v用户
    @DatabaseField
    private String phone;
    @DatabaseField
    private int otherLoginMode;
    @DatabaseField
    private int gender;//用户性别
    @DatabaseField
    private long followers_count;//用户的粉丝数
    @DatabaseField
    private long friends_count;//用户的关注数
    @DatabaseField
    private long medias_count;//发布的视频数
    @DatabaseField
    private long created_at;
    @DatabaseField
    private int isFirstLogin;//是否第一次登录
    @DatabaseField
    private int uploaded_contacts;//是否已经上传过通讯录
    @DatabaseField
    private int bindSinaWeibo;// 是否绑定新浪微博
    /**
     * Only the foreign row's id is stored in weibo_id. canBeNull allows users with no Weibo link,
     * and foreignAutoRefresh makes ORMLite load the full PoSinaWeibo whenever a POUser is read.
     */
    @DatabaseField(canBeNull = true, columnName = "weibo_id", foreign = true, foreignAutoRefresh = true)
    public PoSinaWeibo sinaWeibo;
    @DatabaseField
    private int blacked;// 是否被拉黑

    /**
     * Public and persisted, so it can be set directly as well as through setRelation.
     */
    @DatabaseField
    public int relation;// 关系

    /**
     * Without DatabaseField this is not stored, so it is null on a user freshly loaded from the
     * database until setMyfollow is called.
     */
    private PoUserFollow myfollow;

    public PoUserFollow getMyfollow() {
        return myfollow;
    }

    public void setMyfollow(PoUserFollow myfollow) {
        this.myfollow = myfollow;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSuid() {
        return suid;
    }

    public void setSuid(String suid) {
        this.suid = suid;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getReg_time() {
        return reg_time;
    }

    public void setReg_time(String reg_time) {
        this.reg_time = reg_time;
    }

    public String getPhone() {
        // Null and the literal "0" both read back as an empty string, so callers never get null
        // here. For example, a stored "0" returns "" while toString still shows phone='0'.
        return (phone == null || phone.equals("0")) ? "" : phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getBlacked() {
        return blacked;
    }

    public void setBlacked(int blacked) {
        this.blacked = blacked;
    }

    public int getRelation() {
        return relation;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public void setOtherLoginMode(int otherLoginMode) {
        this.otherLoginMode = otherLoginMode;
    }

    public long getFollowers_count() {
        return followers_count;
    }

    /**
     * Takes an int and widens it into the long field. Values above Integer.MAX_VALUE can only come
     * from the database, not through this setter.
     */
    public void setFollowers_count(int followers_count) {
        this.followers_count = followers_count;
    }

    public long getFriends_count() {
        return friends_count;
    }

    /**
     * Same int-to-long widening as setFollowers_count.
     */
    public void setFriends_count(int friends_count) {
        this.friends_count = friends_count;
    }

    public long getMedias_count() {
        return medias_count;
    }

    /**
     * Same int-to-long widening as setFollowers_count.
     */
    public void setMedias_count(int medias_count) {
        this.medias_count = medias_count;
    }

    public long get_id() {
        return _id;
    }

    public void set_id(long _id) {
        this._id = _id;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    /**
     * True only when bindSinaWeibo is exactly 1. Values such as 0, 2 or -1 all give false.
     */
    public boolean isWeibo() {
        return bindSinaWeibo == 1;
    }

    public PoSinaWeibo getSinaWeibo() {
        return sinaWeibo;
    }

    public void setSinaWeibo(PoSinaWeibo sinaWeibo) {
        this.sinaWeibo = sinaWeibo;
    }

    /**
     * 邮箱
     */
    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * 是否是v用户
     */
    public int getV() {
        return v;
    }

    public void setV(int v) {
        this.v = v;
    }

    public int getOtherLoginMode() {
        return otherLoginMode;
    }

    /**
     * Writes otherLoginMode exactly as setOtherLoginMode does.
     */
    public void set(int otherLoginMode) {
        this.otherLoginMode = otherLoginMode;
    }

    public long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public int getIsFirstLogin() {
        return isFirstLogin;
    }

    public void setIsFirstLogin(int isFirstLogin) {
        this.isFirstLogin = isFirstLogin;
    }

    public int getUploaded_contacts() {
        return uploaded_contacts;
    }

    public void setUploaded_contacts(int uploaded_contacts) {
        this.uploaded_contacts = uploaded_contacts;
    }

    public int getBindSinaWeibo() {
        return bindSinaWeibo;
    }

    public void setBindSinaWeibo(int bindSinaWeibo) {
        this.bindSinaWeibo = bindSinaWeibo;
    }

    @Override
    public String toString() {
        // blacked and myfollow are not part of the string. sinaWeibo goes through string
        // concatenation, so a null link prints as null and otherwise uses its own toString.
        return "POUser{" +
                "_id=" + _id +
                ", token='" + token + '\'' +
                ", suid='" + suid + '\'' +
                ", nick='" + nick + '\'' +
                ", birthday='" + birthday + '\'' +
                ", email='" + email + '\'' +
                ", desc='" + desc + '\'' +
                ", area='" + area + '\'' +
                ", reg_time='" + reg_time + '\'' +
                ", avatar='" + avatar + '\'' +
                ", v=" + v +
                ", phone='" + phone + '\'' +
                ", otherLoginMode=" + otherLoginMode +
                ", gender=" + gender +
                ", followers_count=" + followers_count +
                ", friends_count=" + friends_count +
                ", medias_count=" + medias_count +
                ", created_at=" + created_at +
                ", isFirstLogin=" + isFirstLogin +
                ", uploaded_contacts=" + uploaded_contacts +
                ", bindSinaWeibo=" + bindSinaWeibo +
                ", sinaWeibo=" + sinaWeibo +
                ", relation=" + relation +
                '}';
    }
}
