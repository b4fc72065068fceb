package com.evvolin.kiosoft2.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * Turns the web addresses, e-mail addresses and phone numbers in a text into links, and opens
 * them itself: a tap starts the matching app (browser, mail, dialer) from this screen.
 */
public class SpanUtils {

    private static final String TAG = "SpanUtils";

    private final Context context;

    private SpanUtils(Context context) {
        this.context = context;
    }

    /** A helper bound to the screen that shows the text. */
    public static SpanUtils getInstance(Context context) {
        return new SpanUtils(context);
    }

    /** Finds the links in the view's text and makes each one open through {@link #openLink}. */
    public void interceptHyperLink(TextView textView) {
        if (textView == null || textView.getText() == null) {
            return;
        }
        SpannableString text = new SpannableString(textView.getText());
        Linkify.addLinks(text, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);
        URLSpan[] urlSpans = text.getSpans(0, text.length(), URLSpan.class);
        if (urlSpans.length == 0) {
            return;
        }
        for (URLSpan urlSpan : urlSpans) {
            int start = text.getSpanStart(urlSpan);
            int end = text.getSpanEnd(urlSpan);
            final String url = urlSpan.getURL();
            text.removeSpan(urlSpan);
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    openLink(url);
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(text);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void openLink(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "openLink: no app for " + url);
        }
    }
}
