/*
 * Draws concentric circles in the primary color at the view's center that grow and fade while
 * running. alphas and radii are parallel lists, one entry per circle. Each frame, onDraw draws
 * every circle, grows each live circle by 1 and fades it by 1, starts a new circle once the newest
 * one reaches a fifth of maxRadius, and drops the oldest when there are ten. onDraw requests
 * another frame every time, so drawing continues after stop, only without change.
 */
package com.bralarex.zhuoshixiong.CustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.ui.util.Resolution;
import app.ui.util.DimenHelper;

import com.bralarex.photo.R;

import java.util.ArrayList;
import java.util.List;

public class WhewView extends View {
    public Paint paint;
    /**
     * Circles stop growing at this radius; a fifth of it, 72, is the point at which the next
     * circle starts.
     */
    public int maxRadius = 360;
    public boolean running = false;
    public List<Integer> alphas = new ArrayList<Integer>();  //透明度集合
    public List<Integer> radii = new ArrayList<Integer>();  //圆半径集合
    public Context context;

    public WhewView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public WhewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public WhewView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    public final void init() {
        paint = new Paint();  //创建画笔
        paint.setColor(context.getResources().getColor(R.color.colorPrimary));  //设置画笔颜色
        alphas.add(255);      //设置透明度
        // The first circle starts at radius 50; later circles start at 0.
        radii.add(50);     //设置半径
        // Sets the base resolution on the shared DimenHelper instance that onDraw uses to scale
        // each radius.
        DimenHelper.INSTANCE.setBaseResolution(Resolution._1080P);
    }

    public boolean isRunning() {
        return running;
    }

    public void start() {
        running = true;
    }

    public void stop() {
        running = false;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setBackgroundColor(Color.TRANSPARENT);
        for (int i = 0; i < alphas.size(); i++) {
            int alpha = alphas.get(i);
            int radius = radii.get(i);
            paint.setAlpha(alpha);  //设置画笔的透明度
            // The drawn radius is radius + 50 passed through DimenHelper's scale.
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, DimenHelper.INSTANCE.scale(radius + 50), paint);  //画圆形
            //Icon描边不断扩散的效果，只需要减少透明度，增大圆形半径就可以了
            if (running && alpha > 0 && radius < maxRadius) {
                alphas.set(i, alpha - 1); //减小透明度
                radii.set(i, radius + 1);  //设置不断扩大的半径
            }
        }
        // Only the newest circle is checked; since radii grow by exactly 1, the equality matches
        // on a single frame, adding one circle each time. The first circle gets there after 22
        // frames, and later ones after 72.
        if (running && radii.get(radii.size() - 1) == (maxRadius / 5)) { //如果半径选定范围，增加圆
            alphas.add(255);   //再添加一个圆
            radii.add(0);
        }
        // Circles are added one at a time, so the count reaches 10 exactly and is cut back to 9 at
        // once.
        if (running && radii.size() == 10) { //如果次数达到某个数值，删除一个圆
            radii.remove(0);
            alphas.remove(0);
        }
        // Requesting a redraw from inside onDraw drives the animation at frame rate.
        invalidate();
    }
}
