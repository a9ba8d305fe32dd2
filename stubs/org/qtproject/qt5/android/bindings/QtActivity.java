// Stand-in for Qt for Android's QtActivity, which loads the Qt C++ part: here a plain Activity.
package org.qtproject.qt5.android.bindings;

import android.app.Activity;

public class QtActivity extends Activity {
}
