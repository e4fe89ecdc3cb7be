/*
 * Holds a color mode and color depth pair. isValidate reports false when either field is 0xFF,
 * including when the two-argument constructor is given that value.
 */
package com.tordalia.hardware;

public class ColorSet {
	int mColorMode;
	int mColorDepth;
	
	public ColorSet() { // set 0xFF to invalidate color set  
		mColorMode = 0xFF;
		mColorDepth = 0xFF;
	}
	
	public ColorSet(int mode, int depth) {
		mColorMode = mode;
		mColorDepth = depth;
	}
	
	public boolean isValidate() {
		if(mColorMode == 0xFF || mColorDepth == 0xFF) {
			return false;
		}
		
		return true;
	}
}
