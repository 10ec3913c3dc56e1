package org.cocos2d.HuanZhuangGame;

import android.app.Activity;

/**
 * Stand-in for the Cocos2d-x game screen, which this project does not hold: a plain Activity.
 */
public class AppActivity extends Activity {
}
