/*
 * Shows scrolling text on a transparent, top-aligned EditText and colors it in two parts: text
 * before a point gets topAreaColor and text after it gets normalColor. A band at the top of the
 * view, emptyLines line heights tall, drives updateTextColors. That method compares each layout
 * line with the band at a given scroll offset and returns a line index. updateToLine and
 * updateToTargetIndex split the colors directly at a line end or a character index. Taps inside
 * the band are consumed and put the cursor at the start.
 */
package com.aliyun.svideo.recorder.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;

import androidx.appcompat.widget.AppCompatEditText;

public class ScrollEditText extends AppCompatEditText {

    /**
     * Multiplied by the line height to give topAreaHeight; for example, 2 lines of 40 px give an
     * 80 px band.
     */
    private int emptyLines = 2; // 空行数
    private int lineHeight; // 行高
    private int topAreaHeight; // 顶部特殊色区域高度
    
    // 实例变量
    private int topAreaColor = Color.parseColor("#8a8aab"); // 默认顶部区域颜色
    private int normalColor = Color.WHITE; // 默认白色
    
    private Rect textBounds = new Rect();
    private boolean isFirstLayout = true;

    public ScrollEditText(Context context) {
        super(context);
        init(context, null);
    }

    public ScrollEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ScrollEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // 设置EditText属性
        setGravity(Gravity.TOP);

        setBackgroundColor(Color.TRANSPARENT);
        
