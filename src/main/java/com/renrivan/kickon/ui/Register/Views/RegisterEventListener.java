package com.renrivan.kickon.ui.Register.Views;

/**
 * Listener for RegisterScrollView
 */
public interface RegisterEventListener {
    /**
     * User wants to add another cover photo from gallery
     */
    void coverPhotoAddedGallery();

    /**
     * User wants to add another cover photo from camera
     */
    void coverPhotoAddedCamera();

    /**
     * User wants to remove a cover photo
     *
     * @param photo
     */
    void coverPhotoRemoved(ParseImageWrapper photo);

    /**
     * User wants to upload a profile picture from camera
     */
    void profilePictureRequestedCamera();

    /**
     * User wants to upload a profile picture from gallery
     */
    void profilePictureRequestedGallery();
}
