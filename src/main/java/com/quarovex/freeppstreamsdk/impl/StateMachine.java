/*
 * Runs one call, incoming or outgoing, as a state machine: events from the UI, the call engine,
 * the callee timer and HTTP replies go through process, which dispatches on m_state to a per-state
 * handler that updates m_callInfor, drives the engine and video operator, reports to the SDK
 * listener and calls switchState. Outgoing calls go IDLE, REGISTERING, HTTP_DIALING, READY,
 * CONNECTING, or IDLE, FINDING, CONNECTING; incoming ones go IDLE, RINGING, CONNECTING; CONNECTING
 * ends in TALKING or VIDEO. Timer callbacks that act directly lock the same monitor as the
 * synchronized methods. switchState(IDLE) stops timers, cancels requests, releases the register
 * and engine call, resets audio and removes the machine from the SDK. createUiHandler must run
 * before any video view or QCS query is posted.
 */
package com.quarovex.freeppstreamsdk.impl;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.text.TextUtils;
import android.view.SurfaceView;

import com.quarovex.freeppmobile.call.CallHttpKit;
import com.quarovex.freeppmobile.call.CallHttpTread;
import com.quarovex.freeppmobile.device.adapter.AudioModeAdapterManager;
import com.quarovex.freeppmobile.jni.ViERenderer;
import com.quarovex.freeppsdk.FreeppSDK;
import com.quarovex.freeppsdk.db.DBHelpUtil;
import com.quarovex.freeppsdk.http.OpCode;
import com.quarovex.freeppsdk.http.ReqResponse;
import com.quarovex.freeppsdk.util.ExecuteTaskTime;
import com.quarovex.freeppsdk.util.Print;
import com.quarovex.freeppsdk.util.RandomUtil;
import com.quarovex.freeppsdk.util.Utils;
import com.quarovex.freeppsdk.util.WaitTimeNoticeThread;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the HTTP thread callback so the dial, find and ring-query requests started here
 * report back through threadCallback, which turns each reply into a CallEvent for process.
 */
public class StateMachine implements CallHttpTread.CallHttpTreadCallback {

	final static String TAG = StateMachine.class.getSimpleName();
	/**
	 * Changed only through switchState; read by process, getCallId, getUiCallState and
	 * getCallStateMachineState.
	 */
	private State m_state = State.IDLE;
	private final int VIDEO_CONF_DISPLAY = 10000;
	/**
	 * Passed as the first argument of ConferenceVideo for a local conference on event 16, in the
	 * place where event 29 passes a publisher's call number.
	 */
	private final int VIDEO_CONF_CAPTURE = 20000;

	/**
	 * Send modes, compared with m_videoSendMode on event 16 and with the mode carried by event 29;
	 * 0 lets a type 2 call start only the decoder, 1 leads to a manual subscription, 2 routes one
	 * publisher to every participant.
	 */
	private final int VIDEO_CONFERENCE_MODE_AUTO = 0;
	private final int VIDEO_CONFERENCE_MODE_MANUAL = 1;
	private final int VIDEO_CONFERENCE_MODE_COMPERE = 2;
	/**
	 * Defaults to 1, the manual value, under which createVideoView also turns on the camera
	 * preview; replaced by setSendVideoMode.
	 */
	int m_videoSendMode = 1;
	/**
	 * Set once event 16 has attached the remote view and started the coders in VIDEO state;
	 * exposed through isVideoInit.
	 */
	private boolean m_videoInit = false;

	/**
	 * Main-looper handler built by createUiHandler; it stays null until then, so createVideoView
	 * and the QCS query scheduling need that call first.
	 */
	Handler m_uiHandler;

	FreeppStreamSDKImpl m_sdkImpl;
	CallInfor m_callInfor;
	VideoOperator m_videoOperator;
	public VideoOperator get_VideoOperator() {
		return m_videoOperator;
	}
	/**
	 * Parses with Integer.parseInt, so a non-numeric string throws NumberFormatException; null
	 * leaves the current mode. Example: "0" selects the auto mode, in which event 16 starts only
	 * the decoder for a type 2 call.
	 */
	public void setSendVideoMode(String videoMode) {
		if(videoMode != null) {
			m_videoSendMode = Integer.parseInt(videoMode);
		}

	}

	public boolean isVideoInit() {
		return m_videoInit;
	}

	/**
	 * Caller-side ring-check timer: started when the HTTP dial succeeds and READY is entered,
	 * stopped by event 13 in READY or by switchState(IDLE); on expiry m_listener asks the server
	 * whether the callee rang.
	 */
	private WaitTimeNoticeThread m_waitTimeNoticeThread;

	/**
	 * Callee-side timer started when an incoming call of types 1 to 6 enters RINGING; answering
	 * stops it, and on expiry m_calleeTimeout feeds event 23 into process.
	 */
	private WaitTimeNoticeThread m_calleeWaitTimeoutHangup;
	/**
	 * Goes through process rather than acting directly, so the timeout is taken under the
	 * machine's lock and is ignored unless the call is still RINGING, the only state whose handler
	 * has a case for event 23.
	 */
	private WaitTimeNoticeThread.WakeUpNotifyListener m_calleeTimeout = new WaitTimeNoticeThread.WakeUpNotifyListener() {
		@Override
		public void wakeUp() {
			process(CallEvent.createCallEvent(23));
		}
	};

	/**
	 * Reads the call_timeout parameter in seconds and falls back to 45 when it is missing or not a
	 * number. Example: "30" gives 30, which the constructor turns into 30000 for both call timers;
	 * "abc" gives 45, so 45000.
	 */
	private long getCallTimeout() {
		long timeout = 45;
		String value = m_sdkImpl.getParameter("call_timeout");
		if(value != null) {
			try {
				timeout = Long.parseLong(value);
			} catch (NumberFormatException e) {
				// keep the default timeout
			}
		}
		return timeout;
	}

	/**
	 * One-shot QCS timer, set to 60 * 1000 here and to the server's QCS time by event 55 in
	 * TALKING; only that event starts it, and on expiry m_qcsWakeNotifyListener sends one QCS
	 * text.
	 */
	private WaitTimeNoticeThread m_qcsWaitTimeout;
	private WaitTimeNoticeThread.WakeUpNotifyListener m_qcsWakeNotifyListener = new WaitTimeNoticeThread.WakeUpNotifyListener() {
		@Override
		public void wakeUp() {

			// Locks the same monitor as process, so the call number and callee ID are read
			// consistently with changes made by events.
			synchronized (m_lock) {
				int iaxNo = m_callInfor.getCallNo();
				// -1 marks no engine call, so nothing is sent once a hangup or switchState(IDLE)
				// has cleared the number.
				if (-1 < iaxNo) {

					// Example: callee ID "c7" produces the text QCS {"ci":"c7"}.
					String message = "QCS {\"ci\":\"" + m_callInfor.getCallFreeppId() + "\"}";
					m_sdkImpl.getEngin().SendText(iaxNo, message, 0);
					Print.i(TAG, "---wakeUp------SendText---------------" + message);
				}
			}
		}
	};

	/**
	 * HTTP dial started on registration success; cancelled when the ring-check timer fires or the
	 * call goes IDLE.
	 */
	CallHttpTread m_newCallHttpThread;
	/**
	 * Ring query started by m_listener; cancelled by switchState(IDLE).
	 */
	CallHttpTread m_queryCallStateHttpThread;

	/**
	 * Alias of this, so blocks synchronized on m_lock exclude process, getUiCallState and
	 * getCallStateMachineState, which synchronize on the same object.
	 */
	final StateMachine m_lock;
	CallHttpKit m_callHttpKit;

	/**
	 * Field initializers, including the three timer listeners declared further down, run before
	 * this body, so the listeners handed to the timers are non-null. The timers are only
	 * configured here; the state handlers start them.
	 */
	public StateMachine(FreeppStreamSDKImpl sdkImpl) {
		m_lock = this;
		m_sdkImpl = sdkImpl;
		m_callInfor = new CallInfor();
		m_waitTimeNoticeThread = new WaitTimeNoticeThread();
		// The timeout is read once here, so a later change of call_timeout does not affect this
		// machine's timers.
		m_waitTimeNoticeThread.setWaitTime(getCallTimeout() * 1000L);
		m_waitTimeNoticeThread.setListener(m_listener);
		m_calleeWaitTimeoutHangup = new WaitTimeNoticeThread();
		m_calleeWaitTimeoutHangup.setWaitTime(getCallTimeout() * 1000L);
		m_calleeWaitTimeoutHangup.setListener(m_calleeTimeout);
		m_qcsWaitTimeout = new WaitTimeNoticeThread();
		m_qcsWaitTimeout.setWaitTime(60 * 1000L);
		m_qcsWaitTimeout.setListener(m_qcsWakeNotifyListener);
		m_callHttpKit = CallHttpKit.getInstance();
		m_videoOperator = new VideoOperator(m_sdkImpl);

	}

	/**
	 * When non-null it is stopped and cleared by switchState(IDLE).
	 */
	private ExecuteTaskTime m_executeTaskTime;

	/**
	 * Sends {"confid":"<callee ID>"} on the current engine call and returns m_qcsTime; with no
	 * engine call it sends nothing and returns -1. A JSONException is only printed, and m_qcsTime
	 * is still returned.
	 */
	private ExecuteTaskTime.ExecuteWorkListener m_executeWorkListener = new ExecuteTaskTime.ExecuteWorkListener() {

		@Override
		public long execute() {

			synchronized (m_lock) {
				int iaxNo = m_callInfor.getCallNo();
				if (-1 < iaxNo) {
					try {
						JSONObject jsonObj = new JSONObject();
						jsonObj.put("confid", m_callInfor.getCallFreeppId());
						m_sdkImpl.getEngin().SendText(iaxNo, jsonObj.toString(), 0);
					} catch (JSONException e) {
						e.printStackTrace();
					}

					return m_qcsTime;

				}
				return -1;
			}

		}
	};

