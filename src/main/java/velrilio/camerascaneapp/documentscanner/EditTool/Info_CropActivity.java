/*
 * Runs in one of two modes chosen by the hasSource extra: capture with the camera app and then
 * crop, or crop an existing file. Both paths end in loadImage, which stores an upright,
 * size-capped bitmap and hands the same bitmap to CropView. saveCrop reads the view's frame, given
 * in that bitmap's pixels, and cuts it straight from the bitmap. It does nothing until a bitmap is
 * loaded, and every way out either sets RESULT_OK with the path or goes through cancel.
 */
package velrilio.camerascaneapp.documentscanner.EditTool;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.exifinterface.media.ExifInterface;

import velrilio.camerascaneapp.documentscanner.R;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Takes a photo with the system camera into the target file, or opens an existing image, lets
 * the user drag a crop frame over it and writes the cropped image to the target file. The result
 * is RESULT_OK with the saved path as "editPath"; back or a failed capture gives RESULT_CANCELED.
 */
public class Info_CropActivity extends AppCompatActivity {
    private static final String EXTRA_HAS_SOURCE = "hasSource";
    private static final String EXTRA_TARGET = "target";
    private static final String EXTRA_SOURCE = "source";
    /**
     * Request code that onActivityResult matches to the camera result.
     */
    private static final int REQUEST_CAPTURE = 1;
    /**
     * Upper bound on the decoded image's longer side, which keeps large camera photos from being
     * decoded at full size.
     */
    private static final int MAX_SIDE = 2048;

    /**
     * Output file in both modes: the camera writes here, and the crop overwrites it.
     */
    private File targetFile;
    private CropView cropView;
    /**
     * Null until loadImage succeeds. saveCrop checks this before cropping.
     */
    private Bitmap bitmap;

    /**
     * hasSource false: take a photo into target (source is unused). hasSource true: crop source,
     * or target itself when source is missing, and save the result to target.
     */
    public static Intent getJumpIntent(Context context, boolean hasSource, File target, File source) {
        // source must be non-null even in camera mode, because its path is read here. The target
        // is stored as an absolute path.
        return new Intent(context, Info_CropActivity.class)
                .putExtra(EXTRA_HAS_SOURCE, hasSource)
                .putExtra(EXTRA_TARGET, target.getAbsolutePath())
                .putExtra(EXTRA_SOURCE, source.getPath());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.info_crop_layout);
        // The target extra is required: without it, new File(null) throws.
        targetFile = new File(getIntent().getStringExtra(EXTRA_TARGET));
        cropView = new CropView(this);
        ((FrameLayout) findViewById(R.id.fl_crop)).addView(cropView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        findViewById(R.id.tv_crop_cancel).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.tv_crop_done).setOnClickListener(v -> saveCrop());

