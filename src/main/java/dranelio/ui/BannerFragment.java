/*
 * Shows a banner image, taken from a drawable resource or fetched from a URL, with optional bold
 * caption text and a panel of property details. The public newInstance overloads all lead into one
 * private factory that stores every option in the arguments bundle. onCreateView reads them back
 * to choose the image source and width. Once the view exists, the host calls setBannerText,
 * hideBannerText, setZestimateData, hideZestimate or setPaddingOnImage to change what is shown,
 * using views bound in onCreateView or onStart.
 */
package dranelio.ui;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dranelio.common.address.ZestimateData;
import dranelio.common.factory.ServiceFactory;
import dranelio.ui.image.ImageFetcher;
import dranelio.ui.image.ImageLoader;

public class BannerFragment extends Fragment {

    /**
     * Argument keys written by the private newInstance and read back in onCreateView.
     */
    private static final String KEY_BOOLEAN_BANNER_USE_URL = "keyBooleanBannerUseUrl";
    private static final String KEY_STRING_BANNER_URL = "keyStringBannerUrl";
    public static final String KEY_BOOLEAN_SHOW_BANNER_TEXT = "keyBooleanShowBannerText";
    private static final String KEY_INT_BANNER_DRAWABLE_ID = "keyIntBannerDrawableId";
    private static final String KEY_INT_BANNER_IMAGE_WIDTH = "keyIntBannerImageWidth";

    private TextView bannerText;
    private RelativeLayout zestimateWrapperLayout;
    private LinearLayout zestimateLayout;
    private LinearLayout bedBathSqFtLayout;
    private LinearLayout builtYearLayout;
    private TextView zestimateText;
    private TextView zestimateTitleText;
    private TextView bedroomText;
    private TextView bathroomText;
    private TextView squareFeetText;
    private TextView builtYearText;
    private TextView zillowCopyRight;
    private ImageView panoramaIcon;

    /**
     * Resource variants pass an empty URL and turn the URL flag off. A width of -1 means no width
     * limit, since onCreateView applies only widths above zero.
     */
    public static BannerFragment newInstance(int bannerDrawableId){
        return BannerFragment.newInstance(bannerDrawableId, -1);
    }

    public static BannerFragment newInstance(int bannerResId, int width){
        return BannerFragment.newInstance(bannerResId, width, false, "", false);
    }

    /**
     * URL variants pass drawable id 0, which goes unused because the URL flag is true.
     */
    public static BannerFragment newInstance(String bannerUrl){
        return BannerFragment.newInstance(0, -1, true, bannerUrl, false);
    }

    public static BannerFragment newInstance(String bannerUrl, boolean showBannerText){
        return BannerFragment.newInstance(0, -1, true, bannerUrl, showBannerText);
    }

    private static BannerFragment newInstance(int bannerDrawableId, int width, boolean useUrlToFindBanner, String bannerUrl, boolean showBannerText){

        BannerFragment bannerFragment = new BannerFragment();

        Bundle args = new Bundle();
        args.putInt(KEY_INT_BANNER_DRAWABLE_ID, bannerDrawableId);
        args.putInt(KEY_INT_BANNER_IMAGE_WIDTH, width);
        args.putBoolean(KEY_BOOLEAN_BANNER_USE_URL, useUrlToFindBanner);
        args.putString(KEY_STRING_BANNER_URL, bannerUrl);
        args.putBoolean(KEY_BOOLEAN_SHOW_BANNER_TEXT, showBannerText);
        bannerFragment.setArguments(args);

        return bannerFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_banner, container, false);

        boolean useUrlToFindBanner = getArguments().getBoolean(KEY_BOOLEAN_BANNER_USE_URL);
        String bannerUrl = getArguments().getString(KEY_STRING_BANNER_URL);
        int bannerDrawableId = getArguments().getInt(KEY_INT_BANNER_DRAWABLE_ID);
        int width = getArguments().getInt(KEY_INT_BANNER_IMAGE_WIDTH);
        boolean showBannerText = getArguments().getBoolean(KEY_BOOLEAN_SHOW_BANNER_TEXT);

        zestimateLayout = (LinearLayout) rootView.findViewById(R.id.zestimate_data_layout);
        zestimateText = (TextView) rootView.findViewById(R.id.zestimate);
        zestimateTitleText = (TextView) rootView.findViewById(R.id.zestimate_title_text);
        bedroomText = (TextView) rootView.findViewById(R.id.bedroom_count);
        bathroomText = (TextView) rootView.findViewById(R.id.bathroom_count);
        squareFeetText = (TextView) rootView.findViewById(R.id.sq_ft);
        builtYearLayout = (LinearLayout) rootView.findViewById(R.id.built_layout);
        builtYearText = (TextView) rootView.findViewById(R.id.built_year);
        bedBathSqFtLayout = (LinearLayout) rootView.findViewById(R.id.bed_bath_sqft_layout);
        zillowCopyRight = (TextView) rootView.findViewById(R.id.zillow_copyright);
        bannerText = (TextView) rootView.findViewById(R.id.banner_text);
        bannerText.setTypeface(null, Typeface.BOLD);
        // The caption's visibility starts from the showBannerText argument; setBannerText and
        // hideBannerText change it later.
        bannerText.setVisibility(showBannerText ? View.VISIBLE : View.GONE);

        panoramaIcon = (ImageView) rootView.findViewById(R.id.panomara_icon);

        zestimateWrapperLayout = (RelativeLayout) rootView.findViewById(R.id.zestimate_layout);

