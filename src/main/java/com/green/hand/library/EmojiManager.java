/*
 * Turns bracketed emoji tags such as "[/微笑]" into inline images inside Android text. A shared
 * static map ties each tag string to a drawable resource id, and a stored application context is
 * used to load those drawables. init must run first: it sets the context and fills the map, and
 * both appendChar and setEmojiText depend on that. appendChar scans any text for tags and covers
 * each known one with a vertically centred image span. setEmojiText uses appendChar to put one
 * tag's image into an EditText at the cursor.
 */
package com.green.hand.library;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.widget.EditText;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiManager {

    /**
     * Keys are the whole tag text, brackets and slash included, so appendChar can look up the
     * exact regex match. Values are drawable resource ids. The map stays empty until init runs.
     */
    private final static Map<String, Integer> emojiMap = new HashMap<>();
    /**
     * Application context saved by init. appendChar uses it to reach resources whenever a match is
     * found in the map, so init must have run before any known tag is rendered.
     */
    private static Context mContext;

    /**
     * Stores the application context on every call, which avoids holding on to an Activity. The
     * map is filled only on the first call. Later calls just replace the stored context and keep
     * the existing entries.
     */
    public static void init(Context context) {
        mContext = context.getApplicationContext();
        // The emptiness check stops repeated init calls from doing all the put calls again.
        if (emojiMap.isEmpty()) {
            emojiMap.put("[/呲牙]", R.drawable.emoji_001);
            emojiMap.put("[/调皮]", R.drawable.emoji_002);
            emojiMap.put("[/流汗]", R.drawable.emoji_003);
            emojiMap.put("[/偷笑]", R.drawable.emoji_004);
            emojiMap.put("[/再见]", R.drawable.emoji_005);
            emojiMap.put("[/敲打]", R.drawable.emoji_006);
            emojiMap.put("[/擦汗]", R.drawable.emoji_007);
            emojiMap.put("[/猪头]", R.drawable.emoji_008);
            emojiMap.put("[/玫瑰]", R.drawable.emoji_009);
            emojiMap.put("[/流泪]", R.drawable.emoji_010);
            emojiMap.put("[/大哭]", R.drawable.emoji_011);
            emojiMap.put("[/嘘]", R.drawable.emoji_012);
            emojiMap.put("[/酷]", R.drawable.emoji_013);
            emojiMap.put("[/抓狂]", R.drawable.emoji_014);
            emojiMap.put("[/委屈]", R.drawable.emoji_015);
            emojiMap.put("[/便便]", R.drawable.emoji_016);
            emojiMap.put("[/炸弹]", R.drawable.emoji_017);
            emojiMap.put("[/菜刀]", R.drawable.emoji_018);
            emojiMap.put("[/可爱]", R.drawable.emoji_019);
            emojiMap.put("[/色]", R.drawable.emoji_020);
            emojiMap.put("[/害羞]", R.drawable.emoji_021);
            emojiMap.put("[/得意]", R.drawable.emoji_022);
            emojiMap.put("[/吐]", R.drawable.emoji_023);
            emojiMap.put("[/微笑]", R.drawable.emoji_024);
            emojiMap.put("[/发怒]", R.drawable.emoji_025);
            emojiMap.put("[/尴尬]", R.drawable.emoji_026);
            emojiMap.put("[/惊恐]", R.drawable.emoji_027);
            emojiMap.put("[/冷汗]", R.drawable.emoji_028);
            emojiMap.put("[/爱心]", R.drawable.emoji_029);
            emojiMap.put("[/示爱]", R.drawable.emoji_030);
            emojiMap.put("[/白眼]", R.drawable.emoji_031);
            emojiMap.put("[/傲慢]", R.drawable.emoji_032);
            emojiMap.put("[/难过]", R.drawable.emoji_033);
            emojiMap.put("[/惊讶]", R.drawable.emoji_034);
            emojiMap.put("[/疑问]", R.drawable.emoji_035);
            emojiMap.put("[/睡]", R.drawable.emoji_036);
            emojiMap.put("[/亲亲]", R.drawable.emoji_037);
            emojiMap.put("[/憨笑]", R.drawable.emoji_038);
            emojiMap.put("[/爱情]", R.drawable.emoji_039);
            emojiMap.put("[/衰]", R.drawable.emoji_040);
            emojiMap.put("[/撇嘴]", R.drawable.emoji_041);
            emojiMap.put("[/阴险]", R.drawable.emoji_042);
            emojiMap.put("[/奋斗]", R.drawable.emoji_043);
            emojiMap.put("[/发呆]", R.drawable.emoji_044);
            emojiMap.put("[/右哼哼]", R.drawable.emoji_045);
            emojiMap.put("[/拥抱]", R.drawable.emoji_046);
            emojiMap.put("[/坏笑]", R.drawable.emoji_047);
            emojiMap.put("[/飞吻]", R.drawable.emoji_048);
            emojiMap.put("[/鄙视]", R.drawable.emoji_049);
            emojiMap.put("[/晕]", R.drawable.emoji_050);
            emojiMap.put("[/大兵]", R.drawable.emoji_051);
            emojiMap.put("[/可怜]", R.drawable.emoji_052);
            emojiMap.put("[/强]", R.drawable.emoji_053);
            emojiMap.put("[/弱]", R.drawable.emoji_054);
            emojiMap.put("[/握手]", R.drawable.emoji_055);
            emojiMap.put("[/胜利]", R.drawable.emoji_056);
            emojiMap.put("[/抱拳]", R.drawable.emoji_057);
            emojiMap.put("[/凋谢]", R.drawable.emoji_058);
            emojiMap.put("[/饭]", R.drawable.emoji_059);
            emojiMap.put("[/蛋糕]", R.drawable.emoji_060);
            emojiMap.put("[/西瓜]", R.drawable.emoji_061);
            emojiMap.put("[/啤酒]", R.drawable.emoji_062);
            emojiMap.put("[/瓢虫]", R.drawable.emoji_063);
            emojiMap.put("[/勾引]", R.drawable.emoji_064);
            // Tags with Latin letters, like this one and "[/K歌]", still match in appendChar
            // because its character class allows a-zA-Z as well as the CJK range.
            emojiMap.put("[/OK]", R.drawable.emoji_065);
            emojiMap.put("[/爱你]", R.drawable.emoji_066);
            emojiMap.put("[/咖啡]", R.drawable.emoji_067);
            emojiMap.put("[/月亮]", R.drawable.emoji_068);
            emojiMap.put("[/刀]", R.drawable.emoji_069);
            emojiMap.put("[/发抖]", R.drawable.emoji_070);
            emojiMap.put("[/差劲]", R.drawable.emoji_071);
            emojiMap.put("[/拳头]", R.drawable.emoji_072);
            emojiMap.put("[/心碎]", R.drawable.emoji_073);
            emojiMap.put("[/太阳]", R.drawable.emoji_074);
            emojiMap.put("[/礼物]", R.drawable.emoji_075);
            emojiMap.put("[/足球]", R.drawable.emoji_076);
            emojiMap.put("[/骷髅]", R.drawable.emoji_077);
            emojiMap.put("[/挥手]", R.drawable.emoji_078);
            emojiMap.put("[/闪电]", R.drawable.emoji_079);
            emojiMap.put("[/饥饿]", R.drawable.emoji_080);
            emojiMap.put("[/困]", R.drawable.emoji_081);
            emojiMap.put("[/咒骂]", R.drawable.emoji_082);
            emojiMap.put("[/折磨]", R.drawable.emoji_083);
            emojiMap.put("[/抠鼻]", R.drawable.emoji_084);
            emojiMap.put("[/鼓掌]", R.drawable.emoji_085);
            emojiMap.put("[/糗大了]", R.drawable.emoji_086);
            emojiMap.put("[/左哼哼]", R.drawable.emoji_087);
            emojiMap.put("[/哈欠]", R.drawable.emoji_088);
            emojiMap.put("[/快哭了]", R.drawable.emoji_089);
            emojiMap.put("[/吓]", R.drawable.emoji_090);
            emojiMap.put("[/篮球]", R.drawable.emoji_091);
            emojiMap.put("[/乒乓]", R.drawable.emoji_092);
            emojiMap.put("[/NO]", R.drawable.emoji_093);
            emojiMap.put("[/跳跳]", R.drawable.emoji_094);
            emojiMap.put("[/怄火]", R.drawable.emoji_095);
            emojiMap.put("[/转圈]", R.drawable.emoji_096);
            emojiMap.put("[/磕头]", R.drawable.emoji_097);
            emojiMap.put("[/回头]", R.drawable.emoji_098);
            emojiMap.put("[/跳绳]", R.drawable.emoji_099);
            emojiMap.put("[/激动]", R.drawable.emoji_100);
            emojiMap.put("[/街舞]", R.drawable.emoji_101);
            emojiMap.put("[/献吻]", R.drawable.emoji_102);
            emojiMap.put("[/左太极]", R.drawable.emoji_103);
            emojiMap.put("[/右太极]", R.drawable.emoji_104);
            emojiMap.put("[/闭嘴]", R.drawable.emoji_105);
            emojiMap.put("[/开心猫]", R.drawable.emoji_106);
            emojiMap.put("[/双喜]", R.drawable.emoji_107);
            emojiMap.put("[/鞭炮]", R.drawable.emoji_108);
            emojiMap.put("[/灯笼]", R.drawable.emoji_109);
            emojiMap.put("[/发财]", R.drawable.emoji_110);
            emojiMap.put("[/K歌]", R.drawable.emoji_111);
            emojiMap.put("[/购物]", R.drawable.emoji_112);
            emojiMap.put("[/邮件]", R.drawable.emoji_113);
            emojiMap.put("[/帅]", R.drawable.emoji_114);
            emojiMap.put("[/喝彩]", R.drawable.emoji_115);
            emojiMap.put("[/祈祷]", R.drawable.emoji_116);
            emojiMap.put("[/爆筋]", R.drawable.emoji_117);
            emojiMap.put("[/棒棒糖]", R.drawable.emoji_118);
            emojiMap.put("[/喝奶]", R.drawable.emoji_119);
            emojiMap.put("[/下面]", R.drawable.emoji_120);
            emojiMap.put("[/香蕉]", R.drawable.emoji_121);
            emojiMap.put("[/飞机]", R.drawable.emoji_122);
            emojiMap.put("[/开车]", R.drawable.emoji_123);
            emojiMap.put("[/左车头]", R.drawable.emoji_124);
            emojiMap.put("[/车厢]", R.drawable.emoji_125);
            emojiMap.put("[/右车头]", R.drawable.emoji_126);
            emojiMap.put("[/多云]", R.drawable.emoji_127);
            emojiMap.put("[/下雨]", R.drawable.emoji_128);
            emojiMap.put("[/钞票]", R.drawable.emoji_129);
            emojiMap.put("[/熊猫]", R.drawable.emoji_130);
            emojiMap.put("[/灯泡]", R.drawable.emoji_131);
            emojiMap.put("[/风车]", R.drawable.emoji_132);
            emojiMap.put("[/闹钟]", R.drawable.emoji_133);
            emojiMap.put("[/打伞]", R.drawable.emoji_134);
            emojiMap.put("[/彩球]", R.drawable.emoji_135);
            emojiMap.put("[/钻戒]", R.drawable.emoji_136);
            emojiMap.put("[/沙发]", R.drawable.emoji_137);
            emojiMap.put("[/纸巾]", R.drawable.emoji_138);
            emojiMap.put("[/药]", R.drawable.emoji_139);
            emojiMap.put("[/手枪]", R.drawable.emoji_140);
        }
    }

    /**
     * Returns the number of entries in the map. It is 0 before init has run.
     */
    public static int getSize() {
        return emojiMap.size();
    }

    /**
     * Returns the live static map, not a copy. Anything a caller adds or removes changes what
     * appendChar will recognise.
     */
    public static Map<String, Integer> getEmojiMap() {
        return emojiMap;
    }

    /**
     * Turns the key into a spanned image with appendChar, sized to the field's text size. It then
     * puts it at the cursor, or at the end, and moves the cursor to just after it. If the key
     * matches no known tag, it is inserted as plain text.
     */
    public static void setEmojiText(EditText editText, String key) {
        // The builder is made from the current Editable, so image spans already in the field carry
        // over into the new text.
        SpannableStringBuilder sb = new SpannableStringBuilder(editText.getText());
        CharSequence emojiText = appendChar(key, editText.getTextSize());
        int index = editText.getSelectionStart();
        // A cursor at the very end (index equal to length) or a negative index goes to the append
        // branch, which has the same effect as inserting at the end. For example, with "ab" and
        // the cursor at 1, "[/酷]" is inserted at 1 and the selection becomes 1 + 4 = 5. With the
        // cursor at 2, the tag is appended and the selection becomes the new length, 6.
        if (index >= 0 && index < sb.length()) {
            sb.insert(index, emojiText);
            editText.setText(sb);
            editText.setSelection(index + emojiText.length());
        } else {
            sb.append(emojiText);
            editText.setText(sb);
            editText.setSelection(editText.length());
        }
    }

    /**
     * Returns "" for null or empty input. Otherwise it returns a builder with the same characters
     * as the input, plus an image span over each tag found in the map. Tags that match the pattern
     * but are not in the map stay as plain text. Each image is a square of textSize pixels, cut
     * down to an int, so 42.7 gives a 42×42 box.
     */
    public static CharSequence appendChar(CharSequence text, float textSize) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        // Matches emoji tags of the form [/name]
        Pattern p = Pattern.compile("\\[{1}\\/{1}[a-zA-Z\u4e00-\u9fa5]{1,}\\]{1}");
        Matcher matcher = p.matcher(text);
        SpannableStringBuilder sb = new SpannableStringBuilder(text);
        // Matches are found left to right without overlapping. No characters are replaced, so the
        // matcher's offsets on the input stay valid as span positions in the builder.
        while (matcher.find()) {
            String key = matcher.group(0);
            int start = matcher.start();
            int end = matcher.end();
            Integer sourceId = emojiMap.get(key);
            // An id of 0 is skipped, because decodeResource cannot use 0 as a resource.
            if (sourceId != null && sourceId != 0) {
                // The bitmap is decoded again for every match, so a tag that appears three times
                // loads its resource three times.
                Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), sourceId);
                BitmapDrawable drawable = new BitmapDrawable(mContext.getResources(), bitmap);
                drawable.setBounds(0, 0, (int) textSize, (int) textSize);
                // The span covers the tag's own characters, so the tag text stays in the string
                // for copying or sending while the image is drawn in its place.
                // EXCLUSIVE_EXCLUSIVE means text typed right at either edge is not pulled into the
                // span.
                sb.setSpan(new CenterImageSpan(drawable), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return sb;
    }

    /**
     * Replaces ImageSpan's default bottom alignment with drawing centred between the line's top
     * and bottom. Size and width still come from the drawable bounds that appendChar set.
     */
    private static class CenterImageSpan extends ImageSpan {
        public CenterImageSpan(Drawable b) {
            super(b);
        }

        @Override
        public void draw(Canvas canvas, CharSequence text,
                         int start, int end, float x,
                         int top, int y, int bottom, Paint paint) {

            Drawable drawable = getDrawable();
            paint.getFontMetricsInt();
            // Vertically center the drawable within the line
            int transY = (bottom - top - getDrawable().getBounds().bottom) / 2 + top;
            // Saving and restoring the canvas keeps this translation from moving the text drawn
            // after the span.
            canvas.save();
            // x is where the span starts horizontally. The drawable is drawn at its own origin
            // after the translation, because its bounds begin at 0,0.
            canvas.translate(x, transY);
            drawable.draw(canvas);
            canvas.restore();
        }
    }
}
