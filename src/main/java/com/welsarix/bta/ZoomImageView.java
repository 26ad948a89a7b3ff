package com.welsarix.bta;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.Surface;
import android.view.View;

/**
 * This is a custom view class which loads an image from drawable resources using the image
 * id in ImageScroller.imageSrc. The image is scaled if neccessary to
 * the view dimensions height or width in order to keep the aspect ratio. Once loaded the user can
 * drag and pinch-zoom the image
 *
 */
final class ZoomImageView extends View{
    
    //Reference to original bitmap in memory
    private static Bitmap image= null;
    //Min and max scale limits for gesture scaling in float type
    static float minScale= 1.0f;
    /**
     * Pinch scale is clamped between minScale and maxScale by ZoomScaleListener. Being static,
     * both limits are shared by every instance.
     */
    static float maxScale= 2.0f;
    
    // These are used for the view modes
    private static int MODE_NONE= 0;
    /**
     * mode takes one of these three values; only drag and zoom can trigger a redraw in
     * onTouchEvent.
     */
    private static int MODE_DRAG= 1;
    private static int MODE_ZOOM= 2;
    
    private int mode;
    private Paint paint= new Paint();
    //Current scale, updated by ZoomScaleListener
    float scale= 1.0f;
    //Starting and offsets for gesture movement changes
    private float startX= 0.0f;
    /**
     * Touch position minus the saved translation, so a new drag continues from the last offset
     * instead of jumping.
     */
    private float startY= 0.0f;
    private float translateX= 0.0f;
    private float translateY= 0.0f;
    /**
     * The translation held when the last pointer lifted.
     */
    private float savedX= 0.0f;
    private float savedY= 0.0f;
    
    //Height and width of graphic scaled to canvas
    private int drawWidth;
    /**
     * Set once, at the first draw after the static image is cleared, from the canvas size at that
     * moment.
     */
    private int drawHeight;
    //Determine left (X) and top (Y) drawing offset based on image vs view dimensions
    private int offsetX;
    /**
     * These offsets are drawn in scaled canvas coordinates.
     */
    private int offsetY;  
    
    /**
     * True once the pointer has left the drag start point; it is reset on ACTION_UP.
     */
    private boolean hasMoved;
    