	/**
	 * Ring-check expiry: if the caller is still READY, drops the pending dial request and asks the
	 * server whether the callee rang; threadCallback turns the reply into an event carrying
	 * NO_ANSWER, OFFLINE, NETWORK or SERVER_BUSY.
	 */
	private WaitTimeNoticeThread.WakeUpNotifyListener m_listener = new WaitTimeNoticeThread.WakeUpNotifyListener() {

		@Override
		public void wakeUp() {

			synchronized (m_lock) {
				// The timer can fire after the call has moved on, for example to CONNECTING on
				// event 13; this check keeps a late expiry from starting a query.
				if (m_state != State.READY) {
					return;
				}
				if (m_newCallHttpThread != null) {
					m_newCallHttpThread.cancel();
					m_newCallHttpThread = null;
				}
				m_queryCallStateHttpThread = m_callHttpKit.queryCalleeRing(m_callInfor.getCallFreeppId(), m_callInfor.getCallId(), StateMachine.this);
			}
		}
	};
	/**
	 * Repeating QCS query run on the UI handler: sends the text and reposts itself every 10 s
	 * while an engine call exists; it stops once the call number is -1 or event 55 removes it.
	 */
	private Runnable m_queryQcsTask = new Runnable() {

		@Override
		public void run() {
			int iaxNo = m_callInfor.getCallNo();
			if (-1 < iaxNo) {

				String message = "QCS {\"ci\":\"" + m_callInfor.getCallFreeppId() + "\"}";
				m_sdkImpl.getEngin().SendText(iaxNo, message, 0);
				Print.i(TAG, "---------SendText---------------" + message);
				m_uiHandler.postDelayed(this, 1000 * 10);
			} else {
				Print.e(TAG, "iaxNo was null " + iaxNo);
			}
		}
	};
	/**
	 * QCS time from event 55, used as the one-shot timer's wait and returned by
	 * m_executeWorkListener; a value of 0 or below does not start the timer.
	 */
	long m_qcsTime;

	/**
	 * Returns null in IDLE although m_callInfor still holds the last call's ID, so an ended call
	 * yields no ID.
	 */
	public String getCallId() {
		if(m_state == State.IDLE) {
			return null;
		}
		return m_callInfor.getCallId();
	}

	/**
	 * Returns the live CallInfor; other machines read its call number when building conference
	 * lists.
	 */
	public CallInfor getCallInfo() {
		return m_callInfor;
	}

	/**
	 * Synchronized on this, which is also m_lock, so events arriving from any thread are handled
	 * one at a time. Only an event handled in IDLE returns a value, the call ID; every other state
	 * returns null.
	 */
	public synchronized String process(CallEvent callEvent) {

		switch (m_state) {
		case IDLE:
			return processOnIdleState(callEvent);
		case RINGING:
			processOnRingState(callEvent);
			break;
		case REGISTERING:
			processOnRegisteringState(callEvent);
			break;
		case HTTP_DIALING:
			processOnDialingState(callEvent);
			break;
		case FINDING:
			processOnFindingState(callEvent);
			break;
		case READY:
			processOnReadyState(callEvent);
			break;
		case VIDEO:
			processOnVideoState(callEvent);
			break;
		case TALKING:
			processOnTalkState(callEvent);
			break;
		case CONNECTING:
			processOnConnectionState(callEvent);
			break;
		default:
			break;
		}
		return null;
	}

	/**
	 * Wraps the via value as JSON for the forwarding dial's extension argument. Example: via "x1"
	 * gives {"oc":"x1"}.
	 */
	private String buildExt(String via) {
		StringBuilder sb = new StringBuilder();
		sb.append("{\"oc\":\"").append(via).append("\"}");
		return sb.toString();
	}

