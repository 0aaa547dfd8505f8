/*
 * Shows subtitle rows (start time, text, type tag, deletion marker) and lets the user edit, split,
 * merge, search and replace their text. Binding reads shared state: isEdit and mCurrentPosition
 * decide which row is enabled and focused and whether taps select rows or reach
 * ClickAndDoubleListener, while highlight and matchPositions drive the red keyword spans and
 * find/replace navigation. Typed text flows back into each Subtitle through a per-holder
 * TextWatcher. highlightWord must run first to build the match list that replaceCurrentText and
 * the goTo*Match methods step through. setEdit and setReplaceMode only change flags, so rows show
 * the new mode after the next rebind.
 */
package com.aliyun.svideo.editor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.svideo.editor.R;
import com.aliyun.svideo.editor.bean.Subtitle;
import com.aliyun.svideo.editor.utils.KeyboardUtils;
import com.aliyun.svideo.editor.utils.TimeUtils;
import com.aliyun.svideo.editor.widget.CustomEditText;
import com.aliyun.ugsv.common.utils.StringUtils;
import com.aliyun.ugsv.common.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SubtitleAdapter extends BaseRecyclerAdapter<Subtitle, SubtitleAdapter.SubtitleViewHolder> {
    /**
     * When true, the row at mCurrentPosition becomes editable and a tap on another row selects it.
     * When false, touches go to the gesture detector and on to ClickAndDoubleListener.
     */
    private boolean isEdit = false;

    /**
     * Adapter position of the selected row, with -1 meaning none. Edit mode and find/replace both
     * read and move it.
     */
    private int mCurrentPosition = -1;
    /**
     * Holder last bound as the editable row. splitCurrent reads its cursor, and mergeUp/mergeDown
     * use its context for toasts, so a row must have been bound in edit mode before those run.
     */
    private SubtitleViewHolder mCurrentHolder;
    /**
     * Text field of the row being edited. Each bind outside edit mode resets it to null.
     */
    private EditText mCurrEdit;

    /**
     * splitCurrent, mergeUp, mergeDown and the selection listener call onSelectChange without a
     * null check, so this must be set before those paths run.
     */
    private ClickAndDoubleListener clickAndDoubleListener;

    /**
     * Current search word, with empty meaning no search. Counting and replacing match it with
     * exact case; highlightKeywords colours it ignoring case.
     */
    private String highlight = "";

    private boolean isReplaceMode = false;
    /**
     * Index into matchPositions of the match the user is on.
     */
    private int currentMatchIndex = 0;
    /**
     * One entry per occurrence, holding that occurrence's row index. A row with three occurrences
     * therefore appears three times in a row.
     */
    private List<Integer> matchPositions = new ArrayList<>();
    private ReplacePositionListener replacePositionListener;

    @Override
    public void onBindViewHolder(SubtitleViewHolder holder, Subtitle item,
            int position) {

        // The exact-case contains check decides whether spans are built at all. Once built,
        // highlightKeywords also colours occurrences that differ only in case.
        if (!highlight.isEmpty() && item.getText().contains(highlight)) {
            SpannableString text = highlightKeywords(item.getText(), highlight, Color.RED);
            holder.etContent.setText(text);
        } else {
            holder.etContent.setText(item.getText());
        }

        holder.tvStartTime.setText(TimeUtils.formatMillis(item.getStartTime()));
        // A delFlg of "0" marks a kept row: white text, no strike-through, icon hidden. Any other
        // value, null included, gets blue strike-through text and a visible delete icon.
        if ("0".equals(item.getDelFlg())) {
            holder.ivDelete.setVisibility(View.INVISIBLE);
            holder.etContent.setTextColor(Color.WHITE);
            holder.etContent.getPaint().setStrikeThruText(false);
        } else {
            holder.ivDelete.setVisibility(View.VISIBLE);
            holder.etContent.setTextColor(Color.parseColor("#3C87FF"));
            holder.etContent.getPaint().setStrikeThruText(true);
        }

        if (!isEdit) {
            mCurrEdit = null;
        }

        // Only the selected row in edit mode is enabled. Focus is requested in a posted task so it
        // runs after this bind returns rather than while the view is still being set up.
        if (mCurrentPosition == position && isEdit) {
            mCurrentHolder = holder;
            holder.etContent.setEnabled(true);
            holder.itemView.setBackgroundColor(Color.parseColor("#2C2D32"));
            holder.etContent.post(new Runnable() {
                @Override
                public void run() {
                    holder.etContent.requestFocus();
                }
            });
            // Places the cursor at the end of the text so typing appends.
            holder.etContent.setSelection(holder.etContent.getText().length());
            mCurrEdit = holder.etContent;
            holder.etContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        KeyboardUtils.Companion.showKeyboard(v.getContext(), holder.etContent);
                    }
                }
            });
            // Reports true only when the selection end lies strictly inside the text. For "abcd",
            // selEnd 2 gives true, while 0 or 4 give false, matching the cursor positions where
            // splitCurrent can split.
            holder.etContent.setSelectChangeListener(new CustomEditText.SelectChangeListener() {
                @Override
                public void onChange(int selStart, int selEnd) {
                    if (selEnd != 0 && selEnd != holder.etContent.getText().length()) {
                        clickAndDoubleListener.onSelectChange(true);
                    } else {
                        clickAndDoubleListener.onSelectChange(false);
                    }
                }
            });
        } else {
            // Other rows are disabled and lose their listeners, so a recycled holder does not keep
            // the focus and selection callbacks of the row it showed before.
            holder.etContent.setEnabled(false);
            holder.itemView.setBackgroundColor(Color.TRANSPARENT);
            holder.etContent.setOnFocusChangeListener(null);
            holder.etContent.setSelectChangeListener(null);
        }

        // Replace mode disables every row, the selected one included, after the edit setup above.
        if (isReplaceMode) {
            holder.etContent.setEnabled(false);
        }

        // Drops the watcher from the holder's previous bind first. Without this, a recycled holder
        // would stack watchers and write its text into items at earlier positions.
        if (holder.mWatcher != null) {
            holder.etContent.removeTextChangedListener(holder.mWatcher);
        }
        holder.mWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Writes the trimmed text into the item at the position captured at bind time.
                // This stays correct because split and merge rebind every row after changing the
                // list.
                getItem(position).setText(s.toString().trim());
            }
        };
        holder.etContent.addTextChangedListener(holder.mWatcher);
        // Rows with a type show it as a tag. Codes "0", "1" and "2" pick their own backgrounds,
        // and any other code gets the default one.
        if (StringUtils.isEmpty(item.getType())) {
            holder.tvFlag.setVisibility(View.GONE);
        } else {
            holder.tvFlag.setVisibility(View.VISIBLE);
            holder.tvFlag.setText(item.getType());
            if ("0".equals(item.getCode())) {
                holder.tvFlag.setBackgroundResource(R.drawable.bg_type_0);
            } else if ("1".equals(item.getCode())) {
                holder.tvFlag.setBackgroundResource(R.drawable.bg_type_1);
            } else if ("2".equals(item.getCode())) {
                holder.tvFlag.setBackgroundResource(R.drawable.bg_type_2);
            } else {
                holder.tvFlag.setBackgroundResource(R.drawable.bg_type_default);
            }
        }
        // Outside edit mode, the row and its text field feed one shared detector, so a tap on the
        // text counts the same as a tap on the row.
        if (!isEdit) {
            MyGestureDetector myGestureDetector = new MyGestureDetector(holder.itemView.getContext(), position);
            holder.itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return myGestureDetector.onTouchEvent(motionEvent);
                }
            });
            holder.etContent.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return myGestureDetector.onTouchEvent(motionEvent);
                }
            });
        } else {
            // In edit mode the row uses a plain click to become selected. The old and new
            // positions are rebound so one row is disabled and the other enabled.
            holder.itemView.setOnTouchListener(null);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCurrentPosition != position) {
                        int oldPosition = mCurrentPosition;
                        mCurrentPosition = position;
                        notifyItemChanged(oldPosition);
                        notifyItemChanged(mCurrentPosition);
                    }
                }
            });
            // Unselected rows consume every touch on the text field and switch selection on
            // ACTION_UP. The selected row's field has no touch listener, so normal cursor and
            // selection gestures work there.
            if (mCurrentPosition != position ) {
                holder.etContent.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                            if (mCurrentPosition != position) {
                                int oldPosition = mCurrentPosition;
                                mCurrentPosition = position;
                                notifyItemChanged(oldPosition);
                                notifyItemChanged(mCurrentPosition);
                            }
                        }
                        return true;
                    }
                });
            } else{
                holder.etContent.setOnTouchListener(null);
            }

        }

    }

    @Override
    public SubtitleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_subtitle,
                                                                        parent, false);
        return new SubtitleViewHolder(view);
    }

    /**
     * Caches the row's views and the TextWatcher attached during the latest bind, so that watcher
     * can be removed later.
     */
    protected static class SubtitleViewHolder extends RecyclerView.ViewHolder {
        private TextWatcher mWatcher;
        private TextView tvStartTime;
        private TextView tvFlag;
        private CustomEditText etContent;
        private ImageView ivDelete;

        public SubtitleViewHolder(View itemView) {
            super(itemView);
            ivDelete = itemView.findViewById(R.id.iv_delete);
            tvStartTime = itemView.findViewById(R.id.tv_start_time);
            tvFlag = itemView.findViewById(R.id.tv_flag);
            etContent = itemView.findViewById(R.id.et_content);
        }

    }

    /**
     * onDown returns true so the detector keeps receiving the gesture. onSingleTapConfirmed fires
     * only after the double-tap window passes, so a double tap does not also report a single
     * click. The callbacks use the constructor's position argument.
     */
    class MyGestureDetector extends GestureDetector {
        private int mPosition;

        public MyGestureDetector(Context context, final int position) {
            super(context, new SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    if (clickAndDoubleListener != null) {
                        clickAndDoubleListener.onClick(position);
                    }
                    return true;
                }


                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    if (clickAndDoubleListener != null) {
                        clickAndDoubleListener.onDoubleClick(position);
                    }
                    return true;
                }

                @Override
                public boolean onDown(MotionEvent e) {
                    return true;
                }
            });
            mPosition = position;
        }


    }

    /**
     * Sets the flags only, without notifying, so the caller must refresh the rows for the change
     * to show.
     */
    public void setEdit(boolean edit, int position) {
        isEdit = edit;
        mCurrentPosition = position;
    }

    public boolean isEdit() {
        return isEdit;
    }

    /**
     * Rebuilds the match list for word, selects the first matching row and returns the total
     * number of occurrences. Example: rows "a a", "b", "a" with word "a" give matchPositions
     * [0,0,2], a return value of 3 and mCurrentPosition 0. An empty word clears the search and
     * returns 0 but leaves mCurrentPosition where it was.
     */
    public int highlightWord(String word) {

        if (word.isEmpty()) {
            highlight = "";
            currentMatchIndex = 0;
            matchPositions.clear();
            notifyDataSetChanged();
            return 0;
        }

        highlight = word;
        currentMatchIndex = 0;
        matchPositions.clear();

        int totalCount = 0;

        for (int i = 0; i < getItemCount(); i++) {
            Subtitle item = getItem(i);
            int count = countCharOccurrences(item.getText(), highlight);

            for (int j = 0; j < count; j++) {
                matchPositions.add(i);
            }
            totalCount += count;
        }

        if (!matchPositions.isEmpty()) {
            int oldPosition = mCurrentPosition;
            mCurrentPosition = matchPositions.get(0);

            if (oldPosition >= 0 && oldPosition < getItemCount()) {
                notifyItemChanged(oldPosition);
            }
            notifyItemChanged(mCurrentPosition);

            // The listener receives the selected row position and the item count, not the match
            // count.
            if (replacePositionListener != null) {
                replacePositionListener.onMatchPositionChanged(mCurrentPosition, getItemCount());
            }

        }

        // A full refresh so every row rebuilds or drops its highlight spans.
        notifyDataSetChanged();
        return totalCount;
    }

    /**
     * Pattern.quote makes regex characters in target literal. find resumes after each match, so
     * counts do not overlap: "aaa" with "aa" gives 1. Null text or an empty target gives 0.
     */
    private int countCharOccurrences(String text, String target) {
        if (text == null || target.isEmpty()) {
            return 0;
        }

        int count = 0;

        Pattern pattern = Pattern.compile(Pattern.quote(target));
        Matcher matcher = pattern.matcher(text);

        while (matcher.find()) {
            count++;
        }
        return count;
    }

    public int getmCurrentPosition() {
        return mCurrentPosition;
    }

    public EditText getmCurrEdit() {
        return mCurrEdit;
    }

    /**
     * Splits the selected row at the cursor into two subtitles, with the new one inserted right
     * after. The cursor must lie between 1 and word count minus 1, so with 4 words, positions 1 to
     * 3 are accepted and 0 or 4 show a toast.
     */
    public void splitCurrent() {
        if (mCurrentHolder != null) {
            int currIndex = mCurrentHolder.etContent.getSelectionStart();
            Subtitle item = getItem(mCurrentPosition);
            String content = item.getText();
            int wordLength = item.getWords().size();
            if (currIndex > wordLength - 1 || currIndex < 1) {
                ToastUtil.showToast(mCurrentHolder.etContent.getContext(), "当前位置无法拆分");
                return;
            }
            String first = content.substring(0, currIndex);
            String second = content.substring(currIndex);
            List<Subtitle.Word> allWords = item.getWords();
            Log.d("SubtitleAdapter", "splitCurrent: currIndex=" + currIndex
                                     + ",first=" + first + ",second=" + second
                                     + ",content=" + content
                                     + ",wordLength=" + wordLength);
            // Branch for text no longer than its word list, taken as one word per character. The
            // halves get sublists of the original word list, and each word's text is rewritten
            // from its half so words and characters stay aligned.
            if (content.length() <= allWords.size()) {
                List<Subtitle.Word> firstWords = allWords.subList(0, currIndex);
                List<Subtitle.Word> secondWords = allWords.subList(currIndex, currIndex + second.length());
                // With word timing, the first half ends where the word before the cursor ends and
                // the second starts where the word at the cursor starts.
                long splitTime1 = allWords.get(currIndex - 1).getEndTime();
                long splitTime2 = allWords.get(currIndex).getStartTime();
                // Example of the fallback: start 1000, end 3000, cursor 1 in 4 characters gives
                // 1000 + 2000*1/4 = 1500, so both halves meet at 1500.
                if (splitTime1 == 0) {
                    // No word timing: split the duration proportionally to the cursor position
                    splitTime1 = item.getStartTime() + (item.getEndTime() - item.getStartTime()) * currIndex / content.length();
                    splitTime2 = splitTime1;
                }
                for (int i = 0; i < firstWords.size(); i++) {
                    firstWords.get(i).setText(first.substring(i, i + 1));
                }
                for (int i = 0; i < secondWords.size(); i++) {
                    secondWords.get(i).setText(second.substring(i, i + 1));
                }
                item.setText(first);
                item.setWords(firstWords);
                // Saves the original end before shortening the item, because the new row must end
                // there.
                long end = item.getEndTime();
                item.setEndTime(splitTime1);
                Subtitle create = new Subtitle();
                create.setText(second);
                create.setWords(secondWords);
                create.setType(item.getType());
                create.setCode(item.getCode());
                create.setStartTime(splitTime2);
                create.setEndTime(end);
                create.setDelFlg(item.getDelFlg());
                notifyItemChanged(mCurrentPosition);
                Log.e("SubtitleAdapter", "splitCurrent: start1" + item.getStartTime() + ",end1:" + item.getEndTime() + ",start2=" + create.getStartTime() + ",end2=" + create.getEndTime());
                // The new row goes right after the current one, and mCurrentPosition stays on the
                // first half.
                addItem(mCurrentPosition + 1, create);
                notifyDataSetChanged();
                clickAndDoubleListener.onSelectChange(false);
            } else {
                // Branch for text longer than the word list. Words are divided by index without
                // rewriting their text, and both halves meet at the end time of the word before
                // the cursor. The second half takes only words that exist and are non-null.
                long endTime = item.getEndTime();
                long splitTime1 = allWords.get(currIndex - 1).getEndTime();
                long splitTime2 = allWords.get(currIndex - 1).getEndTime();
                List<Subtitle.Word> firstWords = new ArrayList<>();
                List<Subtitle.Word> secondWords = new ArrayList<>();
                for (int i = 0; i < first.length(); i++) {
                    firstWords.add(allWords.get(i));
                }
                for (int i = 0; i < second.length(); i++) {
                    if (i + currIndex < allWords.size()) {
                        Subtitle.Word word = allWords.get(i + currIndex);
                        if (word != null) {
                            secondWords.add(word);
                        }
                    }
                }
                item.setText(first);
                item.setWords(firstWords);
                item.setEndTime(splitTime1);
                Subtitle create = new Subtitle();
                create.setText(second);
                create.setWords(secondWords);
                create.setType(item.getType());
                create.setCode(item.getCode());
                create.setStartTime(splitTime2);
                create.setEndTime(endTime);
                create.setDelFlg(item.getDelFlg());
                notifyItemChanged(mCurrentPosition);
                addItem(mCurrentPosition + 1, create);
                notifyDataSetChanged();
                clickAndDoubleListener.onSelectChange(false);
                Log.e("SubtitleAdapter", "splitCurrent2: start1" + item.getStartTime() + ",end1:" + item.getEndTime() + ",start2=" + create.getStartTime() + ",end2=" + create.getEndTime());
            }
        }
    }

    /**
     * Finds matches on lowercased copies and places spans on the original text. Each search
     * resumes at the end of the previous match, so matches do not overlap. onBindViewHolder only
     * calls this with a non-empty keyword.
     */
    public static SpannableString highlightKeywords(String text, String keyword, int color) {
        SpannableString spannable = new SpannableString(text);
        String lowerText = text.toLowerCase();
        String lowerKeyword = keyword.toLowerCase();

        int startIndex = 0;
        while ((startIndex = lowerText.indexOf(lowerKeyword, startIndex)) >= 0) {
            int endIndex = startIndex + keyword.length();
            spannable.setSpan(new ForegroundColorSpan(color),
                              startIndex, endIndex,
                              Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            startIndex = endIndex;
        }
        return spannable;
    }

    /**
     * Sets the flag only. Rows are disabled once they are next bound.
     */
    public void setReplaceMode(boolean isReplace) {
        this.isReplaceMode = isReplace;
    }

    public boolean isReplaceMode() {
        return isReplaceMode;
    }

    /**
     * Appends the selected row into the one above, removes the selected row and moves the
     * selection up by one. Row 0 cannot merge up. The merged row is kept ("0") if either source
     * was kept and deleted ("1") otherwise, and it takes its code and type from megerFlag.
     */
    public void mergeUp() {
        if (mCurrentPosition <= 0) {
            ToastUtil.showToast(mCurrentHolder.itemView.getContext(), "当前行不能向上合并");

            return;
        }
        Subtitle currentItem = getItem(mCurrentPosition);
        Subtitle preItem = getItem(mCurrentPosition - 1);
        Subtitle megerFlag = megerFlag(currentItem, preItem);
        if ("0".equals(preItem.getDelFlg()) || "0".equals(currentItem.getDelFlg())) {
            preItem.setDelFlg("0");
        } else {
            preItem.setDelFlg("1");
        }
        preItem.setText(preItem.getText() + currentItem.getText());
        preItem.setEndTime(currentItem.getEndTime());
        preItem.setCode(megerFlag.getCode());
        preItem.setType(megerFlag.getType());
        // Words go into a new list, the previous row's words followed by the current row's, so the
        // previous row's own list object is not modified.
        if (currentItem.getWords() != null && !currentItem.getWords().isEmpty()) {
            List<Subtitle.Word> words = preItem.getWords();
            if (words == null) {
                words = new ArrayList<>();
            } else {
                words = new ArrayList<>(words);
            }
            words.addAll(new ArrayList<>(currentItem.getWords()));
            preItem.setWords(words);
        }
        remove(mCurrentPosition);
        mCurrentPosition--;
        notifyDataSetChanged();
        clickAndDoubleListener.onSelectChange(false);
    }

    /**
     * Prepends the selected row into the one below, which takes the selected row's start time,
     * then removes the selected row. mCurrentPosition does not change: with rows 3 and 4, removing
     * row 3 shifts the merged row up to index 3, which is still selected. The last row cannot
     * merge down.
     */
    public void mergeDown() {
        if (mCurrentPosition >= getItemCount() - 1) {
            ToastUtil.showToast(mCurrentHolder.itemView.getContext(), "当前行不能向下合并");
            return;
        }
        Subtitle currentItem = getItem(mCurrentPosition);
        Subtitle nextItem = getItem(mCurrentPosition + 1);
        Subtitle megerFlag = megerFlag(currentItem, nextItem);
        if ("0".equals(nextItem.getDelFlg()) || "0".equals(currentItem.getDelFlg())) {
            nextItem.setDelFlg("0");
        } else {
            nextItem.setDelFlg("1");
        }
        nextItem.setText(currentItem.getText() + nextItem.getText());
        nextItem.setStartTime(currentItem.getStartTime());
        nextItem.setCode(megerFlag.getCode());
        nextItem.setType(megerFlag.getType());
        if (currentItem.getWords() != null && currentItem.getWords().size() > 0) {
            List<Subtitle.Word> words = nextItem.getWords();
            if (words == null) {
                words = new ArrayList<>();
            } else {
                words = new ArrayList<>(words);
            }
            // Inserting at index 0 puts the current row's words before the next row's words,
            // matching the text order.
            words.addAll(0, new ArrayList<>(currentItem.getWords()));
            nextItem.setWords(words);
        }
        remove(mCurrentPosition);
        notifyDataSetChanged();
        clickAndDoubleListener.onSelectChange(false);
    }

    /**
     * Chooses which row's code and type a merge keeps. Equal codes keep current. An empty code on
     * either side wins. Otherwise "2" outranks "0", which outranks "1": current "1" with other "0"
     * returns other, and current "0" with other "1" returns current. Any other pair returns other
     * unless current is "2".
     */
    public Subtitle megerFlag(Subtitle current, Subtitle other) {
        if (current.getCode().equals(other.getCode())) {
            return current;
        }
        if (StringUtils.isEmpty(current.getCode())) {
            return current;
        }
        if (StringUtils.isEmpty(other.getCode())) {
            return other;
        }
        if (current.getCode().equals("2")) {
            return current;
        } else {
            if (current.getCode().equals("0") && other.getCode().equals("1")) {
                return current;
            }
            return other;
        }
    }

    public void setReplacePositionListener(ReplacePositionListener replacePositionListener) {
        this.replacePositionListener = replacePositionListener;
    }

    /**
     * Removes the watcher when the holder is recycled, so later setText calls on the reused view
     * do not write into the old item.
     */
    @Override
    public void onViewRecycled(SubtitleViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder.mWatcher != null) {
            holder.etContent.removeTextChangedListener(holder.mWatcher);
        }
    }

    private RecyclerView mRecycleView;

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Holds the RecyclerView only between attach and detach.
        mRecycleView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        mRecycleView = null;
    }

    /**
     * Receives the selected row position and the adapter's item count after each match change.
     */
    public static interface ReplacePositionListener {

        public void onMatchPositionChanged(int position, int total);
    }

    /**
     * onClick and onDoubleClick receive the tapped row position outside edit mode. onSelectChange
     * reports whether a split is possible at the cursor, and is reset to false after split and
     * merge.
     */
    public static interface ClickAndDoubleListener {

        public void onClick(int position);

        public void onDoubleClick(int position);

        public void onSelectChange(boolean isSelect);
    }

    public void setClickAndDoubleListener(ClickAndDoubleListener clickAndDoubleListener) {
        this.clickAndDoubleListener = clickAndDoubleListener;
    }

    /**
     * Replaces the first occurrence of highlight in the row of the current match. Both pattern and
     * replacement are quoted, so regex characters and "$" stay literal. Only the first occurrence
     * in that row is replaced, whichever occurrence in the row currentMatchIndex points to.
     */
    public void replaceCurrentText(String text) {
        if (matchPositions.isEmpty() || currentMatchIndex >= matchPositions.size()) {
            return;
        }

        int currentPosition = matchPositions.get(currentMatchIndex);

        if (currentPosition < 0 || currentPosition >= getItemCount()) {
            return;
        }

        Subtitle item = getItem(currentPosition);
        String originalText = item.getText();

        if (!highlight.isEmpty() && originalText.contains(highlight)) {
            String newText = originalText.replaceFirst(Pattern.quote(highlight), Matcher.quoteReplacement(text));
            item.setText(newText);
            notifyItemChanged(currentPosition);

            // Re-running the search rebuilds the match list, resets to the first match and selects
            // its row. When nothing is left, the selection is also cleared.
            int totalCount = highlightWord(highlight);
            if (totalCount == 0) {
                currentMatchIndex = 0;
                int oldPosition = mCurrentPosition;
                mCurrentPosition = -1;
                if (oldPosition >= 0 && oldPosition < getItemCount()) {
                    notifyItemChanged(oldPosition);
                }
            }
        }
    }


    /**
     * Literal, case-sensitive replacement of every occurrence. Returns the number of rows changed,
     * not occurrences: "a a" and "b" with highlight "a" return 1. matchPositions is not rebuilt
     * here.
     */
    public int replaceAllText(String replacement) {
        if (highlight.isEmpty()) {
            return 0;
        }

        int replacedCount = 0;

        for (int i = 0; i < getItemCount(); i++) {
            Subtitle item = getItem(i);
            String text = item.getText();

            if (text.contains(highlight)) {
                String newText = text.replace(highlight, replacement);
                item.setText(newText);
                replacedCount++;
            }
        }

        if (replacedCount > 0) {
            notifyDataSetChanged();
        }

        return replacedCount;
    }

    /**
     * "(?i)" makes the quoted search word match any case. A row counts only if its text actually
     * changed, so replacing "Ab" with "Ab" counts nothing.
     */
    public int replaceAllTextIgnoreCase(String replacement) {
        if (highlight.isEmpty()) {
            return 0;
        }

        int replacedCount = 0;

        for (int i = 0; i < getItemCount(); i++) {
            Subtitle item = getItem(i);
            String text = item.getText();

            String newText = text.replaceAll("(?i)" + Pattern.quote(highlight), Matcher.quoteReplacement(replacement));

            if (!newText.equals(text)) {
                item.setText(newText);
                replacedCount++;
            }
        }

        if (replacedCount > 0) {
            notifyDataSetChanged();
        }

        return replacedCount;
    }

    public String getHighlightText() {
        return highlight;
    }

    /**
     * Text of the selected row, or "" when no valid row is selected.
     */
    public String getCurrentText() {
        if (mCurrentPosition >= 0 && mCurrentPosition < getItemCount()) {
            Subtitle item = getItem(mCurrentPosition);
            return item.getText();
        }
        return "";
    }

    /**
     * Clears the search and the selection. The item-level notify is followed by a full refresh, so
     * every row drops its spans.
     */
    public void clearHighlight() {
        highlight = "";
        currentMatchIndex = 0;
        matchPositions.clear();

        int oldPosition = mCurrentPosition;
        mCurrentPosition = -1;
        if (oldPosition >= 0 && oldPosition < getItemCount()) {
            notifyItemChanged(oldPosition);
        }
        notifyDataSetChanged();
    }

    /**
     * One-based progress: the third of five matches shows "3/5". With no matches it shows "0/0".
     */
    public String getCurrentMatchProgress() {
        if (matchPositions.isEmpty()) {
            return "0/0";
        }
        return (currentMatchIndex + 1) + "/" + matchPositions.size();
    }

    /**
     * True while currentMatchIndex is inside the match list, which means whenever the list is
     * non-empty, because navigation never moves the index past the last match.
     */
    public boolean hasMoreMatches() {
        return currentMatchIndex < matchPositions.size();
    }

    public int getTotalMatchCount() {
        return matchPositions.size();
    }

    public int getCurrentMatchIndex() {
        return currentMatchIndex;
    }

    /**
     * Row index of the current match, or -1 when there is none.
     */
    public int getCurrentMatchPosition() {
        if (!matchPositions.isEmpty() && currentMatchIndex >= 0 && currentMatchIndex < matchPositions.size()) {
            return matchPositions.get(currentMatchIndex);
        }
        return -1;
    }

    /**
     * Moves to the next occurrence and stops at the last one without wrapping around. Consecutive
     * occurrences in one row keep the same row selected while the progress count advances.
     */
    public void goToNextMatch() {
        if (!matchPositions.isEmpty() && currentMatchIndex < matchPositions.size() - 1) {
            currentMatchIndex++;
            int targetPosition = getCurrentMatchPosition();
            if (targetPosition >= 0) {
                int oldPosition = mCurrentPosition;
                mCurrentPosition = targetPosition;

                if (oldPosition >= 0 && oldPosition < getItemCount()) {
                    notifyItemChanged(oldPosition);
                }
                notifyItemChanged(mCurrentPosition);

            }
            // Full refresh so the newly selected row is rebound with its highlight state.
            notifyDataSetChanged();

            if (replacePositionListener != null) {
                replacePositionListener.onMatchPositionChanged(mCurrentPosition, getItemCount());
            }
        }
    }

    /**
     * Mirror of goToNextMatch: stops at the first match and never wraps.
     */
    public void goToPreviousMatch() {
        if (!matchPositions.isEmpty() && currentMatchIndex > 0) {
            currentMatchIndex--;
            int targetPosition = getCurrentMatchPosition();
            if (targetPosition >= 0) {
                int oldPosition = mCurrentPosition;
                mCurrentPosition = targetPosition;

                if (oldPosition >= 0 && oldPosition < getItemCount()) {
                    notifyItemChanged(oldPosition);
                }
                notifyItemChanged(mCurrentPosition);
            }
            notifyDataSetChanged();

            if (replacePositionListener != null) {
                replacePositionListener.onMatchPositionChanged(mCurrentPosition, getItemCount());
            }
        }
    }
}
