package com.zenralix.mbroadcast.thinappthirtyone.activities;

import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import com.zenralix.mbroadcast.thinappthirtyone.AppGlobals;
import com.zenralix.mbroadcast.thinappthirtyone.R;

/**
 * Shows one file full screen. Extra TYPE "IMAGE": the picture named by the extra IMAGE (a local
 * path, a file:// URI or a web URL), which can be pinched to zoom and dragged. TYPE "VIDEO": the
 * video at IMAGE, played with media controls.
 */
public class ZoomActivity extends AppCompatActivity {

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 5f;

    ImageView zoom_image;
    VideoView zoom_video;
    private Matrix matrix = new Matrix();
    private float scale = 1f;
    private boolean matrixMode = false;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector dragDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zoom_activity);
        zoom_image = (ImageView) findViewById(R.id.zoom_image);
        zoom_video = (VideoView) findViewById(R.id.zoom_video);
        try {
            String type = getIntent().getStringExtra("TYPE");
            String path = getIntent().getStringExtra("IMAGE");
            if ("VIDEO".equalsIgnoreCase(type)) {
                showVideo(path);
            } else {
                showImage(path);
            }
        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), this);
        }
    }

    /**
     * A plain file path becomes a file:// URI; URIs and URLs are used as they are.
     */
    private String toUri(String path) {
        if (path.contains("://")) {
            return path;
        }
        return "file://" + path;
    }

    private void showImage(String path) {
        zoom_video.setVisibility(View.GONE);
        zoom_image.setVisibility(View.VISIBLE);
        AppGlobals.getImageLoader().displayImage(toUri(path), zoom_image);

        scaleDetector = new ScaleGestureDetector(this, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                startMatrixMode();
                float factor = detector.getScaleFactor();
                float newScale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
                factor = newScale / scale;
                scale = newScale;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                zoom_image.setImageMatrix(matrix);
                return true;
            }
        });
        dragDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                startMatrixMode();
                matrix.postTranslate(-distanceX, -distanceY);
                zoom_image.setImageMatrix(matrix);
                return true;
            }
        });
        zoom_image.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                scaleDetector.onTouchEvent(event);
                if (!scaleDetector.isInProgress()) {
                    dragDetector.onTouchEvent(event);
                }
                return true;
            }
        });
    }

    /**
     * The picture is first fitted by FIT_CENTER; the first gesture takes over that fit as the
     * starting matrix.
     */
    private void startMatrixMode() {
        if (!matrixMode) {
            matrix.set(zoom_image.getImageMatrix());
            zoom_image.setScaleType(ImageView.ScaleType.MATRIX);
            matrixMode = true;
        }
    }

    private void showVideo(String path) {
        zoom_image.setVisibility(View.GONE);
        zoom_video.setVisibility(View.VISIBLE);
        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(zoom_video);
        zoom_video.setMediaController(mediaController);
        zoom_video.setVideoURI(Uri.parse(toUri(path)));
        zoom_video.start();
    }
}
