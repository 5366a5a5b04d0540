/*
 * Shows and hides a pair of overlay views together: the top view slides vertically by 55 dp while
 * the bottom view fades, both over 200 ms with a linear interpolator. The four public factory
 * methods build the single animators, and the In and Out methods combine them into one
 * AnimatorSet, making the views visible at the start of showing and GONE when hiding ends.
 */
package com.lenovo.album.util;

import android.content.Context;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class AnimatorUtil {
    
    public static void onOperationLayoutIn(Context context, final View top, final View bottom){
        Animator animTop = onOperationLayoutTopIn(context, top);
        Animator animBottom = onOperationLayoutBottomIn(context, bottom);
        
        AnimatorSet animSet = new AnimatorSet();
        // The set's duration and interpolator replace those of both child animators, so the
        // factory methods need not set them.
        animSet.playTogether(animTop, animBottom);
        animSet.setDuration(200);
        animSet.setInterpolator(new LinearInterpolator());
        animSet.start();
        
        // Visibility is set right away rather than on completion, so the slide and fade are seen
        // instead of running on hidden views.
        top.setVisibility(View.VISIBLE);
        bottom.setVisibility(View.VISIBLE);
    }
    
    public static void onOperationLayoutOut(Context context, final View top, final View bottom){
        Animator animTop = onOperationLayoutTopOut(context, top);
        Animator animBottom = onOperationLayoutBottomOut(context, bottom);
        
        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(animTop, animBottom);
        animSet.setDuration(200);
        animSet.setInterpolator(new LinearInterpolator());
        animSet.start();
        animSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }
            
            @Override
            public void onAnimationRepeat(Animator animation) {
            }
            
            @Override
            public void onAnimationEnd(Animator animation) {
                // Applied only once the slide and fade finish, so the views stay visible while
                // leaving and then stop taking layout space and touches.
                top.setVisibility(View.GONE);
                bottom.setVisibility(View.GONE);
            }
            
            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
    }
    
    public static Animator onOperationLayoutTopIn(Context context, final View top){
        return ObjectAnimator.ofFloat(top, "translationY", -AlbumUtil.dpToPx(context.getResources(), 55), 0);
    }
    
    public static Animator onOperationLayoutTopOut(Context context, final View top){
        return ObjectAnimator.ofFloat(top, "translationY", 0, -AlbumUtil.dpToPx(context.getResources(), 55));
    }
    
    public static Animator onOperationLayoutBottomIn(Context context, final View bottom){
        return ObjectAnimator.ofFloat(bottom, "alpha", 0, 1);
    }
    
    public static Animator onOperationLayoutBottomOut(Context context, final View bottom){
        return ObjectAnimator.ofFloat(bottom, "alpha", 1, 0);
    }

}
