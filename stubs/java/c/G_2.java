// Stand-in for androidx activity's default dark-mode detector of SystemBarStyle, under the name the code calls.
package c;

import android.content.res.Configuration;
import android.content.res.Resources;

public final class G_2 {
    public static final z2.l_2 b = resources -> (((Resources) resources).getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
}
