/*
 * Moves results and failures onto the main thread. postResponse and postFailure wrap the value and
 * callback in a MessageObj, and InternalHandler, bound to the main Looper, unpacks it and calls
 * onResult or onError. Either post method may be called from any thread.
 */
package com.ralredor.appengine.net;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class Delivery {
	private Handler mHandler;

	public Delivery() {
		mHandler = new InternalHandler();
	}

	public void postFailure(final Exception exception, final ResultCallback callback) {
		Message m = Message.obtain();
		m.what = MessageObj.MSG_ERROR;
		m.obj = new MessageObj(callback, exception);
		
		mHandler.sendMessage(m);
	}

	public void postResponse(final Object result, final ResultCallback callback) {
		Message m = Message.obtain();
		m.what = MessageObj.MSG_RESULT;
		m.obj = new MessageObj(callback, result);
		mHandler.sendMessage(m);
	}

	/**
	 * Binding to Looper.getMainLooper instead of the current thread's looper lets a Delivery be
	 * constructed on a background thread.
	 */
	private static class InternalHandler extends Handler {
        InternalHandler() {
            super(Looper.getMainLooper());
        }

		@Override
        public void handleMessage(Message msg) {
        	MessageObj mobj = (MessageObj) msg.obj;
            switch (msg.what) {
                case MessageObj.MSG_ERROR:
                	// A null callback is allowed, and the message is then dropped silently.
                	if (mobj.callback != null) {
                		mobj.callback.onError(mobj.exception);
                	}
                    break;
                case MessageObj.MSG_RESULT:
                	if (mobj.callback != null) {
                		mobj.callback.onResult(mobj.result);
                	}
            }
        }
	}
	
	/**
	 * Only one of result or exception is set, depending on which constructor the post method uses.
	 * The message's what code tells the handler which one to read.
	 */
	private static class MessageObj {
		static final int MSG_RESULT = 0x1;
		static final int MSG_ERROR = 0x0;
		
		final ResultCallback callback;
        Object result;
        Exception exception;
        
		MessageObj(ResultCallback callback, Exception exception) {
			this.callback = callback;
			this.exception = exception;
		}
		
		MessageObj(ResultCallback callback, Object result) {
			this.callback = callback;
			this.result = result;
		}
	}
	
}
