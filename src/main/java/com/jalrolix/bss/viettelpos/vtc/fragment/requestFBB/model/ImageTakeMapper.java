package com.jalrolix.bss.viettelpos.vtc.fragment.requestFBB.model;

// Maps the FBB request image model to the shared data model of the same name.
public class ImageTakeMapper {
    /**
     * Copies image, name, type, latitude and longitude in the constructor's argument order. A null
     * imageRequest throws NullPointerException.
     */
    public static com.jalrolix.bss.viettelpos.vtc.activity.data.model.ImageTakePhoto toImageTakePhoto(com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.ImageReponse imageRequest) {

        return new com.jalrolix.bss.viettelpos.vtc.activity.data.model.ImageTakePhoto(
                imageRequest.getImage(),
                imageRequest.getImageName(),
                imageRequest.getImageType(),
                imageRequest.getLat(),
                imageRequest.getLon()
        );
    }
}
