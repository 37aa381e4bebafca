/*
 * Builds a single Animator array for one AnimatorSet by copying two arrays in order and appending
 * one more animator.
 */
package com.weltarex.adapters.util;

import com.nineoldandroids.animation.Animator;

public class ArrayUtils {
    /** Joins both arrays and appends the given animator as the last element. */
    public static Animator[] concat(Animator[] animators, Animator[] animators2, Animator animator) {
        // Example: arrays of 2 and 1 give a length of 4, filled as indices 0–1, then 2, then the
        // extra animator at 3. Both arrays must be non-null.
        Animator[] result = new Animator[animators.length + animators2.length + 1];
        int index = 0;
        while (index < animators.length) {
            result[index] = animators[index];
            index++;
        }
        int j = 0;
        while (j < animators2.length) {
            result[index] = animators2[j];
            j++;
            index++;
        }
        result[result.length - 1] = animator;
        return result;
    }
}
