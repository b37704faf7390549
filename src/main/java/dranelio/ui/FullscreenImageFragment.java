/*
 * Shows one picture full screen in a zoomable Fresco view with a progress bar. newInstance packs
 * the two URLs and the id into the arguments, and onCreateView reads them back. It builds a Fresco
 * request for the full picture. When a thumbnail URL was given, it also builds a second request
 * that Fresco shows as the low-resolution image until the full one arrives. Both requests carry
 * the same media id, so Fresco may reuse other cached variants of that picture.
 */
package dranelio.ui;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.drawable.ProgressBarDrawable;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class FullscreenImageFragment extends Fragment {
    public static final String KEY_PICTURE_URL = "keyPictureUrl";
    public static final String KEY_THUMBNAIL_URL = "keyThumbnailUrl";
    public static final String KEY_PICTURE_ID = "keyPictureId";


    /**
     * The thumbnail URL may be null; the third value is the picture's id (FullscreenImageActivity).
     */
    public static FullscreenImageFragment newInstance(final String pictureUrl, final String thumbnailUrl, final String pictureId) {
        final FullscreenImageFragment fullscreenImageFragment = new FullscreenImageFragment();

        final Bundle args = new Bundle();
        args.putString(KEY_PICTURE_URL, pictureUrl);
        args.putString(KEY_THUMBNAIL_URL, thumbnailUrl);
        args.putString(KEY_PICTURE_ID, pictureId);
        fullscreenImageFragment.setArguments(args);

        return fullscreenImageFragment;

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        final View view = inflater.inflate(R.layout.fragment_fullscreen_image, container, false);


        final ZoomableDraweeView fullscreenImageView = (ZoomableDraweeView) view.findViewById(R.id.image_view);

        fullscreenImageView.getHierarchy().setProgressBarImage(new ProgressBarDrawable());

        final Uri uriPicture = Uri.parse(getArguments().getString(KEY_PICTURE_URL));
        // A missing thumbnail key gives null, which later keeps the controller that has no
        // low-resolution request.
        final Uri uriThumbnail = getArguments().getString(KEY_THUMBNAIL_URL) == null ? null : Uri.parse(getArguments().getString(KEY_THUMBNAIL_URL));

        fullscreenImageView.setImageURI(uriPicture);

        // Progressive rendering draws partial image scans as they arrive, and autoRotate turns the
        // image by its EXIF orientation.
        final ImageRequest pictureRequest = ImageRequestBuilder.newBuilderWithSource(uriPicture)
                .setMediaVariationsForMediaId(getArguments().getString(KEY_PICTURE_ID))
                .setLocalThumbnailPreviewsEnabled(true)
                .setProgressiveRenderingEnabled(true)
                .setRotationOptions(RotationOptions.autoRotate())
                .build();

        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(pictureRequest)
                .setOldController(fullscreenImageView.getController())
                .build();

        // With a thumbnail, the controller is rebuilt with the same picture request plus the
        // thumbnail as its low-resolution request, replacing the one built above.
        if (uriThumbnail != null) {
            final ImageRequest thumbnailRequest = ImageRequestBuilder.newBuilderWithSource(uriThumbnail)
                    .setMediaVariationsForMediaId(getArguments().getString(KEY_PICTURE_ID))
                    .setLocalThumbnailPreviewsEnabled(true)
                    .setProgressiveRenderingEnabled(true)
                    .setRotationOptions(RotationOptions.autoRotate())
                    .build();

            controller = Fresco.newDraweeControllerBuilder()
                    .setLowResImageRequest(thumbnailRequest)
                    .setImageRequest(pictureRequest)
                    .setOldController(fullscreenImageView.getController())
                    .build();
        }

        // Setting this controller replaces the one created by setImageURI earlier, so the request
        // options above control the load.
        fullscreenImageView.setController(controller);

        return view;
    }

}
