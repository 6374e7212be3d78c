/*
 * Shows a character in an ImageView as a one-shot frame animation and keeps its hit flag and point
 * value. Callers add frames, then call animate(), which builds a new animation from them with a
 * blank frame at each end. isShown() checks how far playback has got.
 */
package com.ellavex.PPSEmailComms410502.Games;

import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.ellavex.PPSEmailComms410502.R;
import com.ellavex.PPSEmailComms410502.Utilities.MyApplication;

import java.util.ArrayList;

public class WackAMoleAnimation {
	private ImageView iv = null;
	private AnimationDrawable character = null;
	private int AnimationSpeed = 100;
	private boolean hit = false;
	private ArrayList<Drawable> Frames = new ArrayList<Drawable>();
	private Resources res;
	private int points = 0;
	
	public WackAMoleAnimation(ImageView imageView) {
		iv = imageView;
		res = MyApplication.getAppContext().getResources();
	}
	
	public void addFrame(Drawable frame) {
		Frames.add(frame);
	}
	
	public void clearFrames() {
		Frames.clear();
	}
	
	public void animate() {			
		// Each new pop-up starts unhit.
		hit = false;
		
		if (character != null)
			if (character.isRunning())
				character.stop();

		character = new AnimationDrawable();

		character.addFrame(res.getDrawable(R.drawable.blank), 1);

		for (int i=0; i<Frames.size(); i++) { 
		    character.addFrame(Frames.get(i), AnimationSpeed);
		}
		
		// The trailing blank leaves the view empty when playback ends, and isShown() compares
		// against this frame.
		character.addFrame(res.getDrawable(R.drawable.blank), 1);

		iv.setBackgroundDrawable(character);

		character.setOneShot(true);
		character.start();
	}
	
	public boolean isShown() {
		if (character == null) {
			return false;
		}
		else {
			// Returns true while any earlier frame is current, including the leading 1 ms blank.
			return (!character.getCurrent().equals(character.getFrame(character.getNumberOfFrames()-1)));
		}
	}
	
	public boolean equals(ImageView v) {
		// Matches by view id, not by object identity.
		return v.getId()==iv.getId();
	}
	
	public void setHit(boolean hit) {
		this.hit = hit;
	}
	
	public boolean isHit() {
		return hit;
	}
	
	public void setPoints(int points) {
		this.points = points;
	}
	
	public int getPoints() {
		return points;
	}
}
