/*
 * Describes one message left by a user, with contact details, status flags, images,
 * customer-service handling and a creation time. The leaveWords list holds further LeaveWords
 * objects, so a message and its replies form a tree, with parent_id and depth stored alongside as
 * plain ints. Every member is a private field behind a direct getter and setter, and nothing links
 * or checks the fields against one another.
 */
package com.dalbelix.sp2p.entites;

import java.util.List;

public class LeaveWords {
    /**
     * user_id is a String, so the guest value in the comment is the text "0", compared as a string
     * rather than a number.
     */
    private String user_id;    //用户id,(游客为 0)
    private String user_name;
    private String user_photo;
    private String wechat_number;    //用户微信号
    private String qq_number;//:用户QQ
    private String telName;
    /**
     * The four is_ flags are Strings, not booleans; their accepted values are not fixed by this
     * class.
     */
    private String is_audit;
    private String is_reply;
    private String is_close;
    private String is_publicity;
    private String content;
    /**
     * Images can arrive in three shapes: leaveWordImg as LeaveWordImg objects, urls as plain
     * strings and img_url as one string, and each is set independently.
     */
    private List<LeaveWordImg> leaveWordImg;
    private int classify;
    private int depth;
    /**
     * entityId, id and lwId are three separate ints; nothing here ties one to another.
     */
    private int entityId;
    private int id;
    private int parent_id;
    private int lwId;
    private String img_url;
    private boolean persistent;
    private String sign;//: AXH56788
    private int supervisor_id;//  (客服id)
    private String supervisor_name;//  (客服名称)
    private List<String> urls;
    /**
     * create_time uses TimeSer rather than the Time type used in other entities.
     */
    private TimeSer create_time;
    /**
     * Each element is a LeaveWords of its own and may hold its own leaveWords list, so walking a
     * thread needs recursion or a stack; the class itself does not limit nesting or match depth to
     * the actual level.
     */
    private List<LeaveWords> leaveWords;

    public String getIs_reply() {
        return is_reply;
    }

    public void setIs_reply(String is_reply) {
        this.is_reply = is_reply;
    }

    public List<LeaveWordImg> getLeaveWordImg() {
        return leaveWordImg;
    }

    /**
     * The setters keep the caller's list reference and the getters return it as is, so changing a
     * returned list changes this object.
     */
    public void setLeaveWordImg(List<LeaveWordImg> leaveWordImg) {
        this.leaveWordImg = leaveWordImg;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public int getLwId() {
        return lwId;
    }

    public void setLwId(int lwId) {
        this.lwId = lwId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getWechat_number() {
        return wechat_number;
    }

    public void setWechat_number(String wechat_number) {
        this.wechat_number = wechat_number;
    }

    public String getIs_audit() {
        return is_audit;
    }

    public void setIs_audit(String is_audit) {
        this.is_audit = is_audit;
    }

    public String getIs_close() {
        return is_close;
    }

    public void setIs_close(String is_close) {
        this.is_close = is_close;
    }

    public String getUser_photo() {
        return user_photo;
    }

    public void setUser_photo(String user_photo) {
        this.user_photo = user_photo;
    }

    public String getTelName() {
        return telName;
    }

    public void setTelName(String telName) {
        this.telName = telName;
    }

    public TimeSer getCreate_time() {
        return create_time;
    }

    public void setCreate_time(TimeSer create_time) {
        this.create_time = create_time;
    }

    public List<LeaveWords> getLeaveWords() {
        return leaveWords;
    }

    public void setLeaveWords(List<LeaveWords> leaveWords) {
        this.leaveWords = leaveWords;
    }

    public int getClassify() {
        return classify;
    }

    public void setClassify(int classify) {
        this.classify = classify;
    }

    public int getDepth() {
        return depth;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public int getEntityId() {
        return entityId;
    }

    public void setEntityId(int entityId) {
        this.entityId = entityId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIs_publicity() {
        return is_publicity;
    }

    public void setIs_publicity(String is_publicity) {
        this.is_publicity = is_publicity;
    }

    public int getParent_id() {
        return parent_id;
    }

    public void setParent_id(int parent_id) {
        this.parent_id = parent_id;
    }

    /**
     * persistent uses the isX getter form, unlike the getIs_ getters used for the String flags.
     */
    public boolean isPersistent() {
        return persistent;
    }

    public void setPersistent(boolean persistent) {
        this.persistent = persistent;
    }

    public String getQq_number() {
        return qq_number;
    }

    public void setQq_number(String qq_number) {
        this.qq_number = qq_number;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public int getSupervisor_id() {
        return supervisor_id;
    }

    public void setSupervisor_id(int supervisor_id) {
        this.supervisor_id = supervisor_id;
    }

    public String getSupervisor_name() {
        return supervisor_name;
    }

    public void setSupervisor_name(String supervisor_name) {
        this.supervisor_name = supervisor_name;
    }

    public List<String> getUrls() {
        return urls;
    }

    public void setUrls(List<String> urls) {
        this.urls = urls;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }
}
