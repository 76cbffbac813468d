/*
 * Fills the whole screen with a grid of rotated watermark text in the primary color, each copy
 * optionally preceded by a small icon bitmap. setWatermark stores the text, angle, size in sp and
 * icon; onDraw measures and draws the text, so it is expected before the first draw. The screen
 * size is read once in the constructor and serves both as the measured view size and as the range
 * the tiling loops cover.
 */
package com.bralarex.zhuoshixiong.CustomView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bralarex.photo.R;

public class WaterMarkView extends TextView {

    public int angle;
    public String text;
    public Bitmap bitmap;
    public Paint textPaint = new Paint();
    public Paint bitmapPaint = new Paint();
    public Context context;
    public int textSize;
    public int screenWidth, screenHeight;
    public WaterMarkView(Context context) {
        this(context, null);
    }

    public WaterMarkView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public WaterMarkView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;
        screenHeight=outMetrics.heightPixels;
    }

    public void setWatermark(String text, int angle, int textSize, int resId) {
        Drawable d;
        this.text = text;
        this.angle = angle;
        this.textSize = textSize;
        // Only a BitmapDrawable yields an icon; any other drawable leaves bitmap unchanged.
        d = context.getResources().getDrawable(resId);
        if (d instanceof BitmapDrawable)
            bitmap = ((BitmapDrawable) d).getBitmap();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        /**
         * 设置画笔的基本参数
         *
         */
        textPaint.setAntiAlias(true);
        textPaint.setColor(context.getResources().getColor(R.color.colorPrimary));
        textPaint.setFakeBoldText(true);
        // textSize is taken as sp and converted to pixels on every draw.
        textPaint.setTextSize(spToPx(context, textSize));

        bitmapPaint.setAntiAlias(true);
        // Saving and then restoring the canvas keeps the rotation from affecting later drawing.
        canvas.save();

        // 调整画布
        canvas.rotate(angle);
        // 设置间隔
        int marginHorizontal = 50;
        int marginVertical = 100;
        // Twice the width of one sample glyph; it sets both the icon's size and the gap between
        // copies.
        int margin = (int) textPaint.measureText("卓") * 2;
        // 文字的宽度
        float textWidth = textPaint.measureText(text) + margin;

        // Rotation pivots on the top-left corner, so the loops start one screen before and run
        // past the visible area to keep the rotated grid covering it.
        for (int positionY = -screenHeight; positionY < screenHeight; positionY += marginVertical) {
            for (int positionX = -screenWidth; positionX < (screenWidth * 2); positionX += marginHorizontal + textWidth) {
                // Icon square sits just left of the text; with margin 40 it spans x-40..x and
                // y-30..y+10, straddling the baseline.
                RectF dstF = new RectF(positionX-margin, positionY - margin*3/4, positionX, positionY+margin/4);
                if (bitmap != null)
                    canvas.drawBitmap(bitmap, null, dstF, bitmapPaint);

                canvas.drawText(text, positionX, positionY, textPaint);
            }
        }
        canvas.restore();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Always reports the full screen size, whatever super measured.
        setMeasuredDimension(screenWidth, screenHeight);
    }

    public int spToPx(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // Multiplies by scaledDensity and rounds to the nearest pixel: 14 sp at 2.0 gives 28.5 +
        // 0.5 = 29.0, so 29.
        return (int) (spValue * fontScale + 0.5f);
    }

}
