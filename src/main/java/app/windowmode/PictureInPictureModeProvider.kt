package app.windowmode

import util.Listener

/**
 * Allows listening to Picture-in-Picture mode changes for the implementing object.
 */
public interface PictureInPictureModeProvider {
    /**
     * Adds an addOnPictureInPictureModeChangedListener to listen to the mode changed
     */
    public fun addOnPictureInPictureModeChangedListener(listener: Listener<PictureInPictureModeInfo>)

    /**
     * Removes the addOnPictureInPictureModeChangedListener
     */
    public fun removeOnPictureInPictureModeChangedListener(listener: Listener<PictureInPictureModeInfo>)
}