    private ScaleGestureDetector scaleDetector;//Detects pinch-zoom gestures
/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * Simple constructor takes Context argument which is used to create a new scale
     * gesture detector
     * 
     * @param context
     */
    public ZoomImageView(Context context){
        super(context);
        // The listener writes this view's scale field and invalidates it.
        scaleDetector= new ScaleGestureDetector(context, new  ZoomScaleListener(this));
        setId(R.id.ImageScroller);
    }
/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * Override of onDetachedFromWindow() releases memory on activity detach
     */
    @Override
    protected final void onDetachedFromWindow() {
        
        super.onDetachedFromWindow();
        // image is static, so recycling here clears it for every instance, and the next onDraw
        // decodes and scales again.
        if(image != null) {
            image.recycle();
            image= null;
        }
    }
/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
/**
 * Load image from resource drawable into canvas and adjust image size to screen size of device
 *
 */
    @Override
    protected final void onDraw(Canvas canvas) {
        
        super.onDraw(canvas);
        
        //Decode and scale the image only once
        if(image == null) {
            //Load temp image from resource bitmap
            Bitmap tempImage;         
            // Decoded at the resource's own size; only the scaled copy is kept in image.
            tempImage= BitmapFactory.decodeResource(getResources(), ImageScroller.imageSrc);
            
            //For rotations of 90 and 270 degrees, scale to the canvas height and center horizontally
            if(ImageScroller.rotation == Surface.ROTATION_90 || ImageScroller.rotation == Surface.ROTATION_270) {
                //Scale image by height
                float scaleFactor= (float)canvas.getHeight() / (float)tempImage.getHeight();
                
                // Example: canvas 1920x1080 and image 800x600 give factor 1.8, drawWidth 1440 and
                // offsetX (1920-1440)/2 = 240.
                drawWidth= Math.round(scaleFactor * tempImage.getWidth());
                drawHeight= canvas.getHeight();
                
                //Center horizontally
                offsetX= (canvas.getWidth() - drawWidth) / 2;
                offsetY= 0;
            }else{
                // Images taller than the canvas in proportion fit the canvas height, and the
                // others fit its width.
                if((float)tempImage.getHeight() / tempImage.getWidth() > (float)canvas.getHeight() / canvas.getWidth()) {
                    //Scale image by height
                    float scaleFactor= (float)canvas.getHeight() / (float)tempImage.getHeight();
                    
                    drawWidth= Math.round(scaleFactor * tempImage.getWidth());
                    drawHeight= canvas.getHeight();
                    
                    //Center horizontally
                    offsetX= (canvas.getWidth() - drawWidth) / 2;
                    // drawHeight equals the canvas height here, so offsetY always computes to 0.
                    offsetY= (canvas.getHeight() - drawHeight) / 2;
                }else{
                    //Scale image by width
                    float scaleFactor= (float)canvas.getWidth() / (float)tempImage.getWidth();
                    
                    drawWidth= canvas.getWidth();
                    drawHeight= Math.round(scaleFactor * tempImage.getHeight());
                    
                    //Center vertically
                    offsetX= 0;
                    // Example: canvas 1080x1920 and image 1000x500 give factor 1.08, drawHeight
                    // 540 and offsetY (1920-540)/2 = 690.
                    offsetY= (canvas.getHeight() - drawHeight) / 2;
                }
            }
            
            //Create a scale bitmap to the width and height computed
            image= Bitmap.createScaledBitmap(tempImage, drawWidth, drawHeight, false);
        }
        
        //Save canvas state, scale and translate, then draw the bitmap to canvas and restore
        canvas.save();
        // The translate below follows the scale, so it is divided by scale to move by screen
        // pixels.
        canvas.scale(scale, scale);
        
        //Constrain image dimensions
        if(translateX * -1 < 0) {
            // translateX is kept within [(1 - scale) * width, 0]. Example: scale 2 and width 1000
            // allow -1000 to 0, and scale 1 pins it to 0.
            translateX= 0;
        } else if(translateX * -1 > (scale - 1) * image.getWidth()) {
        
            translateX= (1 - scale) * image.getWidth();
        }
        if(translateY * -1 < 0) {
            translateY= 0;
        } else if(translateY * -1 > (scale - 1) * image.getHeight()) {

            translateY= (1 - scale) * image.getHeight();
        }    
        // Dividing by scale undoes the canvas scale applied above.
        canvas.translate(translateX / scale, translateY / scale);
        
        canvas.drawBitmap(image, offsetX, offsetY, paint);
        canvas.restore();
    }
/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        
        //Mask out the pointer index to get the action
        switch(event.getAction() & MotionEvent.ACTION_MASK) {
            //First pointer down
            case MotionEvent.ACTION_DOWN:
                // The first pointer starts a drag.
                mode= MODE_DRAG;
                // Subtracting savedX makes translateX equal savedX at the down point.
                startX= event.getX() - savedX;
                startY= event.getY() - savedY;
                break;
            case MotionEvent.ACTION_MOVE:
                translateX= event.getX() - startX;
                translateY= event.getY() - startY;
                //Set hasMoved to true once the pointer has moved
                //away from where the drag started
                double distance= Math.sqrt(Math.pow(
                           event.getX() - (startX + savedX), 2)
                         + Math.pow(event.getY() - (startY + savedY), 2));
                
                // startX + savedX is the down position, so any movement at all sets hasMoved.
                if(distance > 0) {
                    hasMoved= true;
                }   
                break;
            case MotionEvent.ACTION_UP:
                mode= MODE_NONE;
                hasMoved= false;
                
                // The translation is kept, clamped as onDraw clamps it, so that the next drag
                // resumes from it.
                savedX= Math.min(0, Math.max(translateX, (1 - scale) * drawWidth));
                savedY= Math.min(0, Math.max(translateY, (1 - scale) * drawHeight));
                break;
            // A second pointer switches to zoom. Mode stays zoom until ACTION_UP, because
            // ACTION_POINTER_UP falls to default.
            case MotionEvent.ACTION_POINTER_DOWN:
                //More than one pointer is active, so we are zooming
                mode= MODE_ZOOM;
                break;
            default:
                break;      
        }
        // The detector sees every event, including drag events, so it can track spans.
        scaleDetector.onTouchEvent(event);
        
        //Calls onDraw() for zooming and dragging ONLY if there has
        //been a scale or position change
        if (mode == MODE_DRAG && scale != 1f && hasMoved || mode == MODE_ZOOM) {
            // A drag redraws only when zoomed in, because at scale 1 the clamp pins the
            // translation to 0.
            invalidate();
        }
        // Returning true keeps the following events of the gesture coming to this view.
        return true;
    }
/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
/**
 * Performs the click and always reports it as handled
 *
 */
    @Override
    public final boolean performClick() {     
            super.performClick();
            return true;        
    }
}
