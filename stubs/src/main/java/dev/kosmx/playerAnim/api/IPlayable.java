// Stand-in for PlayerAnimator (dev.kosmx.playerAnim), written for Pushing Doors: not the real library.
package dev.kosmx.playerAnim.api;

// Playable animation data.
public interface IPlayable {
    String getName();
}
