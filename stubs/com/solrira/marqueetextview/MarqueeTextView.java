// Stand-in for the marquee library's MarqueeTextView, which no registry here serves: a plain
// TextView. MainActivity holds one only as a field type.
package com.solrira.marqueetextview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueeTextView extends TextView {

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
