/*
 * Checks that the adapter's load-more footer asks its listener for one page at a time. A request
 * comes when the footer is laid out, and none comes while a page is pending. Another comes after
 * loadMoreComplete, none after loadMoreEnd, and a fresh one after setNewData. Layout is driven by
 * hand through layOut, the footer's text is read through footer, and requests are counted in a
 * field that the listener bumps.
 */
package com.aliyun.ugsv.common.baseAdapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.aio.avtheme.AVBaseThemeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BaseQuickAdapterTest {
    private RecyclerView list;
    private int requests;

    /**
     * Measures and lays out the list at a fixed 1080 by 1920 pixels, then runs the main looper's
     * pending work, so anything posted while binding the footer has run before the assertions.
     */
    private void layOut() {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the last child because the load-more view sits after the data rows; the cast expects
     * the footer's root view to be a TextView.
     */
    private String footer() {
        return ((TextView) list.getChildAt(list.getChildCount() - 1)).getText().toString();
    }

    @Test
    public void reachingTheEndAsksForOnePageAtATimeUntilTheLast() {
        AVBaseThemeActivity activity = Robolectric.buildActivity(AVBaseThemeActivity.class).setup().get();
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        BaseQuickAdapter<String, BaseViewHolder> adapter =
                new BaseQuickAdapter<String, BaseViewHolder>(android.R.layout.simple_list_item_1) {
                    @Override
                    protected void convert(BaseViewHolder helper, String item) {
                        helper.setText(android.R.id.text1, item);
                    }
                };
        list.setAdapter(adapter);
        adapter.setLoadMoreView(new SimpleLoadMoreView());
        adapter.setEnableLoadMore(true);
        // The listener only counts calls, so requests shows how many pages have been asked for.
        adapter.setOnLoadMoreListener(() -> requests++, list);

        adapter.setNewData(Arrays.asList("a", "b"));
        layOut();
        assertEquals(1, requests);
        assertEquals("正在加载...", footer());
        layOut();
        assertEquals("no second request while a page loads", 1, requests);

        adapter.addData(Arrays.asList("c"));
        adapter.loadMoreComplete();
        layOut();
        assertEquals(2, requests);
        // Three rows plus the footer make four items.
        assertEquals(4, adapter.getItemCount());

        adapter.loadMoreEnd();
        layOut();
        // A second pass would reveal any request made after the end; the count stays at two.
        layOut();
        assertEquals(2, requests);
        assertEquals("没有更多了", footer());

        adapter.setNewData(Arrays.asList("x"));
        layOut();
        assertEquals("a new list starts over", 3, requests);
    }
}
