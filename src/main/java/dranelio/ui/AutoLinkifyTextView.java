/*
 * Text view that, when parseLinks is called, runs Linkify over its current text so every kind of
 * link Linkify recognizes becomes clickable.
 */
package dranelio.ui;

import android.content.Context;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.widget.TextView;

public class AutoLinkifyTextView extends TextView {

	public AutoLinkifyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AutoLinkifyTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void parseLinks() {
        Linkify.addLinks(this, Linkify.ALL);
    }
}
