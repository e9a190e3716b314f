/*
 * Holds the default content of a home screen: up to three buttons and one default message. Each
 * button has a name, an int type, a general URL and an Android URL, and the message has its text
 * fields, ids, two extension strings and a stick count. It can be filled all at once by the
 * 25-argument constructor, or field by field through the no-argument constructor and setters. Two
 * nested objects, an InfomationMessageMainBean and a MessDefaultTimeBean, sit outside the
 * constructor and are set only through their own setters. No method checks or changes a value, and
 * every getter returns what was last stored.
 */
package com.unicom.yiqiwo.bean.network.entity;

/**
 *
 * 华丽版首页
 * <br>buttonDefaultCnt	数字	按钮默认个数
<br>buttonDefaultName1	String	按钮名称1
<br>buttonDefaultName2	String	按钮名称2
<br>buttonDefaultName3	String	按钮名称3
<br>buttonDefaultType1	数字	按钮类型1
<br>buttonDefaultType2	数字	按钮类型2
<br>buttonDefaultType3	数字	按钮类型3
<br>buttonDefaultUrl1	String	按钮链接1
<br>buttonDefaultUrl2	String	按钮链接2
<br>buttonDefaultUrl3	String	按钮链接3
<br>extend2			扩展字段
<br>extend3			扩展字段
<br>messDefaultDate	String	消息默认日期
<br>messDefaultId	数字	消息ID号码
<br>messDefaultName	String	消息名称
<br>messDefaultPicUrl	String	消息图片链接
<br>messDefaultText	String	消息文字内容
<br>messDefaultTitle	String	消息标题
<br>messDefaultType	数字	消息类型
<br>messMainId	数字	消息主ID（主消息表主键）
<br>stickNumber	数字	答题策略推送次数(策略)
 */
public class DefaultBean {
    /**
     * 主键ID
     */
    private Long id;
    /**
     * 按钮默认个数
     */
    private int buttonDefaultCnt;
    /**
     * 按钮名称1
     */
    private String buttonDefaultName1;
    /**
     * 按钮名称2
     */
    private String buttonDefaultName2;
    /**
     * 按钮名称3
     */
    private String buttonDefaultName3;
    /**
     * 按钮类型1
     */
    private int buttonDefaultType1;
    /**
     * 按钮类型2
     */
    private int buttonDefaultType2;
    /**
     * 按钮类型3
     */
    private int buttonDefaultType3;
    /**
     * The three Android URL fields sit beside buttonDefaultUrl1 to 3, not in place of them. Both
     * sets are stored and read separately, so a change to one never updates the other.
     */
    private String buttonDefaultUrl1Android;
    private String buttonDefaultUrl2Android;
    private String buttonDefaultUrl3Android;
    /**
     * 按钮链接1
     */
    private String buttonDefaultUrl1;

    /**
     * Returns null when neither the full constructor nor setButtonDefaultUrl1Android gave a value.
     */
    public String getButtonDefaultUrl1Android() {
        return buttonDefaultUrl1Android;
    }

    public void setButtonDefaultUrl1Android(String buttonDefaultUrl1Android) {
        this.buttonDefaultUrl1Android = buttonDefaultUrl1Android;
    }

    public String getButtonDefaultUrl2Android() {
        return buttonDefaultUrl2Android;
    }

    public void setButtonDefaultUrl2Android(String buttonDefaultUrl2Android) {
        this.buttonDefaultUrl2Android = buttonDefaultUrl2Android;
    }

    public String getButtonDefaultUrl3Android() {
        return buttonDefaultUrl3Android;
    }

    public void setButtonDefaultUrl3Android(String buttonDefaultUrl3Android) {
        this.buttonDefaultUrl3Android = buttonDefaultUrl3Android;
    }

    /**
     * 按钮链接2
     */
    private String buttonDefaultUrl2;
    /**
     * 按钮链接3
     */
    private String buttonDefaultUrl3;
    /**
     * 扩展字段
     */
    private String extend2;
    /**
     * 扩展字段
     */
    private String extend3;
    /**
     * 消息默认日期
     */
    private String messDefaultDate;
    /**
     * 消息ID号码
     */
    private int messDefaultId;
    /**
     * 消息名称
     */
    private String messDefaultName;
    /**
     * 消息图片链接
     */
    private String messDefaultPicUrl;
    /**
     * 消息文字内容
     */
    private String messDefaultText;
    /**
     * 消息标题
     */
    private String messDefaultTitle;
    /**
     * 消息类型
     */
    private int messDefaultType;
    /**
     * 消息主ID（主消息表主键）
     */
    private int messMainId;
    /**
     * 答题策略推送次数（策略）
     */
    private Long stickNumber;

