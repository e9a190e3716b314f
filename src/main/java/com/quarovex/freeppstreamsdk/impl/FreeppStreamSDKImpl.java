/*
 * Connects the app-facing call SDK to a native engine (FreePPJNI). Public methods such as
 * makeCall, answerCall, hangupCall and joinConference create or look up one StateMachine per call,
 * keyed by call id in m_callStateMachines, and feed it CallEvent objects. Engine callbacks reach
 * onEvent, are posted to one HandlerThread and parsed there into register, state, message and
 * control events, which are routed to a machine by register id, call number or freepp id. Push
 * messages from the parent SDK are dropped if already seen for the call id, then advance an
 * existing machine or create one for an incoming call. initialize must run before any call so the
 * engine and context are set.
 */
package com.quarovex.freeppstreamsdk.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.quarovex.freeppmobile.call.CallHttpKit;
import com.quarovex.freeppmobile.device.adapter.AudioModeAdapterManager;
import com.quarovex.freeppmobile.device.adapter.DeviceAdaptation;
import com.quarovex.freeppmobile.device.adapter.LocalAudioCapabilityFactory;
import com.quarovex.freeppmobile.jni.FreePPJNI;
import com.quarovex.freeppmobile.jni.ViERenderer;
import com.quarovex.freeppsdk.EventListener;
import com.quarovex.freeppsdk.FreeppSDK;
import com.quarovex.freeppsdk.Message;
import com.quarovex.freeppsdk.db.DBHelpUtil;
import com.quarovex.freeppsdk.util.CsLoginAESUtil;
import com.quarovex.freeppsdk.util.LimitedQueue;
import com.quarovex.freeppsdk.util.Print;
import com.quarovex.freeppstreamsdk.message.MLGMessage;
import com.quarovex.freeppstreamsdk.message.NCLMessage;
import com.quarovex.freeppstreamsdk.message.PushMessage;
import com.quarovex.freeppstreamsdk.message.RCLMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FreeppStreamSDKImpl extends FreeppSDKImpl implements FreePPJNI.StatusListener{

	final static String TAG = FreeppStreamSDKImpl.class.getSimpleName();

	/**
	 * Recent call ids per push-message type, used by onReceivePushMessage to drop repeated NCL,
	 * RCL and RCK deliveries; each queue is built with a limit of 10, so only recent ids are
	 * remembered.
	 */
	private LimitedQueue<String> m_nclBuffer;
	private LimitedQueue<String> m_rclBuffer;
	private LimitedQueue<String> m_rckBuffer;
	
	/**
	 * Freepp id to attendee state, written by the LST and ICS message handlers and by
	 * removeStateMachine, and cleared when a conference is hung up; the map is wrapped as
	 * synchronized because the engine thread and caller threads both touch it.
	 */
	private Map<String , Integer> m_freeppState;
	
	/**
	 * Conference participants; a copy-on-write list, so iterating while another thread removes an
	 * entry does not throw.
	 */
	private List<Participant> m_participants;

	/**
	 * Returns the live list itself, so callers see later changes and their own edits change this
	 * object's state.
	 */
	public List<Participant> getParaticipant(){
		return m_participants;
	}

	public Map<String, Integer> getFreeppState(){
		return m_freeppState;
	}
	
	/**
	 * Set on the first initialize call and never cleared, so initialization runs only once per
	 * process.
	 */
	private boolean isInitialized = false;

	/**
	 * Type of the call or conference last started through makeCall or joinConference;
	 * processRegisterEvent, hangupConference and isConferenceCall branch on it.
	 */
	private int m_callType;

	/**
	 * Active calls keyed by call id; a concurrent map because caller threads add and remove
	 * entries while the handler thread scans them.
	 */
	private final Map<String, StateMachine> m_callStateMachines;

	/**
	 * The one shared instance; both getInstance methods return it and the constructor is
	 * protected.
	 */
	private static final FreeppStreamSDKImpl SINGLE = new FreeppStreamSDKImpl();

	/**
	 * Posts engine callbacks onto the FreePPSDK_Stream thread, so every process* method runs there
	 * one at a time in arrival order.
	 */
	private VEMessageHandler m_handler;

	/**
	 * Message codes for VEMessageHandler; onEvent maps engine event types 0 to 4 onto TYPE0 to
	 * TYPE4, and onNetQInfoEvent uses NETINFOR.
	 */
	public static final int MSG_ONEVENT_TYPE0 = 0;

	public static final int MSG_ONEVENT_TYPE1 = 1;

	public static final int MSG_ONEVENT_TYPE2 = 2;

	public static final int MSG_ONEVENT_TYPE3 = 3;

	public static final int MSG_ONEVENT_TYPE4 = 4;

	public static final int MSG_ONEVENT_NETINFOR = 5;

	/**
	 * Passed to the engine's ConferenceVideo in the call-number position instead of a real call
	 * number, to pick display, capture or cancel handling.
	 */
	private final int VIDEO_CONF_DISPLAY = 10000;

	private final int VIDEO_CONF_CAPTURE = 20000;

	private final int VIDEO_CONF_CANCLE = 30000;

	/**
	 * Values of the video_conference_mode parameter; MANUAL is the default when the parameter is
	 * empty or null, and only MANUAL and COMPERE have handling below.
	 */
	private final int VIDEO_CONFERENCE_MODE_AUTO = 0;

	private final int VIDEO_CONFERENCE_MODE_MANUAL = 1;

	private final int VIDEO_CONFERENCE_MODE_COMPERE = 2;

	/**
	 * Freepp id whose conference video was asked for before a talking call with video was ready,
	 * kept so it can be applied later.
	 */
	private String m_subFreeppId = "";
	
	FreePPJNI m_engin;

	/**
	 * Starts the handler thread before creating the handler, since the handler needs that thread's
	 * looper; the engine object is created here but is not initialized until initialize runs.
	 */
	protected FreeppStreamSDKImpl() {
	    m_nclBuffer = new LimitedQueue<String>(10);
        m_rclBuffer = new LimitedQueue<String>(10);
        m_rckBuffer = new LimitedQueue<String>(10);
        m_freeppState = Collections.synchronizedMap(new HashMap<String, Integer>());
        m_participants = new CopyOnWriteArrayList<Participant>();
        m_callStateMachines = new ConcurrentHashMap<String, StateMachine>();
		HandlerThread thread = new HandlerThread("FreePPSDK_Stream");
		thread.start();
		m_handler = new VEMessageHandler(thread.getLooper());
		m_engin = new FreePPJNI();
		Print.e(TAG, "--------------svn----------------" + m_engin.getVersion());
	}

	/**
	 * Reads audio capabilities from the device adapter and initializes the engine with them before
	 * the parent initialize, so the engine exists before the parent layer can deliver messages.
	 * The connectivity receiver is registered only when the parent succeeds. The flag is set
	 * before any work, so a later call only logs and returns true, whatever the first call
	 * returned.
	 */
	@Override
	public synchronized boolean initialize(Context context, String licenseCode, EventListener listener) {
		boolean flag = true;
		if (isInitialized) {
			Print.w(TAG, "the app was initializeed");
		} else {
			isInitialized = true;
			DeviceAdaptation adapterResolution = LocalAudioCapabilityFactory.create().get();
			int adapterAECM = adapterResolution.getCapability();
			int adapterMMAE = adapterResolution.getAudioSelect();
			FreePPSDKContext.setFreePPSDKContext(context);
			m_engin.initialize(this, FreePPSDKContext.getContext(), adapterAECM, adapterMMAE);
			flag = super.initialize(context, licenseCode, listener);
			if (flag) {
				IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");  
				context.registerReceiver(networkReciver, filter);
			}
		}
		return flag;
	}

	public static FreeppSDK getInstance() {
		return SINGLE;
	}

	public static FreeppStreamSDKImpl getInstanceInternalUse() {
		return SINGLE;
	}

	/**
	 * Live messages are first scanned for call push messages, then handed to the parent; history
	 * messages skip the call scan so old call signals do not start calls again.
	 */
	@Override
	public void onReceivedMessage(String message, boolean isHis) {
		if (!isHis)
			parseCallMessage(message);
		super.onReceivedMessage(message, isHis);
	}

	/**
	 * Each result is prefixed with "msg=" so parseCallMessage, which only reads lines keyed msg,
	 * accepts it; the parent still gets the original list afterwards.
	 */
	@Override
	public long parseMsgResults(List<String> msgResults, List<Message> hisMsgs) {
		if (msgResults != null && msgResults.size() > 0) {
			for (String msgResult : msgResults) {
				StringBuilder sb = new StringBuilder();
				sb.append("msg").append("=").append(msgResult);
				parseCallMessage(sb.toString());
			}
		}
		return super.parseMsgResults(msgResults, hisMsgs);
	}

	/**
	 * Splits the text into lines, splits each at its first '=' and keeps only lines keyed msg. The
	 * JSON part starts at the first '{', so "msg = x{...}" yields "{...}". Only NCL, RCL, RCK and
	 * MLG push messages go on to onReceivePushMessage; other types and lines without '{' are
	 * ignored.
	 */
	private void parseCallMessage(String message) {
		Print.i(TAG, "parseCallMessage msg = " + message);
		StringTokenizer stringtokenizer = new StringTokenizer(message, "\n");
		while (stringtokenizer.hasMoreTokens()) {
			String s = stringtokenizer.nextToken();
			String[] s1 = s.split("=", 2);
			if (s1.length == 2) {
				String s2 = s1[0].trim();
				String s3 = s1[1].trim();
				if (s2.equals("msg")) {
					int k = s3.indexOf("{");
					if (k >= 0) {
						String msg = s3.substring(k);
						Print.i(TAG, "parseCallMessage one message = " + msg);
						PushMessage pushMessage = PushMessage.build(msg);
						if (null != pushMessage) {
							String msgType = pushMessage.getType();
							if (msgType.equals("NCL") || msgType.equals("RCL") 
									|| msgType.equals("RCK") || msgType.equals("MLG")) {
								onReceivePushMessage(pushMessage);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Both numbers must be non-empty, otherwise null is returned and nothing is created. The call
	 * id comes back from the state machine's handling of the dial event and is used as the map
	 * key.
	 */
	@Override
	public String makeOutboundCall(String destination, String origination) {
		Print.i(TAG, "makeOutboundCall phone = "+destination+", via = "+origination);
		String callId = null;
		if(!TextUtils.isEmpty(destination) && !TextUtils.isEmpty(origination)){
				StateMachine stateMachine = createNewStateMachine();
				callId = stateMachine.process(CallEvent.createOutBountDialEvent(origination, destination, 
						LinkConst.CALL_TYPE_VOICE, getSdkAccount().getFreeppID(),
						getSdkAccount().getAppAccount(), getSdkAccount().getCallerNumber(), getSdkAccount().getCallerName()));
				Print.d(TAG, "makeOutboundCall callId = " + callId);
				m_callStateMachines.put(callId, stateMachine);
		}
		return callId;
	}

	/**
	 * Returns null with the last error code set when the account is not bound, the destination is
	 * empty, it equals the caller's own freepp id, or the type is neither voice nor video. The
	 * engine mute call runs before the new machine is created, and video calls take their send
	 * mode from the auto_send_video parameter.
	 */
	@Override
	public String makeCall(String destination, int callType) {
		Print.i(TAG, "makeCall dstID = " + destination + ", callType = "+callType);
		String callId = null;
		if (isAppAccountBound() && notEmptyOrSetLastErrorCode(destination)) {
			if (destination.equals(getSdkAccount().getFreeppID())) {
				setLastErrorCode(LinkConst.FREEPP_CANNOT_CALL_YOUR_SELF);
			} else if(LinkConst.CALL_TYPE_VOICE == callType || LinkConst.CALL_TYPE_VIDEO == callType){
				m_engin.mute(-1, 0);
				this.m_callType = callType;
				StateMachine stateMachine = createNewStateMachine();
				if (LinkConst.CALL_TYPE_VIDEO == callType) {
					stateMachine.setSendVideoMode(getParameter("auto_send_video"));
				}
				callId = stateMachine.process(CallEvent.createDialEvent(destination, 
						callType, getSdkAccount().getFreeppID(),
						getSdkAccount().getAppAccount(), getSdkAccount().getCallerNumber()));
				Print.d(TAG, "makeCall callId = " + callId);
				m_callStateMachines.put(callId, stateMachine);
			} else {
				setLastErrorCode(LinkConst.FREEPP_PARAMETER_ERROR);
			}
		} 
		return callId;
	}
	
	/**
	 * Each machine gets its own UI handler built from the SDK context, so FreePPSDKContext must
	 * already be set by initialize.
	 */
	public StateMachine createNewStateMachine() {
		StateMachine stateMachine = new StateMachine(this);
		stateMachine.createUiHandler(FreePPSDKContext.getContext());
        return stateMachine;
    }

	/**
	 * Linear scan; ConcurrentHashMap has no defined order, so if several machines share a number
	 * the one returned is arbitrary. The same holds for every find method below.
	 */
	private StateMachine findStateMachineByCallNo(int callNo) {
		for (StateMachine stateMachine : this.m_callStateMachines.values()) {
			if (callNo == stateMachine.getCallInfo().getCallNo()) {
				return stateMachine;
			}
		}
		return null;
	}

	/**
	 * The comparison calls equals on each machine's freepp id, so a null conferenceId simply
	 * matches nothing, unlike findStateMachineByFreePPId, which calls equals on its argument.
	 */
	private StateMachine findStateMachineByServerConferenceId(String conferenceId) {
		for (StateMachine stateMachine : this.m_callStateMachines.values()) {
			if (stateMachine.getCallInfo().getCallFreeppId().equals(conferenceId)) {
				return stateMachine;
			}
		}
		return null;
	}
	
	private StateMachine findStateMachineByFreeppidConfrence(String ownerFreeppId) {
        for (StateMachine stateMachine : this.m_callStateMachines.values()) {
            if (stateMachine.getCallInfo().getOwnFreePPId().equals(ownerFreeppId)) {
                return stateMachine;
            }
        }
        return null;
    }
	
	/**
	 * freePPId must not be null since equals is called on it; machines whose freepp id is null
	 * never match.
	 */
	public StateMachine findStateMachineByFreePPId(String freePPId) {
	    
		for (StateMachine stateMachine : this.m_callStateMachines.values()) {
			if (freePPId.equals(stateMachine.getCallInfo().getCallFreeppId())) {
				return stateMachine;
			}
		}
		return null;
	}
	
	public StateMachine findStateMachineByOwnerFreePPId(String freePPId) {
		for (StateMachine stateMachine : this.m_callStateMachines.values()) {
			if (freePPId.equals(stateMachine.getCallInfo().getOwnFreePPId())) {
				return stateMachine;
			}
		}
		return null;
	}
	
	/**
	 * Matches on either the call id or the peer's freepp id, so the public call methods accept
	 * either; the first match in map order wins.
	 */
	public StateMachine findStateMachineByFreePPIdOrCallID(String idString) {
		for (StateMachine stateMachine : this.m_callStateMachines.values()) {
			if (idString.equals(stateMachine.getCallInfo().getCallId()) || idString.equals(stateMachine.getCallInfo().getCallFreeppId())) {
				return stateMachine;
			}
		}
		return null;
	}
	
	/**
	 * Removes only the first participant with that id; the copy-on-write list allows removal
	 * during the loop, and the break stops the scan there.
	 */
	public void removeParaticipant(String freeppId){
		for(Participant participant: m_participants){
			if(freeppId.equals(participant.getFreeppId())){
				m_participants.remove(participant);
				break;
			}
		}
	}
	
	/**
	 * An existing entry for the same call id is kept, so a duplicate add never replaces a running
	 * machine.
	 */
	public void addStateMachine(String callID, StateMachine stateMachine){
		if(!this.m_callStateMachines.containsKey(callID))
			this.m_callStateMachines.put(callID, stateMachine);
	}
	
	/**
	 * Builds a fresh set on each call, so repeated ids appear once and later changes to the list
	 * do not show in the result.
	 */
	public Set<String> getConferenceParticipants(){
		Set<String> participants = new HashSet<String>();
		for(Participant part : m_participants){
			participants.add(part.getFreeppId());
		}
		return participants;
	}

	private StateMachine findStateMachineByRegisterNo(int registerId) {
		for (StateMachine stateMachine : this.m_callStateMachines.values()) {
			if (registerId == stateMachine.getCallInfo().getRegisterID()) {
				return stateMachine;
			}
		}
		return null;
	}

	/**
	 * Counts one-to-one video and both kinds of video conference; removeStateMachine uses a null
	 * result to shut down preview and rendering.
	 */
	private StateMachine findVideoingStateMachine() {
		for (StateMachine stateMachine : this.m_callStateMachines.values()) {
			if (stateMachine.getCallInfo().getCallType() == LinkConst.CALL_TYPE_VIDEO
					|| stateMachine.getCallInfo().getCallType() == LinkConst.CALL_TYPE_VIDEO_CONFERENCE_LOCAL
					|| stateMachine.getCallInfo().getCallType() == LinkConst.CALL_TYPE_VIDEO_CONFERENCE_SERVER) {
				return stateMachine;
			}
		}
		return null;
	}

	/**
	 * Both TALKING and VIDEO states count as an answered call.
	 */
	private StateMachine findFirstTalkingStateMachine() {
		for (StateMachine stateMachine : this.m_callStateMachines.values()) {
			if (stateMachine.getCallStateMachineState() == State.TALKING
			        || stateMachine.getCallStateMachineState() == State.VIDEO) {
				return stateMachine;
			}
		}
		return null;
	}
	
	/**
	 * Returns whichever machine the map yields first, or null when there are no calls; with
	 * several calls the choice is arbitrary.
	 */
	private StateMachine getFirstStateMachine() {
        for (StateMachine stateMachine : this.m_callStateMachines.values()) {
            return stateMachine;
        }
        return null;
    }
	
	/**
	 * The id is resolved to the machine's real call id first. The machine is removed from the map
	 * before the hangup event is sent, so the size check counts the other calls: with two calls,
	 * hanging up one leaves one and sends HANGUP_EXTENSION, while the last call gets HANGUP_FINAL.
	 * An empty resolved call id sets the error code and leaves the machine in the map.
	 */
	@Override
	public int hangupCall(String callId) {
		int code = LinkConst.FREEPP_PARAMETER_ERROR;
		StateMachine stateMachine = findStateMachineByFreePPIdOrCallID(callId);
		if(null == stateMachine){
			Print.w(TAG, "Not find StateMachine by callId = "+callId);
			Print.w(TAG, "CurrentStateMachines = "+m_callStateMachines);
		} else {
			callId = stateMachine.getCallInfo().getCallId();
			Print.i(TAG, "hangupCall callId = "+callId);
			if(notEmptyOrSetLastErrorCode(callId)) {
			    m_callStateMachines.remove(callId);
			    if (m_callStateMachines.size() >= 1)
			        stateMachine.process(CallEvent.createUiHangup(callId, LinkConst.HANGUP_EXTENSION));
			    else 
			    	stateMachine.process(CallEvent.createUiHangup(callId, LinkConst.HANGUP_FINAL));
				code = LinkConst.FREEPP_SUCCESS;
			} 
		}
		return code;
	}

	/**
	 * Acts only with at most one machine in the map, so a second call does not change the audio
	 * mode of the first. On start the device-adapted mode is used unless key.audio.mode holds an
	 * integer, which is then mapped by getAudiomodeByConfigMode; setMode is skipped when the mode
	 * is already current. On stop the mode returns to normal and the speaker is turned off.
	 */
	protected void setAudioMode(boolean start) {

		if (m_callStateMachines.size() <= 1) {
			AudioManager audioManager = (AudioManager) FreePPSDKContext
					.getContext().getSystemService(Context.AUDIO_SERVICE);
			if (start) {
				
				int audioMode = AudioModeAdapterManager.getInstance()
						.getAudioMode();
				
				String soundMode = getParameter("key.audio.mode");
				if (!TextUtils.isEmpty(soundMode)) {
					try {
						audioMode = Integer.parseInt(soundMode);
					} catch (NumberFormatException e) {
						Print.w(TAG, "setAudioMode", e);
					}
				}
				
				audioManager.setSpeakerphoneOn(false);
				audioMode = getAudiomodeByConfigMode(audioMode);
				Print.d(TAG, "========call Start==SetAudioMode============ mode = "+audioMode);
				if (audioMode == audioManager.getMode()) {
					Print.w(TAG, "current mode is " + audioMode
							+ ", so not set.");
				} else {
					Print.d(TAG, "Start setMode.");
					audioManager.setMode(audioMode);
					Print.d(TAG, "End setMode.");
				}
			} else {
				Print.d(TAG, "===========callEnd========");
				audioManager.setMode(AudioManager.MODE_NORMAL);
				audioManager.setSpeakerphoneOn(false);
			}
		} else {
			Print.i(TAG, "setAudioMode startCall = " + start
					+ ", but current statemachines size = "
					+ m_callStateMachines.size());
		}
	}

    /**
     * Returns the parameter error code when no machine matches the call id or freepp id, or when
     * the resolved call id is empty; otherwise it sends an answer event and returns success
     * without waiting for the outcome.
     */
    @Override
    public int answerCall(String callId) {
        int code = LinkConst.FREEPP_PARAMETER_ERROR;

		StateMachine stateMachine = findStateMachineByFreePPIdOrCallID(callId);
		if(null == stateMachine){
			Print.w(TAG, "Not find StateMachine by callId = "+callId);
			Print.w(TAG, "CurrentStateMachines = "+m_callStateMachines);
		} else {
			callId = stateMachine.getCallInfo().getCallId();
			Print.i(TAG, "answerCall callId = "+callId);
			if(notEmptyOrSetLastErrorCode(callId)) {
				stateMachine.process(CallEvent.createUiAnswer(callId));
				code = LinkConst.FREEPP_SUCCESS;
			} 
		}
		return code;
	}

	/**
	 * hold must be exactly SDK_TRUE or SDK_FALSE; any other value returns the parameter error
	 * without touching the call.
	 */
	@Override
	public int holdCall(String callId, int hold) {
		int code = LinkConst.FREEPP_PARAMETER_ERROR;

		Print.i(TAG, "holdCall callId = "+callId+", hold = "+hold);
		StateMachine stateMachine = findStateMachineByFreePPIdOrCallID(callId);
		if(null == stateMachine){
			Print.w(TAG, "Not find StateMachine by callId = "+callId);
			Print.w(TAG, "CurrentStateMachines = "+m_callStateMachines);
		} else {
			callId = stateMachine.getCallInfo().getCallId();
			if ((notEmptyOrSetLastErrorCode(callId))
					&& ((LinkConst.SDK_TRUE == hold) || (LinkConst.SDK_FALSE == hold))) {
				stateMachine.process(CallEvent.createUiHold(callId, hold));
				code = LinkConst.FREEPP_SUCCESS;
			} 
		}
		return code;
	}

	/**
	 * Same lookup and value check as holdCall, sending a mute event instead.
	 */
	@Override
	public int muteCall(String callId, int mute) {
		int code = LinkConst.FREEPP_PARAMETER_ERROR;
		Print.i(TAG, "muteCall callId = "+callId+", mute = "+mute);
		StateMachine stateMachine = findStateMachineByFreePPIdOrCallID(callId);
		if(null == stateMachine){
			Print.w(TAG, "Not find StateMachine by callId = "+callId);
			Print.w(TAG, "CurrentStateMachines = "+m_callStateMachines);
		} else {
			callId = stateMachine.getCallInfo().getCallId();
			if ((notEmptyOrSetLastErrorCode(callId))
					&& ((LinkConst.SDK_TRUE == mute) || (LinkConst.SDK_FALSE == mute))) {
				stateMachine.process(CallEvent.createUiMute(callId, mute));
				code = LinkConst.FREEPP_SUCCESS;
			} 
		}
		return code;
	}

	/**
	 * Only back, front or default camera values are accepted; the switch goes to the first video
	 * call found, so with several video calls the target is arbitrary.
	 */
	@Override
	public int setCamera(int camera) {
		int code = LinkConst.FREEPP_PARAMETER_ERROR;
		Print.i(TAG, "setCamera device = "+camera);
		if (LinkConst.BACK_CAMERA == camera || LinkConst.FRONT_CAMERA == camera
				|| LinkConst.DEFAULT_CAMERA == camera) {
			StateMachine stateMachine = findVideoingStateMachine();
			if (null == stateMachine) {
				Print.w(TAG, "Not find Video StateMachine");
				Print.w(TAG, "CurrentStateMachines = "+m_callStateMachines);
			} else {
				stateMachine.process(CallEvent.createUiSwitchCamera(camera));
				code = LinkConst.FREEPP_SUCCESS;
			}
		} else {
			setLastErrorCode(code);
			Print.w(TAG, "setCamera paramert error device = "+camera);
		}
		return code;
	}

	/**
	 * Changes the speakerphone setting directly through AudioManager and never involves a state
	 * machine, so it works with or without an active call.
	 */
	@Override
	public int setAudioOutput(int audioOut) {

		int code = LinkConst.FREEPP_PARAMETER_ERROR;
		Print.i(TAG, "setAudioOutput device = "+audioOut);
		if (LinkConst.AUDIO_DEVICE_EARPIECE == audioOut || LinkConst.AUDIO_DEVICE_SPEAKER == audioOut) {
			AudioManager audioManager = (AudioManager) FreePPSDKContext.getContext().getSystemService(Context.AUDIO_SERVICE);
			if (LinkConst.AUDIO_DEVICE_SPEAKER == audioOut) {
				audioManager.setSpeakerphoneOn(true);
			} else if (LinkConst.AUDIO_DEVICE_EARPIECE == audioOut) {
				audioManager.setSpeakerphoneOn(false);
			} 
			code = LinkConst.FREEPP_SUCCESS;
		} else {
			setLastErrorCode(code);
			Print.w(TAG, "setAudioOutput paramert error device = "+audioOut);
		}

		return code;
	}
	
	/**
	 * Reads reply and id from the engine's JSON; reply 0 means success. In a local conference only
	 * the ConferenceLocal registration is handled: on success each invited member's machine moves
	 * to HTTP_DIALING and the conference request goes over HTTP to host rs_server:rs_port. On
	 * failure the registration is dropped, every machine is cleared and the listener gets EXIT
	 * with reason 6. Otherwise the result goes to the machine holding that register id.
	 */
	private void processRegisterEvent(String event) {
		try {
			Print.d(TAG, "IAX register eventStr = "+event);
			JSONObject jsonObject = new JSONObject(event);
			int reply = jsonObject.getInt("reply");
			int registerId = jsonObject.getInt("id");
			if(m_callType == LinkConst.CALL_TYPE_VIDEO_CONFERENCE_LOCAL || m_callType == LinkConst.CALL_TYPE_VOICE_CONFERENCE_LOCAL){
				if(ConferenceLocal.isExist() && registerId == ConferenceLocal.getInstance().getRegID()){
					ConferenceLocal conference = ConferenceLocal.getInstance();
					if(reply == 0){
					    List<String> freeppIds = conference.getDstIDs();
						for (String freeppId : freeppIds) {
							StateMachine statemachine = findStateMachineByFreePPId(freeppId);
							if(statemachine != null)
								statemachine.switchState(State.HTTP_DIALING);
						}
						conference.setRegStatus(2);
						StringBuilder callHost = new StringBuilder();
						String rsAddres = DBHelpUtil.getProfileValue("rs_server");
						String rsPort = DBHelpUtil.getProfileValue("rs_port");
						callHost.append(rsAddres).append(":").append(rsPort);
						CallHttpKit httpKit = CallHttpKit.getInstance();
						httpKit.conference(conference.getConferenceID(), conference.getDstIDs().toArray(new String[0]), 
								conference.getDstCallIDs().toArray(new String[0]), 
								callHost.toString(), conference.getCallType(), conference);
					} else {
						Print.w(TAG, "IAX Register failed reply = "+reply);
						this.stopIaxRegister(registerId);
						m_callStateMachines.clear();
						getFreeppSdkEventListener().onConferenceStateEvent(getSdkAccount().getFreeppID(), null, getSdkAccount().getFreeppID(),
								Attendee.EXIT, 6);
						conference.clear();
					}
				}
			} else {
				StateMachine stateMachine = findStateMachineByRegisterNo(registerId);
				if (null != stateMachine) {
					if (reply == 0) {
						CallEvent callEvent = CallEvent.createIAXRegisterResult(registerId, true);
						stateMachine.process(callEvent);
					} else {
						Print.w(TAG, "IAX Register failed reply = "+reply);
						CallEvent callEvent = CallEvent.createIAXRegisterResult(registerId, false);
						stateMachine.process(callEvent);
					}
				} else {
					Print.w(TAG, "Reciver RegisterEvent but statemachine was null, call was hangup.");
				}
			}
		} catch (JSONException e) {
			Print.w(TAG, "processRegisterEvent errpr:"+event, e);
		}
	}

	/**
	 * Not a JSON parser: it removes braces, splits on commas, then splits each piece on colons, so
	 * keys and values must contain no comma, colon or brace. Quotes are kept, so lookups by bare
	 * names such as activity only match unquoted keys. Example: "{a:1, b:2}" gives a=1 and b=2.
	 */
	private Map<String, String> parseJson(String eventStr) {
		Map<String, String> jsonMap = new HashMap<String, String>();
		String[] names = eventStr.replace("{", "").replace("}", "").split(",");
		for (String name : names) {
			Print.i(TAG, name);
			String[] jsons = name.split(":");
			if (jsons != null) { 
				jsonMap.put(jsons[0].trim(), jsons[1].trim());
			}
		}
		return jsonMap;
	}
	
	/**
	 * Returns the text between the first '@' and the first '*', or the whole string when there is
	 * no '@'. procesStateEvent turns ']' into '*' beforehand, so "^x@abc*" gives "abc".
	 */
	private String parseCallId(String peerName) throws JSONException {
		String fidString = peerName;
		int start = peerName.indexOf("@");
		if(start >= 0){
			int end = peerName.indexOf("*");
			fidString = peerName.substring(start + 1, end);
		}
		return fidString;
	}

	/**
	 * Brackets are swapped for '^' and '*' before parsing so the peer name survives parseJson and
	 * parseCallId can find its end marker. The machine is looked up by callNo, except for a new
	 * call, which is looked up by the freepp id from the peer name because the machine has no call
	 * number yet. A new call or an answer with no matching machine is hung up in the engine at
	 * once.
	 */
	private void procesStateEvent(String msg) {
		Print.e(TAG, "--------procesStateEvent---------------" + msg);
		MediaPlayer m = new MediaPlayer();
		msg = msg.replace("[", "^");
		msg = msg.replace("]", "*");
		
		try {
		    Map<String, String> jsonMap = parseJson(msg);
		    String activityString = jsonMap.get("activity");
		    int activity = Integer.parseInt(activityString);
		    String callNoStr = jsonMap.get("callNo");
		    int callNo = Integer.parseInt(callNoStr);
		    
		    StateMachine stateMachine = findStateMachineByCallNo(callNo);
		    switch (activity) {
		    case LinkConst.ACTION_IAX_NEW_CALL:
		    {
		    	Print.w(TAG, "Reciver ACTION_IAX_NEW_CALL callNo = "+callNo);
		        String peerName = jsonMap.get("peername");
		        String freeppId = parseCallId(peerName);
				if(TextUtils.isEmpty(freeppId)){
					m_engin.hangup(callNo);
					Print.w(TAG, "Reciver callIdiax_new but callid was null.");
				} else {
					Print.i(TAG, "Reciver ACTION_IAX_NEW_CALL , m_callStateMachines = "+m_callStateMachines+"; callId = "+freeppId);
					stateMachine = m_callStateMachines.get(freeppId);
					if (null == stateMachine) {
						m_engin.hangup(callNo);
						Print.e(TAG, "Reciver ACTION_IAX_NEW_CALL , bug the calling was hanguped.");
					} else {
						CallEvent callEvent = CallEvent.createIaxNewCall(freeppId, callNo);
						stateMachine.process(callEvent);
					}
				}
		    }
		        break;
		    case LinkConst.ACTION_IAX_ANSWER:
			{
			    Print.w(TAG, "Reciver ACTION_IAX_ANSWER callNo = "+callNo);
				if (null == stateMachine) {
					m_engin.hangup(callNo);
					Print.i(TAG, "Reciver ACTION_IAX_ANSWER , bug the calling was hanguped.");
				} else {
					CallEvent callEvent = CallEvent.createIaxAnswer(callNo);
					stateMachine.process(callEvent);
				}
			}
            break;
		    case LinkConst.CALL_RINGBACK:
			{
			    Print.e(TAG, "Reciver CALL_RINGBACK , CALL_RINGBACK.");
		        String peerName = jsonMap.get("peername");
                String freeppId = parseCallId(peerName);
				if (null == stateMachine) {
					Print.w(TAG, "Reciver CALL_RINGBACK but statemachine was null.");
				} else {
					CallEvent callEvent = CallEvent.createRingBack(freeppId, callNo);
					stateMachine.process(callEvent);
				}
			}
		        break;
		    case LinkConst.ACTION_IAX_HANGUP:
	        {
	        	Print.w(TAG, "Reciver ACTION_IAX_HANGUP callNo = "+callNo);
	            if(null == stateMachine){
	            	Print.i(TAG, "Reciver ACTION_IAX_HANGUP , bug the calling was hanguped.");
	            } else {
	            	CallEvent callEvent = CallEvent.createIaxHangup(callNo);
		    	    stateMachine.process(callEvent);
	            }
	        }
	            break;
		    case LinkConst.ACTION_IAX_NORMAL:
			    
			    break;
		    default:
		    	Print.w(TAG, "Reciver calleeId procesStateEvent = "+activity);
		        break;
		    }
		} catch (JSONException e1) {
			Print.w(TAG, "procesStateEvent error : "+msg, e1);
		} finally {
			m.release();
		}
	}


	/**
	 * The text is split on single spaces: the first token, upper-cased, is the key and only the
	 * second token is the value, so a value holding a space is cut at that space. LST and ICS
	 * update m_freeppState and notify the listener, SUV selects conference video, QCS passes a
	 * pause to the server conference call, and KIC hangs up calls.
	 */
	private void processMessageEvent(String msg) {
		Print.i(TAG, "Message Event eventStr = "+msg);
		try {
			String[] messges = msg.split(" ");
			if (messges.length >= 2) {
				String key = new String(messges[0].trim()).toUpperCase(Locale.US);
				String value = new String(messges[1].trim());
				if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
					Print.e(TAG, String.format("%s=%s", key, value));
				} else if (!TextUtils.isEmpty(key)) {
					Print.e(TAG, String.format("%s, value is null", key));
				}
				if(key.equals("LST")){
					JSONObject jsonObject = new JSONObject(value);
					String fid = jsonObject.getString("fi");
					int st = jsonObject.getInt("st");
					m_freeppState.put(fid, st);
					StateMachine stateMachine = getFirstStateMachine();
					String sFid = null == stateMachine ? null : stateMachine.getCallInfo().getCallFreeppId();
					getFreeppSdkEventListener().onConferenceStateEvent(sFid, null, fid, st, 0);
				} 
				else if(key.equals("SUV")){
					JSONObject jsonObject = new JSONObject(value);
					int call = jsonObject.getInt("callNo");
					String fid = jsonObject.getJSONObject("msginfo").getString("fi");
					Print.d(TAG, "SUV callNo = " + call);
					Print.d(TAG, "SUV fid = " + fid);
					// With no video_conference_mode set the manual mode is used; automatic and
					// compere modes do nothing for SUV.
					String conferenceVideoMode = getParameter("video_conference_mode");
					Print.d(TAG, "conferenceVideoMode = " + conferenceVideoMode);
					int mode = TextUtils.isEmpty(conferenceVideoMode) ? VIDEO_CONFERENCE_MODE_MANUAL : Integer.valueOf(conferenceVideoMode);
					switch (mode) {
					case VIDEO_CONFERENCE_MODE_MANUAL:
					    if(fid.equals(getSdkAccount().getFreeppID())){
					        m_engin.ConferenceVideo(VIDEO_CONF_CAPTURE, call);
					    } else {
					        StateMachine statemach = findStateMachineByFreePPId(fid);
					        if(null != statemach){
					            m_engin.ConferenceVideo(statemach.getCallInfo().getCallNo(), call);
					        } else if("0".equals(fid)){
					            m_engin.ConferenceVideo(VIDEO_CONF_CANCLE, call);
					        } else {
					        	Print.w(TAG, "Not find StateMachnine By FreeppID = " + fid);
					        	setLastErrorCode(LinkConst.FREEPP_PARAMETER_ERROR);
					        }
					    }
						break;
					default:
						break;
					}
					
				} else if ("QCS".equals(key)) {
					Print.e(TAG, "--------processMessageEvent----QCS-------"
							+ msg);
					JSONObject jsonObject = new JSONObject(value);
					String conferenceId = jsonObject.optString("ci", null);
					int callType = jsonObject.optInt("ct");
					// pt arrives in seconds and is turned into milliseconds, so 5 becomes 5000.
					long pauseTime = jsonObject.optLong("pt") * 1000;
					StateMachine stateMachine = findStateMachineByServerConferenceId(conferenceId);
					if(null != stateMachine){
						stateMachine.process(CallEvent.createQCSEvent(pauseTime, callType));
					} else {
						Print.w(TAG, "Recive QCS but statemachine was null.");
					}
				} else if ("KIC".equals(key)) {
					Print.e(TAG, "--------processMessageEvent----KIC-------"
							+ msg);
					JSONObject jsonObject = new JSONObject(value);
					String kickFreeppId = jsonObject.optString("fi");
					// ALL ends the whole conference, but only when this side is the caller (host);
					// a specific id hangs up just that call, again only if it is the calling side.
					// In the other cases nothing is done.
					if(kickFreeppId.equals("ALL")){
						StateMachine stateMachine = getFirstStateMachine();
						if (null == stateMachine || !stateMachine.getCallInfo().isCalling()) {
						} else {
							hangupConference(stateMachine.getCallInfo().getOwnFreePPId());
						}
					} else {
						StateMachine stateMachine = findStateMachineByFreePPId(kickFreeppId);
						if(null == stateMachine || !stateMachine.getCallInfo().isCalling()){
						} else 
							hangupCall(stateMachine.getCallInfo().getCallId());
					}
				} else if ("ICS".equals(key)) {
					Print.e(TAG, "--------processMessageEvent----ICS-------"
							+ msg);
					JSONObject jsonObject = new JSONObject(value);
					int sn = jsonObject.optInt("no");
					String fi = jsonObject.optString("fi");
					String na = jsonObject.optString("na");
					int st = jsonObject.optInt("st");
					// st 1 maps to TALKING and any other value to EXIT, so an absent st, read as
					// 0, counts as leaving.
					int newState = (st==1) ? Attendee.TALKING : Attendee.EXIT;
					m_freeppState.put(fi, newState);
					StateMachine stateMachine = findFirstTalkingStateMachine();
					if(null != stateMachine)
						getFreeppSdkEventListener().onConferenceStateEvent(stateMachine.getCallInfo().getCallFreeppId(), null, fi, newState, 0);
					else 
						getFreeppSdkEventListener().onConferenceStateEvent(null, null, fi, newState, 0);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Log events from the engine are received and dropped.
	 */
	private void processLogEvent(String eventStr) {

	}

	/**
	 * Fields come from parseJson, and any failure, including a missing key that makes parseInt
	 * throw, is caught and logged. Type 0 is hold: bit 0x02 of value means held, so value 3 holds
	 * and value 1 releases. Type 1 is video control with values 1, 2, 4 and 8 for init, start,
	 * stop and no-decode; other types and values are ignored.
	 */
	private void processControlEvent(String event) {

		try {
			Map<String, String> jsonMap = parseJson(event);
			String typeStr = jsonMap.get("type");
			int type = Integer.parseInt(typeStr);
			String valueStr = jsonMap.get("value");
			int value = Integer.parseInt(valueStr);

			String callNoStr = jsonMap.get("callNo");
			int callNo = Integer.parseInt(callNoStr);

			Print.i(TAG, "processControlEvent : type:" + type + " value:"
					+ value + " iaxNo:" + callNo);

			StateMachine stateMachine = this.findStateMachineByCallNo(callNo);
			if (null == stateMachine) {
                Print.w(TAG,
                        "Reciver ControlEvent but statemachine was null, call was hangup.");
			} else {
				if (0 == type) { //hold
				    boolean isHold = false;
					if ((value & 0x02) == 0x02) {
					    isHold = true;
					}
					Print.i(TAG, "isHold  : "+isHold);
					CallEvent iaxCallEvent = CallEvent.createIaxHold(isHold, stateMachine.getCallInfo().getCallNo());
					stateMachine.process(iaxCallEvent);
				} else if (1 == type) {//video
					switch (value) {
					case 1:
					    Print.i(TAG, "Video Init.");
						CallEvent callEvent = CallEvent.createIaxVideoControl(LinkConst.EVENT_IAX_VIDEO_INIT,
								callNo);
						stateMachine.process(callEvent);
						break;
					case 2:
					    Print.i(TAG, "Video Start.");
						callEvent = CallEvent.createIaxVideoControl(LinkConst.EVENT_IAX_VIDEO_START,
								callNo);
						stateMachine.process(callEvent);
						break;
					case 4:
					    Print.i(TAG, "Video Stop.");
						callEvent = CallEvent.createIaxVideoControl(LinkConst.EVENT_IAX_VIDEO_STOP,
								callNo);
						stateMachine.process(callEvent);
						break;
					case 8:
					    Print.i(TAG, "Video Nodec.");
						callEvent = CallEvent.createIaxVideoControl(LinkConst.EVENT_IAX_VIDEO_NODEC,
								callNo);
						stateMachine.process(callEvent);
						break;
					} 
				} 

			}
		} catch (Exception e) {
			Print.i(TAG, "processControlEvent error : " + event, e);
		}

	}
	
	

	/**
	 * Reacts only when the network is available after a connectivity change, telling the engine
	 * through ChangeNetStatus(2); losing the network is not reported here.
	 */
	BroadcastReceiver networkReciver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			if (FreePPSDKContext.isNetworkAvaliable()) {
				Print.e(TAG, "--------net change----------------"
						+ FreePPSDKContext.isNetworkAvaliable());
				m_engin.ChangeNetStatus(2);
				
			} 
		}
	};

	/**
	 * Runs on the FreePPSDK_Stream thread; msg.obj is turned into text with String.valueOf, so a
	 * null parameter arrives as the text "null".
	 */
	private class VEMessageHandler extends Handler {

		VEMessageHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_ONEVENT_TYPE0:
				processRegisterEvent(String.valueOf(msg.obj));
				break;
			case MSG_ONEVENT_TYPE1:
				procesStateEvent(String.valueOf(msg.obj));
				break;
			case MSG_ONEVENT_TYPE2:
				processMessageEvent(String.valueOf(msg.obj));
				break;
			case MSG_ONEVENT_TYPE3:
				processLogEvent(String.valueOf(msg.obj));
				break;
			case MSG_ONEVENT_TYPE4:
				processControlEvent(String.valueOf(msg.obj));
				break;
			case MSG_ONEVENT_NETINFOR:
				Print.i(TAG, "VE_INFOR = " + msg.obj);
				break;
			}
		}

	}

	/**
	 * Called by the engine; it does no parsing here and only posts the text to the handler thread,
	 * so the engine is not blocked by call handling. Event types other than 0 to 4 are dropped.
	 */
	@Override
	public void onEvent(int eType, String parameter) {
		Print.i(TAG, "type : " + eType + ", jsonString : " + parameter);
		switch (eType) {
		case 0:
			android.os.Message.obtain(m_handler, MSG_ONEVENT_TYPE0, parameter)
					.sendToTarget();
			break;
		case 1:
			Print.i(TAG, "jsonString = "+parameter);
			android.os.Message.obtain(m_handler, MSG_ONEVENT_TYPE1, parameter)
					.sendToTarget();
			break;
		case 2:
			Print.w(TAG, "Message jsonString = "+parameter);
			android.os.Message.obtain(m_handler, MSG_ONEVENT_TYPE2, parameter)
					.sendToTarget();
			break;
		case 3:
			android.os.Message.obtain(m_handler, MSG_ONEVENT_TYPE3, parameter)
					.sendToTarget();
			break;
		case 4:
			android.os.Message.obtain(m_handler, MSG_ONEVENT_TYPE4, parameter)
					.sendToTarget();
			break;
		}
	}

	/**
	 * Network quality information is only logged by the handler.
	 */
	@Override
	public void onNetQInfoEvent(int arg0, String arg1) {
		Print.d(TAG, "onNetQInfoEvent type = " + arg0 + ", jsonString = " + arg1);
		android.os.Message.obtain(m_handler, MSG_ONEVENT_NETINFOR, arg1).sendToTarget();
	}

	public FreePPJNI getEngin() {
		return m_engin;
	}

	/**
	 * The freepp id serves as both user names for the engine's register call, with the password
	 * from getCallPasswd and host rs_server:rs_port from the profile. The returned register id is
	 * what processRegisterEvent later matches.
	 */
	public int startIaxRegister() {
	    String account = getSdkAccount().getFreeppID();
	    String password = getCallPasswd();
		String rsAddres = DBHelpUtil.getProfileValue("rs_server");
		String rsPort = DBHelpUtil.getProfileValue("rs_port");
		StringBuilder iaxHost = new StringBuilder();
		iaxHost.append(rsAddres).append(":").append(rsPort);

		Print.i(TAG, "startIaxRegister freeppId = " + account + ", host = " + iaxHost.toString());

		int registerId = m_engin.register(account, account, password, iaxHost.toString());
		Print.d(TAG, "IAX RegisterId = " + registerId);
		return registerId;
	}
	
	/**
	 * Builds the command as "[mobile@address]eprm", so address "h" and eprm "9" give
	 * "[mobile@h]9"; the user string is "freeppId:password". The returned engine call number later
	 * identifies this call in state and control events.
	 */
	public int ppCallDail(String address, String eprm, String pint) {
	    String cmd = String.format("[mobile@%s]%s", address, eprm);
	    String user =getSdkAccount().getFreeppID()+":"+getCallPasswd();

	    int iaxNo = m_engin.dail(eprm, pint, user, cmd, "");
	    Print.d(TAG, "cmd : "+cmd+", iaxNo = " + iaxNo);
	    return iaxNo;

	}

	/**
	 * Same as ppCallDail except that the command is the fixed text /nortp/forward.
	 */
	public int forwardPPCallDail(String address, String eprm, String pint) {
	    String cmd = "/nortp/forward";
	    String user = getSdkAccount().getFreeppID()+":"+getCallPasswd();
	    int iaxNo = m_engin.dail(eprm, pint, user, cmd, "");
	    Print.d(TAG, "cmd : "+cmd+", iaxNo = " + iaxNo);
	    return iaxNo;
	}
	

	/**
	 * The stored pw profile value is decrypted with the _channel profile value as the key.
	 */
	public String getCallPasswd() {
	    String pw = DBHelpUtil.getProfileValue("pw");
	    pw = CsLoginAESUtil.decryptDatas(DBHelpUtil.getProfileValue("_channel"), pw);
	    // the decrypted value carries a fixed suffix after the password
	    int iPos = pw.indexOf("927bd57a4e9a36680672e3dbfac05e14");
	    pw = pw.substring(0, iPos);
	    return pw;
	}

	/**
	 * Negative ids are ignored, so -1 can stand for no registration.
	 */
	public void stopIaxRegister(int registerId) {

		if(registerId > -1){
			m_engin.unregister(registerId);
		}
	}
	
	/**
	 * Only removes the map entry; unlike removeStateMachine it leaves attendee state, preview and
	 * rendering untouched.
	 */
	public void deleteStateMachine(StateMachine stateMachine){
	    m_callStateMachines.remove(stateMachine.getCallInfo().getCallId());
	}
	
	/**
	 * For a local conference the peer is marked EXIT first, then the call is removed from the map.
	 * If no video call remains, preview and the renderer are shut down; otherwise the engine is
	 * pointed at the first talking local-conference call, but only when this side is the caller.
	 */
	public void removeStateMachine(StateMachine stateMachine) {
		if (stateMachine.getCallInfo().isLocalConferenceCall()) {
			getFreeppState().put(stateMachine.getCallInfo().getCallFreeppId(),
					Attendee.EXIT);
		}
		m_callStateMachines.remove(stateMachine.getCallInfo().getCallId());
		if (findVideoingStateMachine() == null) {
		    m_engin.EnablePreview(false);
		    ViERenderer.RenderDestory();
		} else {
			StateMachine talkingMachine = findFirstTalkingStateMachine();
			if (null != talkingMachine) {
				if (talkingMachine.getCallInfo().isLocalConferenceCall()
						&& talkingMachine.getCallInfo().isCalling()) {
					m_engin.Select(talkingMachine.getCallInfo().getCallNo());
				}
			} else {
				Print.w(TAG, "removeStateMachine  findFirstTalkingStateMachine was null");
			}
		}
	}
	
	/**
	 * Negative values are ignored; other values are passed to the engine as the call number to
	 * hang up.
	 */
	public void hangUp(int ingType) {
	    if(ingType > -1){
	    	m_engin.hangup(ingType);
	    }
	}

	public int videoLayout(int layout){
		return m_engin.VideoLayout(layout);
	}
	/**
	 * Runs under this object's lock so duplicate checks and machine creation cannot interleave. An
	 * NCL is dropped when an RCL for the same id was already seen, so a call canceled before it
	 * rings is not started. Repeated NCL, RCL and RCK are dropped, while MLG is never checked. A
	 * known call id gets the event; otherwise NCL creates a machine, RCL and MLG are reported
	 * through onReceiveCallEvent with code 2, and RCK is dropped. The unbound-account warning does
	 * not stop processing.
	 */
	private void onReceivePushMessage(PushMessage pushMessage) {
		if(!isAppAccountBound()){
			Print.w(TAG, "recive push message but app not bind success!!!!");
		}
		String callId = pushMessage.getCallId();
		String msgType;
		synchronized (this) {
			msgType = pushMessage.getType();
			if ("NCL".equals(msgType)) {
				if (m_rclBuffer.contains(callId)) {
					Print.w(TAG, "Recive NCL but RCL was recived!");
					return;
				} else if (m_nclBuffer.contains(callId)) {
					Print.w(TAG, new StringBuilder(String.valueOf(callId)).append(" existed NCL").toString());
					return;
				}
				this.m_nclBuffer.add(callId);
			} else if ("RCL".equals(msgType)) {
				if (m_rclBuffer.contains(callId)) {
					Print.w(TAG, new StringBuilder(String.valueOf(callId)).append(" existed RCL").toString());
					return;
				}
				this.m_rclBuffer.add(callId);
			} else if ("RCK".equals(msgType)) {
				if (m_rckBuffer.contains(callId)) {
					Print.w(TAG, new StringBuilder(String.valueOf(callId)).append(" existed RCK").toString());
					return;
				}
				this.m_rckBuffer.add(callId);
			}
			StateMachine stateMachine = m_callStateMachines.get(callId);
			if (null != stateMachine) {
				stateMachine.process(CallEvent.create(pushMessage, getSdkAccount().getFreeppID(),
						getSdkAccount().getAppAccount()));
			} else {
				if ("NCL".equals(msgType)) {
					NCLMessage nclMessage = (NCLMessage) pushMessage;
					stateMachine = createNewStateMachine();
					if (LinkConst.CALL_TYPE_VIDEO == nclMessage.getCallType()) {
						stateMachine.setSendVideoMode(getParameter("auto_send_video"));
					}
					m_callStateMachines.put(nclMessage.getCallId(), stateMachine);
					stateMachine.process(CallEvent.create(pushMessage, getSdkAccount().getFreeppID(),
							getSdkAccount().getAppAccount()));
				} else if ("RCL".equals(msgType)) {
					RCLMessage rclMessage = (RCLMessage) pushMessage;
					getFreeppSdkEventListener().onReceiveCallEvent(rclMessage.getCallId(), 
							rclMessage.getSrc(), rclMessage.getSrcm(), 
							rclMessage.getCallType(), 2);
				} else if ("MLG".equals(msgType)) {
					MLGMessage mlgMessage = (MLGMessage) pushMessage;
					getFreeppSdkEventListener().onReceiveCallEvent(mlgMessage.getCallId(), 
							mlgMessage.getFreeppId(), mlgMessage.getCallName(), 
							mlgMessage.getCallType(), 2);
				}
			}
		}
	}
	
	public boolean isCallingState(){
	    return m_callStateMachines.size() > 0 ? true : false;
	}

    @Override
    public View getVideoLocalDisplay() {
        return ViERenderer.GetLocalView();
    }

    @Override
    public View getVideoRemoteDisplay() {
        return ViERenderer.GetRemoteView();
    }

	public int getCallType() {
		return m_callType;
	}

	/**
	 * Needs a conference type in m_callType, at least one call and a non-empty id. For a local
	 * conference the id must equal this account's freepp id, meaning this side is the host. Every
	 * entry is removed through the iterator before its final hangup event, and the participants
	 * are cleared. A server conference clears the conference service and hangs up the call matched
	 * by conference id. Attendee states are cleared in both cases.
	 */
	@Override
	public int hangupConference(String conferenceID) {
		int code = LinkConst.FREEPP_PARAMETER_ERROR;
		if(isConferenceCall() && m_callStateMachines.size() > 0 && !TextUtils.isEmpty(conferenceID)){
			if(m_callType == LinkConst.CALL_TYPE_VIDEO_CONFERENCE_LOCAL || m_callType == LinkConst.CALL_TYPE_VOICE_CONFERENCE_LOCAL){
				FreeppStreamSDKImpl freeppStreamSDKImpl = FreeppStreamSDKImpl.getInstanceInternalUse();
				String freeppId = freeppStreamSDKImpl.getSdkAccount().getFreeppID();
				if(!conferenceID.equals(freeppId)){
					Print.w(TAG, "Error conferenceId = "+conferenceID+", current conferenceId = "+freeppId);
					return code;
				}
				Set<Map.Entry<String, StateMachine>> statemachine_set = m_callStateMachines.entrySet();
				Iterator<Map.Entry<String, StateMachine>> it = statemachine_set.iterator();
				
				while(it.hasNext()){
					Map.Entry<String, StateMachine> stateMachineEntry = it.next();
					String callId = stateMachineEntry.getKey();
					StateMachine stateMachine = stateMachineEntry.getValue();
					it.remove();
					stateMachine.process(CallEvent.createUiHangup(callId, LinkConst.HANGUP_FINAL));
				}
				m_participants.clear();
			} else {
				if(ConferenceService.isExist()){
					ConferenceService.getInstance().clear();
				}
				StateMachine stateMachine = findStateMachineByServerConferenceId(conferenceID);
				if (null == stateMachine) {
					Print.w(TAG, "Not find StateMachine by conferenceId = "+conferenceID);
					return code;
				}
				stateMachine.process(CallEvent.createUiHangup(stateMachine.getCallId(), LinkConst.HANGUP_FINAL));
			}
			m_freeppState.clear();
			code = LinkConst.FREEPP_SUCCESS;
		}
		return code;
	}

	/**
	 * mix_mode 2 turns local conference types into server types, so VIDEO_CONFERENCE_LOCAL becomes
	 * VIDEO_CONFERENCE_SERVER, while mode 1 keeps them. A local conference is refused if an
	 * existing call shows this side is not the host; a server conference needs a conference id.
	 * Own freepp ids are removed from the list, and if none remain null is returned. A local
	 * conference uses this account's freepp id as the call id and sets -42 when the meeting fails;
	 * a server conference uses conferenceID.
	 */
	@Override
	public String joinConference(String[] dstIDs, int callType,
			String conferenceID, String[] phones, String via) {
	    if(mix_mode == 1){
    	    switch (callType) {
            case LinkConst.CALL_TYPE_VOICE_CONFERENCE_LOCAL:
                callType = LinkConst.CALL_TYPE_VOICE_CONFERENCE_LOCAL;
                break;
            case LinkConst.CALL_TYPE_VIDEO_CONFERENCE_LOCAL:
                callType = LinkConst.CALL_TYPE_VIDEO_CONFERENCE_LOCAL;
                break;
            default:
                break;
            }
	    } else if(mix_mode == 2){
            switch (callType) {
            case LinkConst.CALL_TYPE_VOICE_CONFERENCE_LOCAL:
                callType = LinkConst.CALL_TYPE_VOICE_CONFERENCE_SERVER;
                break;
            case LinkConst.CALL_TYPE_VIDEO_CONFERENCE_LOCAL:
                callType = LinkConst.CALL_TYPE_VIDEO_CONFERENCE_SERVER;
                break;
            default:
                break;
            }
	    }
		Print.i(TAG, "joinConference via = "+via+", media = "+callType);
		Print.i(TAG, "dstIDs = "+Arrays.toString(dstIDs));
		Print.i(TAG, "phones = "+Arrays.toString(phones));
		
		String callId = null;
		if(!isAppAccountBound()){
			return callId;
		} else if(LinkConst.CALL_TYPE_VOICE_CONFERENCE_LOCAL == callType
				|| LinkConst.CALL_TYPE_VIDEO_CONFERENCE_LOCAL == callType 
				|| LinkConst.CALL_TYPE_VOICE_CONFERENCE_SERVER == callType
				|| LinkConst.CALL_TYPE_VIDEO_CONFERENCE_SERVER == callType){
		    if((LinkConst.CALL_TYPE_VOICE_CONFERENCE_LOCAL == callType
                    || LinkConst.CALL_TYPE_VIDEO_CONFERENCE_LOCAL == callType)){
		    	
		    	StateMachine stateMachine = getFirstStateMachine();
				if(null != stateMachine && !stateMachine.getCallInfo().isCalling()){
					Print.w(TAG, "not conference owner, not to invite");
					setLastErrorCode(LinkConst.FREEPP_PARAMETER_ERROR);
					return callId;
				}
			} else if(!notEmptyOrSetLastErrorCode(conferenceID)){
				Print.w(TAG, "conferenceID was null");
				setLastErrorCode(LinkConst.FREEPP_PARAMETER_ERROR);
				return callId;
			}
			if(notEmptyOrSetLastErrorCode(dstIDs)){
			    List<String> ids= new ArrayList<String>();
			    ids.addAll(Arrays.asList(dstIDs));
			    Iterator<String> it = ids.iterator();
			    while(it.hasNext()){
			        String id = it.next();
			        if(id.equals(getSdkAccount().getFreeppID())){
			            it.remove();
			            Print.w(TAG, "not to call self, so delete it");
			        }
			    }
			    if(ids.size() <=0){
			    	Print.w(TAG, "dstIDs is null");
			        return callId;
			    }
				if(m_callStateMachines.size() <=0 ){
					m_engin.mute(-1, 0);
				}
				m_callType = callType;
				
				if(LinkConst.CALL_TYPE_VOICE_CONFERENCE_LOCAL == callType
						|| LinkConst.CALL_TYPE_VIDEO_CONFERENCE_LOCAL == callType){
					callId = getSdkAccount().getFreeppID();
					if(!ConferenceLocal.getInstance().
							meeting(callId, ids.toArray(new String[0]), callType)){
						Print.w(TAG, "fail to local meeting");
						setLastErrorCode(-42);
						callId = null;
					}
				} else {
					callId = conferenceID;
					if(!ConferenceService.getInstance().meeting(conferenceID, ids.
							toArray(new String[0]), callType)){
						Print.w(TAG, "fail to server meeting");
						setLastErrorCode(LinkConst.FREEPP_PARAMETER_ERROR);
						callId = null;
					}
				}
			} else {
			    Print.w(TAG, "dstIds was null");
			    setLastErrorCode(LinkConst.FREEPP_PARAMETER_ERROR);
			}
		} else {
			Print.w(TAG, "Error media = "+callType);
			setLastErrorCode(LinkConst.FREEPP_PARAMETER_ERROR);
		}
		return callId;
	}

	/**
	 * True for all four conference types; reflects m_callType only, which keeps its last value
	 * after calls end.
	 */
	public boolean isConferenceCall(){
		return (m_callType == LinkConst.CALL_TYPE_VIDEO_CONFERENCE_LOCAL
				|| m_callType == LinkConst.CALL_TYPE_VOICE_CONFERENCE_LOCAL
				|| m_callType == LinkConst.CALL_TYPE_VIDEO_CONFERENCE_SERVER
				|| m_callType == LinkConst.CALL_TYPE_VOICE_CONFERENCE_SERVER);
	}

	@Override
	public int enablePreview(boolean showSelfLocal){
		getEngin().EnablePreview(showSelfLocal);
		return LinkConst.FREEPP_SUCCESS;
	}

    /**
     * Returns -1 without side effects when the account is not bound or the id is empty.
     */
    @Override
    public int subConferenceVideo(String freeppId) {
        return isAppAccountBound() && notEmptyOrSetLastErrorCode(freeppId)
                ? subConferenceVideo1(freeppId) : -1;
    }

    public String getSubFreeppId() {
        return m_subFreeppId;
    }

    public void setSubFreeppId(String m_tmp_freeppId) {
        this.m_subFreeppId = m_tmp_freeppId;
    }

    /**
     * With no talking call the id is saved in m_subFreeppId and -1 returned. When video is
     * initialized the host applies the configured mode itself, while other members use mode 3,
     * which asks the host's side. When video is not yet initialized the id is saved and 0
     * returned.
     */
    public int subConferenceVideo1(String freeppId) {
        StateMachine machine = findFirstTalkingStateMachine();
        if (null == machine) {
            Print.w(TAG, "No stateMachine enter talk");
            m_subFreeppId = freeppId;
            return -1;
        } else if (machine.isVideoInit()) {
            String videoMode = getParameter("video_conference_mode");
            int mode = videoMode == null ? VIDEO_CONFERENCE_MODE_MANUAL : Integer
                    .parseInt(getParameter("video_conference_mode"));
            if (machine.getCallInfo().isCalling()) {
                handerVideoMode(mode, true, freeppId);
            } else {
                handerVideoMode(3, false, freeppId);
            }
        } else {
            m_subFreeppId = freeppId;
        }
        return 0;
    }

    /**
     * Manual mode selects the named member's call, or local capture for "0". Compere mode shows
     * the named member to everyone by sending its call to every participant call, or, when the id
     * is this account's own, sends local capture to every participant; "0" does nothing. Mode 3 is
     * the non-host path; automatic mode falls through with no action.
     */
    private void handerVideoMode(int mode, boolean isHost, String freeppId) {
        switch (mode) {
        case VIDEO_CONFERENCE_MODE_MANUAL:
            StateMachine machine = findStateMachineByFreePPId(freeppId);
            if (null != machine) {
                subConferenceVideo(machine.getCallInfo().getCallNo(), true, freeppId);
            } else if ("0".equals(freeppId)) {
                subConferenceVideo(VIDEO_CONF_CAPTURE, true, freeppId);
            }
            break;
        case VIDEO_CONFERENCE_MODE_COMPERE:
            if (!"0".equals(freeppId)) {
                machine = findStateMachineByFreePPId(freeppId);
                if (null != machine) {
                    getEngin().ConferenceVideo(machine.getCallInfo().getCallNo(), -1);
                    for (Participant participant : getParaticipant()) {
                        getEngin().ConferenceVideo(VIDEO_CONF_DISPLAY,
                                participant.getStateMachine().getCallInfo().getCallNo());
                    }
                } else {
                    if (freeppId.equals(getSdkAccount().getFreeppID())) {
                        getEngin().ConferenceVideo(VIDEO_CONF_CAPTURE, -1);
                        for (Participant participant : getParaticipant()) {
                            getEngin().ConferenceVideo(VIDEO_CONF_CAPTURE,
                                    participant.getStateMachine().getCallInfo().getCallNo());
                        }
                    }
                }
            }
            break;
        case 3:
            // not the host: ask the host's side to switch the video
            machine = findFirstTalkingStateMachine();
            if (!freeppId.equals(getSdkAccount().getFreeppID())) {
                if(null != machine) 
                	subConferenceVideo(machine.getCallInfo().getCallNo(), false, freeppId);
            }
            break;
        }
    }

    /**
     * A local request selects the call number directly in the engine. A remote one sends the text
     * SUV {"fi":"id"}, with the same SUV key that processMessageEvent handles, over the given
     * call, and is skipped when the call number is negative.
     */
    protected void subConferenceVideo(int callNo, boolean isLocal, String freeppId) {
        if (isLocal) {
            getEngin().ConferenceVideo(callNo, -1);
        } else {
            StringBuilder sBuilder = new StringBuilder();
            sBuilder.append(String.format(Locale.US, "SUV {\"fi\":\"%s\"}",
                    freeppId));
            if (callNo >= 0)
                getEngin().SendText(callNo, sBuilder.toString(), 0);
        }
    }

    /**
     * Returns 0 when no machine matches; the last error code is reset to success and set to the
     * parameter error only when the matched machine has an empty call id.
     */
    @Override
    public int getCallState(String callId) {
        StateMachine machine = findStateMachineByFreePPIdOrCallID(callId);
        int callState = 0;
        if (machine != null) {
            String cId = machine.getCallInfo().getCallId();
            setLastErrorCode(LinkConst.FREEPP_SUCCESS);
            if (TextUtils.isEmpty(cId)) {
                setLastErrorCode(LinkConst.FREEPP_PARAMETER_ERROR);
            } else {
                callState = machine.getUiCallState();
            }
        }
        return callState;
    }

    /**
     * Looks up by the peer's freepp id only, not by call id; an empty id sets the parameter error
     * and returns 0.
     */
    @Override
    public int getConferenceCallState(String conferenceId) {
        setLastErrorCode(LinkConst.FREEPP_SUCCESS);
        int callState = 0;
        if (TextUtils.isEmpty(conferenceId)) {
            setLastErrorCode(LinkConst.FREEPP_PARAMETER_ERROR);
        } else {
            StateMachine machine = findStateMachineByFreePPId(conferenceId);
            if (null != machine) {
                callState = machine.getUiCallState();
            }
        }
        return callState;
    }


	/**
	 * Config value 2 maps to MODE_IN_CALL and 3 to MODE_IN_COMMUNICATION; any other value is used
	 * unchanged as an AudioManager mode, so "0" from key.audio.mode gives MODE_NORMAL.
	 */
	private int getAudiomodeByConfigMode(int config) {
		int audioMode = config;
		switch (config) {
		case 2:
			audioMode = AudioManager.MODE_IN_CALL;
			break;
		case 3:
			audioMode = AudioManager.MODE_IN_COMMUNICATION;
			break;
		}
		return audioMode;
	}

    /**
     * Returns 1 and does nothing when auto_send_video is 1, since video is then sent
     * automatically; -1 when no call is talking; 0 after asking the engine to start video on the
     * first talking call.
     */
    @Override
    public int startVideoSend() {
        int rcode = 1;
        String autoVideo = getParameter("auto_send_video");
        if (Integer.valueOf(autoVideo) != 1) {
			StateMachine machine = findFirstTalkingStateMachine();
			if (null == machine) {
				Print.w(TAG, "No stateMachine enter talk");
				return -1;
			} else {
			    int callNo = machine.getCallInfo().getCallNo();
			    machine.get_VideoOperator();
				getEngin().StartVideo(callNo, 4);
				rcode = 0;
			}
		}
		return rcode;
    }

	/**
	 * Mirror of startVideoSend with the same return codes, asking the engine to stop video
	 * instead.
	 */
	@Override
	public int stopVideoSend() {
		int rcode = 1;
		String autoVideo = getParameter("auto_send_video");
		if (Integer.valueOf(autoVideo) != 1) {
			StateMachine machine = findFirstTalkingStateMachine();
			if (null == machine) {
				Print.w(TAG, "No stateMachine enter talk");
				return -1;
			} else {
				int callNo = machine.getCallInfo().getCallNo();
				machine.get_VideoOperator();
				getEngin().StopVideo(callNo, 4);
				rcode = 0;
			}
		}
		return rcode;
	}

    /**
     * Uses the first call in the map rather than a talking one; returns -1 when unbound, when the
     * id is empty or when there is no call, else the engine's result.
     */
    @Override
    public int ConferenceSub(String freepuid) {
        int rcode = -1;
        if(this.isAppAccountBound() && notEmptyOrSetLastErrorCode(freepuid)){
            StateMachine machine = getFirstStateMachine();
            if (null == machine) {
                Print.w(TAG, "No stateMachine enter talk");
                rcode = -1;
            } else {
                rcode = getEngin().ConferenceSub(machine.getCallInfo().getCallNo(), freepuid);
            }
        }
        return rcode;
    }

    /**
     * Returns 1 when no call matches the call id or freepp id, and success once the digits are
     * handed to the engine on that call's number.
     */
    @Override
    public int sendDTMF(String callID, String number, int mode, int volumeWeaken) {
        StateMachine stateMachine = findStateMachineByFreePPIdOrCallID(callID);
        int callNo = null == stateMachine ? -1 : stateMachine.getCallInfo().getCallNo();
        int rCode = 1;
        if (callNo != -1) {
            getEngin().sendDtmf(callNo, number, volumeWeaken);
            rCode = LinkConst.FREEPP_SUCCESS;
        }
        return rCode;
    }

    /**
     * Only type 0 (kick) is handled; other types return -1. With server mixing a KIC text goes to
     * the server conference call. With local mixing the host hangs up the whole conference or one
     * member's call (-14 if that member has no call), while a non-host sends a KIC text to the
     * host. Kicking the host's own id only logs and returns -1.
     */
    @Override
    public int ctrlConference(String conferenceID, int type, String freepuid) {
        int rcode = -1;
        getSdkAccount().getFreeppID();
        if(type == 0){
            //踢人
            if(mix_mode == 2){
                //server mix
                StateMachine machine = findStateMachineByServerConferenceId(conferenceID);
                if (null != machine) {
                    int callNo = machine.getCallInfo().getCallNo();
                    StringBuilder sBuilder = new StringBuilder();
                    sBuilder.append(String.format(Locale.US, "KIC {\"fi\":\"%s\"}",
                            freepuid));
                    if (callNo >= 0) {
                        getEngin().SendText(callNo, sBuilder.toString(), 0);
                        rcode = LinkConst.FREEPP_SUCCESS;
                    }
                }
            } else if (mix_mode == 1){
                StateMachine statemachine = findFirstTalkingStateMachine();
                if(null != statemachine){
                    if(freepuid.equals("ALL")){
                        //全体下麦
                        if(statemachine.getCallInfo().isCalling()){
                            //主持人
                            hangupConference(conferenceID);
                            getFreeppSdkEventListener().onConferenceStateEvent(statemachine.getCallInfo().getCallFreeppId(), 
                                    statemachine.getCallInfo().getCallId(), statemachine.getCallInfo().getOwnFreePPId(), Attendee.EXIT, 0);
                            getFreeppState().clear();
                            rcode = LinkConst.FREEPP_SUCCESS;
                        } else {
                            int callNo = statemachine.getCallInfo().getCallNo();
                            StringBuilder sBuilder = new StringBuilder();
                            sBuilder.append(String.format(Locale.US, "KIC {\"fi\":\"%s\"}", freepuid));
                            if (callNo >= 0) {
                                getEngin().SendText(callNo, sBuilder.toString(), 0);
                            }
                            rcode = LinkConst.FREEPP_SUCCESS;
                        }
                    } else if(freepuid.equals(statemachine.getCallInfo().getOwnFreePPId())){
                        Print.d(TAG, "CONFERENCE: host can't kick oneself ,so return\u951b\ufffd");
                    } else {
                        //其他人下麦
                        if(statemachine.getCallInfo().isCalling()){
                            statemachine = findStateMachineByFreePPId(freepuid);
                            if(null != statemachine){
                                hangupCall(statemachine.getCallId());
                                rcode = LinkConst.FREEPP_SUCCESS;
                            } else {
                                rcode = -14;
                            }
                            
                        } else {
                            int callNo = statemachine.getCallInfo().getCallNo();
                            StringBuilder sBuilder = new StringBuilder();
                            sBuilder.append(String.format(Locale.US, "KIC {\"fi\":\"%s\"}",
                                    freepuid));
                            if (callNo >= 0) {
                                getEngin().SendText(callNo, sBuilder.toString(), 0);
                            }
                            rcode = LinkConst.FREEPP_SUCCESS;
                        }
                    }
                }
               
            }
        }
        return rcode;
    }

	@Override
	public void DisableModule(int module){
		getEngin().DisableModule(module);
	}
	
    /**
     * Equality and hash use only m_freeppId, so two entries with the same id but different m_state
     * count as equal in sets and as map keys; m_freeppId must not be null for hashCode.
     */
    private static class Attendees {
		String m_freeppId;
		int m_state;
		
		@Override
        public int hashCode() {
            return m_freeppId.hashCode();
        }

        @Override
        public boolean equals(Object o) {
            boolean isSame = false;
            if (o != null) {
                if (this == o) {
                    isSame = true;
                } else if (o.getClass() == this.getClass()) {
                    Attendees obj = (Attendees) o;
                    isSame = m_freeppId.equals(obj.m_freeppId);
                }
            }
            return isSame;
        }
	}
}
