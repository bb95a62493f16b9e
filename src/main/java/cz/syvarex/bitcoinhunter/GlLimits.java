/*
 * One-element arrays receive GL texture limits from glGetIntegerv.
 */
package cz.syvarex.bitcoinhunter;

final class GlLimits {
    int[] maxTextureSize = new int[1];
    int[] maxTextureUnits = new int[1];
}
