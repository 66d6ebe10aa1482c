// Stand-in for the intent-animation library's CustomIntent, which no registry here serves. It
// applies the named screen transition with the framework's own animations.
package maes.tech.intentanim;

import android.app.Activity;
import android.content.Context;

public class CustomIntent {

    public static void customType(Context context, String animType) {
        if ("left-to-right".equals(animType)) {
            ((Activity) context).overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        } else {
            ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }
}
