// Stand-in for ScalableVideoView (not served here): how the video is scaled into the view.
package com.yqritc.scalablevideoview;

public enum ScalableType {
    /**
     * Only CENTER_CROP here; the library has more types.
     */
    CENTER_CROP
}