        if (getIntent().getBooleanExtra(EXTRA_HAS_SOURCE, false)) {
            String sourcePath = getIntent().getStringExtra(EXTRA_SOURCE);
            File source = sourcePath == null ? null : new File(sourcePath);
            // The source is used only when it is an existing, non-empty file; otherwise the target
            // itself is cropped in place.
            loadImage(source != null && source.isFile() && source.length() > 0 ? source : targetFile);
        } else if (savedInstanceState == null) {
            // The camera starts only on first creation. After the activity is recreated, it is not
            // launched again.
            startCamera();
        } else if (targetFile.length() > 0) {
            // The photo is loaded only once the camera has written something. An empty target
            // leaves the view blank until the capture result arrives.
            loadImage(targetFile);
        }
    }

    private void startCamera() {
        try {
            File parent = targetFile.getParentFile();
            if (parent != null && !parent.exists()) {
                // The camera app writes through the URI, so the folder must exist beforehand.
                parent.mkdirs();
            }
            // The authority is the package name plus ".provider". A target outside the provider's
            // paths throws IllegalArgumentException, which the generic catch turns into a cancel.
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", targetFile);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            // Lets the camera app write the photo into the target through the content URI.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(intent, REQUEST_CAPTURE);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No camera app found", Toast.LENGTH_SHORT).show();
            cancel();
        } catch (Exception e) {
            Log.e("Info_CropActivity", "camera: " + e.getMessage());
            cancel();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAPTURE) {
            // RESULT_OK with an empty file still cancels, since there would be nothing to crop.
            if (resultCode == RESULT_OK && targetFile.length() > 0) {
                loadImage(targetFile);
            } else {
                cancel();
            }
        }
    }

    /**
     * Decodes the image at most MAX_SIDE pixels on its longer side and turns it upright from its
     * EXIF orientation, as camera photos are often stored sideways.
     */
    private void loadImage(File file) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // This pass reads only the size into outWidth and outHeight; no pixels are allocated.
        BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // The sample size doubles until the longer side divided by it is at most MAX_SIDE. With
        // 4000x3000, 4000/1 exceeds 2048 but 4000/2 = 2000 does not, so the sample size is 2 and
        // about 2000x1500 is decoded. An unreadable file leaves the bounds at -1, the loop stops
        // at once, and the decode below returns null.
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap decoded = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (decoded == null) {
            Toast.makeText(this, "Image not found", Toast.LENGTH_SHORT).show();
            cancel();
            return;
        }
        int degrees = 0;
        try {
            // Any other orientation value, including the mirrored ones or a missing tag, leaves
            // degrees at 0. If EXIF cannot be read, the error is only logged and the image is kept
            // as decoded.
            switch (new ExifInterface(file.getAbsolutePath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degrees = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degrees = 270;
                    break;
            }
        } catch (Exception e) {
            Log.e("Info_CropActivity", "exif: " + e.getMessage());
        }
        if (degrees != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            // For 90 or 270 degrees the new bitmap has its width and height swapped. Filtering
            // smooths the rotated pixels.
            decoded = Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), matrix, true);
        }
        bitmap = decoded;
        // The view and the bitmap field hold the same bitmap, so the frame's image-pixel
        // coordinates index straight into what saveCrop cuts.
        cropView.setBitmap(bitmap);
    }

    /**
     * Writes the framed part to the target file: PNG for a .png target (the editor's pages),
     * JPEG otherwise.
     */
    private void saveCrop() {
        if (bitmap == null) {
            // No image yet, for example while the camera is still pending. Done does nothing.
            return;
        }
        Rect crop = cropView.getCropRect();
        // getCropRect clamps the frame inside the bitmap and to at least one pixel, so this
        // createBitmap call gets a valid range.
        Bitmap cropped = Bitmap.createBitmap(bitmap, crop.left, crop.top, crop.width(), crop.height());
        try {
            File parent = targetFile.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            FileOutputStream out = new FileOutputStream(targetFile);
            // For PNG the quality value has no effect, since PNG compression is lossless.
            if (targetFile.getName().toLowerCase().endsWith(".png")) {
                cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
            } else {
                cropped.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
            out.flush();
            out.close();
        } catch (Exception e) {
            // On failure no result is set and the activity stays open, so the user can retry or
            // cancel.
            Toast.makeText(this, "Image not saved", Toast.LENGTH_SHORT).show();
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("editPath", targetFile.getAbsolutePath()));
        finish();
    }

    private void cancel() {
        // Every failure path and back end here: camera missing, capture failed, decode failed, or
        // the user cancelled.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back always reports RESULT_CANCELED through cancel.
        cancel();
    }

    /**
     * Shows the image fitted in the view with a crop frame; dragging a corner or an edge resizes
     * the frame and dragging inside moves it. The frame is kept in image pixels.
     */
    public static class CropView extends View {
        /**
         * These are bit flags, so a corner combines two edges, for example LEFT|TOP = 3. MOVE is
         * set only when no edge flag is.
         */
        private static final int NONE = 0, LEFT = 1, TOP = 2, RIGHT = 4, BOTTOM = 8, MOVE = 16;
        private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint shadePaint = new Paint();
        /**
         * The frame in bitmap pixels. imageRect is where the bitmap lies on the view, in view
         * pixels, and is recomputed before each draw and touch.
         */
        private final RectF crop = new RectF();
        private final RectF imageRect = new RectF();
        /**
         * 24dp in view pixels. On touch it is divided by the scale to get image pixels.
         */
        private final float touchSlop;
        private Bitmap bitmap;
        private int dragMode = NONE;
        /**
         * The previous touch position, in view pixels.
         */
        private float lastX, lastY;

        public CropView(Context context) {
            super(context);
            touchSlop = 24 * context.getResources().getDisplayMetrics().density;
            framePaint.setStyle(Paint.Style.STROKE);
            framePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
            framePaint.setColor(Color.WHITE);
            // A translucent black (alpha 0x99) that shades the image outside the frame.
            shadePaint.setColor(0x99000000);
        }

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            // The frame starts as the whole image. scale and getCropRect read the bitmap, so
            // setBitmap must come first.
            crop.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            invalidate();
        }

        /** The frame in image pixels, inside the image and at least one pixel wide and high. */
        public Rect getCropRect() {
            // Rounds and clamps each side. A frame from 10.4 to 99.6 becomes 10 to 100. If right
            // rounds to left or less, it is pushed to left + 1.
            int left = Math.max(0, Math.round(crop.left));
            int top = Math.max(0, Math.round(crop.top));
            int right = Math.min(bitmap.getWidth(), Math.max(left + 1, Math.round(crop.right)));
            int bottom = Math.min(bitmap.getHeight(), Math.max(top + 1, Math.round(crop.bottom)));
            return new Rect(left, top, right, bottom);
        }

        private float scale() {
            // One factor serves both axes, because updateImageRect scales width and height alike.
            return imageRect.width() / bitmap.getWidth();
        }

        private void updateImageRect() {
            // Fit-centre uses the smaller of the two ratios. For a 1080x1600 view and a 2000x1500
            // bitmap the ratios are 0.54 and about 1.07, so the image is drawn at 1080x810 with
            // (1600 - 810) / 2 = 395 pixels above and below.
            float s = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
            float w = bitmap.getWidth() * s;
            float h = bitmap.getHeight() * s;
            imageRect.set((getWidth() - w) / 2f, (getHeight() - h) / 2f, (getWidth() + w) / 2f, (getHeight() + h) / 2f);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Before layout the width is 0, which would make the scale 0; the guard returns before
            // any scaling.
            if (bitmap == null || getWidth() == 0) {
                return;
            }
            updateImageRect();
            canvas.drawBitmap(bitmap, null, imageRect, null);
            float s = scale();
            RectF frame = new RectF(imageRect.left + crop.left * s, imageRect.top + crop.top * s,
                    imageRect.left + crop.right * s, imageRect.top + crop.bottom * s);
            // The four shade strips are: above and below across the full image width, then left
            // and right of the frame only between its top and bottom, so no strip overlaps
            // another.
            canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, frame.top, shadePaint);
            canvas.drawRect(imageRect.left, frame.bottom, imageRect.right, imageRect.bottom, shadePaint);
            canvas.drawRect(imageRect.left, frame.top, frame.left, frame.bottom, shadePaint);
            canvas.drawRect(frame.right, frame.top, imageRect.right, frame.bottom, shadePaint);
            canvas.drawRect(frame, framePaint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (bitmap == null || getWidth() == 0) {
                return false;
            }
            updateImageRect();
            float s = scale();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Converts the touch from view pixels to image pixels so it can be compared
                    // with the frame.
                    float x = (event.getX() - imageRect.left) / s;
                    float y = (event.getY() - imageRect.top) / s;
                    // The grab distance is converted to image pixels so it stays 24dp on screen at
                    // any scale.
                    float slop = touchSlop / s;
                    dragMode = NONE;
                    // Side edges can be grabbed only within the frame's height plus slop. If both
                    // sides are near, as in a narrow frame, the left edge wins through the else
                    // branch. The top and bottom test below works the same way.
                    if (y > crop.top - slop && y < crop.bottom + slop) {
                        if (Math.abs(x - crop.left) < slop) {
                            dragMode |= LEFT;
                        } else if (Math.abs(x - crop.right) < slop) {
                            dragMode |= RIGHT;
                        }
                    }
                    if (x > crop.left - slop && x < crop.right + slop) {
                        if (Math.abs(y - crop.top) < slop) {
                            dragMode |= TOP;
                        } else if (Math.abs(y - crop.bottom) < slop) {
                            dragMode |= BOTTOM;
                        }
                    }
                    // Moving the frame is chosen only when no edge is near and the touch falls
                    // inside the frame.
                    if (dragMode == NONE && crop.contains(x, y)) {
                        dragMode = MOVE;
                    }
                    lastX = event.getX();
                    lastY = event.getY();
                    // Returning false for a touch outside the frame means this view gets no more
                    // events for that gesture.
                    return dragMode != NONE;
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_UP:
                    // UP also applies its last movement. The deltas are turned into image pixels
                    // with the same scale used for drawing.
                    float dx = (event.getX() - lastX) / s;
                    float dy = (event.getY() - lastY) / s;
                    lastX = event.getX();
                    lastY = event.getY();
                    moveFrame(dx, dy);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        dragMode = NONE;
                    }
                    invalidate();
                    return true;
                default:
                    return super.onTouchEvent(event);
            }
        }

        private void moveFrame(float dx, float dy) {
            // The frame is kept at least 48 image pixels, or a quarter of the shorter side for
            // small images. A 100x80 image gives a minimum of 20.
            float min = Math.min(48, Math.min(bitmap.getWidth(), bitmap.getHeight()) / 4f);
            float w = bitmap.getWidth();
            float h = bitmap.getHeight();
            if (dragMode == MOVE) {
                // The move is clamped so the frame stays inside the image. With left at 10 and dx
                // at -30, dx becomes -10.
                dx = Math.max(-crop.left, Math.min(w - crop.right, dx));
                dy = Math.max(-crop.top, Math.min(h - crop.bottom, dy));
                crop.offset(dx, dy);
                return;
            }
            if ((dragMode & LEFT) != 0) {
                // Each dragged edge stays inside the image and at least min away from the opposite
                // edge.
                crop.left = Math.max(0, Math.min(crop.right - min, crop.left + dx));
            }
            if ((dragMode & RIGHT) != 0) {
                crop.right = Math.min(w, Math.max(crop.left + min, crop.right + dx));
            }
            if ((dragMode & TOP) != 0) {
                crop.top = Math.max(0, Math.min(crop.bottom - min, crop.top + dy));
            }
            if ((dragMode & BOTTOM) != 0) {
                crop.bottom = Math.min(h, Math.max(crop.top + min, crop.bottom + dy));
            }
        }
    }
}
