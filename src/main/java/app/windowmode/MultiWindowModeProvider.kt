package app.windowmode

import util.Listener

/**
 * Allows listening to Multi Window mode changes for the implementing object.
 */
public interface MultiWindowModeProvider {
    /**
     * Adds an addOnMultiWindowModeChangedListener to listen to the mode changed
     */
    public fun addOnMultiWindowModeChangedListener(listener: Listener<MultiWindowModeInfo>)

    /**
     * Removes the addOnMultiWindowModeChangedListener
     */
    public fun removeOnMultiWindowModeChangedListener(listener: Listener<MultiWindowModeInfo>)
}