        final ImageView banner = (ImageView) rootView.findViewById(R.id.banner_image);
        // With the URL flag set, the callback fills in the image once the fetch completes; with a
        // resource, the image is set at once.
        if (useUrlToFindBanner) {

            ImageFetcher.ImageResult imageResult = new ImageFetcher.ImageResult() {
                @Override
                public void imageFetchSuccess(Bitmap bitmap) {
                    banner.setImageBitmap(bitmap);
                }

                // Failure is ignored, so the banner keeps whatever image the layout gives it.
                @Override
                public void imageFetchFailure(String errorMsg) {

                }
            };
            getBannerImage(imageResult, bannerUrl);
        } else {
            banner.setImageResource(bannerDrawableId);
        }

        // Sets both width limits to the same value; a width of -1 or 0 skips this and leaves the
        // layout's sizing.
        if (width > 0) {
            banner.setMaxWidth(width);
            banner.setMinimumWidth(width);
        }

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs after onCreateView and replaces the caption reference with a lookup across the
        // activity's whole view tree.
        initializeBannerText();
    }

    private void initializeBannerText() {
        // With no attached activity the lookup is skipped and the field keeps its earlier value.
        if (getActivity() != null) {
            bannerText = (TextView) getActivity().findViewById(R.id.banner_text);
        }
    }

    public void setPaddingOnImage(int left, int top, int right, int bottom){
        // getView is null before onCreateView has run, so call this only while the fragment's view
        // exists.
        final ImageView bannerImage = (ImageView) getView().findViewById(R.id.banner_image);

        bannerImage.setPadding(left, top, right, bottom);
    }

    private void getBannerImage(ImageFetcher.ImageResult imageResult, String bannerUrl) {
        // The host activity is cast to FragmentListActivity, so the URL path works only when the
        // fragment is attached to that activity type; otherwise the cast throws
        // ClassCastException.
        ImageLoader imageLoader = new ImageLoader(ServiceFactory.getImageCache(getActivity()), imageResult, (FragmentListActivity) getActivity());
        imageLoader.fetchImage(bannerUrl);
    }

    /**
     * Does nothing when detached. Null or empty text hides the caption; any other text is set and
     * shown, even if the argument started the caption hidden.
     */
    public void setBannerText(String text) {
        if (getActivity() != null) {
            if (bannerText == null) {
                initializeBannerText();
            }

            if (text == null || text.isEmpty()) {
                bannerText.setVisibility(View.GONE);
            } else {
                bannerText.setText(text);
                bannerText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The null check lets this be called before the caption view has been bound.
     */
    public void hideBannerText(){
        if(bannerText != null){
            bannerText.setVisibility(View.GONE);
        }
    }

    /**
     * Needs the views bound in onCreateView; null and empty strings both count as missing. Only
     * the inner data layout is made visible here, so views this method hides are not shown again
     * by a later call with fuller data.
     */
    public void setZestimateData(ZestimateData zestimateData) {
        zestimateLayout.setVisibility(View.VISIBLE);

        // Shows the first non-empty value among amount, high estimate and low estimate. For
        // example, an empty amount with high "500,000" and low "450,000" shows "500,000". If all
        // three are missing, the value and its title are both hidden.
        if (zestimateData.getAmount() != null && !zestimateData.getAmount().isEmpty()) {
            zestimateText.setText(zestimateData.getAmount());
        } else if (zestimateData.getHighEstimate() != null && !zestimateData.getHighEstimate().isEmpty()) {
            zestimateText.setText(zestimateData.getHighEstimate());
        } else if (zestimateData.getLowEstimate() != null && !zestimateData.getLowEstimate().isEmpty()) {
            zestimateText.setText(zestimateData.getLowEstimate());
        } else {
            zestimateText.setVisibility(View.GONE);
            zestimateTitleText.setVisibility(View.GONE);
        }

        if (zestimateData.getYearBuilt() != null && !zestimateData.getYearBuilt().isEmpty()) {
            builtYearText.setText(zestimateData.getYearBuilt());
        } else {
            builtYearLayout.setVisibility(View.GONE);
        }

        // Bedrooms, bathrooms and size must all be present; if any one is missing, the whole row
        // is hidden rather than shown in part.
        if (zestimateData.getBedrooms() != null && !zestimateData.getBedrooms().isEmpty()
                && zestimateData.getBathrooms() != null && !zestimateData.getBathrooms().isEmpty()
                && zestimateData.getHouseSize() != null && !zestimateData.getHouseSize().isEmpty()) {

            bedroomText.setText(zestimateData.getBedrooms());
            bathroomText.setText(zestimateData.getBathrooms());
            squareFeetText.setText(zestimateData.getHouseSize());

        } else {
            bedBathSqFtLayout.setVisibility(View.GONE);
        }

        // Hide the copyright when there is no property data at all
        if((zestimateData.getYearBuilt() == null || zestimateData.getYearBuilt().isEmpty())
        && (zestimateData.getBedrooms() == null || zestimateData.getBedrooms().isEmpty())
        && (zestimateData.getBathrooms() == null || zestimateData.getBathrooms().isEmpty())
        && (zestimateData.getHouseSize() == null || zestimateData.getHouseSize().isEmpty())
        && (zestimateData.getHighEstimate() == null || zestimateData.getHighEstimate().isEmpty())
        && (zestimateData.getLowEstimate() == null || zestimateData.getLowEstimate().isEmpty())
        && (zestimateData.getAmount() == null || zestimateData.getAmount().isEmpty())){

            zillowCopyRight.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the outer wrapper, which is a different view from the inner data layout that
     * setZestimateData shows.
     */
    public void hideZestimate() {

        zestimateWrapperLayout.setVisibility(View.GONE);
    }

}
