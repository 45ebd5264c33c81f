// Stand-in for PlayerAnimator (dev.kosmx.playerAnim), written for Pushing Doors: not the real library.
package dev.kosmx.playerAnim.api;

public enum TransformType {
    POSITION,
    ROTATION,
    BEND
}
