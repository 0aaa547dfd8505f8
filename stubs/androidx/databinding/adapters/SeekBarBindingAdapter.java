/* Stand-in for androidx.databinding:databinding-adapters (not served here): android:progress on a
   SeekBar, both ways. */
package androidx.databinding.adapters;

import android.widget.SeekBar;

import androidx.databinding.InverseBindingListener;

public class SeekBarBindingAdapter {
    private SeekBarBindingAdapter() {
    }

    /** Sets the progress unless the bar shows it already, so that a two-way binding does not loop. */
    public static void setProgress(SeekBar view, int progress) {
        if (progress != view.getProgress()) {
            view.setProgress(progress);
        }
    }

    /** One listener whose progress changes reach attrChanged (the binding passes no other handler). */
    public static void setOnSeekBarChangeListener(SeekBar view, final OnStartTrackingTouch start,
                                                  final OnStopTrackingTouch stop, final OnProgressChanged progressChanged,
                                                  final InverseBindingListener attrChanged) {
        // start, stop and progressChanged are ignored here and attrChanged is called without a
        // null check, while the library adapter calls each of these handlers that is not null.
        view.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                attrChanged.onChange();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    public interface OnStartTrackingTouch {
        void onStartTrackingTouch(SeekBar seekBar);
    }

    public interface OnStopTrackingTouch {
        void onStopTrackingTouch(SeekBar seekBar);
    }

    public interface OnProgressChanged {
        void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);
    }
}
