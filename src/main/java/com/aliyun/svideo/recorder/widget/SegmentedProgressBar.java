/*
 * Draws a horizontal track split into weighted segments separated by fixed gaps, fills it left to
 * right up to a 0–100 progress value, and lets the user drag the fill's end knob or tap a segment.
 * Segment widths share the view width minus the gaps in proportion to their weights. onDraw,
 * handleSegmentClick and the MOVE branch of onTouchEvent each redo that same width calculation, so
 * a change to the layout math must be made in all three. onDraw stores the knob position in
 * mCurrentX/mCurrentY, and the next ACTION_DOWN tests against it to decide between dragging and
 * tapping.
 */
package com.aliyun.svideo.recorder.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.aliyun.svideo.recorder.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 分段进度条
 * 支持不同长度的分段显示，每个分段可以有不同的颜色和标签
 * 支持拖动进度指示器改变进度
 */
public class SegmentedProgressBar extends View {

    /**
     * Called from handleSegmentClick only when a tap lands inside a segment; taps in a gap never
     * reach it.
     */
    public interface OnSegmentClickListener {
        void onSegmentClick(int index, Segment segment);
    }

    /**
     * Fired by setProgress only when its second argument is true, which drags always pass; it
     * receives the clamped value.
     */
    public interface OnProgressChangeListener {
        void onProgressChanged(int progress);
    }


    // 进度指示器相关变量
    private float indicatorRadius = 30f; // 指示器内圈半径
    /**
     * Shared by the fill knob's inner circle and the selected-segment marker, which changes its
     * style and colour while drawing.
     */
    private Paint clickIndicatorPaint;
    private Paint clickIndicatorOuterPaint;
    /**
     * Where the fill ends, set on each draw, also at progress 0 or on a segment edge; the drag hit
     * test uses it.
     */
    private float mCurrentX ;
    /**
     * Knob centre Y, set together with mCurrentX in onDraw; both are 0 before the first draw.
     */
    private float mCurrentY ;


    /**
     * Weight is relative: only its share of the sum of all weights sets the segment's width.
     */
    public static class Segment {
        public float weight;        // 分段权重（用于计算起点和长度）
        public int color;           // 分段颜色
        public String label;        // 分段标签

        public Segment(float weight, int color, String label) {
            this.weight = weight;
            this.color = color;
            this.label = label;
        }
    }

    private List<Segment> segments = new ArrayList<>();
    private int progress = 0;           // 当前进度 (0-100)
    private Paint progressPaint;        // 进度画笔
    private Paint backgroundPaint;      // 背景画笔

    private Paint segmentPaint;         // 分段画笔
    private Paint textPaint;            // 文字画笔
    private OnSegmentClickListener segmentClickListener;
    /**
     * Starts at 0, but setSegments resets it to -1, so no marker is drawn until a segment is
     * tapped.
     */
    private int selectedSegmentIndex = 0; // 当前选中的分段索引
    private float trackHeight;         // 进度条高度
    private float cornerRadius;        // 圆角半径
    private int progressColor;         // 进度颜色
    private int backgroundColor;       // 背景颜色
    private float textSize;            // 文字大小
    private int textColor;             // 文字颜色
    /**
     * Pixels taken out of the width between each pair of neighbouring segments, so n segments lose
     * (n-1) gaps.
     */
    private float segmentGap = 15f;    // 分段间隔
    private Paint gapPaint;            // 间隔画笔

    public SegmentedProgressBar(Context context) {
        super(context);
        init(null);
    }

