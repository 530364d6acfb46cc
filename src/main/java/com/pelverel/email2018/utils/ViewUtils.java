/*
 * View helpers shared by the screens: a global tap debounce, visibility, font and keyboard
 * handling, dialogs, row colours, and avatars. Avatars are either round letter badges drawn by the
 * inner drawable, with a colour picked from a fixed palette by the name's hash, or pictures
 * decoded on the calling thread from a file path or content uri. Image loading never throws; when
 * decoding fails, the image view keeps whatever it showed before.
 */
package com.pelverel.email2018.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.io.InputStream;

public class ViewUtils {
    /**
     * Milliseconds; taps closer together than this count as a double tap.
     */
    private static final long DOUBLE_CLICK_INTERVAL = 500;
    /**
     * Palette for letter badges, indexed by the name's hash, so one name always gets the same
     * colour.
     */
    private static final int[] LETTER_COLORS = {
            0xFFE57373, 0xFF64B5F6, 0xFF81C784, 0xFFFFB74D, 0xFFBA68C8, 0xFF4DB6AC, 0xFF7986CB, 0xFFA1887F
    };
    /**
     * Shared by every caller, so a tap on one view also blocks a quick tap on another.
     */
    private static long lastClickTime;

    /** True when a tap comes within half a second of the previous accepted one. */
    public static boolean isDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        // E.g. taps at 1000 ms and 1300 ms: the second returns true and is ignored; a tap at 1600
        // ms is 600 ms after the last accepted one and passes.
        if (now - lastClickTime < DOUBLE_CLICK_INTERVAL) {
            return true;
        }
        // Only accepted taps move the reference time, so rapid repeated taps do not keep pushing
        // the window forward.
        lastClickTime = now;
        return false;
    }

    public static void setVisibility(int visibility, View... views) {
        for (View view : views) {
            // Null entries are skipped, so optional views can be passed as they are.
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }

    public static void applyFont(TextView... textViews) {
        for (TextView textView : textViews) {
            if (textView != null) {
                Typeface current = textView.getTypeface();
                // Switches the family to sans serif and keeps the current style, so bold or italic
                // text stays bold or italic.
                textView.setTypeface(Typeface.SANS_SERIF, current == null ? Typeface.NORMAL : current.getStyle());
            }
        }
    }

    public static void showDialog(Context context, DialogFragment dialog, String tag) {
        // A dialog fragment needs a FragmentActivity's manager; any other context shows nothing.
        if (context instanceof FragmentActivity) {
            dialog.show(((FragmentActivity) context).getSupportFragmentManager(), tag);
        }
    }

    /** Hides the soft keyboard of the activity's focused view. */
    public static void hideKeyboard(Context context) {
        // Only an activity has a focused view; other contexts, or an activity with nothing
        // focused, leave the keyboard as it is.
        if (context instanceof Activity) {
            View focus = ((Activity) context).getCurrentFocus();
            if (focus != null) {
                hideKeyboard(context, focus);
            }
        }
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(Context context, View view) {
        // Focus is requested first because the input method shows the keyboard only for a focused
        // view.
        view.requestFocus();
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** Opens the app's own store page. */
    public static void openAppLink(Context context) {
        // Uses the store's market scheme with this app's own package name.
        AppUtils.openUrl(context, "market://details?id=" + context.getPackageName());
    }

    /** Alternating list rows: even rows white, odd rows light grey. */
    public static void setRowBackground(Context context, boolean even, View view) {
        view.setBackgroundColor(even ? Color.WHITE : 0xFFF2F2F2);
    }

    public static void setLetterAvatar(ImageView imageView, String name) {
        imageView.setImageDrawable(createLetterDrawable(name));
    }

    /** A round badge with the name's first letter, its colour picked by the name. */
    public static Drawable createLetterDrawable(String name) {
        // The name is trimmed, so a name of only spaces ends as "" and shows "?".
        String text = TextUtils.isEmpty(name) ? "?" : name.trim();
        String letter = text.isEmpty() ? "?" : text.substring(0, 1).toUpperCase();
        // The remainder is taken before Math.abs, so it lies between -7 and 7 and Math.abs keeps
        // it a valid index even when the hash is negative. Lower-casing makes "Ann" and "ann"
        // share a colour.
        int color = LETTER_COLORS[Math.abs(text.toLowerCase().hashCode() % LETTER_COLORS.length)];
        return new LetterDrawable(letter, color);
    }

    public static Drawable createAvatarPlaceholder(int color) {
        // An empty letter draws only the coloured circle.
        return new LetterDrawable("", color);
    }

    public static void loadImage(Context context, Uri uri, ImageView imageView) {
        // Decodes at full size on the calling thread; a missing or unreadable uri is ignored and
        // the view keeps its current image.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }
        } catch (Exception ignored) {
        }
    }

    public static void loadImage(Context context, String path, ImageView imageView) {
        // A missing file is skipped before decoding, so the view keeps its current image.
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * Shows the placeholder, then the picture when the location is a file or content uri on the
     * device; pictures on the web are not fetched.
     */
    public static void loadImage(Context context, String location, ImageView imageView, Drawable placeholder) {
        imageView.setImageDrawable(placeholder);
        if (TextUtils.isEmpty(location)) {
            return;
        }
        // Uri text goes to the resolver; anything else is taken as a local path, so an http
        // address finds no file and the placeholder stays.
        if (location.startsWith("content:") || location.startsWith("file:")) {
            loadImage(context, Uri.parse(location), imageView);
        } else {
            loadImage(context, location, imageView);
        }
    }

    /**
     * A circle filling the smaller side of the bounds, with one white bold letter centred in it.
     */
    private static class LetterDrawable extends Drawable {
        private final String letter;
        private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        LetterDrawable(String letter, int color) {
            this.letter = letter;
            circlePaint.setColor(color);
            textPaint.setColor(Color.WHITE);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            // Half the smaller side, so in a non-square bound the circle touches the shorter
            // edges.
            float radius = Math.min(bounds.width(), bounds.height()) / 2f;
            canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, circlePaint);
            // The text size follows the radius, so the letter scales with the drawable's bounds.
            textPaint.setTextSize(radius);
            // Ascent is negative and descent positive, so subtracting half their sum moves the
            // baseline down to centre the letter vertically.
            float baseline = bounds.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2f;
            canvas.drawText(letter, bounds.exactCenterX(), baseline, textPaint);
        }

        @Override
        public void setAlpha(int alpha) {
            circlePaint.setAlpha(alpha);
            textPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            // Only the circle is filtered; the letter keeps its white colour.
            circlePaint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Anti-aliased edges and the corners outside the circle are transparent.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
