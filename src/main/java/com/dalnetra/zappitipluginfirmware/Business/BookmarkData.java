/*
 * Plain holder that pairs a playback position with a total duration, both ints.
 */
package com.dalnetra.zappitipluginfirmware.Business;

public class BookmarkData {


    public BookmarkData( int xPosition, int xDuration ){
        this.Position = xPosition;
        this.Duration = xDuration;
    }

    public int Position;
    public int Duration;
}
