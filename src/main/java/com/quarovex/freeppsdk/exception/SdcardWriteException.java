/*
 * A checked exception that BaseRequest.doHttpRequest declares; its four constructors pass the
 * message and cause straight to Exception.
 */
package com.quarovex.freeppsdk.exception;

public class SdcardWriteException extends Exception{

	private static final long serialVersionUID = 6836960828799020844L;

	public SdcardWriteException(){
		super();
	}
	
	public SdcardWriteException(String message,Throwable cause){
		super(message,cause);
	}
	
	public SdcardWriteException(String message){
		super(message);
	}
	
	public SdcardWriteException(Throwable cause){
		super(cause);
	}
}
