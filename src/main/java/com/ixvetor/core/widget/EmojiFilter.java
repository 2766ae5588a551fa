package com.ixvetor.core.widget;

import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

/**
 * Drops emoji characters (pictographs, dingbats, and the variation selectors and joiners that go
 * with them) from typed or pasted text. Everything else, spans included, stays.
 */
public class EmojiFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        SpannableStringBuilder out = null;
        int i = end;
        while (i > start) {
            int cp = Character.codePointBefore(source, i);
            int len = Character.charCount(cp);
            if (i - len < start) {
                cp = source.charAt(i - 1);
                len = 1;
            }
            if (isEmoji(cp)) {
                if (out == null) {
                    out = new SpannableStringBuilder(source, start, end);
                }
                out.delete(i - len - start, i - start);
            }
            i -= len;
        }
        return out;
    }

    static boolean isEmoji(int cp) {
        return (cp >= 0x1F000 && cp <= 0x1FAFF)    // pictographs, emoticons, symbols, flags
                || (cp >= 0x2600 && cp <= 0x27BF)  // miscellaneous symbols, dingbats
                || (cp >= 0x2B00 && cp <= 0x2BFF)  // arrows and stars
                || (cp >= 0xFE00 && cp <= 0xFE0F)  // variation selectors
                || cp == 0x200D || cp == 0x20E3    // joiner, keycap
                || (cp >= 0xE0020 && cp <= 0xE007F);
    }
}
