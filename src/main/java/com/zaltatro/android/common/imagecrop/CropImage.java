package com.zaltatro.android.common.imagecrop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The image crop screen. The picture comes as the intent's data (a content or file Uri) or the
 * "imgPath" extra; a frame of the "aspectX":"aspectY" ratio ("circleCrop" draws it round) is
 * dragged over it, and OK saves the part under the frame, scaled to "outputX" x "outputY" when
 * "scale" is set, as a JPEG ("quality", default 90) in "outputFolder" (else the app cache). The
 * result is RESULT_OK with the action "inline-data" and the file path in the "data" extra;
 * Cancel, or a picture that can't be read, answers RESULT_CANCELED.
 */
public class CropImage extends Activity {

    private static final int MAX_DECODE_SIDE = 2048;

    private Bitmap bitmap;
    private CropView cropView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        bitmap = loadBitmap(intent);
        if (bitmap == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // A web page's own crop ratio comes as extra_custom_ratio_x/_y (MeetByAccidentLogic,
        // MiniAppImageUploadActivity), over the crop intent's default 1:1.
        boolean customRatio = intent.getBooleanExtra("extra_is_use_custom_ratio", false);
        int aspectX = intent.getIntExtra(customRatio ? "extra_custom_ratio_x" : "aspectX", 0);
        int aspectY = intent.getIntExtra(customRatio ? "extra_custom_ratio_y" : "aspectY", 0);
        boolean circle = intent.getBooleanExtra("circleCrop", false);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        cropView = new CropView(this, bitmap, aspectX, aspectY, circle);
        root.addView(cropView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout buttons = new LinearLayout(this);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button cancel = new Button(this);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        Button ok = new Button(this);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAndFinish();
            }
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        buttons.addView(cancel, lp);
        buttons.addView(ok, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(buttons, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setContentView(root);
    }

    private Bitmap loadBitmap(Intent intent) {
        Uri uri = intent.getData();
        String path = intent.getStringExtra("imgPath");
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            decode(uri, path, bounds);
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                return null;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            int sample = 1;
            while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_DECODE_SIDE) {
                sample *= 2;
            }
            options.inSampleSize = sample;
            return decode(uri, path, options);
        } catch (Exception e) {
            return null;
        }
    }

    private Bitmap decode(Uri uri, String path, BitmapFactory.Options options) throws Exception {
        if (uri != null) {
            InputStream in = getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            try {
                return BitmapFactory.decodeStream(in, null, options);
            } finally {
                in.close();
            }
        }
        return TextUtils.isEmpty(path) ? null : BitmapFactory.decodeFile(path, options);
    }

    private void saveAndFinish() {
        Intent intent = getIntent();
        Rect crop = cropView.getCropRectInBitmap();
        Bitmap cropped = Bitmap.createBitmap(bitmap, crop.left, crop.top, crop.width(), crop.height());
        int outputX = intent.getIntExtra("outputX", 0);
        int outputY = intent.getIntExtra("outputY", 0);
        if (intent.getBooleanExtra("scale", false) && outputX > 0 && outputY > 0) {
            cropped = Bitmap.createScaledBitmap(cropped, outputX, outputY, true);
        }
        String folder = intent.getStringExtra("outputFolder");
        File dir = TextUtils.isEmpty(folder) ? getCacheDir() : new File(folder);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File out = new File(dir, "crop_" + System.currentTimeMillis() + ".jpg");
        OutputStream os = null;
        try {
            os = new FileOutputStream(out);
            cropped.compress(Bitmap.CompressFormat.JPEG, intent.getIntExtra("quality", 90), os);
        } catch (Exception e) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (Exception ignored) {
                }
            }
        }
        Intent result = new Intent("inline-data");
        result.putExtra("data", out.getAbsolutePath());
        setResult(RESULT_OK, result);
        finish();
    }

    /** The picture fitted in the view, with the crop frame over it; a drag moves the frame. */
    private static class CropView extends View {
        private final Bitmap bitmap;
        private final int aspectX;
        private final int aspectY;
        private final boolean circle;
        private final Matrix matrix = new Matrix();
        private final RectF imageRect = new RectF();
        private final RectF frame = new RectF();
        private final Paint maskPaint = new Paint();
        private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path maskPath = new Path();
        private float lastX;
        private float lastY;

        CropView(Context context, Bitmap bitmap, int aspectX, int aspectY, boolean circle) {
            super(context);
            this.bitmap = bitmap;
            this.aspectX = aspectX;
            this.aspectY = aspectY;
            this.circle = circle;
            maskPaint.setColor(0x99000000);
            framePaint.setStyle(Paint.Style.STROKE);
            framePaint.setColor(Color.WHITE);
            framePaint.setStrokeWidth(2f * context.getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                    new RectF(0, 0, w, h), Matrix.ScaleToFit.CENTER);
            imageRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            matrix.mapRect(imageRect);
            float fw = imageRect.width() * 0.8f;
            float fh = imageRect.height() * 0.8f;
            if (aspectX > 0 && aspectY > 0) {
                float ratio = (float) aspectX / aspectY;
                if (fw / fh > ratio) {
                    fw = fh * ratio;
                } else {
                    fh = fw / ratio;
                }
            }
            float cx = imageRect.centerX();
            float cy = imageRect.centerY();
            frame.set(cx - fw / 2f, cy - fh / 2f, cx + fw / 2f, cy + fh / 2f);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawBitmap(bitmap, matrix, null);
            maskPath.reset();
            maskPath.setFillType(Path.FillType.EVEN_ODD);
            maskPath.addRect(imageRect, Path.Direction.CW);
            if (circle) {
                maskPath.addOval(frame, Path.Direction.CW);
            } else {
                maskPath.addRect(frame, Path.Direction.CW);
            }
            canvas.drawPath(maskPath, maskPaint);
            if (circle) {
                canvas.drawOval(frame, framePaint);
            } else {
                canvas.drawRect(frame, framePaint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = event.getX();
                    lastY = event.getY();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getX() - lastX;
                    float dy = event.getY() - lastY;
                    lastX = event.getX();
                    lastY = event.getY();
                    dx = Math.max(imageRect.left - frame.left, Math.min(imageRect.right - frame.right, dx));
                    dy = Math.max(imageRect.top - frame.top, Math.min(imageRect.bottom - frame.bottom, dy));
                    frame.offset(dx, dy);
                    invalidate();
                    return true;
                default:
                    return super.onTouchEvent(event);
            }
        }

        /** The frame in the picture's pixels, kept inside the picture. */
        Rect getCropRectInBitmap() {
            Matrix inverse = new Matrix();
            matrix.invert(inverse);
            RectF r = new RectF(frame);
            inverse.mapRect(r);
            int left = Math.max(0, Math.round(r.left));
            int top = Math.max(0, Math.round(r.top));
            int right = Math.min(bitmap.getWidth(), Math.max(left + 1, Math.round(r.right)));
            int bottom = Math.min(bitmap.getHeight(), Math.max(top + 1, Math.round(r.bottom)));
            return new Rect(left, top, right, bottom);
        }
    }
}
