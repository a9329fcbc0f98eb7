/*
 * An EditText that reports its focus changes to DebugLog and passes typed text to a
 * TextSearchListener one second after each change. setupListeners, which every constructor runs,
 * installs both listeners. The search listener can be set or replaced at any time, because each
 * delayed callback reads it only when it runs.
 */
package com.brivetor.app.xtv.views;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import app.util.DebugLog;

public class SearchEditTextView extends EditText {

    public final Context context;

    public TextSearchListener searchListener;

    public interface TextSearchListener {
        void onSearch(CharSequence text);
    }

    public void setSearchListener(TextSearchListener listener) {
        this.searchListener = listener;
    }

    public SearchEditTextView(Context context) {
        super(context);
        this.context = context;
        setupListeners();
    }

    public SearchEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setupListeners();
    }

    public SearchEditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setupListeners();
    }

    /**
     * Setting a different focus listener later through setOnFocusChangeListener replaces this one
     * and ends the DebugLog reporting.
     */
    public final void setupListeners() {
        // Focus change listener
        setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    DebugLog.onFocusGained(context, v);
                } else {
                    DebugLog.onFocusLost(context, v);
                }
            }
        });

        // Text change listener
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // Each change posts its own callback through a Handler bound to the current
                // thread's looper. Typing three characters therefore leads to three onSearch
                // calls, each about one second after its keystroke. If the listener is null when a
                // callback runs, that call is skipped.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (searchListener != null) {
                            searchListener.onSearch(text);
                        }
                    }
                }, 1000); // Delay in milliseconds (1 second)
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
    }
}
