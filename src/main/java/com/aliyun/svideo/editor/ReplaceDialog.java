/*
 * Hosts a find-and-replace panel whose buttons and search box forward each action to a
 * ReplaceListener, which does the matching and editing. The panel itself only shows the match
 * counter that the listener hands back. Typing in the search box runs a find and refreshes the
 * counter, the arrows step between matches, and the replace buttons send the replacement text. A
 * layout listener estimates whether the soft keyboard is open and reports it to the hosting
 * subtitle edit activity. The listener must be set with setmListener before input arrives, since
 * every handler does nothing while it is null.
 */
package com.aliyun.svideo.editor;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.TextView;

import com.aliyun.svideo.base.BaseChooser;

public class ReplaceDialog extends BaseChooser {

    /**
     * Assigned only in onCreateView, so both stay null until the view exists; resetSearchField
     * checks for that.
     */
    private EditText etSearch, etReplace;
    public void onCreate(Bundle savedInstance){
        super.onCreate(savedInstance);
        // Applied in onCreate, before the view and dialog window are created.
        setStyle(STYLE_NO_FRAME, com.aliyun.svideo.base.R.style.QUDemoFullStyle);
    }
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_replace, container, false);
        view.findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // An empty listener still makes the view clickable, so taps on the background and panel
        // are consumed here rather than passing to views behind them.
        view.findViewById(R.id.root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        view.findViewById(R.id.container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        view.findViewById(R.id.ivPre).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null){
                    mListener.onGoToPreviousMatch();
                }
            }
        });
        view.findViewById(R.id.ivNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null ){
                    mListener.onGoToNextMatch();
                }
            }
        });
        // An empty replacement string is ignored here and by the replace-all button, so neither
        // can be used to delete matches.
        view.findViewById(R.id.tv_replace).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null){
                    String replaceStr = etReplace.getText().toString();
                    if(!replaceStr.isEmpty()){
                        mListener.onReplace(replaceStr);
                    }
                }
            }
        });

        view.findViewById(R.id.tv_replace_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null){
                    String replaceStr = etReplace.getText().toString();
                    if(!replaceStr.isEmpty()){
                        mListener.onReplaceAll(replaceStr);
                    }
                }
            }
        });

        TextView tvCount = view.findViewById(R.id.tv_count);
        etSearch = view.findViewById(R.id.et_search);
        etReplace = view.findViewById(R.id.edit_replace);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit reruns the search, including clearing the box; a count of zero or
                // less shows "0/0", otherwise the listener supplies the counter text.
                if(mListener != null){
                    int count = mListener.onFindStr(s.toString());
                    if(count > 0){
                        tvCount.setText(mListener.getCurrentMatchProgress());
                    }else {
                        tvCount.setText("0/0");
                    }
                }
            }
        });

        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                //r will be populated with the visible display frame of the window.
                view.getWindowVisibleDisplayFrame(r);

                // Example: a view 2000 px tall whose visible frame ends at 1200 gives a difference
                // of 800, above the 300 px threshold, so the keyboard is reported open.
                int heightDiff = view.getHeight() - r.bottom;
                if (heightDiff > view.getHeight() * 0.15) { // if more than 15% of the view height is hidden, it's probably a keyboard
                    // Only a VideoSubtitleEditActivity host is notified, and since this runs on
                    // every layout pass it may receive the same state repeatedly.
                    if(getActivity() instanceof VideoSubtitleEditActivity){
                        ((VideoSubtitleEditActivity)getActivity()).onDialogKeyboardChanged(true);
                    }
                }else{
                    if(getActivity() instanceof VideoSubtitleEditActivity){
                        ((VideoSubtitleEditActivity)getActivity()).onDialogKeyboardChanged(false);
                    }
                }
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public void onResume(){
        super.onResume();
        // Visible status is signalled only when the screen is on, so resuming behind a
        // switched-off screen does not report it; onPause always reports hidden.
        PowerManager powerManager = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
        if(powerManager != null && powerManager.isScreenOn()){
            setVisibleStatus(true);
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        setVisibleStatus(false);
    }

    public void setVisibleStatus(boolean isShouldShowEditor){
    }
    private ReplaceListener mListener;
    public void setmListener(ReplaceListener listener) {
        this.mListener = listener;
    }

    /**
     * Implemented by the host; onFindStr returns the number of matches for the typed text and
     * getCurrentMatchProgress gives the string shown in the counter.
     */
    public interface ReplaceListener{
        public int onFindStr(String findStr);
        public void onGoToPreviousMatch();
        public void onGoToNextMatch();
        public void onReplace(String replaceStr);
        public void onReplaceAll(String replaceStr);
        public void onUpdateProgress(String progress);
        String getCurrentMatchProgress();
    }


    /**
     * Looks the counter up again from the current view on each call, and does nothing if the view
     * has not been created or lacks it.
     */
    public void updateProgress(String progress){
        if(getView() != null){
            TextView tvCount = getView().findViewById(R.id.tv_count);
            if(tvCount != null){
                tvCount.setText(progress);
            }
        }
    }

    /**
     * Clearing the search box fires its text watcher, which searches for the empty string and
     * rewrites the counter.
     */
    public void resetSearchField() {
        if (etSearch != null) {
            etSearch.setText("");
        }
        if (etReplace != null) {
            etReplace.setText("");
        }
    }
}
