package com.zenralix.mbroadcast.thinappthirtyone.tabmodule;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenralix.mbroadcast.thinappthirtyone.R;
import com.zenralix.mbroadcast.thinappthirtyone.activities.BaseActivity;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.Util;

/**
 * Hand-written prescription page for one patient. The header shows the patient details passed as
 * extras by TabPrescriptionFragment.CallPreviewClass, the doctor's signature when one is passed,
 * and the rest of the page is a canvas that the doctor writes on with a finger or stylus.
 */
public class TabCanvasActivity extends BaseActivity {

    String patient_id, patient_name, patient_age, patient_gender, patient_date, patient_image, folder_id,
            prescription_id, patient_mobile, prescription_type, token_no, doctor_signature;
    WritingView writingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_canvas_layout);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            patient_id = extras.getString("patient_id");
            patient_name = extras.getString("patient_name");
            patient_age = extras.getString("patient_age");
            patient_gender = extras.getString("patient_gender");
            patient_date = extras.getString("patient_date");
            patient_image = extras.getString("patient_image");
            folder_id = extras.getString("folder_id");
            prescription_id = extras.getString("prescription_id");
            patient_mobile = extras.getString("patient_mobile");
            prescription_type = extras.getString("prescription_type");
            token_no = extras.getString("token_no");
            doctor_signature = extras.getString("doctor_signature");
        }

        ((TextView) findViewById(R.id.canvas_patient_name)).setText(patient_name);
        ((TextView) findViewById(R.id.canvas_patient_age)).setText(patient_age);
        ((TextView) findViewById(R.id.canvas_patient_gender)).setText(patient_gender);
        ((TextView) findViewById(R.id.canvas_patient_mobile)).setText(patient_mobile);
        ((TextView) findViewById(R.id.canvas_token_no)).setText(token_no);
        Util.loadImage((ImageView) findViewById(R.id.canvas_patient_image), patient_image, R.drawable.user_placeholder);

        ImageView canvas_signature = (ImageView) findViewById(R.id.canvas_signature);
        if (doctor_signature == null || doctor_signature.equalsIgnoreCase("")) {
            canvas_signature.setVisibility(View.GONE);
        } else {
            Util.loadImage(canvas_signature, doctor_signature, R.drawable.tab_default_signature_icon);
        }

        writingView = new WritingView(this);
        ((FrameLayout) findViewById(R.id.canvas_container)).addView(writingView);

        findViewById(R.id.canvas_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                writingView.clear();
            }
        });
        findViewById(R.id.canvas_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Draws the strokes the finger or stylus makes.
     */
    static class WritingView extends View {
        private final Path path = new Path();
        private final Paint paint = new Paint();

        public WritingView(Context context) {
            super(context);
            paint.setAntiAlias(true);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeWidth(4f);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawPath(path, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    path.moveTo(event.getX(), event.getY());
                    break;
                case MotionEvent.ACTION_MOVE:
                    path.lineTo(event.getX(), event.getY());
                    break;
                default:
                    break;
            }
            invalidate();
            return true;
        }

        void clear() {
            path.reset();
            invalidate();
        }
    }
}