    /**
     * 消息主表
     */

    private InfomationMessageMainBean infomationMessageMain;

    /**
     * 消息默认日期
     */

    private MessDefaultTimeBean messDefaultTime;

    /**
     * Arguments are positional and many share a type, so swapping two String or int arguments
     * compiles and silently puts a value in the wrong field. For example, passing a name where
     * buttonDefaultUrl1 is expected leaves that URL holding the name. The three Android URLs come
     * before the three plain URLs in the argument list. infomationMessageMain and messDefaultTime
     * are not parameters and stay null after this call.
     */
    public DefaultBean(Long id, int buttonDefaultCnt, String buttonDefaultName1, String buttonDefaultName2, String buttonDefaultName3, int buttonDefaultType1, int buttonDefaultType2, int buttonDefaultType3, String buttonDefaultUrl1Android, String buttonDefaultUrl2Android, String buttonDefaultUrl3Android, String buttonDefaultUrl1, String buttonDefaultUrl2, String buttonDefaultUrl3, String extend2, String extend3, String messDefaultDate, int messDefaultId, String messDefaultName, String messDefaultPicUrl, String messDefaultText, String messDefaultTitle, int messDefaultType, int messMainId, Long stickNumber) {
        this.id = id;
        this.buttonDefaultCnt = buttonDefaultCnt;
        this.buttonDefaultName1 = buttonDefaultName1;
        this.buttonDefaultName2 = buttonDefaultName2;
        this.buttonDefaultName3 = buttonDefaultName3;
        this.buttonDefaultType1 = buttonDefaultType1;
        this.buttonDefaultType2 = buttonDefaultType2;
        this.buttonDefaultType3 = buttonDefaultType3;
        this.buttonDefaultUrl1Android = buttonDefaultUrl1Android;
        this.buttonDefaultUrl2Android = buttonDefaultUrl2Android;
        this.buttonDefaultUrl3Android = buttonDefaultUrl3Android;
        this.buttonDefaultUrl1 = buttonDefaultUrl1;
        this.buttonDefaultUrl2 = buttonDefaultUrl2;
        this.buttonDefaultUrl3 = buttonDefaultUrl3;
        this.extend2 = extend2;
        this.extend3 = extend3;
        this.messDefaultDate = messDefaultDate;
        this.messDefaultId = messDefaultId;
        this.messDefaultName = messDefaultName;
        this.messDefaultPicUrl = messDefaultPicUrl;
        this.messDefaultText = messDefaultText;
        this.messDefaultTitle = messDefaultTitle;
        this.messDefaultType = messDefaultType;
        this.messMainId = messMainId;
        // stickNumber is a boxed Long, so null may be passed and stored; the same holds for id.
        this.stickNumber = stickNumber;
    }

    /**
     * Leaves every int field at 0 and every reference field, including id and stickNumber, at null
     * until a setter runs.
     */
    public DefaultBean() {
    }

    /**
     * id is a Long, so this may return null. Assigning the result to a primitive long unboxes it
     * and throws NullPointerException in that case.
     */
    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * buttonDefaultCnt is stored independently of the three button slots; nothing here ties it to
     * how many names or URLs are actually filled.
     */
    public int getButtonDefaultCnt() {
        return this.buttonDefaultCnt;
    }

    public void setButtonDefaultCnt(int buttonDefaultCnt) {
        this.buttonDefaultCnt = buttonDefaultCnt;
    }

    public String getButtonDefaultName1() {
        return this.buttonDefaultName1;
    }

    public void setButtonDefaultName1(String buttonDefaultName1) {
        this.buttonDefaultName1 = buttonDefaultName1;
    }

    public String getButtonDefaultName2() {
        return this.buttonDefaultName2;
    }

    public void setButtonDefaultName2(String buttonDefaultName2) {
        this.buttonDefaultName2 = buttonDefaultName2;
    }

    public String getButtonDefaultName3() {
        return this.buttonDefaultName3;
    }

    public void setButtonDefaultName3(String buttonDefaultName3) {
        this.buttonDefaultName3 = buttonDefaultName3;
    }

    /**
     * The three button types are plain ints with no range check; an unset type reads as 0.
     */
    public int getButtonDefaultType1() {
        return this.buttonDefaultType1;
    }

    public void setButtonDefaultType1(int buttonDefaultType1) {
        this.buttonDefaultType1 = buttonDefaultType1;
    }

