/*
 * Builds a fixed support menu with a contact section holding an email row and an about section
 * holding FAQ and terms rows. Each row's click first reports its own analytics event and then
 * acts. The email row composes a message through EmailHelper with recipient, subject and body
 * taken from string resources. The FAQ and terms rows open FAQActivity and TermsActivity. No state
 * is kept, and each drawActivity call rebuilds both the header and the list from scratch.
 */
package dranelio.consumer.profile;

import android.content.Intent;
import android.view.View;

import dranelio.common.factory.ServiceFactory;
import dranelio.common.helper.EmailHelper;
import dranelio.consumer.R;
import dranelio.consumer.common.ConFragmentListActivity;
import dranelio.ui.DividerFragment;
import dranelio.ui.HeaderToolbarFragment;
import dranelio.ui.SubHeaderFragment;
import dranelio.ui.TermsActivity;
import dranelio.ui.TextRowFragment;

public class SupportsActivity extends ConFragmentListActivity {

    @Override
    protected void drawActivity() {
        // The header replaces the activity's views first; clearing the list afterwards keeps a
        // redraw from adding duplicate rows.
        setupActivityLayout();
        removeAllViewsFromScrollableList();
        addFragmentToScrollableList(SubHeaderFragment.newInstance(getResources().getString(R.string.contact)));
        TextRowFragment emailTextFragment = TextRowFragment.newInstance(getResources().getString(R.string.email_support));
        addFragmentToScrollableList(emailTextFragment);
        emailTextFragment.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Report to analytics
                ServiceFactory.getAnalyticsReportingService(SupportsActivity.this).emailsSupport();

                // Recipient, subject and body all come from string resources, so they can change
                // without touching this code.
                EmailHelper.sendEmail(SupportsActivity.this, getResources().getString(R.string.email_support_email),
                        getResources().getString(R.string.email_support_subject),
                        getResources().getString(R.string.email_support_body));
            }
        });

        addFragmentToScrollableList(SubHeaderFragment.newInstance(getResources().getString(R.string.about)));
        TextRowFragment faqFragment = TextRowFragment.newInstance(getResources().getString(R.string.faq));
        addFragmentToScrollableList(faqFragment);
        faqFragment.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Report to analytics
                ServiceFactory.getAnalyticsReportingService(SupportsActivity.this).viewsFaq();

                Intent intent = new Intent(SupportsActivity.this, FAQActivity.class);
                startActivity(intent);
            }
        });

        // The divider separates only the FAQ and terms rows, which sit in the same "about"
        // section.
        addFragmentToScrollableList(new DividerFragment());

        TextRowFragment termsFragment = TextRowFragment.newInstance(getResources().getString(R.string.terms));
        addFragmentToScrollableList(termsFragment);
        termsFragment.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Report to analytics
                ServiceFactory.getAnalyticsReportingService(SupportsActivity.this).viewsTerms();

                Intent intent = new Intent(SupportsActivity.this, TermsActivity.class);
                startActivity(intent);
            }
        });
    }

    private void setupActivityLayout() {
        removeAllViewsFromActivity();
        // Uses the same header tag string as the other profile screens, with the support title.
        addFragmentToActivity(HeaderToolbarFragment.newInstance(false,
                getResources().getString(R.string.support)), "FragmentListActivityHeaderTag");
    }
}
