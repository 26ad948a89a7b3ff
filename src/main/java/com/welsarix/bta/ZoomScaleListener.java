package com.welsarix.bta;

import android.view.ScaleGestureDetector;

/**
 * This is a simple custom class that extends SimpleOnScaleGestureListener to provide
 * necessary calculations for correcting runtime pinch-zoom scaling of an image
 * 
 *
 */
final class ZoomScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

    final ZoomImageView imageView;

    ZoomScaleListener(ZoomImageView view) {
        
        imageView= view;
    }

    /**
     * Example: scale 1.8 times factor 1.25 gives 2.25, which is clamped to 2.0; returning true
     * makes the next factor relative to this event.
     */
    @Override
    public final boolean onScale(ScaleGestureDetector detector) {
         
        //Get factor modification for current scale
        imageView.scale*= detector.getScaleFactor();
         
        //Keep scale between set min and max limits
        imageView.scale= Math.max(ZoomImageView.minScale, Math.min(imageView.scale, ZoomImageView.maxScale));
        imageView.invalidate();
        
        return true;
    }

}
