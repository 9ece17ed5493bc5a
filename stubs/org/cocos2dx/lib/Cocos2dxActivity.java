// Stand-in for the game engine's activity (the engine and its renderer are not rebuilt here).
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
}
