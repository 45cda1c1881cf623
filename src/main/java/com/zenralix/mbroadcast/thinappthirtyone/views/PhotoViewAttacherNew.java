package com.zenralix.mbroadcast.thinappthirtyone.views;

import android.graphics.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Adds pinch zoom and drag to an ImageView. The image keeps the view's own scale type until the
 * first gesture; then the matrix the view computed for it becomes the base, the view switches to
 * MATRIX, and pinches scale the image between 1x and MAX_SCALE of that base around the fingers.
 * A double tap returns to the base.
 */
public class PhotoViewAttacherNew implements View.OnTouchListener {

    private static final float MAX_SCALE = 5f;

    private final ImageView imageView;
    private final ImageView.ScaleType originalScaleType;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private final Matrix matrix = new Matrix();
    private boolean matrixMode = false;
    private float scale = 1f;
    private float lastX, lastY;
    private int lastPointerCount = 0;

    public PhotoViewAttacherNew(ImageView imageView) {
        this.imageView = imageView;
        this.originalScaleType = imageView.getScaleType();
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                startMatrixMode();
                float factor = detector.getScaleFactor();
                float newScale = scale * factor;
                // The total zoom stays between the base fit and MAX_SCALE times it.
                if (newScale < 1f) {
                    factor = 1f / scale;
                    newScale = 1f;
                } else if (newScale > MAX_SCALE) {
                    factor = MAX_SCALE / scale;
                    newScale = MAX_SCALE;
                }
                scale = newScale;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                PhotoViewAttacherNew.this.imageView.setImageMatrix(matrix);
                return true;
            }
        });
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                reset();
                return true;
            }
        });
        imageView.setOnTouchListener(this);
    }

    /**
     * Takes the matrix the view uses for its current scale type as the starting point, so the
     * first gesture does not make the image jump.
     */
    private void startMatrixMode() {
        if (!matrixMode) {
            matrix.set(imageView.getImageMatrix());
            imageView.setScaleType(ImageView.ScaleType.MATRIX);
            imageView.setImageMatrix(matrix);
            scale = 1f;
            matrixMode = true;
        }
    }

    private void reset() {
        matrixMode = false;
        scale = 1f;
        matrix.reset();
        imageView.setScaleType(originalScaleType);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (imageView.getDrawable() == null) {
            return false;
        }
        gestureDetector.onTouchEvent(event);
        scaleDetector.onTouchEvent(event);

        // Dragging uses the centre of all fingers; it moves the image only while zoomed in.
        int pointerCount = event.getPointerCount();
        float x = 0, y = 0;
        for (int i = 0; i < pointerCount; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        x = x / pointerCount;
        y = y / pointerCount;
        if (pointerCount != lastPointerCount) {
            lastX = x;
            lastY = y;
            lastPointerCount = pointerCount;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (matrixMode && scale > 1f && !scaleDetector.isInProgress()) {
                    matrix.postTranslate(x - lastX, y - lastY);
                    imageView.setImageMatrix(matrix);
                }
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastPointerCount = 0;
                break;
        }
        // A zoomed image keeps its parents from taking the drag.
        if (v.getParent() != null) {
            v.getParent().requestDisallowInterceptTouchEvent(scale > 1f || pointerCount > 1);
        }
        return true;
    }
}
