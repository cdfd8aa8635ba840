/*
 * Converts between fling velocity and fling distance using a logarithmic deceleration curve, and
 * getSplineFlingVelocity inverts getSplineFlingDistance. The constructor writes a static
 * coefficient scaled by screen density, so the most recently built instance's density applies to
 * all.
 */
package com.hm.hxz.utils;

import android.content.Context;
import android.view.ViewConfiguration;

public class FlingCalculator {

    private static float decelerationRate = (float) (Math.log(0.78) / Math.log(0.9));
    private static float scrollFriction = ViewConfiguration.getScrollFriction();
    // 物理系数，由屏幕密度换算
    private static float physicalCoeff;


    public FlingCalculator(Context context){

        physicalCoeff = context.getResources().getDisplayMetrics().density //
                * 160.0F //
                * 386.0878F //
                * 0.84F;
    }

    private double getSplineDeceleration(int velocity) {

        // With D = decelerationRate, distance = f·c·exp(l·D/(D−1)), where l is this log. A zero
        // velocity gives l = −∞ and a distance of 0, and the sign of velocity is ignored.
        double splineDeceleration = Math.log(0.35f * Math.abs(velocity) / (scrollFriction * physicalCoeff));
        return splineDeceleration;
    }

    private double getSplineDecelerationFromDistance(double distance) {
        return Math.log(distance / (scrollFriction * physicalCoeff)) * (decelerationRate - 1.0) / decelerationRate;
    }

    public double getSplineFlingDistance(int velocity) {
        double l = getSplineDeceleration(velocity);
        return (scrollFriction * physicalCoeff * Math.exp(l * (decelerationRate / (decelerationRate - 1.0))));
    }


    public int getSplineFlingVelocity(double distance) {
        return Math.abs((int) (Math.exp(getSplineDecelerationFromDistance(distance)) * scrollFriction * physicalCoeff / 0.35f));

    }


}
