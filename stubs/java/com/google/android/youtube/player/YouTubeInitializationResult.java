/*
 * Stand-in for the YouTube Android Player API's initialization result, which no registry here
 * serves. The stand-in player never fails, so it has no values.
 */
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
}
