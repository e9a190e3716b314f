/*
 * Holds a participant's freepp id and its StateMachine through plain accessors; both fields stay
 * null until their setters are called.
 */
package com.quarovex.freeppstreamsdk.impl;

public class Participant {
	private String m_freeppId;
	private StateMachine m_stateMachine;
	
	public String getFreeppId() {
		return m_freeppId;
	}
	
	public void setFreeppId(String freeppId) {
		m_freeppId = freeppId;
	}
	
	public StateMachine getStateMachine() {
		return m_stateMachine;
	}
	
	public void setStateMachine(StateMachine stateMachine) {
		m_stateMachine = stateMachine;
	}
}
