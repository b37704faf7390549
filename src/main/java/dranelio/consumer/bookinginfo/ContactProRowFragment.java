/*
 * A list row that shows one line of text beside an avatar. newInstance packs the text, avatar URL,
 * fallback drawable id and a circle flag into the arguments bundle. onCreateView reads them back
 * to build the row.
 */
package dranelio.consumer.bookinginfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

import dranelio.consumer.R;
import dranelio.ui.DraneLioFragment;

public class ContactProRowFragment extends DraneLioFragment {
	private static final String CONTACT_PRO_KEY = "contactProKey";
	private static final String CONTACT_PRO_AVATAR_KEY = "avatarUrl";
	private static final String CONTACT_MAKE_AVATAR_CIRCLE_KEY = "isPro";
	private static final String DEFAULT_ICON_KEY = "defaultIcon";

	/**
	 * isPro is stored under the circle key. When true, the avatar is drawn as a circle with a thin
	 * light gray border.
	 */
	public static ContactProRowFragment newInstance(String contactPro, String avatarUrl, int defaultPhotoId, boolean isPro) {
		ContactProRowFragment contactProRowFragment = new ContactProRowFragment();
		Bundle bundle = new Bundle(4);
		bundle.putString(CONTACT_PRO_KEY, contactPro);
		bundle.putString(CONTACT_PRO_AVATAR_KEY, avatarUrl);
		bundle.putBoolean(CONTACT_MAKE_AVATAR_CIRCLE_KEY, isPro);
		bundle.putInt(DEFAULT_ICON_KEY, defaultPhotoId);
		contactProRowFragment.setArguments(bundle);
		return contactProRowFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_contact_pro_row, container, false);

		boolean addCircularBorder = getArguments().getBoolean(CONTACT_MAKE_AVATAR_CIRCLE_KEY);
		int defaultPhotoId = getArguments().getInt(DEFAULT_ICON_KEY);
		String contactPro = getArguments().getString(CONTACT_PRO_KEY);
		String contactProAvatar = getArguments().getString(CONTACT_PRO_AVATAR_KEY);

		SimpleDraweeView imageView = (SimpleDraweeView) v.findViewById(R.id.contact_pro_avatar);

		if (addCircularBorder) {
			// Make circular avatar
			int borderColor = getResources().getColor(R.color.light_gray);
			RoundingParams roundingParams = RoundingParams.fromCornersRadius(55);
			roundingParams.setBorder(borderColor, 1.0f);
			roundingParams.setRoundAsCircle(true);
			imageView.getHierarchy().setRoundingParams(roundingParams);
		}

		// The fallback drawable is used for a null or empty URL and for any URL containing
		// "/assets/". Every other value is loaded as an image URI.
		if (contactProAvatar == null || contactProAvatar.isEmpty() || contactProAvatar.contains("/assets/")) {
			imageView.setImageResource(defaultPhotoId);
		} else {
			imageView.setImageURI(contactProAvatar);
		}

		TextView contactPro_question = (TextView) v.findViewById(R.id.contact_pro_row_text_main);
		contactPro_question.setText(contactPro);

		return v;
	}

	/**
	 * Works only once the view exists, since the listener is set on getView().
	 */
	public void setOnClickListener(View.OnClickListener onClickListener) {
		getView().setOnClickListener(onClickListener);
	}
}
