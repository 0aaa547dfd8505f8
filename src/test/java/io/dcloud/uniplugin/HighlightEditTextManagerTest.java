/*
 * Drives the highlight-edit-text component through the uni-app SDK. setUp builds the host activity
 * and creates the component from JSON props, and each test then checks the HighlightEditTextView
 * it hosts. Props, method calls and typed input are all checked this way. Events and callbacks are
 * read back as text from sdk.messages().
 */
package io.dcloud.uniplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import io.dcloud.PandoraEntryActivity;
import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.ui.component.UniComponent;

@RunWith(RobolectricTestRunner.class)
public class HighlightEditTextManagerTest {
    private UniSDKInstance sdk;
    private UniComponent<?> component;
    private HighlightEditTextView view;

    @Before
    public void setUp() throws Exception {
        Robolectric.buildActivity(PandoraEntryActivity.class).setup();
        sdk = PandoraEntryActivity.getUniSDKInstance();
        // The props give an initial value, a maximum length of 12 and a hint, all checked by the
        // first test.
        component = sdk.createComponent("highlight-edit-text",
                "{\"value\":\"start\",\"maxlength\":12,\"placeholder\":\"type here\"}");
        view = (HighlightEditTextView) component.getHostView();
    }

    @Test
    public void propsReachTheViewAndEachEditFiresChange() {
        assertEquals("start", view.getText().toString());
        assertEquals("type here", view.getHint().toString());
        // Sixteen characters go in and the maxlength of 12 keeps only "0123456789ab"; the change
        // event carries the shortened value.
        view.setText("0123456789abcdef");
        assertEquals("0123456789ab", view.getText().toString());
        assertTrue(sdk.messages().contains("event change: {\"detail\":{\"value\":\"0123456789ab\"}}"));
    }

    @Test
    public void setExtraDataColoursEveryOccurrenceRedByDefault() throws Exception {
        // "ab" has its own colour and "c" has none; in "abcab c" the matches are "ab" at 0 and 3
        // and "c" at 2 and 6.
        sdk.call(component, "setExtraData",
                "[{\"keywords\":[{\"word\":\"ab\",\"color\":\"#00FF00\"},{\"word\":\"c\"}]}, \"abcab c\"]");

        Spanned text = view.getText();
        List<String> coloured = new ArrayList<>();
        for (ForegroundColorSpan span : text.getSpans(0, text.length(), ForegroundColorSpan.class)) {
            coloured.add(text.getSpanStart(span) + ":" + text.subSequence(text.getSpanStart(span), text.getSpanEnd(span))
                    + ":" + Integer.toHexString(span.getForegroundColor()));
        }
        // Spans come back in no fixed order, so the entries are sorted; single-digit start offsets
        // make string order match position order.
        coloured.sort(null);
        // Colours print with their alpha byte, so #00FF00 reads as ff00ff00, and a keyword without
        // a colour gets opaque red, ffff0000.
        assertEquals("[0:ab:ff00ff00, 2:c:ffff0000, 3:ab:ff00ff00, 6:c:ffff0000]", coloured.toString());
    }

    @Test
    public void composingInputKeepsItsRegionWhileKeywordsAreColoured() throws Exception {
        sdk.call(component, "setExtraData", "[{\"keywords\":[{\"word\":\"你\"}]}, \"start\"]");
        // The caret is put after "start", at 5, so the composed character lands at the end.
        view.setSelection(view.length());
        // pinyin: "n", "ni", then the chosen character replaces the composing text
        InputConnection input = view.onCreateInputConnection(new EditorInfo());
        input.setComposingText("n", 1);
        input.setComposingText("ni", 1);
        input.commitText("你", 1);

        Spanned text = view.getText();
        assertEquals("start你", text.toString());
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        // Only the committed character is coloured: one span starting at 5, with the caret after
        // it at 6.
        assertEquals(1, spans.length);
        assertEquals(5, text.getSpanStart(spans[0]));
        assertEquals(6, view.getSelectionStart());
        assertTrue(sdk.messages().contains("event change: {\"detail\":{\"value\":\"start你\"}}"));
    }

    @Test
    public void methodsReadClearAndStyleTheInput() throws Exception {
        sdk.call(component, "getTextValue", "[]");
        sdk.call(component, "setFontSize", "[20]");
        sdk.call(component, "setFontColor", "[\"#123456\"]");
        sdk.call(component, "setBgColor", "[\"#abcdef\"]");
        sdk.call(component, "clearInput", "[]");

        assertTrue(sdk.messages().contains("callback: \"start\""));
        // Colours are applied fully opaque, so #123456 reads back as 0xFF123456 and #abcdef as
        // 0xFFABCDEF.
        assertEquals(0xFF123456, view.getCurrentTextColor());
        assertEquals(0xFFABCDEF, ((ColorDrawable) view.getBackground()).getColor());
        // Font size 20 is applied in scaled pixels, so the text size is 20 times scaledDensity.
        assertEquals(20 * view.getResources().getDisplayMetrics().scaledDensity, view.getTextSize(), 0.01);
        assertEquals("", view.getText().toString());
    }
}
