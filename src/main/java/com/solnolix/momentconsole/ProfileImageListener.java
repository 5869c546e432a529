/*
 * One-method callback; implementers receive only the position, not the row's view or data.
 */
package com.solnolix.momentconsole;

/**
 * Called when a profile row's edit icon is tapped, with that row's position.
 */
interface ProfileImageListener {
    void onImageClick(int position);
}
