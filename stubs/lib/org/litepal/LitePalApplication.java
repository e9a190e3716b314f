// Stand-in for LitePal 1.x (org.litepal), which no registry serves: the Application base that hands
// the library its Context.
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {
    static Context sContext;

    public LitePalApplication() {
        sContext = this;
    }

    public static Context getContext() {
        return sContext;
    }
}