	/**
	 * Handles the find-callee result: success dials the returned relay server through the engine's
	 * forwarding path, failure maps the reject reason to a state code, reports it and ends the
	 * call.
	 */
	private void processOnFindingState(CallEvent callEvent) {
		switch (callEvent.getType()) {
		case 54:
			if (callEvent.isSucess()) {
				switchState(State.CONNECTING);
				// Server and port are joined as "host:port"; the credential string is own ID and
				// password joined by ':', so "u1" and "pw" give "u1:pw".
				String rsServer = callEvent.getRsServer() + ":" + callEvent.getRsPort();

				String callee = m_sdkImpl.getSdkAccount().getFreeppID() + ":" + m_sdkImpl.getSdkAccount().getPassword();
				int iaxNo = m_sdkImpl.getEngin().dail(
						m_callInfor.getCallFreeppId(),
						rsServer,
						callee,
						"/nortp/forward",buildExt(m_callInfor.getVia()));

				// Storing the engine call number lets later engine events, the QCS tasks and
				// switchState(IDLE) act on it.
				m_callInfor.setCallNo(iaxNo);

				Print.d(TAG, "Iax Dail rsServerAndPort = " + rsServer + ", user = " + callee + ", IaxNo = " + iaxNo);

			} else {
				// Example: a 1012 find reply becomes UNFREEPP in threadCallback and is reported
				// here as state code 5; a reason not listed, such as NETWORK, gives 6.
				int callState;
				if (callEvent.getRejectReason() == RejectReason.SERVER_BUSY) {
					callState = 11;
				} else if (callEvent.getRejectReason() == RejectReason.UNFREEPP) {
					callState = 5;
				} else if (callEvent.getRejectReason() == RejectReason.USER_UNAVAILABLE) {
					callState = 9;
				} else if (callEvent.getRejectReason() == RejectReason.OFFLINE) {
					callState = 1;
				} else {
				callState = 6;
				}
				// Only a local conference reports through the conference listener, with own ID
				// first; every other call uses onCallStateEvent with 4.
				if(m_callInfor.isLocalConferenceCall()) {
					m_sdkImpl.getFreeppSdkEventListener().onConferenceStateEvent(m_callInfor.getOwnFreePPId(), m_callInfor.getCallId(), m_callInfor.getCallFreeppId(),
							3, callState);
				} else {
					m_sdkImpl.getFreeppSdkEventListener().onCallStateEvent(m_callInfor.getCallId(), 4, callState);
				}

				switchState(State.IDLE);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Posts renderer setup to the main thread; renderers are created only when no local renderer
	 * exists, so a repeated request does nothing. The camera is set with -1 and the video
	 * operator's camera info, and preview starts only in send mode 1.
	 */
	public void createVideoView() {
		m_uiHandler.post(new Runnable() {

			@Override
			public void run() {
				if (ViERenderer.GetLocalRenderer() == null) {
					ViERenderer.CreateLocalRenderer(FreePPSDKContext.getContext());
					ViERenderer.CreateRemoteRenderer(FreePPSDKContext.getContext(), false);
					m_sdkImpl.getEngin().SetCamera(-1, m_videoOperator.getCameraInfo());
					if (m_videoSendMode == 1) {
						m_sdkImpl.getEngin().EnablePreview(true);
					}
				}
			}
		});
	}

	/**
	 * Handles events while a video call is up: hangup, hold, mute and speaker as in
	 * processOnTalkState, plus view setup, coder control, conference video routing and camera
	 * switching.
	 */
	private void processOnVideoState(CallEvent callEvent) {
		int callState;

		switch (callEvent.getType()) {
		case 14:
			// The number is saved and cleared before switchState(IDLE) so that method does not
			// hang it up; the saved value is still needed to take the call out of the local
			// conference.
			int confCallNo = m_callInfor.getCallNo();
			m_callInfor.setCallNo(-1);
			switchState(State.IDLE);
			// State code 6 when the device has no network, 0 otherwise; a server conference caller
			// reports 0 regardless.
			if(!Utils.isNetworkAvaliable(FreePPSDKContext.getContext())) {
				callState = 6;
			}else {
				callState = 0;
			}
			if(m_callInfor.isCalling()) {
				if(m_callInfor.isLocalConferenceCall()) {
					m_sdkImpl.getEngin().Conference(confCallNo, 0);
					// Tells every other participant's call that this peer left (code 3), skipping
					// the entry for this call's own peer, before removing the participant.
					for (Participant sm : m_sdkImpl.getParaticipant()) {
						if(sm.getFreeppId().equals(m_callInfor.getCallFreeppId())) {
							Print.i(TAG, " It is yourself so do nothing.");
							continue;
						}
						StateMachine stateMachine = sm.getStateMachine();
						m_videoOperator.subConferenceList(stateMachine.getCallInfo().getCallNo(), m_callInfor.getCallFreeppId(), 3);
					}

					m_sdkImpl.removeParaticipant(m_callInfor.getCallFreeppId());
					m_sdkImpl.getFreeppSdkEventListener().onConferenceStateEvent(m_callInfor.getOwnFreePPId(), m_callInfor.getCallId(), m_callInfor.getCallFreeppId(),
							3, callState);

				} else if(m_callInfor.isServerConferenceCall()){
					m_sdkImpl.removeParaticipant(m_callInfor.getCallFreeppId());
					m_sdkImpl.getFreeppState().clear();
					m_sdkImpl.getFreeppSdkEventListener().onConferenceStateEvent(m_callInfor.getCallFreeppId(), m_callInfor.getCallId(), m_callInfor.getOwnFreePPId(),
							3, 0);
				} else {
					m_sdkImpl.getFreeppSdkEventListener().onCallStateEvent(m_callInfor.getCallId(), 4, callState);
				}
			} else {
				if(m_callInfor.isLocalConferenceCall() || m_callInfor.isServerConferenceCall()) {
					m_sdkImpl.getFreeppSdkEventListener().onConferenceStateEvent(m_callInfor.getCallFreeppId(), m_callInfor.getCallId(), m_callInfor.getOwnFreePPId(),
							3, callState);
				} else {
					m_sdkImpl.getFreeppSdkEventListener().onCallStateEvent(m_callInfor.getCallId(), 4, callState);
				}

			}

			break;
		case 16:
			SurfaceView remoteView = ViERenderer.GetRemoteView();
			// Attaches the remote view and configures video for the engine call; call type 6 also
			// registers own ID with the conference.
			m_videoOperator.addRemoteView(m_callInfor.getCallNo(), remoteView);
			m_videoOperator.configVideo(m_callInfor.getCallNo());
			if(6 ==(m_callInfor.getCallType())) {
				m_sdkImpl.getEngin().ConferenceRegister(m_callInfor.getCallNo(), m_callInfor.getOwnFreePPId() );
			}
			// Auto send mode on a type 2 call starts only the decoder; every other combination
			// starts both coders. Example: m_videoSendMode 0 with type 4 still starts both.
			if(m_videoSendMode == VIDEO_CONFERENCE_MODE_AUTO && 2 ==(m_callInfor.getCallType())) {
				m_videoOperator.startDecoder(m_callInfor.getCallNo());
			}else {
				m_videoOperator.startBothCoder(m_callInfor.getCallNo());
			}


			// A local conference also routes VIDEO_CONF_CAPTURE to this call.
			if(m_callInfor.isLocalConferenceCall()) {
				m_sdkImpl.getEngin().ConferenceVideo(VIDEO_CONF_CAPTURE, m_callInfor.getCallNo());
			}
			m_videoInit = true;

			// A pending subscription ID stored in the SDK is applied now and reset to empty so it
			// runs only once.
			if(!TextUtils.isEmpty(m_sdkImpl.getSubFreeppId())) {
				m_sdkImpl.subConferenceVideo1(m_sdkImpl.getSubFreeppId());
				m_sdkImpl.setSubFreeppId("");
			}
			break;
		case 28:
			m_videoOperator.configConferenceVideo(m_callInfor.getCallNo());
			break;
		case 18:
			// Only type 2 calls stop their encoder and report remote video state 0; other types
			// ignore event 18.
			if(2 ==(m_callInfor.getCallType())) {
				m_videoOperator.stopEncoder(m_callInfor.getCallNo());
				m_sdkImpl.getFreeppSdkEventListener().onRemoteVideoStateEvent(m_callInfor.getCallId(), 0);
			}
			break;
		case 15:
			// Held maps to state code 0 and not held to 1; a caller in a local conference gets no
			// event.
			boolean hold = callEvent.isHold();
			callState = 0;
			if(!hold) {
				callState = 1;
			}
			if(m_callInfor.isCalling()) {
				if(!m_callInfor.isLocalConferenceCall()) {

					m_sdkImpl.getFreeppSdkEventListener().onCallStateEvent(m_callInfor.getCallId(), 3, callState);
				}
			} else {
				m_sdkImpl.getFreeppSdkEventListener().onCallStateEvent(m_callInfor.getCallId(), 3, callState);
			}
			break;
		case 32:
			// Events for another call ID are only logged. On a match the coders stop, the outcome
			// is reported, the engine call is hung up here and the number cleared, so
			// switchState(IDLE) does not hang it up again.
			String callid = callEvent.getCallId();
			if(callid.equals(m_callInfor.getCallId())) {
				m_videoOperator.stopBothCoder(m_callInfor.getCallNo());
				if(m_callInfor.isCalling()) {
					if(m_callInfor.isLocalConferenceCall()) {
						m_sdkImpl.getEngin().Conference(m_callInfor.getCallNo(), 0);
						m_sdkImpl.getFreeppSdkEventListener().onConferenceStateEvent(m_callInfor.getOwnFreePPId(), m_callInfor.getCallId(), m_callInfor.getCallFreeppId(),
								3, 0);
					}else if(m_callInfor.isServerConferenceCall()) {

						m_sdkImpl.getFreeppSdkEventListener().onConferenceStateEvent(m_callInfor.getCallFreeppId(), m_callInfor.getCallId(), m_callInfor.getOwnFreePPId(),
								3, 0);

					} else {
						m_sdkImpl.getFreeppSdkEventListener().onCallStateEvent(m_callInfor.getCallId(), 4, 0);
					}
				} else {
						if(m_callInfor.isLocalConferenceCall()||m_callInfor.isServerConferenceCall()) {
							m_sdkImpl.getFreeppSdkEventListener().onConferenceStateEvent(m_callInfor.getCallFreeppId(), m_callInfor.getCallId(), m_callInfor.getOwnFreePPId(),
									3, 0);
							m_sdkImpl.getFreeppState().clear();
						} else {
							m_sdkImpl.getFreeppSdkEventListener().onCallStateEvent(m_callInfor.getCallId(), 4, 0);
						}
					}
				m_sdkImpl.hangUp(m_callInfor.getCallNo());
				m_callInfor.setCallNo(-1);
				switchState(State.IDLE);
			} else {
				Print.w(TAG, "TYPE_UI_HANGUP processOnTalkState error callid callid = "+callid + " currentCallid = "+m_callInfor.getCallId());
			}
			break;
		case 21:
			// A further incoming call during video is rejected with reason 2 and reported with the
			// same code; this call's state does not change.
			CallUtil.pushRCKRejectMessage(callEvent.getCallId(), callEvent.getCallFreeppId(), 2, callEvent.getCallType());
			m_sdkImpl.getFreeppSdkEventListener().onReceiveCallEvent(callEvent.getCallId(), callEvent.getCallFreeppId(),
					callEvent.getCallName(), callEvent.getCallType(), 2);
			break;
		case 33:
			callid = callEvent.getCallId();

			if(callid.equals(m_callInfor.getCallId())) {
				int isHold = callEvent.getHold();
				int iaxNo = m_callInfor.getCallNo();
				m_sdkImpl.getEngin().hold(iaxNo, isHold);

			} else {
				Print.w(TAG, "TYPE_UI_HOLD processOnTalkState error callid callid = "+callid + " currentCallid = "+m_callInfor.getCallId());
			}
			break;
		case 27:
			m_videoOperator.setSubscriber(callEvent.getCallfrom(), callEvent.getCallto());
			break;
		case 29:
			// Only the caller of a local conference mixes video itself, so only that case first
			// clears the publisher's route with -1.
			boolean isConferenceCall = m_callInfor.isCalling()&&m_callInfor.isLocalConferenceCall();
			String id = callEvent.getPubID();
			int mode = callEvent.getVideoConferenceMode();
			Print.d(TAG, "videoconferencemode = " + mode);
			// Compere mode routes the publisher's call to each participant's call, manual mode
			// subscribes this call to the publisher through the video operator, and mode 0 does
			// nothing here.
			if(mode == VIDEO_CONFERENCE_MODE_COMPERE) {
				StateMachine stateMachine = m_sdkImpl.findStateMachineByFreePPId(id);
				if(isConferenceCall) {
					m_sdkImpl.getEngin().ConferenceVideo(stateMachine.getCallInfo().getCallNo(), -1);
				}
				for (Participant sm : m_sdkImpl.getParaticipant()) {
					m_sdkImpl.getEngin().ConferenceVideo(stateMachine.getCallInfo().getCallNo(), sm.getStateMachine().getCallInfo().getCallNo());
				}
			}else if(mode == VIDEO_CONFERENCE_MODE_MANUAL) {
				m_videoOperator.subConferenceVideo(m_callInfor.getCallNo(), isConferenceCall, id);
			}
			break;
		case 34:
			String callID = callEvent.getCallId();

			int isMute = callEvent.getMute();

			// A matching call ID mutes this engine call; otherwise a local conference caller mutes
			// with call number -1, a server conference caller mutes its own call, and anything
			// else is logged.
			if(callID.equals(m_callInfor.getCallId())) {
				int iaxNo = m_callInfor.getCallNo();
				m_sdkImpl.getEngin().mute(iaxNo, isMute);
			} else {
				if(m_callInfor.isCalling()) {
					if(m_callInfor.isLocalConferenceCall()) {
						m_sdkImpl.getEngin().mute(-1, isMute);
					} else if(m_callInfor.isServerConferenceCall()){
						m_sdkImpl.getEngin().mute(m_callInfor.getCallNo(), isMute);
					}
				} else {
					Print.w(TAG, "TYPE_UI_MUTE processOnTalkState error callid callid = "+callID + " currentCallid = "+m_callInfor.getCallId());
				}
			}
			break;
		case 35:

			boolean isSpeakerPhoneOn = callEvent.isSpeakerOn();
			// Speakerphone is set on the system AudioManager without being stored here;
			// setAudioMode(false) at call end turns it off.
			AudioManager audioManager  = (AudioManager)FreePPSDKContext.getContext().getSystemService(Context.AUDIO_SERVICE);

			audioManager.setSpeakerphoneOn(isSpeakerPhoneOn);
			break;
		case 36:
			int iaxNo = m_callInfor.getCallNo();
			int cameraid = callEvent.getCamera();
			m_videoOperator.switchCamera(iaxNo, cameraid);
			break;
		default:
			break;
		}
	}

	/**
	 * Audio-call counterpart of processOnVideoState without view or coder work; it also takes
	 * event 55, which replaces the 10-second QCS polling with a one-shot timer.
	 */
	private void processOnTalkState(CallEvent callEvent) {
		int callState;
		switch (callEvent.getType()) {
		case 14:
			int confCallNo = m_callInfor.getCallNo();
			m_callInfor.setCallNo(-1);
			switchState(State.IDLE);
			if(!Utils.isNetworkAvaliable(FreePPSDKContext.getContext())) {
				callState = 6;
			}else {
				callState = 0;
			}
			if(m_callInfor.isCalling()) {
				if(m_callInfor.isLocalConferenceCall()) {
					m_sdkImpl.getEngin().Conference(confCallNo, 0);
					for (Participant sm : m_sdkImpl.getParaticipant()) {
						if(sm.getFreeppId().equals(m_callInfor.getCallFreeppId())) {
							Print.i(TAG, " It is yourself so do nothing.");
							continue;
						}
						StateMachine stateMachine = sm.getStateMachine();
						m_videoOperator.subConferenceList(stateMachine.getCallInfo().getCallNo(), m_callInfor.getCallFreeppId(), 3);
					}

					m_sdkImpl.removeParaticipant(m_callInfor.getCallFreeppId());
					m_sdkImpl.getFreeppSdkEventListener().onConferenceStateEvent(m_callInfor.getOwnFreePPId(), m_callInfor.getCallId(), m_callInfor.getCallFreeppId(),
							3, callState);

				} else if(m_callInfor.isServerConferenceCall()){
					m_sdkImpl.removeParaticipant(m_callInfor.getCallFreeppId());
					m_sdkImpl.getFreeppState().clear();
					m_sdkImpl.getFreeppSdkEventListener().onConferenceStateEvent(m_callInfor.getCallFreeppId(), m_callInfor.getCallId(), m_callInfor.getOwnFreePPId(),
							3, 0);
				} else {
					m_sdkImpl.getFreeppSdkEventListener().onCallStateEvent(m_callInfor.getCallId(), 4, callState);
				}
			} else {
				if(m_callInfor.isLocalConferenceCall() || m_callInfor.isServerConferenceCall()) {
					m_sdkImpl.getFreeppSdkEventListener().onConferenceStateEvent(m_callInfor.getCallFreeppId(), m_callInfor.getCallId(), m_callInfor.getOwnFreePPId(),
							3, callState);
				} else {
					m_sdkImpl.getFreeppSdkEventListener().onCallStateEvent(m_callInfor.getCallId(), 4, callState);
				}
			}

			break;

		// Unlike the VIDEO, CONNECTING and RINGING handlers, a further incoming call here gets no
		// RCK reject and is reported with code 1.
		case 21:
			m_sdkImpl.getFreeppSdkEventListener().onReceiveCallEvent(callEvent.getCallId(), callEvent.getCallFreeppId(),
					callEvent.getCallName(), callEvent.getCallType(), 1);
			break;
		case 15:
			boolean hold = callEvent.isHold();
			callState = 0;
			if(!hold) {
				callState = 1;
			}
			if(m_callInfor.isCalling()) {
				if(!m_callInfor.isLocalConferenceCall()) {
					m_sdkImpl.getFreeppSdkEventListener().onCallStateEvent(m_callInfor.getCallId(), 3, callState);
				}
			} else {
				m_sdkImpl.getFreeppSdkEventListener().onCallStateEvent(m_callInfor.getCallId(), 3, callState);
			}
			break;
		case 32:
			String callid = callEvent.getCallId();
			// Same outcome reporting as the VIDEO hangup, without coders to stop; the engine call
			// is hung up and cleared before switchState(IDLE).
			if(callid.equals(m_callInfor.getCallId())) {
				if(m_callInfor.isCalling()) {
					if(m_callInfor.isLocalConferenceCall()) {
						m_sdkImpl.getEngin().Conference(m_callInfor.getCallNo(), 0);
						m_sdkImpl.getFreeppSdkEventListener().onConferenceStateEvent(m_callInfor.getOwnFreePPId(), m_callInfor.getCallId(), m_callInfor.getCallFreeppId(),
								3, 0);
					}else if(m_callInfor.isServerConferenceCall()) {

						m_sdkImpl.getFreeppSdkEventListener().onConferenceStateEvent(m_callInfor.getCallFreeppId(), m_callInfor.getCallId(), m_callInfor.getOwnFreePPId(),
								3, 0);

					} else {
						m_sdkImpl.getFreeppSdkEventListener().onCallStateEvent(m_callInfor.getCallId(), 4, 0);
					}
				} else {
					if(m_callInfor.isLocalConferenceCall()||m_callInfor.isServerConferenceCall()) {
						m_sdkImpl.getFreeppSdkEventListener().onConferenceStateEvent(m_callInfor.getCallFreeppId(), m_callInfor.getCallId(), m_callInfor.getOwnFreePPId(),
								3, 0);
						m_sdkImpl.getFreeppState().clear();
					} else {
						m_sdkImpl.getFreeppSdkEventListener().onCallStateEvent(m_callInfor.getCallId(), 4, 0);
					}

				}
				m_sdkImpl.hangUp(m_callInfor.getCallNo());
				m_callInfor.setCallNo(-1);
				switchState(State.IDLE);
			} else {
				Print.w(TAG, "TYPE_UI_HANGUP processOnTalkState error callid callid = "+callid + " currentCallid = "+m_callInfor.getCallId());
			}
			break;
		case 33:
			callid = callEvent.getCallId();
			if(callid.equals(m_callInfor.getCallId())) {
				int isHold = callEvent.getHold();
				int iaxNo = m_callInfor.getCallNo();
				m_sdkImpl.getEngin().hold(iaxNo, isHold);

			} else {
				Print.w(TAG, "TYPE_UI_HOLD processOnTalkState error callid callid = "+callid + " currentCallid = "+m_callInfor.getCallId());
			}
			break;
		case 34:
			String callID = callEvent.getCallId();
			int isMute = callEvent.getMute();
			if(callID.equals(m_callInfor.getCallId())) {
				int iaxNo = m_callInfor.getCallNo();
				m_sdkImpl.getEngin().mute(iaxNo, isMute);
			} else {
				if(m_callInfor.isCalling()) {
					if(m_callInfor.isLocalConferenceCall()) {
						m_sdkImpl.getEngin().mute(-1, isMute);
					} else if(m_callInfor.isServerConferenceCall()){
						m_sdkImpl.getEngin().mute(m_callInfor.getCallNo(), isMute);
					}
				} else {
					Print.w(TAG, "TYPE_UI_MUTE processOnTalkState error callid callid = "+callID + " currentCallid = "+m_callInfor.getCallId());
				}
			}
			break;
		case 35:


			boolean isSpeakerPhoneOn = callEvent.isSpeakerOn();
			AudioManager audioManager  = (AudioManager)FreePPSDKContext.getContext().getSystemService(Context.AUDIO_SERVICE);

			audioManager.setSpeakerphoneOn(isSpeakerPhoneOn);
			break;
		case 55:
			// Stops the repeating 10 s query posted on connect; afterwards only the one-shot timer
			// sends a QCS text, and with a time of 0 or less none is scheduled.
			m_uiHandler.removeCallbacks(m_queryQcsTask);
			m_qcsTime = callEvent.getQCSTime();
			if(m_qcsTime > 0) {
				m_qcsWaitTimeout.setWaitTime(m_qcsTime);
				m_qcsWaitTimeout.start();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Handles events after answering or dialing until media connects: event 12 picks TALKING or
	 * VIDEO from the call type and wires conference lists, while hangups, rejects and timeouts
	 * report a code and go IDLE.
	 */
	private void processOnConnectionState(CallEvent callEvent) {
		String callid;
		RejectReason reason;
		int callState;
		switch (callEvent.getType()) {
		// Types 5 and 6 start QCS polling at once: one text now and m_queryQcsTask every 10 s
		// until the call number is cleared or, in TALKING, event 55 removes it.
		case 12:
			if (5 == m_callInfor.getCallType()
					|| 6 == m_callInfor.getCallType()) {
				int iaxNo = m_callInfor.getCallNo();
				if (-1 < iaxNo) {

					String message = "QCS {\"ci\":\"" + m_callInfor.getCallFreeppId() + "\"}";
					m_sdkImpl.getEngin().SendText(iaxNo, message, 0);
					Print.i(TAG, "---------SendText---------------" + message);

					m_uiHandler.postDelayed(m_queryQcsTask, 1000 * 10);
				} else {
					Print.e(TAG, "iaxNo was null " + iaxNo);
				}
				if (5 == m_callInfor.getCallType()) {
					switchState(State.TALKING);
				} else {
					switchState(State.VIDEO);
				}
				m_sdkImpl.getFreeppSdkEventListener().onConferenceStateEvent(m_callInfor.getCallFreeppId(), m_callInfor.getCallId(), m_callInfor.getOwnFreePPId(),
						2, 0);

			} else {
				if (3 == m_callInfor.getCallType()
						|| 4 == m_callInfor.getCallType()) {
					if (3 == m_callInfor.getCallType()) {
						switchState(State.TALKING);
					} else {
						switchState(State.VIDEO);
					}
					if (m_callInfor.isCalling()) {

						// The caller of a type 3 or 4 conference links the new member with every
						// other participant: each other call learns the new member joined (2), and
						// the new call learns that participant's state, 2 when talking or in
						// video, 3 when idle, 1 otherwise. Example: one talking and one ringing
						// participant give codes 2 and 1.
						for (Participant sm : m_sdkImpl.getParaticipant()) {
							int state = 1;
							if (sm.getFreeppId().equals(m_callInfor.getCallFreeppId())) {
								Print.i(TAG, " It is yourself so do nothing.");
								continue;
							}
							StateMachine stateMachine = sm.getStateMachine();
							if (stateMachine.getCallStateMachineState() == State.TALKING || stateMachine.getCallStateMachineState() == State.VIDEO) {
								state = 2;
							} else if (stateMachine.getCallStateMachineState() == State.IDLE) {
								state = 3;
							}
							m_videoOperator.subConferenceList(stateMachine.getCallInfo().getCallNo(), m_callInfor.getCallFreeppId(), 2);
							m_videoOperator.subConferenceList(m_callInfor.getCallNo(), sm.getFreeppId(), state);
						}
						if(4 ==(m_callInfor.getCallType())) {
							m_videoOperator.configConferenceVideo(m_callInfor.getCallNo());
						}
						// The call joins the engine's conference mix after the lists are sent, and
						// the shared FreeppState map records this peer with 2.
						m_sdkImpl.getEngin().Conference(m_callInfor.getCallNo(), 1);
						m_sdkImpl.getFreeppSdkEventListener().onConferenceStateEvent(m_callInfor.getOwnFreePPId(), m_callInfor.getCallId(), m_callInfor.getCallFreeppId(),
								2, 0);
						m_sdkImpl.getFreeppState().put(m_callInfor.getCallFreeppId(), 2);

					} else {

						m_sdkImpl.getFreeppSdkEventListener().onConferenceStateEvent(m_callInfor.getCallFreeppId(), m_callInfor.getCallId(), m_callInfor.getOwnFreePPId(),
								2, 0);
					}
				} else {
					// Types 2 and 1 report state 2 on the call listener; any type outside 1 to 6
					// stays in CONNECTING with no report.
					if (2 == m_callInfor.getCallType()) {
						switchState(State.VIDEO);
						m_sdkImpl.getFreeppSdkEventListener().onCallStateEvent(m_callInfor.getCallId(), 2, 0);

					} else {

						if (1 == m_callInfor.getCallType()) {
							switchState(State.TALKING);
							m_sdkImpl.getFreeppSdkEventListener().onCallStateEvent(m_callInfor.getCallId(), 2, 0);
						}
					}
				}
				}
			break;

		case 13:
			// An incoming engine call while connecting is hung up by its own number; this call is
			// not affected.
			m_sdkImpl.getEngin().hangup(callEvent.getCallNo());
			break;
		case 14:
			// The engine call number is not cleared here, so switchState(IDLE) below hangs it up
			// if it is still set.
			if(!Utils.isNetworkAvaliable(FreePPSDKContext.getContext())) {
				callState = 6;
			}else {
				callState = 0;
			}

			// The callee side reports a received-call event with code 2, passing the call ID in
			// both ID slots; a conference caller reports code 10.
			if(!m_callInfor.isCalling()) {
				m_sdkImpl.getFreeppSdkEventListener().onReceiveCallEvent(m_callInfor.getCallId(), m_callInfor.getCallId(),
						m_callInfor.getCallName(), m_callInfor.getCallType(), 2);
			} else {
				if(m_callInfor.isLocalConferenceCall()) {
					m_sdkImpl.getFreeppSdkEventListener().onConferenceStateEvent(m_callInfor.getOwnFreePPId(), m_callInfor.getCallId(), m_callInfor.getCallFreeppId(),
							3, 10);
				} else if(m_callInfor.isServerConferenceCall()){
					m_sdkImpl.getFreeppSdkEventListener().onConferenceStateEvent(m_callInfor.getCallFreeppId(), m_callInfor.getCallId(), m_callInfor.getOwnFreePPId(),
							3, 10);
				} else {
					m_sdkImpl.getFreeppSdkEventListener().onCallStateEvent(m_callInfor.getCallId(), 4, callState);
				}
			}
			switchState(State.IDLE);
			break;
		case 21:
			CallUtil.pushRCKRejectMessage(callEvent.getCallId(), callEvent.getCallFreeppId(), 2, callEvent.getCallType());
			m_sdkImpl.getFreeppSdkEventListener().onReceiveCallEvent(callEvent.getCallId(), callEvent.getCallFreeppId(),
					callEvent.getCallName(), callEvent.getCallType(), 2);
			break;

		case 22:
			callid = callEvent.getCallId();
			if(callid.equals(m_callInfor.getCallId())) {
				reason = callEvent.getRejectReason();
				// IN_FREEPP_CALL gives code 3 and every other reason 2; a non-conference caller
				// sends the same value through onCallStateEvent.
				int totalReason = 2;
				if(reason == RejectReason.IN_FREEPP_CALL) {
					totalReason = 3;
				}
				if(!m_callInfor.isCalling()) {
					m_sdkImpl.getFreeppSdkEventListener().onReceiveCallEvent(m_callInfor.getCallId(), m_callInfor.getCallId(),
							m_callInfor.getCallName(), m_callInfor.getCallType(), 2);
				} else {
					if(m_callInfor.isLocalConferenceCall()) {
						m_sdkImpl.getFreeppSdkEventListener().onConferenceStateEvent(m_callInfor.getOwnFreePPId(), m_callInfor.getCallId(), m_callInfor.getCallFreeppId(),
								3, totalReason);
					} else {
						if(reason == RejectReason.IN_FREEPP_CALL) {
							m_sdkImpl.getFreeppSdkEventListener().onCallStateEvent(m_callInfor.getCallId(), 4, 3);
						} else {
							m_sdkImpl.getFreeppSdkEventListener().onCallStateEvent(m_callInfor.getCallId(), 4, 2);
						}

					}
				}
				switchState(State.IDLE);
			} else {
				Print.w(TAG, "TYPE_PUSH_HANGUP processOnConnectionState error callid callid = "+callid + " currentCallid = "+m_callInfor.getCallId());
			}
			break;
		case 32:
			callid = callEvent.getCallId();
			if(callid.equals(m_callInfor.getCallId())) {
				if(m_callInfor.isCalling()) {
					// The caller cancels with an RCL message and the callee rejects with an RCK
					// message carrying the event's hangup reason; both then report 0.
					CallUtil.pushRCLRejectMessage(callid, m_callInfor.getCallFreeppId(), m_callInfor.getOwnFreePPId(), m_callInfor.getOwnAppAccount(), m_callInfor.getCallType());
					if(m_callInfor.isLocalConferenceCall()) {
						m_sdkImpl.getFreeppSdkEventListener().onConferenceStateEvent(m_callInfor.getOwnFreePPId(), m_callInfor.getCallId(), m_callInfor.getCallFreeppId(),
								3,0);
					}else if(m_callInfor.isServerConferenceCall()) {

						m_sdkImpl.getFreeppSdkEventListener().onConferenceStateEvent(m_callInfor.getCallFreeppId(), m_callInfor.getCallId(), m_callInfor.getOwnFreePPId(),
								3,0);

					} else {
						m_sdkImpl.getFreeppSdkEventListener().onCallStateEvent(m_callInfor.getCallId(), 4,0);
					}
				} else {
					CallUtil.pushRCKRejectMessage(callid, m_callInfor.getCallFreeppId(), callEvent.getHangupReason(), m_callInfor.getCallType());
					m_sdkImpl.getFreeppSdkEventListener().onCallStateEvent(m_callInfor.getCallId(), 4,0);
				}
				switchState(State.IDLE);
			} else {
				Print.w(TAG, "TYPE_UI_HANGUP processOnConnectionState error callid callid = "+callid + " currentCallid = "+m_callInfor.getCallId());
			}
			break;
		case 56:
			// Event 56 produces a state-1 report only for type 1 calls and leaves the state
			// unchanged.
			if(1 == m_callInfor.getCallType()) {
				m_sdkImpl.getFreeppSdkEventListener().onCallStateEvent(m_callInfor.getCallId(),1 ,0);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Callee side before answering: handles the answer, remote and local hangup and the callee
	 * timeout, and rejects any further incoming call with reason 2.
	 */
	private void processOnRingState(CallEvent callEvent) {

		// The callee timeout runs until the call leaves RINGING: an answer stops it below, and
		// switchState(State.IDLE) stops it on every other exit.
		switch (callEvent.getType()) {
		case 21:
			Print.w(TAG, "TYPE_PUSH_INCOMING processOnRingState");
			CallUtil.pushRCKRejectMessage(callEvent.getCallId(), callEvent.getCallFreeppId(), 2, callEvent.getCallType());
			m_sdkImpl.getFreeppSdkEventListener().onReceiveCallEvent(callEvent.getCallId(), callEvent.getCallFreeppId(),
					callEvent.getCallName(), callEvent.getCallType(), 2);
			break;
		case 31: {
			setAudioMode( true);
			String callid = callEvent.getCallId();
			if (callid.equals(m_callInfor.getCallId())) {
				switchState(State.CONNECTING);
				m_calleeWaitTimeoutHangup.stop();

				int iaxNo;

				// conference calls are answered through the forwarding dial
				if (m_callInfor.getCallType() != 5
						&& m_callInfor.getCallType() != 6) {
					iaxNo = m_sdkImpl.ppCallDail(m_callInfor.getCallId(), m_callInfor.getCallFreeppId(),
							m_callInfor.getCallServer());
				} else {
					iaxNo = m_sdkImpl.forwardPPCallDail(m_callInfor.getCallId(), m_callInfor.getCallFreeppId(),
							m_callInfor.getCallServer());
				}

				// Later engine events and switchState(IDLE) use this stored number; conference
				// calls report through the conference listener with the caller's ID first.
				m_callInfor.setCallNo(iaxNo);
				if (m_callInfor.isLocalConferenceCall() || m_callInfor.isServerConferenceCall()) {
					m_sdkImpl
							.getFreeppSdkEventListener()
							.onConferenceStateEvent(m_callInfor.getCallFreeppId(), m_callInfor.getCallId(),
									m_callInfor.getOwnFreePPId(), 1, 0);
				} else {
					m_sdkImpl.getFreeppSdkEventListener().onCallStateEvent(m_callInfor.getCallId(),
							1, 0);
				}
			} else {
				Print.w(TAG, "TYPE_UI_ANSWER processOnRingState error callid = " + callid + " currentCallid = "
						+ m_callInfor.getCallId());
			}
		}
			break;
		case 22: {
			String callid = callEvent.getCallId();
			if (callid.equals(m_callInfor.getCallId())) {
				m_sdkImpl.getFreeppSdkEventListener().onReceiveCallEvent(m_callInfor.getCallId(),
						m_callInfor.getCallId(), m_callInfor.getCallName(),
						m_callInfor.getCallType(), 2);
				switchState(State.IDLE);
			} else {
				Print.w(TAG, "TYPE_PUSH_HANGUP processOnRingState error callid callid = " + callid + " currentCallid = "
						+ m_callInfor.getCallId());
			}
		}
			break;
		case 32: {

			String callid = callEvent.getCallId();
			if(callid.equals(m_callInfor.getCallId())) {
				// Types 5 and 6 send no RCK reject; other types pass the event's hangup reason.
				if(!(m_callInfor.getCallType() == 5
						||m_callInfor.getCallType() == 6)) {
					CallUtil.pushRCKRejectMessage(m_callInfor.getCallId(), m_callInfor.getCallFreeppId(), callEvent.getHangupReason(), m_callInfor.getCallType());
				}
				// switchState(IDLE) runs before the report; it leaves m_callInfor's IDs in place,
				// so the report still carries them.
				switchState(State.IDLE);
				if(m_callInfor.isLocalConferenceCall() || m_callInfor.isServerConferenceCall()) {
					m_sdkImpl.getFreeppSdkEventListener().onConferenceStateEvent(m_callInfor.getCallFreeppId(), m_callInfor.getCallId(), m_callInfor.getOwnFreePPId(),
							3, 0);
				} else {
					m_sdkImpl.getFreeppSdkEventListener().onCallStateEvent(m_callInfor.getCallId(), 4, 0);
				}
			} else {
				Print.w(TAG, "TYPE_UI_HANGUP processOnRingState error callid callid = "+callid + " currentCallid = "+m_callInfor.getCallId());
			}
		}
			break;
		case 23:
			Print.w(TAG, "TYPE_TIMEOUT_HANGUP processOnRingState");
			// A timeout sends an RCK reject with reason 3 for types other than 5 and 6, then
			// reports conference code 7 or a received-call event with 2, and ends the call.
			if(m_callInfor.getCallType() != 5 && m_callInfor.getCallType() != 6) {
				CallUtil.pushRCKRejectMessage(m_callInfor.getCallId(), m_callInfor.getCallFreeppId(), 3, m_callInfor.getCallType());
			}
			if(m_callInfor.isLocalConferenceCall() || m_callInfor.isServerConferenceCall()) {
				m_sdkImpl.getFreeppSdkEventListener().onConferenceStateEvent(m_callInfor.getCallFreeppId(), m_callInfor.getCallId(), m_callInfor.getOwnFreePPId(),
						3, 7);
			} else {
				m_sdkImpl.getFreeppSdkEventListener().onReceiveCallEvent(m_callInfor.getCallId(), m_callInfor.getCallId(), m_callInfor.getCallName(),
						m_callInfor.getCallType(), 2);
			}

			switchState(State.IDLE);
			break;
		default:
			break;
		}

	}

	/**
	 * Caller side after a successful HTTP dial, waiting for event 13 with the matching call ID or
	 * for event 53 carrying one of the ring-query reasons.
	 */
	private void processOnReadyState(CallEvent callEvent) {
		// The ring-check timer started on a successful HTTP dial is stopped when the call leaves
		// READY: on the reverse call below, and by switchState(State.IDLE) otherwise.
		int callState;
		switch (callEvent.getType()) {
		case 53:

			switchState(State.IDLE);

			if(callEvent.getRejectReason() == RejectReason.OFFLINE) {
				// OFFLINE maps to 1, NETWORK to 6, NO_ANSWER to 4 and anything else to 11.
				// Example: a ring-query reply with result 0 and status "1" becomes NO_ANSWER,
				// reported as 4.
				callState = 1;
			} else if(callEvent.getRejectReason() == RejectReason.NETWORK) {
				callState = 6;
			} else if(callEvent.getRejectReason() == RejectReason.NO_ANSWER) {
				callState = 4;
			} else {
				callState = 11;
			}
			if(m_callInfor.isLocalConferenceCall()) {
				m_sdkImpl.getFreeppSdkEventListener().onConferenceStateEvent(m_callInfor.getOwnFreePPId(), m_callInfor.getCallId(), m_callInfor.getCallFreeppId(),
						3, callState);
			} else {
				m_sdkImpl.getFreeppSdkEventListener().onCallStateEvent(m_callInfor.getCallId(), 4, callState);
			}
			break;
		case 36:
			int cameraId = callEvent.getCamera();
			m_videoOperator.switchCamera(m_callInfor.getCallNo(), cameraId);
			break;
		case 37:

			boolean isPreview = callEvent.getPreview();
			m_videoOperator.enablePreview(isPreview);
			break;
		case 13:
			// Only an engine call with this call's ID is answered, and the ring-check timer is
			// stopped because switchState(CONNECTING) does not stop it; any other incoming engine
			// call is hung up.
			if(m_callInfor.getCallId().equals(callEvent.getCallId())) {
				switchState(State.CONNECTING);
				m_waitTimeNoticeThread.stop();
				m_callInfor.setCallNo(callEvent.getCallNo());
				m_sdkImpl.getEngin().answer(callEvent.getCallNo());

				if(m_callInfor.isLocalConferenceCall()) {
					m_sdkImpl.getFreeppSdkEventListener().onConferenceStateEvent(m_callInfor.getOwnFreePPId(), m_callInfor.getCallId(), m_callInfor.getCallFreeppId(),
							1, 0);
				} else {
					m_sdkImpl.getFreeppSdkEventListener().onCallStateEvent(m_callInfor.getCallId(), 1, 0);
				}
			} else {
				m_sdkImpl.getEngin().hangup(callEvent.getCallNo());
			}
			break;
		case 21:
			CallUtil.pushRCKRejectMessage(callEvent.getCallId(), callEvent.getCallFreeppId(), 2, callEvent.getCallType());
			m_sdkImpl.getFreeppSdkEventListener().onReceiveCallEvent(callEvent.getCallId(), callEvent.getCallFreeppId(),
					callEvent.getCallName(), callEvent.getCallType(), 1);
			break;
		case 22:
			String callid = callEvent.getCallId();
			if(callid.equals(m_callInfor.getCallId())) {
				switchState(State.IDLE);
				if(callEvent.getRejectReason() == RejectReason.IN_FREEPP_CALL) {
					if(m_callInfor.isLocalConferenceCall()) {
						m_sdkImpl.getFreeppSdkEventListener().onConferenceStateEvent(m_callInfor.getOwnFreePPId(), m_callInfor.getCallId(), m_callInfor.getCallFreeppId(),
								3, 3);
					} else {
						m_sdkImpl.getFreeppSdkEventListener().onCallStateEvent(m_callInfor.getCallId(), 4, 3);
					}
				} else {
					if(m_callInfor.isLocalConferenceCall()) {
						m_sdkImpl.getFreeppSdkEventListener().onConferenceStateEvent(m_callInfor.getOwnFreePPId(), m_callInfor.getCallId(), m_callInfor.getCallFreeppId(),
								3, 2);
					} else {
						m_sdkImpl.getFreeppSdkEventListener().onCallStateEvent(m_callInfor.getCallId(), 4, 2);
					}
				}

			} else {
				Print.w(TAG, "TYPE_PUSH_HANGUP processOnConnectionState error callid callid = "+callid + " currentCallid = "+m_callInfor.getCallId());
			}
			break;
		case 32:
			switchState(State.IDLE);
			// Local hangup cancels the call on the server with an RCL message, then reports 0.
			CallUtil.pushRCLRejectMessage(m_callInfor.getCallId(), m_callInfor.getCallFreeppId(), m_callInfor.getOwnFreePPId(), m_callInfor.getOwnAppAccount(), m_callInfor.getCallType());
			if(m_callInfor.isLocalConferenceCall()) {
				m_sdkImpl.getFreeppSdkEventListener().onConferenceStateEvent(m_callInfor.getOwnFreePPId(), m_callInfor.getCallId(), m_callInfor.getCallFreeppId(),
						3, 0);
			} else {
				m_sdkImpl.getFreeppSdkEventListener().onCallStateEvent(m_callInfor.getCallId(), 4, 0);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Caller side between registration and the HTTP dial reply: event 52 success enters READY and
	 * starts the ring-check timer, failure maps the reason to a code and ends the call.
	 */
	private void processOnDialingState(CallEvent callEvent) {
		String callid;
		int callState;
		switch (callEvent.getType()) {
		case 52:
			if(callEvent.isSucess()) {
				switchState(State.READY);
				// The timer starts after READY is set, so its wakeUp check passes; its wait is the
				// call timeout read at construction.
				m_waitTimeNoticeThread.start();
			} else {
				if(callEvent.getRejectReason() == RejectReason.SERVER_BUSY) {
					callState = 11;
				} else if(callEvent.getRejectReason() == RejectReason.UNFREEPP) {
					callState = 5;
				} else if(callEvent.getRejectReason() == RejectReason.USER_UNAVAILABLE) {
					callState = 9;
				} else if(callEvent.getRejectReason() == RejectReason.OFFLINE) {
					callState = 1;
				}else {
					callState = 6;
				}

				if(m_callInfor.isLocalConferenceCall()) {
					if(m_callInfor.isCalling()) {
						m_sdkImpl.getFreeppSdkEventListener().onConferenceStateEvent(m_callInfor.getOwnFreePPId(), m_callInfor.getCallId(), m_callInfor.getCallFreeppId(),
								3, callState);
					} else {
						m_sdkImpl.getFreeppSdkEventListener().onConferenceStateEvent(m_callInfor.getCallFreeppId(), m_callInfor.getCallId(), m_callInfor.getOwnFreePPId(),
								3, callState);
					}
				} else {

					if(m_callInfor.isServerConferenceCall()) {
						m_sdkImpl.getFreeppSdkEventListener().onConferenceStateEvent(m_callInfor.getCallFreeppId(), m_callInfor.getCallId(), m_callInfor.getOwnFreePPId(),
								3, callState);
					} else {
						m_sdkImpl.getFreeppSdkEventListener().onCallStateEvent(m_callInfor.getCallId(), 4, callState);
					}
				}
				switchState(State.IDLE);
			}
			break;
		case 53:

			switchState(State.IDLE);

			if(callEvent.getRejectReason() == RejectReason.OFFLINE) {
				callState = 1;
			} else if(callEvent.getRejectReason() == RejectReason.NETWORK) {
				callState = 6;
			} else if(callEvent.getRejectReason() == RejectReason.NO_ANSWER) {
				callState = 4;
			} else {
				callState = 11;
			}
			if(m_callInfor.isLocalConferenceCall()) {
				m_sdkImpl.getFreeppSdkEventListener().onConferenceStateEvent(m_callInfor.getOwnFreePPId(), m_callInfor.getCallId(), m_callInfor.getCallFreeppId(),
						3, callState);
			} else {
				m_sdkImpl.getFreeppSdkEventListener().onCallStateEvent(m_callInfor.getCallId(), 4, callState);
			}
			break;
		case 13:
			// A matching engine call can arrive before the dial reply and is answered at once; the
			// ring-check timer has not been started in this state, so nothing is stopped.
			if(m_callInfor.getCallId().equals(callEvent.getCallId())) {
				switchState(State.CONNECTING);
				Print.i(TAG, "Shortcut!!!, Recieved Reverse Call before Dialing finish");
				m_callInfor.setCallNo(callEvent.getCallNo());
				m_sdkImpl.getEngin().answer(callEvent.getCallNo());

				if(m_callInfor.isLocalConferenceCall()) {
					m_sdkImpl.getFreeppSdkEventListener().onConferenceStateEvent(m_callInfor.getOwnFreePPId(), m_callInfor.getCallId(), m_callInfor.getCallFreeppId(),
							1, 0);
				} else {
					m_sdkImpl.getFreeppSdkEventListener().onCallStateEvent(m_callInfor.getCallId(), 1, 0);
				}
			} else {
				m_sdkImpl.getEngin().hangup(callEvent.getCallNo());
			}
			break;
		case 21:
			CallUtil.pushRCKRejectMessage(callEvent.getCallId(), callEvent.getCallFreeppId(), 2, callEvent.getCallType());
			m_sdkImpl.getFreeppSdkEventListener().onReceiveCallEvent(callEvent.getCallId(), callEvent.getCallFreeppId(),
					callEvent.getCallName(), callEvent.getCallType(), 1);
			break;
		case 22:
			callid = callEvent.getCallId();
			if(callid.equals(m_callInfor.getCallId())) {
				switchState(State.IDLE);
				int totalReason = 2;
				if(callEvent.getRejectReason() == RejectReason.IN_FREEPP_CALL) {
					totalReason = 3;
				}
				if(m_callInfor.isLocalConferenceCall()) {
					m_sdkImpl.getFreeppSdkEventListener().onConferenceStateEvent(m_callInfor.getOwnFreePPId(), m_callInfor.getCallId(), m_callInfor.getCallFreeppId(),
							3, totalReason);
				} else {
					m_sdkImpl.getFreeppSdkEventListener().onCallStateEvent(m_callInfor.getCallId(), 4, totalReason);
				}
			} else {
				Print.w(TAG, "TYPE_PUSH_HANGUP processOnConnectionState error callid callid = "+callid + " currentCallid = "+m_callInfor.getCallId());
			}
			break;
		case 32:
			switchState(State.IDLE);
			CallUtil.pushRCLRejectMessage(m_callInfor.getCallId(), m_callInfor.getCallFreeppId(), m_callInfor.getOwnFreePPId(), m_callInfor.getOwnAppAccount(), m_callInfor.getCallType());
			if(m_callInfor.isLocalConferenceCall()) {
				m_sdkImpl.getFreeppSdkEventListener().onConferenceStateEvent(m_callInfor.getOwnFreePPId(), m_callInfor.getCallId(), m_callInfor.getCallFreeppId(),
						3, 0);
			} else {
				m_sdkImpl.getFreeppSdkEventListener().onCallStateEvent(m_callInfor.getCallId(), 4, 0);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Waits for the result of the IAX registration started by event 30.
	 */
	private void processOnRegisteringState(CallEvent callEvent) {
		switch (callEvent.getType()) {
		case 11:

			if(callEvent.isSucess()) {
				switchState(State.HTTP_DIALING);
				m_callInfor.setRegisterId(callEvent.getRegisterId());
				if(m_callInfor.isLocalConferenceCall()) {
					m_sdkImpl.getFreeppSdkEventListener().onConferenceStateEvent(m_callInfor.getOwnFreePPId(), m_callInfor.getCallId(), m_callInfor.getCallFreeppId(),
							1, 0);
				} else {
					m_sdkImpl.getFreeppSdkEventListener().onCallStateEvent(m_callInfor.getCallId(), 1, 0);
				}
				// The relay address comes from the stored profile values rs_server and rs_port;
				// "h" and "5000" give "h:5000".
				String oneToOneServer = DBHelpUtil.getProfileValue("rs_server")+":"+DBHelpUtil.getProfileValue("rs_port");
				m_newCallHttpThread = m_callHttpKit.dial(m_callInfor.getCallFreeppId(), m_callInfor.getCallId(), oneToOneServer,
						m_sdkImpl.getCallType(), StateMachine.this);
			} else {
				// The register ID is released and set to -1 here, so switchState(IDLE) does not
				// release it a second time.
				m_sdkImpl.stopIaxRegister(m_callInfor.getRegisterID());
				m_callInfor.setRegisterId(-1);
				switchState(State.IDLE);
				if(m_callInfor.isLocalConferenceCall()) {
					m_sdkImpl.getFreeppSdkEventListener().onConferenceStateEvent(m_callInfor.getOwnFreePPId(), m_callInfor.getCallId(), m_callInfor.getCallFreeppId(),
							3, 6);
				} else {
					m_sdkImpl.getFreeppSdkEventListener().onCallStateEvent(m_callInfor.getCallId(), 4, 6);
				}
			}
			break;
		case 13:
			m_sdkImpl.getEngin().hangup(callEvent.getCallNo());
			break;
		case 21:
			m_sdkImpl.getFreeppSdkEventListener().onReceiveCallEvent(callEvent.getCallId(), callEvent.getCallFreeppId(),
					callEvent.getCallName(), callEvent.getCallType(), 1);
			break;
		case 32:
			m_sdkImpl.stopIaxRegister(m_callInfor.getRegisterID());
			m_callInfor.setRegisterId(-1);
			switchState(State.IDLE);
			if(m_callInfor.isLocalConferenceCall()) {
				m_sdkImpl.getFreeppSdkEventListener().onConferenceStateEvent(m_callInfor.getOwnFreePPId(), m_callInfor.getCallId(), m_callInfor.getCallFreeppId(),
						3, 0);
			} else {
				m_sdkImpl.getFreeppSdkEventListener().onCallStateEvent(m_callInfor.getCallId(), 4, 0);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Starts a call from IDLE: event 21 for an incoming call, 30 for an outgoing call and 38 for
	 * an outbound call with a via value. Returns the call ID held in m_callInfor, which for any
	 * other event is whatever it held before.
	 */
	private String processOnIdleState(CallEvent callEvent) {
		switch (callEvent.getType()) {
		case 21: {
			// RINGING is set before clean and the field copies; all of it runs under the process
			// lock, so no other event sees half-filled info.
			switchState(State.RINGING);

			m_callInfor.clean();
			String account = callEvent.getOwnFreeppId();
			m_callInfor.setOwnFreePPId(account);
			m_callInfor.setOwnAppAccount(callEvent.getOwnAppAccount());
			m_callInfor.setCallId(callEvent.getCallId());
			m_callInfor.setCallFreeppId(callEvent.getCallFreeppId());
			m_callInfor.setCallType(callEvent.getCallType());
			m_callInfor.setCallName(callEvent.getCallName());
			m_callInfor.setCallServer(callEvent.getCallerRs());
			m_callInfor.setCalling(false);

			// Own ID is given to the engine as both caller name and number, with an empty third
			// value.
			m_sdkImpl.getEngin().setcallerid(account, account, "");

			// Types 1 to 6 start the callee timer and 2, 4 and 6 also prepare video views. Types 4
			// and 6 are reported with the caller's ID as call ID and type 4, types 3 and 5 as type
			// 3; any other type stays RINGING with no timer or report.
			if (2 == m_callInfor.getCallType() || 4 == m_callInfor.getCallType()
					|| 6 == m_callInfor.getCallType()) {
				createVideoView();
				m_calleeWaitTimeoutHangup.start();
				if (4 == m_callInfor.getCallType()
						|| 6 == m_callInfor.getCallType()) {
					m_sdkImpl.getFreeppSdkEventListener().onReceiveCallEvent(callEvent.getCallFreeppId(), callEvent.getCallFreeppId(),
							callEvent.getCallName(), 4, 1);
				} else {
					m_sdkImpl.getFreeppSdkEventListener().onReceiveCallEvent(callEvent.getCallId(), callEvent.getCallFreeppId(),
							callEvent.getCallName(), callEvent.getCallType(), 1);
				}

			} else if (1 == m_callInfor.getCallType()) {
				m_calleeWaitTimeoutHangup.start();
				m_sdkImpl.getFreeppSdkEventListener().onReceiveCallEvent(callEvent.getCallId(), callEvent.getCallFreeppId(),
						callEvent.getCallName(), callEvent.getCallType(), 1);
			} else if (3 == m_callInfor.getCallType()
					|| 5 == m_callInfor.getCallType()) {
				m_calleeWaitTimeoutHangup.start();
				m_sdkImpl.getFreeppSdkEventListener().onReceiveCallEvent(callEvent.getCallId(), callEvent.getCallFreeppId(),
						callEvent.getCallName(), 3, 1);
			}
			break; }
		// Outgoing call: clears and fills the info, makes a new call ID, prepares video for types
		// 2 and 4 and sets in-call audio before starting registration or the callee lookup.
		case 30: {
			m_callInfor.clean();

			String account = callEvent.getOwnFreeppId();
			m_callInfor.setOwnFreePPId(account);
			m_callInfor.setOwnAppAccount(callEvent.getOwnAppAccount());
			m_callInfor.setCallFreeppId(callEvent.getCallFreeppId());
			m_callInfor.setCallType(callEvent.getCallType());
			m_callInfor.setCallId(createCallId());
			m_callInfor.setCalling(true);

			if (m_callInfor.getCallType() == 2
					|| m_callInfor.getCallType() == 4) {
				createVideoView();
			}
			setAudioMode( true);
			// server conference calls look up the callee first, others register with IAX
			if (5 != m_callInfor.getCallType()
					&& 6 != m_callInfor.getCallType()) {
				switchState(State.REGISTERING);
				m_callInfor.setRegisterId(m_sdkImpl.startIaxRegister());
			} else {
				switchState(State.FINDING);
				m_callHttpKit.findCallee(m_callInfor.getCallFreeppId(), StateMachine.this);
			}
		}
			break;
		// Unlike event 30 this does not clean m_callInfor first, sets caller name and number on
		// the engine from the event, and keeps the via value for buildExt when FINDING succeeds.
		case 38:
			String calleeOfFreepp = callEvent.getCallFreeppId();

			String ownfreeppId = callEvent.getOwnFreeppId();
			switchState(State.FINDING);
			m_callInfor.setCallFreeppId(calleeOfFreepp);
			m_callInfor.setOwnFreePPId(ownfreeppId);
			m_callInfor.setOwnAppAccount(callEvent.getOwnAppAccount());
			m_callInfor.setCallFreeppId(callEvent.getCallFreeppId());
			m_callInfor.setCallType(callEvent.getCallType());
			m_callInfor.setCallId(createCallId());
			m_callInfor.setVia(callEvent.getVia());
			m_sdkImpl.getEngin().setcallerid(callEvent.getCallerName(), ownfreeppId, callEvent.getCallerNumber());
			m_callInfor.setCalling(true);
			m_callHttpKit.findCalleeForOutBound(calleeOfFreepp, StateMachine.this, callEvent.getVia());
			break;
		default:
			break;
		}
		return m_callInfor.getCallId();
	}

	/**
	 * Joins own ID, seconds since the epoch and RandomUtil.generatePassword(2) with '-'. Example:
	 * own ID "u1" at 1234567890123 ms gives "u1-1234567890-" followed by the random part.
	 */
	private String createCallId() {
		return m_callInfor.getOwnFreePPId() + "-" + (System.currentTimeMillis() / 1000) + "-" + RandomUtil.generatePassword(2);
	}

	/**
	 * Every state change goes through here, and only IDLE has side effects. It does not clear
	 * m_callInfor, so handlers can still report IDs after calling it; the machine is also removed
	 * from the SDK at that point.
	 */
	public void switchState(State state) {

		Print.i(TAG, "from " + m_state + " to " + state);
		m_state = state;
		switch (state) {
		case IDLE:
			m_waitTimeNoticeThread.stop();

			m_calleeWaitTimeoutHangup.stop();
			m_qcsWaitTimeout.stop();

			if(m_newCallHttpThread != null) {
				m_newCallHttpThread.cancel();
				m_newCallHttpThread = null;
			}
			if(m_queryCallStateHttpThread != null) {
				m_queryCallStateHttpThread.cancel();
				m_queryCallStateHttpThread = null;
			}
			if (m_executeTaskTime != null) {
				m_executeTaskTime.stop();
				m_executeTaskTime = null;
			}
			// -1 marks nothing to release; handlers that already released the register or hung up
			// set -1 first so this does not repeat it.
			int reigsterId = m_callInfor.getRegisterID();
			if (-1 < reigsterId) {
				m_sdkImpl.stopIaxRegister(reigsterId);
				m_callInfor.setRegisterId(-1);
			}
			int iaxNo = m_callInfor.getCallNo();
			if (-1 < iaxNo) {
				m_sdkImpl.hangUp(iaxNo);
				m_callInfor.setCallNo(-1);
			}
			// Audio returns to normal mode with the speaker off for every call that ends, whatever
			// state it ended from.
			setAudioMode( false);
			m_sdkImpl.removeStateMachine(this);
			break;
		default:
			break;
		}
	}

	/**
	 * Converts each reply into a CallEvent and feeds it to process, which takes the machine lock;
	 * response types other than 100, 101 and 103 are ignored.
	 */
	@Override
	public void threadCallback(ReqResponse response) {
		switch (response.getType()) {
		case 100:
			// Ring query: result 0 with status "1" means NO_ANSWER, result 0 with another status
			// OFFLINE; a non-zero result is NETWORK when OpCode marks it a network error, else
			// SERVER_BUSY.
			m_sdkImpl.convertHttpResultCode(response.getResultCode());
			if(response.getResultCode() == 0) {
				if(response.getHttpValue().get("status").equals("1")) {
					process(CallEvent.creatQueryCalleeRingEvent(RejectReason.NO_ANSWER));
				} else {
					process(CallEvent.creatQueryCalleeRingEvent(RejectReason.OFFLINE));
				}
			} else {
				if(OpCode.isNetworkError(response.getResultCode())) {
					process(CallEvent.creatQueryCalleeRingEvent(RejectReason.NETWORK));
				} else {
					process(CallEvent.creatQueryCalleeRingEvent(RejectReason.SERVER_BUSY));
				}
			}
			break;
		case 101:
			m_sdkImpl.convertHttpResultCode(response.getResultCode());
			// Dial: result 0 with status "1" is success and otherwise OFFLINE; 1019 and 1011 map
			// to USER_UNAVAILABLE, 1012 to UNFREEPP, 1000 to SERVER_BUSY and any other code to
			// NETWORK. Example: 1011 becomes USER_UNAVAILABLE, which the HTTP_DIALING failure
			// branch reports as 9.
			if(response.getResultCode() == 0) {
				if(response.getHttpValue().get("status").equals("1")) {
					process(CallEvent.createHttpDialEvent(true, null));
				} else {
					process(CallEvent.createHttpDialEvent(false, RejectReason.OFFLINE));
				}
			} else {
				if(1019 == response.getResultCode()) {
					process(CallEvent.createHttpDialEvent(false, RejectReason.USER_UNAVAILABLE));
				} else if(1011 == response.getResultCode()) {
					process(CallEvent.createHttpDialEvent(false, RejectReason.USER_UNAVAILABLE));
				} else if(response.getResultCode() == 1012) {
					process(CallEvent.createHttpDialEvent(false, RejectReason.UNFREEPP));
				} else if(response.getResultCode() == 1000) {
					process(CallEvent.createHttpDialEvent(false, RejectReason.SERVER_BUSY));
				} else {
					process(CallEvent.createHttpDialEvent(false, RejectReason.NETWORK));
				}
			}
			break;
		case 103:
			// Find: result 0 carries rs_server and rs_port for the forwarding dial; error codes
			// map as for the dial reply, with no status check.
			if(response.getResultCode() == 0) {
				process(CallEvent.createFindingCallEvent(true, null, response.getHttpValue().get("rs_server"),
					response.getHttpValue().get("rs_port")));
			} else {
				if(1019 == response.getResultCode()) {
					process(CallEvent.createFindingCallEvent(false, RejectReason.USER_UNAVAILABLE, null, null));
				} else if(1011 == response.getResultCode()) {
					process(CallEvent.createFindingCallEvent(false, RejectReason.USER_UNAVAILABLE, null, null));
				} else if(response.getResultCode() == 1012) {
					process(CallEvent.createFindingCallEvent(false, RejectReason.UNFREEPP, null, null));
				} else if(response.getResultCode() == 1000) {
					process(CallEvent.createFindingCallEvent(false, RejectReason.SERVER_BUSY, null, null));
				} else {
					process(CallEvent.createFindingCallEvent(false, RejectReason.NETWORK, null, null));
				}
			}
			break;
		default:
			break;
		}
	}
	/**
	 * The SDK is told first in both cases. In-call mode turns the speaker off and sets the mode
	 * from getAudiomodeByConfigMode, skipping setMode when the AudioManager is already in it;
	 * leaving a call sets MODE_NORMAL and speaker off.
	 */
	public void setAudioMode(boolean isInCallMode) {
		m_sdkImpl.setAudioMode(isInCallMode);
		AudioManager mgr    = (AudioManager)FreePPSDKContext.getContext().getSystemService(Context.AUDIO_SERVICE);
		if(isInCallMode) {
			int audioMode = AudioModeAdapterManager.getInstance().getAudioMode();
			mgr.setSpeakerphoneOn(false);
			int mode = getAudiomodeByConfigMode(audioMode);
			Print.d(TAG, "==========SetAudioMode============ mode = "+mode);
			if(mode == mgr.getMode()) {
				Print.w(TAG, "current mode is "+mode+", so not set.");
			} else {
				Print.d(TAG, "Start setMode.");

				mgr.setMode(mode);

				Print.d(TAG, "End setMode.");
			}
		}else {
			Print.d(TAG, "===========callEnd========");
			mgr.setMode(AudioManager.MODE_NORMAL);
			mgr.setSpeakerphoneOn(false);
		}

	}

	/**
	 * A user value other than -100 is returned as it is, otherwise the adapter's mode is returned
	 * unchanged; the 2 and 3 branches yield the same value as the fallthrough. Example:
	 * key.audio.mode "3" gives 3 whatever the adapter reports.
	 */
	private int getAudiomodeByConfigMode(int mode) {
		int audioMode = mode;
		// a mode set by the user overrides the device adapter's mode
		int value = getUserSetAudioMode();
		if(-100 != value) {
			Print.i(TAG, "UserSetAudioMode mode = "+value);
			if(2 == value) {
				audioMode = 2;
			} else if(3 == value) {
				audioMode = 3;
			} else {
				audioMode = value;
			}
		} else {
			Print.i(TAG, "configMode mode = "+mode);
			if(2 == mode) {
				audioMode = 2;
			} else if(3 == mode) {
				audioMode = 3;
			}
		}
		return audioMode;
	}

	/**
	 * Reads key.audio.mode from the FreeppSDK singleton rather than from m_sdkImpl; an empty,
	 * missing or non-numeric value yields -100.
	 */
	private int getUserSetAudioMode() {
		int mode = -100;
		String value = FreeppSDK.getInstance().getParameter("key.audio.mode");
		if(!TextUtils.isEmpty(value)) {
			try {
				mode = Integer.parseInt(value);
			} catch (NumberFormatException e) {
				// -100 means no user setting
			}
		}
		return mode;
	}

	/**
	 * Uses the application context's main looper, so posted renderer setup and QCS queries run on
	 * the main thread whichever thread calls this.
	 */
	public void createUiHandler(Context context) {

		m_uiHandler = new Handler(context.getApplicationContext().getMainLooper());
	}

	/**
	 * Collapses the states to 0 for IDLE and any unlisted state, 1 for setup, ringing and
	 * connecting states, and 2 for TALKING and VIDEO.
	 */
	public synchronized int getUiCallState() {
		int state = 0;
		switch (m_state) {
		case REGISTERING:
		case HTTP_DIALING:
		case READY:
		case FINDING:
		case HTTP_PREPARE_CALL:
			state = 1;
			break;
		case RINGING:
		case RINGBACK:
		case CONNECTING:
			state = 1;
			break;
		case TALKING:
			state = 2;
			break;
		case VIDEO:
			state = 2;
			break;
		default:
			break;
		}
		return state;
	}

	/**
	 * Synchronized so a machine building conference lists for another call reads this state under
	 * this machine's lock.
	 */
	public synchronized State getCallStateMachineState() {
		return m_state;
	}

}
