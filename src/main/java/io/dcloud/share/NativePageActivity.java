/*
 * Shows a page built in code with a single tappable label; tapping it returns a string to the
 * launching screen and closes this activity.
 */
package io.dcloud.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class NativePageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout frameLayout = new FrameLayout(this);
        TextView textView = new TextView(this);
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(30);
        textView.setText("点击我将返回 并携带参数返回");
        // The label is full width but has a fixed height of 300, and LayoutParams sizes are raw
        // pixels rather than dp.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT
                , 300
        );
        frameLayout.addView(textView, layoutParams);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                intent.putExtra("respond", "我是原生页面");
                // The result code passed here is ShareModule.REQUEST_CODE (1000), and the returned
                // string travels under the extra key respond.
                setResult(ShareModule.REQUEST_CODE, intent);
                finish();

            }
        });
        setContentView(frameLayout);
    }
}
