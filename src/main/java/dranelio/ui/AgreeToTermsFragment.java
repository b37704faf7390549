/*
 * Fragment showing the terms-agreement layout, whose two text links open TermsActivity and
 * PrivacyActivity.
 */
package dranelio.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class AgreeToTermsFragment extends DraneLioFragment
{


    /**
     * Takes no arguments, so the fragment holds no state of its own.
     */
    public static AgreeToTermsFragment newInstance()
    {
        return new AgreeToTermsFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState)


    {
        View v = inflater.inflate(R.layout.fragment_agree_to_terms, container, false);

        // The links are wired right after inflation, before the view is returned to the fragment
        // manager.
        setupTerms(v);
        return v;
    }

    private void setupTerms(View v)
    {
        TextView tv = (TextView) v.findViewById(R.id.terms_of_service_link);
        tv.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(getActivity(), TermsActivity.class);
                startActivity(intent);

            }
        });
        // The same variable is reused for the second link; both ids must exist in the inflated
        // layout or findViewById returns null here.
        tv = (TextView) v.findViewById(R.id.privacy_policy_link);
        tv.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(getActivity(), PrivacyActivity.class);
                startActivity(intent);
            }
        });
    }
}
