/*
 * Loads the picture from the Intent's Uri at reduced size, shows it in a frame whose height
 * follows the chosen ratio, and on confirm cuts the centred area of that ratio and saves it to the
 * app cache. ratio() is the single source of the shape, used by both the frame and the cut, so the
 * saved image matches what the frame showed. If decoding fails, the activity closes at once
 * without setting a result.
 */
package cn.bralevik.com.myapplication.headImage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import base.BaseActivity;

import cn.bralevik.com.myapplication.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Crops the picture at the Intent's Uri: type 1 a square, otherwise a 4:3 rectangle, taken from
 * the middle as the frame shows it. Returns RESULT_OK with the Uri of the cropped JPEG file.
 */
public class ClipImageActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivClip;
    private Bitmap bitmap;
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clip_image);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        ivClip = findViewById(R.id.iv_clip);
        findViewById(R.id.btn_clip_cancel).setOnClickListener(this);
        findViewById(R.id.btn_clip_ok).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Without a "type" extra, the default 1 gives a square crop.
        type = getIntent().getIntExtra("type", 1);
        bitmap = decode(getIntent().getData());
        if (bitmap == null) {
            // No setResult happens here, so the caller gets the default cancelled result.
            finish();
            return;
        }
        ivClip.setImageBitmap(bitmap);
        // 裁剪框的宽高比决定显示区域
        ivClip.post(new Runnable() {
            @Override
            public void run() {
                // Runs after layout through post, when getWidth is known; e.g. a 1080 px wide view
                // gets height 1080 for type 1 or 810 otherwise.
                ivClip.getLayoutParams().height = (int) (ivClip.getWidth() * ratio());
                ivClip.requestLayout();
            }
        });
    }

    private float ratio() {
        return type == 1 ? 1f : 0.75f;
    }

    /** Reads the picture, scaled down so its longer side stays near 1080 px. */
    private Bitmap decode(Uri uri) {
        if (uri == null) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream in = getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            options.inSampleSize = 1;
            // Doubles the sample size while halving again would still leave the longer side at
            // 1080 or more; e.g. 4000×3000: 4000/2=2000 ≥ 1080 gives 2, then 4000/4=1000 stops, so
            // it decodes at 2000×1500.
            while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= 1080) {
                options.inSampleSize *= 2;
            }
            // The bounds pass used up the first stream, so a second one is opened for the real
            // decode.
            options.inJustDecodeBounds = false;
            in = getContentResolver().openInputStream(uri);
            Bitmap result = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onClick(View v) {
        // Cancel and a failed save both just finish without RESULT_OK.
        if (v.getId() == R.id.btn_clip_ok) {
            Uri uri = saveClip();
            if (uri != null) {
                setResult(RESULT_OK, new Intent().setData(uri));
            }
        }
        finish();
    }

    /** Cuts the middle of the picture at the frame's ratio and writes it as a JPEG. */
    private Uri saveClip() {
        int w = bitmap.getWidth();
        // Starts from the full width; if the height at that ratio would not fit, it uses the full
        // height and narrows the width instead. E.g. 2000×1500 with type 1: h=2000 > 1500, so
        // h=1500, w=1500, cut from x=250, y=0.
        int h = (int) (w * ratio());
        if (h > bitmap.getHeight()) {
            h = bitmap.getHeight();
            w = (int) (h / ratio());
        }
        Bitmap clip = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - w) / 2, (bitmap.getHeight() - h) / 2, w, h);
        // The millisecond timestamp names each file, so repeated crops land in separate files
        // under the cache's clip folder.
        File file = new File(FileUtil.checkDirPath(getCacheDir().getPath() + "/clip/"), System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            clip.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            return Uri.fromFile(file);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
