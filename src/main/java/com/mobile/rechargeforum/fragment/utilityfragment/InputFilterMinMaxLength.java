package com.mobile.rechargeforum.fragment.utilityfragment;

import android.text.InputFilter;
import android.text.Spanned;

/** Keeps a field's text length between min and max characters: an edit past max is refused. */
public class InputFilterMinMaxLength implements InputFilter {

    private final int min, max;

    public InputFilterMinMaxLength(int min, int max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int length = dest.length() - (dend - dstart) + (end - start);
        return length >= min && length <= max ? null : "";
    }
}
