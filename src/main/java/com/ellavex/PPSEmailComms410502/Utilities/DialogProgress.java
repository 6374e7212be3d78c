package com.ellavex.PPSEmailComms410502.Utilities;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** The progress dialog shown while a screen downloads its items */
public class DialogProgress extends ProgressDialog {

	private Handler handler = new Handler(Looper.getMainLooper());

	public DialogProgress(Context context) {
		super(context);
		setCancelable(false);
		setMessage("Loading...");
	}

	public void setShowProgress(boolean showProgress) {
		setProgressStyle(showProgress ? STYLE_HORIZONTAL : STYLE_SPINNER);
	}

	/** May be called from a background thread */
	public void setProgMax(final int max) {
		handler.post(new Runnable() {
			public void run() {
				setMax(max);
			}
		});
	}

	public void setProgValue(int value) {
		setProgress(value);
	}

	public void setText(String text) {
		setMessage(text);
	}
}
