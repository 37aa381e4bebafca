package com.weltarex.adapters.util;

import com.nineoldandroids.animation.Animator;

public class ArrayUtils {
    /** Joins both arrays and appends the given animator as the last element. */
    public static Animator[] concat(Animator[] animators, Animator[] animators2, Animator animator) {
        // There is one extra slot for the single animator. Lengths 2 and 3 give 6 elements, with
        // the animator at index 5. A null array throws.
        Animator[] animatorArr = new Animator[((animators.length + animators2.length) + 1)];
        int i2 = 0;
        while (i2 < animators.length) {
            animatorArr[i2] = animators[i2];
            i2++;
        }
        int length = animators2.length;
        int length2 = 0;
        while (length2 < length) {
            animatorArr[i2] = animators2[length2];
            length2++;
            i2++;
        }
        animatorArr[animatorArr.length - 1] = animator;
        return animatorArr;
    }
}
