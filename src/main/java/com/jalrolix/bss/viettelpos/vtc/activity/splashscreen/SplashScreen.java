/*
 * Shows a bouncing splash image and, once that animation ends, opens the login screen and closes
 * itself. The animation listener is the only trigger for leaving, so moving to login waits on the
 * bounce animation finishing.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.splashscreen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.LoginActivity;

public class SplashScreen extends Activity implements Animation.AnimationListener {
    Animation mAnimation;
    private ImageView imSplash;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        imSplash = (ImageView) findViewById(R.id.im_splash);
        // load Animation
        mAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
        // The activity listens to its own animation so that onAnimationEnd can hand over to login.
        mAnimation.setAnimationListener(this);
        imSplash.setAnimation(mAnimation);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        imSplash.setAnimation(null);
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        // Finishing removes the splash from the back stack, so Back from login does not return
        // here.
        finish();

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }


}
