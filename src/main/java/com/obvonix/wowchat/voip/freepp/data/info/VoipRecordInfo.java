/*
 * Serializable record of a voip call, passed between screens as an intent extra. One instance can
 * act as a meeting header: it holds its own RecordStatue plus a list of participant entries, each
 * of which is also a VoipRecordInfo. setRecordStatue both replaces the current statue and appends
 * it to recordLine, so recordLine keeps every statue set, oldest first. Both lists are created
 * lazily on first add, so their getters return null until something has been added.
 */
package com.obvonix.wowchat.voip.freepp.data.info;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedList;

/**
 *
 * 功能描述:voip 会议记录详情.
 *
 */
public class VoipRecordInfo implements Serializable {

    /**好友姓名**/
    private String contactName = null;
    /**好友头像地址**/
    private String contactAvatar = null;
    /**spid**/
    private String freePpId = null;
    /**账号id**/
    private String account = null;
    /**好友号码**/
    private String contactPhone = null;
    /** 会议记录主体：头信息**/
    private RecordStatue recordStatue = null;
    /** 会议记录线**/
    private LinkedList<RecordStatue> recordLine = null;

    /** 会议记录列表**/
    private ArrayList<VoipRecordInfo> meetingRecordList = null;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getContactAvatar() {
        return contactAvatar;
    }

    public void setContactAvatar(String contactAvatar) {
        this.contactAvatar = contactAvatar;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getFreePpId() {
        return freePpId;
    }

    public void setFreePpId(String freePpId) {
        this.freePpId = freePpId;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public RecordStatue getRecordStatue() {
        return recordStatue;
    }

    /**
     * Besides replacing recordStatue, this appends the statue to recordLine. Calling it twice
     * leaves both statues in the line while recordStatue holds only the newer one. A null statue
     * is appended as well.
     */
    public void setRecordStatue(RecordStatue recordStatue) {
        this.recordStatue = recordStatue;
        addRecordLine(recordStatue);

    }

    public LinkedList<RecordStatue> getRecordLine() {
        return recordLine;
    }

    /**
     * The list is created on first use. Entries are added at the tail, so recordLine reads oldest
     * to newest.
     */
    public void addRecordLine(RecordStatue statue) {
        if (recordLine == null) {
            recordLine = new LinkedList<>();
        }
        recordLine.addLast(statue);
    }

    /**
     * Returns null until addMeetingRecord has been called at least once.
     */
    public ArrayList<VoipRecordInfo> getMeetingRecordList() {
        return meetingRecordList;
    }

    /**
     * The list is created on first use. The same info can be added more than once, and nothing
     * checks for duplicates.
     */
    public void addMeetingRecord(VoipRecordInfo info) {
        if (meetingRecordList == null) {
            meetingRecordList = new ArrayList<>();
        }
        meetingRecordList.add(info);
    }

    /**
     * 功能描述:通话状态
     */
    public interface CallStatue {
        /**
         * Plain string constants. setStatueType accepts any string and does not check it against
         * them.
         */
        String UNANSWERED = "unanswered";
        String ANSWER = "answered";
        String MISSING = "missed";
        String CALL_OUT = "call_out";

    }

    /**
     * 功能描述:通话类型
     */
    public interface CallType {
        String MEETING_TYPE = "meeting_type";
        String VIDEO_TYPE = "video_type";
        String AUDIO_TYPE = "audio_type";
    }

    /**
     * One timestamped call state. Until setTimeLong is called, timeLong stays at -1 and both
     * contactDay and contactTime are null.
     */
    public static class RecordStatue implements Serializable {
        /** 对方挂断原因 **/
        private CallHangupReason hangupReason;
        /** 记录时间戳(毫秒) **/
        private long timeLong = -1;
        /** 当前会议的 类型-视频，语音**/
        private String callType = null;
        /**会议者通话状态**/
        private String statueType = null;
        /**通话时长**/
        private long callTime = 0;
        /**通话日期**/
        private String contactDay = null;
        /**通话中开始时间**/
        private String contactTime = null;

        public CallHangupReason getHangupReason() {
            return hangupReason;
        }

        /**
         * Any int with no matching branch leaves the previous reason, which is null at first. This
         * includes negative values.
         */
        public void setHangupReason(int hangupReason) {
            // Maps the int by comparing it with each constant's ordinal. Ordinals follow
            // declaration order, from 0 for normal through 9 for missed; for example, 2 maps to
            // busy. Reordering the enum changes which int maps to which reason.
            if(hangupReason == CallHangupReason.imsdk_hangup_normal.ordinal()){
                this.hangupReason = CallHangupReason.imsdk_hangup_normal;
            }else if(hangupReason == CallHangupReason.imsdk_hangup_unanswered.ordinal()){
                this.hangupReason = CallHangupReason.imsdk_hangup_unanswered;
            }else if(hangupReason ==  CallHangupReason.imsdk_hangup_busy.ordinal()){
                this.hangupReason = CallHangupReason.imsdk_hangup_busy;
            }else if(hangupReason == CallHangupReason.imsdk_hangup_offline.ordinal()){
                this.hangupReason = CallHangupReason.imsdk_hangup_offline;
            }else if(hangupReason == CallHangupReason.imsdk_hangup_network_error.ordinal()){
                this.hangupReason = CallHangupReason.imsdk_hangup_network_error;
            }else if(hangupReason == CallHangupReason.imsdk_hangup_service_busy.ordinal()){
                this.hangupReason = CallHangupReason.imsdk_hangup_service_busy;
            }else if(hangupReason == CallHangupReason.imsdk_hangup_canceled.ordinal()){
                this.hangupReason = CallHangupReason.imsdk_hangup_canceled;
            }else if(hangupReason == CallHangupReason.imsdk_hangup_not_registeruser.ordinal()){
                this.hangupReason = CallHangupReason.imsdk_hangup_not_registeruser;
            }else if(hangupReason == CallHangupReason.imsdk_hangup_unknown_error.ordinal()){
                this.hangupReason = CallHangupReason.imsdk_hangup_unknown_error;
            }else if(hangupReason == CallHangupReason.imsdk_hangup_missed.ordinal()){
                this.hangupReason = CallHangupReason.imsdk_hangup_missed;
            }
        }

        public String getCallType() {
            return callType;
        }

        public long getTimeLong() {
            return timeLong;
        }

        /**
         * This is the only place contactDay and contactTime are derived from the timestamp. They
         * use the device's default time zone and locale with the patterns yyyy-MM-dd and HH:mm:ss.
         * A negative time is formatted as well.
         */
        public void setTimeLong(long time) {
            this.timeLong = time;

            // 日期
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            contactDay = formatter.format(time);

            SimpleDateFormat formatter2 = new SimpleDateFormat("HH:mm:ss");
            contactTime = formatter2.format(time);
        }

        public void setCallType(String callType) {
            this.callType = callType;
        }

        public String getStatueType() {
            return statueType;
        }

        public void setStatueType(String statueType) {
            this.statueType = statueType;
        }

        public long getCallTime() {
            return callTime;
        }

        /**
         * The value is stored as given. The detail screen treats any value under 1000 as an
         * unanswered call.
         */
        public void setCallTime(long callTime) {
            this.callTime = callTime;
        }

        public String getContactDay() {
            return contactDay;
        }

        public String getContactTime() {
            return contactTime;
        }
    }
}
