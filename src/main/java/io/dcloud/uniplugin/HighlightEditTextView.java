/*
 * An EditText that colors every occurrence of the configured keywords and reports each text change
 * to its manager, when it has one. After any change, the text watcher first notifies the manager.
 * It then removes all foreground color spans and adds one span per match. Keywords arrive through
 * setKeywords as maps with word and color entries, and that call also replaces the text.
 */
package io.dcloud.uniplugin;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HighlightEditTextView extends AppCompatEditText {

    private List<Map<String, Object>> keywords = new ArrayList<>();
    /**
     * This stays null when the view is built with the AttributeSet constructors, and then no
     * change events are sent.
     */
    private HighlightEditTextManager mManager;

    public HighlightEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HighlightEditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public HighlightEditTextView(Context context, HighlightEditTextManager textManager) {
        super(context);
        this.mManager = textManager;
        init();
    }

    private void init() {
        // 设置EditText的基本属性
        setFontSize(13); // 设置字体大小为13sp
        setGravity(Gravity.TOP | Gravity.START); // 从上开始布局
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE); // 多行文本输入
        // Returning false leaves the touch to the EditText itself. The listener only decides
        // whether the parent may intercept, so a box whose text can scroll scrolls its own content
        // first.
        setOnTouchListener((v, event) -> {
            // 当内容可以滚动时，禁止父view滚动
            if (v.canScrollVertically(1) || v.canScrollVertically(-1)) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                // 手指抬起时恢复父view的拦截
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
            return false;
        });
        // 添加文本变化监听器
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 输入框内容变化通知到前端
                if (mManager != null) {
                    // This also runs for the setText calls in setValue, setKeywords and
                    // clearInput, so programmatic changes are reported as well.
                    mManager.fireInputEvent(s.toString());
                }
                
                // 移除监听器，避免递归调用
                removeTextChangedListener(this);
                
                // 应用高亮
                highlightKeywords(s.toString());
                
                // 重新添加监听器
                addTextChangedListener(this);
            }
        });
    }

    public void setBackgroundColor() {
        setBackgroundColor(Color.TRANSPARENT);
    }

    public void setKeywords(List<Map<String, Object>> keywords, String text) {
        // A null list becomes empty. The list is stored before setText, so the watcher that
        // setText triggers already highlights with the new keywords; the explicit call afterwards
        // repeats that pass on the same text.
        this.keywords = keywords != null ? keywords : new ArrayList<>();
        // 设置文本内容
        setText(text);
        // 提取Editable对象
        Editable editable = getText();
        // 应用高亮
        highlightKeywords(editable != null ? editable.toString() : "");
    }

    private void highlightKeywords(String text) {
        Log.d("原生传递参数","highlightKeywords: "+text);
        // 在当前文本上重新着色，不替换文本，以免打断输入法的组合输入和光标
        Editable editable = getText();
        // Only ForegroundColorSpan instances are removed, so other span types survive. This step
        // also clears stale colors when the keyword list is now empty.
        for (ForegroundColorSpan span : editable.getSpans(0, editable.length(), ForegroundColorSpan.class)) {
            editable.removeSpan(span);
        }
        // 如果文本为空或没有关键词，则不需要高亮处理
        if (TextUtils.isEmpty(text) || keywords == null || keywords.isEmpty()) {
            return;
        }

        // 遍历所有关键词并应用高亮
        for (Map<String, Object> keywordData : keywords) {
            String keyword = (String) keywordData.get("word");
            // Only values that begin with # are parsed. For example, "blue" or null stays red, and
            // "#zz" fails to parse and also ends up red.
            String colorStr = (String) keywordData.get("color");
            
            // 设置默认颜色为红色
            int color = Color.RED;
            
            // 如果提供了颜色值且格式正确，则使用该颜色
            if (colorStr != null && colorStr.startsWith("#")) {
                try {
                    color = Color.parseColor(colorStr);
                } catch (Exception e) {
                    // 解析失败时使用默认颜色
                    color = Color.RED;
                }
            }
            
            if (!TextUtils.isEmpty(keyword)) {
                // 查找所有匹配的关键词位置并应用颜色
                int start = text.indexOf(keyword);
                // The search resumes after the end of each match, so matches of one keyword never
                // overlap: keyword aa in aaa colors only the first two characters. Keywords are
                // processed in list order, so a later keyword can add its own span over an earlier
                // one's range.
                while (start >= 0) {
                    // 设置关键词的颜色
                    editable.setSpan(new ForegroundColorSpan(color), 
                            start, start + keyword.length(), 
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    start = text.indexOf(keyword, start + keyword.length());
                }
            }
        }
    }

    public void setPlaceHolder(String placeHolder) {
        setHint(placeHolder);
    }

    public void setMaxLength(int maxLength) {
        // This replaces every existing input filter with this one length limit.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public void setValue(String value) {
        setText(value);
    }

    public void setFontSize(float fontSize) {
        setTextSize(fontSize);
    }

    public void setBgColor(String bgColor) {
        try {
            setBackgroundColor(Color.parseColor(bgColor));
        }catch (Exception e){
            // Any string that Color.parseColor rejects gives a white background.
            setBackgroundColor(Color.WHITE);
        }
    }

    public void setFontColor(String fontColor) {
        try {
            setTextColor(Color.parseColor(fontColor));
        } catch (Exception e) {
            // A rejected color string falls back to white text.
            setTextColor(Color.WHITE);
        }
    }

    public void clearInput() {
        setText("");
    }
}
