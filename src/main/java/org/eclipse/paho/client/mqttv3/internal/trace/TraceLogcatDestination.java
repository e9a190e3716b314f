/*
 * Formats a TracePoint as one space-separated line and prints it through Print.i with the tag
 * "Mqttv3". The line holds source, timestamp, flag byte, id and thread name, then optionally a
 * count followed by the inserts, then optionally a count followed by the throwable and its stack
 * frames. isEnabled always returns false.
 */
package org.eclipse.paho.client.mqttv3.internal.trace;

import com.quarovex.freeppsdk.util.Print;

public class TraceLogcatDestination implements TraceDestination {

	@Override
	public boolean isEnabled(String level) {
		return false;
	}

	@Override
	public void write(TracePoint tp) {

		StringBuffer trace = new StringBuffer();
		trace.append(tp.source).append(" ");
		trace.append(tp.timestamp).append(" ");

		// The type byte gets 0x20 added when there are inserts and 0x40 added when there is a
		// throwable, so type 1 with both becomes 0x61, which is printed as 97.
		byte tracePrefix = tp.type;
		if (tp.inserts!=null && tp.inserts.length>0)
			tracePrefix|=0x20;
		if (tp.throwable!=null)
			tracePrefix |= 0x40;

		trace.append((int) tracePrefix).append(" ");
		trace.append(tp.id).append(" ");
		trace.append(tp.threadName).append(" ");
		if (tp.inserts != null && tp.inserts.length > 0) {
			// The first markpoint indicates how many data items follow.
			trace.append(tp.inserts.length).append(" ");

			for (int i = 0; i < tp.inserts.length; i++) {
				if (tp.inserts[i] != null)
					trace.append(tp.inserts[i].toString()).append(" ");
				else
					trace.append("null").append(" ");
			}
		}
		if (tp.throwable!=null){
			StackTraceElement[] ste = tp.throwable.getStackTrace();
			// The count is the number of stack frames plus one, for the throwable's own toString
			// entry.
			trace.append(ste.length+1).append(" ");

			// output the exception class name
			trace.append(tp.throwable.toString()).append(" ");

			// output the stacktrace
			for (int i = 0; i < ste.length; i++) {
				trace.append(ste[i].toString()).append(" ");
			}
		}
		Print.i("Mqttv3", trace.toString());
		
	}

}
