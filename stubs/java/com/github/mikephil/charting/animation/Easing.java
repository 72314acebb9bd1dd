// Stand-in for MPAndroidChart (no registry serves it): names an easing curve (the stand-in charts do not animate).
package com.github.mikephil.charting.animation;

public final class Easing {
    public static final Easing EaseInOutQuad = new Easing();

    private Easing() {
    }
}