    public int getButtonDefaultType2() {
        return this.buttonDefaultType2;
    }

    public void setButtonDefaultType2(int buttonDefaultType2) {
        this.buttonDefaultType2 = buttonDefaultType2;
    }

    public int getButtonDefaultType3() {
        return this.buttonDefaultType3;
    }

    public void setButtonDefaultType3(int buttonDefaultType3) {
        this.buttonDefaultType3 = buttonDefaultType3;
    }

    /**
     * Returns the general link for button 1, separate from getButtonDefaultUrl1Android, so a
     * caller must pick which of the two to read.
     */
    public String getButtonDefaultUrl1() {
        return this.buttonDefaultUrl1;
    }

    public void setButtonDefaultUrl1(String buttonDefaultUrl1) {
        this.buttonDefaultUrl1 = buttonDefaultUrl1;
    }

    public String getButtonDefaultUrl2() {
        return this.buttonDefaultUrl2;
    }

    public void setButtonDefaultUrl2(String buttonDefaultUrl2) {
        this.buttonDefaultUrl2 = buttonDefaultUrl2;
    }

    public String getButtonDefaultUrl3() {
        return this.buttonDefaultUrl3;
    }

    public void setButtonDefaultUrl3(String buttonDefaultUrl3) {
        this.buttonDefaultUrl3 = buttonDefaultUrl3;
    }

    /**
     * extend2 and extend3 are free strings; this class gives them no meaning and never reads them.
     */
    public String getExtend2() {
        return this.extend2;
    }

    public void setExtend2(String extend2) {
        this.extend2 = extend2;
    }

    public String getExtend3() {
        return this.extend3;
    }

    public void setExtend3(String extend3) {
        this.extend3 = extend3;
    }

    /**
     * messDefaultDate is a String while messDefaultTime holds a MessDefaultTimeBean. The two are
     * stored apart, and setting one does not fill the other.
     */
    public String getMessDefaultDate() {
        return this.messDefaultDate;
    }

    public void setMessDefaultDate(String messDefaultDate) {
        this.messDefaultDate = messDefaultDate;
    }

    public int getMessDefaultId() {
        return this.messDefaultId;
    }

    public void setMessDefaultId(int messDefaultId) {
        this.messDefaultId = messDefaultId;
    }

    public String getMessDefaultName() {
        return this.messDefaultName;
    }

    public void setMessDefaultName(String messDefaultName) {
        this.messDefaultName = messDefaultName;
    }

    public String getMessDefaultPicUrl() {
        return this.messDefaultPicUrl;
    }

    public void setMessDefaultPicUrl(String messDefaultPicUrl) {
        this.messDefaultPicUrl = messDefaultPicUrl;
    }

    public String getMessDefaultText() {
        return this.messDefaultText;
    }

    public void setMessDefaultText(String messDefaultText) {
        this.messDefaultText = messDefaultText;
    }

    public String getMessDefaultTitle() {
        return this.messDefaultTitle;
    }

    public void setMessDefaultTitle(String messDefaultTitle) {
        this.messDefaultTitle = messDefaultTitle;
    }

    public int getMessDefaultType() {
        return this.messDefaultType;
    }

    public void setMessDefaultType(int messDefaultType) {
        this.messDefaultType = messDefaultType;
    }

    /**
     * messMainId is an int here, while InfomationMessageMainBean keeps its own messMainId field;
     * nothing in either class copies one to the other.
     */
    public int getMessMainId() {
        return this.messMainId;
    }

    public void setMessMainId(int messMainId) {
        this.messMainId = messMainId;
    }

    /**
     * Like getId, this may return null because stickNumber is a boxed Long.
     */
    public Long getStickNumber() {
        return this.stickNumber;
    }

    public void setStickNumber(Long stickNumber) {
        this.stickNumber = stickNumber;
    }

    /**
     * Returns the nested message object itself, not a copy, so edits through it change this bean.
     * It is null unless setInfomationMessageMain was called, since no constructor sets it.
     */
    public InfomationMessageMainBean getInfomationMessageMain() {
        return infomationMessageMain;
    }

    public void setInfomationMessageMain(InfomationMessageMainBean infomationMessageMain) {
        this.infomationMessageMain = infomationMessageMain;
    }

    /**
     * This object is also outside both constructors, so it stays null until setMessDefaultTime is
     * called.
     */
    public MessDefaultTimeBean getMessDefaultTime() {
        return messDefaultTime;
    }

    public void setMessDefaultTime(MessDefaultTimeBean messDefaultTime) {
        this.messDefaultTime = messDefaultTime;
    }

}