        // 监听布局完成
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (isFirstLayout) {
                    isFirstLayout = false;
                    setupInitialEmptyLines();
                }
                // Refreshed on every layout so the band follows text size and spacing;
                // getLineHeight includes line spacing, unlike the font-metric estimate made in
                // init.
                lineHeight = getLineHeight();
                topAreaHeight = lineHeight * emptyLines;
            }
        });
        
        // 获取行高
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(getTextSize());
        paint.setTypeface(getTypeface());
        paint.setFlags(getPaintFlags());
        
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Estimate used until the first layout, taken from the full glyph box: top -38, bottom 10
        // and leading 0 give 48.
        lineHeight = fm.bottom - fm.top + fm.leading;
        topAreaHeight = lineHeight * emptyLines;
    }
    
    private void setupInitialEmptyLines() {
        // 重新设置当前文本
        SpannableStringBuilder builder = new SpannableStringBuilder();

        // Copies the current text with its spans into a new builder and sets it back; empty text
        // sets an empty builder.
        if (!TextUtils.isEmpty(getText())) {
            builder.append(getText());
        }
        
        setText(builder);
        
        // 滚动回顶部
        post(() -> {
            setScrollY(0);
        });
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
       
        canvas.save();
        // 绘制文本
        super.onDraw(canvas);
        
        canvas.restore();
    }
    
    /**
     * 获取当前可见的行（考虑透明显示区域）
     * @param scrollY 实际滚动位置（包含透明区域）
     * @param targetWordIndex 目标字符索引
     * @return 当前可见行索引
     */
    public int updateTextColors( int scrollY, int targetWordIndex) {
        if (lineHeight < 0) return -1;
        
        Spannable spannable = (getText() instanceof Spannable) 
            ? getText() 
            : null;
        
        if (spannable == null) return -1;
        
        int totalLines = getLineCount();
        int currentVisibleLine = -1;

        for (int i = 0; i < totalLines; i++) {

            int lineTop = getLayout().getLineTop(i);
            int lineBottom = getLayout().getLineBottom(i);

            int lineStart = getLayout().getLineStart(i);
            int lineEnd = getLayout().getLineEnd(i);

            // True when the line overlaps the band: its top is no lower than the band bottom, and
            // its bottom is not above the view top.
            if ((lineTop - scrollY) <= topAreaHeight && (lineBottom - scrollY >= 0)) {
                Log.e("TeleprompterOverlayView", "i===" + i + ",lintstart:" + lineStart + ",end===" + lineEnd+"");

                if (targetWordIndex >= 0) {
                    // When the target lies in this line, the split is made at the target and this
                    // line's index is returned directly, without the +1 of the final return; a
                    // target past this line leaves the line uncolored and the loop moves on.
                    if (targetWordIndex <= lineEnd) {

                        spannable.setSpan(new ForegroundColorSpan(topAreaColor), 0, targetWordIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        if (targetWordIndex != lineEnd) {
                            spannable.setSpan(new ForegroundColorSpan(normalColor), targetWordIndex, lineEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }

                        return i;
                    }

                } else {
                    spannable.setSpan(new ForegroundColorSpan(topAreaColor), lineStart, lineEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    currentVisibleLine = i;
                    continue;
                }
            } else {

                // Lines wholly above the view pass this test; lines starting below the band fail
                // it, because their bottom is lower still.
                if ((lineBottom - scrollY) <= topAreaHeight) {
                    spannable.setSpan(new ForegroundColorSpan(topAreaColor), lineStart, lineEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    continue;
                } else {
                    if (targetWordIndex < 0) {

                        spannable.setSpan(new ForegroundColorSpan(normalColor), lineStart, lineEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        continue;
                    } else {
                        Log.e("TeleprompterOverlayView", "i===" + i + ",lintstart:" + lineStart + "lineend:" + lineEnd + ",wordInex:" + targetWordIndex);
                        Log.e("TeleprompterOverlayView", "linetop===" + lineTop + ",lineBottom:" + lineBottom + ",scrollY:" + scrollY + ",topAreaHeight:" + topAreaHeight);

                        // The first line below the band that holds the target splits its color
                        // there, and clearing targetWordIndex makes every later line
                        // normal-colored.
                        if (targetWordIndex <= lineEnd) {
                            spannable.setSpan(new ForegroundColorSpan(topAreaColor), 0, targetWordIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            if (targetWordIndex != lineEnd) {
                                spannable.setSpan(new ForegroundColorSpan(normalColor), targetWordIndex, lineEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }

                            targetWordIndex = -1;
                        } else {

                            spannable.setSpan(new ForegroundColorSpan(topAreaColor), 0, lineEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            currentVisibleLine = i;
                        }
                    }
                }

            }

        }
        // The +1 gives the index after the last recorded line, or 0 when no line was recorded.
        return currentVisibleLine + 1;
    }


    public void updateToLine(int index){
        Spannable spannable = (getText() instanceof Spannable) 
            ? getText() 
            : null;
        
        if (spannable == null) return ;

        if(index>=0){
            int totalLines = getLayout().getLineCount();
            if(index>=totalLines)index = totalLines-1;
            int finalEndOfTopLine = getLayout().getLineEnd(index);

            int lineStart = getLayout().getLineStart(index);
            Log.e("TeleprompterOverlayView","updateToLine: "+finalEndOfTopLine);
            spannable.setSpan(new ForegroundColorSpan(topAreaColor), 0, finalEndOfTopLine, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(normalColor), finalEndOfTopLine, getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else{
            spannable.setSpan(new ForegroundColorSpan(normalColor), 0, getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    public void updateToTargetIndex(int index){
        Spannable spannable = (getText() instanceof Spannable) 
            ? getText() 
            : null;
        
        if (spannable == null) return ;

        // index must not exceed the text length, since setSpan rejects a span past the end; a
        // negative index leaves all text in the normal color.
        if(index>=0){

            spannable.setSpan(new ForegroundColorSpan(topAreaColor), 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(normalColor), index, getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else{
            spannable.setSpan(new ForegroundColorSpan(normalColor), 0, getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
    
    /**
     * event.getY() is measured from the view's top edge, not from the scrolled text, so the band
     * tested is always the top topAreaHeight pixels on screen.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 如果点击位置在顶部特殊区域，阻止光标移动
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A tap inside the top area is consumed, and the cursor moves to the text start.
            if (event.getY() < topAreaHeight) {
                // 点击顶部区域，将光标移到真实文本开始位置
                setSelection(0);
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
    
    /**
     * Takes effect on the next coloring call; spans already set keep the color they were made
     * with.
     */
    public void setTopAreaColor(int color) {
        topAreaColor = color;
        }
    
    public void setNormalColor(int color) {
        normalColor = color;
    }
}