    public SegmentedProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public SegmentedProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }


    /**
     * With null attrs every value falls back to its default, and the dimension defaults are raw
     * pixels, not dp.
     */
    private void init(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs,
                R.styleable.SegmentedProgressBar);
        trackHeight = a.getDimension(R.styleable.SegmentedProgressBar_trackHeight, 40);
        cornerRadius = a.getDimension(R.styleable.SegmentedProgressBar_cornerRadius2, 8);
        progressColor = a.getColor(R.styleable.SegmentedProgressBar_progressColor, 0xFF4E7FFE);
        backgroundColor = a.getColor(R.styleable.SegmentedProgressBar_backgroundColor, 0xFFEEEEEE);
        textSize = a.getDimension(R.styleable.SegmentedProgressBar_textSize, 14);
        textColor = a.getColor(R.styleable.SegmentedProgressBar_textColor, Color.WHITE);

        // The TypedArray must be recycled only after every attribute has been read from it.
        a.recycle();

        // Runs after the attributes are read because the fill and text paints take their colour
        // and size from those fields.
        initPaints();
    }

    private void initPaints() {
        // 背景画笔
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(Color.TRANSPARENT);
        backgroundPaint.setStyle(Paint.Style.FILL);


        // 进度画笔
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.FILL);

        // 分段画笔
        segmentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        segmentPaint.setStyle(Paint.Style.FILL);
        segmentPaint.setColor(Color.parseColor("#E4E4F4"));

        // 文字画笔
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);


        clickIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        clickIndicatorPaint.setColor(Color.parseColor("#4E7FFE"));
        clickIndicatorPaint.setStyle(Paint.Style.FILL);

        clickIndicatorOuterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        clickIndicatorOuterPaint.setColor(Color.WHITE);
        clickIndicatorOuterPaint.setStyle(Paint.Style.FILL);



        // 间隔画笔
        gapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gapPaint.setColor(Color.TRANSPARENT); // 透明色显示背景
        gapPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 增加高度预留空间，给圆形指示器
        int defaultWidth = 300;
        // With the default 40 px track and 30 px radius this asks for 160 px, leaving room above
        // the track for the selected-segment marker.
        int defaultHeight = (int) (trackHeight + indicatorRadius * 4); // 增加额外的上下空间

        int width = resolveSize(defaultWidth, widthMeasureSpec);
        int height = resolveSize(defaultHeight, heightMeasureSpec);

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing, not even the background, is drawn without segments, and the width math below
        // would otherwise divide by a zero total weight.
        if (segments.isEmpty()) return;

        float width = getWidth();
        float centerY = getHeight() / 2f;
        float currentX = 0;

        // 绘制整体背景
        RectF backgroundRect = new RectF(0, centerY - trackHeight / 2,
                width, centerY + trackHeight / 2);
        canvas.drawRoundRect(backgroundRect, cornerRadius, cornerRadius, backgroundPaint);

        // 计算总权重
        float totalWeight = getTotalWeight();

        // 计算实际进度 (基于当前进度百分比，以所有片段加起来的总长度为基准)
        float remainingWidth = width - (Math.max(0, segments.size() - 1) * segmentGap);

        // Example: width 1015, three equal segments, gap 15 gives 985 px of segment width and
        // about 328.3 px per segment; progress 50 gives 492.5 px of fill to hand out.
        float remainingProgressWidth = (progress * remainingWidth) / 100f;

        float segmentX = 0;
        for (int i = 0; i < segments.size(); i++) {
            Segment segment = segments.get(i);

            // 计算分段宽度
            float segmentWidth = (segment.weight / totalWeight) * remainingWidth;

            // 绘制分段背景
            RectF segmentRect = new RectF(segmentX, centerY - trackHeight / 2,
                    segmentX + segmentWidth, centerY + trackHeight / 2);
            // Every segment gets its unfilled track shape first, so the fill drawn later in the
            // same pass covers it.
            canvas.drawRoundRect(segmentRect, cornerRadius, cornerRadius, segmentPaint);

            // 绘制分段间隔 (除了最后一个分段)
            if (i < segments.size() - 1) {
                float gapStartX = segmentX + segmentWidth;
                RectF gapRect = new RectF(gapStartX, centerY - trackHeight / 2,
                        gapStartX + segmentGap, centerY + trackHeight / 2);
                canvas.drawRect(gapRect, gapPaint);
            }

            // 绘制进度部分 - 基于remainingProgressWidth
            if (remainingProgressWidth > segmentWidth && i < segments.size() - 1) {
                // 完全填充这个分段
                RectF progressRect = new RectF(segmentX, centerY - trackHeight / 2,
                        segmentX + segmentWidth, centerY + trackHeight / 2);
                // A fully filled segment passes its width off the budget; the last segment never
                // takes this branch, so at progress 100 it still gets the knob.
                canvas.drawRoundRect(progressRect, cornerRadius, cornerRadius, progressPaint);
                remainingProgressWidth -= segmentWidth;
            } else if (remainingProgressWidth >= 0) {
                // 部分填充这个分段
                mCurrentX = segmentX+remainingProgressWidth;
                mCurrentY = centerY;

                // Continuing the example, 492.5 fills segment 0 and leaves 164.2, so segment 1
                // (starting at 343.3) is filled to mCurrentX = 507.5.
                RectF progressRect = new RectF(segmentX, centerY - trackHeight / 2,
                        mCurrentX, centerY + trackHeight / 2);
                canvas.drawRoundRect(progressRect, cornerRadius, cornerRadius, progressPaint);


                // 在进度条末尾绘制圆形指示器（内圈和外圈）
                // 绘制外圈白色（更大）
                // 绘制内圈

                canvas.drawCircle(mCurrentX - indicatorRadius / 2, centerY, indicatorRadius + 8, clickIndicatorOuterPaint);
                // The knob is centred half a radius left of the fill end, and the white circle is
                // 8 px wider so it shows as a ring around it.
                canvas.drawCircle(mCurrentX - indicatorRadius / 2, centerY, indicatorRadius, clickIndicatorPaint);


                // A negative value stops later segments from drawing any fill, so only one knob
                // is drawn per frame.
                remainingProgressWidth = -1;
            }

            // 移动到下一个分段位置
            segmentX += segmentWidth;
            // 添加间隔
            if (i < segments.size() - 1) {
                // The gap is skipped after every segment but the last, matching the (n-1) gaps
                // taken out of remainingWidth.
                segmentX += segmentGap;
            }
        }

        // 绘制选中分段的点击指示器
        if (selectedSegmentIndex >= 0 && selectedSegmentIndex < segments.size()) {
            // Walks the segments again, because the first loop kept no per-segment positions.
            currentX = 0;
            for (int i = 0; i < segments.size(); i++) {
                Segment segment = segments.get(i);
                float segmentWidth = (segment.weight / totalWeight) * remainingWidth;

                if (i == selectedSegmentIndex) {
                    float indicatorX = currentX + segmentWidth / 2;
                    // Places the marker centre two radii above the track's top edge, in the space
                    // reserved by onMeasure.
                    float indicatorY = centerY - trackHeight / 2 - indicatorRadius * 2;

                    // 绘制外圈（使用分段颜色）
                    clickIndicatorPaint.setStyle(Paint.Style.STROKE);
                    clickIndicatorPaint.setColor(segment.color);
                    canvas.drawCircle(indicatorX, indicatorY, indicatorRadius, clickIndicatorPaint);

                    // 绘制内圈（白色）
                    clickIndicatorPaint.setStyle(Paint.Style.FILL);
                    clickIndicatorPaint.setColor(Color.WHITE);
                    canvas.drawCircle(indicatorX, indicatorY, indicatorRadius - 2, clickIndicatorPaint);
                    // Stops at the selected segment, so later segments' offsets are never
                    // computed.
                    break;
                }
                currentX += segmentWidth;
                if (i < segments.size() - 1) {
                    currentX += segmentGap;
                }
            }
        }
    }

    /**
     * Set on ACTION_DOWN and kept for the gesture; MOVE events change progress only while it is
     * true, and UP clears it.
     */
    private boolean startMove = false;
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 检查指示器边界，移动进度
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 检查触摸点是否在指示器范围内
            float touchRadius = indicatorRadius ;
            boolean insideX = event.getX() > (mCurrentX - indicatorRadius / 2 - touchRadius) &&
                    event.getX() < (mCurrentX - indicatorRadius / 2 + touchRadius);
            boolean insideY = event.getY() > (mCurrentY - touchRadius)  &&
                    event.getY() < (mCurrentY + touchRadius) ;

            if (insideX && insideY) {
                //点击圆内，滑动，改变时间进度。
                startMove = true;
            }else {
                startMove = false;
                handleSegmentClick(event.getX());
            }
            // Returning true on DOWN keeps MOVE and UP events coming for this gesture. A drag
            // starts only if DOWN lands within one radius of the knob centre on both axes; any
            // other DOWN is a tap on the segment under it.
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // A gesture that began on a segment tap ignores MOVE and never changes progress.
            if(startMove){
                // 从 X 换算进度
                float width = getWidth();
                float x = event.getX();
                // 计算总权重
                float totalWeight = getTotalWeight();
                // 计算实际进度 (基于当前进度百分比，以所有片段加起来的总长度为基准)
                float remainingWidth = width - (Math.max(0, segments.size() - 1) * segmentGap);
                // 找到触摸点所在的分段
                int index=0;
                // If x lies past every segment the loop ends without a match and index stays 0; a
                // negative x matches segment 0.
                for (int i = 0; i < segments.size(); i++) {


                    // 计算分段宽度
                    float segmentWidth = (segments.get(i).weight / totalWeight) * remainingWidth;
                    // The loop subtracts each segment width with the gap after it to find which
                    // segment x falls in. The formula below then removes one gap per earlier segment.
                    if(!(x>segmentWidth)){
                        index=i;
                        break;
                    }else{
                        x=x-segmentWidth-segmentGap;
                    }
                }

                // Example: touch at 507.5 matches segment 1, so (507.5 - 15) * 100 / 985 rounds to
                // 50, the inverse of the draw math; out-of-range results are clamped by
                // setProgress.
                int new_progress = Math.round((event.getX()- index*segmentGap) * 100f / remainingWidth);


                // Passing true makes every drag step notify the progress listener.
                setProgress(new_progress,true);
            }
        }else if(event.getAction() == MotionEvent.ACTION_UP){
            startMove = false;
        }
        // DOWN has already returned true above, so the value returned here for MOVE and UP does
        // not decide whether the gesture keeps arriving.
        return super.onTouchEvent(event);
    }

    private void handleSegmentClick(float x) {
        // Guards the loop, which would otherwise compute widths from a zero total weight.
        if (segments.isEmpty()) return;

        float width = getWidth();
        float totalWeight = getTotalWeight();
        float currentX = 0;

        // 计算实际进度 (基于当前进度百分比，以所有片段加起来的总长度为基准)
        float remainingWidth = width - (Math.max(0, segments.size() - 1) * segmentGap);

        for (int i = 0; i < segments.size(); i++) {
            Segment segment = segments.get(i);
            float segmentWidth = (segment.weight / totalWeight) * remainingWidth;

            // 检查点击位置是否在当前分段内
            if (x >= currentX && x <= currentX + segmentWidth) {
                // Both bounds are inclusive, so a tap exactly on a segment's edge picks it, while
                // a tap inside a gap matches nothing and leaves the selection unchanged.
                selectedSegmentIndex = i;
                invalidate(); // 重绘以显示选中状态

                // 通知监听器
                if (segmentClickListener != null) {
                    segmentClickListener.onSegmentClick(i, segment);
                }
                break;
            }

            // Advancing by the width and then the gap keeps currentX equal to the left edge onDraw
            // uses for each segment.
            currentX += segmentWidth;
            // 添加间隔
            if (i < segments.size() - 1) {
                currentX += segmentGap;
            }
        }
    }

    /**
     * Sum of all weights; if it is 0, every width computed from it becomes NaN or infinite in
     * float math.
     */
    private float getTotalWeight() {
        float total = 0;
        for (Segment segment : segments) {
            total += segment.weight;
        }
        return total;
    }

    /**
     * 设置分段数据
     */
    public void setSegments(List<Segment> segments) {
        // Copies the caller's list, so later additions or removals on that list do not change what
        // is drawn.
        this.segments = new ArrayList<>(segments);
        // New segments clear the selection, so an old index cannot point into the new list.
        this.selectedSegmentIndex = -1; // 重置选中状态
        invalidate();
    }

    /**
     * 设置当前进度
     * @param progress 进度值 (0-100)
     * @param isLogicFormUser 是否通知进度变化监听器
     */
    public void setProgress(int progress, boolean isLogicFormUser) {
        // Values below 0 or above 100 are clamped before storing, so the draw math never works
        // with more than the full width.
        if (progress < 0) progress = 0;
        if (progress > 100) progress = 100;
        this.progress = progress;
        invalidate();
        // Programmatic updates pass false so that they do not echo back to the listener; user
        // drags pass true.
        if(progressChangeListener!=null && isLogicFormUser){
            progressChangeListener.onProgressChanged(progress);
        }
    }

    /**
     * 获取当前进度
     */
    public int getProgress() {
        return progress;
    }

    /**
     * 设置分段点击监听器
     */
    public void setOnSegmentClickListener(OnSegmentClickListener listener) {
        this.segmentClickListener = listener;
    }
    private OnProgressChangeListener progressChangeListener;

    /**
     * 设置进度变化监听器
     */
    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        this.progressChangeListener = listener;
    }

}
