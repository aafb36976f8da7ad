/*
 * Creates the launcher's loading spinner and the shared layout params. This must run before
 * showProgressAt, which reads both.
 */
package platform.android;

import android.content.Context;
import android.graphics.PorterDuff;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import f.a.a.a.a_2.b;

import com.taltavik.newgameproject.android.AndroidLauncher;

public class ProgressIndicator {

    public static RelativeLayout.LayoutParams indicatorParams;

    public static void setupIndicator(RelativeLayout layout, Context context) {
        AndroidLauncher.loadingBar = new ProgressBar(context);
        AndroidLauncher.loadingBar.getIndeterminateDrawable().setColorFilter(0xFF00FFFF, PorterDuff.Mode.MULTIPLY);

        // Sized to wrap its content; showProgressAt fills in the margins later.
        indicatorParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        b builder = new b(context);
        builder.i(1f);
        builder.h(12f);
        AndroidLauncher.loadingBar.setIndeterminateDrawable(builder.a());
    }



}
